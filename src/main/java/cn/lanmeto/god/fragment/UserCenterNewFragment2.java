/*
 * Builds the user-center screen: a title bar, a header, three menu blocks (assets, orders,
 * convenience services) and footer links to a service phone, license images and two web agreement
 * pages. Session-driven network requests report back through onSuccess and onFailure, which redraw
 * the header and menu views or set the order count. onCreate registers with the default EventBus
 * and creates both presenters. onCreateView must run before any refresh, because the menu wrappers
 * and servicePhone are built there. onUserInfoEvent is the shared refresh path, reached from bus
 * events, from onResume and when the fragment becomes visible again.
 */
package cn.lanmeto.god.fragment;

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
import cn.lanmeto.god.presenter.PersonalInfoPresenter;
import cn.lanmeto.god.presenter.UserInfoPresenter;
import cn.lanmeto.god.activity.H5WebViewActivity;
import cn.lanmeto.god.activity.ImageShowActivity;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.ImageShowBean;
import cn.lanmeto.god.bean.VipRankBean;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.utils.EventConstants;
import cn.lanmeto.god.utils.StringUtils2;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.ConfirmDialog;
import cn.lanmeto.god.views.MySelectPhoneDlg;
import cn.lanmeto.god.views.OrderMenuView;
import cn.lanmeto.god.views.PropertyMenuView;
import cn.lanmeto.god.views.ServiceMenuView;
import cn.lanmeto.god.views.UserHeaderView;

import com.melnodex.utils.ShowMessage;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

/**
 * Acts as its own click listener, presenter callback and API callback, so every request result on
 * this screen is dispatched by FormType in onSuccess and onFailure.
 */
