/*
 * Shows one mall order's details and lets the user pay for it while it is unpaid. onCreate reads
 * the order number and mall id from the host activity's intent extras, and onViewCreated requests
 * the detail. onSuccess stores the shop order, copies its inner order into a MallOrder2, builds
 * the pay objects when status is 0, and binds every sub-view. The pay button either opens the web
 * pay chooser or loads channels through PayPresenter; PayChannelDialog then reports to
 * onPaySelected, which hands the order to PaymentManager, whose callbacks close the activity or
 * re-enable the button. EventBus comment and order-update strings trigger a reload.
 */
package cn.lanmeto.god.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.business.OrderActionPopup;
import cn.lanmeto.god.business.PayPresenter;
import cn.lanmeto.god.business.PayStatusCallback;
import cn.lanmeto.god.business.PaymentManager;
import cn.lanmeto.god.activity.OrderDetailedActivity;
import cn.lanmeto.god.activity.PayChooseWebActivity;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.ExpensesBean;
import cn.lanmeto.god.bean.MallOrder;
import cn.lanmeto.god.bean.MallOrder2;
import cn.lanmeto.god.bean.MallShopOrder;
import cn.lanmeto.god.bean.OrderInfoBean;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.pay.PayChannel;
import cn.lanmeto.god.pay.wchatpay.WChatPay;
import cn.lanmeto.god.utils.EventConstants;
import cn.lanmeto.god.utils.OrderStatusConstants;
import cn.lanmeto.god.views.ConfirmDialog;
import cn.lanmeto.god.views.LoadingDialog;
import cn.lanmeto.god.views.PayChannelDialog;
import cn.lanmeto.god.views.OrderDetail.CheckCardListView;
import cn.lanmeto.god.views.OrderDetail.GoodsListView;
import cn.lanmeto.god.views.OrderDetail.OrderCommentView;
import cn.lanmeto.god.views.OrderDetail.OrderLotteryView;
import cn.lanmeto.god.views.OrderDetail.OrderNoView;
import cn.lanmeto.god.views.OrderDetail.OrderPayBottomView;
import cn.lanmeto.god.views.OrderDetail.OrderRefundTipView;
import cn.lanmeto.god.views.OrderDetail.PayDetailView;
import cn.lanmeto.god.views.OrderDetail.SendVoucherDetailView;
import cn.lanmeto.god.views.comment.CommentInviteHelper;

import com.alibaba.fastjson.JSONObject;
import com.melnodex.utils.PicturePick;
import com.melnodex.utils.ShowMessage;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the API, pay presenter, payment manager, dialog and permission callbacks, so each of
 * those collaborators reports back to this one fragment instance.
 */
