/*
 * Shows a membership card's detail page in the shared web view layout, passing the card id from
 * the host activity's intent as an extra parameter. The title bar adds a help link that opens the
 * help page in H5WebViewActivity. A "growupvalue" command from the page opens
 * VipCardRankWebActivity with the mall id the page supplies, under the "mallid" key that
 * VipCardRankWebFragment reads back. Pull-to-refresh and page caching are both off.
 */
package cn.lanmeto.god.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.H5WebViewActivity;
import cn.lanmeto.god.activity.VipCardRankWebActivity;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 会员详情
 */
public class VipCardDetailWebFragment extends BaseWebViewFragment{

	/**
	 * Set to -1 when the intent carries no vipCardId.
	 */
	private long vipCardId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Called directly, so the intent extras are read during creation.
		onHostAttached();
	}
	
	@Override
	public void onHostAttached() {
		super.onHostAttached();
		
		vipCardId = getActivity().getIntent().getLongExtra("vipCardId", -1);
	}
	
	public static VipCardDetailWebFragment newInstance() {
		VipCardDetailWebFragment dataFragment = new VipCardDetailWebFragment();
    	return dataFragment;
	}
	
	@Override
	protected String getUrl() {
		return WebUrls.customerCardInfoUrl;
	}
	
	@Override
	protected PullToRefreshBase.Mode getRefreshMode() {
		return PullToRefreshBase.Mode.DISABLED;
	}
	
	@Override
	protected void initViews(View root) {
		titleBar = (TitleBarView)root.findViewById(R.id.title_bar);
		titleBar.setTitle(R.string.vipcard_detail);
		titleBar.initBackIcon(getActivity(), true);
		titleBar.setVisibility(View.VISIBLE);
		View tvTitle = titleBar.addRightText(R.string.vipcard_help);
		tvTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, H5WebViewActivity.class);
				intent.putExtra("title", "帮助");
				intent.putExtra("linkUrl", WebUrls.helpUrl);
				startActivity(intent);
			}
		});
	}
	
	
	@Override
	protected Map<String, Object> getExtraParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("vipCardId", vipCardId);
		return params;
	}
	
	@Override
	protected void handleJsCommand(Object object) {
		super.handleJsCommand(object);
		JSONObject jsonObject = (JSONObject) object;
		String type;
		try {
			// Both keys are required: a command missing "type" or "parameter" throws
			// JSONException, which is only logged, so nothing opens. "parameter" is read before
			// the type is tested.
			type = jsonObject.getString("type");
			JSONObject parameter = jsonObject.getJSONObject("parameter");
			if (type.equals("growupvalue")) {// 土豪榜
				int mallId = parameter.getInt("mallId");
				// 跳本地页面
				Intent localIntent = new Intent(context, VipCardRankWebActivity.class);
				// The lowercase key must match the one VipCardRankWebFragment reads.
				localIntent.putExtra("mallid", mallId);
				startActivity(localIntent);
			}
		} catch (JSONException e) {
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
