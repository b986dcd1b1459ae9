/*
 * Collects a feedback message and a phone number, posts them with ApiClient.sendFeedback, and
 * closes the host activity once the server confirms. The send button is the host title bar's
 * right-hand text, wired in initViews, so the fragment only works inside TellMeActivity. The
 * activity is stored in onCreate, which runs before onCreateView needs it. A loading dialog covers
 * the request, and both callbacks clear it before acting on the API_SP_TELLME_FORM result.
 */
package cn.lanmeto.god.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.TellMeActivity;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;

import com.melnodex.utils.ShowMessage;

import java.util.HashMap;
import java.util.Map;

public class TellMeFragment extends BaseFragment implements View.OnClickListener,ApiCallback {

	private EditText contentEdit;
	private EditText telEdit;
	/**
	 * Host activity stored in onCreate; used as the toast and request context and cast to
	 * TellMeActivity in initViews.
	 */
	private Context activity;
	
	public EditText getContentEdit() {
    	return contentEdit;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_tell_me, null);
		initViews(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	private void initViews(View view) {
		contentEdit = (EditText) view.findViewById(R.id.id_tellme_edit);
		telEdit = (EditText) view.findViewById(R.id.id_tellme_tel);
		((TellMeActivity) activity).getRightTextView().setOnClickListener(this);
	}


	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void onClick(View v) {
		String content = contentEdit.getText().toString();
		// Only the content is checked; an empty phone field still sends.
		if (TextUtils.isEmpty(content)) {
			ShowMessage.ShowToast(activity, "内容不能为空");
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("appType", MyApplication.getAppConfig().getAppType());
			params.put("appVersion", MyApplication.getAppConfig().getVersionName());
			// Content and phone are joined into one field, e.g. "hello" and "123" become
			// "hello,123", or "hello," with no phone.
			params.put("content", contentEdit.getText().toString()+","+telEdit.getText().toString());
			// Joined with bars, e.g. "Maker|Model|9".
			params.put("deviceName", android.os.Build.MANUFACTURER + "|"+android.os.Build.MODEL+"|"+android.os.Build.VERSION.RELEASE);
			// Both onSuccess and onFailure reset this dialog.
			showLoadingDialog();
			ApiClient.sendFeedback(activity, this, params);
		}
	}

	@Override
	public void onSuccess(ApiUrls.FormType action, Object result) {
		resetLoadingDialog();
		// Other actions only clear the dialog.
		switch (action) {
		case API_SP_TELLME_FORM:
			ShowMessage.ShowToast(activity, "反馈已发送成功");
			getActivity().finish();
			break;
			
		default:
			break;
		}
		
	}

	@Override
	public void onFailure(ApiUrls.FormType action, int errorCode, String message, Object returnParams) {
		resetLoadingDialog();
		switch (action) {
		case API_SP_TELLME_FORM:
			// Shows the server's message as the toast.
			ShowMessage.ShowToast(activity, message);
			break;
			
		default:
			break;
		}
		
	}
	
}
