/*
 * Lets the user pick a city from a server-supplied list of online cities or from the device's
 * current location, then passes the choice on. onCreate reads the launch flag, builds the title
 * bar and grid, calls checkPermissions (getEndpoints supplies the location permission set) and
 * starts the city-list request. ApiClient replies arrive through onSuccess and onFailure, and
 * LocationHelper replies through onResult. Every choice ends in selectCity, which either returns
 * the city to the caller or stores it in the session and opens HomeSelectMallActivity. The click
 * handler and these callbacks share two fields: canRefresh, and the located city.
 */
package cn.lanmeto.god.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.adapter.CityListAdapter;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.CityOnlineBean;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.utils.LocationHelper;
import cn.lanmeto.god.utils.PermissionHelper;
import cn.lanmeto.god.utils.StringUtils2;

import com.melnodex.core.InitViews;
import com.melnodex.utils.ShowMessage;
import com.tencent.map.geolocation.TencentLocation;

import java.util.List;

public class HomeSelectCityActivity1 extends BaseCheckPermissionsActivity implements View.OnClickListener, ApiCallback, LocationHelper.LocationCallback,InitViews {

    /**
     * Holds this activity; used as the Context for ApiClient calls and toasts.
     */
    private Context context;

    // UI Views
    private TextView currentCityView;
    private LinearLayout locationCityLayout;
    private TextView locationCityNameView;
    private ImageView locationCityIconView;
    private RecyclerView cityRecyclerView;

    // Data
    private List<CityOnlineBean> cityList;
    private CityListAdapter cityAdapter;

    private LocationHelper locationHelper;
    private Double latitude;  // 纬度
    private Double longitude; // 经度
    /**
     * Set only by a successful location fix. While it is null or empty, tapping the location row
     * does nothing.
     */
    private String city;      // 城市名称
    /**
     * Cleared when the refresh button starts a reload, and set again when the city-list request
     * succeeds or fails. Extra taps on refresh are therefore ignored while a reload is pending.
     */
    private boolean canRefresh = true;

