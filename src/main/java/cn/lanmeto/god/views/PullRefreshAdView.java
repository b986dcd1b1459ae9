/*
 * Shows a pull-to-refresh advertisement: a full background image, which may be an animated GIF,
 * and an optional floating banner at the top. loadAd requests ads for the session's city. On
 * success the first result fills the background and a second, if present, fills the top banner; an
 * empty list or a failed request hides the whole view. The view turns visible only once the
 * background image has loaded. Touches on the background either report an upward swipe to the
 * listener or open the ad's link. The ad shown per city is stored as JSON in the application, so
 * callers can check for repeats.
 */
package cn.lanmeto.god.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.bean.ContentInfoBanner;
import cn.lanmeto.god.bean.NativeView;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.utils.ImageLoader;
import cn.lanmeto.god.utils.Logger;
import cn.lanmeto.god.utils.StringUtils2;

import com.melnodex.bitmap.BitmapCommonUtils;
import com.melnodex.bitmap.BitmapDisplayConfig;
import com.melnodex.bitmap.callback.BitmapLoadFrom;
import com.melnodex.bitmap.callback.SimpleBitmapLoadCallBack;
import com.melnodex.utils.BitmapHandleUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class PullRefreshAdView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener, ApiCallback {
	private Context context;
	private GifImageView bgAdView;
	private ImageView topBannerImage;
	private TextView closeButton;
	
	private ImageLoader imageLoader;
	
	private String jumpUrl;
	private String proId; //用以判断用户已见过广告
	
	/**
	 * downY is set on ACTION_DOWN, while upY and deltaY are updated on move and up events.
	 */
	private int downY = 0;
	private int upY;
	private int deltaY;
	/**
	 * Set on each loadAd and reused by the cache methods, so they always refer to the city of the
	 * most recent request.
	 */
	private long cityId = 0;
	/**
	 * Zero means the top banner bitmap is shown without rescaling.
	 */
	private int topBannerHeight = 0;
	
	private OnAdActionListener listener;

	/**
	 * Both constructors inflate the layout and bind the child views.
	 */
	public PullRefreshAdView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public PullRefreshAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public void setListener(OnAdActionListener listener) {
		this.listener = listener;
	}
	
	public boolean isShowing() {
		return getVisibility() == View.VISIBLE;
	}

	private void initView() {
		View view = View.inflate(context, R.layout.view_home_background, this);
		imageLoader = ImageLoader.getInstance(context);

		bgAdView = (GifImageView) view.findViewById(R.id.imageHomeBgAd);
		topBannerImage = (ImageView) view.findViewById(R.id.imageTopBannerAd);
		closeButton = (TextView) view.findViewById(R.id.btnClose);
		closeButton.setOnClickListener(this);
		
		bgAdView.setOnTouchListener(this);
		
		// bgImageCallback is a field initializer, which runs before the constructor body, so it
		// already exists here although it is declared further down.
		bgImageCallback.setBitmapSetter(BitmapCommonUtils.sDefaultImageViewSetter);
	}
	
	/**
	 * Each call sends a new request; the result comes back to onSuccess or onFailure on this
	 * object.
	 */
	public void loadAd() {
		Map<String, Object> queryParam = new HashMap<String, Object>();
		cityId =  MyApplication.getSession().getCityId();
		queryParam.put("cityId", cityId); // 城市ID
		queryParam.put("type", 12);// 12下拉刷新
		ApiClient.getAdvertisForm(context, this, queryParam);
	}
	
	/**
	 * The string stored holds only the current city's key. For example, city 5 and proId "42" give
	 * {"pull_refresh_ad_cityId:5":"42"}.
	 */
	public void cacheAdShown() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("pull_refresh_ad_cityId:" + cityId, proId);
			
			MyApplication.getInstance().setPullRefreshAdCache(obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/** 判斷廣告是否已經顯示過了 */
	public boolean isAdCached() {
		// Returns true only when the stored JSON has the current city's key and its value equals
		// proId from the last response. Before any response proId is null, so the result is false.
		// Malformed JSON is logged and also gives false.
		String ads = MyApplication.getInstance().getPullRefreshAdCache();
		if(!StringUtils2.isEmpty(ads)) {
			try {
				Logger.debug(ads);
				JSONObject obj = new JSONObject(ads);
				if(obj.has("pull_refresh_ad_cityId:" + cityId)) {
					return obj.getString("pull_refresh_ad_cityId:" + cityId).equals(proId);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	public void setTopBannerAdHeight(int height) {
		// Reloads only when the height changes, so setting the same height twice makes one
		// request.
		if(topBannerHeight == height) return;
		
		topBannerHeight = height;
		loadAd(); //重新加载
	}
	
	public void setTopBannerAdVisible(boolean visible) {
		// Does nothing while the banner is GONE. It slides the banner to 0 to show it, or up by
		// its own height to hide it, over 500 ms with acceleration. Only the translation changes,
		// not the layout.
		if(topBannerImage.getVisibility() == View.GONE) return;
		
		int height = topBannerImage.getHeight();
		float dst = visible ? 0 : -height;
		Animator animator = ObjectAnimator.ofFloat(topBannerImage, "translationY", new float[]{dst});
		animator.setDuration(500);
		animator.setInterpolator(new AccelerateInterpolator());
		animator.start();
	}

	private void loadGifBackground(ImageView view, String url) {
		// Acts only on URLs ending in ".gif" whose file is already in the loader's disk cache.
		// Otherwise the static image already shown stays. A read error is logged and also leaves
		// the static image.
		if(StringUtils2.isEmpty(url) || !url.endsWith(".gif")) return;
		
		File file = imageLoader.getBitmapFileFromDiskCache(url);
		if(file != null) {
			try {
				if(!StringUtils2.isEmpty(file.getPath())) {
					GifDrawable gifDrawable = new GifDrawable(file);
					view.setImageDrawable(gifDrawable);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onSuccess(ApiUrls.FormType apiAction, Object result) {
		switch (apiAction) {
		case API_SP_GET_ADVERTIS_FORM:
			PageObjResponse response = (PageObjResponse) result;
			List<ContentInfoBanner> banners = (List<ContentInfoBanner>) response.getBusinessObj();
			if(banners == null || banners.size() == 0) {
				setVisibility(View.GONE);
				return;
			} 

			ContentInfoBanner banner = banners.get(0);
			String imageUrl = banner.getContentImg();
			jumpUrl = banner.getNuv();
			// Concatenation turns the banner's id into text, for example 42 becomes "42", which is
			// the form stored by cacheAdShown.
			proId = banner.getProId() + "";

			imageLoader.display(bgAdView, imageUrl, bgImageCallback);
			
			// A second banner, if present, goes to the top floating image; any further banners are
			// not shown.
			if(banners.size() > 1) { //加载顶部浮动广告
				ContentInfoBanner banner2 = banners.get(1);
				String imgUrl2 = banner2.getContentImg();
				imageLoader.display(topBannerImage, imgUrl2, topBannerCallback);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onFailure(ApiUrls.FormType apiAction, int errorCode, String errorMessage, Object result) {
		switch (apiAction) {
		case API_SP_GET_ADVERTIS_FORM:
			setVisibility(View.GONE);
			break;

		default:
			break;
		}

	}

	private SimpleBitmapLoadCallBack<ImageView> bgImageCallback = new SimpleBitmapLoadCallBack<ImageView>() {
		@Override
		public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			super.onLoadCompleted(container, uri, bitmap, config, from);
			loadGifBackground(container, uri);
			PullRefreshAdView.this.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
			super.onLoadFailed(container, uri, drawable);
			PullRefreshAdView.this.setVisibility(View.GONE);
		}
	};
	
	private SimpleBitmapLoadCallBack<ImageView> topBannerCallback = new SimpleBitmapLoadCallBack<ImageView>() {
		@Override
		public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			super.onLoadCompleted(container, uri, bitmap, config, from);
			// When a height has been set, the loaded bitmap is replaced by one zoomed to
			// topBannerHeight. With 0 the bitmap is left as loaded.
			if(topBannerHeight != 0) {
				Bitmap scaleBitmap = BitmapHandleUtil.zoomByHeight(bitmap, topBannerHeight);
				container.setImageBitmap(scaleBitmap);
			}
			container.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
			super.onLoadFailed(container, uri, drawable);
			container.setVisibility(View.GONE);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnClose:
			
			break;

		default:
			break;
		}
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_DOWN must return true for this listener to receive the later move and up events.
		// On up, more than 10 pixels upward counts as a swipe; for example, down at 300 and up at
		// 280 gives -20. Anything else, including small upward or any downward movement, opens
		// jumpUrl.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = (int) event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			upY = (int) event.getY();
			deltaY = upY - downY;
			
			if(deltaY < 0 && Math.abs(deltaY) > 10) {
				if(listener != null) {
					listener.onSwipeUp();
				}
			} else {
				NativeView.startActivityByUv(context, jumpUrl);
			}
			return true;
		// A move only updates the delta, then falls through to return false.
		case MotionEvent.ACTION_MOVE:
			upY = (int) event.getY();
			deltaY = upY - downY;
		default:
			break;
		}
		return false;
	}
	
	public interface OnAdActionListener {
		public void onSwipeUp();
	}
}
