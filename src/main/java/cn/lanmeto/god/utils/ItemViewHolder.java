/*
 * A RecyclerView holder that caches child views by id so repeated lookups skip findViewById, with
 * chainable setters for text and the row click listener. create inflates a fresh row for a parent,
 * while obtain also reuses a convertView by reading the holder stored in its tag.
 */
package cn.lanmeto.god.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    private View itemView;
    private SparseArray<View> views;

    public ItemViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        views = new SparseArray<>();
    }

    /**
     * The first call for an id searches the row and caches the result; the cast is unchecked, so
     * asking for the wrong view type fails with ClassCastException where the caller assigns it.
     */
    public <T extends View> T findView(int id) {
        View v = views.get(id);
        if (v == null) {
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        return (T) v;
    }
    private static Context context;
    public static ItemViewHolder obtain(View convertView, ViewGroup parent, int layout) {
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A reused view must have been made by this method; one with another tag throws
            // ClassCastException and one with no tag returns null.
            holder = (ItemViewHolder) convertView.getTag();
        }
        return holder;
    }

    public static ItemViewHolder create(ViewGroup viewGroup, int layout){
        context = viewGroup.getContext().getApplicationContext();
        return obtain(null, viewGroup, layout);
    }

    public ItemViewHolder setText(int id, String text) {
        TextView view = findView(id);
        view.setText(text);
        return this;
    }

    public ItemViewHolder setOnClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
        return this;
    }
}
