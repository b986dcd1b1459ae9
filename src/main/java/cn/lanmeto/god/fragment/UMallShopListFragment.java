/*
 * Shows a paged list of shops filtered by mall, category and sort order, with an advertising
 * banner and three drop-down filter panels above it. Starting values come from the hosting
 * activity's intent extras. onViewCreated calls loadMore, which asks ShopFilterHelper and
 * MallHelper for the filter choices, requests page 1 and loads ads. Each shop request is built
 * from the shared fields pageIndex, cityId, sortType, mallId and categoryId. The reply reaches
 * onSuccess, which replaces or extends merchantList depending on loadingMore before
 * requestNextPage hands the list to the adapter. Choosing a filter changes one of those fields and
 * restarts from page 1; at most one panel is open at a time, with a mask view behind it that
 * closes them all when tapped.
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

import cn.lanmeto.god.R;
import cn.lanmeto.god.helper.AdvertisingHelper;
import cn.lanmeto.god.helper.MallHelper;
import cn.lanmeto.god.helper.ShopFilterHelper;
import cn.lanmeto.god.activity.SearchShopWebViewActivity;
import cn.lanmeto.god.activity.ShopDetailActivity;
import cn.lanmeto.god.adapter.CategoryFilterAdapter;
import cn.lanmeto.god.adapter.CategoryFilterAdapter2;
import cn.lanmeto.god.adapter.MallFilterAdapter;
import cn.lanmeto.god.adapter.MerchantListAdapter;
import cn.lanmeto.god.adapter.SortFilterAdapter;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.CategoryBean;
import cn.lanmeto.god.bean.MallInfoBean;
import cn.lanmeto.god.bean.MerchantBean;
import cn.lanmeto.god.bean.PageResult;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.views.AdvertisingWheelView;
import cn.lanmeto.god.views.FilterBtnView;
import cn.lanmeto.god.views.LinkageListAdapter;
import cn.lanmeto.god.views.MultiLinkageList;
import cn.lanmeto.god.views.TitleBarView;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.melnodex.utils.DensityUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述: 微店
 */

