/*
 * Lets the user edit one profile field, either nickname or sex, chosen by the "SETTING" extra that
 * onCreate reads. setViews shows only the matching area and fills it from the session. A click
 * validates the input, copies the value into a PersonalInfoBean and sends it through ApiClient
 * while a loading dialog is shown. The ApiCallback methods close the dialog, and when the server
 * returns 1 they write the submitted value back into the session and finish. The nickname and sex
 * fields carry the submitted value from the click to that callback.
 */
package cn.lanmeto.god.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.bean.PersonalInfoBean;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.utils.MetaDataUtils;
import cn.lanmeto.god.utils.StringUtils2;

import com.melnodex.core.InitViews;
import com.melnodex.utils.ShowMessage;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 昵称修改与性别设置Activity
 */
public class NicknameAndSexActivity extends BaseActivity implements View.OnClickListener,ApiCallback,InitViews{
	
	/**
	 * Read from the "SETTING" extra; only "NICKNAME" and "SEX" change what is shown, titled and
	 * saved.
	 */
	private String settingType;
	private Context context;
	private LinearLayout nicknameArea;
	private EditText nicknameInput;
	private TextView nicknameSubmit;
	private LinearLayout sexArea;
	private RelativeLayout maleArea;
	private RelativeLayout femaleArea;
	private ImageView maleCheck;
	private ImageView femaleCheck;
	private TextView sexSubmit;
	/**
	 * True means male and false means female; set from the session in setViews, changed by
	 * selectGender and sent on submit.
	 */
	private Boolean sex;
	/**
	 * Captured at submit time so handleSaveResult can store the same text in the session once the
	 * server accepts it.
	 */
	private String nickname;
	private ImageView backButton;

