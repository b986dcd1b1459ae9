package cn.lanmeto.god.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.adapter.CityListAdapter;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.bean.CityOnlineBean;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.utils.EventConstants;
import cn.lanmeto.god.utils.LocationHelper;
import cn.lanmeto.god.utils.PermissionHelper;
import cn.lanmeto.god.utils.StringUtils2;

import com.melnodex.core.InitViews;
import com.melnodex.utils.ShowMessage;
import com.tencent.map.geolocation.TencentLocation;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * Lists the cities that are online and locates the user. Choosing a listed city, or the located
 * one once confirmed online, saves its id and name, posts CITY_CHANGED and leaves.
 */
public class HomeSelectCityActivity extends BaseCheckPermissionsActivity implements View.OnClickListener, ApiCallback, LocationHelper.LocationListener, InitViews {

    private Context context;

    private TextView cityLocationView;
    private ListView listView;

    private List<CityOnlineBean> cityList;
    private CityListAdapter<CityOnlineBean> cityAdapter;

    private Double latitude;
    private Double longitude;
    private String city;

    /**
     * Although it starts as true, readFromHomeFlag overwrites it, and a missing extra gives false.
     */
    private boolean isFromHome = true;//是否从首页进入

    private LocationHelper locationHelper;
    /**
     * Cleared when refresh is tapped and set again only when the city list call succeeds or fails,
     * so only one refresh request runs at a time.
     */
    private boolean canRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_select_city);
        readFromHomeFlag();
        getViews();
        setViews();
        setListeners();
        initLocationHelper();
        checkPermissions(true);
        // Loads the online city list whatever the permission outcome. Location is started from the
        // permission callbacks.
        requestLocation();
    }

    private void readFromHomeFlag() {
        isFromHome = getIntent().getBooleanExtra("isFromHome", false);
    }

    @Override
    public void getViews() {
        cityLocationView = (TextView) findViewById(R.id.tv_city_location);
        listView = (ListView) findViewById(R.id.listview);
        cityAdapter = new CityListAdapter<>(context);
        listView.setAdapter(cityAdapter);
    }

    @Override
    public void setViews() {
        initTitleBar();
    }

    private void initTitleBar() {
        RelativeLayout rlTitleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        ImageView backImage = (ImageView) rlTitleBar.findViewById(R.id.iv_icon_back_title_bar);
        TextView mallName = (TextView) rlTitleBar.findViewById(R.id.tv_title_title_bar);
        mallName.setText("定位城市");
        TextView refresh = (TextView) rlTitleBar.findViewById(R.id.tv_title_righttext_1);
        refresh.setText("刷新");
        refresh.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(this);
        refresh.setOnClickListener(this);
    }

    @Override
    public void setListeners() {
        cityLocationView.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The name is saved before the id, and both are saved before CITY_CHANGED is
                // posted, so subscribers reading the user config see the new city.
                CityOnlineBean item = (CityOnlineBean) parent.getAdapter().getItem(position);
                long cityId = item.id;
                String cityName = item.fullName;
                MyApplication.getSession()
                        .setCityName(cityName);
                MyApplication.getSession()
                        .setCityId(cityId);
                // 通知城市已更改
                EventBus.getDefault().post(EventConstants.EventNames.CITY_CHANGED);
                exitSelection();

                HashMap<String, String> locationMap = new HashMap<>();
                locationMap.put("城市名", cityName);
                TCAgent.onEvent(context, "选择城市页", "选择城市页_列表城市选择(城市名)", locationMap);
            }

        });
    }

    /**
     * Fetches the list of online cities, not the device location.
     */
    private void requestLocation() {
        ApiClient.getOnlineCities(context, this);
    }

    /**
     * 校验城市是否开通
     *
     * @param cityName 被定位的城市名
     */
    private void locateCity(String cityName) {
        showLoadingDialog();
        ApiClient.checkCityOnline(context, this, cityName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "选择城市页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "选择城市页");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String[] getEndpoints() {
        return PermissionHelper.LOCATION_PERMISSIONS;
    }

    @Override
    public void onEnd() {
        // Location is attempted even without the permission, and the outcome arrives through
        // onLocationResult.
        locationHelper.startLocation(this);//动态权限不成功，重新调用SDK获取定位
    }

    @Override
    public void onBegin() {
        locationHelper.startLocation(this);
        afterPermissionsGranted();
    }

    @Override
    protected void onPermissionDialogCancel() {
        super.onPermissionDialogCancel();
        // A cancelled permission dialog asks again, so the request repeats until granted or
        // denied.
        checkPermissions(true);
    }

    @Override
    protected void onOpenAppSettings() {
        super.onOpenAppSettings();
        checkPermissions(true);
    }

    private void refreshCityList() {
        // Null until the first list response arrives. A null response also leaves the adapter
        // showing its previous data.
        if (cityList != null) {
            cityAdapter.setData(cityList);
            cityAdapter.notifyDataSetChanged();
        }
    }

    private void exitSelection() {
        // When not entered from home, the desktop is opened before this screen closes. From home,
        // finishing simply returns to the caller.
        if (!isFromHome) {
            startActivity(new Intent(context, DesktopActivity.class));
        }
        finish();
    }

    private void initLocationHelper() {
        locationHelper = new LocationHelper(context);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_icon_back_title_bar:
                finish();
                TCAgent.onEvent(context, "选择城市页", "选择城市页_返回");
                break;
            case R.id.tv_city_location:
                // city stays null until a location succeeds, so tapping before then does nothing.
                if (!StringUtils2.isEmpty(city)) {
                    showLoadingDialog();
                    locateCity(city);
                    HashMap<String, String> locationMap = new HashMap<>();
                    locationMap.put("城市名", city);
                    TCAgent.onEvent(context, "选择城市页", "选择城市页_定位城市选择(城市名)", locationMap);
                }
                break;
            case R.id.tv_title_righttext_1:
                if (canRefresh) {
                    canRefresh = false;
                    requestLocation();
                    TCAgent.onEvent(context, "选择城市页", "选择城市页_点击刷新");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(ApiUrls.FormType action, Object result) {
        // Dismissed for every action, including the list load, which does not show a dialog
        // itself.
        dismissProgressDialog();
        switch (action) {
            case API_GET_ONLINE_CITY_INFO_FORM:
                // 已开通城市
                onCityListLoaded((PageObjResponse) result);
                break;
            case API_GET_CITY_IS_ONLINE_FORM:
                onCityCheckLoaded((PageObjResponse) result);
                break;
        }
    }

    @Override
    public void onFailure(ApiUrls.FormType action, int error, String message,
                             Object result) {
        dismissProgressDialog();
        switch (action) {
            case API_GET_ONLINE_CITY_INFO_FORM:
                // 已开通城市
                ShowMessage.ShowToast(context, message);
                // Only a list failure re-enables refresh. A failed online check just shows the
                // message and keeps the user on this screen.
                canRefresh = true;
                break;
            case API_GET_CITY_IS_ONLINE_FORM:
                // 校验城市是否开通
                ShowMessage.ShowToast(context, message);
                break;
        }

    }

    /**
     * 处理API返回的开通城市列表
     */
    private void onCityListLoaded(PageObjResponse<Object, List<CityOnlineBean>> result) {
        cityList = result.getBusinessObj();
        refreshCityList();
        canRefresh = true;
    }

    /**
     * 处理API返回的校验城市是否开通
     */
    private void onCityCheckLoaded(PageObjResponse<Object, CityOnlineBean> result) {
        CityOnlineBean bean = result.getBusinessObj();
        // A null result means no city info came back. The user stays here and nothing is saved.
        if (bean == null) {
            ShowMessage.ShowToast(context, "无法返回城市信息");
            return;
        }

        MyApplication.getSession().setCityName(bean.fullName);
        MyApplication.getSession().setCityId(bean.id);
        EventBus.getDefault().post(EventConstants.EventNames.CITY_CHANGED);
        exitSelection();
    }

    /**
     * 定位成功后的处理（显示按钮可用）
     */
    private void handleLocation(TencentLocation location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        city = location.getCity();
        location.getCityCode();
        // The located city is also stored in the location config, separately from the chosen city
        // in the user config.
        MyApplication.getAppConfig().setLocationCity(city);

        cityLocationView.setText(city);
        cityLocationView.setBackgroundResource(R.drawable.shape_identify_unable);
        // Success makes the label tappable. onLocationFailed clears its background and disables
        // it, so a failed location cannot be submitted.
        cityLocationView.setClickable(true);
        TCAgent.onEvent(context, "选择城市页", "选择城市页_定位成功");
    }

    /**
     * 定位失败后的处理（显示按钮不可用）
     */
    private void onLocationFailed() {
        cityLocationView.setText("定位失败");
        cityLocationView.setBackgroundDrawable(null);
        cityLocationView.setClickable(false);
        TCAgent.onEvent(context, "选择城市页", "选择城市页_定位失败");
    }

    @Override
    public void onLocationResult(LocationHelper.LocationResult result, TencentLocation location, String errDesc) {
        if (result == LocationHelper.LocationResult.SUCCESS) {
            handleLocation(location);
        } else {
            onLocationFailed();
        }
    }
}
