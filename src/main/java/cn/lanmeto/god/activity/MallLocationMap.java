/*
 * Shows one shop's location on a Tencent map and lets the user hand navigation off to an external
 * map app. onCreate reads the shop name, address and coordinates from the launching intent, builds
 * the title bar, then builds the map. Once the map reports it has loaded, the camera moves to
 * those coordinates and a marker is placed there. The go icon opens a dialog of two app labels,
 * and openMapApp matches the chosen label to a route call. The map view is created in code, so the
 * activity passes resume, pause and destroy on to it.
 */
package cn.lanmeto.god.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.utils.MapNavigator;
import cn.lanmeto.god.utils.PermissionHelper;
import cn.lanmeto.god.views.MapAppSelectDlg;

import com.melnodex.core.InitViews;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

public class MallLocationMap extends BaseCheckPermissionsActivity implements View.OnClickListener, InitViews {

    private Context context;
    private String shopName;
    private String shopAddress;

    private ImageView goIcon;
    private RelativeLayout mapContainer;
    private MapView mapView = null;
    private TencentMap tencentMap = null;
    private TextView shopNameText;
    private TextView shopAddressText;
    /**
     * These defaults are used when the intent carries no extras. loadIntentExtras also uses the
     * same values as fallbacks for missing coordinate keys.
     */
    private double latitude = 43.825022;
    private double longitude = 125.313688;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_location_map);
        context = this;
        // This must run before initMap, because initMap copies shopName and shopAddress into the
        // text views.
        loadIntentExtras();
        initTitleBar();
        initMap(savedInstanceState);
    }

    @Override
    public void getViews() {

    }

    @Override
    public void setViews() {

    }

    @Override
    public void setListeners() {

    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onEnd() {

    }

    private void loadIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The key strings must match exactly what the launching screen writes. A missing name
            // or address becomes an empty string.
            shopName = extras.getString("mall_location_shop_anme", "");
            shopAddress = extras.getString("mall_location_shop_address", "");
            longitude = extras.getDouble("mall_location_longitude", 125.313688);
            latitude = extras.getDouble("mall_location_latitude", 43.825022);
        }
    }


    private void initMap(Bundle savedInstanceState) {


        mapContainer = (RelativeLayout) findViewById(R.id.map);
        // The map view is built here and added to the layout's map container. The onResume,
        // onPause and onDestroy overrides below use this same field.
        mapView = new MapView(context);
        mapContainer.addView(mapView);
        tencentMap = mapView.getMap();
        // The callback reads latitude and longitude when the map finishes loading, not when the
        // callback is registered.
        tencentMap.addOnMapLoadedCallback(new TencentMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                LatLng location =
                        new LatLng(latitude,  longitude);
                // 移动地图到指定的中心点，默认看到的是以中心点为缩放的级别
                CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(new
                        LatLng(latitude, longitude), 15f, 0, 0));
                tencentMap.moveCamera(update);
                tencentMap.addMarker(new MarkerOptions(location));
            }
        });

        shopNameText = (TextView) findViewById(R.id.shop_name_tv);
        shopAddressText = (TextView) findViewById(R.id.shop_address_tv);
        goIcon = (ImageView) findViewById(R.id.go_icon);
        // Taps on the go icon reach onClick, which opens the app picker.
        goIcon.setOnClickListener(this);

        shopNameText.setText(shopName);
        shopAddressText.setText(shopAddress);
    }


    private void initTitleBar() {
        RelativeLayout titlebar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        ImageView backTextview = (ImageView) titlebar.findViewById(R.id.iv_icon_back_title_bar);
        TextView activity_title = (TextView) titlebar.findViewById(R.id.tv_title_title_bar);
        activity_title.setText("位置信息");
        TextView rightMenuText = (TextView) titlebar.findViewById(R.id.tv_title_righttext_1);
        rightMenuText.setVisibility(View.GONE);

        backTextview.setOnClickListener(this);
        rightMenuText.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view was created in code rather than by the layout, so it is destroyed here
        // along with the activity.
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_icon_back_title_bar:
                finish();
                break;
            case R.id.go_icon:
                // These labels are shown in the dialog and are also the strings that openMapApp
                // compares against. The dialog reports an index into this array.
                String[] mapApps = new String[]{"百度地图", "高德地图"};
                MapAppSelectDlg selectDialog = new MapAppSelectDlg();
                selectDialog.setItems(mapApps);
                selectDialog.setOnAppSelectListener(new MapAppSelectDlg.OnAppSelectListener() {
                    @Override
                    public void onAppSelect(int position) {
                        // A position of -1 only closes the dialog. Any other position is used as
                        // an index into mapApps.
                        if (-1 == position) {
                            selectDialog.dismiss();
                        } else {
                            openMapApp(mapApps[position]);
                        }
                    }
                });


                selectDialog.show(getFragmentManager(), "");

                break;
            default:
                break;
        }
    }


    /**
     * The label must equal one of the two strings in onClick. Any other string starts nothing.
     * Both route calls receive the shop coordinates and address.
     */
    private void openMapApp(String mapApp) {
        MapNavigator mapNavigator = new MapNavigator(this);
        if ("百度地图".equals(mapApp)) {
            mapNavigator.openBaiduRoute(latitude, longitude, shopAddress);
        } else if ("高德地图".equals(mapApp)) {
            mapNavigator.openAmapRoute(latitude, longitude, shopAddress);
        }

    }

    @Override
    public String[] getEndpoints() {
        // The base class checks location permissions. The onBegin and onEnd hooks above are empty,
        // so neither outcome triggers any action in this activity.
        return PermissionHelper.LOCATION_PERMISSIONS;
    }

}
