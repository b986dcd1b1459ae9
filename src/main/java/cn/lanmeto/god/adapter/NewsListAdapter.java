package cn.lanmeto.god.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.UserNewsResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息列表,未读的标题加粗
 */
public class NewsListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<UserNewsResult> data = new ArrayList<UserNewsResult>();

    public NewsListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<UserNewsResult> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public UserNewsResult getNewsItem(int index) {
        return data.get(index);
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_push_message_list, parent, false);
        }
        UserNewsResult news = data.get(groupPosition);
        TextView titleView = (TextView) convertView.findViewById(R.id.tv_push_message_title);
        titleView.setText(news.getTitle());
        titleView.getPaint().setFakeBoldText(!news.isRead());
        convertView.findViewById(R.id.iv_push_message_unread).setVisibility(news.isRead() ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
