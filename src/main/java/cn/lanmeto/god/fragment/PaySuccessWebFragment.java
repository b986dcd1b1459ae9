/*
 * Hosts the payment-success web page and acts on commands the page sends back. onCreate takes the
 * order number and mall id from the host activity's intent, preloads a coin sound and sets up
 * comment invitations; the first onResume builds the message handler and then loads the page. Page
 * commands mostly open another screen and log an analytics event, while "score" posts message 112
 * to the handler, which plays the sound and shows a full-screen credit popup. Comment and voucher
 * events reload the page. onDestroy clears pending messages, releases the sound and closes the
 * popup.
 */
package cn.lanmeto.god.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.ExchangeVoucherListActivity;
import cn.lanmeto.god.activity.ExpenseCardListActivity;
import cn.lanmeto.god.activity.QuestionCreateActivity;
import cn.lanmeto.god.activity.ShopDetailActivity;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.utils.EventConstants;
import cn.lanmeto.god.utils.H5ResponseParser;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.DigitalWheelView;
import cn.lanmeto.god.views.TitleBarView;
import cn.lanmeto.god.views.comment.CommentInviteHelper;

import com.melnodex.utils.DensityUtil;
import com.melnodex.utils.PicturePick;
import com.melnodex.utils.ShowMessage;
import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

	/**
	 * 支付成功
	 */
	public class PaySuccessWebFragment extends BaseWebViewFragment implements View.OnClickListener, PicturePick.OnPermissionListener {

		private String orderNo;
		private long mallId;
		/**积分音效*/
		private SoundPool soundPool;
		/**
		 * Stays null if the sound asset cannot be loaded, and the handler then skips playback.
		 */
		private Integer soundId;
		/**
		 * Set when the coin sound plays, so that onDestroy can stop that stream.
		 */
		private int streamId;
		private Handler handler;
		private TitleBarView titleBar;
		private CommentInviteHelper commentHelper;//评论邀请帮助
		//首次加载
		private boolean firstResume = true;
		/**
		 * Becomes true on the first credit display, after which score messages are dropped.
		 */
		private boolean creditShown = false;
		/**
		 * Non-null only while the credit popup is open; openImagePicker and onDestroy reset it to
		 * null after dismissing.
		 */
		private PopupWindow creditPopup = null;

		@Override
		protected int getLayoutId() {
			return R.layout.fragment_common_webview;
		}


		@Override
		protected boolean useCachedPage() {
			return false;
		}
		
		/**
		 * Reads the "orderno" and "mallid" extras, with mallId falling back to 0 when it is
		 * absent. onCreate calls this directly, so both fields are set before getExtraParams needs
		 * them.
		 */
		@Override
		public void onHostAttached() {
			super.onHostAttached();
			Intent intent = getActivity().getIntent();
			orderNo = intent.getStringExtra("orderno");
			mallId = intent.getLongExtra("mallid", 0);
		}


		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			onHostAttached();
			// Allows one stream at a time on the system stream. It must exist before
			// postDesktopEvent loads the sound into it.
			soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
			postDesktopEvent();
			commentHelper = new CommentInviteHelper(getActivity(), this);
		}


		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			setupWebView(view, R.id.webview);
		}


		@Override
		public void onResume() {
			// A new handler is built on every resume, but the page is loaded only on the first
			// one, so later resumes keep the page as it is.
			buildJsData();
			if (firstResume) {
				loadPage();
				firstResume = false;
			}
			super.onResume();
		}
		
		

		@Override
		public void onDestroy() {
			// Pending score messages, including a delayed retry, are removed first, so none can
			// reach the sound or popup code after release.
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
			if (soundPool != null) {
				soundPool.stop(streamId);
				soundPool.release();
			}
			if (creditPopup != null && creditPopup.isShowing()) {
				creditPopup.dismiss();
				creditPopup = null;
			}
			if (commentHelper != null) {
				commentHelper.release();
			}
			super.onDestroy();
		}


		@Override
		public void onEvent(String action) {
			super.onEvent(action);
			// Both events reload the page so that it shows the new comment or voucher state.
			if (EventConstants.EventNames.COMMENT_ADDED.equals(action)) {
				refreshWebView();
			} else if (EventConstants.EventNames.VOUCHER_CHANGED.equals(action)) {
				refreshWebView();
			}
		}


		@Override
		protected String getUrl() {
			// The page URL embeds the session's user id through the format string.
			return String.format(WebUrls.paySuccessUrl, MyApplication.getSession().getUserId());
		}
		
		@Override
		protected void initViews(View parent) {
			titleBar = (TitleBarView) parent.findViewById(R.id.title_bar);
			titleBar.setTitle("支付成功");
			titleBar.initBackIcon(getActivity(), true);
			titleBar.setVisibility(View.VISIBLE);
			// The share icon is hidden, but its click listener is still set; onClick hands the
			// share data to jsClient.
			ImageView share = titleBar.setRightIcon(R.drawable.icon_share);
			share.setVisibility(View.INVISIBLE);
			share.setOnClickListener(this);//分享
		}
		
		@Override
		protected PullToRefreshBase.Mode getRefreshMode() {
			return PullToRefreshBase.Mode.DISABLED;
		}
		
		@Override
		protected Map<String, Object> getExtraParams() {
			// Values offered to the page: the order and mall from the intent, plus the city and
			// app code from app-wide state.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("orderNo", orderNo);
			params.put("mallId", mallId);
			params.put("cityName", MyApplication.getSession().getCityName());
			params.put("appFrom", MyApplication.getAppConfig().getAppCode());
			return params;
		}
		
		@Override
		protected void handleJsCommand(Object data) {
			super.handleJsCommand(data);
			// Each command must carry a "parameter" object and a "type" string. If either is
			// missing, the JSONException is caught and the whole command is ignored, even for
			// types that read no parameters. Unknown types do nothing.
			try {
				JSONObject json = ((JSONObject) data);
				JSONObject params = json.getJSONObject("parameter");
				String type = json.getString("type");
				if ("shopDetail".equals(type)) {
					//进入门店详情
					long shopId = params.getLong("shopId");
					Intent intent2 = new Intent(context, ShopDetailActivity.class);
					intent2.putExtra("shopid", shopId);
					startActivity(intent2);
					TCAgent.onEvent(context, "支付成功页", "支付成功页_进入店铺");
				} else if ("score".equals(type)) {
					//积分总揭晓
					int totalCredit = params.getInt("credit");
					// arg2 is left at 0, which the handler reads as the first attempt.
					Message msg = new Message();
					msg.what = 112;
					msg.arg1 = totalCredit;
					// handler is already set here because onResume runs buildJsData before
					// loadPage, and commands come from the loaded page.
					handler.sendMessage(msg);
				} else if ("notSatisfy".equals(type)) {
					//不满意
					Intent intent = new Intent(getActivity(), QuestionCreateActivity.class);
					Bundle bundle = new Bundle();
					// The question screen gets type 2, from 2 and the mall id from the intent.
					bundle.putInt("type", 2);
					bundle.putInt("from", 2);
					bundle.putLong("mallid", mallId);
					intent.putExtras(bundle);
					startActivity(intent);
					TCAgent.onEvent(context, "支付成功页", "支付成功页_不满意");
				} else if ("toCommentInMarket".equals(type)) {
					//满意去评论
					H5ResponseParser.openMarketComment(context);
					TCAgent.onEvent(context, "支付成功页", "支付成功页_满意");
				} else if ("checkCredit".equals(type)) {
					//查看兑换券
					Intent intent = ExchangeVoucherListActivity.buildIntent(context);
					startActivity(intent);
					TCAgent.onEvent(context, "支付成功页", "支付成功页_查看兑换券");
				} else if ("checkUmoney".equals(type)) {
					//查看优币
					Intent intent = ExpenseCardListActivity.createIntent(context);
					startActivity(intent);
					TCAgent.onEvent(context, "支付成功页", "支付成功页_查看优币");
				} else if ("inviteComment".equals(type)) {
					//发布评论
					int mallId = params.getInt("mallId");
					int shopId = params.getInt("shopId");
					String orderNo = params.getString("orderNo");
					commentHelper.inviteComment(mallId, shopId, orderNo, new CommentInviteHelper.CommentPostCallback() {
						@Override
						public void onPosted(boolean success) {
							//上传评论返回成功与否
						}
					});
					TCAgent.onEvent(context, "支付成功页", "支付成功页_发布评价");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void onClick(View v) {
			jsClient.sendShareData();
		}
		
		/**
		 * 积分音效
		 */
		private void postDesktopEvent() {
			try {
				// The descriptor is closed in finally whether or not load succeeds; on IOException
				// soundId stays null.
				AssetFileDescriptor fd = context.getAssets().openFd("sound/coincoin.mp3");
				try {
					soundId = soundPool.load(fd, 1);
				} finally {
					fd.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * 创建处理积分揭晓消息的Handler
		 */
		private void buildJsData() {
			// The no-argument Handler binds to the looper of the thread calling buildJsData, here
			// the main thread from onResume.
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// The credit is revealed once; page reloads from onEvent do not repeat it.
					if (msg.what == 112 && !creditShown) {
						// A null window token means the activity window is not attached yet, so
						// the popup waits instead of being shown against it.
						if (((Activity) context).getWindow().getDecorView().getWindowToken() != null) {
							creditShown = true;
							if (soundId != null) {
								// Plays at full volume on both channels, with priority 0, no loop
								// and normal rate.
								streamId = soundPool.play(soundId, 1, 1, 0, 0, 1);
							}
							showCreditPopup(msg.arg1);
						} else if (msg.arg2 == 0) {
							//窗口未就绪时等待一秒后再尝试
							// Retries once after one second. If the token is still null, the
							// credit is neither played nor shown.
							Message retry = Message.obtain(msg);
							// Message.obtain(msg) copies what and arg1, so the retry carries the
							// same credit; arg2 = 1 marks it as the retry.
							retry.arg2 = 1;
							handler.sendMessageDelayed(retry, 1000);
						}
					}
				}
			};
		}

		/**
		 * 积分揭晓提示
		 * 
		 * @param credit
		 */
		private void showCreditPopup(int credit) {
			// Builds the popup content: a fixed caption and the credit digits drawn into the
			// container.
			View creditPopView = View.inflate(context, R.layout.popup_gain_credit, null);
			LinearLayout ll_totalCreditAward = (LinearLayout) creditPopView.findViewById(R.id.container_totalCreditAward);
			TextView ll_totalCreditAward_total = (TextView) creditPopView.findViewById(R.id.tv_first_sign);
			ll_totalCreditAward_total.setText("恭喜您，本单支付送积分");
			// Each digit is 24dp wide and 30dp high, in opaque light grey.
			fillCreditDigits(ll_totalCreditAward, credit, 24, 30, 0xFFC0C0C0);
			// The popup covers the whole screen on a translucent black background. The title bar
			// is used only as the anchor that supplies a window.
			creditPopup = new PopupWindow(creditPopView);
			creditPopup.setHeight(DensityUtil.getScreenHeight(context));
			creditPopup.setWidth(DensityUtil.getScreenWidth(context));
			ColorDrawable dw = new ColorDrawable(0xB0000000);
			creditPopup.setBackgroundDrawable(dw);
			creditPopup.setOutsideTouchable(true);
			creditPopup.showAtLocation(titleBar, Gravity.CENTER, 0, 0);
			creditPopup.setTouchable(true);
			// Any touch on the popup is consumed, returning true, and closes the popup.
			creditPopup.setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					openImagePicker();
					return true;
				}
			});
			creditPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					openImagePicker();
				}
			});
		}

		/**
		 * Closes the credit popup if it is open, clears the field and returns true; otherwise it
		 * returns false. Both the touch interceptor and the dismiss listener call it.
		 */
		private boolean openImagePicker() {
			if (creditPopup != null && creditPopup.isShowing()) {
				creditPopup.dismiss();
				creditPopup = null;
				return true;
			}
			return false;
		}

		private void fillCreditDigits(LinearLayout container, int credit, int width, int height, int color) {
			// Clears earlier digits so repeated calls do not stack views.
			if (container.getChildCount() > 0) {
				container.removeAllViews();
			}
			DigitalWheelView digitsView = new DigitalWheelView(context);
			// The view is as wide as the decimal string: a credit of 150 has 3 characters, so the
			// width is 3 × 24dp in pixels. A minus sign counts as one character.
			int creditTimes = String.valueOf(credit).length();
			int widthInPixel = DensityUtil.dip2px(context, width);
			int heightInPixel = DensityUtil.dip2px(context, height);
			digitsView.setLayoutParams(new ViewGroup.LayoutParams(creditTimes * widthInPixel, heightInPixel));
			digitsView.setTextColor(color);
			container.addView(digitsView);
			digitsView.showNumber(credit, widthInPixel, heightInPixel);
		}


		/**
		 * 监听发布评论完成回调
		 */
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Every result goes to the comment helper, which handles the outcome of posting a
			// comment.
			commentHelper.onActivityResult(requestCode, resultCode, data);
		}
		

		//region 检查授权
		@Override
		public String[] getRequestPermissions() {
			// Camera is the one permission requested through the PicturePick listener.
			return new String[]{Manifest.permission.CAMERA};
		}


		@Override
		public void onPermissionGranted() {
			// A grant shows a confirmation toast, and a denial falls through to the base
			// permission dialog.
			ShowMessage.ShowToast(context, getString(R.string.check_permission_camera_suc));
		}


		@Override
		public void onPermissionDenied() {
			showPermissionDialog();
		}


		@Override
		public void onRequestPermission() {
			// Delegates to the shared permission checker, which requests what
			// getRequestPermissions lists.
			permissionChecker.checkAndRequest();
		}
		//endregion
		
		
	}
