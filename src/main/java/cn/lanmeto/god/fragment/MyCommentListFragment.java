/*
 * Shows the user's own comments as a paged pull-to-refresh list and opens a comment's detail page
 * on tap. refreshData resets to page 1, and loadMore posts type, pageNo and a page size of 10 to
 * ApiClient.getMyCommentList with this fragment as the callback. onSuccess clears commentList
 * unless loadingMore is set, merges the reply through applyPage, hands the list to the adapter
 * through requestNextPage and reports the count with onLoadFinished. pageIndex, pageCount and
 * loadingMore are inherited from BasePRListFragment.
 */
package cn.lanmeto.god.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.CommentDetailWebActivity;
import cn.lanmeto.god.adapter.CommentListAdapter2;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.CommentBean;
import cn.lanmeto.god.bean.PageResult;
import cn.lanmeto.god.bean.response.PageObjResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCommentListFragment extends BasePRListFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ApiCallback {
    /**
     * Stays 1 until onCreate reads the "type" argument; it is sent with every request and given to
     * the adapter.
     */
    private int type = 1;

    private List<CommentBean> commentList = new ArrayList<CommentBean>();
    private CommentListAdapter2 adapter;

    public static MyCommentListFragment newInstance(int t) {
        MyCommentListFragment fragment = new MyCommentListFragment();
        Bundle args = new Bundle();
        args.putInt("type", t);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        // Expects the arguments Bundle written by newInstance; a Bundle without "type" reads as 0.
        type = data.getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_comment, null);
        initListView(view, R.id.commentListView, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is built before refreshData because every reply reaches it through
        // requestNextPage.
        adapter = new CommentListAdapter2(context, type);
        setAdapter(adapter);
        refreshData();
        listView.getRefreshableView().setOnItemClickListener(this);
    }

    private void loadMore() {
        showLoadingDialog();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        params.put("pageNo", pageIndex);
        params.put("pageSize", 10);
        ApiClient.getMyCommentList(context, this, params);
    }

    private void applyPage(PageResult pageResult) {
        if (pageResult == null) return;
        // The page counters are taken from the server's reply, so the base class works from the
        // page actually returned and the real page total.
        pageIndex = pageResult.getPageNo();
        pageCount = pageResult.getTotalPages();

        if (pageResult.getResult() != null) {
            commentList.addAll(pageResult.getResult());
        }
    }

    @Override
    protected void refreshData() {
        // Clearing loadingMore makes onSuccess empty the list before adding page 1, so a
        // refresh replaces the old comments instead of appending to them.
        loadingMore = false;
        pageIndex = 1;
        loadMore();
    }

    @Override
    protected void onLoadMoreResult(boolean lastPageReached) {
        // No request is made once the last page is reached; otherwise loadMore asks for the
        // current pageIndex.
        if (lastPageReached) {
            return;
        }
        loadMore();
    }

    @Override
    protected void requestNextPage() {
        // Hands the whole accumulated commentList to the adapter; it runs after every success and
        // failure, so the list view always mirrors commentList.
        adapter.setComments(commentList);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, CommentDetailWebActivity.class);
        // Positions are offset by one from the adapter: position 1 opens comment 0, so the first
        // row is never treated as a comment.
        intent.putExtra("id", "" + adapter.getComment(position - 1).getCommentId());
        context.startActivity(intent);
    }

    @Override
    public void onSuccess(ApiUrls.FormType action, Object obj) {
        // A reply that arrives after the fragment is detached is dropped without touching the list
        // or the dialog.
        if (!isAdded()) {
            return;
        }
        resetLoadingDialog();
        switch (action) {
            case API_GOD_COMMENT_LIST_FORM:
                PageObjResponse pageObjResponse = (PageObjResponse) obj;
                // Only a refresh, with loadingMore false, discards the old comments; while loading
                // more, the new page is appended.
                if (!loadingMore) {
                    commentList.clear();
                }
                applyPage(pageObjResponse.getPage());
                requestNextPage();
                onLoadFinished(commentList.size());
                break;
            default:

                break;

        }
    }

    @Override
    public void onFailure(ApiUrls.FormType action, int errCode, String err, Object obj) {
        if (!isAdded()) {
            return;
        }
        resetLoadingDialog();
        switch (action) {
            case API_GOD_COMMENT_LIST_FORM:
                // A failed request empties the list even when earlier pages had loaded, and
                // onDataResult gets a size of 0 plus the error text.
                commentList.clear();
                requestNextPage();
                onDataResult(commentList.size(), err);
                break;
            default:
                break;
        }
    }
}
