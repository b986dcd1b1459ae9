/*
 * Drives a pull-to-refresh expandable list with swipe menus and page-by-page loading for
 * subclasses. A subclass calls initListView first, then setAdapter, and optionally setSwipeMenu
 * and enableLoadMore. Pulling down calls onRefreshData. Pulling up, or reaching the last item,
 * advances currentPage and calls onPageLoaded. The subclass reports back through onDataLoaded or
 * onLoadFailed, which refresh the adapter, toggle the empty view and end the refresh spinner
 * through RefreshTask. currentPage and totalPages are shared state: the subclass sets totalPages,
 * and this class increments and clamps currentPage.
 */
package cn.lanmeto.god.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.response.BaseResponse;
import cn.lanmeto.god.utils.EmptyViews;

import com.melnodex.utils.ShowMessage;
import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;
import com.melnodex.widget.pulltorefresh.library.PullToRefreshSwipeExpandableListView;
import com.melnodex.widget.swipmenulistview.SwipeMenu;
import com.melnodex.widget.swipmenulistview.SwipeMenuCreator;
import com.melnodex.widget.swipmenulistview.SwipeMenuItem;
import com.melnodex.widget.swipmenulistview.SwipeMenuListView;

public abstract class  BasePullAndSwipeListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ExpandableListView> {

	/**
	 * Set by initListView. Every other list method dereferences it, so none of them may run before
	 * that call.
	 */
	protected PullToRefreshSwipeExpandableListView pullToRefreshList;
	protected BaseExpandableListAdapter adapter;
	/**
	 * The same view as pullToRefreshList's refreshable view, cast so that swipe menus and group
	 * click listeners can be attached to it.
	 */
	protected SwipeMenuListView swipeListView;
	protected Context context;
	
	/* 是否可以加载更多数据 */
	protected boolean loadMoreEnabled = false;
	/* 是否正在加载更多数据 */
	protected boolean loadingMore = false;

	/**
	 * Found inside the empty view that initListView installs. It is shown when a load returns no
	 * rows or fails, and hidden again when a refresh starts.
	 */
	protected TextView emptyDataText;
	/**
	 * 当前页
	 */
	protected int currentPage;
	/**
	 * 总页数
	 */
	protected int totalPages;
	// 分组点击时调用哪一个回调
	protected boolean useAltGroupClick;
	/**
	 * Its background holds the no-data animation while the empty state is shown; resetEmptyState
	 * stops and clears it.
	 */
	protected ImageView emptyDataImage;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=getActivity();
		loadMoreEnabled = false;
		// Paging starts at page 1 of 1. The last-item check is false for exactly this pair, so
		// nothing pages until the subclass raises totalPages.
		currentPage = 1;
		totalPages = 1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * 初始化PullToRefreshListView(滑动删除功能)
	 *
	 * @param view
	 * @param resId
	 * @param mode
	 */
	protected void initListView(View view, int resId, PullToRefreshBase.Mode mode) {
		pullToRefreshList = (PullToRefreshSwipeExpandableListView) view.findViewById(resId);
		swipeListView = (SwipeMenuListView) pullToRefreshList.getRefreshableView();
		// The empty view is attached before the text and image are looked up, because both are
		// found inside it.
		pullToRefreshList.getRefreshableView().setEmptyView(EmptyViews.createEmptyView(getActivity()));
		emptyDataText = (TextView) pullToRefreshList.getRefreshableView().getEmptyView()
				.findViewById(R.id.emptyDataText);
		emptyDataImage = (ImageView)pullToRefreshList.getRefreshableView().getEmptyView()
		.findViewById(R.id.emptyDataImage);
		emptyDataText.setVisibility(View.INVISIBLE);
		pullToRefreshList.setMode(mode);
		// Passing this makes the fragment's own onPullDownToRefresh and onPullUpToRefresh handle
		// the pulls.
		setRefreshListener(this);
		// A null indicator removes the default expand arrow from the groups.
		swipeListView.setGroupIndicator(null);

		setGroupClickListener();

	}

	/**
	 * 设置Adapter(滑动删除功能)
	 */
	public void setAdapter(BaseExpandableListAdapter adapter) {
		// The adapter is kept so that onDataLoaded and onLoadFailed can call notifyDataSetChanged,
		// so this must run before either of them.
		pullToRefreshList.getRefreshableView().setAdapter(adapter);
		this.adapter = adapter;
	}

	/**
	 * 添加ListView监听器
	 *
	 * @param listener
	 */
	public void setRefreshListener(PullToRefreshBase.OnRefreshListener2<ExpandableListView> listener) {
		if (listener == null) {// 若未指定refreshListener，则使用本身(必须实现OnRefreshListener2)
			pullToRefreshList.setOnRefreshListener(this);
		} else {// 若指定了refreshListener
			pullToRefreshList.setOnRefreshListener(listener);
		}
	}