public class OrderDetailedFragment extends BaseCheckPermissionsFragment
        implements View.OnClickListener, OrderActionPopup.OrderCallback,
        PayPresenter.PayChannelsCallback, PaymentManager.PayResultCallback, ApiCallback,
        LoadingDialog.LoadingDialogListener, PayChannelDialog.PayChannelListener, PicturePick.OnPermissionListener {
    private Activity activity;
    private ScrollView scrollView;

    private OrderNoView orderNoView;
    private GoodsListView goodsListView;
    private PayDetailView payDetailView;
    private SendVoucherDetailView sendVoucherDetailView;
    private CheckCardListView checkCardListView;
    private OrderRefundTipView refundTipView;
    private OrderCommentView commentView;
    private TextView descView;
    private ImageView electronicCardIcon;
    private OrderPayBottomView payBottomView;
    private OrderLotteryView lotteryView;
    private Button payButton;

    /**
     * Set only when the host context implements OnOrderLoadedListener and cleared on detach and
     * destroy, so every use is null-checked.
     */
    private OnOrderLoadedListener orderLoadedListener;
    private PayPresenter payPresenter;
    private PaymentManager paymentManager;
    private LoadingDialog loadingDialog;
    private PayChannelDialog payChannelDialog;
    private OrderActionPopup orderActionHelper;

    /**
     * Both values come from the launching intent; mallId stays 0 when the extra is missing, and
     * both are reused for the detail request, channel loading, payment and cancellation.
     */
    private String orderNo;
    private long mallId = 0;

    /**
     * shopOrder is the whole detail response and mallOrder its inner order; mallOrderCopy is read
     * only by buildOrderInfo. All three are null until the first successful load.
     */
    private MallOrder mallOrder;
    private MallOrder2 mallOrderCopy;
    private MallShopOrder shopOrder;

    private CommentInviteHelper commentManager;

    public static OrderDetailedFragment newInstance() {
        OrderDetailedFragment fragment = new OrderDetailedFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnOrderLoadedListener) {
            orderLoadedListener = (OnOrderLoadedListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        orderLoadedListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Before an order has loaded, status -2 is looked up instead; pageName needs statusNames
        // to hold a String for it, since String.replace throws on a null replacement.
        int status = mallOrder == null ? -2 : mallOrder.getStatus();
        TCAgent.onPageEnd(context, pageName(status));
    }

    @Override
    public void onResume() {
        super.onResume();
        int status = mallOrder == null ? -2 : mallOrder.getStatus();
        TCAgent.onPageStart(context, pageName(status));

        // paymentManager exists only for unpaid orders; a loading dialog left showing is cleared
        // on resume unless a payment is still in progress.
        if (paymentManager != null && !paymentManager.isPaying()) {
            resetLoadingDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        orderLoadedListener = null;
        EventBus.getDefault().unregister(this);
        // If no order ever loaded, dialog cleanup, the pay callback release, comment helper
        // release and the back analytics event are all skipped.
        if (mallOrder == null) {
            return;
        }
        if (null != payChannelDialog) {
            payChannelDialog.dismiss();
        }
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        WChatPay.releaseCallBack();
        if (null != commentManager) {
            commentManager.release();
        }
        int status = mallOrder.getStatus();
        TCAgent.onEvent(context, pageName(status), backEventName(status));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        EventBus.getDefault().register(this);
        // Arguments come from the host activity's intent rather than setArguments; without extras,
        // orderNo stays null and neither commentManager nor payPresenter is created.
        Bundle arguments = getActivity().getIntent().getExtras();
        if (null == arguments) {
            return;
        }
        orderNo = arguments.getString("orderno");
        mallId = arguments.getLong("mallid");
        commentManager = new CommentInviteHelper(getActivity(), this);
        payPresenter = new PayPresenter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_detailed, null);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All sub-views are bound by now, so the detail reply can be applied to them straight
        // away.
        loadOrderDetail();
    }

    @Subscribe
    public void onEvent(String action) {
        // All three events lead to the same full reload, so comment and status sections reflect
        // the server after any of them.
        if (EventConstants.EventNames.COMMENT_ADDED.equals(action)) {
            loadOrderDetail();
        } else if (EventConstants.EventNames.COMMENT_CANCELED.equals(action)) {
            loadOrderDetail();
        } else if (EventConstants.EventNames.ORDER_UPDATED.equals(action)) {
            loadOrderDetail();
        }
    }

    private void loadOrderDetail() {
        showLoadingDialog();
        // The reply arrives in onSuccess or onFailure tagged with the order-details form type,
        // where the loading dialog is cleared.
        ApiClient.getOrderDetail(context, this, mallId, orderNo);
    }

    private String pageName(int status) {
        // The '*' in the fixed template is replaced by the status's display name, e.g. pageName(0)
        // inserts statusNames.get(0).
        return "我_*订单详情".replace("*", (String) OrderStatusConstants.statusNames.get(status));
    }

    private String backEventName(int status) {
        // Same substitution as pageName, on the template for the back-navigation event.
        return "我_*订单详情_返回".replace("*", (String) OrderStatusConstants.statusNames.get(status));
    }

    private void bindViews(View view) {
        scrollView = (ScrollView) view.findViewById(R.id.layout_scrollView);
        orderNoView = (OrderNoView) view.findViewById(R.id.orderNoView);
        goodsListView = (GoodsListView) view.findViewById(R.id.goodsListView);
        payDetailView = (PayDetailView) view.findViewById(R.id.payDetailView);
        sendVoucherDetailView = (SendVoucherDetailView) view.findViewById(R.id.sendVoucherDetailView);
        checkCardListView = (CheckCardListView) view.findViewById(R.id.checkCardView);
        refundTipView = (OrderRefundTipView) view.findViewById(R.id.orderRefundTipView);
        commentView = (OrderCommentView) view.findViewById(R.id.commentView);
        lotteryView = (OrderLotteryView) view.findViewById(R.id.orderLotteryCommentView);
        descView = (TextView) view.findViewById(R.id.tv_orderDesc);
        electronicCardIcon = (ImageView) view.findViewById(R.id.iv_electronic_card);
        payBottomView = (OrderPayBottomView) view.findViewById(R.id.orderPayBottomView);
        // The pay button is looked up inside payBottomView, so it belongs to that compound view's
        // layout.
        payButton = (Button) payBottomView.findViewById(R.id.btn_pay);

        payButton.setOnClickListener(this);
        electronicCardIcon.setOnClickListener(this);

        // commentManager is still null here when the intent carried no extras, because onCreate
        // returned before creating it.
        commentView.setCommentOrderPost(commentManager);
    }

    // Payment and cancel dialogs are only needed for orders still waiting for payment
    private void initDialogs() {
        int status = mallOrder.getStatus();
        if (status != 0) {
            return;
        }
        // Each successful load of an unpaid order creates these objects again, replacing any from
        // a previous load.
        loadingDialog = new LoadingDialog(activity, this);
        paymentManager = new PaymentManager(activity, this);
        payChannelDialog = new PayChannelDialog(activity, this, paymentManager);
        orderActionHelper = new OrderActionPopup(activity, this);
    }

    /**
     * Every sub-view receives the same shopOrder and decides its own content; the two visibility
     * updates read mallOrder, which onSuccess sets before calling this.
     */
    private void bindOrderData() {
        orderNoView.bind(shopOrder);
        goodsListView.bind(shopOrder);
        payDetailView.bind(shopOrder);
        sendVoucherDetailView.bind(shopOrder);
        checkCardListView.bind(shopOrder);
        commentView.bind(shopOrder);
        lotteryView.bind(shopOrder);
        refundTipView.bind(shopOrder);
        payBottomView.bind(shopOrder);

        updateDescVisibility();
        updateElectronicCardVisibility();
    }

    private void updateDescVisibility() {
        // Only status 2 makes the description visible; nothing here hides it, so other statuses
        // keep whatever visibility it already had.
        if (mallOrder.getStatus() == 2) {
            descView.setVisibility(View.VISIBLE);
        }
    }

    private void updateElectronicCardVisibility() {
        // Order type 0 shows the icon whose click opens the electronic card tip; every other type
        // hides it.
        if (mallOrder.getOrderType() == 0) {
            electronicCardIcon.setVisibility(View.VISIBLE);
        } else {
            electronicCardIcon.setVisibility(View.GONE);
        }
    }

    private void showElectronicCardTip() {
        new ConfirmDialog(context, "温馨提示", getString(R.string.electronic_card_message), "知道了", null).show();
    }

    @Override
    public void onSuccess(ApiUrls.FormType action, Object data) {
        // A reply that arrives after the fragment has left its activity is ignored, because
        // binding views and getString need an attached fragment.
        if (!isAdded()) {
            return;
        }
        resetLoadingDialog();
        switch (action) {
            case API_SP_GET_ORDER_DETAILS_FORM:
                PageObjResponse<Object, MallShopOrder> orderResponse = (PageObjResponse<Object, MallShopOrder>) data;
                shopOrder = orderResponse.getBusinessObj();
                if (null != shopOrder && null != shopOrder.getOrder()) {
                    mallOrder = ((MallShopOrder) orderResponse.getBusinessObj()).getOrder();
                    // Serializing mallOrder to JSON and parsing it as MallOrder2 gives
                    // buildOrderInfo an object of that type carrying the same field values.
                    mallOrderCopy = JSONObject.parseObject(JSONObject.toJSONString(mallOrder), MallOrder2.class);

                    if (orderLoadedListener != null) {
                        orderLoadedListener.onOrderLoaded(shopOrder);
                    }

                    // initDialogs reads mallOrder's status, so it runs only after mallOrder has
                    // been assigned.
                    initDialogs();
                    bindOrderData();
                    lotteryView.loadLottery(shopOrder);
                } else {
                    // shopOrder has already been overwritten by this reply, while mallOrder and
                    // the bound views keep their previous values.
                    ShowMessage.ShowToast(context, "返回数据错误");
                    return;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(ApiUrls.FormType action, int code, String errorMessage, Object data) {
        resetLoadingDialog();
        if (!isAdded()) {
            return;
        }
        // Only a failed cancellation is shown to the user; a failed detail load just clears the
        // loading dialog.
        switch (action) {
            case API_CANCEL_ORDER_FORM:
                ShowMessage.ShowToast(context, errorMessage);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                // Pay type -1 with an order type other than 2 or 4 goes to the web chooser, e.g.
                // pay type -1 with order type 3 opens the parking intent; every other case, such
                // as pay type 0, loads channels first.
                if (mallOrder.getPayType() == -1 && 2 != mallOrder.getOrderType() && 4 != mallOrder.getOrderType()) {
                    startPayChooser();
                } else {
                    showLoadingDialog();
                    // Channel loading reports to onPayChannelsLoaded, which clears the loading
                    // dialog shown just before.
                    payPresenter.loadPayChannels(mallId, mallOrder.getShopId(), orderNo, this);
                }
                break;
            case R.id.iv_electronic_card:
                showElectronicCardTip();
                break;
        }
    }

    public void showCancelPopup() {
        loadingDialog.showHorizontalFromBottom(payButton);
        TCAgent.onEvent(context, pageName(mallOrder.getStatus()), "我_待支付订单详情_取消订单");
    }

    private void startPayChooser() {
        int orderType = mallOrder.getOrderType();
        // This local mallId shadows the field and comes from the order rather than from the
        // intent.
        long mallId = mallOrder.getMallId();
        String originPrice = mallOrder.getOriginPrice();
        Intent intent;
        if (orderType == 3) {
            // For order type 3 the remark's text before the first underscore becomes the shop
            // code; a remark without an underscore is used whole.
            String shopCode = mallOrder.getRemark().split("_")[0];
            intent = PayChooseWebActivity.createParkIntent(context, mallId, originPrice, orderNo, shopCode, "" + mallOrder.getShopId());
        } else {
            intent = PayChooseWebActivity.createIntent(context, mallId, originPrice, orderNo);
        }
        context.startActivity(intent);
        // The detail activity finishes once the chooser starts, so the user does not return to
        // this screen from it.
        activity.finish();
    }

    /**
     * Builds the payment request from the JSON copy of the order plus the shop order's expense
     * ids; mallId here is the intent's value, not the order's.
     */
    private OrderInfoBean buildOrderInfo() {
        OrderInfoBean info = new OrderInfoBean();
        info.setMallId(mallId);
        info.setOriginPrice(mallOrderCopy.getOriginPrice());
        info.setGodAllowance(mallOrderCopy.getGodAllowance());
        info.setAllowanceId(mallOrderCopy.getAllowanceId());
        info.setVoucherAllowance(mallOrderCopy.getVoucherAllowance());
        // A null credit cost becomes 0; otherwise it is narrowed to int.
        info.setCreditCost(mallOrderCopy.getCreditCost() == null ? 0 : mallOrderCopy.getCreditCost().intValue());

        List<ExpensesBean> expenses = shopOrder.getExpenses();
        // Without an expense list, expenseIds is never set; an empty list sets an empty id list.
        if (expenses != null) {
            List<Long> ids = new ArrayList<Long>();
            for (ExpensesBean expense : expenses) {
                ids.add(expense.getId());
            }
            info.setExpenseIds(ids);
        }

        return info;
    }

    @Override
    public void onPayChannelsLoaded(List<Integer> payChannels, Object data) {
        resetLoadingDialog();
        // A null channel list means loading failed, and data then carries the message to show.
        if (payChannels == null) {
            ShowMessage.ShowToast(context, (String) data);
            return;
        }
        payChannelDialog.setPaymentManager(paymentManager);
        // A fixed pay type narrows the offer to one channel: pay type 0 offers only channel 0, pay
        // type 1 only channel 1, and any other type shows the loaded list.
        if (mallOrder.getPayType() == 0) {
            List<Integer> wechat = new ArrayList<Integer>();
            wechat.add(0);
            payChannelDialog.showChannels(payButton, wechat);
        } else if (1 == mallOrder.getPayType()) {
            List<Integer> alipay = new ArrayList<Integer>();
            alipay.add(1);
            payChannelDialog.showChannels(payButton, alipay);
        } else {
            payChannelDialog.showChannels(payButton, payChannels);
        }
    }

    @Override
    public void onPaySelected(boolean ok, PayChannel payChannel) {
        // The chooser dialog is closed in both outcomes before the button state changes.
        if (null != payChannelDialog && payChannelDialog.isShowing()) {
            payChannelDialog.dismiss();
        }
        if (ok) {
            showLoadingDialog();
            // The button stays disabled while a payment runs; a declined choice, PAYERROR and
            // onPayRetry re-enable it.
            payButton.setEnabled(false);
            paymentManager.pay(orderNo, payChannel, buildOrderInfo());
        } else {
            payButton.setEnabled(true);
        }
    }

    @Override
    public void onConfirmResult(boolean confirm) {
        if (confirm) {
            // orderActionHelper is created only by initDialogs for an unpaid order.
            orderActionHelper.cancelOrder(orderNo, mallId);
        }
    }

    @Override
    public void onPayResult(int requestCode, boolean confirm, Object data) {
        // Only request code 2 is handled: confirmation closes the activity, otherwise data is
        // shown as the message.
        if (requestCode != 2) {
            return;
        }
        if (confirm) {
            activity.finish();
        } else {
            ShowMessage.ShowToast(context, (String) data);
        }
    }

    @Override
    public void onPayResult(int what, PayStatusCallback.PayResultState resultStatus, Object resultSummary) {
        resetLoadingDialog();
        switch (resultStatus) {
            case PAYSUCESS:
                ((OrderDetailedActivity) activity).setPendingRefresh(false);
                // PAY_SUCCESS is posted before finishing so other subscribers can react to the
                // completed payment.
                EventBus.getDefault().post(EventConstants.EventNames.PAY_SUCCESS);
                activity.finish();
                break;
            case PAYERROR:
                ((OrderDetailedActivity) activity).setPendingRefresh(false);
                payButton.setEnabled(true);
                ShowMessage.ShowToast(context, (String) resultSummary);
                activity.finish();
                break;
            // A payment still being checked keeps the screen open with the button disabled and
            // only shows the summary text.
            case PAYCHECK:
                resetLoadingDialog();
                showToast((String) resultSummary, true);
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is forwarded to commentManager.
        commentManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String[] getRequestPermissions() {
        // Only the camera permission is requested; the grant shows a confirmation toast and a
        // denial opens the permission dialog.
        return new String[]{"android.permission.CAMERA"};
    }

    @Override
    public void onPermissionGranted() {
        ShowMessage.ShowToast(context, getString(R.string.check_permission_camera_suc));
    }

    @Override
    public void onPermissionDenied() {
        showPermissionDialog();
    }

    @Override
    public void onRequestPermission() {
        permissionChecker.checkAndRequest();
    }

    /**
     * Implemented by the host activity to receive each loaded shop order; onSuccess calls it
     * before the views are bound.
     */
    public static interface OnOrderLoadedListener {
        public void onOrderLoaded(MallShopOrder shopOrder);
    }

    /**
     * Re-enables the pay button and reloads the order so a retry starts from the server's current
     * state.
     */
    public void onPayRetry() {
        payButton.setEnabled(true);
        loadOrderDetail();
    }
}
