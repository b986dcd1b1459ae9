/*
 * Lists comments that are appended page by page through addItems. Each row shows the comment's
 * info header, text and pictures. Rows are inflated from adapter_comment_list once and rebound on
 * reuse, and CommentListInfoView and CommentListImageView each take the whole CommentBean and fill
 * themselves.
 */
package cn.lanmeto.god.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.CommentBean;
import cn.lanmeto.god.utils.ImageLoader;
import cn.lanmeto.god.views.comment.CommentListImageView;
import cn.lanmeto.god.views.comment.CommentListInfoView;

/**
 * A mall's or shop's comments: name, date, stars and item scores, text and pictures of each.
 */
public class CommentListAdapter extends BaseAdapter {

    private Context context;
    private List<CommentBean> comments = new ArrayList<CommentBean>();

    public CommentListAdapter(Context context) {
        this.context = context;
    }

    public List<CommentBean> getList() {
        return comments;
    }

    /**
     * Appends rather than replaces, so to start again from a first page the caller must first
     * empty the list returned by getList.
     */
    public void addItems(List<CommentBean> items) {
        comments.addAll(items);
        notifyDataSetChanged();
    }

    public ImageLoader getImageLoader() {
        return ImageLoader.getInstance(context.getApplicationContext());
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
        if (convertView == null) {
            // Inflated with a null parent, so the row root's layout params are dropped and the
            // ListView applies its defaults.
            convertView = View.inflate(context, R.layout.adapter_comment_list, null);
        }
        // All three parts are set on every call because a recycled convertView may still hold
        // another comment's content.
        CommentBean comment = comments.get(position);
        ((CommentListInfoView) convertView.findViewById(R.id.cliv_comment_list_info)).bindComment(comment);
        ((TextView) convertView.findViewById(R.id.tv_comment_list_content)).setText(comment.getContent());
        ((CommentListImageView) convertView.findViewById(R.id.cliv_comment_list_images)).setImages(comment);
        return convertView;
    }
}
