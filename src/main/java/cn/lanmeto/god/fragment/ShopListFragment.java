/*
 * Shows one mall's shops as a paged list, with drop-down filters for category, floor and sort
 * order. onCreate reads the mall settings from the activity's "mall_info" bundle. onCreateView
 * builds the views and asks ShopFilterLoader for filter data, and onViewCreated requests page 1.
 * Picking a filter item in onItemSelected updates floor, categoryId or sort and restarts at page 1
 * through refreshData. loadShops sends the request, and onSuccess either replaces or extends
 * merchants before requestNextPage gives it to the adapter. The list relies on pageIndex,
 * pageCount and loadingMore, which it shares with BasePRListFragment.
 */
package cn.lanmeto.god.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.SearchShopWebViewActivity;
import cn.lanmeto.god.activity.ShopDetailActivity;
import cn.lanmeto.god.activity.MallLocationMap;
import cn.lanmeto.god.adapter.CategoryFilterAdapter;
import cn.lanmeto.god.adapter.CategoryFilterAdapter2;
import cn.lanmeto.god.adapter.FloorFilterAdapter;
import cn.lanmeto.god.adapter.MerchantListAdapter;
import cn.lanmeto.god.adapter.SortFilterAdapter;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.CategoryBean;
import cn.lanmeto.god.bean.Floor;
import cn.lanmeto.god.bean.MerchantBean;
import cn.lanmeto.god.bean.PageResult;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.logic.ShopFilterLoader;
import com.melnodex.utils.StringUtils;
import cn.lanmeto.god.views.FilterBtnView;
import cn.lanmeto.god.views.LinkageListAdapter;
import cn.lanmeto.god.views.MultiLinkageList;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.utils.DensityUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 店铺列表
 */
