/*
 * Shows the malls of the session's current city, sorted after each mall gets its distance from the
 * device location held in the app config. The list is first requested in onViewCreated, and again
 * whenever a CITY_CHANGED string arrives on EventBus. Replies come back through onSuccess to
 * handleMallList, which stores mallList and hands it to the adapter via requestNextPage. Scrolling
 * drives the title bar: it is hidden while the list is pulled past its start, shown with an image
 * background at rest, and tinted with growing opacity as content scrolls up. The header also shows
 * the city name, a channel label, a city picker and a QR scan button.
 */
package cn.lanmeto.god.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.HomeSelectCityActivity;
import cn.lanmeto.god.activity.QRCodeScanActivity;
import cn.lanmeto.god.activity.UMallDetailActivity;
import cn.lanmeto.god.adapter.MallInfoAdapter;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.EventMessage;
import cn.lanmeto.god.bean.MallInfoBean;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.utils.EventConstants;
import android.animation.ArgbEvaluator;

import com.amap.api.maps2d.model.LatLng;
import com.melnodex.utils.DensityUtil;
import com.melnodex.utils.StringUtils;
import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;
import com.tencent.map.geolocation.TencentLocationUtils;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMallListFragment extends BasePRListFragment implements View.OnClickListener, ApiCallback {

    private Context mContext;

    private MallInfoAdapter<MallInfoBean> adapter;

    /**
     * Replaced as a whole by each reply that carries a list, and null until the first such reply;
     * the item click handler reads its size.
     */
    private List<MallInfoBean> mallList;

    private View titleBar;

    private TextView locationView;

    private TextView cityView;

    /**
     * Pixel height set in onCreate; a third of it is the scroll distance over which the title bar
     * tint goes from transparent to opaque.
     */
    private int screenHeight = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        screenHeight = DensityUtil.getScreenHeight(mContext);
        // Registered here and unregistered in onDestroy, so both @Subscribe handlers receive
        // events from creation until destruction.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(String event) {
        // Relabels the city picker and reloads the list through loadMore, which also refreshes the
        // channel label.
        if(EventConstants.EventNames.CITY_CHANGED.equals(event)) {
            cityView.setText(MyApplication.getSession().getCityName());
            loadMore();
        }
    }

    @Subscribe
    public void onEvent(EventMessage msg) {
        // Only the channel label is refreshed here; the list is not requested again, so distances
        // stay from the last load.
        if(EventConstants.ActionConstants.LOCATION_UPDATED.equals(msg.getAction())) {
            isLastPageReached();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_list, null);
        initViews(view);
        initCitySelector(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Initial load, made once the views built in onCreateView exist.
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void refreshData() {
        requestMallList();
    }

    @Override
    protected void onLoadMoreResult(boolean lastPageReached) {
    }

    @Override
    protected void requestNextPage() {
        // The whole sorted list goes to the adapter at once and its size is reported as the loaded
        // count; the request carries no page number.
        adapter.setData(mallList);
        onLoadFinished(mallList.size());
    }

    /**
     * Shows the app config's channel text when it is non-empty; otherwise the view becomes
     * INVISIBLE, so it keeps its space in the layout.
     */
    private void isLastPageReached() {
        if (!StringUtils.isEmpty(MyApplication.getAppConfig().getChannel())) {
            locationView.setVisibility(View.VISIBLE);
            locationView.setText(MyApplication.getAppConfig().getChannel());
        } else {
            locationView.setVisibility(View.INVISIBLE);
        }
    }

    private void initViews(View view) {
        titleBar = view.findViewById(R.id.rl_title_bar);
        locationView = (TextView) view.findViewById(R.id.tv_current_location);
        // Depends on locationView having been looked up on the line above.
        isLastPageReached();
        initListView(view, R.id.lv_mall_list, null);
        // Refresh works only by pulling down from the top; there is no pull-up loading.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        final ListView mallListView = listView.getRefreshableView();
        adapter = new MallInfoAdapter<MallInfoBean>(mContext);
        setAdapter(adapter);

        mallListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is used as the index into adapter, so only ids inside the loaded mall
                // list open a detail page.
                if (id < mallList.size()) {
                    MallInfoBean item = (MallInfoBean) adapter.getItem((int) id);
                    int itemid = item.getId();
                    String mallName = item.getName();
                    Intent intent = new Intent(mContext, UMallDetailActivity.class);
                    intent.putExtra("mallid", itemid);
                    startActivity(intent);

                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("mall名称", mallName);
                    TCAgent.onEvent(mContext, "MALL列表页","mall列表_点击mall列表",map);
                }
            }
        });

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getScrollY is negative while the refresh header is dragged down, so the title
                // bar is hidden during the pull and shown again with its image background at 0;
                // returning false lets the list still handle the touch.
                if (listView.getScrollY() < 0) {
                    if (titleBar.getVisibility() != View.INVISIBLE) {
                        titleBar.setVisibility(View.INVISIBLE);
                    }
                } else if (listView.getScrollY() == 0) {
                    if (titleBar.getVisibility() != View.VISIBLE) {
                        titleBar.setVisibility(View.VISIBLE);
                        titleBar.setBackgroundResource(R.drawable.img_bg_title);

                    }
                }
                return false;
            }
        });
        listView.setOnSmoothScrollFinishedListener(new PullToRefreshBase.OnSmoothScrollFinishedListener() {
            @Override
            public void onSmoothScrollFinished() {
                // Shows the bar again when the header's animated return ends, matching the scrollY
                // == 0 branch of the touch listener.
                if (titleBar.getVisibility() != View.VISIBLE) {
                    titleBar.setVisibility(View.VISIBLE);
                    titleBar.setBackgroundResource(R.drawable.img_bg_title);
                }
            }
        });

        mallListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            ArgbEvaluator scrollOffsetHelper = new ArgbEvaluator();
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Offset exactly 0 puts the bar back on its image background; any other value
                // switches it to a solid tint.
                int offset = getScrollOffset(mallListView);
                if(offset == 0) {
                    if(titleBar.getVisibility() != View.VISIBLE) {
                        titleBar.setVisibility(View.VISIBLE);
                    }
                    titleBar.setBackgroundResource(R.drawable.img_bg_title);
                } else{
                    // Clamps to [0, screenHeight/3]. A negative offset, such as first visible
                    // position 0 with top 0 giving -(row height), becomes 0 and so a fully
                    // transparent tint rather than the image background.
                    if(offset >= screenHeight / 3) {
                        offset = screenHeight / 3;
                    } else if(offset < 0) {
                        offset = 0;
                    }
                    // 标题栏颜色随滚动偏移从透明渐变到不透明
                    Object value = scrollOffsetHelper.evaluate(offset*3.0f/screenHeight, 0x00fa4462, 0xfffa4462);
                    // With screenHeight 1920 the cap is 640; an offset of 320 gives a fraction of
                    // 320*3/1920 = 0.5, so the alpha lands about halfway between 0x00 and 0xff.
                    titleBar.setBackgroundColor((int)value);
                }
            }
        });

    }

    /**
     * 获取列表的滚动偏移值
     */
    private int getScrollOffset(ListView mallListView) {
        View view = mallListView.getChildAt(0);
        // With no laid-out child the offset counts as 0, which keeps the image background.
        if(view == null) {
            return 0;
        }
        int top = view.getTop();
        // Assumes every row is as tall as the first visible child and counts from position 1:
        // first visible position 3, row height 200 and top -50 give 2*200 + 50 = 450.
        int offset = (mallListView.getFirstVisiblePosition()-1) * view.getHeight() + (-top);
        return offset;
    }

    private void initCitySelector(View view) {
        cityView = (TextView)view.findViewById(R.id.tv_select_city);
        cityView.setText(MyApplication.getSession().getCityName());
        cityView.setOnClickListener(this);

        // init scan button
        initScanButton(view);
    }

    private void initScanButton(View view) {
        ImageView scan = (ImageView)view.findViewById(R.id.tv_title_scan);
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // start the QRCode Scanner activity
                Intent intent = new Intent(mContext, QRCodeScanActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Also called by the CITY_CHANGED handler: refreshes the channel label and city name, then
     * requests the list again.
     */
    public void loadMore() {
        isLastPageReached();
        cityView.setText(MyApplication.getSession().getCityName());
        requestMallList();
    }

    @Override
    public void onSuccess(ApiUrls.FormType action, Object data) {
        // The reply can arrive after the fragment is detached; in that case nothing is touched.
        if(!isAdded()) {
            return;
        }
        resetLoadingDialog();
        switch (action) {
            case API_GET_MALL_INFO_BY_CITY_FORM:
                // Unchecked cast that relies on the API client delivering this response type for
                // this action.
                handleMallList((PageObjResponse<Object,List<MallInfoBean>>)data);
                break;
        }
    }

    @Override
    public void onFailure(ApiUrls.FormType action, int errorCode, String error, Object data) {
        if(!isAdded()) {
            return;
        }
        resetLoadingDialog();
        switch (action) {
            case API_GET_MALL_INFO_BY_CITY_FORM:
                // Passes the number of items the adapter already holds, along with the error text,
                // to the base class's onDataResult.
                int cursorPosition = adapter.getData().size();
                onDataResult(cursorPosition, error);
                break;
        }
    }

    private void requestMallList() {
        long cityId = MyApplication.getSession().getCityId();
        Double longitude = MyApplication.getAppConfig().getLongitude();
        Double latitude = MyApplication.getAppConfig().getLatitude();
        // Passing this as the callback routes the reply to onSuccess or onFailure under
        // API_GET_MALL_INFO_BY_CITY_FORM.
        ApiClient.getMallInfoByCity(mContext, UMallListFragment.this, cityId, longitude, latitude);
    }

    private void handleMallList(PageObjResponse<Object,List<MallInfoBean>> data) {
        List<MallInfoBean> list = data.getBusinessObj();
        // A reply without a list leaves mallList and the adapter as they were, and requestNextPage
        // is not called.
        if(list == null) {
            return;
        }
        mallList = list;
        double latitude = 0;
        double longitude = 0;
        MallInfoBean item = null;
        for(int i = 0; i < mallList.size(); i++) {
            item = mallList.get(i);
            // A mall missing either coordinate is measured against the point (0, 0) instead.
            if(item.getLatitude() != null && item.getLongitude() != null) {
                latitude = item.getLatitude();
                longitude = item.getLongitude();
            } else {
                latitude = 0;
                longitude = 0;
            }
            // 计算距离
            double myLatitude = MyApplication.getAppConfig().getLatitude();
            double myLongitude = MyApplication.getAppConfig().getLongitude();

            LatLng source= new LatLng(latitude, longitude);
            LatLng dest = new LatLng(myLatitude, myLongitude);
            // Device point first, mall point second; the result is stored on the bean, and the
            // sort below relies on MallInfoBean's own ordering.
            double distance = TencentLocationUtils.distanceBetween(myLatitude, myLongitude, latitude, longitude);
            item.setDistance(distance);
        }

        // 按距离排序
        Collections.sort(mallList);
        // The sort works in place on the list now held in mallList, so the adapter receives it
        // already ordered.
        requestNextPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_select_city:
            // Only opens the city picker; the list changes only when a CITY_CHANGED event arrives.
            Intent intent = new Intent(mContext, HomeSelectCityActivity.class);
            startActivity(intent);
            break;
        }
    }
}