public class UMallShopListFragment extends BasePRListFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        ShopFilterHelper.CategoryCallback,
        MallHelper.MallInfoCallback, ApiCallback, LinkageListAdapter.OnItemSelectedListener {

    private Context context;

    private MerchantListAdapter merchantAdapter;

    // 输入：城市ID和商城ID
    private int cityId;
    /**
     * -1 means no mall filter: the request then omits mallId.
     */
    private long mallId = -1;

    // 输入：分类ID和排序方式
    private Integer categoryId = -1;
    /**
     * Sent as the sort parameter, and also the value SortFilterAdapter.getSortName turns into the
     * order button's label.
     */
    private Integer sortType = 0;

    // 输入：控制搜索按钮状态
    private boolean showSearch;

    /**
     * Overlay shown only while a filter panel is open; tapping it collapses every panel.
     */
    private View maskView;
    /**
     * Upper height for each filter panel, computed in initFilterViews from the screen height.
     */
    private Integer popupHeight = 0;
    /**
     * Passed unchanged to every collapse and expandAndSelect call on the three panels.
     */
    private Integer popupOffset = 150;
    /** 附近商城的距离范围，单位米 */
    private final double nearbyRadius = 1000;

    private MultiLinkageList categoryList;
    private MultiLinkageList mallFilterList;
    private MultiLinkageList orderFilterList;

    private FilterBtnView mallFilterBtn;
    private FilterBtnView categoryFilterBtn;
    private FilterBtnView orderFilterBtn;
    private TitleBarView titleBar;
    /**
     * Created once in onCreate and kept as the same object; the adapter is given it again after
     * every reply.
     */
    private List<MerchantBean> merchantList;
    private MallHelper mallHelper;
    private ShopFilterHelper shopFilterHelper;
    private AdvertisingHelper advertisingHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        merchantList = new ArrayList<MerchantBean>();
        // The helpers are created before any view exists because loadMore uses them from
        // onViewCreated.
        shopFilterHelper = new ShopFilterHelper(getActivity(), this);
        mallHelper = new MallHelper(getActivity(), this);
        // Reads the extras now, so showSearch and the filter ids are set before onCreateView
        // builds the title bar and filters.
        onHostAttached();
    }

    @Override
    public void onHostAttached() {
        super.onHostAttached();
        Bundle bundle = getActivity().getIntent().getExtras();
        // Without extras the defaults stay: mallId -1, categoryId -1, cityId 0 and showSearch
        // false. With extras, a missing search flag means true.
        if (bundle == null) {
            return;
        } else {
            mallId = bundle.getLong("mallid", -1);
            // cityId is taken from the "floor" extra.
            cityId = bundle.getInt("floor", 0);
            categoryId = bundle.getInt("categoryid", -1);
            sortType = 0;
            showSearch = bundle.getBoolean("is_show_search_shop",true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_umall_shop_list,null);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadMore();
    }

    public void loadMore() {
        // The helpers answer later through onCategoriesLoaded and onMallInfoLoaded.
        // advertisingHelper is created in initViews, so this method needs onCreateView to have run
        // first.
        shopFilterHelper.loadCategories(categoryId);
        mallHelper.loadMalls(cityId, mallId);
        refreshData();
        advertisingHelper.loadAdvertising(1);
    }

    private void initViews(View view) {
        initTitleBar(view);
        initListView(view, R.id.id_list_container,null);
        enableLoadMore();

        merchantAdapter = new MerchantListAdapter(context);
        // The adapter is bound to the still empty merchantList up front; it fills only after the
        // first reply.
        merchantAdapter.setData(merchantList);
        setAdapter(merchantAdapter);
        // Item clicks are handled by onItemClick below.
        listView.getRefreshableView().setOnItemClickListener(this);

        initFilterViews(view);

        AdvertisingWheelView advertisingView = (AdvertisingWheelView)view.findViewById(R.id.id_shoplist_advertis);
        advertisingHelper = new AdvertisingHelper(getActivity(), advertisingView);
    }

    private void initTitleBar(View view) {
        titleBar = (TitleBarView)view.findViewById(R.id.id_shoplist_title);
        titleBar.initBackIcon(getActivity(), true);
        titleBar.setTitle("所有品类");
        ImageView searchIcon = titleBar.setRightIcon(R.drawable.search);
        searchIcon.setOnClickListener(this);
        // Depends on showSearch having been read from the extras in onCreate.
        searchIcon.setVisibility(showSearch ? View.VISIBLE : View.GONE);
    }

    private void initFilterViews(View view) {
        maskView = view.findViewById(R.id.transparentView);
        // 计算弹出列表的高度
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        int screenH = wm.getDefaultDisplay().getHeight();
        // The panels may be as tall as the screen height minus the pixel value DensityUtil.dip2px
        // gives for 152.
        popupHeight = screenH - DensityUtil.dip2px(context, 152);
        maskView.setOnClickListener(this);
        categoryList = (MultiLinkageList)view.findViewById(R.id.categoryArea);
        categoryList.setMaxHeight(popupHeight);

        mallFilterList = (MultiLinkageList)view.findViewById(R.id.mallArea);
        mallFilterList.setMaxHeight(popupHeight);

        orderFilterList = (MultiLinkageList)view.findViewById(R.id.orderByArea);
        orderFilterList.setMaxHeight(popupHeight);

        // init category filter
        categoryFilterBtn = (FilterBtnView)view.findViewById(R.id.id_shoplist_filter_category);
        categoryFilterBtn.setText("全部品类");
        categoryFilterBtn.setOnClickListener(this);

        // init mall filter
        mallFilterBtn = (FilterBtnView)view.findViewById(R.id.id_shoplist_filter_mall);
        mallFilterBtn.setText("全部Mall");
        mallFilterBtn.setOnClickListener(this);

        // init order filter
        orderFilterBtn = (FilterBtnView)view.findViewById(R.id.id_shoplist_filter_orderby);
        orderFilterBtn.setOnClickListener(this);
        SortFilterAdapter orderAdapter = new SortFilterAdapter(getActivity(), this);
        orderFilterBtn.setText(orderAdapter.getSortName(sortType));
        // The sort panel has a single level, so its second callback is null.
        orderFilterList.setCallbacks(orderAdapter, null);
    }

    @Override
    protected void refreshData() {
        // initial
        pageIndex = 1;
        // With loadingMore false, onSuccess clears merchantList before adding the new page, so a
        // refresh or filter change replaces the list instead of appending to it.
        loadingMore = false;
        // Despite its name, isLastPageReached is what actually sends the shop request.
        isLastPageReached();

        TCAgent.onEvent(getActivity(), "UMALL店铺列表页","UMALL店铺列表页_上滑加载");

    }

    @Override
    protected void onLoadMoreResult(boolean lastPageReached) {
        // Past the last page nothing else happens. Otherwise the page that the base class has just
        // advanced to is requested behind a loading dialog.
        if(lastPageReached) {
            return;
        }
        showLoadingDialog();
        isLastPageReached();

        TCAgent.onEvent(getActivity(), "UMALL店铺列表页","UMALL店铺列表页_下拉刷新");

    }

    @Override
    protected void requestNextPage() {
        // The adapter gets the same merchantList again, and its size is reported to the base class
        // as the loaded count.
        merchantAdapter.setData(merchantList);
        onLoadFinished(merchantList.size());
    }

    private void isLastPageReached() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageNo", pageIndex);
        // Ten shops per page.
        params.put("pageSize", 10);
        params.put("cityId", cityId);
        params.put("sort", sortType);
        params.put("lng", MyApplication.getAppConfig().getLongitude());
        params.put("lat", MyApplication.getAppConfig().getLatitude());
        // mallId and categoryId are sent only when not -1: with mallId 5 and categoryId -1 the
        // request carries mallId=5 and no categoryId.
        if(mallId != -1) {
            params.put("mallId", mallId);
        }
        if(categoryId != -1) {
            params.put("categoryId", categoryId);
        }
        // The reply reaches onSuccess or onFailure of this fragment.
        ApiClient.fetchShopList(getActivity(), this, params);

        TCAgent.onEvent(getActivity(), "UMALL店铺列表页","UMALL店铺列表页_排序切换", params);
    }

    @Override
    public void onSuccess(ApiUrls.FormType action, Object data) {
        this.resetLoadingDialog();
        switch (action) {
            case API_UMALLSHOP_LIST_FORM:
                PageObjResponse res = (PageObjResponse)data;
                // Only a load-more reply keeps the shops already shown; any other reply starts
                // from an empty list.
                if(!loadingMore) {
                    merchantList.clear();
                }

                handleShopPage(res.getPage());
                break;
            default:
                break;
        }
        // Runs for every action, including a null page, so the adapter is refreshed and
        // onLoadFinished gets the current size each time.
        requestNextPage();
    }

    @Override
    public void onFailure(ApiUrls.FormType action, int errorCode, String error, Object data) {
        this.resetLoadingDialog();
        if(!isAdded()) {
            return;
        }
        // Reports the current shop count together with the error text to the base class.
        onDataResult(merchantList.size(), error);
    }

    private void handleShopPage(PageResult<MerchantBean> page) {
        if (page == null)
            return;

        // The server's page number and total page count replace the local ones; when page is null
        // nothing changes and nothing is appended.
        pageIndex = page.getPageNo();
        pageCount = page.getTotalPages();
        // data
        merchantList.addAll(page.getResult());
    }

    private void selectNearbyMall(List<MallInfoBean> mallBeans, MallInfoBean selectedMall) {
        // Acts only when no mall is preselected, meaning null or id -1; otherwise the list is left
        // as given.
        if(selectedMall == null || selectedMall.getId() == -1) {
            double myLatitude = MyApplication.getAppConfig().getLatitude();
            double myLongitude = MyApplication.getAppConfig().getLongitude();
            double latitude = 0;
            double longitude = 0;
            // 选中第一个在附近范围内的商城
            for(MallInfoBean item : mallBeans) {
                if(item.getLatitude() != null && item.getLongitude() != null) {
                    latitude = item.getLatitude();
                    longitude = item.getLongitude();
                } else {
                    continue;
                }
                LatLng mdd = new LatLng(myLatitude, myLongitude);
                LatLng mall = new LatLng(latitude, longitude);
                double nearyByDis = nearbyRadius;
                double distance = AMapUtils.calculateLineDistance(mdd, mall);
                // The first match in list order wins, not the closest: for malls at 1500 m, 800 m
                // and 300 m, the 800 m mall is flagged. Malls without coordinates are skipped, and
                // at most one mall gets selected.
                if(distance <= nearyByDis) {
                    item.setSelected(true);
                    break;
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is shifted by one before indexing merchantList, so list position 1 maps to
        // the first shop.
        MerchantBean merchant = merchantList.get(position - 1);
        Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
        intent.putExtra("shopid", (long)merchant.getId());
        getActivity().startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.id_shoplist_filter_category:
                onCategoryFilterClick();
                break;
            case R.id.id_shoplist_filter_mall:
                onMallFilterClick();
                break;
            case R.id.id_shoplist_filter_orderby:
                onOrderFilterClick();
                break;
            case R.id.iv_title_righticon_1:
                Intent intent = new Intent(context, SearchShopWebViewActivity.class);
                context.startActivity(intent);

                TCAgent.onEvent(getActivity(), "UMALL店铺列表页","UMALL店铺列表页_搜索");

                break;
            case R.id.transparentView:
                // Tapping the mask closes all three panels and brings the button arrows back in
                // line.
                categoryList.collapse(popupOffset);
                mallFilterList.collapse(popupOffset);
                orderFilterList.collapse(popupOffset);
                maskView.setVisibility(View.GONE);
                refreshFilterTexts();
                break;
        }
    }

    @Override
    public void onCategoriesLoaded(boolean success, List<CategoryBean> merchantCategoryList,
                                   CategoryBean selectedCategory) {
        // Helper replies can arrive after the fragment is detached; they are ignored then.
        if(!isAdded()) {
            return;
        }
        if(success) {
            CategoryFilterAdapter2 categoryFilterAdapter2 = new CategoryFilterAdapter2(getActivity(),this);
            CategoryFilterAdapter categoryFilterAdapter = new CategoryFilterAdapter(getActivity(),this);

            categoryFilterAdapter2.setData(null, merchantCategoryList);
            // The two-level category panel gets CategoryFilterAdapter2, fed with the loaded
            // categories, as its first callback and CategoryFilterAdapter as its second.
            categoryList.setCallbacks(categoryFilterAdapter2, categoryFilterAdapter);
            if(selectedCategory != null) {
                categoryFilterBtn.setText(selectedCategory.getCname());
            }
            if(selectedCategory != null) {
                titleBar.setTitle(selectedCategory.getCname());
            }
        }
    }

    @Override
    public void onMallInfoLoaded(boolean success, List<MallInfoBean> mallList, MallInfoBean nearestMall) {
        if(!isAdded()) {
            return;
        }
        if(success) {
            // Flags the nearby mall before the adapter is built, so that adapter sees the
            // selection.
            selectNearbyMall(mallList, nearestMall);

            MallFilterAdapter mallFilterAdapter = new MallFilterAdapter(getActivity(),this);
            mallFilterAdapter.setData(null, mallList);
            mallFilterList.setCallbacks(mallFilterAdapter, null);
            // The mall button shows the mall passed in by MallHelper, not the one flagged by
            // selectNearbyMall.
            mallFilterBtn.setText(nearestMall.getName());
        }
    }

    @Override
    public void onItemSelected(int selType, Object selItem) {
        // Every selection closes all panels and the mask first.
        mallFilterList.collapse(popupOffset);
        categoryList.collapse(popupOffset);
        orderFilterList.collapse(popupOffset);
        maskView.setVisibility(View.GONE);
        // apply the selected filter
        if(selType == 1) {
            // Type 1 is a category pick: it sets categoryId and relabels both the button and the
            // title.
            CategoryBean category = (CategoryBean)selItem;
            categoryId = category.getId();
            categoryFilterBtn.setText(category.getCname());
            titleBar.setTitle(category.getCname());
        } else if(selType == 3) {
            // Type 3 is a mall pick; type 4 below is a sort pick. Any other type only closes the
            // panels before the reload.
            MallInfoBean mall = (MallInfoBean)selItem;
            mallId = mall.getId();
            mallFilterBtn.setText(mall.getName());
        } else if(4 == selType) {
            SortFilterAdapter.SortOption option = (SortFilterAdapter.SortOption)selItem;
            sortType = option.value;
            orderFilterBtn.setText(option.name);
        }
        // re-request data with the parameters changed
        refreshData();
        // Runs after the panels are collapsed, so every button shows the collapsed state.
        refreshFilterTexts();
    }

    private void refreshFilterTexts() {
        // Each button's expanded look follows its own panel's actual state.
        categoryFilterBtn.setExpanded(categoryList.isExpanded());
        mallFilterBtn.setExpanded(mallFilterList.isExpanded());
        orderFilterBtn.setExpanded(orderFilterList.isExpanded());
    }

    private void onCategoryFilterClick() {
        // Closing the other two panels first keeps at most one panel open.
        mallFilterList.collapse(popupOffset);
        orderFilterList.collapse(popupOffset);
        if(categoryList.isExpanded()) {
            categoryList.collapse(popupOffset);
            maskView.setVisibility(View.GONE);
        } else {
            // The mask appears only when expandAndSelect returns true; otherwise the panel state
            // is left as that call set it.
            if(categoryList.expandAndSelect((long) popupOffset.intValue())) {
                maskView.setVisibility(View.VISIBLE);
            }
        }
        refreshFilterTexts();

        Map<String, Object> map = new HashMap<String, Object>();
        // Records the button text as it stands after the toggle.
        map.put("分类名", categoryFilterBtn.getText());
        TCAgent.onEvent(context, "微店", "UMALL店铺列表页_分类选择", map);
    }

    private void onMallFilterClick() {
        // Same toggle pattern as the category panel, applied to the mall panel.
        categoryList.collapse(popupOffset);
        orderFilterList.collapse(popupOffset);
        if(mallFilterList.isExpanded()) {
            mallFilterList.collapse(popupOffset);
            maskView.setVisibility(View.GONE);
        } else {
            if(mallFilterList.expandAndSelect((long) popupOffset.intValue())) {
                maskView.setVisibility(View.VISIBLE);
            }
        }
        refreshFilterTexts();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("分类名", mallFilterBtn.getText());
        TCAgent.onEvent(context, "微店", "UMALL店铺列表页_点击mall列表", map);
    }

    private void onOrderFilterClick() {
        // Same toggle pattern, applied to the sort panel.
        categoryList.collapse(popupOffset);
        mallFilterList.collapse(popupOffset);
        if(orderFilterList.isExpanded()) {
            orderFilterList.collapse(popupOffset);
            maskView.setVisibility(View.GONE);
        } else {
            if(orderFilterList.expandAndSelect((long) popupOffset.intValue())) {
                maskView.setVisibility(View.VISIBLE);
            }
        }
        refreshFilterTexts();

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("分类名", orderFilterBtn.getText());
        TCAgent.onEvent(context, "微店", "微店_楼层选择(楼层名)", map);
    }
}
