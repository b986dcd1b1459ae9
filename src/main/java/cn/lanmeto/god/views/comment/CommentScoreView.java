/*
 * Binds the score block of a comment list header and fills it in one call. setScore shows the
 * score string as given, turns it into stars through CommentInfoRequest.toRating, and sets a fresh
 * ScoreItemAdapter on the item list, so each call replaces the rows from the previous one.
 */
package cn.lanmeto.god.views.comment;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

import cn.lanmeto.god.R;
import cn.lanmeto.god.adapter.ScoreItemAdapter;
import cn.lanmeto.god.bean.ScoreItemBean;
import cn.lanmeto.god.helper.CommentInfoRequest;

/**
 * The score part of the comment list header: overall score as text and stars, and each item's stars.
 */
public class CommentScoreView {

    private Activity activity;
    private View scoreLayout;
    private TextView scoreText;
    private RatingBar scoreBar;
    private ListView itemList;

    public CommentScoreView(Activity activity, View headerView) {
        this.activity = activity;
        scoreLayout = headerView.findViewById(R.id.ll_comment_score);
        scoreText = (TextView) headerView.findViewById(R.id.tv_comment_score);
        scoreBar = (RatingBar) headerView.findViewById(R.id.rb_comment_score);
        itemList = (ListView) headerView.findViewById(R.id.isl_comment_score_items);
    }

    public void setVisibility(int visibility) {
        // Shows or hides the whole block at once, taking a View visibility constant.
        scoreLayout.setVisibility(visibility);
    }

    public void setScore(String score, List<ScoreItemBean> scoreItems) {
        scoreText.setText(score);
        scoreBar.setRating(CommentInfoRequest.toRating(score));
        itemList.setAdapter(new ScoreItemAdapter(activity, scoreItems) {
            // This adapter subclass picks the row layout used for every score item in the header.
            @Override
            protected int getItemLayoutId() {
                return R.layout.adapter_comment_list_score;
            }

            @Override
            protected void onItemsLoaded(List<ScoreItemBean> itemList) {
            }
        });
    }
}