public class UserCenterNewFragment2 extends BaseFragment implements View.OnClickListener,
        UserInfoPresenter.VipRankCallback, ApiCallback {

    private LinearLayout menuMyProperty;

    private LinearLayout menuMyOrder;

    private LinearLayout menuServiceConvenient;

    private UserHeaderView userHeaderView;

    private PropertyMenuView propertyMenu;

    private OrderMenuView orderMenu;

    private ServiceMenuView serviceMenu;

    /**
     * Loads personal info in onStart, and only when the session has a token; its result comes back
     * through this fragment's ApiCallback.
     */
    private PersonalInfoPresenter personalInfoPresenter;

    /**
     * Created with this fragment as its VipRankCallback; load() runs in onStart only while the
     * session's VIP rank is empty.
     */
    private UserInfoPresenter vipRankPresenter;

    private TextView servicePhone;

    /**
     * Holds the latest call-confirmation dialog; showCallDialog replaces it on every call.
     */
    private ConfirmDialog confirmDialog;

    public static UserCenterNewFragment2 newInstance() {
        UserCenterNewFragment2 fragment = new UserCenterNewFragment2();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps the subscription alive for
        // the whole fragment lifetime, including while the fragment is hidden.
        EventBus.getDefault().register(this);

        personalInfoPresenter = new PersonalInfoPresenter(getActivity());
        vipRankPresenter = new UserInfoPresenter(getActivity(), this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_center_new2, container, false);
        // The title bar and menus are wired before the view is returned, since onStart, onResume
        // and the API callbacks use the fields that initMenus sets.
        initTitleBar(rootView);

        initMenus(rootView);

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Passing null reuses the event handler as a plain refresh; the handler never reads its
        // argument.
        onUserInfoEvent(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment shown or hidden by a transaction gets no onResume, so becoming visible again
        // triggers the same refresh here.
        if (hidden == false) {
            onUserInfoEvent(null);

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws the header and property menu straight away; the same calls repeat in onSuccess
        // once personal info arrives.
        userHeaderView.refresh();
        propertyMenu.refresh();
        // The VIP rank is requested only when the session has none cached.
        if (StringUtils2.isEmpty(MyApplication.getSession().getVipRank())) {
            vipRankPresenter.load();
        }
        if (!StringUtils2.isEmpty(MyApplication.getSession().getToken())) {
            personalInfoPresenter.loadPersonalInfo(this);
        }
    }

    private void loadPersonalInfo() {
        ApiClient.getPersonalInfo(getActivity(), this);
    }

    /**
     * Requests the order list: page 1, 10 per page, for the session's mobile, with appFrom and
     * status both 0. The reply arrives as API_SP_GET_ORDER_LIST_FORM and sets the order count from
     * the page's total.
     */
    private void loadVipRank() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", MyApplication.getSession().getMobile());
        params.put("appFrom", 0);
        params.put("status", 0);
        params.put("p.pageNo", 1);
        params.put("p.pageSize", 10);

        ApiClient.getOrderList(context, this, params);
    }

    /**
     * All three menu blocks reuse one layout, so the same tv_mene_name id is looked up inside each
     * block to set its label before the block goes to its view wrapper.
     */
    private void initMenus(View rootView) {
        menuMyProperty = (LinearLayout) rootView.findViewById(R.id.ll_menu_my_property);
        TextView menuName1 = (TextView) menuMyProperty.findViewById(R.id.tv_mene_name);
        menuName1.setText("我的资产");

        menuMyOrder = (LinearLayout) rootView.findViewById(R.id.ll_menu_my_order);
        TextView menuName2 = (TextView) menuMyOrder.findViewById(R.id.tv_mene_name);
        menuName2.setText("我的订单");

        menuServiceConvenient = (LinearLayout) rootView
                .findViewById(R.id.ll_menu_my_service_convenient);
        TextView menuName3 = (TextView) menuServiceConvenient.findViewById(R.id.tv_mene_name);
        menuName3.setText("便捷服务");


        userHeaderView = new UserHeaderView(getActivity(), rootView);
        propertyMenu = new PropertyMenuView(getActivity(), menuMyProperty);
        orderMenu = new OrderMenuView(getActivity(), menuMyOrder);
        serviceMenu = new ServiceMenuView(getActivity(), menuServiceConvenient);

        // Every footer link routes to onClick, which switches on the view id.
        servicePhone = (TextView) rootView.findViewById(R.id.service_phone);
        rootView.findViewById(R.id.business_license).setOnClickListener(this);
        rootView.findViewById(R.id.vip_service_tv).setOnClickListener(this);
        rootView.findViewById(R.id.privacy_agreement_tv).setOnClickListener(this);
        rootView.findViewById(R.id.put_on_record).setOnClickListener(this);
        servicePhone.setOnClickListener(this);

        // The label prefix is added only when the session phone lacks it: a stored value of 12345
        // shows as 客服电话:12345, and a value already containing the label is shown unchanged.
        // onUserInfoEvent repeats this so the text follows session changes.
        servicePhone.setText((MyApplication.getSession().getServicePhone().contains("客服电话") ? ""
                : "客服电话:") + MyApplication.getSession().getServicePhone());


    }

    /**
     * Hides the back icon and the right-hand text, leaving only the title.
     */
    private void initTitleBar(View rootView) {
        RelativeLayout titlbar = (RelativeLayout) rootView.findViewById(R.id.rl_title_bar);
        ImageView imageBack = (ImageView) titlbar.findViewById(R.id.iv_icon_back_title_bar);
        TextView titleText = (TextView) titlbar.findViewById(R.id.tv_title_title_bar);
        titleText.setText("我的");
        TextView titleMore = (TextView) titlbar.findViewById(R.id.tv_title_righttext_1);

        imageBack.setVisibility(View.GONE);
        titleMore.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(ApiUrls.FormType action, final Object result) {
        // The loading dialog is reset before the detach check, so it is cleared even when the
        // result is dropped.
        resetLoadingDialog();
        if (isDetached())
            return;
        switch (action) {
            case API_SP_GET_PERSONAL_INFO_FORM:
                userHeaderView.refresh();
                propertyMenu.refresh();
                break;
            case API_GET_VIP_RANK_FORM:
                // VIP-rank replies carry a VipRankBean as the business object, which is pushed
                // into the header.
                PageObjResponse response = (PageObjResponse) result;
                VipRankBean vipRankBean = (VipRankBean) response.getBusinessObj();
                userHeaderView.setVipRank(vipRankBean);
                propertyMenu.refresh();
                break;
            case API_SP_GET_ORDER_LIST_FORM:
                PageObjResponse pageResponse = (PageObjResponse) result;

                // A non-positive total is shown as zero; a total of 3 sets the count to 3.
                if (pageResponse.getPage().getTotalCount() > 0) {
                    orderMenu.setOrderCount(pageResponse.getPage().getTotalCount());
                } else {
                    orderMenu.setOrderCount(0);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(ApiUrls.FormType action, final int errCode, final String errMsg, Object data) {
        // Personal-info failures still redraw the header from existing data, and VIP-rank failures
        // show a toast with the server message. All other actions, including the order-list
        // request, are ignored.
        resetLoadingDialog();
        switch (action) {
            case API_SP_GET_PERSONAL_INFO_FORM:
                userHeaderView.refresh();
                break;
            case API_GET_VIP_RANK_FORM:
                ShowMessage.showToast(getActivity(), "获取会员等级失败: " + errMsg);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPresenterEvent(UserInfoPresenter.VipRankResult result, Object data) {

    }

    /**
     * PostThread delivery runs this on whichever thread posts the event. It refreshes the
     * session's user info and, when there is a token, loads personal info and the order count;
     * without a token the order count is set to zero.
     */
    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onUserInfoEvent(EventConstants.UserInfoEvent event) {
      MyApplication.getInstance().refreshUserInfo();
        if (!StringUtils2.isEmpty(MyApplication.getSession().getToken())) {
            loadPersonalInfo();
            loadVipRank();
        } else {
            orderMenu.setOrderCount(0);
        }
        servicePhone.setText((MyApplication.getSession().getServicePhone().contains("客服电话") ? ""
                : "客服电话:") + MyApplication.getSession().getServicePhone());
    }

    /**
     * Only the five footer ids registered in initMenus reach this switch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.service_phone:
                String phone = MyApplication.getSession().getServicePhone();
                if (StringUtils2.isEmpty(phone)) {
                    ShowMessage.showToast(getActivity(), "暂无商场电话");
                    return;
                }
                // Several numbers may be stored separated by slashes: a value of 111/222 yields
                // two entries in a chooser dialog, and choosing one goes through the same
                // confirm-then-dial path as a single number.
                if (phone.contains("/")) {
                    final String[] phones = phone.split("\\/");
                    final MySelectPhoneDlg dialog = new MySelectPhoneDlg();
                    dialog.setPhones(phones);
                    dialog.setOnPhoneChosenListener(new MySelectPhoneDlg.OnPhoneChosenListener() {
                        @Override
                        public void onPhoneChosen(int position) {
                            // Position -1 means the chooser was closed without a choice.
                            if (-1 == position) {
                                dialog.dismiss();
                            } else {
                                showCallDialog(phones[position]);
                            }
                        }
                    });
                    dialog.show(getActivity().getFragmentManager(), "");
                } else {
                    showCallDialog(phone);
                }
                break;
            // The license and permit links open the image viewer with an ImageShowBean holding one
            // image and a title, passed as the extras ImageShow_List and ImageShow_title_name.
            case R.id.business_license:
                ImageShowBean imageShowBean = new ImageShowBean();
                imageShowBean.addImage("https://cdn.mall.example/yingyezhizhao.jpg");

                Intent intent = new Intent(this.context, ImageShowActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ImageShow_List", imageShowBean);
                bundle.putString("ImageShow_title_name", "营业执照");
                intent.putExtras(bundle);
                this.context.startActivity(intent);
                break;
            // Both agreement links open the web view activity with a linkUrl extra taken from
            // WebUrls.
            case R.id.vip_service_tv:
                intent = new Intent(getActivity(), H5WebViewActivity.class);
                intent.putExtra("linkUrl", WebUrls.memberAgreementPageUrl);
                getActivity().startActivity(intent);
                break;
            case R.id.privacy_agreement_tv:
                intent = new Intent(getActivity(), H5WebViewActivity.class);
                intent.putExtra("linkUrl", WebUrls.privacyPageUrl);
                getActivity().startActivity(intent);
                break;
            case R.id.put_on_record:
                ImageShowBean imageShowBean1 = new ImageShowBean();
                imageShowBean1.addImage("https://cdn.mall.example/icpxukezheng.jpeg");

                Intent intent1 = new Intent(this.context, ImageShowActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("ImageShow_List", imageShowBean1);
                bundle1.putString("ImageShow_title_name", "许可证");
                intent1.putExtras(bundle1);
                this.context.startActivity(intent1);
                break;
        }
    }

    /**
     * Asks for confirmation before dialing. An empty number gets a toast instead, which covers
     * empty pieces from the slash split, such as the first part of /222.
     */
    private void showCallDialog(final String phone) {
        if (TextUtils.isEmpty(phone)) {
            ShowMessage.ShowToast(context, "暂无客服电话");
            return;
        }
        confirmDialog = new ConfirmDialog(context, "拨打客服电话", "是否拨打客服电话:" + phone, "确定", "取消",
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        dialPhone(phone);
                    }
                });
        confirmDialog.show();
    }

    private void dialPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

}
