/*
 * A base list fragment with pull-to-refresh and paging. A subclass calls initListView and then
 * setAdapter. Pulling down calls refreshData, while pulling up, or reaching the last item once
 * enableLoadMore is on, calls loadMore, which advances pageIndex. Subclasses report back through
 * onLoadFinished or onDataResult; both refresh the adapter and call finishLoading, which ends the
 * refresh animation and tells the list whether pageIndex is still below pageCount.
 */
package cn.lanmeto.god.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.response.BaseResponse;
import cn.lanmeto.god.utils.EmptyViews;

import com.melnodex.utils.ShowMessage;
import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;
import com.melnodex.widget.pulltorefresh.library.PullToRefreshListView;

/**
 * 基础下拉刷新上拉加载的列表
 */
public abstract class BasePRListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * pageIndex counts from 1, and pageCount is set by subclasses. loadMore never leaves pageIndex
     * above pageCount.
     */
    protected int pageIndex = 1;
    protected int pageCount = 1;
    /**
     * When true, finishLoading also tells the list whether more pages remain.
     */
    protected boolean loadMoreEnabled = false;
    /**
     * Set true by loadMore; nothing in this class sets it back to false.
     */
    protected boolean loadingMore = false;

    protected ImageView emptyImage;
    protected TextView emptyText;
    protected PullToRefreshListView listView;
    private BaseAdapter adapter;

    /**
     * Hides BaseFragment's context field of the same name; both are set to the activity in
     * onCreate.
     */
    protected Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        return super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Must run before setAdapter, enableLoadMore or any result callback, because all of them use
     * listView, emptyText or emptyImage. A null listener makes this fragment handle refresh
     * events.
     */
    protected void initListView(View view, int listViewId, PullToRefreshBase.OnRefreshListener2<ListView> refreshListener) {
        listView = (PullToRefreshListView) view.findViewById(listViewId);
        initEmptyView();
        setRefreshListener(refreshListener);
    }

    protected void initEmptyView() {
        // The empty text starts hidden, so an empty list shows nothing until showEmptyView is
        // called.
        listView.getRefreshableView().setEmptyView(EmptyViews.createEmptyView(getActivity()));
        emptyText = (TextView) listView.getRefreshableView().getEmptyView().findViewById(R.id.emptyDataText);
        emptyImage = (ImageView) listView.getRefreshableView().getEmptyView().findViewById(R.id.emptyDataImage);
        emptyText.setVisibility(View.INVISIBLE);
    }

    public void setAdapter(BaseAdapter baseAdapter) {
        listView.getRefreshableView().setAdapter(baseAdapter);
        adapter = baseAdapter;
    }

    public void setRefreshListener(PullToRefreshBase.OnRefreshListener2<ListView> listener) {
        if (listener == null) {
            listView.setOnRefreshListener(this);
        } else {
            listView.setOnRefreshListener(listener);
        }
    }

    public void disableLoadMore() {
        loadMoreEnabled = false;
        listView.setOnLastItemVisibleListener(null);
    }

    /**
     * The listener does nothing while there is a single page and it is the current one. For
     * example, with pageIndex 1 and pageCount 3, reaching the end calls loadMore.
     */
    public void enableLoadMore() {
        loadMoreEnabled = true;
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            public void onLastItemVisible() {
                if (pageCount == pageIndex && pageCount == 1) {
                    return;
                }
                loadMore();
            }
        });
    }

    /**
     * Example: with pageIndex 3 and pageCount 3, pageIndex becomes 4, is clamped back to 3, and
     * requestNextPage runs before onLoadMoreResult(true). With pageIndex 1 and pageCount 3,
     * pageIndex becomes 2 and only onLoadMoreResult(false) is called.
     */
    private void loadMore() {
        pageIndex++;
        boolean reachedLastPage = isLastPageReached();
        if (reachedLastPage) {
            requestNextPage();
        }
        loadingMore = true;
        onLoadMoreResult(reachedLastPage);
    }

    /**
     * Has side effects: when pageIndex has passed pageCount, it shows the last-page toast and
     * clamps pageIndex back.
     */
    private boolean isLastPageReached() {
        if (pageIndex > pageCount) {
            ShowMessage.ShowToast(context, getString(R.string.refreshlist_lastpage));
            pageIndex = pageCount;
            return true;
        }
        return false;
    }

    /**
     * 已到最后一页时调用
     */
    protected abstract void requestNextPage();

    protected abstract void onLoadMoreResult(boolean lastPageReached);

    /**
     * 下拉刷新时调用
     */
    protected abstract void refreshData();

    /**
     * Results that arrive after the fragment is detached are ignored, since getString and the
     * views are used below. An error above 0 only ends loading. Otherwise the empty view is shown
     * with a message taken, in order of preference, from a BaseResponse, from a String, or from
     * the default text.
     */
    public void onDataResult(int error, Object obj) {
        if (!isAdded()) {
            return;
        }
        if (error > 0) {
            finishLoading();
            return;
        }

        showEmptyView();
        // 错误提示
        String message = "获取数据失败";
        if (obj != null) {
            if (obj instanceof BaseResponse) {
                message = ((BaseResponse) obj).getMessage().getMsg();
            } else if (obj instanceof String) {
                message = (String) obj;
            }
        }
        emptyText.setText(message);
        ShowMessage.ShowToast(context, message);
        // The adapter must have been set through setAdapter before any result arrives.
        adapter.notifyDataSetChanged();
        finishLoading();
    }

    /**
     * 加载完成
     *
     * @param count 列表实际数量
     */
    public void onLoadFinished(int count) {
        // A count of 0 starts the empty animation and text; any other count only hides the text.
        if (count == 0) {
            showEmptyView();
        } else {
            emptyText.setVisibility(View.INVISIBLE);
        }
        adapter.notifyDataSetChanged();
        finishLoading();
    }


    protected void finishLoading() {
        // RefreshTask calls onRefreshComplete from onPostExecute, so the refresh indicator stops
        // after the current callback returns rather than immediately. For example, pageIndex 2 of
        // 3 reports more pages, and 3 of 3 does not.
        new RefreshTask().execute(new Void[0]);
        if (loadMoreEnabled) {
            listView.onLoadComplete(pageIndex < pageCount);
        }
    }

    //    下拉刷新
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // When the list is really refreshing, the labels are set, the empty view is hidden and
        // refreshData is called. Otherwise every label shows the refreshing text and the refresh
        // is ended through RefreshTask without loading anything.
        if (refreshView.isRefreshing()) {
            listView.getLoadingLayoutProxy(true, false).setPullLabel(context.getString(R.string.pushlist_down_refresh));
            listView.getLoadingLayoutProxy(true, false).setReleaseLabel(context.getString(R.string.pushlist_refresh_release));
            listView.getLoadingLayoutProxy(true, false).setRefreshingLabel(context.getString(R.string.pushlist_refreshing));
            hideEmptyView();
            refreshData();
        } else {
            listView.getLoadingLayoutProxy(true, false).setPullLabel(context.getString(R.string.pushlist_refreshing));
            listView.getLoadingLayoutProxy(true, false).setReleaseLabel(context.getString(R.string.pushlist_refreshing));
            listView.getLoadingLayoutProxy(true, false).setRefreshingLabel(context.getString(R.string.pushlist_refreshing));
            new RefreshTask().execute(new Void[0]);
        }

    }

    //    上啦加载
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Mirrors onPullDownToRefresh for the footer: a real refresh calls loadMore, and anything
        // else just ends the refresh.
        if (refreshView.isRefreshing()) {
            listView.getLoadingLayoutProxy(false, true).setPullLabel(context.getString(R.string.pushlist_up_loading));
            listView.getLoadingLayoutProxy(false, true).setReleaseLabel(context.getString(R.string.pushlist_loading_release));
            listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(context.getString(R.string.pushlist_loading));
            hideEmptyView();
            loadMore();
        } else {
            listView.getLoadingLayoutProxy(false, true).setPullLabel(context.getString(R.string.pushlist_loading_release));
            listView.getLoadingLayoutProxy(false, true).setReleaseLabel(context.getString(R.string.pushlist_loading_release));
            listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(context.getString(R.string.pushlist_loading_release));
            new RefreshTask().execute(new Void[0]);
        }
    }

    protected void hideEmptyView() {
        // The background is null once hidden, so a second call finds nothing running and only
        // hides the text.
        AnimationDrawable animationDrawable = (AnimationDrawable) emptyImage.getBackground();
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
            emptyImage.setBackgroundDrawable(null);
        }
        emptyText.setVisibility(View.INVISIBLE);
    }

    protected void showEmptyView() {
        // The cast relies on no_data_animtaion being an animation drawable.
        emptyImage.setBackgroundResource(R.drawable.no_data_animtaion);
        ((AnimationDrawable) emptyImage.getBackground()).start();
        emptyText.setVisibility(View.VISIBLE);
    }

    /**
     * doInBackground returns null through loadInBackground, and onPostExecute calls
     * completeRefresh, which ends the list's refresh state. Subclasses of the task can override
     * either step.
     */
    protected class RefreshTask extends AsyncTask<Void, Void, Void> {

        protected Void loadInBackground(Void... arg) {
            return null;
        }

        protected void completeRefresh(Void arg) {
            listView.onRefreshComplete();
        }

        protected Void doInBackground(Void[] params) {
            return loadInBackground(params);
        }

        protected void onPostExecute(Void result) {
            completeRefresh(result);
        }
    }


}
