/*
 * A base fragment for the app. onCreate caches the activity as context, the application as
 * MyApplication and, when the host is a BaseActivity, the host itself. The loading-dialog and
 * toast helpers forward to the host only when it is a BaseActivity and otherwise do nothing. A
 * progress dialog still showing is dismissed on resume, and on destroy the fragment is handed to
 * the leak watcher.
 */
package cn.lanmeto.god.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import cn.lanmeto.god.activity.BaseActivity;
import cn.lanmeto.god.app.MyApplication;

import com.melnodex.utils.ShowProgressDialog;
import com.tendcloud.tenddata.TCAgent;

/**
 * 基础Fragment
 */
public class BaseFragment extends Fragment {
    private String eventTag;
    protected Context context;
    protected BaseActivity baseActivity;
    protected ShowProgressDialog progressDialog;

    public MyApplication app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The cast throws ClassCastException if the application class is not MyApplication.
        app = (MyApplication) getActivity().getApplication();

        if (getActivity() instanceof BaseActivity) {
            baseActivity = (BaseActivity) getActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes a progress dialog left open while the fragment was in the background.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void showLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog();
        }
    }

    protected void hideLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissProgressDialog();
        }
    }

    protected void resetLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).resetLoadingDialog();
        }
    }

    public void showToast(String msg, boolean long_) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showToast(msg, long_);

        }
    }

    /**
     * Returns false, meaning the key is not handled, unless a subclass overrides it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 监控内存泄漏
        MyApplication.getRefWatcher((Context) getActivity()).watch(this);
    }

    public void trackEvent(String pageName) {
        if (eventTag != null) {
            // Sends nothing while eventTag is null. Otherwise the event id is eventTag and the
            // label is eventTag plus pageName; for example, "home" and "List" give the label
            // "homeList".
            TCAgent.onEvent(getActivity(), eventTag, eventTag + pageName);
        }
    }

    public void onHostAttached() {

    }
}
