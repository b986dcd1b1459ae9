/*
 * Header row of a comment: nickname, modification time as yyyy-MM-dd, a star rating converted from
 * the raw score by CommentInfoRequest.toRating, and a tip line listing each named sub-score.
 * bindComment fills the name, date and rating directly, then delegates the tip line to
 * setScoreTip.
 */
package cn.lanmeto.god.views.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.helper.CommentInfoRequest;
import cn.lanmeto.god.bean.CommentBean;
import cn.lanmeto.god.bean.ScoreItemBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class CommentListInfoView extends LinearLayout {

    private TextView nameView;
    private TextView dateView;
    private TextView tipView;
    private RatingBar ratingBar;

    private Context context;


    public CommentListInfoView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public CommentListInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View.inflate(context, R.layout.view_comment_list_info, this);
        nameView = (TextView) findViewById(R.id.tv_comment_list_name);
        dateView = (TextView) findViewById(R.id.tv_comment_list_date);
        tipView = (TextView) findViewById(R.id.tv_comment_list_tip);
        ratingBar = (RatingBar) findViewById(R.id.rb_comment_list_score);
    }

    public void bindComment(CommentBean commentBean) {
        nameView.setText(commentBean.getNickName());
        // A new formatter is built on each bind and uses the device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateView.setText(dateFormat.format(commentBean.getMtime()));

        ratingBar.setRating(CommentInfoRequest.toRating(commentBean.getScore()));
        setScoreTip(commentBean);
    }

    private void setScoreTip(CommentBean commentBean) {
        List<ScoreItemBean> scoreItems = commentBean.getScoreItem();
        // A null list returns without touching tipView, so its text is left unchanged.
        if (scoreItems == null) {
            return; // 没评分
        }
        // The text is cleared, then each item is appended with trailing spacing. For example,
        // items (A, 4) and (B, 5) give "A : 4    B : 5    ".
        tipView.setText("");
        for (ScoreItemBean i : scoreItems) {
            tipView.append(i.getName() + " : ");
            tipView.append("" + i.getScore());
            tipView.append("    ");
        }
    }


}
