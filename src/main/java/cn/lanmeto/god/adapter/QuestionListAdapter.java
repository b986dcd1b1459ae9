/*
 * Lists the user's questions through GroupRowsAdapter, one group row per question, showing its
 * text and its getCsName value in item_question_list.
 */
package cn.lanmeto.god.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.QuestionBean;

import com.melnodex.widget.swipmenulistview.GroupRowsAdapter;

import java.util.List;

/**
 * 我的问题列表
 */
public class QuestionListAdapter extends GroupRowsAdapter<QuestionBean> {
    private Context context;

    public QuestionListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live inherited rows list rather than a copy. There is no setter here, so the
     * rows change through this reference or the base class.
     */
    public List<QuestionBean> getList() {
        return rows;
    }

    public QuestionBean getQuestion(int position) {
        return rows.get(position);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_question_list, parent, false);
        }
        // groupPosition indexes the inherited rows directly, so it must lie within that list.
        QuestionBean question = rows.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.tv_question_list_question)).setText(question.getQuestion());
        ((TextView) convertView.findViewById(R.id.tv_question_list_cs)).setText(question.getCsName());
        return convertView;
    }
}
