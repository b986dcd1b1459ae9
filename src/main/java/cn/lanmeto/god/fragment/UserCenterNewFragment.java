/*
 * Shows the redesigned "我的" page. It switches between a logged-in layout and a login prompt, shows
 * the user's avatar, name, phone, VIP grade, credit and ubee, and starts the activity for each
 * tapped entry. onCreate registers with the EventBus and builds the presenters. onCreateView binds
 * the views and applies the session state. onStart reapplies that state and, when a token exists,
 * asks for personal info, whose reply refills the user fields from MyApplication's session. Resume
 * and user-info events refresh only credit and ubee. Tapping the service phone may open a chooser
 * dialog, then a confirmation dialog, then the dialer.
 */
package cn.lanmeto.god.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.presenter.AvatarLoader;
import cn.lanmeto.god.presenter.PersonalInfoPresenter;
import cn.lanmeto.god.presenter.UserInfoPresenter;
import cn.lanmeto.god.activity.ExpenseCardListActivity;
import cn.lanmeto.god.activity.H5WebViewActivity;
import cn.lanmeto.god.activity.ImageShowActivity;
import cn.lanmeto.god.activity.LoginActivity;
import cn.lanmeto.god.activity.MessageListActivity;
import cn.lanmeto.god.activity.MyScoreWebActivity;
import cn.lanmeto.god.activity.OrderListWebActivity;
import cn.lanmeto.god.activity.PersonalInfoActivity;
import cn.lanmeto.god.activity.VipCenterActivity;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.app.UserSession;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.ImageShowBean;
import cn.lanmeto.god.utils.EventConstants;
import cn.lanmeto.god.utils.StringUtils2;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.CircleImageView;
import cn.lanmeto.god.views.ConfirmDialog;
import cn.lanmeto.god.views.MySelectPhoneDlg;

