/*
 * Loads the spell-list page with a city id and mall id taken from the activity intent, falling
 * back to the session city when the intent gives none. A REFRESH event reloads the web view, and a
 * "callspellgroup" command from the page's JavaScript opens ByTogetherTeamActivity for the given
 * team id.
 */
package cn.lanmeto.god.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.ByTogetherTeamActivity;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.utils.EventConstants;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;

import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 拼拼
 */

public class SpellListWebFragment extends BaseWebViewFragment implements View.OnClickListener {

    private TitleBarView titleBarView;
    private int mallId = 0;
    private long cityId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mallId and cityId stay 0 when the intent has no extras; a cityId of 0 counts as absent
        // and is replaced by the session city.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            mallId = bundle.getInt("mallId");
            cityId = bundle.getLong("cityId");
        }

        if (cityId == 0) {
            cityId = MyApplication.getSession().getCityId();
        }

    }

    @Subscribe
    @Override
    public void onEvent(String key) {
        if (EventConstants.EventNames.REFRESH.equals(key)){
            refreshWebView();
        }
    }

    @Override
    protected String getUrl() {
        return WebUrls.spellListIndexUrl;
    }

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.DISABLED;
    }

    @Override
    protected void initViews(View view) {
        titleBarView = (TitleBarView) view.findViewById(R.id.title_bar);
        titleBarView.setVisibility(View.VISIBLE);
        titleBarView.initBackIcon(getActivity(), true);
        titleBarView.setTitle("拼么");
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 传给H5的参数
     */
    @Override
    protected Map<String, Object> getExtraParams() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("cityId", cityId);
        // mallId 0 is sent as an empty string; with no intent extras the page gets the session
        // cityId and mallId "".
        map.put("mallId", mallId == 0 ? "" : mallId);
        return map;
    }

    @Override
    protected void handleJsCommand(Object data) {
        super.handleJsCommand(data);
        try {
            JSONObject jsonData = (JSONObject) data;
            JSONObject paramObj = jsonData.getJSONObject("parameter");
            String type = jsonData.getString("type");
            if ("callspellgroup".equals(type)) {
                String teamId = paramObj.getString("teamId");
                Intent intent = ByTogetherTeamActivity.createIntent(context);
                // teamId arrives as a string and is passed on as a long extra; a non-numeric id
                // throws before startActivity, so nothing opens.
                intent.putExtra("teamId", Long.valueOf(teamId));
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected boolean useCachedPage() {
        return false;
    }

}
