/*
 * Lists score items with a name and a RatingBar each, and writes any rating the user gives back
 * into that item's score. A subclass supplies the row layout and receives the list once, through
 * onItemsLoaded, from the constructor before any row is drawn. The scores live on the beans
 * themselves, so whoever holds the same list sees the changes.
 */
package cn.lanmeto.god.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.ScoreItemBean;

/**
 * One row per score item: its name and stars; a change of stars is kept as the item's score.
 */
public abstract class ScoreItemAdapter extends BaseAdapter {

    private Context context;
    private List<ScoreItemBean> itemList;

    public ScoreItemAdapter(Context context, List<ScoreItemBean> itemList) {
        this.context = context;
        this.itemList = itemList;
        onItemsLoaded(itemList);
    }

    protected abstract int getItemLayoutId();

    /**
     * Called from the constructor with the same list the adapter keeps, which may be null.
     */
    protected abstract void onItemsLoaded(List<ScoreItemBean> itemList);

    @Override
    public int getCount() {
        // A null list shows no rows.
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, getItemLayoutId(), null);
        }
        final ScoreItemBean item = itemList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_score_item_name)).setText(item.getName());
        RatingBar ratingBar = (RatingBar) convertView.findViewById(R.id.rb_score_item);
        // Dropping the old listener first keeps setRating on a recycled row from writing the new
        // item's score into the item that row showed before.
        ratingBar.setOnRatingBarChangeListener(null);
        ratingBar.setRating(item.getScore());
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The float rating is truncated, so 3.5 stars stores 3.
                item.setScore((int) rating);
            }
        });
        return convertView;
    }
}
