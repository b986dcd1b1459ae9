/*
 * Shows a modal dialog listing update notes, with an OK button and an optional cancel button.
 * Callers set the content list, button labels, listeners and single-button mode through the
 * setters before the dialog is first shown, because onCreate reads those fields once while
 * building the views. Each note becomes one ListView row through a SimpleAdapter, and any button
 * without its own listener simply dismisses the dialog.
 */
package com.melnodex.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.lanmeto.god.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateVersionDialog extends Dialog {
	private Context context;
	private List<String> contentList;
	/**
	 * When true, the cancel button is hidden and only OK remains.
	 */
	private boolean isSingleButton = false;

	/**
	 * The same key is used in each row map and in the SimpleAdapter's from-array, binding each
	 * string to the row's tv_content view.
	 */
	private final String CONTENT_KEY = "content";

	private String okButtonText;
	private String cancelButtonText;

	private View.OnClickListener okListener;
	private View.OnClickListener cancelListener;

	public UpdateVersionDialog(Context context) {
		super(context, R.style.CommonDialog);
		this.context = context;
	}

	public void setContentList(List<String> contentList) {
		this.contentList = contentList;
	}

	public void setOkButtonText(String okButtonText) {
		this.okButtonText = okButtonText;
	}

	public void setCancelButtonText(String cancelButtonText) {
		this.cancelButtonText = cancelButtonText;
	}

	public void setOkListener(View.OnClickListener okListener) {
		this.okListener = okListener;
	}

	public void setCancelListener(View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public void setIsSingleButton(boolean isSingleButton) {
		this.isSingleButton = isSingleButton;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_version_update);

		// set dialog actual width
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// For example, a display 1080 pixels wide gives a dialog 918 pixels wide, while the height
		// follows the content.
		lp.width = (int) (d.getWidth() * 0.85); //set dialog width 85%
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);

		ListView lvUpdateMsg = (ListView) findViewById(R.id.lv_update_msg);
		// User can decide whether or not to display single button
		Button cancelButton = (Button) findViewById(R.id.tv_cancel_btn);
		Button okButton = (Button) findViewById(R.id.tv_ok_btn);

		// The user can neither tap outside nor press back to close the dialog, so the buttons are
		// the only way out.
		setCanceledOnTouchOutside(false);
		setCancelable(false);

		// With no content list, the ListView gets no adapter and shows no rows.
		if (contentList != null) {
			List<Map<String, String>> contentMapList = new ArrayList<>();
			for (String str : contentList) {
				Map<String, String> map = new HashMap<>();
				map.put(CONTENT_KEY, str);
				contentMapList.add(map);
			}
			SimpleAdapter simpleAdapter = new SimpleAdapter(context, contentMapList,
					R.layout.item_listview_update, new String[]{CONTENT_KEY}, new int[]{R.id.tv_content});
			lvUpdateMsg.setAdapter(simpleAdapter);
		}

		cancelButton.setVisibility(isSingleButton ? View.GONE:View.VISIBLE);

		// Null or empty labels fall back to the built-in Chinese texts for downloading now and for
		// cancelling.
		if (!TextUtils.isEmpty(okButtonText)) {
			okButton.setText(okButtonText);
		} else {
			okButton.setText("立即下载");
		}
		if (!TextUtils.isEmpty(cancelButtonText)) {
			cancelButton.setText(cancelButtonText);
		} else {
			cancelButton.setText("取消");
		}

		// A custom listener replaces the default dismissal, so it must dismiss the dialog itself
		// if the dialog should close.
		if (okListener != null) {
			okButton.setOnClickListener(okListener);
		} else {
			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UpdateVersionDialog.this.dismiss();
				}
			});
		}

		if (cancelListener != null) {
			cancelButton.setOnClickListener(cancelListener);
		} else {
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UpdateVersionDialog.this.dismiss();
				}
			});
		}
	}
}
