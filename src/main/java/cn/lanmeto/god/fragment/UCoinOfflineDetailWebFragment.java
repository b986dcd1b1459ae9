/*
 * Same coupon detail screen as the parent, except the page is loaded from umallCoinDetailUrl,
 * filled with couponId and then the session token.
 */
package cn.lanmeto.god.fragment;

import android.view.View;

import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.utils.WebUrls;

import java.util.Locale;

public class UCoinOfflineDetailWebFragment extends
		UCoinOnlineDetailWebFragment implements
		View.OnClickListener {

	@Override
	protected String getUrl() {
		String   url = WebUrls.umallCoinDetailUrl;
		return String.format(Locale.getDefault(), url,
				couponId, MyApplication.getSession().getToken());

		
	}
	
}