import com.melnodex.utils.ShowMessage;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class UserCenterNewFragment extends BaseFragment implements View.OnClickListener, UserInfoPresenter.VipRankCallback, ApiCallback {

    private Context context;
    private PersonalInfoPresenter userInfoLoader;
    private UserInfoPresenter presenter;
    private RelativeLayout loginLayout;//登录布局
    private LinearLayout logoutLayout;//未登录布局

    private CircleImageView avatarView;//头像
    private TextView vipGradeText;//vip等级
    private TextView userNameText;//用户名
    private TextView userPhoneText;//手机号
    private ImageView messageIcon;//右上角消息图标
    private TextView creditText;//积分
    private TextView ubeeText;//卡券
    private TextView servicePhoneText;//客服电话


    /**
     * 顶部导航 返回键和title
     */
    private void initTitleBar(View view) {
        // Every view lookup below is scoped to the title bar found here.
        RelativeLayout rlTitleBar = (RelativeLayout) view.findViewById(R.id.rl_title_bar);
        ImageView ivTitleBack = (ImageView) rlTitleBar.findViewById(R.id.iv_icon_back_title_bar);
        TextView tvTitle = (TextView) rlTitleBar.findViewById(R.id.tv_title_title_bar);
        tvTitle.setText("我的");
        TextView tvShareInvite = (TextView) rlTitleBar.findViewById(R.id.tv_title_righttext_1);
        // Only the title text stays visible; the back icon and the right-hand text view are
        // hidden.
        ivTitleBack.setVisibility(View.GONE);
        tvShareInvite.setVisibility(View.GONE);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events arrive from creation until
        // destruction.
        EventBus.getDefault().register(this);
        context = getActivity();
        userInfoLoader = new PersonalInfoPresenter(getActivity());
        // The fragment is passed as the VipRankCallback, but its onPresenterEvent is empty.
        presenter = new UserInfoPresenter(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating against the container with attach false gives the root the container's layout
        // params and leaves attaching to the fragment manager.
        View view = inflater.inflate(R.layout.fragment_user_center_new, container, false);
        initTitleBar(view);
        // bindViews ends by calling updateUserState, so it must run after initTitleBar and before
        // the view is returned.
        bindViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null is fine here because the handler ignores its argument and reads the session
        // directly.
        onUserInfoEvent(null);
    }

    private void bindViews(View view) {
        loginLayout = (RelativeLayout) view.findViewById(R.id.login_layout);
        logoutLayout = (LinearLayout) view.findViewById(R.id.logout_layout);
        avatarView = (CircleImageView) view.findViewById(R.id.circle_headphoto);
        vipGradeText = (TextView) view.findViewById(R.id.vip_center_grade_tv);
        userNameText = (TextView) view.findViewById(R.id.user_name);
        userPhoneText = (TextView) view.findViewById(R.id.user_phone);
        messageIcon = (ImageView) view.findViewById(R.id.user_center_message);
        creditText = (TextView) view.findViewById(R.id.my_credit_tv);
        ubeeText = (TextView) view.findViewById(R.id.my_ubee_tv);
        servicePhoneText = (TextView) view.findViewById(R.id.service_phone);
        //事件监听
        View couponLayout = view.findViewById(R.id.my_coupon_layout);
        View orderLayout = view.findViewById(R.id.my_order_layout);
        View settingLayout = view.findViewById(R.id.my_setting_layout);
        View problemLayout = view.findViewById(R.id.my_problem_layout);
        View businessLicense = view.findViewById(R.id.business_license);
        View vipServiceText = view.findViewById(R.id.vip_service_tv);
        View privacyText = view.findViewById(R.id.privacy_agreement_tv);
        View putOnText = view.findViewById(R.id.put_on_record);
        View myCreditLayout = view.findViewById(R.id.my_credit_layout);
        View myUbeeLayout = view.findViewById(R.id.my_ubee_layout);
        View vipCenterImg = view.findViewById(R.id.vip_center_img);

        // Every clickable view shares this fragment as listener, and onClick tells them apart by
        // view id.
        avatarView.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        messageIcon.setOnClickListener(this);

        couponLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        problemLayout.setOnClickListener(this);
        businessLicense.setOnClickListener(this);
        vipServiceText.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        putOnText.setOnClickListener(this);
        myCreditLayout.setOnClickListener(this);
        myUbeeLayout.setOnClickListener(this);
        vipCenterImg.setOnClickListener(this);
        servicePhoneText.setOnClickListener(this);

        updateUserState(MyApplication.getSession());
    }

    /**
     * A non-empty token is treated as logged in. That shows loginLayout and fills the user fields;
     * otherwise the login prompt is shown and both counters read "--".
     */
    private void updateUserState(UserSession userSession) {
        if (!StringUtils2.isEmpty(userSession.getToken())) {
            loginLayout.setVisibility(View.VISIBLE);
            logoutLayout.setVisibility(View.GONE);
            fillUserInfo(userSession);
        } else {
            loginLayout.setVisibility(View.GONE);
            logoutLayout.setVisibility(View.VISIBLE);
            creditText.setText("--");
            ubeeText.setText("--");
        }
        // The label is added only when the session value lacks it. For example "12345" becomes
        // "客服电话:12345", while a value that already contains "客服电话" is shown unchanged.
        servicePhoneText.setText((userSession.getServicePhone().contains("客服电话") ? "" : "客服电话:") + userSession.getServicePhone());
    }

    /**
     * Only the text and avatar are filled here; the layout switch between login and logout states
     * is handled in updateUserState.
     */
    private void fillUserInfo(UserSession userSession) {
        AvatarLoader.load(context, avatarView);
        userNameText.setText(userSession.getUserName());
        userPhoneText.setText(StringUtils2.formatPhone(userSession.getMobile()));
        vipGradeText.setText(userSession.getVipGrade());
        creditText.setText(userSession.getCredit() + "");
        //cpn如果是整数改成只保留整数显示
        ubeeText.setText(((long) userSession.getUbee()) == userSession.getUbee() ? (long) userSession.getUbee() + "" : userSession.getUbee() + "");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment becomes visible, so a login or logout done elsewhere is
        // reflected before the network reply arrives.
        updateUserState(MyApplication.getSession());
        if (!StringUtils2.isEmpty(MyApplication.getSession().getToken())) {
            userInfoLoader.loadPersonalInfo(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        // One Intent variable is reused across cases, and each case builds and starts its own
        // intent.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.circle_headphoto://个人信息
                intent = new Intent(context, PersonalInfoActivity.class);
                context.startActivity(intent);
                break;
            case R.id.user_center_message://消息中心
                startActivity(MessageListActivity.newIntent(context));
                break;
            case R.id.logout_layout://跳转到登录页面
                intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                break;
            case R.id.my_coupon_layout://卡券
                // Without a token, the user is sent to login instead of the coupon page; the
                // coupon page opens only for a logged-in session.
                if (StringUtils2.isEmpty(MyApplication.getSession().getToken())) {
                    intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    //卡券h5链接
                    intent = new Intent(context, H5WebViewActivity.class);
                    intent.putExtra("linkUrl", WebUrls.myCouponUrl);
                    intent.putExtra("is_show_share", false);
                    intent.putExtra("title", "我的优惠券");
                    context.startActivity(intent);
                }
                break;
            case R.id.my_order_layout://订单
                intent = new Intent(context, OrderListWebActivity.class);
                intent.putExtra("status", 1);
                context.startActivity(intent);
                break;
            case R.id.my_setting_layout://设置
                if (StringUtils2.isEmpty(MyApplication.getSession().getToken())) {
                    // 如果没登录，点击信息跳到登录页面，登录完成后跳到个人信息页面
                    intent = new Intent(context, LoginActivity.class);
                    // The extra carries the target activity's class name so the login screen knows
                    // where to go after a successful login.
                    intent.putExtra("intentActivity", PersonalInfoActivity.class.getName());
                    context.startActivity(intent);
                } else {
                    intent = new Intent(context, PersonalInfoActivity.class);
                    context.startActivity(intent);
                }
                break;
            case R.id.my_problem_layout://帮助&问题
                intent = new Intent(context, H5WebViewActivity.class);
                intent.putExtra("title", "帮助");
                intent.putExtra("linkUrl", WebUrls.helpUrl);
                context.startActivity(intent);
                break;
            case R.id.put_on_record://许可证
                ImageShowBean imageShowBean = new ImageShowBean();
                // The image list holds a single picture, shown in ImageShowActivity under the
                // title given in the bundle.
                imageShowBean.addImage("https://cdn.mall-app.example/icpxukezheng.jpeg");
                intent = new Intent(context, ImageShowActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ImageShow_List", imageShowBean);
                bundle.putString("ImageShow_title_name", "许可证");
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            case R.id.business_license://营业执照
                ImageShowBean imageShowBean2 = new ImageShowBean();
                imageShowBean2.addImage("https://cdn.mall-app.example/yingyezhizhao.jpg");
                intent = new Intent(context, ImageShowActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("ImageShow_List", imageShowBean2);
                bundle2.putString("ImageShow_title_name", "营业执照");
                intent.putExtras(bundle2);
                context.startActivity(intent);
                break;
            case R.id.vip_service_tv://vip服务协议
                intent = new Intent(context, H5WebViewActivity.class);
                intent.putExtra("linkUrl", WebUrls.memberAgreementPageUrl);
                context.startActivity(intent);
                break;
            case R.id.privacy_agreement_tv://隐私协议
                intent = new Intent(context, H5WebViewActivity.class);
                intent.putExtra("linkUrl", WebUrls.privacyPageUrl);
                context.startActivity(intent);
                break;
            case R.id.my_credit_layout://积分明细
                intent = MyScoreWebActivity.newIntent(context);
                context.startActivity(intent);
                break;
            case R.id.my_ubee_layout://优币明细
                context.startActivity(ExpenseCardListActivity.createIntent(context));
                break;
            case R.id.vip_center_img://会员中心;
                //跳转到VIP中心
                if (StringUtils2.isEmpty(MyApplication.getSession().getToken())) {
                    intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    intent = new Intent(context, VipCenterActivity.class);
                    // The credit is passed as a string extra, built from the session value with an
                    // empty-string concatenation.
                    intent.putExtra("myCredict", MyApplication.getSession().getCredit() + "");
                    context.startActivity(intent);
                }
                break;
            case R.id.service_phone://拨打客服电话
                String phone = MyApplication.getSession().getServicePhone();
                // An empty phone shows a toast and returns at once, so no dialog opens.
                if (StringUtils2.isEmpty(phone)) {
                    ShowMessage.showToast(getActivity(), "暂无商场电话");
                    return;
                }
                if (phone.contains("/")) {
                    // The regex "\\/" matches a literal slash. For example "111/222" yields
                    // ["111", "222"], and each part becomes one choice in the dialog.
                    final String[] phones = phone.split("\\/");
                    final MySelectPhoneDlg dialog = new MySelectPhoneDlg();
                    dialog.setPhones(phones);
                    dialog.setOnPhoneChosenListener(new MySelectPhoneDlg.OnPhoneChosenListener() {

                        @Override
                        public void onPhoneChosen(int position) {
                            // Position -1 only dismisses the chooser; any other position indexes
                            // phones and opens the confirmation for that number.
                            if (-1 == position) {
                                dialog.dismiss();
                            } else {
                                String phone = phones[position];
                                showServiceDialog(phone);
                            }
                        }
                    });
                    // The dialog is shown through the activity's framework FragmentManager with an
                    // empty tag.
                    dialog.show(getActivity().getFragmentManager(), "");
                } else {
                    showServiceDialog(phone);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPresenterEvent(UserInfoPresenter.VipRankResult result, Object exInfo) {
    }

    @Override
    public void onSuccess(ApiUrls.FormType action, Object exInfo) {
        resetLoadingDialog();
        switch (action) {
            case API_SP_GET_PERSONAL_INFO_FORM:
                // Success and failure both refill from the session, so a failed request still
                // shows the cached user data.
                fillUserInfo(MyApplication.getSession());
                break;
        }
    }

    @Override
    public void onFailure(ApiUrls.FormType action, int errorId, String msg, Object exInfo) {
        resetLoadingDialog();
        switch (action) {
            case API_SP_GET_PERSONAL_INFO_FORM:
                fillUserInfo(MyApplication.getSession());
                break;
        }
    }

    /**
     * 接收用户信息修改的event
     *
     * @param userInfoEvent
     */
    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onUserInfoEvent(EventConstants.UserInfoEvent userInfoEvent) {
        UserSession userSession = MyApplication.getSession();
        // Only the credit and ubee counters change here, with the same whole-number formatting as
        // fillUserInfo; the other user fields wait for updateUserState or fillUserInfo.
        if (!StringUtils2.isEmpty(MyApplication.getSession().getToken())) {
            creditText.setText(userSession.getCredit() + "");
            //cpn如果是整数改成只保留整数显示
            ubeeText.setText(((long) userSession.getUbee()) == userSession.getUbee() ? (long) userSession.getUbee() + "" : userSession.getUbee() + "");
        } else {
            creditText.setText("--");
            ubeeText.setText("--");
        }

    }


    //----------------------------- 联系客服 逻辑 --------------------------
    private ConfirmDialog callDialog;

    private void showServiceDialog(final String phone) {
        // This check matters for the split path. For example "111//222" splits into ["111", "",
        // "222"], and choosing the middle entry ends here with a toast.
        if (TextUtils.isEmpty(phone)) {
            ShowMessage.ShowToast(context, "暂无客服电话");
            return;
        }
        // The field keeps the most recent confirmation dialog; dialling happens only in onConfirm.
        callDialog = new ConfirmDialog(context, "拨打客服电话", "是否拨打客服电话:" + phone,
                "确定", "取消", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                dialPhone(phone);
            }
        });
        callDialog.show();
    }

    private void dialPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // the user still has to confirm there.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }
}
