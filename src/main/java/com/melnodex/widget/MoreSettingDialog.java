/*
 * Shows a bottom dialog fragment with three tap targets: a close icon, a version row that opens
 * SettingActivity, and a refresh row that forwards to a caller-supplied OnRefreshWebView. Views
 * are found in onViewCreated once the layout from onCreateView exists, and onStart then stretches
 * the window to full width, pins it to the bottom and clears its background. The refresh callback
 * has to be registered with setOnRefreshWebView before that row can do anything.
 */
package com.melnodex.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.SettingActivity;

public class MoreSettingDialog extends DialogFragment implements View.OnClickListener {

    private Context mContext;
    private ImageView mCloseImg;
    private LinearLayout versionLayout;
    private LinearLayout refreshLayout;
    private OnRefreshWebView mRefreshWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_more_settting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mCloseImg = (ImageView) view.findViewById(R.id.close_more_setting_dialog_img);
        versionLayout = (LinearLayout) view.findViewById(R.id.version_layout);
        refreshLayout = (LinearLayout) view.findViewById(R.id.refresh_layout);

        // Listeners are attached only after all three views are found, since initListener
        // dereferences each field.
        initListener();
    }

    private void initListener() {
        mCloseImg.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);
    }

    public void setOnRefreshWebView(OnRefreshWebView refreshWebView) {
        this.mRefreshWebView = refreshWebView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The dialog and its window are available by onStart, so the edited layout parameters can
        // be written back with setAttributes here.
        WindowManager.LayoutParams windowParam = getDialog().getWindow().getAttributes();
        windowParam.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParam.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(windowParam);

        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(getContext().getResources().getColor(R.color.transparent)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_more_setting_dialog_img:
                dismiss();
                break;
            case R.id.version_layout:
                Intent intent = new Intent(getContext(), SettingActivity.class);
                getContext().startActivity(intent);
                dismiss();
                break;
            case R.id.refresh_layout:
                // Without a registered callback the tap does nothing and the dialog stays open.
                if (mRefreshWebView != null) {
                    mRefreshWebView.onRefresh();
                    dismiss();
                }
                break;
            default:
                break;
        }
    }


    /**
     * The host registers this callback to react to the refresh row; onRefresh runs just before the
     * dialog is dismissed.
     */
    public interface OnRefreshWebView {
        void onRefresh();
    }
}
