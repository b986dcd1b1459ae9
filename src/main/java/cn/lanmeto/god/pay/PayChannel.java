package cn.lanmeto.god.pay;

import android.app.Activity;

/**
 * 第三方支付
 */
public abstract class PayChannel {
    public static String TAG_PAYINFO="remark";
    protected Activity mActivity;
    protected int mTag;// 标志
    protected OnPayChannelListener mListener;

    /**
     * No listener is set here, so subclasses must cope with mListener being null until
     * setOnPayChannelListener is called.
     */
    public PayChannel(Activity act, int tag) {
        mTag = tag;
        mActivity = act;
    }

    public void setOnPayChannelListener(OnPayChannelListener l) {
        mListener = l;
    }

    /**
     * 调用第三方支付
     * @param data
     *            支付参数
     */
    public abstract boolean toPay(String data);

    public int getTag() {
        return mTag;
    }

    public interface OnPayChannelListener {
        /**
         * 返回第三方支付回调结果
         * @param needSync
         *            该结果是否需服务器同步接口
         * @param paychannel
         *            支付通道
         * @param data
         *            回调数据
         * @param notUnionPay
         *            是否集成银联插件
         * @param message
         *            错误信息
         */
        public void onPayChannelResponse(boolean needSync, int paychannel,
                                         Object data, boolean notUnionPay, String message);
    }
}
