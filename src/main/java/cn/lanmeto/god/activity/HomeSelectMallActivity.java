/*
 * Shows the malls of one city, each given a straight-line distance from the stored device position
 * and then sorted. The user can search malls by name, change city, or pick a mall. The starting
 * city comes from the session; changing it opens HomeSelectCityActivity1 for a result that
 * replaces city and cityId and reloads the list. Server replies arrive through onSuccess and
 * onFailure, keyed by ApiUrls.FormType, and the searching flag decides whether a tap indexes
 * allMalls or searchResults. Picking a mall writes its details to the session and ends in
 * navigateAfterSelect, which either posts a MALL_SELECTED event or opens DesktopActivity.
 */
package cn.lanmeto.god.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.adapter.MallListAdapter;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.HomeMallInfoBean;
import cn.lanmeto.god.bean.MallCityInfoBean;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.utils.EventConstants;
import cn.lanmeto.god.utils.StringUtils2;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.melnodex.utils.ShowMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeSelectMallActivity extends BaseActivity implements View.OnClickListener, ApiCallback {

    // 当前选中的城市信息
    private String city = "";
    /**
     * The page's current city. It starts from the session and changes only when
     * HomeSelectCityActivity1 returns a city. It is written back to the session only when a mall
     * is picked from the full list.
     */
    private long cityId = 0;

    // UI Views
    private LinearLayout cityLayout;
    private EditText searchEdit;
    private RecyclerView mallRecyclerView;
    private TextView cityNameView;

    // Data
    private MallListAdapter mallAdapter;
    /**
     * Last loaded city list, with distances set and sorted. It is kept during a search so it can
     * be restored when the search box is emptied.
     */
    private List<HomeMallInfoBean> allMalls;
    private List<HomeMallInfoBean> searchResults;

    // 判断是否是首页跳转过来
    private boolean fromHome = true;
    /**
     * True from a successful search reply until the city list reloads or the search box is
     * emptied. It selects which list mall taps index.
     */
    private boolean searching = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_select_mall);

        readIntentExtras();
        initTitleBar();
        initViews();
        // initViews must run first because this writes to cityNameView. This must also run before
        // loadMallList, which requests malls for cityId.
        initCityInfo();
        loadMallList();
    }

    private void readIntentExtras() {
        // A missing isFromHome extra gives false, overriding the field's initial true. False makes
        // the back button refuse to close and sends a picked mall on to DesktopActivity.
        fromHome = getIntent().getBooleanExtra("isFromHome", false);
    }

    private void loadMallList() {
        // No loading dialog is shown here, though onSuccess and onFailure still call
        // dismissProgressDialog.
        ApiClient.getCityMallList(this, cityId, this);
    }

    private void initCityInfo() {
        city = MyApplication.getSession().getCityName();
        cityId = MyApplication.getSession().getCityId();
        // Every "市" is removed for display only; for example, "杭州市" is shown as "杭州" while city
        // keeps the full name.
        cityNameView.setText(city.replaceAll("市", ""));
    }

    private void initViews() {
        cityLayout = (LinearLayout) findViewById(R.id.city_select_ll);
        searchEdit = (EditText) findViewById(R.id.mall_search_edit);
        mallRecyclerView = (RecyclerView) findViewById(R.id.mall_list_view);
        cityNameView = (TextView) findViewById(R.id.city_name_tv);

        cityLayout.setOnClickListener(this);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });

        mallRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mallAdapter = new MallListAdapter(this);
        mallAdapter.setOnMallClickListener(new MallListAdapter.MallClickListener() {
            @Override
            public void onMallClick(int position) {
                // The branch must match the list the adapter was last given, or the position would
                // index the wrong list.
                if (searching) {
                    if (searchResults != null && searchResults.size() > 0) {
                        HomeMallInfoBean mallInfo = searchResults.get(position);
                        MyApplication.getSession().setMallId(mallInfo.getId());
                        MyApplication.getSession().setMallNickName(mallInfo.getNickName());
                        MyApplication.getSession().setMallName(mallInfo.getName());
                        // Stores the mall's own city id, because searchMall sends no city and
                        // results can come from any city. The city name is filled in later from
                        // the mall-city reply.
                        MyApplication.getSession().setCityId(mallInfo.getCityId());

                        // 保存商场电话
                        String mallPhone = mallInfo.getPhone();
                        MyApplication.getSession().setMallPhone(StringUtils2.formatPhone(mallPhone));

                        // 请求商场所在城市信息
                        requestMallDetail(mallInfo.getId());
                    }
                } else {
                    if (allMalls != null && allMalls.size() > 0) {
                        HomeMallInfoBean mallInfo = allMalls.get(position);
                        MyApplication.getSession().setMallId(mallInfo.getId());
                        MyApplication.getSession().setMallNickName(mallInfo.getNickName());
                        MyApplication.getSession().setMallName(mallInfo.getName());
                        // Uses this page's current city, which may differ from the session after a
                        // city change through onActivityResult.
                        MyApplication.getSession().setCityName(city);
                        MyApplication.getSession().setCityId(cityId);

                        // 保存商场电话
                        String mallPhone = mallInfo.getPhone();
                        MyApplication.getSession().setMallPhone(StringUtils2.formatPhone(mallPhone));

                        navigateAfterSelect();
                    }
                }
            }
        });
        mallRecyclerView.setAdapter(mallAdapter);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only an emptied box is handled here: typing does nothing until the IME search
                // action. Clearing leaves search mode and refills the adapter with allMalls.
                if (editable.toString().length() == 0) {
                    searching = false;
                    if (searchResults != null) {
                        searchResults.clear();
                        mallAdapter.refresh();
                    }

                    if (allMalls != null) {
                        mallAdapter.setData(allMalls);
                    }
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search. It hides the keyboard first and
                // consumes the event; any other action goes to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(v);
                    searchMall();
                    return true;
                }
                return false;
            }
        });
    }

    private void requestMallDetail(long mallId) {
        ApiClient.getMallCityInfo(this, mallId, this);
    }

    /**
     * fromHome closes this page after posting MALL_SELECTED. Otherwise it opens DesktopActivity
     * and closes this page, so back does not return here.
     */
    private void navigateAfterSelect() {
        if (fromHome) {
            EventBus.getDefault().post(EventConstants.EventNames.MALL_SELECTED);
            finish();
        } else {
            startActivity(new Intent(this, DesktopActivity.class));
            finish();
        }
    }

    private void searchMall() {
        // An empty box sends no request. The loading dialog is dismissed in the
        // API_HOME_SEARCH_MALL_FORM callbacks.
        if (!StringUtils2.isEmpty(searchEdit.getText().toString())) {
            showLoadingDialog();
            ApiClient.searchMall(this, searchEdit.getText().toString(), this);
        }
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethod = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethod.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void initTitleBar() {
        RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        ImageView back = (ImageView) titleBar.findViewById(R.id.iv_icon_back_title_bar);
        TextView title = (TextView) titleBar.findViewById(R.id.tv_title_title_bar);
        title.setText("选择城市");
        TextView rightText = (TextView) titleBar.findViewById(R.id.tv_title_righttext_1);
        rightText.setVisibility(View.GONE);

        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_icon_back_title_bar:
                // When not opened from home, back only shows a toast, so a mall must be picked to
                // leave.
                if (!fromHome) {
                    ShowMessage.ShowToast(this, "请选择商场!");
                } else {
                    finish();
                }
                break;
            case R.id.city_select_ll:
                Intent intent = new Intent(this, HomeSelectCityActivity1.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("intent_is_from_mall_list", true);
                intent.putExtras(bundle);
                // The request code 10001 is matched in onActivityResult.
                startActivityForResult(intent, 10001);
                break;
        }
    }

    @Override
    public void onSuccess(ApiUrls.FormType action, Object result) {
        dismissProgressDialog();
        switch (action) {
            case API_GET_CITY_MALL_LIST_FORM:
                List<HomeMallInfoBean> mallList = (List<HomeMallInfoBean>) ((PageObjResponse) result).getBusinessObj();
                // A null or empty list replaces the previous list with an empty one and leaves search mode.
                if (mallList != null && mallList.size() > 0) {
                    for (int i = 0; i < mallList.size(); i++) {
                        HomeMallInfoBean mall = mallList.get(i);
                        // A mall with either coordinate missing is placed at 0,0 for the distance
                        // calculation.
                        double mallLatitude = 0;
                        double mallLongitude = 0;
                        if (mall.getLatitude() != null && mall.getLongitude() != null) {
                            mallLatitude = mall.getLatitude();
                            mallLongitude = mall.getLongitude();
                        }

                        // The device position comes from app config, not from a fresh fix, and is
                        // read again for each mall.
                        double currentLatitude = MyApplication.getAppConfig().getLatitude();
                        double currentLongitude = MyApplication.getAppConfig().getLongitude();
                        LatLng mallLatLng = new LatLng(mallLatitude, mallLongitude);
                        LatLng currentLatLng = new LatLng(currentLatitude, currentLongitude);
                        // AMapUtils gives the straight-line distance between the two points,
                        // stored on the bean before sorting.
                        float distance = AMapUtils.calculateLineDistance(currentLatLng, mallLatLng);
                        mall.setDistance(distance);
                    }

                    searching = false;
                    allMalls = mallList;
                    // Uses HomeMallInfoBean's own Comparable ordering.
                    Collections.sort(allMalls);
                    mallAdapter.setData(allMalls);
                } else {
                    searching = false;
                    allMalls = new ArrayList<HomeMallInfoBean>();
                    mallAdapter.setData(allMalls);
                }
                break;

            case API_HOME_SEARCH_MALL_FORM:
                // Results replace what is shown, while allMalls is kept so an emptied search box
                // can restore it.
                searching = true;
                searchResults = (List<HomeMallInfoBean>) ((PageObjResponse) result).getBusinessObj();
                mallAdapter.setData(searchResults);
                break;

            case API_GET_MALL_CITY_INFO_FORM:
                MallCityInfoBean cityInfo = (MallCityInfoBean) ((PageObjResponse) result).getBusinessObj();
                // Adds "市" back to the server's city name, for example "杭州" becomes "杭州市",
                // matching the full form kept in the session.
                MyApplication.getSession().setCityName(cityInfo.getCity() + "市");
                navigateAfterSelect();
                break;
        }
    }

    @Override
    public void onFailure(ApiUrls.FormType action, int errorCode, String errorMessage, Object tag) {
        dismissProgressDialog();
        switch (action) {
            case API_GET_CITY_MALL_LIST_FORM:
                ShowMessage.ShowToast(this, "获取商场列表失败: " + errorMessage);
                break;

            case API_HOME_SEARCH_MALL_FORM:
                ShowMessage.ShowToast(this, "搜索商场失败: " + errorMessage);
                break;

            case API_GET_MALL_CITY_INFO_FORM:
                ShowMessage.ShowToast(this, "获取城市名称失败: " + errorMessage);
                // Navigation still happens on failure; the session keeps its previous city name
                // alongside the mall's city id.
                navigateAfterSelect();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10001) {
            Log.e("resultCode", resultCode + "");
            // Only an OK result with extras changes the city; a cancelled city pick leaves the
            // current list as it is.
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    city = bundle.getString("selectedCityName", "");
                    cityId = bundle.getLong("selectedCityId", 0);
                    cityNameView.setText(city.replaceAll("市", ""));

                    // Reloads for the new city. The session city changes only if a mall is then
                    // picked from this list.
                    loadMallList();
                }
            }
        }
    }
}
