/*
 * Shows the user's messages through GroupRowsAdapter, one group row per message. Unread messages
 * get a bold title and a visible unread mark. setData replaces the inherited rows list and
 * refreshes, and getNewsItem reads the same list by index.
 */
package cn.lanmeto.god.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.UserNewsResult;

import com.melnodex.widget.swipmenulistview.GroupRowsAdapter;

import java.util.List;

/**
 * 我的消息列表,未读的标题加粗
 */
public class NewsListAdapter extends GroupRowsAdapter<UserNewsResult> {
    private Context context;

    public NewsListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<UserNewsResult> data) {
        this.rows = data;
        notifyDataSetChanged();
    }

    public UserNewsResult getNewsItem(int index) {
        return rows.get(index);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_push_message_list, parent, false);
        }
        UserNewsResult news = rows.get(groupPosition);
        TextView titleView = (TextView) convertView.findViewById(R.id.tv_push_message_title);
        titleView.setText(news.getTitle());
        // Set on every bind in both directions, so a recycled row from an unread message doesn't
        // stay bold for a read one.
        titleView.getPaint().setFakeBoldText(!news.isRead());
        // INVISIBLE rather than GONE keeps the mark's space, so titles line up whether a message
        // is read or not.
        convertView.findViewById(R.id.iv_push_message_unread).setVisibility(news.isRead() ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }
}