public class ShopListFragment extends
		BasePRListFragment
		implements View.OnClickListener, AdapterView.OnItemClickListener ,
		ShopFilterLoader.OnFilterLoadedListener, ApiCallback, LinkageListAdapter.OnItemSelectedListener{
	/**
	 * Backing list shared with the adapter. onSuccess empties it for page 1 and appends later
	 * pages to it, so row position p maps to merchants.get(p - 1).
	 */
	private List<MerchantBean> merchants;
	private MerchantListAdapter adapter;
	private Context context;
	private int mallId;
	/**
	 * Taken from each list response's business object and written into the title bar.
	 */
	private String title;

	private TitleBarView titleBar;
	private View transparentView;
	private MultiLinkageList categoryList;
	private MultiLinkageList floorList;
	private MultiLinkageList orderByList;
	private FilterBtnView categoryFilter; // 品类筛选
	private FilterBtnView floorFilter; // 楼层筛选
	private FilterBtnView orderByFilter; // 排序
	private ShopFilterLoader filterLoader;

	/**
	 * A null or empty floor means no floor filter, and loadShops then leaves the "floor" parameter
	 * out.
	 */
	private String floor = null;
	/**
	 * -1 means no category filter. onCreate uses it as the default, and loadShops then sends no
	 * shopCategoryId.
	 */
	private Integer categoryId = null;
	/**
	 * Set in initFilterBar and used as the maximum height of each drop-down list.
	 */
	private Integer listHeight = 0;
	/**
	 * Passed to every collapse and expandAndSelect call, so all three lists animate with the same
	 * duration.
	 */
	private Integer animDuration = 150;
	private Integer sort = 0;
	private boolean showSearch;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		merchants = new ArrayList<MerchantBean>();

		Bundle b = getActivity().getIntent().getBundleExtra("mall_info");
		if (b == null) {
			return;
		}
		mallId = b.getInt("mallid");
		floor = b.getString("floor");
		// A missing "categoryid" becomes -1, which means all categories.
		categoryId = b.getInt("categoryid", -1);
		sort = 0;

		// The search icon stays visible unless the caller passes false.
		showSearch = b.getBoolean("is_show_search_shop", true);

		// The loader reports back through onFilterDataLoaded on this fragment.
		this.filterLoader = new ShopFilterLoader(getActivity(), this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_shop_list, null);
		initViews(v);
		// The filter data request starts here, separate from the first shop list request in
		// onViewCreated.
		this.filterLoader.load(mallId, categoryId, floor);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		refreshData();
	}

	private void initViews(View view) {
		initTitleBar(view);
		initListView(view, R.id.id_list_container, null);
		enableLoadMore();
		adapter = new MerchantListAdapter(context);
		// The adapter gets the same merchants instance that onSuccess later fills.
		adapter.setData(merchants);
		setAdapter(adapter);
		listView.getRefreshableView().setOnItemClickListener(this);
		initFilterBar(view);
	}

	/**
	 * 商家列表title
	 * 
	 * @param view
	 */
	private void initTitleBar(View view) {
		titleBar = (TitleBarView) view.findViewById(R.id.id_shoplist_title);
		titleBar.initBackIcon(getActivity(), true);
		ImageView search = titleBar.setRightIcon(R.drawable.search);
		TextView map = titleBar.setRightIconText(R.drawable.dt);
		// Only the search icon depends on showSearch; the map entry always stays visible.
		if (showSearch){
			search.setVisibility(View.VISIBLE);
		}else {
			search.setVisibility(View.GONE);
		}
		map.setOnClickListener(this);
		search.setOnClickListener(this);
	}

	/**
	 * 商家列表筛选栏
	 */
	private void initFilterBar(View view) {
		this.transparentView = view.findViewById(R.id.transparentView);
		// Each drop-down may be as tall as the screen height minus DensityUtil.dip2px(context,
		// 152). For example, a 1920px screen with a 456px result allows 1464px.
		listHeight = ((WindowManager) context.getSystemService("window"))
				.getDefaultDisplay().getHeight()
				- DensityUtil.dip2px(context, 152.0F);
		this.transparentView.setOnClickListener(this);
		this.categoryList = ((MultiLinkageList) view.findViewById(R.id.categoryArea));
		this.categoryList.setMaxHeight(listHeight.intValue());

		this.floorList = ((MultiLinkageList) view.findViewById(R.id.floorArea));
		this.floorList.setMaxHeight(listHeight.intValue());

		this.orderByList = ((MultiLinkageList) view.findViewById(R.id.orderByArea));
		this.orderByList.setMaxHeight(listHeight.intValue());

		this.categoryFilter = ((FilterBtnView) view
				.findViewById(R.id.id_shoplist_filter_category));
		this.categoryFilter.setText("全部品类");
		this.categoryFilter.setOnClickListener(this);

		this.floorFilter = ((FilterBtnView) view
				.findViewById(R.id.id_shoplist_filter_floor));
		this.floorFilter.setText("全部楼层");
		this.floorFilter.setOnClickListener(this);

		this.orderByFilter = ((FilterBtnView) view
				.findViewById(R.id.id_shoplist_filter_orderby));
		this.orderByFilter.setOnClickListener(this);

		SortFilterAdapter sortAdapter = new SortFilterAdapter(
				getActivity(), this);
		this.orderByFilter.setText(sortAdapter.getSortName(this.sort.intValue()));
		// The sort list takes only one adapter; its second callback slot stays null.
		this.orderByList.setCallbacks(sortAdapter, null);
	}


	/**
	 * 刷新数据
	 */
	@Override
	protected void refreshData() {
		// Clearing loadingMore makes onSuccess empty the list before it adds page 1.
		this.loadingMore = false;
		// Restarts at page 1, so any filter change always reloads from the beginning.
		pageIndex = 1;
		loadShops();
		TCAgent.onEvent(getActivity(), "店铺列表页", "店铺列表_上滑加载");
	}

	/**
	 * A false result loads the page that the base class has just advanced to and appends it. A true
	 * result (past the last page) leaves the current list and page untouched.
	 */
	@Override
	protected void onLoadMoreResult(boolean lastPageReached) {
		if (lastPageReached){
			return;
		}
		// resetLoadingDialog in onSuccess or onFailure hides this dialog again.
		showLoadingDialog();
		loadShops();
		TCAgent.onEvent(getActivity(), "店铺列表页", "店铺列表_下拉刷新");
	}

	@Override
	protected void requestNextPage() {
		// Gives the adapter the list again after the changes in onSuccess and tells the base class
		// how many rows are loaded.
		adapter.setData(merchants);
		onLoadFinished(merchants.size());
	}

	private void loadShops() {
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("mallId", mallId);
		maps.put("pageNo", pageIndex);
		// Every request asks for 10 shops, and the server's page data then sets pageIndex and
		// pageCount.
		maps.put("pageSize", 10);
		maps.put("sort", this.sort);

		if (!StringUtils.isEmpty(this.floor)) {
			maps.put("floor", this.floor);
		}
		// The filter only goes to the server once a real category has been chosen.
		if (this.categoryId.intValue() != -1) {
			maps.put("shopCategoryId", this.categoryId);
		}
		ApiClient.requestShopList(getActivity(), this, maps);
		// The same request map is also sent to TCAgent as event data.
		TCAgent.onEvent(getActivity(), "店铺列表页", "店铺列表_排序切换", maps);
	}

	@Override
	public void onSuccess(ApiUrls.FormType apiRequestByMyselfType,
			Object objResponse) {
		resetLoadingDialog();
		switch (apiRequestByMyselfType) {
		case API_SHOP_LIST_FORM: {
			PageObjResponse response = (PageObjResponse) objResponse;
			title = (String) response.getBusinessObj();
			// If this response is for page 1 and not for load-more, the old rows are dropped
			// first.
			if (!loadingMore) {
				merchants.clear();
			}
			appendPage(response.getPage());
			titleBar.setTitle(title);
			break;
		}

		default:
			break;
		}
		// Runs for every response type, so the adapter and the base class's load state are always
		// updated.
		requestNextPage();
	}

	@Override
	public void onFailure(ApiUrls.FormType apiRequestByMyselfType,
			int errorCode,  String errorDescriptoin,
			Object objResponse) {
		resetLoadingDialog();
		// The response can arrive after the fragment has left its activity; then nothing is shown.
		if (!isAdded()){
			return;
		}
		// Reports the current row count with the error, so rows already loaded stay on screen.
		onDataResult(merchants.size(),errorDescriptoin);
	}

	private void appendPage(PageResult<MerchantBean> result) {
		// A null page adds no rows and leaves pageIndex and pageCount unchanged.
		if (result == null)
			return;
		// The page number and total pages come from the server, and the base class decides from
		// them whether more pages exist.
		pageIndex = result.getPageNo();
		pageCount = result.getTotalPages();
		merchants.addAll(result.getResult());
	}

	@Override
	public void onItemClick(AdapterView<?> parent,  View view, int position, long id) {
		// List positions are one higher than merchants indices, so position 1 opens
		// merchants.get(0).
		MerchantBean merchantBean = merchants.get(position - 1);
		Intent intent = new Intent(this.getActivity(), ShopDetailActivity.class);
		// The cast stores the shop id as a long extra.
		intent.putExtra("shopid", (long) merchantBean.getId());
		this.getActivity().startActivity(intent);
	}

	private void openStoreMap() {
		Intent intent = new Intent(this.context, MallLocationMap.class);
		intent.putExtra("mallId", mallId);
		TCAgent.onEvent(this.context, "微店", "微店_商场地图");
		startActivity(intent);
	}

	private void openSearch() {
		Intent intent = new Intent(this.context, SearchShopWebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("mallId", mallId);
		intent.putExtras(bundle);
		startActivity(intent);
		TCAgent.onEvent(this.context, "微店", "微店_搜索");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_shoplist_filter_category:
			toggleCategoryFilter();
			break;
		case R.id.id_shoplist_filter_floor:
			toggleFloorFilter();
			break;
		case R.id.id_shoplist_filter_orderby:
			toggleOrderByFilter();
			break;
		case R.id.iv_title_righticon_1:
			openSearch();
			break;
		// A tap on the overlay behind an open drop-down closes all three lists and hides the
		// overlay.
		case R.id.transparentView:
			this.categoryList.collapse(animDuration.intValue());
			this.floorList.collapse(animDuration.intValue());
			this.orderByList.collapse(animDuration.intValue());
			this.transparentView.setVisibility(View.GONE);
			this.updateFilterButtons();
			break;
		case R.id.tv_title_righttext_1:
			openStoreMap();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFilterDataLoaded(boolean success,
			List<CategoryBean> categories,
			CategoryBean currentCategory, List<Floor> floors,
			String currentFloor) {

		// If loading fails, the category and floor lists get no adapters and their buttons keep
		// the labels set in initFilterBar.
		if (success) {
			CategoryFilterAdapter2 categoryAdapter2 = new CategoryFilterAdapter2(
					this.context, this);
			CategoryFilterAdapter categoryAdapter = new CategoryFilterAdapter(
					this.context, this);
			categoryAdapter2.setData(null, categories);
			// The category list takes both adapters, with CategoryFilterAdapter2 in the first slot
			// and the data set only on it.
			this.categoryList.setCallbacks(categoryAdapter2, categoryAdapter);
			if (currentCategory != null)
				this.categoryFilter.setText(currentCategory.getCname());
			FloorFilterAdapter floorAdapter = new FloorFilterAdapter(
					getActivity(), this);
			floorAdapter.setData(null, floors);
			// The floor label is replaced whenever loading succeeds, while the category label
			// changes only if a current category was returned.
			this.floorFilter.setText(currentFloor);
			floorList.setCallbacks(floorAdapter, null);
		}
	}

	@Override
	public void onItemSelected(int type, Object object) {
		// Every selection closes all lists first, so no drop-down stays open over the reloaded
		// results.
		this.floorList.collapse(animDuration.intValue());
		this.categoryList.collapse(animDuration.intValue());
		this.orderByList.collapse(animDuration.intValue());
		this.transparentView.setVisibility(View.GONE);
		// The type codes are 1 for category, 2 for floor and 4 for sort. Any other type still
		// closes the lists and reloads.
		if (type == 1) {
			CategoryBean category = (CategoryBean) object;
			this.categoryId = category.getId();
			this.categoryFilter.setText(category.getCname());
		} else if (type == 2) {
			Floor floor = (Floor) object;
			// The floor's tag is what goes to the server, and its floor text is what the button
			// shows.
			this.floor = floor.getTag();
			this.floorFilter.setText(floor.getFloor());
		} else if (4 == type) {
			SortFilterAdapter.SortOption sortOption = (SortFilterAdapter.SortOption) object;
			this.sort = sortOption.value;
			this.orderByFilter.setText(sortOption.name);
		}
		// Reloads page 1 with the new filter, then syncs the button arrows with the now-collapsed
		// lists.
		refreshData();
		updateFilterButtons();
	}

	private void updateFilterButtons() {
		// Each button's expanded state follows its list, so this must run after any collapse or
		// expand.
		this.categoryFilter.setExpanded(this.categoryList.isExpanded());
		this.floorFilter.setExpanded(this.floorList.isExpanded());
		this.orderByFilter.setExpanded(this.orderByList.isExpanded());
	}

	private void toggleCategoryFilter() {
		// The other two lists are closed first, so at most one drop-down is open at a time.
		this.floorList.collapse(animDuration.intValue());
		this.orderByList.collapse(animDuration.intValue());
		// A second tap on an open list closes it. Otherwise the overlay is shown only when
		// expandAndSelect returns true.
		if (this.categoryList.isExpanded()) {
			this.categoryList.collapse(animDuration.intValue());
			this.transparentView.setVisibility(View.GONE);
		} else if (this.categoryList.expandAndSelect((long) this.animDuration.intValue()))
			this.transparentView.setVisibility(View.VISIBLE);
		this.updateFilterButtons();
		// Records the button's label at the moment of the tap, before any new selection.
		HashMap params = new HashMap();
		params.put("分类名", this.categoryFilter.getText());
		TCAgent.onEvent(this.context, "微店", "微店_分类选择(分类名)", params);
	}

	private void toggleFloorFilter() {
		this.categoryList.collapse(animDuration.intValue());
		this.orderByList.collapse(animDuration.intValue());
		if (this.floorList.isExpanded()) {
			this.floorList.collapse(animDuration.intValue());
			this.transparentView.setVisibility(View.GONE);
		} else if (this.floorList.expandAndSelect((long) this.animDuration.intValue()))
			this.transparentView.setVisibility(View.VISIBLE);
		this.updateFilterButtons();
		HashMap params = new HashMap();
		params.put("分类名", this.floorFilter.getText());
		TCAgent.onEvent(this.context, "微店", "微店_楼层选择(楼层名)", params);
	}

	private void toggleOrderByFilter() {
		this.categoryList.collapse(animDuration.intValue());
		this.floorList.collapse(animDuration.intValue());
		if (this.orderByList.isExpanded()) {
			this.orderByList.collapse(animDuration.intValue());
			this.transparentView.setVisibility(View.GONE);
		} else if (this.orderByList.expandAndSelect((long) this.animDuration.intValue()))
			this.transparentView.setVisibility(View.VISIBLE);
		this.updateFilterButtons();
		HashMap params = new HashMap();
		params.put("分类名", this.orderByFilter.getText());
		TCAgent.onEvent(this.context, "微店", "微店_楼层选择(楼层名)", params);
	}
}
