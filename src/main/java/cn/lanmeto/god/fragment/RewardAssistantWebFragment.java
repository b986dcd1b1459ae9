/*
 * Web page for tipping a shop assistant, whose URL depends on extras from the host activity's
 * intent. onCreate calls onHostAttached to read the mall id, order number, mobile and target id,
 * so getUrl can use them. When mobile or target id is 0, the plain tipping URL is used and
 * destroying the page posts REWARD_ASSISTANT_CLOSED on EventBus. Otherwise the assisted URL is
 * loaded and no event is posted.
 */
package cn.lanmeto.god.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.utils.EventConstants;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 打赏店员WebFragment
 */

public class RewardAssistantWebFragment extends BaseWebViewFragment implements View.OnClickListener {

	private long mallId;
	private String orderNo;
	private long mobile;
	private long targetId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onHostAttached();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Uses the same test as getUrl, so the close event is sent only for the plain page.
		if (mobile == 0 || targetId == 0) {
			EventBus.getDefault().post(EventConstants.EventNames.REWARD_ASSISTANT_CLOSED);
		}
	}

	@Override
	public void onHostAttached() {
		super.onHostAttached();

		Intent intent = getActivity().getIntent();
		// A missing numeric extra defaults to 0, and a missing order number stays null.
		mallId = intent.getLongExtra("mallid", 0);
		orderNo = intent.getStringExtra("orderno");
		mobile = intent.getLongExtra("mobile", 0);
		targetId = intent.getLongExtra("id", 0);
	}

	public static RewardAssistantWebFragment newInstance() {
		RewardAssistantWebFragment fragment = new RewardAssistantWebFragment();
		return fragment;
	}

	@Override
	protected String getUrl() {
		if (mobile == 0 || targetId == 0) {
			// The plain form takes the order number and the numeric mall id.
			return String.format(WebUrls.rewardClerkUrl, orderNo, mallId);
		}

		// All three ids are passed as strings here; for example, a mallId of 12 becomes "12".
		return String.format(WebUrls.rewardClerkAidUrl, orderNo, mallId + "", mobile + "", targetId + "");
	}

	@Override
	protected PullToRefreshBase.Mode getRefreshMode() {
		return PullToRefreshBase.Mode.DISABLED;
	}

	@Override
	protected void initViews(View view) {
		titleBar = (TitleBarView) view.findViewById(R.id.title_bar);
		titleBar.setVisibility(View.VISIBLE);
		titleBar.initBackIcon(getActivity(), true);
		titleBar.setTitle("打赏店员");
	}

	@Override
	protected void handleJsCommand(Object commandObj) {
		super.handleJsCommand(commandObj);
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
	protected Map<String, Object> getExtraParams() {
		// No extra parameters are sent with the page.
		return null;
	}

	@Override
	public void onClick(View v) {

	}
}
