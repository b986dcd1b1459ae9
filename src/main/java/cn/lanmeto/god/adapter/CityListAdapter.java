/*
 * Backs the city lists both as a RecyclerView adapter and as a ListView ListAdapter over one list
 * of CityOnlineBean. RecyclerView observers live in the base class and ListView observers in a
 * separate DataSetObservable, so setData must notify both. Both paths bind the same item_city row
 * with the city's fullName. Only the RecyclerView path attaches the click listener, which reports
 * the row position.
 */
package cn.lanmeto.god.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.CityOnlineBean;
import cn.lanmeto.god.utils.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Online cities, one name a row. Serves both city screens: the list screen uses it as a ListView
 * adapter, the grid screen as a RecyclerView adapter with a click listener.
 */
public class CityListAdapter<T extends CityOnlineBean> extends RecyclerView.Adapter<ItemViewHolder> implements ListAdapter {

    private Context context;
    private List<T> cities = new ArrayList<>();
    private CityClickListener listener;
    /**
     * Holds the ListView's DataSetObservers, which the notify calls of RecyclerView.Adapter do not
     * reach.
     */
    private DataSetObservable observable = new DataSetObservable();

    public CityListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<T> cities) {
        this.cities = cities;
        // Updates RecyclerView observers, and the next line updates ListView observers; dropping
        // either leaves that list showing stale rows.
        notifyDataSetChanged();
        observable.notifyChanged();
    }

    public void setOnCityClickListener(CityClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ItemViewHolder.create(parent, R.layout.item_city);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        holder.setText(R.id.tv_city_name, cities.get(position).fullName);
        // Each bind creates a listener that holds the position from that bind. The listener field
        // is read at click time, so a listener set after binding still works.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any listener is set, clicks are ignored.
                if (listener != null) {
                    listener.onCityClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public T getItem(int position) {
        return cities.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = ItemViewHolder.obtain(convertView, parent, R.layout.item_city);
        holder.setText(R.id.tv_city_name, cities.get(position).fullName);
        // The cast to RecyclerView.ViewHolder reaches itemView, the row handed back to the
        // ListView.
        return ((RecyclerView.ViewHolder) holder).itemView;
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType is inherited from RecyclerView.Adapter and returns 0 for every row,
        // which matches this single type.
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return cities.isEmpty();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    public interface CityClickListener {
        void onCityClick(int position);
    }
}
