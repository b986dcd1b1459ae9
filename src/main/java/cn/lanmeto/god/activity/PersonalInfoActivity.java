/*
 * Shows the signed-in user's profile from the application session and lets the user edit it.
 * onStart fills the views from the cached session, then asks PersonalInfoPresenter to reload under
 * a loading dialog. onSuccess and onFailure branch on the FormType: they refresh the views, reload
 * after a save, or report an unbind. Taps open the nickname, address, settings and real-name
 * screens, the avatar picker, WeChat/Alipay unbind dialogs or sign-out. A picked avatar comes back
 * through onPicturePickRecive and goes to the presenter's upload, with this activity as the
 * callback.
 */
package cn.lanmeto.god.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.presenter.UserInfoPresenter;
import cn.lanmeto.god.presenter.PersonalInfoPresenter;
import cn.lanmeto.god.presenter.AvatarLoader;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.app.UserSession;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.utils.PicturePickHelper;
import cn.lanmeto.god.utils.StringUtils2;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.CircleImageView;
import cn.lanmeto.god.views.ConfirmDialog;
import cn.lanmeto.god.views.HeaderView;

import com.melnodex.utils.PicturePick;
import com.melnodex.utils.ShowMessage;
import com.melnodex.widget.CustomDialog;
import com.tendcloud.tenddata.TCAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息ACTIVITY
 * 
 */
public class PersonalInfoActivity extends BaseCheckPermissionsActivity implements View.OnClickListener, UserInfoPresenter.VipRankCallback, ApiCallback, PicturePick.OnPermissionListener, PicturePick.OnPicturePickRecive {

