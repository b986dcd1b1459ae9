/*
 * Shows the user's group-buy list page at WebUrls.mySpellUrl, with pull-to-refresh disabled and
 * useCachedPage returning false. It reloads the web view when the REFRESH_MY_SPELL event name is
 * posted on the event bus, and it answers the page's "callspellgroup" command by opening
 * ByTogetherTeamActivity for the given team.
 */
package cn.lanmeto.god.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.ByTogetherTeamActivity;
import cn.lanmeto.god.utils.EventConstants;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;

import de.greenrobot.event.Subscribe;

import org.json.JSONObject;

public class MySpellWebFragment extends BaseWebViewFragment implements View.OnClickListener {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Subscribe
    @Override
    public void onEvent(String eventName) {
        // Other event names are ignored, and because super.onEvent is not called, the base class's
        // own event handling does not run for this fragment.
        if (EventConstants.EventNames.REFRESH_MY_SPELL.equals(eventName)) {
            refreshWebView();
        }
    }

    @Override
    protected String getUrl() {
        return WebUrls.mySpellUrl;
    }

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {

        return PullToRefreshBase.Mode.DISABLED;
    }

    /**
     * Hides the inherited titleBar, so initViews assigns this field instead.
     */
    private TitleBarView titleBar;

    @Override
    protected void initViews(View contentView) {
        titleBar = (TitleBarView) contentView.findViewById(R.id.title_bar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.initBackIcon(getActivity(), true);
        titleBar.setTitle("我的拼单");

    }

    @Override
    protected void handleJsCommand(Object obj) {
        super.handleJsCommand(obj);

        JSONObject json = null;
        try {
            json = (JSONObject) obj;
            JSONObject jsonParams = json.getJSONObject("parameter");
            String type = json.getString("type");
            if ("callspellgroup".equals(type)){//打开拼团页面
                String teamId = jsonParams.getString("teamId");
                Intent it = ByTogetherTeamActivity.createIntent(context);
                // The page sends teamId as a string, which is parsed into a long extra; a bad
                // number or a missing key is caught below and only logged.
                it.putExtra("teamId", Long.valueOf(teamId));
                startActivity(it);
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

    @Override
    public void onClick(View view) {

    }
}
