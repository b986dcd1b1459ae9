package cn.lanmeto.god.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.QuestionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的问题列表
 */
public class QuestionListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<QuestionBean> list = new ArrayList<QuestionBean>();

    public QuestionListAdapter(Context context) {
        this.context = context;
    }

    public List<QuestionBean> getList() {
        return list;
    }

    public QuestionBean getQuestion(int position) {
        return list.get(position);
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_question_list, parent, false);
        }
        QuestionBean question = list.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.tv_question_list_question)).setText(question.getQuestion());
        ((TextView) convertView.findViewById(R.id.tv_question_list_cs)).setText(question.getCsName());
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
