package cn.lanmeto.god.utils;

import android.support.v4.app.NotificationManagerCompat;
import android.util.Patterns;

import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.app.UserSession;
import cn.lanmeto.god.bean.MallOrder;
import cn.lanmeto.god.bean.PersonalInfoBean;

public class MetaDataUtils {

    /** Whether the user lets the app post notifications. */
    public static boolean isEnabled() {
        return NotificationManagerCompat.from(MyApplication.getAppContext()).areNotificationsEnabled();
    }

    public static boolean isEmail(String s) {
        return s != null && Patterns.EMAIL_ADDRESS.matcher(s).matches();
    }

    /**
     * 订单进入该状态的时间(毫秒字串)，状态码见 OrderTypeEnum；没有对应时间时返回null
     */
    public static String getStatusTime(int status, MallOrder order) {
        switch (status) {
            case 0:
                return order.getCtime();
            case 2:
                return order.getPayDoneTime();
            case 3:
                return order.getRefundTime();
            case 4:
            case 5:
                return order.getRefundConfirmTime();
            default:
                return null;
        }
    }

    /**
     * 券的状态名：0 未使用，1 已使用，2 已过期
     */
    public static String getStatusText(short status) {
        switch (status) {
            case 0:
                return "未使用";
            case 1:
                return "已使用";
            case 2:
                return "已过期";
            default:
                return "";
        }
    }

    /**
     * The profile as the session holds it, to be changed and saved through the save-profile request.
     * Fields the session doesn't know stay null, or at its "not known" values, and
     * ApiClient.savePersonalInfoForm leaves them out of the request.
     */
    public static PersonalInfoBean getPersonalInfoBean() {
        UserSession session = MyApplication.getSession();
        PersonalInfoBean bean = new PersonalInfoBean();
        bean.appGodId = session.getAppGodId();
        bean.appId = (short) session.getAppId();
        bean.registerTime = session.getRegisterTime();
        bean.birthday = session.getBirthday();
        bean.consumeTime = session.getConsumeTime();
        bean.nickName = session.getNickName();
        bean.sex = session.getSex();
        bean.mobile = session.getMobile();
        return bean;
    }
}
