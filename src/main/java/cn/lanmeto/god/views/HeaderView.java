/*
 * Binds the user-center header widgets found under a root view and fills each one from the
 * UserSession given through setUserSession. The constructor only looks up the views. Each refresh
 * method reads one part of the session and updates one widget, so setUserSession must come before
 * every refresh except refreshAvatar, which loads through AvatarLoader without the session. The
 * static balanceText and vipRankLogoResId hold the formatting and rank-to-drawable rules, and
 * other views call them without an instance.
 */
package cn.lanmeto.god.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.app.UserSession;
import cn.lanmeto.god.presenter.AvatarLoader;
import cn.lanmeto.god.utils.StringUtils2;

/**
 * The user header of the older user center: head photo, name, VIP rank logo, points and coin
 * balance, read from the session it is given; also the VIP rank logos.
 */
public class HeaderView {

    private Context context;
    private UserSession session;
    private View headerView;
    private ImageView avatarView;
    private TextView nameView;
    private ImageView gradeView;
    private TextView creditView;
    private TextView balanceView;
    private View dotView;

    public HeaderView(Context context, View rootView) {
        this.context = context;
        headerView = rootView.findViewById(R.id.rl_user_header);
        avatarView = (ImageView) rootView.findViewById(R.id.iv_user_head);
        nameView = (TextView) rootView.findViewById(R.id.tv_user_name);
        gradeView = (ImageView) rootView.findViewById(R.id.iv_vip_rank);
        creditView = (TextView) rootView.findViewById(R.id.tv_user_credit);
        balanceView = (TextView) rootView.findViewById(R.id.tv_user_balance);
        dotView = rootView.findViewById(R.id.iv_header_dot);
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setUserSession(UserSession session) {
        this.session = session;
    }

    public void refreshAvatar() {
        AvatarLoader.load(context, avatarView);
    }

    public void refreshName() {
        // An empty token means signed out, so the label invites sign-in whatever nickname or
        // mobile the session still holds.
        if (StringUtils2.isEmpty(session.getToken())) {
            nameView.setText("登录/注册");
        } else {
            // Signed in, the nickname is shown; an empty nickname falls back to the mobile number.
            nameView.setText(StringUtils2.isEmpty(session.getNickName()) ? session.getMobile() : session.getNickName());
        }
    }

    public void refreshGrade() {
        int resId = vipRankLogoResId(session.getVipRank());
        // A rank with no logo (-1) hides the view, so an image set for an earlier rank is not left
        // showing.
        gradeView.setVisibility(resId == -1 ? View.GONE : View.VISIBLE);
        if (resId != -1) {
            gradeView.setImageResource(resId);
        }
    }

    public void refreshCredit() {
        creditView.setText(String.valueOf(session.getCredit()));
    }

    public void refreshBalance() {
        balanceView.setText(balanceText(session.getUbee()));
    }

    /** 优币是整数时只显示整数 */
    public static String balanceText(double ubee) {
        // The cast round-trips only for whole values: 12.0 gives "12", while 12.5 stays "12.5".
        return (long) ubee == ubee ? String.valueOf((long) ubee) : String.valueOf(ubee);
    }

    /**
     * The dot marks gift cards handed out to the user and not yet seen.
     */
    public void refreshDot() {
        // Any nonzero count, negatives included, shows the dot; only exactly zero hides it.
        dotView.setVisibility(session.getDotInfo().getGiftsECardNumber() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * The logo of a rank ("1" to "3"), or -1 for a rank that has none.
     */
    public static int vipRankLogoResId(String vipRank) {
        if ("1".equals(vipRank)) {
            return R.drawable.icon_vip_rank_1;
        } else if ("2".equals(vipRank)) {
            return R.drawable.icon_vip_rank_2;
        } else if ("3".equals(vipRank)) {
            return R.drawable.icon_vip_rank_3;
        }
        // Null and any other string land here, and refreshGrade hides the logo for this value.
        return -1;
    }
}
