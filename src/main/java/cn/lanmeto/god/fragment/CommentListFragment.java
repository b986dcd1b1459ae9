/*
 * Shows a paged list of comments for a mall or shop, with a list header holding the score summary,
 * keyword tags and the current user's own comment or a prompt to write one. Three requests report
 * back to this fragment. Comment info fills the title, score and tags. The user comment is placed
 * at the top of the list. Each list page is merged into the adapter. Choosing a tag stores its id
 * in tagId and reloads from page 1, and the same filter decides whether the user's comment is
 * shown. The views are built in initViews before onViewCreated sends any request, because every
 * callback writes into the header views.
 */
package cn.lanmeto.god.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.helper.CommentInfoRequest;
import cn.lanmeto.god.a.CommentListRequest;
import cn.lanmeto.god.activity.BaseActivity;
import cn.lanmeto.god.activity.CommentDetailWebActivity;
import cn.lanmeto.god.activity.CommentPostActivity;
import cn.lanmeto.god.adapter.CommentListAdapter;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.app.UserSession;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.CommentBean;
import cn.lanmeto.god.bean.CommentListPage;
import cn.lanmeto.god.bean.CommentScoreBean;
import cn.lanmeto.god.bean.TagBean;
import cn.lanmeto.god.views.LabelPanelView;
import cn.lanmeto.god.views.comment.CommentListIconView;
import cn.lanmeto.god.views.comment.CommentScoreView;
import cn.lanmeto.god.views.comment.CommentTagView;

import com.melnodex.utils.ShowMessage;

import java.util.ArrayList;
import java.util.List;

public class CommentListFragment extends BasePRListFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ApiCallback, LabelPanelView.OnItemSelectedListener {

    private LinearLayout userInfoLayout;
    private CommentListIconView userIconView;
    private TextView userTipText;
    private View footerView;

    private CommentScoreView scoreView;

    private CommentTagView tagView;

    private CommentInfoRequest commentInfoRequest;
    private CommentListRequest commentListRequest;

    private CommentListAdapter adapter;

    /**
     * Ids come from the launching intent, and -1 means the extra was absent.
     */
    private long mallId;
    private long shopId;

    /**
     * Null when the user has no comment or it hasn't arrived yet. userCommentLoaded tells these
     * cases apart, so the write prompt appears only once the request has finished.
     */
    private CommentBean userComment;
    private boolean userCommentLoaded = false;

    /**
     * Tag filter sent with each page request and checked by matchesTagFilter; -1 means no filter.
     */
    private long tagId;

    /**
     * Short count shown in the write-a-comment tip. It stays "99+" until updateTitle runs.
     */
    private String commentCountText = "99+";

    /**
     * 0 after a fresh load and 2 after the footer's more row is tapped. In mode 2 a page goes into
     * the adapter as received instead of as a copy.
     */
    private int listMode = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        Intent data = getActivity().getIntent();
        mallId = data.getLongExtra("mallid", -1);
        shopId = data.getLongExtra("shopid", -1);
        tagId = data.getLongExtra("tagId", -1);

        commentListRequest = new CommentListRequest(getActivity(), mallId, shopId);
        commentInfoRequest = new CommentInfoRequest(getActivity(), mallId, shopId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_comment_list, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each success and failure callback calls resetLoadingDialog.
        showLoadingDialog();

        // Info, user comment and first page are requested together. Whichever arrives first, the
        // header fields are already set because initViews ran in onCreateView.
        commentInfoRequest.requestCommentInfo(this);
        commentInfoRequest.requestUserComment(this);

        refreshData();
    }

    private void initViews(View rootView) {

        initListView(rootView, R.id.prl_comment_list, null);

        enableLoadMore();

        adapter = new CommentListAdapter(context);
        setAdapter(adapter);

        listView.getRefreshableView().setOnItemClickListener(this);

        // Despite its name, this call builds and adds the list header; it does not page. The
        // header fields it sets are used by onSuccess and showUserInfo.
        loadMore();


        // The footer stays hidden until setMoreVisible(true). Tapping it reaches onClick, whose
        // more case requests the next page.
        footerView = View.inflate(getActivity(), R.layout.include_comment_list_more, null);
        footerView.setVisibility(View.GONE);
        listView.getRefreshableView().addFooterView(footerView);
    }

    /*
     *
     *          实例化ListView的listview的header
     *     其中包括评论内容列表标题显示，关键字标签显示和我的评论显示部分
     *
     *
     */
    private void loadMore() {

        View headerView = View.inflate(getActivity(), R.layout.include_comment_list_info, null);
        listView.getRefreshableView().addHeaderView(headerView);

        scoreView = new CommentScoreView(getActivity(), headerView);

        tagView = (CommentTagView) headerView.findViewById(R.id.ctv_comment_show_tags);

        userInfoLayout = (LinearLayout) headerView.findViewById(R.id.ll_comment_list_user);
        userIconView = (CommentListIconView) headerView.findViewById(R.id.cliv_comment_list_user_icon);
        userTipText = (TextView) headerView.findViewById(R.id.tv_comment_list_user_tip);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Asked again on every start, so a comment posted in CommentPostActivity appears when the
        // user returns.
        commentInfoRequest.requestUserComment(this);
    }

