/*
 * Base adapter for one list of a MultiLinkageList. It holds the items, draws each one as a
 * TextView whose selected state marks the chosen row, and on a tap moves the selection and hands
 * the item to the subclass through onItemChosen. Subclasses supply getName and onItemChosen, and
 * taps arrive only once the adapter is set as the list's item click listener. setData replaces the
 * items and resets the selection to the first row.
 */
package cn.lanmeto.god.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.CategoryBean;

/**
 * One level of a MultiLinkageList: shows the items' names, keeps the selected row and reports a
 * choice to the listener with its type (1 category, 2 floor, 3 mall, 4 sort).
 */
public abstract class LinkageListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    public interface OnItemSelectedListener {
        void onItemSelected(int type, Object object);
    }

    protected Context context;
    protected OnItemSelectedListener listener;
    protected MultiLinkageList linkageList;
    protected List<?> items = new ArrayList<Object>();
    /**
     * Index into items; it is 0 at start and after each setData, even when the list is empty.
     */
    protected int selectedPosition;

    public LinkageListAdapter(Context context, OnItemSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The parent is the first-level item these items belong to (null for a first level).
     */
    public void setData(Object parent, List<?> items) {
        // Null becomes an empty list so that getCount and getSelectedItem never meet null; the
        // parent argument is not stored.
        this.items = items == null ? new ArrayList<Object>() : items;
        this.selectedPosition = 0;
        notifyDataSetChanged();
    }

    public void setCategory(CategoryBean parent, List<CategoryBean> children) {
        setData(parent, children);
    }

    public void bindLinkageList(MultiLinkageList linkageList) {
        this.linkageList = linkageList;
    }

    public Object getSelectedItem() {
        // Guards the empty list, where selection 0 points past the end, and returns null there.
        return selectedPosition < items.size() ? items.get(selectedPosition) : null;
    }

    protected abstract String getName(Object item);

    /**
     * Called with the tapped item.
     */
    protected abstract void onItemChosen(Object item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given; the cast holds only if the item_linkage_list
        // root is a TextView.
        TextView tv = (TextView) (convertView != null ? convertView
                : View.inflate(context, R.layout.item_linkage_list, null));
        tv.setText(getName(items.get(position)));
        tv.setSelected(position == selectedPosition);
        return tv;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selection is updated and redrawn before the subclass hears of the choice, so
        // getSelectedItem already returns the tapped item inside onItemChosen.
        selectedPosition = position;
        notifyDataSetChanged();
        onItemChosen(items.get(position));
    }
}
