/*
 * Shows the user-centre tab: a header with the session user's data, order, property and service
 * menus, and a message badge. onCreate registers with the EventBus and builds the two presenters
 * before any view exists. onCreateView binds the views and draws the header from MyApplication's
 * session. onStart asks for the VIP rank and personal info when needed, and the ApiCallback
 * replies redraw the header. onResume and user-info events copy the session's dot counts into the
 * menus and the badge.
 */
package cn.lanmeto.god.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.presenter.PersonalInfoPresenter;
import cn.lanmeto.god.presenter.UserInfoPresenter;
import cn.lanmeto.god.activity.BaseActivity;
import cn.lanmeto.god.activity.DesktopActivity;
import cn.lanmeto.god.activity.MessageListActivity;
import cn.lanmeto.god.activity.QRCodeScanActivity;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.DotInfoBean;
import cn.lanmeto.god.utils.EventConstants;
import cn.lanmeto.god.utils.StringUtils2;
import cn.lanmeto.god.utils.TabSwitcher;
import cn.lanmeto.god.views.PullScrollView;
import cn.lanmeto.god.views.HeaderView;
import cn.lanmeto.god.views.ServiceMenuView;
import cn.lanmeto.god.views.PropertyMenuView;
import cn.lanmeto.god.views.OrderMenuView;

import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class UserCenterFragment extends BaseFragment implements
		View.OnClickListener,UserInfoPresenter.VipRankCallback,ApiCallback {

	private Context context;
	private UserInfoPresenter presenter;
	private PersonalInfoPresenter userInfoLoader;
	/**
	 * Holds the last value passed to setUserVisibleHint; it is public so code outside this class
	 * can read it.
	 */
	public boolean userVisible;

	private View messageView;
	private ImageView scanIcon;

	private TextView dotMsgText;
	private PullScrollView scrollView;

	private OrderMenuView orderView;
	private PropertyMenuView statsView;
	private ServiceMenuView menuView;
	private HeaderView headerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Paired with the unregister in onDestroy, so the subscription spans the fragment's whole
		// life rather than its view's.
		EventBus.getDefault().register(this);
		userInfoLoader = new PersonalInfoPresenter(getActivity());
		presenter = new UserInfoPresenter(getActivity(), this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_setting, null);
		bindViews(v);
		// Must follow bindViews, because refreshViews uses headerView, which bindViews creates.
		refreshViews();
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Passing null is fine because the handler never reads its argument; it takes the dot data
		// from the session.
		onUserInfoEvent(null);
		TabSwitcher.selectTab((BaseActivity) getActivity(), 3);
	}

	@Override
	public void onStart() {
		super.onStart();
		headerView.setUserSession(MyApplication.getSession());
		// The VIP rank is requested only while the session has none; the presenter's reply,
		// onPresenterEvent, does nothing here.
		if (StringUtils2.isEmpty(MyApplication.getSession().getVipRank())) {
			presenter.load();
		}
		if (!StringUtils2.isEmpty(MyApplication.getSession().getToken())) {
			// Personal info is fetched only for a logged-in session (non-empty token), and the
			// reply comes back through onSuccess or onFailure.
			userInfoLoader.loadPersonalInfo(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void bindViews(View v) {
		scanIcon = (ImageView) v.findViewById(R.id.tv_title_scan);
		messageView = v.findViewById(R.id.rl_message);
		dotMsgText=(TextView)v.findViewById(R.id.iv_dot_msg);

		headerView = new HeaderView(getActivity(), v);
		menuView = new ServiceMenuView(getActivity(), (LinearLayout) v.findViewById(R.id.ll_menu_my_service_convenient));
		statsView = new PropertyMenuView(getActivity(), (LinearLayout) v.findViewById(R.id.ll_menu_my_property));
		orderView = new OrderMenuView(getActivity(), (LinearLayout) v.findViewById(R.id.ll_menu_my_order));
		scrollView = (PullScrollView) v.findViewById(R.id.scroll_view);
		scrollView.setHeader(headerView.getHeaderView());
		headerView.setUserSession(MyApplication.getSession());

		messageView.setOnClickListener(this);
		scanIcon.setOnClickListener(this);

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		userVisible=isVisibleToUser;
	}

	@Override
	public void onSuccess(ApiUrls.FormType action, Object data) {
		// The loading dialog is reset before the detach check, so it is cleared even if the
		// fragment has left its activity.
		resetLoadingDialog();
		if(isDetached()) {
			return;
		}

		// Only the personal-info reply is acted on, and success and failure both redraw from
		// whatever the session now holds.
		switch (action) {
			case API_SP_GET_PERSONAL_INFO_FORM:
				refreshViews();
				break;
		}

	}

	@Override
	public void onFailure(ApiUrls.FormType action, int errorCode, String errorMessage, Object data) {
		resetLoadingDialog();
		if(isDetached()) {
			return;
		}

		switch (action) {
			case API_SP_GET_PERSONAL_INFO_FORM:
				refreshViews();
				break;
		}
	}

	private void refreshViews() {
		headerView.refreshAvatar();
		headerView.refreshName();
		headerView.refreshGrade();
		headerView.refreshCredit();
		headerView.refreshBalance();

		// The host activity must be a DesktopActivity for this cast; the null check skips the
		// badge refresh when the fragment has no activity.
		if (getActivity() != null) {
			((DesktopActivity)getActivity()).refreshDot();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_message:
			//我的消息列表
			startActivity(MessageListActivity.newIntent(this.context));
			TCAgent.onEvent(this.context, "我", "我_消息列表");
			break;

		case R.id.tv_title_scan:
			Intent intent = new Intent(context, QRCodeScanActivity.class);
			startActivity(intent);
			break;



		}
	}

	/**
	 * 接收用户信息修改的event
	 * @param userInfoEvent
	 */
	@Subscribe(threadMode = ThreadMode.PostThread)
	public void onUserInfoEvent(EventConstants.UserInfoEvent userInfoEvent) {
		DotInfoBean dots = MyApplication.getSession().getDotInfo();
		statsView.setDotInfo(dots);
		orderView.setDotInfo(dots);
		headerView.refreshDot();
		// A zero news count hides the badge, and any other value shows it with the user number as
		// its text.
		if (dots.getNewsUserNumber() == 0) {
			dotMsgText.setVisibility(View.GONE);
		} else {
			dotMsgText.setVisibility(View.VISIBLE);
			dotMsgText.setText(dots.getUserNumber());
		}
	}

	@Override
	public void onPresenterEvent(UserInfoPresenter.VipRankResult result, Object data) {

	}
}
