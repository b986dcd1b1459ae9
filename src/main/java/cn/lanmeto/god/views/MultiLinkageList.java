/*
 * Two-level linked list panel built on the height-animating layout. It inflates a layout named by
 * a styled attribute, then wires a first-level and a second-level ListView to two
 * LinkageListAdapter callbacks, each serving as both the list adapter and the item-click listener.
 * expand measures the first list and grows the panel from 0 to that height. Selecting a
 * first-level item loads its children into the second list and grows or shrinks the panel to fit,
 * never below the first list's height. setMaxHeight also creates the animation, so it must run
 * before expand or collapse.
 */
package cn.lanmeto.god.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.CategoryBean;

/**
 * 多级联动的列表， 如 省市县 联动列表
 * <p/>
 * 点击一级分类按钮（此处指 省份） 然后展示 滚动列表， 点击一级列表中的某项后， 二级 可以单独成列（这个灵活处理），
 * 然后也有选择列表项有 截取  分类Tab字段的操作
 * <p/>
 * 需要的调用的接口：
 * onFirstItemSelected
 */
public class MultiLinkageList extends GradualRollView {

    /**
     * 一级列表
     */
    private ListView firstListView;
    /**
     * 二级列表
     */
    private ListView secondListView;
    private long duration;

    /**
     * 初始化时，获得大级别列表的高度
     */
    private int initialHeight;
    /**
     * 当前控件展示的高度
     */
    private int currentHeight;
    private boolean expanded;

    private LinkageListAdapter firstCallback;
    private LinkageListAdapter secondCallback;
    /**
     * 允许展开的最大高度
     */
    private int maxHeight;
    private Context context;

    public MultiLinkageList(Context context) {
        super(context);
        this.context = context;
    }

    public MultiLinkageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor inflates the content layout, so setCallbacks needs a panel built
        // from XML to find its lists.
        this.context = context;

        TypedArray typedArray = this.context.obtainStyledAttributes(attrs, R.styleable.customview);
        inflateLayout(typedArray);
        typedArray.recycle();
    }

    private void inflateLayout(TypedArray typedArray) {
        // Reads the first attribute of the customview styleable as the layout to inflate into this
        // panel.
        int layoutId = typedArray.getResourceId(0, 0);
        View.inflate(context, layoutId, this);
    }

    public void setMaxHeight(int height) {
        // The animation is created here rather than in a constructor, so it exists only once a
        // height limit is set.
        initAnimation();
        this.maxHeight = height;
    }

    public void setCallbacks(LinkageListAdapter callback1,
                                   LinkageListAdapter callback2) {
        this.firstCallback = callback1;
        this.secondCallback = callback2;
        bindFirstList();
        bindSecondList();
    }

    private void bindFirstList() {
        if (this.firstCallback == null) {
            return;
        }
        firstListView = (ListView) this
                .findViewById(R.id.filter_area_one);


        firstListView.setAdapter(firstCallback);
        firstListView.setOnItemClickListener(firstCallback);
        // Gives the callback a reference back to this panel.
        this.firstCallback.bindLinkageList(this);
    }

    private void bindSecondList() {
        if (this.secondCallback == null) {
            return;
        }
        secondListView = (ListView) this
                .findViewById(R.id.filter_area_two);
        secondListView.setAdapter(secondCallback);
        secondListView.setOnItemClickListener(secondCallback);
        this.secondCallback.bindLinkageList(this);
    }

    /**
     * 展开，并选中一级列表的当前项 - 获取其中的子item
     *
     * @param duration
     * @return
     */
    public boolean expandAndSelect(long duration) {
        if (firstCallback == null)
            return false;

        expand(duration);
        Object firstItem = firstCallback.getSelectedItem();
        // Loads children for whatever the first callback reports as currently selected.
        onFirstItemSelected(firstItem);
        return true;
    }

    /**
     * 展开
     *
     * @param duration
     */
    public void expand(long duration) {
        if (firstCallback == null)
            return;

        this.duration = duration;
        // initialHeight is also the floor that onFirstItemSelected never shrinks below.
        this.initialHeight = measureListHeight(firstListView);
        this.currentHeight = this.initialHeight;
        fillOutTo(0, this.initialHeight, duration);
        this.expanded = true;
    }

    public void collapse(long duration) {
        if (firstCallback == null)
            return;

        this.duration = duration;
        minifyTo(0, duration);
        this.expanded = false;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    /**
     * 大级别选中item时，更新小级别children列表
     *
     * @param item
     */
    public void onFirstItemSelected(Object item) {
        if (secondCallback == null) {
            return;
        }
        CategoryBean mainCategory = (CategoryBean) item;
        secondCallback.setCategory(mainCategory, mainCategory.child);
        // The adapter is set again so the list picks up the new category before its height is
        // measured.
        secondListView.setAdapter(secondCallback);
        int height = measureListHeight(secondListView);
        // With initial 200 and current 200, a child list of 350 grows the panel from 200 to 350 in
        // half the duration. A later list of 120 then shrinks it back to 200, not 120. An equal
        // height changes nothing.
        if (height > currentHeight) {
            this.fillOutTo(currentHeight, height, duration / 2);
            currentHeight = height;
        } else if (height < currentHeight) {
            currentHeight = height > initialHeight ? height : initialHeight;
            this.minifyTo(currentHeight, duration / 2);
        }
    }

    /**
     * 测量列表项高度，规范此列表的最大高度
     *
     * @param listView
     * @return
     */
    private int measureListHeight(ListView listView) {
        int totalHeight = 0;

        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            if (listItem != null) {
                // Each row gets wrap_content params and UNSPECIFIED specs, so it reports its
                // natural height.
                listItem.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.WRAP_CONTENT,
                        AbsListView.LayoutParams.WRAP_CONTENT));
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                listItem.measure(w, w);
                totalHeight += listItem.getMeasuredHeight();

                // Once the running sum passes maxHeight the cap is returned at once, without
                // dividers; maxHeight stays 0 until setMaxHeight runs.
                if (totalHeight > maxHeight) {
                    return maxHeight;
                }
            }
        }
        // Below the cap, dividers are added between rows: three rows of 60 with 1-pixel dividers
        // give 182.
        return totalHeight
                + (listView.getDividerHeight() * (adapter.getCount() - 1));
    }

}