	/**
	 * 侧滑删除Item
	 * @param name 侧滑Menu文本数组
	 * @param listener 点击监听
	 */
	public void setSwipeMenu(String [] name,SwipeMenuListView.OnMenuItemClickListener listener){
		// Each string in name becomes one menu item on every row. A null listener leaves any
		// listener set earlier in place.
		MenuItemCreator creator = new MenuItemCreator(name);
		swipeListView.setMenuCreator(creator);
		if(listener != null)
			swipeListView.setOnMenuItemClickListener(listener);
	}
	
	/**
	 * 侧滑菜单创建类
	 */
	private class MenuItemCreator implements SwipeMenuCreator{
		String[] items;
		public MenuItemCreator(String[] items) {
			this.items = items;
		}
		@Override
		public void create(SwipeMenu menu) {
			// Items appear in array order. An empty array gives a menu with no items.
			for(String item : items){
				SwipeMenuItem deleteItem = new SwipeMenuItem(
		            	getActivity());
		            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
							0x3F, 0x25)));
				// 90 dp is converted to pixels so the button has the same physical width on
				// screens of any density.
				deleteItem.setWidth(dpToPx(90));
				deleteItem.setTitle(item);
				deleteItem.setTitleSize(15);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		}
	}
	/**
	 * applyDimension multiplies dp by the display density, and the cast truncates the result. At
	 * density 2.75, 90 dp gives 247.5, which is returned as 247.
	 */
	private int dpToPx(int dp) {
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
	            getResources().getDisplayMetrics());
	}
	/**
	 * 开启加载更多
	 */
	public void enableLoadMore() {
		// Setting loadMoreEnabled also makes finishLoading tell the list whether more pages
		// remain.
		loadMoreEnabled = true;
		pullToRefreshList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// The check is false only when both values are 1, so a single-page list on page 1
				// never pages. With totalPages 3 and currentPage 3 it still calls loadNextPage,
				// which then clamps the page back and flags the last page.
				if ((totalPages != currentPage || totalPages != 1)) {
					loadNextPage();
				}
			}
		});
	}

	protected abstract void onRefreshData();

	/**
	 * 加载下一页数据
	 */
	private void loadNextPage() {
		// The page is incremented before the check so that isPastLastPage sees the requested page.
		// For example, page 3 of 3 becomes 4 and is clamped back to 3.
		currentPage++;
		boolean forceReload = false;

		if (isPastLastPage()) {
			// forceReload true tells onPageLoaded that the request ran past the end.
			// onLastPageReached runs before that call.
			forceReload = true;
			onLastPageReached();
		}

		loadingMore = true;

		onPageLoaded(forceReload);
	}

	/**
	 * 判断当前页是否超过最后一页，如果超过，则提示到达最后一页
	 *
	 * @return
	 */
	private boolean isPastLastPage() {
		// Besides its result, this has two side effects: it shows the last-page toast, and it
		// clamps currentPage to totalPages.
		if (currentPage > totalPages) {
			ShowMessage.ShowToast(context, getString(R.string.refreshlist_lastpage));
			currentPage = totalPages;
			return true;
		}
		return false;
	}

	// 数据加载失败后的提示和样式
	public void onLoadFailed(int errorCode, Object resultData) {
		// Positive error codes return at once and leave the empty view, adapter and spinner
		// untouched. Only zero or negative codes reach the steps below.
		if (errorCode > 0) {
			return;
		}
		showEmptyState();
		String errorMsg = getString(R.string.network_error_refresh);
		// A BaseResponse replaces the generic network message with the message it carries. Any
		// other object, including null, keeps the generic one.
		if (resultData instanceof BaseResponse) {
			BaseResponse baseResponse = (BaseResponse) resultData;
			errorMsg = baseResponse.getMessage().getMsg();
		}
		ShowMessage.ShowToast(context, "错误信息：" + errorMsg);
		adapter.notifyDataSetChanged();
		finishLoading();
	}

	/**
	 * 数据加载完成后UI更新
	 * @param size
     */
	public void onDataLoaded(int size) {
		// A size of 0 shows only the text, not the animated image; onLoadFailed uses
		// showEmptyState, which shows both.
		if (size == 0) {
			emptyDataText.setVisibility(View.VISIBLE);
		} else {
			emptyDataText.setVisibility(View.INVISIBLE);
		}
		adapter.notifyDataSetChanged();
		finishLoading();
	}

	private void finishLoading() {
		new RefreshTask().execute();
		if (loadMoreEnabled) {
			// The argument tells the list whether more pages remain: page 2 of 3 passes true, and
			// page 3 of 3 passes false.
			pullToRefreshList.onLoadComplete(currentPage < totalPages);
		}
	}

	/**
	 * By default it does no background work. Its effect is that onRefreshComplete runs later, from
	 * onPostExecute on the UI thread, rather than inside the caller. Subclasses of the task can
	 * override runLoad to do background work, and onRefreshFinished to change the completion step.
	 */
	protected class RefreshTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			return runLoad(arg0);
		}

		protected Void runLoad(Void... arg0) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			onRefreshFinished(result);
		}

		protected void onRefreshFinished(Void result) {
			pullToRefreshList.onRefreshComplete();
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		// When the view reports that it is refreshing, this sets the header labels, resets the
		// empty view and asks onRefreshData for new data. Otherwise all three labels show the
		// refreshing text, and RefreshTask ends the refresh without loading anything.
		if (refreshView.isRefreshing()) {
			// getLoadingLayoutProxy(true, false) addresses only the start (header) loading layout.
			pullToRefreshList.getLoadingLayoutProxy(true, false).setPullLabel(
					context.getString(R.string.pushlist_down_refresh));
			pullToRefreshList.getLoadingLayoutProxy(true, false).setReleaseLabel(
					context.getString(R.string.pushlist_refresh_release));
			pullToRefreshList.getLoadingLayoutProxy(true, false).setRefreshingLabel(
					context.getString(R.string.pushlist_refreshing));
			resetEmptyState();
			onRefreshData();
		} else {
			pullToRefreshList.getLoadingLayoutProxy(true, false).setPullLabel(
					context.getString(R.string.pushlist_refreshing));
			pullToRefreshList.getLoadingLayoutProxy(true, false).setReleaseLabel(
					context.getString(R.string.pushlist_refreshing));
			pullToRefreshList.getLoadingLayoutProxy(true, false).setRefreshingLabel(
					context.getString(R.string.pushlist_refreshing));
			new RefreshTask().execute();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		// This mirrors the pull-down handler but works on the end (footer) layouts, and it loads
		// the next page instead of reloading.
		if (refreshView.isRefreshing()) {
			pullToRefreshList.getLoadingLayoutProxy(false, true).setPullLabel(
					context.getString(R.string.pushlist_up_loading));
			pullToRefreshList.getLoadingLayoutProxy(false, true).setReleaseLabel(
					context.getString(R.string.pushlist_loading_release));
			pullToRefreshList.getLoadingLayoutProxy(false, true).setRefreshingLabel(
					context.getString(R.string.pushlist_loading));
			resetEmptyState();
			loadNextPage();
		} else {
			pullToRefreshList.getLoadingLayoutProxy(false, true).setPullLabel(
					context.getString(R.string.pushlist_loading_release));
			pullToRefreshList.getLoadingLayoutProxy(false, true).setReleaseLabel(
					context.getString(R.string.pushlist_loading_release));
			pullToRefreshList.getLoadingLayoutProxy(false, true).setRefreshingLabel(
					context.getString(R.string.pushlist_loading_release));
			new RefreshTask().execute();
		}
	}

	protected abstract void onPageLoaded(boolean forceReload);

	protected abstract void onLastPageReached();

	protected void resetEmptyState() {
		// The cast assumes the image background is either absent or the AnimationDrawable set by
		// showEmptyState.
		AnimationDrawable emptyDataBackground = (AnimationDrawable) emptyDataImage
				.getBackground();
		// Only a running animation is stopped and removed; a stopped one stays as the background.
		if (emptyDataBackground != null && emptyDataBackground.isRunning()) {
			emptyDataBackground.stop();
			emptyDataImage.setBackgroundDrawable(null);
		}
		emptyDataText.setVisibility(View.INVISIBLE);
	}

	protected void showEmptyState() {
		// The resource is set again on each call so there is a drawable to start; resetEmptyState
		// relies on it being an AnimationDrawable.
		emptyDataImage.setBackgroundResource(R.drawable.no_data_animtaion);
		AnimationDrawable emptyDataBackground = (AnimationDrawable) emptyDataImage
				.getBackground();
		emptyDataBackground.start();
		emptyDataText.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置分组的点击监听事件
	 */
	public void setGroupClickListener() {
		swipeListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// useAltGroupClick sends the click to onGroupExpand, and otherwise it goes to
				// onGroupSelect, so exactly one hook runs per click.
				if (useAltGroupClick) {
					onGroupExpand(v, groupPosition, id);
					// Returning false in both branches leaves the click unconsumed, so the
					// ExpandableListView still expands or collapses the group.
					return false;
				}
				onGroupSelect(v, groupPosition, id);
				return false;
			}
		});
	}

	protected abstract void onGroupExpand(View v, int groupPosition, long id) ;

	protected abstract void onGroupSelect(View v, int groupPosition, long id);

}
