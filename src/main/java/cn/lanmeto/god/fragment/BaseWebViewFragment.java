/*
 * Hosts a web page inside a pull-to-refresh WebView and links it to native features through a
 * JavaScript bridge. Order matters: onCreateView inflates getLayoutId and lets initViews set
 * titleBar, then onViewCreated wires the WebView, its clients and the refresh listener before
 * loadPage uses them. The page calls named handlers to log in, fetch base info, run general
 * commands and end the refresh. General commands run on the UI thread through handleJsCommand,
 * which may set goBackEnabled so that back presses send a GO_DESKTOP event. File chooser requests
 * from the chrome client open an image picker, and onActivityResult hands the chosen file back to
 * whichever upload callback is waiting.
 */
package cn.lanmeto.god.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.DesktopActivity;
import cn.lanmeto.god.activity.LoginActivity;
import cn.lanmeto.god.activity.MallLocationMap;
import cn.lanmeto.god.activity.SpeedCardDetailWebActivity;
import cn.lanmeto.god.dialog.JsBridgeWebViewClient;
import cn.lanmeto.god.utils.WebViewHelper;
import cn.lanmeto.god.utils.EventConstants;
import cn.lanmeto.god.utils.StringUtils2;
import cn.lanmeto.god.views.ConfirmDialog;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.interfaces.OnWebReceivedTitleListener;
import com.melnodex.interfaces.OpenFileChooserCallBack;
import com.melnodex.interfaces.ProgressBarChromeClient;
import com.melnodex.utils.ShowMessage;
import com.melnodex.utils.UriUtils;
import com.melnodex.widget.ProgressBarWebView;
import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;
import com.melnodex.widget.pulltorefresh.library.PullToRefreshWebView;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView基础Fragment
 */