    @Override
    protected void refreshData() {
        // Goes back to page 1 and clears loadingMore, so showComments replaces the list instead of
        // appending to it.
        pageIndex = 1;
        loadingMore = false;
        commentListRequest.requestPage(pageIndex, tagId, this);
    }

    @Override
    protected void onLoadMoreResult(boolean lastPageReached) {
        // A request goes out only when lastPageReached is false. It asks for the current pageIndex
        // with the current tag filter.
        if (lastPageReached)
            return;
        showLoadingDialog();
        commentListRequest.requestPage(pageIndex, tagId, this);
    }

    @Override
    public void onSuccess(ApiUrls.FormType action, Object data) {
        // Responses that arrive after the fragment is detached are dropped, since the handlers
        // need getActivity and resources.
        if (!isAdded())
            return;

        resetLoadingDialog();

        switch (action) {
            case API_SP_GET_COMMENT_INFO_FORM:
                CommentScoreBean commentScoreBean = (CommentScoreBean) data;
                // Null info hides the score and tags and leaves the title unchanged.
                if (commentScoreBean == null) {
                    scoreView.setVisibility(View.GONE);
                    tagView.setVisibility(View.GONE);
                    return;
                }

                updateTitle(commentScoreBean);

                scoreView.setScore(commentScoreBean.getScore(), commentScoreBean.getScoreItems());

                // The current tagId is passed so the tag from the intent shows as selected.
                // Picking a tag calls back onItemSelected.
                tagView.setSingleSelectTags(commentScoreBean.getKeytag(), tagId, 2, this);
                break;
            case API_SP_GET_COMMENT_LIST_FORM:
                CommentListPage commentList = (CommentListPage) data;
                // The server's page number and page count replace the local ones, so paging
                // continues from what was actually returned.
                pageIndex = commentList.pageNo;
                pageCount = commentList.totalPages;
                showComments(commentList.result);
                break;
            case API_SP_GET_USER_COMMENT_FORM:
                // The flag is set before setUserComment so that a null comment shows the write
                // prompt.
                userCommentLoaded = true;
                setUserComment((CommentBean) data);
                break;
            default:
                break;
        }



    }

    @Override
    public void onFailure(ApiUrls.FormType action, int code, String message, Object data) {
        if (!isAdded())
            return;

        resetLoadingDialog();
        switch (action) {
            case API_SP_GET_COMMENT_INFO_FORM:
                ShowMessage.ShowToast(getActivity(), message);
                break;
            case API_SP_GET_COMMENT_LIST_FORM:
                // A failed page passes the current row count and the message to the base class.
                onDataResult(adapter.getList().size(), message);
                break;
            case API_SP_GET_USER_COMMENT_FORM:
                // A failed lookup counts as having no comment. With userComment still null,
                // isLastPageReached shows the write prompt.
                userCommentLoaded = true;
                isLastPageReached();
                break;
            default:
                break;
        }
    }

    private void updateTitle(CommentScoreBean commentScoreBean) {
        BaseActivity activity = (BaseActivity) getActivity();

        String title, commentCountStr;
        title = commentScoreBean.getName();
        int commentCount = commentScoreBean.getCommentCount();
        // Examples: 5 gives "(5)", 1500 gives 1500/1000 = "1k+", and 25000 gives 25000/10000 =
        // "2w+". A count of 0 or less adds nothing and sets an empty count.
        if (commentCount > 0 && commentCount <= 999) {
            commentCountStr = commentCount + "";
            title += ("(" + commentCountStr + ")");
        } else if (commentCount > 999 && commentCount <= 9999) {
            commentCountStr = (commentCount / 1000) + "k+";
            title += ("(" + commentCountStr + ")");
        } else if (commentCount > 9999) {
            commentCountStr = (commentCount / 10000) + "w+";
            title += ("(" + commentCountStr + ")");
        } else{
            commentCountStr ="";
        }


        activity.setTitleText(title);
        // Saved for the tip text built in showUserInfo.
        commentCountText = commentCountStr;
    }

