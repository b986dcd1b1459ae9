/*
 * Shows the membership center page with the user's credit put into its URL, and refreshes the page
 * through the JS bridge each time the fragment resumes. Each refresh calls the page's "refresh"
 * handler with the base bridge data plus the credit. A "changeMall" command from the page opens
 * the mall picker with isFromHome set.
 */
package cn.lanmeto.god.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.HomeSelectMallActivity;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 会员中心
 */
public class VipCenterFragment extends BaseWebViewFragment {

	/**
	 * Read from the "myCredict" extra, default "0", and sent to the page under the same key.
	 */
	private String myCredit;

	@Override
	protected String getUrl() {
		String url = String.format(WebUrls.vipCenterUrl, myCredit);
		return url;

	}

	@Override
	protected void initViews(View root) {
		titleBar = (TitleBarView) root.findViewById(R.id.title_bar);
		titleBar.setTitle("会员中心");
		titleBar.initBackIcon(getActivity(), true);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getActivity().getIntent().getExtras();
		if (bundle != null) {
			myCredit = bundle.getString("myCredict", "0");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes on every return to the screen, not only on first display.
		onRefresh(refreshWebView);
	}

	@Override
	protected void handleJsCommand(Object object) {
		super.handleJsCommand(object);
		JSONObject jsonObject = (JSONObject) object;
		try {
			// Throws if "parameter" is absent, so such a command is logged and ignored.
			jsonObject.getJSONObject("parameter");
			String type = jsonObject.getString("type");
			Log.e("handleH5Data: ", object.toString());
			if (type.equals("changeMall")) {// 切换门店
				Intent intent = new Intent(context, HomeSelectMallActivity.class);
				intent.putExtra("isFromHome", true);
				context.startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		super.onRefresh(refreshView);
		// After the base refresh, pushes the base data and the credit to the page's "refresh"
		// handler.
		jsClient.callHandler("refresh", postDesktopEvent());
	}

	private Object postDesktopEvent() {
		JSONObject baseData = (JSONObject) jsClient.initSendBaseData();
		try {
			// If this put fails, the failure is only logged and the base data is sent without the
			// credit.
			baseData.put("myCredict", myCredit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return baseData;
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
