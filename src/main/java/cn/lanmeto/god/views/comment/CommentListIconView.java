/*
 * Shows a commenter's round avatar with an optional VIP badge in an inflated layout. setUserInfo
 * loads the avatar through the caller's ImageLoader, using a default head drawable when the URL is
 * empty, then asks getVipIconRes for a badge drawable and hides the badge when none matches. The
 * name-based overload sets the avatar's content description and forwards with no level, so its
 * badge is always hidden.
 */
package cn.lanmeto.god.views.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.lanmeto.god.R;
import cn.lanmeto.god.utils.ImageLoader;
import cn.lanmeto.god.utils.StringUtils2;
import cn.lanmeto.god.views.CircleImageView;

import com.melnodex.bitmap.BitmapDisplayConfig;

import java.util.HashMap;
import java.util.Map;

public class CommentListIconView extends LinearLayout {

    private ImageView vipIcon;
    private CircleImageView avatar;

    private Context context;

    public CommentListIconView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public CommentListIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View.inflate(context, R.layout.view_comment_list_icon, this);
        vipIcon = (ImageView) findViewById(R.id.iv_comment_list_vip);
        avatar = (CircleImageView) findViewById(R.id.civ_comment_list_icon);
    }

    /**
     * A null level becomes 0. 0 is not a key in getVipIconRes, so the badge is hidden.
     */
    public void setUserInfo(String img, Integer vipLevel, ImageLoader imageLoader) {
        loadAvatar(img, imageLoader);
        setVipIcon(vipLevel == null ? 0 : vipLevel);
    }

    /**
     * A user's avatar with no VIP badge; the user's name describes the avatar.
     */
    public void setUserInfo(String userName, String avatarUrl, ImageLoader imageLoader) {
        avatar.setContentDescription(userName);
        // The cast picks the (String, Integer, ImageLoader) overload. A bare null would match both
        // three-argument overloads and not compile.
        setUserInfo(avatarUrl, (Integer) null, imageLoader);
    }

    private void loadAvatar(String img, ImageLoader imageLoader) {
        if (StringUtils2.isEmpty(img)) {
            avatar.setImageResource(R.drawable.user_def_head);
            return;
        }
        BitmapDisplayConfig config = new BitmapDisplayConfig();
        // The config's loading drawable is set first, so the view shows it rather than whatever
        // image it held before until display sets the image.
        avatar.setImageDrawable(config.getLoadingDrawable());
        imageLoader.display(avatar, img, config);
    }

    private void setVipIcon(int vipLevel) {
        int vipIconRes = getVipIconRes(vipLevel);
        if (vipIconRes == -1) {
            vipIcon.setVisibility(View.GONE);
        } else {
            vipIcon.setVisibility(View.VISIBLE);
            // The badge is applied as the view's background, not its image source.
            vipIcon.setBackgroundResource(vipIconRes);
        }
    }

    /**
     * Levels 1 to 4 map to four badge drawables. Any other value, including null and 0, returns
     * -1, which setVipIcon treats as "hide". For example, level 3 gives icon_comment_vip_zs and
     * level 5 gives -1. The map is rebuilt on every call.
     */
    public static int getVipIconRes(Integer vipLevel) {
        Map<Integer, Integer> iconMap = new HashMap<Integer, Integer>() {{
            this.put(1, R.drawable.icon_comment_vip_hj);
            this.put(2, R.drawable.icon_comment_vip_bj);
            this.put(3, R.drawable.icon_comment_vip_zs);
            this.put(4, R.drawable.icon_comment_vip_heij);
        }};
        int vipIcon = -1;
        if (vipLevel != null && iconMap.containsKey(vipLevel)) {
            vipIcon = iconMap.get(vipLevel);
        }
        return vipIcon;
    }
}