    /**
     * Gives the word placed into the analytics page name, so "SEX" turns "修改*页" into "修改性别页" in
     * onResume and onPause.
     */
    public static final Map<String,String> TITLES = new HashMap<String,String>(){{
        put("NICKNAME","昵称");
        put("SEX","性别");
    }};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nickname_sex);
		context = this;
		Intent intent = getIntent();
		settingType = intent.getStringExtra("SETTING");
		// The order matters: setViews calls initTitleBar, the only place in this class that looks
		// up backButton, and setListeners then attaches a listener to it.
		getViews();
		setViews();
		setListeners();
	}

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this,"修改*页".replace("*",TITLES.get(settingType)));
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this,"修改*页".replace("*",TITLES.get(settingType)));
    }


    @Override
	public void getViews() {
		nicknameArea = (LinearLayout)findViewById(R.id.ll_nickname_area);
		nicknameInput = (EditText)findViewById(R.id.et_nickname);
		nicknameSubmit = (TextView)findViewById(R.id.tv_btn_nickname_submit);
		sexArea = (LinearLayout)findViewById(R.id.ll_sex_area);
		maleArea = (RelativeLayout)findViewById(R.id.rl_sex_male);
		femaleArea = (RelativeLayout)findViewById(R.id.rl_sex_female);
		maleCheck = (ImageView)findViewById(R.id.iv_male_yes);
		femaleCheck = (ImageView)findViewById(R.id.iv_female_yes);
		sexSubmit = (TextView)findViewById(R.id.tv_btn_sex_submit);
	}

	@Override
	public void setViews() {
		// With no setting type, no area is made visible and the title bar is not set up.
		if(this.settingType==null){
			return;
		}
		initTitleBar();
		if(settingType.equals("NICKNAME")){
			nicknameArea.setVisibility(View.VISIBLE);
			// The input is filled only when the session holds a non-empty nickname.
			if(!StringUtils2.isEmpty(MyApplication.getSession().getNickName())){
				nicknameInput.setText(MyApplication.getSession().getNickName());
			}
		}else if(settingType.equals("SEX")){
			sexArea.setVisibility(View.VISIBLE);
			sex = MyApplication.getSession().getSex();
			// A missing sex in the session counts as female, so one check mark is visible from the
			// start.
			if(sex==null){
				sex = false;
			}
			if(sex){
				maleCheck.setVisibility(View.VISIBLE);
			}else{
				femaleCheck.setVisibility(View.VISIBLE);
			}
			
		}
	}

	@Override
	public void setListeners() {
		backButton.setOnClickListener(this);
		nicknameSubmit.setOnClickListener(this);
		sexSubmit.setOnClickListener(this);
		maleArea.setOnClickListener(this);
		femaleArea.setOnClickListener(this);
	}
	
	/**
	 * Finds the back button inside the title bar and titles the screen after the field being
	 * edited.
	 */
	private void initTitleBar() {
		RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
		backButton = (ImageView) titleBar.findViewById(R.id.iv_icon_back_title_bar);
		TextView titleTextView = (TextView) titleBar.findViewById(R.id.tv_title_title_bar);
		if(settingType.equals("NICKNAME")){
			titleTextView.setText("昵称");
		}else if(settingType.equals("SEX")){
			titleTextView.setText("性别");
		}
	}
	
	@Override
	public void onSuccess(ApiUrls.FormType action, Object result) {
		dismissProgressDialog();
		switch(action){
		case API_SP_SAVE_PERSONAL_INFO_FORM:
			// The business object is an Integer status code, read by handleSaveResult.
			PageObjResponse<Object,Integer> response1 = (PageObjResponse<Object,Integer>)result;
			handleSaveResult(response1);
			break;
		default:
			break;			
		}
	}
	@Override
	public void onFailure(ApiUrls.FormType action, int errorType,
			String errorMsg, Object result) {
		dismissProgressDialog();
		switch(action){
		case API_SP_SAVE_PERSONAL_INFO_FORM:
			// Request errors show the callback's message and leave the screen open for another
			// try.
			ShowMessage.ShowToast(context, errorMsg);
			break;
		default:
			break;			
		}
		
	}
	
	/**
	 * Status 1 means saved: the session gets the value captured at submit time and the screen
	 * closes. Statuses 0 and -1 show a toast and keep the screen open, and other codes do nothing.
	 */
	private void handleSaveResult(PageObjResponse<Object,Integer> response1){
		int businessObj = response1.getBusinessObj(); 
		if(businessObj==1){
			if(settingType.equals("NICKNAME")){
				ShowMessage.showToast(NicknameAndSexActivity.this, "提交昵称成功!");
				//更新本地
				MyApplication.getSession().setNickName(nickname);
			}else if(settingType.equals("SEX")){
				ShowMessage.showToast(NicknameAndSexActivity.this, "提交性别成功!");
				//更新本地
				MyApplication.getSession().setSex(sex);
			}
			finish();
		}else if(businessObj==0){
			ShowMessage.showToast(NicknameAndSexActivity.this, "提交失败");
		}else if(businessObj==-1){
			ShowMessage.showToast(NicknameAndSexActivity.this, "用户不存在");
		}
	}
	
	private void submitPersonalInfo(PersonalInfoBean personBean){
		showLoadingDialog();
		ApiClient.savePersonalInfoForm(context, this, personBean);
	}

	@Override
	public void onClick(View v) {
		// The bean is taken from MetaDataUtils on each click; only the field for the pressed
		// button is set on it before sending.
		PersonalInfoBean personBean = MetaDataUtils.getPersonalInfoBean();
		switch (v.getId()) {
		case R.id.iv_icon_back_title_bar:
			finish();
			break;
		case R.id.tv_btn_nickname_submit:
			nickname = nicknameInput.getText().toString();
			// TextUtils.isEmpty rejects only null or zero-length text, so a nickname of spaces is
			// still sent.
			if(TextUtils.isEmpty(nickname)){
				ShowMessage.showToast(NicknameAndSexActivity.this, "昵称不能为空");
				return;
			}
			personBean.nickName = nickname;
			submitPersonalInfo(personBean);
			break;
		case R.id.tv_btn_sex_submit:
			personBean.sex = sex;
			submitPersonalInfo(personBean);
			break;
		case R.id.rl_sex_male:
			selectGender(maleArea);
			break;
		case R.id.rl_sex_female:
			selectGender(femaleArea);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Matches the area by identity, moves the check mark and updates sex. Nothing is sent until
	 * the submit button is pressed.
	 */
	private void selectGender(View genderArea){
		if(genderArea==maleArea){
			maleCheck.setVisibility(View.VISIBLE);
			femaleCheck.setVisibility(View.INVISIBLE);
			sex = true;
		}else if(genderArea==femaleArea){
			maleCheck.setVisibility(View.INVISIBLE);
			femaleCheck.setVisibility(View.VISIBLE);
			sex = false;
		}
	}
}
