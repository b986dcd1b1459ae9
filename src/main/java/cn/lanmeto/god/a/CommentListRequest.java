/*
 * Builds the parameters for one page of comments, sends them through ApiClient with itself as the
 * callback, and turns the paged response into a CommentListPage for the caller's callback. The
 * mall and shop ids are fixed at construction. requestPage stores the caller's callback in a
 * field, so onSuccess and onFailure forward to whoever asked last. requestPage must therefore run
 * before either of them fires.
 */
package cn.lanmeto.god.a;

import android.content.Context;

import java.util.HashMap;

import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.CommentBean;
import cn.lanmeto.god.bean.CommentListPage;
import cn.lanmeto.god.bean.PageResult;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.http.ApiUrls;

/**
 * One page of a mall's or shop's comments, optionally only those with a tag (-1: all).
 * The callback gets a CommentListPage.
 */
public class CommentListRequest implements ApiCallback {

    private Context context;
    private long mallId;
    private long shopId;
    private ApiCallback callback;

    public CommentListRequest(Context context, long mallId, long shopId) {
        this.context = context;
        this.mallId = mallId;
        this.shopId = shopId;
    }

    public void requestPage(int pageNo, long tagId, ApiCallback callback) {
        this.callback = callback;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("mallId", mallId);
        params.put("shopId", shopId);
        params.put("pageNo", pageNo);
        // Ten comments a page, whatever pageNo is asked for.
        params.put("pageSize", 10);
        // A tagId of -1 leaves the key out of the map, so the server receives no tag filter.
        if (tagId != -1) {
            params.put("tagId", tagId);
        }
        ApiClient.getCommentList(context, this, params);
    }

    @Override
    public void onSuccess(ApiUrls.FormType type, Object data) {
        // The cast expects a PageObjResponse for this request; any other response type throws
        // ClassCastException here.
        PageResult<CommentBean> page = ((PageObjResponse<CommentBean, Object>) data).getPage();
        CommentListPage commentList = new CommentListPage();
        commentList.pageNo = page.getPageNo();
        commentList.totalPages = page.getTotalPages();
        commentList.totalCount = page.getTotalCount();
        // Copies the page's items into the new object's own result list instead of handing over
        // the response's list.
        commentList.result.addAll(page.getResult());
        callback.onSuccess(type, commentList);
    }

    @Override
    public void onFailure(ApiUrls.FormType type, int code, String msg, Object tag) {
        callback.onFailure(type, code, msg, tag);
    }
}
