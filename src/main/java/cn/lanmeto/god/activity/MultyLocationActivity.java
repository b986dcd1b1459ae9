/*
 * Lets the user pick a work or life location on a 2D map and save it to the profile. initData
 * reads the saved area and coordinates for the chosen kind from the session. Each location fix
 * from LocationHelper feeds the map's own-location layer, and the first one either moves the
 * camera to the saved point or searches around the fix. Releasing a single-finger touch, pressing
 * back-to-start, or the map loading with a saved area puts a placeholder item for a point at the
 * head of the POI list and starts a nearby search, whose results arrive in onSearchResult. Tapping
 * a list group selects it and pans the map there. The save button sends the selected item to the
 * server, and the session is updated and the screen closed only in onSuccess.
 */
package cn.lanmeto.god.activity;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.app.UserSession;
import cn.lanmeto.god.bean.PersonalInfoBean;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.map.LocationLayout;
import cn.lanmeto.god.map.PoiListAdapter;
import cn.lanmeto.god.map.PoiSearchHelper;
import cn.lanmeto.god.map.PoiSearchTask;
import cn.lanmeto.god.map.SearchInputHelper;
import cn.lanmeto.god.map.SearchResultListener;
import cn.lanmeto.god.map.SearchType;
import cn.lanmeto.god.utils.MetaDataUtils;
import cn.lanmeto.god.utils.EmptyViews;
import cn.lanmeto.god.utils.LocationHelper;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.melnodex.utils.ShowMessage;
import com.melnodex.widget.ProgressBarView;
import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;
import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase.Mode;
import com.melnodex.widget.pulltorefresh.library.PullToRefreshExpandableListView2;
import com.tencent.map.geolocation.TencentLocation;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class MultyLocationActivity extends BaseActivity implements LocationSource,
        AMap.OnMarkerClickListener, AMap.OnMapLoadedListener, AMap.OnMapTouchListener, View.OnClickListener,
        PoiSearchHelper.PoiSearchListener, PullToRefreshBase.OnRefreshListener2, SearchResultListener, LocationHelper.LocationCallback, ApiCallback {

    /**
     * Taken from each successful location fix.
     */
    public String cityName = "";
    /**
     * Address of the latest fix, used as the label of placeholder items placed at the fix point by
     * moveToInitialPosition and backToStart.
     */
    public String address = "";
    /**
     * Replaced in initData by the intent's "type" extra. Some branches compare against "work" and
     * others against "life", so any other value takes the else branch of each.
     */
    public String type = "lifecircle";
    /**
     * True only while the latest location result succeeded. Map-touch searches in onTouch run only
     * when it is set.
     */
    public boolean located = false;
    protected PullToRefreshExpandableListView2 pullToRefreshList;
    public PoiListAdapter poiAdapter;
    SearchInputHelper searchInputHelper;
    PoiSearchHelper poiSearchHelper;
    TextView saveButton;
    UserSession userProfile;
    private AMap aMap;
    private MapView mapView;
    private OnLocationChangedListener locationListener;
    private Context context;
    private LocationHelper locationHelper;
    /**
     * Parsed in initData from the session. It stays null if parsing throws.
     */
    private LatLng savedLatLng;
    private String savedArea;
    /**
     * Starting point before any fix. Each successful fix replaces it, and backToStart returns the
     * camera here.
     */
    private LatLng defaultLatLng = new LatLng(36.061, 103.834);
    /**
     * Cleared after the first successful fix, so moveToInitialPosition runs once per activity
     * instance.
     */
    private boolean firstLocate = true;
    private UiSettings uiSettings;
    private ImageView backToStartButton;
    private AutoCompleteTextView keywordInput;
    private ExpandableListView expandableListView;
    private ProgressBarView progressBarView;
    private TextView emptyDataText;
    private ImageView markerImage;
    private LocationLayout mapContainer;
    /**
     * Bit flags built up during one gesture: 1 marks a second pointer and 2 marks movement.
     * onTouch reads them on ACTION_UP.
     */
    int touchState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_multy_location);
        // initData must run before initTitleBar, which reads type for the title. initList creates
        // poiAdapter and progressBarView, which the location and search callbacks use later.
        initData();
        initTitleBar();
        initMapView(savedInstanceState);
        initList();
    }


    /**
     * Loads savedArea and savedLatLng for "work", or for any other type from the life fields.
     */
    private void initData() {
        String type = getIntent().getStringExtra("type");
        this.type = type;
        userProfile = MyApplication.getSession();
        if ("work".equals(type)) {
            savedArea = userProfile.getWorkArea();
            try {
                String workLat = userProfile.getWorkLat();
                String workLon = userProfile.getWorkLon();
                // An empty coordinate becomes "0", so parseDouble yields 0.0 instead of throwing.
                // Missing values give the point (0, 0).
                if (TextUtils.isEmpty(workLat)) {
                    workLat = "0";
                }
                if (TextUtils.isEmpty(workLon)) {
                    workLon = "0";
                }
                savedLatLng = new LatLng(Double.parseDouble(workLat), Double.parseDouble(workLon));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            savedArea = userProfile.getLifeArea();
            String lifeLat = userProfile.getLifeLat();
            String lifeLon = userProfile.getLifeLon();
            if (TextUtils.isEmpty(lifeLat)) {
                lifeLat = "0";
            }
            if (TextUtils.isEmpty(lifeLon)) {
                lifeLon = "0";
            }
            try {
                savedLatLng = new LatLng(Double.parseDouble(lifeLat), Double.parseDouble(lifeLon));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Current centre of the map, which is where the fixed marker image sits.
     */
    private LatLng getCameraTarget() {
        LatLng latLng = aMap.getCameraPosition().target;
        return latLng;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_icon_back_title_bar: {
                finish();
                break;
            }
            case R.id.iv_backtostart: {
                backToStart();
                break;
            }
            case R.id.tv_title_righttext_1: {

                // Nothing is sent unless the adapter has a selected item. Otherwise the user gets
                // a toast and stays on the screen.
                PoiItem poiItem = poiAdapter.getSelectedPoi();
                if (poiItem != null) {
                    PersonalInfoBean personalInfoBean = MetaDataUtils.getPersonalInfoBean();
                    if ("life".equals(type)) {
                        String title = poiItem.getTitle();
                        // The placeholder item is recognised by its title. Its area label comes
                        // from its ad name, which holds an address, and real POIs use their own
                        // title.
                        if ("位置".equals(title)) {
                            personalInfoBean.lifeArea = poiItem.getAdName();
                        } else {
                            personalInfoBean.lifeArea = poiItem.getTitle();
                        }

                        LatLonPoint latLonPoint = poiItem.getLatLonPoint();
                        // String concatenation formats the double directly, e.g. 36.061 becomes
                        // "36.061".
                        personalInfoBean.lifeLat = "" + latLonPoint.getLatitude();
                        personalInfoBean.lifeLon = "" + latLonPoint.getLongitude();
                    } else {
                        String title = poiItem.getTitle();
                        if ("位置".equals(title)) {
                            personalInfoBean.workArea = poiItem.getAdName();
                        } else {
                            personalInfoBean.workArea = poiItem.getTitle();
                        }
                        LatLonPoint latLonPoint = poiItem.getLatLonPoint();
                        personalInfoBean.workLat = "" + latLonPoint.getLatitude();
                        personalInfoBean.workLon = "" + latLonPoint.getLongitude();
                    }
                    // The dialog is dismissed in onSuccess or onFailure. The profile itself
                    // changes only in saveUserLocation, after the server accepts the save.
                    showLoadingDialog();
                    // This activity is passed as both context and callback, so the reply lands in
                    // onSuccess or onFailure.
                    ApiClient.savePersonalInfoForm(this, this, personalInfoBean);
                } else {
                    ShowMessage.showToast(this, "沒有获得当前位置");
                }
                break;
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Requests the next page of results. They come back through onSearchResult as
        // NEXTPAGE_SEARCH, which ends the pull-up animation.
        PoiSearchTask poiAsyncTask = new PoiSearchTask(this, SearchType.NEXTPAGE_SEARCH, this);
        poiAsyncTask.searchNextPage();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves marker clicks to the map's default handling.
        return false;
    }

    @Override
    public void onMapLoaded() {
        // 地图加载完成后,搜索用户已保存位置的周边
        moveCamera(CameraUpdateFactory.zoomTo(17), null, true);
        if ("life".equals(type)) {
            String lifeArea = userProfile.getLifeArea();
            String lifeLat = userProfile.getLifeLat();
            String lifeLng = userProfile.getLifeLon();

            // A search starts only when the saved area is non-empty. Its placeholder is labelled
            // with that area.
            if (lifeArea != null && !"".equals(lifeArea)) {
                searchAround(new LatLng(Double.parseDouble(lifeLat), Double.parseDouble(lifeLng)), lifeArea);
            }
        } else {
            String workArea = userProfile.getWorkArea();
            String workLat = userProfile.getWorkLat();
            String workLng = userProfile.getWorkLon();
            if (workArea != null && !"".equals(workArea)) {
                searchAround(new LatLng(Double.parseDouble(workLat), Double.parseDouble(workLng)), workArea);
            }
        }
    }

    private void moveToInitialPosition() {
        //首次定位成功时,移动到用户上次选择的位置,如果没有保存过位置,则搜索当前位置的周边
        if (savedArea != null && !"".equals(savedArea)) {
            // Jumps without animation. This branch starts no search and adds no list item.
            moveCamera(CameraUpdateFactory.changeLatLng(savedLatLng), null, false);
        } else {
            // With nothing saved, a placeholder at the fresh fix is labelled with the fix address
            // before searching around it.
            PoiItem poiItem = new PoiItem("", new LatLonPoint(defaultLatLng.latitude, defaultLatLng.longitude), "位置", "");
            poiItem.setAdName(address);
            poiAdapter.addPoi(poiItem);
            new PoiSearchTask(this, SearchType.TOUCH_ARROUNDSEARCH, this).searchAround(defaultLatLng);
        }
    }

    /**
     * Clears nothing, so the placeholder is appended after any items already in the adapter.
     */
    private void searchAround(LatLng latLng, String area) {
        PoiItem poiItem = new PoiItem("", new LatLonPoint(latLng.latitude, latLng.longitude), "位置", "");
        poiItem.setAdName(area);
        poiAdapter.addPoi(poiItem);
        new PoiSearchTask(this, SearchType.TOUCH_ARROUNDSEARCH, this).searchAround(latLng);
    }

    private void initMapView(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.map);
        // MapView must receive the activity lifecycle calls. This one gets the saved state, and
        // the others are forwarded in onResume, onPause, onSaveInstanceState and onDestroy.
        mapView.onCreate(savedInstanceState);
        poiSearchHelper = new PoiSearchHelper(this);
        poiSearchHelper.setPoiSearchListener(this);

        // The map object and its settings are set up only once.
        if (aMap == null) {
            aMap = mapView.getMap();
            initLocationStyle();
            initUiSettings();
        }
        markerImage = (ImageView) findViewById(R.id.iv_marker);
        // mapContainer is assigned a few lines below. The listener reads it only when the image is
        // tapped.
        markerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapContainer.animateMarker();
            }
        });
        mapContainer = (LocationLayout) findViewById(R.id.map_container);
        backToStartButton = (ImageView) findViewById(R.id.iv_backtostart);
        // Touch, load and marker callbacks all come back to this activity.
        aMap.setOnMapTouchListener(this);
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMarkerClickListener(this);
        keywordInput = (AutoCompleteTextView) findViewById(R.id.et_search_keyword);

        backToStartButton.setOnClickListener(this);
    }

    private void initUiSettings() {
        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setLogoPosition(2);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    /**
     * Registering this activity as the location source makes the map call activate and deactivate.
     * The style draws the own-location icon with a black-edged, translucent blue accuracy circle.
     */
    private void initLocationStyle() {
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.circle_point));
        // 设置圆形的边框颜色
        myLocationStyle.strokeColor(Color.BLACK);
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        // 设置圆形的边框粗细
        myLocationStyle.strokeWidth(1.0f);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位,false表示隐藏定位层并不可触发定位
    }

    @Override
    public void onResult(LocationHelper.LocationStatus result, TencentLocation amapLocation, String msg) {
        if (result == LocationHelper.LocationStatus.SUCCESS) {
            // The map's listener takes an Android Location, so the Tencent fix is copied into one.
            // Only latitude and longitude are carried over.
            Location fix = new Location("tencent");
            fix.setLatitude(amapLocation.getLatitude());
            fix.setLongitude(amapLocation.getLongitude());
            locationListener.onLocationChanged(fix);
            defaultLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            cityName = amapLocation.getCity();
            address = amapLocation.getAddress();
            // Undoes what onLocationFailed hid and re-enables pull-up paging.
            saveButton.setVisibility(View.VISIBLE);
            backToStartButton.setVisibility(View.VISIBLE);
            pullToRefreshList.setMode(Mode.PULL_FROM_END);
            located = true;
            // Only the first success positions the camera or starts a search. Later fixes just
            // update the location layer, defaultLatLng and address.
            if (firstLocate) {
                moveToInitialPosition();
                firstLocate = false;
            }
        } else {
            located = false;
            onLocationFailed();
        }
    }

    /**
     * Hides save and back-to-start and turns paging off, so nothing can be saved without a fix.
     */
    private void onLocationFailed() {
        saveButton.setVisibility(View.GONE);
        backToStartButton.setVisibility(View.GONE);

        pullToRefreshList.setMode(Mode.DISABLED);
        // With a saved area the camera still shows the saved point. Otherwise the progress view
        // shows a location-failed message.
        if (savedArea != null && !"".equals(savedArea)) {
            moveCamera(CameraUpdateFactory.newLatLng(savedLatLng), null, false);
        } else {
            progressBarView.startLoading("定位失败");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page start and end are paired across onResume and onPause under the same page
        // name.
        TCAgent.onPageStart(this, "工作圈/生活圈");

        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        TCAgent.onPageEnd(this, "工作圈/生活圈");
        mapView.onPause();
        // Stops location updates while the screen is paused.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears map overlays before destroying the view, then stops any location request still
        // running.
        if (aMap != null) {
            aMap.clear();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (locationHelper != null) {
            locationHelper.stopLocation();
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        locationListener = listener;
        if (locationHelper == null) {
            locationHelper = new LocationHelper(context);
        }
        locationHelper.requestLocation(this);
    }

    @Override
    public void deactivate() {
        // Dropping the listener means the map no longer receives fixes until activate is called
        // again.
        locationListener = null;
        locationHelper.stopLocation();
    }

    private void initList() {

        pullToRefreshList = (PullToRefreshExpandableListView2) findViewById(R.id.ptr_common_list);
        pullToRefreshList.setShowBoottomFreshView(true);
        // Only pull-up from the end is enabled, and it drives paging through onPullUpToRefresh.
        pullToRefreshList.setMode(Mode.PULL_FROM_END);
        pullToRefreshList.setOnRefreshListener(this);

        expandableListView = pullToRefreshList.getRefreshableView();
        expandableListView.setGroupIndicator(null);
        poiAdapter = new PoiListAdapter(this, true);
        expandableListView.setAdapter(poiAdapter);
        progressBarView = (ProgressBarView) findViewById(R.id.progressBarView);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Marks the tapped group as selected, so the save button and saveUserLocation use
                // it, then pans there with animation.
                PoiItem poiItem = (PoiItem) poiAdapter.getGroup(groupPosition);
                poiAdapter.selectedPosition = groupPosition;
                poiAdapter.notifyDataSetChanged();
                LatLonPoint latLonPoint = poiItem.getLatLonPoint();
                moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude())), null, true);
                // Returning true consumes the click, so groups never expand or collapse.
                return true;
            }
        });

        // Shown by the list whenever the adapter has no groups.
        expandableListView.setEmptyView(EmptyViews.createEmptyView(this));
        emptyDataText = (TextView) pullToRefreshList.getRefreshableView().getEmptyView().findViewById(R.id.emptyDataText);
        emptyDataText.setText("亲,还没有数据哦！");

        searchInputHelper = new SearchInputHelper(this);
    }

    private void initTitleBar() {
        findViewById(R.id.iv_icon_back_title_bar).setOnClickListener(this);
        TextView tv = (TextView) findViewById(R.id.tv_title_title_bar);
        if ("work".equals(type)) {
            tv.setText("工作圈");
        } else {
            tv.setText("生活圈");
        }
        saveButton = (TextView) findViewById(R.id.tv_title_righttext_1);
        saveButton.setText("保存");
        // Visible from the start, and hidden later only if location fails.
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(this);
    }

    /**
     * Animated moves take 1000 ms and report to the callback. Immediate moves ignore the callback.
     */
    public void moveCamera(CameraUpdate update, AMap.CancelableCallback callback, boolean animated) {
        if (animated) {
            aMap.animateCamera(update, 1000, callback);
        } else {
            aMap.moveCamera(update);
        }
    }

    /**
     * Returns true for 30 metres or more. For example, 45 m gives true and 10 m gives false.
     */
    private boolean isFarAway(LatLng firstPoint, LatLng secondPoint) {
        return !(AMapUtils.calculateLineDistance(firstPoint, secondPoint) < 30);
    }

    private void backToStart() {
        //距离初始位置不少于30米时用动画移动,否则直接移动
        if (isFarAway(defaultLatLng, getCameraTarget())) {
            moveCamera(CameraUpdateFactory.changeLatLng(defaultLatLng), null, true);
        } else {
            moveCamera(CameraUpdateFactory.changeLatLng(defaultLatLng), null, false);
        }
        // The list is rebuilt from scratch: a placeholder at the fix labelled with the fix
        // address, followed by nearby results.
        poiAdapter.clearPois();
        PoiItem poiItem = new PoiItem("", new LatLonPoint(defaultLatLng.latitude, defaultLatLng.longitude), "位置", "");
        poiItem.setAdName(address);

        poiAdapter.addPoi(poiItem);
        new PoiSearchTask(this, SearchType.TOUCH_ARROUNDSEARCH, this).searchAround(defaultLatLng);

    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Masking drops the pointer-index bits, so ACTION_POINTER_DOWN matches for any extra
        // finger.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger overwrites the flags with 1. Any later move makes them 3.
                touchState = 1;
                break;
            case MotionEvent.ACTION_DOWN:
                touchState = 0;
                break;
            case MotionEvent.ACTION_UP:
                // Only taps (0) and single-finger drags (2) trigger a search. For example, DOWN→0,
                // MOVE→2, UP fires, while a pinch goes 0→1→3 and does not.
                if (touchState != 1 && touchState != 3) {
                    mapContainer.animateMarker();
                    if (located) {
                        showLoading();
                        // Index 0 is the placeholder added below, so it becomes the default
                        // selection.
                        poiAdapter.selectedPosition = 0;

                        poiAdapter.clearPois();
                        LatLng latLng = getCameraTarget();
                        LatLonPoint lat = new LatLonPoint(latLng.latitude, latLng.longitude);
                        PoiItem poiItem = new PoiItem("", lat, "位置", "");
                        poiAdapter.addPoi(poiItem);
                        // Reverse-geocodes the centre. onAddressResolved later writes the result
                        // into item 0, so the placeholder must stay first.
                        poiSearchHelper.searchAddress(lat);

                        // Runs in parallel with the address lookup. Its results arrive in
                        // onSearchResult as TOUCH_ARROUNDSEARCH.
                        new PoiSearchTask(this, SearchType.TOUCH_ARROUNDSEARCH, this).searchAround(latLng);
                    }
                }
                touchState = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                touchState |= 2;
                break;

            default:
                break;
        }
    }

    @Override
    public void onSearchResult(List<PoiItem> poiItems, SearchType searchType, int code) {
        // The loading view is cleared for every search type, including types that the switch
        // ignores.
        hideLoading();
        switch (searchType) {
            case TOUCH_ARROUNDSEARCH:
                // Nearby results are handed to the adapter's around-list method rather than
                // appended.
                poiAdapter.showAroundPois(poiItems);
                break;
            case NEXTPAGE_SEARCH:
                //滑动的分页搜索的结果
                pullToRefreshList.onRefreshComplete();
                poiAdapter.appendPois(poiItems);
                break;
            case SEARH_BY_ANOTHER_LISTVIEW:
                poiAdapter.appendPois(poiItems);
                break;
            default:
                break;


        }

    }

    @Override
    public void onSearchError(SearchType searchType, int code) {
        // Every error shows the empty-data message, whatever the search type.
        progressBarView.loadEmpty("亲,没有数据");
        switch (searchType) {
            case TOUCH_ARROUNDSEARCH:
                break;
            case NEXTPAGE_SEARCH:
                // Paging errors must also end the pull-up animation, or the footer keeps spinning.
                pullToRefreshList.onRefreshComplete();
                break;
            case SEARH_BY_ANOTHER_LISTVIEW:
                break;
            default:
                break;


        }
    }


    private void showLoading() {
        progressBarView.startLoading("数据加载中...");
    }

    private void hideLoading() {
        progressBarView.loadSuccess();
    }

    @Override
    public void onAddressResolved(String address) {
        // Relies on group 0 being the placeholder added in onTouch. It does nothing if the list
        // has no item there.
        PoiItem poiItem = (PoiItem) poiAdapter.getGroup(0);
        if (poiItem != null) {
            poiItem.setAdName(address);
            poiAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onSuccess(ApiUrls.FormType method, Object obj) {
        // Closes the dialog opened before the save request.
        dismissProgressDialog();
        switch (method) {
            case API_SP_SAVE_PERSONAL_INFO_FORM:
                // Only the personal-info save is handled. Other form types are ignored.
                PageObjResponse<Object, Integer> resp = (PageObjResponse<Object, Integer>) obj;
                saveUserLocation(resp);
                break;


        }
    }

    @Override
    public void onFailure(ApiUrls.FormType method, int code, String err, Object obj) {
        dismissProgressDialog();
        switch (method) {
            case API_SP_SAVE_PERSONAL_INFO_FORM:
                // On failure the screen stays open and the session is left unchanged, so the user
                // can retry.
                ShowMessage.ShowToast(this, err);
                break;

        }
    }

    /**
     * Copies the selected item into the session with the same title rule used when the request was
     * built. The branch here tests for "work", while onClick tested for "life".
     */
    private void saveUserLocation(PageObjResponse<Object, Integer> resp) {
        ShowMessage.showToast(this, "保存成功");
        UserSession userInfo = MyApplication.getSession();
        PoiItem poiItem = poiAdapter.getSelectedPoi();
        if (poiItem != null) {
            LatLonPoint latLonPoint = poiItem.getLatLonPoint();
            String title = poiItem.getTitle();

            if ("work".equals(type)) {
                if ("位置".equals(title)) {
                    userInfo.setWorkArea(poiItem.getAdName());
                } else {
                    userInfo.setWorkArea(poiItem.getTitle());
                }
                userInfo.setWorkLat("" + latLonPoint.getLatitude());
                userInfo.setWorkLon("" + latLonPoint.getLongitude());
            } else {
                if ("位置".equals(title)) {
                    userInfo.setLifeArea(poiItem.getAdName());
                } else {
                    userInfo.setLifeArea(poiItem.getTitle());
                }
                userInfo.setLifeLat("" + latLonPoint.getLatitude());
                userInfo.setLifeLon("" + latLonPoint.getLongitude());
            }
        } else {
            ShowMessage.showToast(this, "沒有获得当前位置");
        }
        // The screen closes after any successful save, even when no item is selected.
        finish();

    }
}
