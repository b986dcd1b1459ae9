/*
 * Shows an array of phone strings in a RecyclerView, one item_phone_select row per entry, and
 * reports a tapped row's index to a listener. setPhones swaps the array and redraws every row. The
 * adapter callbacks only forward to the public create and bind helpers.
 */
package cn.lanmeto.god.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.lanmeto.god.R;
import cn.lanmeto.god.utils.ItemViewHolder;

public class PhoneSelectAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    /**
     * Called with no null check on each tap, so it must be set before any row can be clicked.
     */
    private OnItemClickListener listener;
    private Context context;
    private String[] phones;

    public PhoneSelectAdapter(Context context) {
        this.context = context;
    }

    public void setPhones(String[] phones) {
        // The array is kept by reference, so later changes to it show only after another notify
        // call.
        this.phones = phones;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhoneHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindPhone(holder, position);
    }

    public ItemViewHolder createPhoneHolder(ViewGroup parent, int viewType) {
        return ItemViewHolder.create(parent, R.layout.item_phone_select);
    }

    /**
     * position is captured when the row is bound, so a tap reports the index the row had at that
     * time.
     */
    public void bindPhone(ItemViewHolder holder, final int position) {
        holder.setText(R.id.item_phone, phones[position]);
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null array counts as zero rows, so the list shows empty until setPhones is called.
        return phones != null ? phones.length : 0;
    }

    public interface OnItemClickListener {

        void onItemClick(int position);
    }
}