    /**
     * Same object as this; listeners and dialogs built inside anonymous classes use it as their
     * Context.
     */
    private Context context;
	private TextView userIdText, nicknameText, mobileText , versionText;
	private CircleImageView headPhotoView;
	private ImageView vipIcon,wechatSubIcon, aliSubIcon,idCardYesIcon, idCardNoIcon;
	private TextView wechatAuthTip,aliAuthTip;
	private RelativeLayout registerTimeLayout;
	private PicturePickHelper pictureHelper;
	private TextView registerTimeText,addressTip;
	/**
	 * Used only to fetch the VIP rank when the session has no rank name; its onPresenterEvent
	 * callback here is empty.
	 */
	private UserInfoPresenter avatarPresenter;
	private ConfirmDialog signOutDialog,idCardDialog;
	/**
	 * Loads personal info and uploads the avatar; both report back through onSuccess/onFailure of
	 * this activity.
	 */
	private PersonalInfoPresenter userInfoPresenter;
	/**
	 * Set in onClick just before the unbind dialog opens, and read when the user confirms, so it
	 * names the account kind that dialog is about.
	 */
	private BindType currentBindType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_personal_info);
		initTitleBar();
		initViews();

		// The presenters and picture helper are created after initViews, because their callbacks
		// write to the view fields.
		userInfoPresenter = new PersonalInfoPresenter(this);
		avatarPresenter = new UserInfoPresenter(this, this);
		pictureHelper = new PicturePickHelper(PersonalInfoActivity.this);
        pictureHelper.setCropParams(1, 1, 147, 147, null);//设置裁剪参数
		pictureHelper.setOnPicturePickRecive(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		 // The rank is requested only while the session lacks a rank name, so later visits skip
		 // that request.
		 if(StringUtils2.isEmpty(MyApplication.getSession().getVipRankName())){
             avatarPresenter.load();
            }
		// Fills the views from the cached session first so the page is not blank while the reload
		// runs; refreshUserInfo runs again when it returns.
		refreshUserInfo();
		// The loading indicator is dismissed in onSuccess or onFailure.
		showLoadingDialog();
		userInfoPresenter.loadPersonalInfo(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(this, "个人信息页");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPageEnd(this, "个人信息页");
	}

	/**
	 * Click listeners go on both the rows and the tip text views, so tapping either reaches
	 * onClick. refreshUserInfo writes these fields without null checks, so this must run before
	 * it.
	 */
	public void initViews(){
		findViewById(R.id.rl_headphoto_area).setOnClickListener(this);
		findViewById(R.id.rl_nickname_area).setOnClickListener(this);
		findViewById(R.id.rl_auth_wchat).setOnClickListener(this);
		findViewById(R.id.rl_auth_ali).setOnClickListener(this);
		findViewById(R.id.rl_address).setOnClickListener(this);
		
		headPhotoView = (CircleImageView)findViewById(R.id.iv_headphoto);
		userIdText = (TextView) findViewById(R.id.tv_user_id);
		mobileText = (TextView) findViewById(R.id.tv_mobile);
		nicknameText = (TextView) findViewById(R.id.tv_nickname);
		wechatAuthTip = (TextView) findViewById(R.id.tv_auth_wchat_tip);
		wechatSubIcon=(ImageView)findViewById(R.id.iv_wchat_sub);
		aliSubIcon=(ImageView)findViewById(R.id.iv_ali_sub);
		aliAuthTip = (TextView) findViewById(R.id.tv_auth_ali_tip);
		vipIcon=(ImageView) findViewById(R.id.iv_personal_vip);
		findViewById(R.id.btn_sign_out).setOnClickListener(this);
		registerTimeText=(TextView) findViewById(R.id.tv_register_time);
		registerTimeLayout=(RelativeLayout) findViewById(R.id.rl_register_time);
		addressTip=(TextView)findViewById(R.id.tv_address_tip);
		versionText = (TextView)findViewById(R.id.tv_umall_version);
		idCardYesIcon = (ImageView)findViewById(R.id.img_idcard_yes);
		idCardNoIcon = (ImageView)findViewById(R.id.img_idcard_no);

		findViewById(R.id.ll_img_idcard).setOnClickListener(this);
		
		wechatAuthTip.setOnClickListener(this);
		aliAuthTip.setOnClickListener(this);
		addressTip.setOnClickListener(this);
	}

	/**
	 * Back icon finishes the page; the right-hand text "设置" is made visible here and opens
	 * SettingActivity.
	 */
	private void initTitleBar() {
		RelativeLayout titleBar = (RelativeLayout)findViewById(R.id.rl_title_bar);
		titleBar.findViewById(R.id.iv_icon_back_title_bar).setOnClickListener(this);
		TextView title = (TextView)titleBar.findViewById(R.id.tv_title_title_bar);
		TextView rightText = (TextView)titleBar.findViewById(R.id.tv_title_righttext_1);
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(this);
		rightText.setText("设置");
		title.setText("个人信息");
	}
	
	@Override
	public void onSuccess(ApiUrls.FormType action, Object object) {
		// The loading dialog is dismissed for every action, including ones the switch ignores.
		dismissProgressDialog();
		switch (action) {
		case API_SP_GET_PERSONAL_INFO_FORM:
			// refreshUserInfo only re-reads the session, so the views show new data only as far as
			// the load stored it there.
			refreshUserInfo();
			break;
		case API_SP_SAVE_PERSONAL_INFO_FORM:
			// After a save the info is reloaded from the server, not just redrawn, and the load
			// ends in this method again.
			userInfoPresenter.loadPersonalInfo(this);
			break;
		case API_UNBIND_GOD_FORM:
			// Reloading updates the bind tips; the success dialog appears at once, before that
			// reload finishes.
			userInfoPresenter.loadPersonalInfo(this);
			showUnbindSuccessDialog();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onFailure(ApiUrls.FormType action, int errorCode, String message,
			Object data) {
		dismissProgressDialog();
		switch (action) {
		case API_SP_GET_PERSONAL_INFO_FORM:
			// No break here: a failed load falls into the next case, so it also shows the message
			// toast and refreshes a second time.
			refreshUserInfo();
		case API_SP_SAVE_PERSONAL_INFO_FORM:
			ShowMessage.ShowToast(this, message);
			refreshUserInfo();
			break;
		case API_UNBIND_GOD_FORM:
			// Only a toast is shown; the bind state on screen is left as it was.
			ShowMessage.ShowToast(context, "解除绑定失败:"+message);
			break;
		default:
			break;
		}
	}

	/**
	 * Every value comes from the MyApplication session. An empty nickname or mobile leaves the
	 * previous text in place rather than clearing it.
	 */
	private void refreshUserInfo() {
		UserSession userSession = MyApplication.getSession();
        AvatarLoader.load(this, headPhotoView);
		if (!StringUtils2.isEmpty(userSession.getNickName())) {
			nicknameText.setText(userSession.getNickName());
		}
		
		if (!StringUtils2.isEmpty(userSession.getMobile())) {
			mobileText.setText(StringUtils2.formatPhone(userSession.getMobile()));
		}
		
		// vipRankLogoResId returns -1 when no logo matches the rank, and that hides the icon.
		int resId = HeaderView.vipRankLogoResId(userSession.getVipRank());
		if (resId == -1) {
			vipIcon.setVisibility(View.GONE);
		} else {
			vipIcon.setBackgroundResource(resId);
			vipIcon.setVisibility(View.VISIBLE);
		}

		// A user id of 0 counts as unset, and the text is left untouched.
		if (userSession.getUserId() != 0){
			userIdText.setText(userSession.getUserId()+"");
		}


		// Bound or not depends only on whether the account string is empty. INVISIBLE, unlike
		// GONE, keeps the icon's space so the row does not shift.
		if(StringUtils2.isEmpty(userSession.getWechatAccount())){
			wechatAuthTip.setText("未绑定");
			wechatSubIcon.setVisibility(android.view.View.INVISIBLE);
		}else {
			wechatAuthTip.setText("已绑定");
			wechatSubIcon.setVisibility(android.view.View.VISIBLE);
		}
		
		if(StringUtils2.isEmpty(userSession.getAlipayAccount())){
			aliAuthTip.setText("未绑定");
			aliSubIcon.setVisibility(android.view.View.INVISIBLE);
		}else {
			aliAuthTip.setText("已绑定");
			aliSubIcon.setVisibility(android.view.View.VISIBLE);
		}
		
		// 0 hides the row. Other values are read as epoch milliseconds: with the device on UTC,
		// 86400000 formats as "1970-01-02  00:00:00", with two spaces as in the pattern.
		if(userSession.getRegisterTime()!=0){
			registerTimeLayout.setVisibility(android.view.View.VISIBLE);
			Date date = new Date();
			date.setTime(userSession.getRegisterTime());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
			registerTimeText.setText(sdf.format(date));
		}else {
			registerTimeLayout.setVisibility(android.view.View.GONE);
		}
		
		versionText.setText("版本"+MyApplication.getAppConfig().getVersionName());
		
		// These two icons are always set opposite each other, and onClick uses the "yes" icon's
		// visibility as the verified flag.
		if(!StringUtils2.isEmpty(userSession.getIdCardNo())) {
			idCardYesIcon.setVisibility(View.VISIBLE);
			idCardNoIcon.setVisibility(View.GONE);
		}else{
			idCardYesIcon.setVisibility(View.GONE);
			idCardNoIcon.setVisibility(View.VISIBLE);
		}
		
		 // 解析地址信息
        if(!StringUtils2.isEmpty(userSession.getAddress())) {
            String address = userSession.getAddress();
            try {
                new JSONObject(address);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sign_out:
			showSignOutDialog();
			break;
		case R.id.iv_icon_back_title_bar:
            // finish does not end the method, so the back event is still logged.
            finish();
			TCAgent.onEvent(this,"个人信息页", "个人信息页_返回");
			break;
		case R.id.tv_title_righttext_1:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		case R.id.rl_headphoto_area:
			pictureHelper.showPickDialog(nicknameText, 0, this);
			TCAgent.onEvent(this,"个人信息页", "个人信息页_头像");
			break;
		case R.id.rl_nickname_area:
			Intent nickIntent = new Intent(this,NicknameAndSexActivity.class);
			// The "SETTING" extra tells NicknameAndSexActivity which field to edit.
			nickIntent.putExtra("SETTING","NICKNAME");
			startActivity(nickIntent);
			TCAgent.onEvent(this,"个人信息页",  "个人信息页_昵称");
			break;
		case R.id.rl_auth_wchat:
			// The type is set before the empty check. An unbound account makes the tap do nothing,
			// because return leaves onClick.
			currentBindType = BindType.WX;
			String wx = MyApplication.getSession().getWechatAccount();
			if(StringUtils2.isEmpty(wx)){
				return;
			}
			showUnbindDialog(wx);
			break;
		case R.id.rl_auth_ali:
			currentBindType = BindType.ZFB;
			String zfb = MyApplication.getSession().getAlipayAccount();
			if(StringUtils2.isEmpty(zfb)){
				return;
			}
			showUnbindDialog(zfb);
			break;
		case R.id.rl_address:
			Intent addressIntent = new Intent(PersonalInfoActivity.this, AddressListActivity.class);
			Bundle bundle = new Bundle();
			// Passes "2" under "type" to AddressListActivity.
			bundle.putString("type", "2");
			addressIntent.putExtras(bundle);
			startActivity(addressIntent);
			break;
		case R.id.ll_img_idcard:
			// Verified users get a one-button notice with no listener; everyone else gets the
			// real-name H5 page with sharing turned off.
			if( idCardYesIcon.getVisibility() == View.VISIBLE ){
			   idCardDialog = new ConfirmDialog(PersonalInfoActivity.this,"个人信息", "请携带您的有效身份证件至就近的商场总服务台更改您的信息！", "确定", null);
				idCardDialog.show();
				}else{
					Intent authIntent = new Intent(PersonalInfoActivity.this, H5WebViewActivity.class);
					authIntent.putExtra("linkUrl",WebUrls.shimingUrl);
					authIntent.putExtra("is_show_share",false);
					authIntent.putExtra("title","实名认证");
					startActivity(authIntent);
			}
			break;
		default:
			break;
		}
	}

    private void showSignOutDialog(){
    	// Cancel only closes the dialog. Confirm logs out through the base class's app, opens
    	// LoginActivity and finishes this page.
    	signOutDialog = new ConfirmDialog(PersonalInfoActivity.this, "优mall", "确定要注销当前登录用户吗?", "确定", "取消", new ConfirmDialog.ConfirmListener() {
			@Override
			public void onConfirm() {
				PersonalInfoActivity.this.app.logout();
				Intent intent=new Intent(context, LoginActivity.class);
				startActivity(intent);
				finish();
			}
    	});
    	signOutDialog.show();
    }


	/**
	 * Both the unbind and the success dialogs are stored here. Their button listeners read the
	 * field at click time, so it must point to the dialog that is showing.
	 */
	CustomDialog dialog;
	/**
	 * 解除绑定成功提示框
	 */
	private void showUnbindSuccessDialog() {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(context);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View layout = layoutInflater.inflate(R.layout.dialog_custom, null);
		TextView msg = (TextView) layout.findViewById(R.id.message);
		msg.setText("解除绑定成功");
		ImageView iv = (ImageView)layout.findViewById(R.id.iv_dialog_icon);
		iv.setBackgroundResource(R.drawable.icon_dialog_success);
		// Hides the submit area so only the "我知道了" button remains.
		layout.findViewById(R.id.layout_submit).setVisibility(View.GONE);
		dialog = customBuilder.view(layout).addTextViewOnclick(R.id.cancel, "我知道了", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}).build();
		dialog.show();
	}

	// 当前解除绑定的账号
	private void showUnbindDialog(final String account) {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(context);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View layout = layoutInflater.inflate(R.layout.dialog_custom, null);
		TextView message = (TextView) layout.findViewById(R.id.message);
		message.setText("您是否要解除绑定");
		dialog = customBuilder.view(layout).addTextViewOnclick(R.id.cancel, "取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}).addTextViewOnclick(R.id.submit, "解绑", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed before the request so the loading dialog from unbindAccount
				// is not stacked under it.
				dialog.dismiss();
				unbindAccount(currentBindType, account);
			}
		}).build();
		dialog.show();

	}

    /**
     * 通用解除绑定
     */
	private void unbindAccount(BindType accountType,String account) {
		// The loading dialog is dismissed in onSuccess or onFailure under API_UNBIND_GOD_FORM. The
		// request carries the session token, the numeric type code and the account.
		showLoadingDialog();
		ApiClient.unbindAccount(context, MyApplication.getSession().getToken(), accountType.code, account, this);
	}

	/**
	 * Each constant carries the numeric code sent to the server: WX sends 2 and ZFB sends 3.
	 */
	enum BindType {
		MOBILE(1), WX(2), ZFB(3);
		int code;

		BindType(int code) {
			this.code = code;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to the picture helper without calling super, so any crop or camera
		// result reaches onPicturePickRecive through it.
		pictureHelper.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onPicturePickRecive(boolean result,int which,Object data) {
		// On success data is taken as the picked List and uploaded. Otherwise a null data shows
		// "图片选择失败" and any other data is cast to String and shown. A true result with null data
		// also lands in the failure toast.
		if(result&&data!=null){
			showLoadingDialog();
			userInfoPresenter.uploadHeadPhoto((List) data, this);
		}else{
			ShowMessage.ShowToast(this,data==null?"图片选择失败":(String) data);
		}
	}

	@Override
	public String[] getEndpoints() {
		// Camera is the only permission listed for the base permission checks.
		return new String[]{Manifest.permission.CAMERA};
	}

	@Override
	public void onEnd() {
		showPermissionDialog();
	}

	@Override
	public void onRequestPermission() {
		// Delegates to permissionHelper from the base class.
		permissionHelper.checkAndRequest();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first entry is checked, which matches the single camera permission; when it is
		// granted the camera opens.
		if(grantResults.length > 0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
            if (pictureHelper != null) {
                pictureHelper.openCamera();
            }
        }else{
			com.melnodex.utils.ShowMessage.showToast(this,"请授权相机权限!");
		}
	}

	@Override
	public void onBegin() {

	}

	@Override
	public void onPresenterEvent(UserInfoPresenter.VipRankResult vipRankResult, Object o) {
	}
}