    /**
     * True when HomeSelectMallActivity opened this page from its city row. It decides the initial
     * current-city text and where selectCity sends the chosen city.
     */
    private boolean fromMallList = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_select_city1);
        context = this;

        // 读取Intent参数
        readIntentExtras();

        // 初始化
        initTitleBar();
        // readIntentExtras must run before this, because initViews reads fromMallList to label the
        // current city.
        initViews();
        // The helper must exist before checkPermissions runs, because onBegin and onEnd both call
        // locationHelper.requestLocation.
        initLocationHelper();

        // 权限检查
        checkPermissions(true);

        // 加载城市数据
        loadOnlineCities();
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromMallList = bundle.getBoolean("intent_is_from_mall_list", false);
        }
    }

    private void loadOnlineCities() {
        // The dialog is dismissed in onSuccess or onFailure, whichever the
        // API_GET_ONLINE_CITY_INFO_FORM request ends in.
        showLoadingDialog();
        ApiClient.getOnlineCities(context, this);
    }

    private void initLocationHelper() {
        locationHelper = new LocationHelper(this);
    }

    /**
     * 初始化视图组件
     */
    private void initViews() {
        locationCityLayout = (LinearLayout) findViewById(R.id.location_city_ll);
        currentCityView = (TextView) findViewById(R.id.current_selected_city);
        locationCityNameView = (TextView) findViewById(R.id.location_city_name);
        locationCityIconView = (ImageView) findViewById(R.id.location_city_icon);
        cityRecyclerView = (RecyclerView) findViewById(R.id.hot_city_list);

        // Without the flag, the session city is not shown: a fresh pick starts from "无".
        if (fromMallList) {
            currentCityView.setText("当前城市: " + MyApplication.getSession().getCityName());
        } else {
            currentCityView.setText("当前城市: 无");
        }

        locationCityLayout.setOnClickListener(this);

        cityAdapter = new CityListAdapter(this);
        cityAdapter.setOnCityClickListener(new CityListAdapter.CityClickListener() {
            @Override
            public void onCityClick(int position) {
                // Ignores taps before any list has loaded. The position is used directly as an
                // index into cityList, the same list handed to the adapter.
                if (cityList != null && cityList.size() > 0) {
                    String cityName = cityList.get(position).fullName;
                    long cityId = cityList.get(position).id;
                    selectCity(cityName, cityId);
                }
            }
        });

        // Three vertical columns of city names.
        cityRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        cityRecyclerView.setAdapter(cityAdapter);
    }

    private void initTitleBar() {
        RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);

        ImageView ivBack = (ImageView) titleBar.findViewById(R.id.iv_icon_back_title_bar);
        TextView tvTitle = (TextView) titleBar.findViewById(R.id.tv_title_title_bar);
        tvTitle.setText("定位城市");

        TextView tvRightText = (TextView) titleBar.findViewById(R.id.tv_title_righttext_1);
        tvRightText.setText("刷新");
        tvRightText.setVisibility(View.VISIBLE);

        ivBack.setOnClickListener(this);
        tvRightText.setOnClickListener(this);
    }

    /**
     * Stores the list, pushes it to the adapter and re-enables refresh. If the reply holds a null
     * list, the adapter keeps whatever it showed before.
     */
    private void onCityListLoaded(PageObjResponse<Object, List<CityOnlineBean>> apiResponse) {
        cityList = apiResponse.getBusinessObj();
        refreshCityAdapter();
        canRefresh = true;
    }

    private void refreshCityAdapter() {
        if (cityList != null) {
            cityAdapter.setData(cityList);
        }
    }

    /**
     * Reply to checkCityOnline. A null business object gives a toast and no selection. Otherwise
     * the server's fullName and id are used, not the raw located name.
     */
    private void onCityCheckLoaded(PageObjResponse<Object, CityOnlineBean> apiResponse) {
        CityOnlineBean city = apiResponse.getBusinessObj();
        if (city == null) {
            ShowMessage.ShowToast(context, "无法返回城市信息");
        } else {
            selectCity(city.fullName, city.id);
        }
    }

    /**
     * The bundle keys selectedCityName and selectedCityId are the ones
     * HomeSelectMallActivity.onActivityResult reads back when fromMallList is true.
     */
    private void selectCity(String cityName, long cityId) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("selectedCityName", cityName);
        bundle.putLong("selectedCityId", cityId);
        intent.putExtras(bundle);

        if (fromMallList) {
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // HomeSelectMallActivity reads the city name and id from the session in initCityInfo,
            // so both must be written before startActivity.
            MyApplication.getSession().setCityName(cityName);
            MyApplication.getSession().setCityId(cityId);
            intent.setClass(context, HomeSelectMallActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void checkCityOnline(String cityName) {
        showLoadingDialog();
        ApiClient.checkCityOnline(context, this, cityName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_icon_back_title_bar:
                finish();
                break;
            case R.id.tv_title_righttext_1:
                // Only one refresh at a time; the flag comes back in onCityListLoaded or in
                // onFailure.
                if (canRefresh) {
                    canRefresh = false;
                    loadOnlineCities();
                }
                break;
            case R.id.location_city_ll:
                // city is filled only by onLocationReceived, so the tap is ignored until a fix
                // arrives.
                if (!StringUtils2.isEmpty(city)) {
                    showLoadingDialog();
                    checkCityOnline(city);
                }
                break;
        }
    }

    @Override
    public String[] getEndpoints() {
        return PermissionHelper.LOCATION_PERMISSIONS;
    }

    @Override
    public void onBegin() {
        // Starts a location fix; the answer comes back through onResult.
        locationHelper.requestLocation(this);
    }

    @Override
    public void onEnd() {
        // Also starts a location fix, then shows the permission dialog.
        locationHelper.requestLocation(this);
        showPermissionDialog();
    }

    @Override
    public void onSuccess(ApiUrls.FormType action, Object result) {
        // Dismissed first, for every action, so the dialog never stays up after a reply.
        dismissProgressDialog();
        switch (action) {
            case API_GET_ONLINE_CITY_INFO_FORM:
                onCityListLoaded((PageObjResponse) result);
                break;

            case API_GET_CITY_IS_ONLINE_FORM:
                onCityCheckLoaded((PageObjResponse) result);
                break;
        }
    }

    @Override
    public void onFailure(ApiUrls.FormType action, int errorCode, String errorMessage, Object tag) {
        dismissProgressDialog();
        switch (action) {
            case API_GET_ONLINE_CITY_INFO_FORM:
                ShowMessage.ShowToast(context, errorMessage);
                // Re-enables refresh so the user can retry after a failed list load.
                canRefresh = true;
                break;
            case API_GET_CITY_IS_ONLINE_FORM:
                ShowMessage.ShowToast(context, errorMessage);
                break;
        }
    }

    /**
     * Keeps the coordinates and city name, and saves the city name as app-config extra info. It
     * then shows the name and makes the row tappable so it can feed checkCityOnline.
     */
    private void onLocationReceived(TencentLocation location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        city = location.getCity();
        String cityCode = location.getCityCode();

        // 保存位置信息
        MyApplication.getAppConfig().setExtraInfo(city);

        locationCityNameView.setText(city);
        locationCityLayout.setClickable(true);
    }

    /**
     * Replaces the name with a failure text, hides the icon and disables the row so no empty city
     * can be checked.
     */
    private void showLocationFailed() {
        locationCityNameView.setText("定位失败");
        locationCityIconView.setVisibility(View.GONE);
        locationCityLayout.setClickable(false);
    }

    @Override
    public void onResult(LocationHelper.LocationStatus result, TencentLocation location, String reason) {
        // Any status other than SUCCESS is treated as a failure; the reason text is not shown.
        if (result == LocationHelper.LocationStatus.SUCCESS) {
            onLocationReceived(location);
        } else {
            showLocationFailed();
        }
    }


    @Override
    public void getViews() {

    }

    @Override
    public void setListeners() {

    }

    @Override
    public void setViews() {

    }
}