public abstract class BaseWebViewFragment extends BaseCheckPermissionsFragment implements OnWebReceivedTitleListener, OpenFileChooserCallBack,
		PullToRefreshBase.OnRefreshListener {

	/**
	 * Assigned by findWebView together with webView. Both stay null until onViewCreated runs.
	 */
	protected PullToRefreshWebView refreshWebView;
	protected ProgressBarWebView webView;
	/**
	 * Created in setupWebView. Refresh requests, buildJsData and callJsFunction all go through it.
	 */
	protected JsWebViewClient jsClient;
	protected TitleBarView titleBar;
	protected Context context;
	protected ConfirmDialog customDialog;
	protected ProgressBarChromeClient chromeClient;
	/**
	 * The pending callback for the single-Uri chooser path, with the array form kept beside it. A
	 * callback that is replaced is first answered with null.
	 */
	private ValueCallback<Uri> uploadCallback;
	private ValueCallback<Uri[]> uploadCallbackAboveL;
	/**
	 * Only the setGoBackIndex command from the page sets this. While it is false, neither the
	 * title back listener nor onKeyDown acts on back.
	 */
	private boolean goBackEnabled = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Registered here and unregistered in onDestroy, so onEvent receives posted strings for
		// the whole life of the fragment.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initViews runs here so that titleBar already exists when onViewCreated checks it.
		View view = inflater.inflate(getLayoutId(), null);
		initViews(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// This must precede loadPage, which needs webView. The layout from getLayoutId must
		// contain a PullToRefreshWebView with this id.
		setupWebView(view, R.id.webview);
		if (titleBar != null) {
			titleBar.setOnTitleBackClickListener(new TitleBarView.OnTitleBackClickListener() {
				@Override
				public void onTitleBackClick() {
					// Until the page enables go-back, this listener does nothing on a title back
					// tap.
					if (goBackEnabled) {
						postDesktopEvent();
					}
				}
			});
		}
		loadPage();
	}

	protected abstract void initViews(View view);

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// onRefreshRequested is the override point for pulls; by default it sends the page the
		// bridge refresh call.
		onRefreshRequested(refreshView);
	}

	protected void onRefreshRequested(PullToRefreshBase refreshView) {
		refreshWebView();
	}

	@Override
	public void onReceivedTitle(String title) {
		if (titleBar != null) {
			titleBar.setTitle(title);
		}
	}

	@Override
	public String[] getRequestPermissions() {
		// A null list means no permissions are requested, and both permission callbacks below are
		// empty.
		return null;
	}

	@Override
	public void onPermissionGranted() {

	}

	@Override
	public void onPermissionDenied() {

	}

	@Subscribe
	public void onEvent(String event) {
		// The two checks are separate. REFRESH reloads through loadPage, cached or not according
		// to useCachedPage. GO_DESKTOP starts DesktopActivity in every fragment registered on the
		// default bus.
		if (EventConstants.EventNames.REFRESH.equals(event)) {
			loadPage();
		}
		if (EventConstants.EventNames.GO_DESKTOP.equals(event)) {
			Intent intent = new Intent();
			intent.setClass(context, DesktopActivity.class);
			context.startActivity(intent);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed only while go-back is enabled: then it posts GO_DESKTOP and finishes
		// the hosting activity. Otherwise false leaves the key unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && goBackEnabled) {
			postDesktopEvent();
			getActivity().finish();
			return true;
		}
		return false;
	}

	/***
	 * 初始化WebView相关
	 *
	 * @param view
	 * @param resId
	 */
	protected void setupWebView(View view, int resId) {
		// findWebView runs first because jsClient is built around webView. The mode comes from
		// getRefreshMode, which is DISABLED unless a subclass overrides it, so pull-to-refresh is
		// off by default.
		findWebView(view, resId);
		jsClient = new JsWebViewClient(getActivity(), webView);
		webView.setWebViewClient(jsClient);
		chromeClient = createChromeClient();
		webView.setProgressBarChromeClient(chromeClient);
		// The chrome client reports page titles to onReceivedTitle and file chooser requests to
		// the two callback methods below.
		chromeClient.setOnReceivedTitleListener(this);
		chromeClient.setOpenFileChooserCallBack(this);
		refreshWebView.setMode(getRefreshMode());
		refreshWebView.setOnRefreshListener(this);
	}

	protected void findWebView(View view, int resId) {
		refreshWebView = (PullToRefreshWebView) view.findViewById(resId);
		webView = refreshWebView.getRefreshableView();
	}

	protected PullToRefreshBase.Mode getRefreshMode() {
		return PullToRefreshBase.Mode.DISABLED;
	}

	/**
	 * 交给子类重写自己的 Chrome客户端
	 *
	 * @return
	 */
	protected ProgressBarChromeClient createChromeClient() {
		return new ProgressBarChromeClient(context);
	}

	protected abstract String getUrl();

	protected abstract int getLayoutId();

	protected void loadPage() {
		// useCachedPage chooses WebViewHelper.loadLocalFile with the same getUrl value. Otherwise
		// webView.loadUrl loads it directly.
		if (useCachedPage()) {
			WebViewHelper.loadLocalFile(context, webView, getUrl());
		} else {
			webView.loadUrl(getUrl());
		}
	}

	protected abstract boolean useCachedPage();

	protected void refreshWebView() {
		// The URL is not reloaded. Instead the page's refresh handler receives the same data that
		// getInfo returns, and the spinner stops on finishFresh, page finish or a load error.
		jsClient.callHandler("refresh", buildJsData());
	}

	private void postDesktopEvent() {
		// Posting to the bus, rather than starting the activity here, lets onEvent in every
		// registered fragment handle it.
		EventBus.getDefault().post(EventConstants.EventNames.GO_DESKTOP);
	}

	//拨打电话
	protected void dialPhone(String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		// ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
		// call.
		intent.setData(Uri.parse("tel:" + phoneNumber));
		startActivity(intent);
	}

	//登录
	protected void goLogin() {
		Intent intent = new Intent(context, LoginActivity.class);
		startActivity(intent);
	}

	class JsWebViewClient extends JsBridgeWebViewClient {

		private JsWebViewClient(Context context, WebView webView) {
			// The handler passed to the base class ignores its data and never calls back.
			super(context, webView, new JsHandler() {
				@Override
				public void handle(Object data, JsCallback callback) {
				}
			});

			registerHandler("login", new JsHandler() {
				@Override
				public void handle(Object data, JsCallback callback) {
					goLogin();
				}
			});

			registerHandler("getInfo", new JsHandler() {
				@Override
				public void handle(Object data, JsCallback callback) {
					// The reply is the bridge's base data plus any getExtraParams entries.
					callback.onCallback(buildJsData());
				}
			});

			registerHandler("generalFunctionInApp", new JsHandler() {
				@Override
				public void handle(final Object data, JsCallback callback) {
					// Once the fragment is detached, getActivity can be null, so the command is
					// dropped.
					if (!isAdded()) {
						return;
					}
					//在主线程处理JS传来的命令
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							initGeneralInAppData(data);
							handleJsCommand(data);
						}
					});
				}
			});

			registerHandler("finishFresh", new JsHandler() {
				@Override
				public void handle(Object data, JsCallback callback) {
					// Posted through the view so that onRefreshComplete runs on the UI thread.
					webView.post(new Runnable() {
						@Override
						public void run() {
							refreshWebView.onRefreshComplete();
						}
					});
				}
			});
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
			// A failed load and a finished page both end the spinner, so a page that never calls
			// finishFresh does not leave it running.
			refreshWebView.onRefreshComplete();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			refreshWebView.onRefreshComplete();
		}
	}

	//打开速卡详情网页
	protected void openSpeedCardDetail(String title, String linkUrl) {
		Intent intent = new Intent();
		intent.setClass(context, SpeedCardDetailWebActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("linkUrl", linkUrl);
		startActivity(intent);
	}

	//从JS传过来的命令
	protected void handleJsCommand(Object data) {
		// The expected shape is {"type": ..., "parameter": {...}}, the same shape callJsFunction
		// sends. parameter is read before type, so a command without a parameter object throws and
		// nothing runs, not even setGoBackIndex.
		JSONObject jsData = (JSONObject) data;
		try {
			JSONObject obj = jsData.getJSONObject("parameter");
			String type = jsData.getString("type");

			// 处理 拨打电话
			if (type.equals("telephone")) {
				// The analytics event is recorded before the call dialog is shown.
				TCAgent.onEvent(context, "mall首页", "mall首页_电话");
				showCallDialog(obj.getString("telephoneNo"));
			}
			// 速卡详情
			else if ("buylinkpage".equals(type)) {
				// Only a nested type of "favourdetail" opens the detail page; any other value does
				// nothing.
				String favorDetail = obj.getString("type");
				if (!StringUtils2.isEmpty(favorDetail) && "favourdetail".equals(favorDetail)) {
					TCAgent.onEvent(context, "mall首页", "mall首页_发布评论");
					String title = obj.getString("title");
					String url = obj.getString("url");
					openSpeedCardDetail(title, url);
				}
			}
			// 设置详情等页面返回 回到桌面首页
			else if (type.equals("setGoBackIndex")) {
				goBackEnabled = true;
			}
			//配置购物车的数量
			else if ("lanmetoCarNum".equals(type)) {
				// optInt returns 0 when num is missing or not a number, so a cart count of 0 is
				// posted instead of an error.
				int shopCount = obj.optInt("num");
				EventBus.getDefault().post(new EventConstants.CartCountEvent(shopCount));
			}
			//地图
			else if (type.equals("mapInfo")) {
				// All five fields are required. If one is missing, a JSONException aborts before
				// the map opens.
				String shopName = obj.getString("shopName");
				String shopAddres = obj.getString("shopAddres");
				String mallName = obj.getString("mallName");
				double latitude = obj.getDouble("latitude");
				double longitude = obj.getDouble("longitude");
				Intent intent = new Intent(context, MallLocationMap.class);
				Bundle bundle = new Bundle();
				bundle.putString("mall_location_shop_anme", shopName);
				bundle.putString("mall_location_shop_address", shopAddres);
				bundle.putString("mall_location_mall_name", mallName);
				bundle.putDouble("mall_location_latitude", latitude);
				bundle.putDouble("mall_location_longitude", longitude);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void showCallDialog(final String phone) {
		// A null or empty number shows a toast instead of the dialog.
		if (TextUtils.isEmpty(phone)) {
			ShowMessage.ShowToast(context, "暂无客服电话");
			return;
		}
		// Kept in customDialog. Dialing happens only when the user confirms.
		customDialog = new ConfirmDialog(
				context, "拨打客服电话", "是否拨打客服电话:" + phone, "确定",
				"取消", new ConfirmDialog.ConfirmListener() {
			@Override
			public void onConfirm() {
				dialPhone(phone);
			}
		});

		customDialog.show();
	}

	/**
	 * Subclasses override this to add keys to the data sent with getInfo and refresh. Returning
	 * null adds nothing.
	 */
	protected Map<String, Object> getExtraParams() {
		return null;
	}

	private JSONObject buildJsData() {
		// Extra entries are put after the base fields, so an extra key overwrites a base field
		// with the same name. Each entry is put separately, so one that put rejects (a NaN Double,
		// for example) is logged and the others still go in.
		JSONObject info = (JSONObject) jsClient.initSendBaseData();
		Map<String, Object> extraParams = getExtraParams();
		if (null != extraParams) {
			for (Map.Entry<String, Object> entry : extraParams
					.entrySet()) {
				try {
					info.put(entry.getKey(), entry.getValue());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return info;
	}

	protected void callJsFunction(String type, Map<String, Object> data) {
		// Sends {"type": type, "parameter": {...}} to the page's generalFunctionInJS handler. When
		// data is null, the parameter key is left out.
		JSONObject jsData = new JSONObject();
		try {
			jsData.put("type", type);
			if (null != data) {
				JSONObject params = new JSONObject();
				for (Map.Entry<String, Object> entry : data
						.entrySet()) {
					try {
						params.put(entry.getKey(), entry.getValue());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				jsData.put("parameter", params);
			}
			jsClient.callHandler("generalFunctionInJS", jsData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is passed on; onFileChosen ignores request codes other than 0.
		onFileChosen(requestCode, resultCode, data);
	}

	@Override
	public void openFileChooserCallBack(ValueCallback<Uri> uploadFile, String acceptType) {
		// The previous callback is answered with null before it is replaced, so the WebView is not
		// left waiting on an earlier chooser.
		if (uploadCallback != null) {
			uploadCallback.onReceiveValue(null);
		}
		uploadCallback = uploadFile;
		openImagePicker();
	}

	@Override
	public void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback) {
		if (uploadCallbackAboveL != null) {
			uploadCallbackAboveL.onReceiveValue(null);
		}
		uploadCallbackAboveL = filePathCallback;
		openImagePicker();
	}

	private void openImagePicker() {
		Intent intent;
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_PICK);
		} else {
			intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		}
		try {
			startActivityForResult(intent, 0);
		} catch (ActivityNotFoundException e) {
			// With no app to handle the pick, the waiting callback is answered with null.
			e.printStackTrace();
			cancelFileChooser();
		}
	}

	private void cancelFileChooser() {
		// Answers the single-Uri callback if one is waiting, otherwise the array one; each call
		// answers only one.
		if (uploadCallback != null) {
			uploadCallback.onReceiveValue(null);
			uploadCallback = null;
		} else if (uploadCallbackAboveL != null) {
			uploadCallbackAboveL.onReceiveValue(null);
			uploadCallbackAboveL = null;
		}
	}

	private void onFileChosen(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			// A cancelled pick and a result with no data both give null, which is answered as a
			// cancellation.
			Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
			if (result == null) {
				cancelFileChooser();
				return;
			}
			// The picked content Uri is resolved to a file path and wrapped again as a file Uri. A
			// path that cannot be resolved is treated as a cancellation.
			String path = UriUtils.getPath(context, result);
			if (StringUtils2.isEmpty(path)) {
				cancelFileChooser();
				return;
			}
			Uri uri = Uri.fromFile(new File(path));
			// The array form wins when both callbacks are set. Each callback is cleared after it
			// is answered, so a later result cannot reach it.
			if (uploadCallbackAboveL != null) {
				uploadCallbackAboveL.onReceiveValue(new Uri[]{uri});
				uploadCallbackAboveL = null;
			} else if (uploadCallback != null) {
				uploadCallback.onReceiveValue(uri);
				uploadCallback = null;
			}
		}
	}

}
