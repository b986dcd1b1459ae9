/*
 * Fills the user-center header from the session held by MyApplication and routes taps on it. The
 * constructor binds the four views and makes the header container the click target. Nothing here
 * watches the session, so the owner calls refresh whenever sign-in state may have changed. An
 * empty session token is the only test for signed out, both when drawing and when handling a tap.
 */
package cn.lanmeto.god.views;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.app.UserSession;
import cn.lanmeto.god.bean.NativeView;
import cn.lanmeto.god.bean.VipRankBean;
import cn.lanmeto.god.presenter.AvatarLoader;
import cn.lanmeto.god.utils.StringUtils2;

/**
 * The top of the user center: the signed-in user's head picture, name, phone and VIP rank, or a sign-in prompt.
 * A tap opens the personal info page, or sign-in when nobody is signed in.
 */
public class UserHeaderView implements View.OnClickListener {

    private Context context;
    private ImageView avatarView;
    private TextView nameView;
    private TextView phoneView;
    private TextView vipRankView;

    public UserHeaderView(Context context, View rootView) {
        this.context = context;
        avatarView = (ImageView) rootView.findViewById(R.id.iv_user_head);
        nameView = (TextView) rootView.findViewById(R.id.tv_user_name);
        phoneView = (TextView) rootView.findViewById(R.id.tv_user_phone);
        vipRankView = (TextView) rootView.findViewById(R.id.tv_vip_rank);
        rootView.findViewById(R.id.rl_user_header).setOnClickListener(this);
    }

    public void refresh() {
        UserSession session = MyApplication.getSession();
        // Signed out: the default picture and sign-in label replace any earlier user's details,
        // and the early return skips the signed-in fields.
        if (StringUtils2.isEmpty(session.getToken())) {
            avatarView.setImageResource(R.mipmap.umall);
            nameView.setText("登录/注册");
            phoneView.setText("");
            vipRankView.setText("");
            return;
        }
        AvatarLoader.load(context, avatarView);
        // A user with no nickname is shown by mobile number in the name line as well.
        nameView.setText(StringUtils2.isEmpty(session.getNickName()) ? session.getMobile() : session.getNickName());
        phoneView.setText(session.getMobile());
        vipRankView.setText(session.getVipRankName());
    }

    public void setVipRank(VipRankBean vipRank) {
        // Replaces only the rank line; a later refresh puts the session's stored rank name back.
        vipRankView.setText(vipRank.getRankName());
    }

    @Override
    public void onClick(View v) {
        // The token is read again at tap time, so a sign-in made since the last refresh already
        // opens personal info.
        if (StringUtils2.isEmpty(MyApplication.getSession().getToken())) {
            context.startActivity(new Intent().setClassName(context, "cn.lanmeto.god.activity.LoginActivity"));
        } else {
            NativeView.startActivityByUv(context, NativeView.URL_PERSONAL_INFO);
        }
    }
}
