/*
 * Lays out adapter-made label views in rows of horizontal LinearLayouts, starting a new row when
 * the next label would pass the screen width, and lets the user select labels by tapping. populate
 * reads the screen width and margins, then rebuilds every row from scratch; an optional row limit
 * can end the build early and clear allShown. Each label gets a click listener that hands it to
 * the current selection strategy. The strategy is multi-select by default, or single or capped
 * multi through the setters, and it toggles the view's selected state and informs the adapter. The
 * result then reaches the listener as the chosen item, or null. setAdapter and setData must come
 * before populate.
 */
package cn.lanmeto.god.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class LabelPanelView extends LinearLayout {

    private LayoutInflater inflater;
    private int screenWidth;
    /**
     * Label views in layout order, so an index here matches the adapter position; it is cleared
     * and refilled on each layout pass.
     */
    private List<View> itemViews;
    private int horizontalMargins;
    private int rowMargins;

    private ItemAdapter itemAdapter;
    private SelectionStrategy selectionStrategy;
    private OnItemSelectedListener selectionListener;
    /**
     * -1 means no row limit, because the row counter starts at 1 and never equals it.
     */
    private int maxLine = -1;
    private boolean enabled = true;
    /**
     * Set to false only when the row limit cuts the layout short. Each layout pass sets it back
     * to true first.
     */
    private boolean allShown = true;
    private Context context;

    public LabelPanelView(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        selectionStrategy = new MultiSelectionStrategy();
        itemViews = new ArrayList<View>();
    }

    public LabelPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        selectionStrategy = new MultiSelectionStrategy();
        itemViews = new ArrayList<View>();
    }

    public void setMaxLine(int n) {
        maxLine = n;
    }

    /**
     * 单选
     * @param l
     */
    public void setSingleSelected(OnItemSelectedListener l) {
        selectionListener = l;
        selectionStrategy = new SingleSelectionStrategy();

    }

     /**
      * The click is posted rather than performed directly, so it runs after pending layout and
      * goes through the strategy and listener like a real tap. Positions of -1 or at or past the
      * laid-out count are ignored.
      */
     public void setSelectedItem(final int pos) {

       if(itemViews.size() > pos && pos != -1){
        final View itemView = itemViews.get(pos);
         itemView.post(new Runnable() {
             @Override
             public void run() {
                 itemView.performClick();
             }
         });
        }
    }

    /**
     * 多选
     * @param l
     * @param maxSelection
     */
    public void setMultiSelected(OnItemSelectedListener l, int maxSelection) {
        selectionListener = l;
        MultiSelectionStrategy selectionStrategy = new MultiSelectionStrategy();
        // maxSelection of -1 leaves the selection count unlimited.
        selectionStrategy.maxSelection = maxSelection;
        this.selectionStrategy = selectionStrategy;
    }


    public void setAdapter(ItemAdapter adapter) {
        itemAdapter = adapter;
    }

    public void setData(List<?> data) {
        itemAdapter.setItems(data);
    }

    public boolean isAllShown() {
        return allShown;
    }

    public ItemAdapter getAdapter() {
        return itemAdapter;
    }

    public void populate() {
        // With no items set there is nothing to lay out, and the existing rows are left as they
        // are.
        if (itemAdapter.getItems() == null) {
            return;
        }

        measureWidths();
        layoutRows();
    }

    private void measureWidths() {
        screenWidth = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();

        // The panel's own layout params must be MarginLayoutParams, or this cast throws.
        ViewGroup.MarginLayoutParams self = (ViewGroup.MarginLayoutParams) this
                .getLayoutParams();
        horizontalMargins = self.leftMargin + self.rightMargin;
    }

    private void layoutRows() {
        removeAllViews();
        itemViews.clear();
        allShown = true;

        LinearLayout currRow = getLinerView();

        int n = 0;
        final int total = itemAdapter.getCount();
        for (int i = 0;i < itemAdapter.getCount(); i++) {
            // The item is inflated against the current row before the wrap check, even if it then
            // lands in a new row.
            View item = createItemView(currRow, i);
             // When the item does not fit, the full row is attached and counted. With maxLine 2,
             // the item that would start a third row is dropped and the pass ends.
             if (true == exceedsLine(i, currRow, item)) {
                addView(currRow);
                 n++;
                if (true == shouldStopLayout(n,i,total)) {
                    return;
                } else {
                    currRow = getLinerView();
                }
            }

            currRow.addView(item);
            itemViews.add(item);

            //最后一项
            if (itemAdapter.isLast(i)) {
                // The row holding the last item is attached here, because no overflow will ever
                // attach it.
                addView(currRow);
            }
        }
    }

    private LinearLayout getLinerView() {
        LinearLayout currRow = itemAdapter.createRowContainer(inflater, this);
        // The row container must carry LinearLayout params; its side margins are re-read for every
        // new row and used by the width check.
        LinearLayout.LayoutParams mRowLayoutParams = (LinearLayout.LayoutParams) currRow
                .getLayoutParams();
        rowMargins = mRowLayoutParams.leftMargin
                + mRowLayoutParams.rightMargin;
        return currRow;
    }

    private View createItemView(LinearLayout row, int i) {
        View item = itemAdapter.createItemView(inflater, row, i);
        item.setEnabled(enabled);
        if (enabled) {
            // bindView lets the single-select strategy re-link its remembered index to the freshly
            // built view after a re-layout.
            this.selectionStrategy.bindView(i, item);
            item.setOnClickListener(new ItemClickListener(i));
        }
        return item;
    }

    private boolean shouldStopLayout(int n,int position,int total) {
        if (n != maxLine) {
             return false;
        } else {
            // Positions passed from layoutRows are always below the count, so reaching the row
            // limit always clears allShown.
            if (position < itemAdapter.getCount()) {
                allShown = false;
            }
            return true;
        }
    }

    /**
     * 占用长度是否已超过行宽
     *
     */
    private boolean exceedsLine(int i, final View row, final View item) {
        // Width used is the row's current width, plus the panel's and row's side margins, plus the
        // item's width and right margin. E.g. screen 1080, margins 20+20, row 900, item 150+10:
        // the total is 1100, which is more than 1080, so the item wraps.
        int itemOccupiedWidth = getItemRightMargin(item);
        itemOccupiedWidth += measureWidth(item);

        int occupiedWidth = measureWidth(row);
        occupiedWidth += horizontalMargins + rowMargins + itemOccupiedWidth;
        return occupiedWidth > screenWidth;
    }

    private int getItemRightMargin(View item) {
        return ((LinearLayout.LayoutParams) item.getLayoutParams()).rightMargin;
    }

    private int measureWidth(View v) {
        // UNSPECIFIED specs give each view its natural width regardless of the panel size.
        v.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        return v.getMeasuredWidth();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(View view ,Object item,int pos);
    }

    private abstract class SelectionStrategy {
        /**
         * 选择指定序列的view
         * @param position
         * @param view
         * @return the selected index
         */
        public abstract int select(int position, View view);

        protected void setItemSelected(int position,View view,boolean isSelected) {
            view.setSelected(isSelected);
            itemAdapter.onSelectionChanged(position,isSelected);
        }

        public void bindView(int position, View item) {
        }
    }

    private class SingleSelectionStrategy extends SelectionStrategy {

        /**
         * -1 means nothing is selected; selectedView is then null.
         */
        private int index_selected = -1;
        private View selectedView = null;

        @Override
        public int select(int position, View view) {
            // Tapping the selected label again flips its state and forgets it. Tapping another
            // label first deselects the previous one and then selects the new one.
            if (index_selected == position) {
                setItemSelected(index_selected,selectedView,!selectedView.isSelected());
                index_selected = -1;
                selectedView = null;
                return -1;
            } else {
                if (index_selected != -1 && selectedView != null) {
                    setItemSelected(index_selected,selectedView,false);
                }
                setItemSelected(position,view,true);
                index_selected = position;
                selectedView = view;
                return position;
            }
        }

        @Override
        public void bindView(int position, View item) {
            if (index_selected == position) {
                selectedView = item;
            }
        }
    }

    private class MultiSelectionStrategy extends SelectionStrategy {

        /**
         * Counts selections made through taps; it is not recomputed when the rows are rebuilt.
         */
        private int selectionSize = 0;
        public int maxSelection = -1;

        @Override
        public int select(int position, View view) {
            // A deselect also returns the position, so the listener receives the item in both
            // cases and has to read view.isSelected() to tell them apart.
            if (view.isSelected()) {
                selectionSize--;
                setItemSelected(position,view,false);
                return position;
            } else {
                if (maxSelection != -1) {
                    // With maxSelection 3 and three labels already selected, a fourth tap changes
                    // nothing and returns -1.
                    if (selectionSize + 1 > maxSelection) {
                        return -1;
                    }
                }
                selectionSize++;
                setItemSelected(position,view,true);
                return position;
            }
        }
    }

    private class ItemClickListener implements OnClickListener {

        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            int pos = selectionStrategy.select(position, view);
            if (selectionListener == null) {
                return;
            }
            // A -1 result is reported with a null item instead of an adapter lookup.
            selectionListener.onItemSelected(view,pos == -1 ? null : itemAdapter.getItem(pos),pos);
        }
    }

    public static abstract class ItemAdapter<T> {
        /**
         * 数据项
         */
        private List<T> items;

        /**
         * 是否为最后一项
         */
        public boolean isLast(int i) {
            // Used by layoutRows to attach the final row.
            return getCount() - 1 == i;
        }

        public int getCount() {
            return items.size();
        }

        public T getItem(int i) {
            return items.get(i);
        }

        public void setItems(List<T> items) {
            this.items = items;
        }

        public List<T> getItems() {
            return this.items;
        }

        /**
         * 生成单个视图对象
         */
        public abstract View createItemView(LayoutInflater inflater,LinearLayout container,int i);

        /**
         * 创建容器
         */
        public abstract LinearLayout createRowContainer(LayoutInflater inflater, ViewGroup container);

        public abstract void onSelectionChanged(int position, boolean isSelected);
    }
}
