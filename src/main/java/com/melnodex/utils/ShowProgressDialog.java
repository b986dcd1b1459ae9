/*
 * Builds a loading dialog from the progress_dialog layout with the CustomProgressDialog theme.
 * Callers obtain it from createDialog, then use setMessage to fill its label and decide whether
 * the user can dismiss it.
 */
package com.melnodex.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lanmeto.god.R;

public class ShowProgressDialog extends Dialog {

	private Context mContext;

	public ShowProgressDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	public static ShowProgressDialog createDialog(Context context) {
		ShowProgressDialog customProgressDialog = new ShowProgressDialog(
				context, R.style.CustomProgressDialog);
		View v = LayoutInflater.from(context).inflate(
				R.layout.progress_dialog, null);
		ProgressBar proBar = (ProgressBar) v.findViewById(R.id.progressBar);
		// Above API 22 the spinner gets the progress_orange_round drawable; older versions keep
		// the layout's own indeterminate drawable.
		if (Build.VERSION.SDK_INT > 22) {
			Drawable drawable = context.getApplicationContext()
					.getResources()
					.getDrawable(R.drawable.progress_orange_round);
			proBar.setIndeterminateDrawable(drawable);
		}
		customProgressDialog.setContentView(v);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display defaultDisplay = wm.getDefaultDisplay();
		Window dialogWindow = customProgressDialog.getWindow();
		if (dialogWindow != null) {
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
			lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
			lp.gravity = Gravity.CENTER;
		}
		return customProgressDialog;
	}

	public void setMessage(String strMessage, boolean isCanCance) {

		// The label is looked up in the dialog's content, so this needs the layout that
		// createDialog set; a missing label still updates the cancel settings.
		TextView tvMsg = (TextView) this.findViewById(R.id.id_tv_loadingmsg);

		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}
		// One flag governs both back-key cancelling and cancelling by a touch outside.
		setCancelable(isCanCance);
		setCanceledOnTouchOutside(isCanCance);
	}

}