    private void showComments(List<CommentBean> comments) {
        // A fresh load (loadingMore false) hides the footer, resets listMode and empties the
        // adapter's list in place before the page is added.
        if (!loadingMore) {
            listMode = 0;
            setMoreVisible(false);
            List<CommentBean> allComments = adapter.getList();
            allComments.clear();
        }


        if (listMode == 2) {
            adapter.addItems(comments);
        } else {
            adapter.addItems(copyComments(comments));
        }

        // Re-placing the user's comment after each page keeps it first and drops any copy of it
        // the page contained.
        isLastPageReached();


        // Reports the new row count to the base class after each page.
        requestNextPage();
    }

    @Override
    protected void requestNextPage() {
        onLoadFinished(adapter.getList().size());
    }

    private List<CommentBean> copyComments(List<CommentBean> comments) {
        List<CommentBean> result = new ArrayList<>();
        for (CommentBean comment : comments) {
            result.add(comment);
        }
        return result;
    }

    /**
     * Removes every comment whose id equals the user's comment. A null comment or null
     * list leaves it unchanged.
     */
    private void removeUserComment(List<CommentBean> comments) {
        if (userComment == null || comments == null)
            return;
        int indexInResult = -1;
        for (int i = 0; i < comments.size(); i++) {
            CommentBean comment = comments.get(i);
            // Stepping i back after a removal re-checks the element that shifted into slot i, so
            // back-to-back matches are all removed.
            if (userComment.getCommentId() == comment.getCommentId()) {
                indexInResult = i;
                comments.remove(indexInResult);
                i--;
            }
        }
    }

    private void setUserComment(CommentBean userComment) {
        this.userComment = userComment;

        isLastPageReached();

        adapter.notifyDataSetChanged();
    }

    /**
     * Despite its name, this method places the user's comment. With no comment it shows the write
     * prompt, but only once loading has finished. With a comment it hides the prompt and moves the
     * comment to index 0 when it passes the tag filter.
     */
    private void isLastPageReached() {
        // no user comment yet, show the prompt to write one
        if (userComment == null) {
            if (userCommentLoaded) {
                showUserInfo();
            }
            return;
        }

        userInfoLayout.setVisibility(View.GONE);

        // insert user comment at the top of the list
        if (matchesTagFilter(userComment.getTags())) {
            removeUserComment(adapter.getList());
            adapter.getList().add(0, userComment);
        }
    }

    private boolean matchesTagFilter(List<Integer> tags) {
        // No filter, or a comment with null tags, always matches. Example: tagId 7 with tags [3,
        // 7] matches, but with [3] it doesn't, so the comment is left out of the filtered list.
        if (tagId == -1 || tags == null)
            return true;
        for (Integer tag : tags) {
            if (tagId == tag)
                return true;
        }
        return false;
    }

    private void showUserInfo() {
        userInfoLayout.setVisibility(View.VISIBLE);
        UserSession user = MyApplication.getSession();
        String userName = user.getUserName();
        // The icon is set before the isAdded check; only the tip text needs the fragment's
        // resources.
        userIconView.setUserInfo(userName, user.getHeadImg(), adapter.getImageLoader());

        if (!isAdded())
            return;

        // The tip is formatted with commentCountText, for example "2w+", or "99+" before the info
        // arrives.
        String tip = getString(R.string.comment_list_user_tip, commentCountText);
        userTipText.setText(tip);

        userInfoLayout.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 and 1 are rows above the adapter's items, so position 2 maps to adapter item
        // 0.
        if (position < 2)
            return;

        position -= 2;

        CommentBean comment = (CommentBean) adapter.getItem(position);
        Intent intent = new Intent(context, CommentDetailWebActivity.class);
        // The comment id is passed to the detail page as a string.
        intent.putExtra("id", comment.getCommentId() + "");
        context.startActivity(intent);
    }

    @Override
    public void onItemSelected(View masterView, Object slaveData, int masterPosition) {
        TagBean tag = (TagBean) slaveData;
        // A null tag clears the filter. refreshData then reloads from page 1 with the new tagId.
        tagId = tag == null ? -1 : tag.getId();

        refreshData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_comment_list_user:
                Intent postComment = CommentPostActivity.createIntent(getActivity(), mallId, shopId);
                getActivity().startActivity(postComment);
                break;
            case R.id.rl_comment_list_more:
                // Switches to mode 2 and hides the footer, which re-enables pull loading. Passing
                // false to onLoadMoreResult makes it request the current pageIndex.
                listMode = 2;
                setMoreVisible(false);
                onLoadMoreResult(false);
                break;
            default:
                break;
        }
    }

    private void setMoreVisible(boolean more) {
        // Showing the footer disables pull loading, so the next page comes only from a tap. Hiding
        // it turns pull loading back on.
        if (more) {
            footerView.setVisibility(View.VISIBLE);
            footerView.setOnClickListener(this);
            disableLoadMore();
        } else {
            footerView.setVisibility(View.GONE);
            footerView.setOnClickListener(null);
            enableLoadMore();
        }
    }
}
