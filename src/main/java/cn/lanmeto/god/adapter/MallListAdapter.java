/*
 * RecyclerView version of the mall list. Each row binds a name and distance into item_home_mall
 * and reports its position to the MallClickListener on tap. setData replaces the list and refresh
 * redraws every row; getItemCount treats a null list as empty.
 */
package cn.lanmeto.god.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.HomeMallInfoBean;
import cn.lanmeto.god.utils.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Malls to choose from: name and distance a row; a tap reports the row's position.
 */
public class MallListAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    private Context context;
    private List<HomeMallInfoBean> malls = new ArrayList<>();
    private MallClickListener listener;

    public MallListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<HomeMallInfoBean> malls) {
        this.malls = malls;
        refresh();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void setOnMallClickListener(MallClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ItemViewHolder.create(parent, R.layout.item_home_mall);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        HomeMallInfoBean mall = malls.get(position);
        // The name is set first, then the distance. A distance of zero or less leaves the field
        // blank; any other value is divided by 1000 and shown to one decimal, so 1500 shows 1.5km.
        holder.setText(R.id.tv_mall_name, mall.getName());
        // Search results carry no distance.
        holder.setText(R.id.tv_mall_distance, mall.getDistance() > 0 ? String.format("%.1fkm", mall.getDistance() / 1000) : "");
        // The position captured is the one at bind time and is an index into malls. The listener
        // must be set before any row is tapped.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMallClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return malls == null ? 0 : malls.size();
    }

    public interface MallClickListener {
        void onMallClick(int position);
    }
}
