/*
 * Shows the user's push messages in a pull-to-refresh list, with swipe-to-delete and a "read all"
 * action. Loading starts in onViewCreated at page 1. Each page response reaches onSuccess, which
 * replaces or extends newsList according to the loadingMore flag and then hands the list to the
 * adapter. Tapping a row marks it read locally and on the server, and delete and read-all reload
 * from page 1 once they answer. Every request passes this fragment as its ApiCallback, so replies
 * are told apart by their FormType.
 */
package cn.lanmeto.god.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.adapter.NewsListAdapter;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.NativeView;
import cn.lanmeto.god.bean.PageResult;
import cn.lanmeto.god.bean.UserNewsResult;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.utils.ShowMessage;
import com.melnodex.utils.StringUtils;
import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;
import com.melnodex.widget.swipmenulistview.SwipeMenu;
import com.melnodex.widget.swipmenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushMessageListFragment extends BasePullAndSwipeListFragment implements View.OnClickListener, ApiCallback, SwipeMenuListView.OnMenuItemClickListener {

	private NewsListAdapter adapter;
	private TextView readAllButton;

	/**
	 * The single list backing the adapter: cleared for a fresh load and extended for later pages.
	 */
	private List<UserNewsResult> newsList = new ArrayList<UserNewsResult>();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.fragment_push_message_list, null);
		initViews(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onRefreshData();
	}


	private void initViews(View view) {
		initTitleBar(view);
		// Pull-down is from the start only, and load-more is enabled separately. The swipe menu
		// has one item, which is index 0 in onMenuItemClick.
		initListView(view, R.id.pulltorefresh_expandlistview, PullToRefreshBase.Mode.PULL_FROM_START);
		enableLoadMore();
		setSwipeMenu(new String[] { "删除" }, this);

		adapter = new NewsListAdapter(getActivity());
		adapter.setData(newsList);
		setAdapter(adapter);
	}

	private void initTitleBar(View view) {
		TitleBarView titleBar = (TitleBarView) view.findViewById(R.id.title_bar);
		titleBar.setTitle("消息");
		readAllButton = titleBar.addRightText("全部已读");
		readAllButton.setOnClickListener(this);
		titleBar.initBackIcon(getActivity(), true);
	}


	@Override
	protected void onRefreshData() {
		// Resets to page 1 with loadingMore off, so the response replaces the list rather than
		// extending it.
		loadingMore = false;
		currentPage = 1;
		loadNextPage();
	}

	private void loadNextPage() {
		showLoadingDialog();
		Map<String, Object> params = new HashMap<String, Object>();
		// Sends currentPage as it stands; this class sets it only to 1 and to the page number a
		// response reports.
		params.put("pageNo", currentPage);
		ApiClient.getUserNewsList(context, this, params);
	}

	@Override
	protected void onPageLoaded(boolean isFromCache) {
		// Cached pages trigger no further request.
		if (isFromCache) {
			return;
		}
		loadNextPage();
	}

	@Override
	protected void onLastPageReached() {
		adapter.setData(newsList);
		// INVISIBLE hides the read-all button but keeps its space in the title bar.
		readAllButton.setVisibility(newsList.size() > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	protected void onGroupSelect(View view, int index, long id) {
		//标记已读并进入详情
		UserNewsResult result = adapter.getNewsItem(index);
		// The row is marked read and redrawn before the server call, so it updates at once
		// whatever the request returns.
		result.setRead(true);
		adapter.notifyDataSetChanged();
		if (!StringUtils.isEmpty(result.getUv()) && result.getUv().startsWith("uv://")) {
			NativeView.startActivityByUv(context, result.getUv());
		}
		ApiClient.setNewsRead(context, this, result.getId());
	}

	@Override
	protected void onGroupExpand(View view, int index, long id) {}


	private void applyPage(PageResult page) {
		// A null page leaves the list and page counters unchanged.
		if (page == null) {
			return;
		}
		currentPage = page.getPageNo();
		totalPages = page.getTotalPages();
		if (page.getResult() != null) {
			// Results are appended, and clearing for a fresh load happens in onSuccess before this
			// runs.
			newsList.addAll(page.getResult());
		}
	}


	@Override
	public void onSuccess(ApiUrls.FormType apiAction, Object object) {
		// Responses that arrive after the fragment is detached are dropped before any view is
		// touched.
		if (!isAdded()) {
			return;
		}
		resetLoadingDialog();
		switch (apiAction) {
			case API_GET_USER_NEWS_LIST_FORM:
				PageObjResponse lastestNews = (PageObjResponse) object;
				// Only code 200 changes the list. Other codes redisplay the list as it was, and
				// onDataLoaded still runs.
				if (lastestNews.getCode() == 200) {
					if (!loadingMore) {
						newsList.clear();
					}
					applyPage(lastestNews.getPage());
				}
				onLastPageReached();
				onDataLoaded(newsList.size());
				break;
			case API_DEL_NEWS_ITEM_FORM:
				PageObjResponse delStatus = (PageObjResponse) object;
				Boolean status = (Boolean)delStatus.getBusinessObj();
				// The toast appears only when the server returns true, but the list reloads either
				// way.
				if (status) {
					ShowMessage.ShowToast(context, "删除成功");
				}
				onRefreshData();
				break;
			case API_ALL_NEWS_READ_FORM:
				PageObjResponse allReadStatus = (PageObjResponse) object;
				Boolean allReadStatus2 = (Boolean)allReadStatus.getBusinessObj();
				if (allReadStatus2) {
					ShowMessage.ShowToast(context, "设置成功");
				}
				onRefreshData();
				break;
			default:
				break;
		}
	}


	@Override
	public void onFailure(ApiUrls.FormType apiAction, int errorCode, String errorMessage, Object object) {
		// Unlike onSuccess, the loading dialog is reset before the detach check.
		resetLoadingDialog();
		if (!isAdded()) {
			return;
		}
		switch (apiAction) {
			case API_GET_USER_NEWS_LIST_FORM:
				// A failed page load empties the list, and the adapter gets the emptied list
				// before onLoadFailed reads its group count.
				newsList.clear();
				onLastPageReached();
				onLoadFailed(adapter.getGroupCount(), errorMessage);
				break;
			case API_DEL_NEWS_ITEM_FORM:
				if (!StringUtils.isEmpty(errorMessage)) {
					ShowMessage.ShowToast(context, errorMessage);
				}
				break;
			case API_ALL_NEWS_READ_FORM:
				if (!StringUtils.isEmpty(errorMessage)) {
					ShowMessage.ShowToast(context, errorMessage);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the title bar's right text, the read-all button, triggers the request.
		if (v.getId() == R.id.tv_title_righttext_1) {
			showLoadingDialog();
			ApiClient.readAllNews(context, this);
		}
	}


	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		UserNewsResult result = adapter.getNewsItem(position);
		// Index 0 is the single delete item, and the row's id is sent to the server.
		if (index == 0) {
			//删除
			showLoadingDialog();
			ApiClient.deleteNews(context, this, result.getId());
		}
		return true;
	}

}
