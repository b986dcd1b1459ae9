/*
 * Lists the user's comments with one CommentListInfoView per row, over a list supplied by
 * setComments. getComment gives the caller the bean at a clicked position.
 */
package cn.lanmeto.god.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import cn.lanmeto.god.bean.CommentBean;
import cn.lanmeto.god.views.comment.CommentListInfoView;

/**
 * The user's own comments: name, date, stars and item scores of each.
 */
public class CommentListAdapter2 extends BaseAdapter {

    private Context context;
    private int type;
    private List<CommentBean> comments = new ArrayList<CommentBean>();

    public CommentListAdapter2(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void setComments(List<CommentBean> comments) {
        // Keeps the caller's list itself, so later changes to that list show after the next
        // notifyDataSetChanged.
        this.comments = comments;
        notifyDataSetChanged();
    }

    public CommentBean getComment(int position) {
        return comments.get(position);
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast to CommentListInfoView; that holds here because getView returns
        // no other kind of view.
        CommentListInfoView view = convertView != null ? (CommentListInfoView) convertView : new CommentListInfoView(context);
        view.bindComment(comments.get(position));
        return view;
    }
}
