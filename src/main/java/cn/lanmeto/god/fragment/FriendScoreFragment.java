/*
 * Shows the friend-score web page for a contact passed in the host activity's intent under
 * "contacts". The contact is read in onCreate, and its phone number and code are sent to the page
 * as god_id and only_code. The title bar starts as 好友积分 and is replaced by the page's own title
 * once it is received.
 */
package cn.lanmeto.god.fragment;

import android.os.Bundle;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.Contacts;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 好友积分
 */
public class FriendScoreFragment extends BaseWebViewFragment implements View.OnClickListener {

    Contacts contacts;

    @Override
    public void onCreate(Bundle instance)
    {
        super.onCreate(instance);
        buildJsData();
    }

    private void buildJsData()
    {
        // Read from the activity's intent, not from fragment arguments; if the extra is absent,
        // contacts stays null and getExtraParams fails when it dereferences it.
        contacts = (Contacts) getActivity().getIntent().getSerializableExtra("contacts");
    }

    public static FriendScoreFragment newInstance()
    {
        return new FriendScoreFragment();
    }

    protected int getLayoutId()
    {
        return R.layout.fragment_common_webview;
    }

    protected String getUrl()
    {
        return WebUrls.friendIntegralUrl;
    }

    @Override
    protected boolean useCachedPage() {
        return false;
    }

    @Override
    protected PullToRefreshBase.Mode getRefreshMode()
    {
        return PullToRefreshBase.Mode.DISABLED;
    }

    @Override
    protected void initViews(View view)
    {
        this.titleBar = ((TitleBarView) view.findViewById(R.id.title_bar));
        this.titleBar.setVisibility(View.VISIBLE);
        this.titleBar.initBackIcon(getActivity(), true);
        this.titleBar.setTitle("好友积分");
    }

    @Override
    public void onReceivedTitle(String title)
    {
        // Relies on initViews having already assigned titleBar.
        this.titleBar.setTitle(title);
    }

    @Override
    protected Map<String, Object> getExtraParams()
    {
        Map<String, Object> params = new HashMap();
        params.put("god_id", contacts.getPhoneNumber());
        params.put("only_code", contacts.getOnlyCode());
        return params;
    }

    @Override
    protected void handleJsCommand(Object data)
    {
        // Adds no commands of its own; only the base handling runs.
        super.handleJsCommand(data);
    }

    /**
     * Empty; no view in this class registers this fragment as its click listener.
     */
    @Override
    public void onClick(View v)
    {

    }
}
