/*
 * Base for the app's activities. On create it records each instance with the application object
 * and a shared activity stack, and fills extras from saved state or the launching intent. On
 * destroy it removes the instance again and unregisters whichever receivers are set. In between it
 * offers a reusable loading dialog, toasts and fragment helpers. Subclasses may assign the close,
 * close-all or login receivers, or call initNetworkState; onDestroy releases only the non-null
 * ones, so any of them may stay unset.
 */
package cn.lanmeto.god.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.utils.ActivityStack;
import cn.lanmeto.god.utils.Constants;

import com.melnodex.utils.ShowProgressDialog;
import com.melnodex.utils.StatusBarCompat;

public class BaseActivity extends AppCompatActivity {
    protected MyApplication app;
    /**
     * Never null after onCreate: saved state wins, then the launch intent's extras, then an empty
     * bundle.
     */
    protected Bundle extras;
    protected CloseReceiver closeReceiver;
    protected CloseAllReceiver closeAllReceiver;
    protected SelfUnregisteringReceiver logoutReceiver;

    class CloseReceiver extends BroadcastReceiver {
        BaseActivity activity;

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.lashou.backend.close".equals(intent.getAction())) {
                activity.finish();
            }
        }
    }

    class CloseAllReceiver extends BroadcastReceiver {
        BaseActivity activity;

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.lashou.backend.closeall".equals(intent.getAction())) {
                activity.finish();
            }
        }
    }

    /**
     * On the login-success action it unregisters itself and clears the field before running
     * onCloseAction. This keeps onDestroy from unregistering it a second time, which would throw
     * IllegalArgumentException.
     */
    class SelfUnregisteringReceiver extends BroadcastReceiver {
        BaseActivity activity;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constants.IntentAction.loginSuccessAction.equals(intent.getAction())) {
                activity.unregisterReceiver(activity.logoutReceiver);
                activity.logoutReceiver = null;
                activity.onCloseAction();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onSaveInstanceState copies the launch extras into the saved bundle, so after recreation
        // this branch still yields them.
        extras = savedInstanceState;
        if (extras == null) {
            extras = getIntent().getExtras();
        }
        if (extras == null) {
            extras = new Bundle();
        }
        app = (MyApplication) getApplication();
        // Both registrations are undone in onDestroy; the two must stay paired or the records keep
        // destroyed activities.
        app.addActivity(this);
        ActivityStack.getInstance().pushActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout set through this override also gets StatusBarCompat applied;
        // setContentViewNoStatusBar skips that step.
        StatusBarCompat.compat(this, -1);
    }

    public void setContentViewNoStatusBar(int layoutResID, boolean whiteBackground) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismisses a loading dialog still held when the activity comes back to the front, so a
        // returning screen is not covered by it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the launch extras are carried over; the framework writes its own keys afresh.
        if (getIntent().getExtras() != null) {
            outState.putAll(getIntent().getExtras());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent keeps returning the first intent, and onSaveInstanceState would
        // save its stale extras.
        setIntent(intent);
    }

    private ShowProgressDialog progressDialog;

    /**
     * One dialog is created lazily and reused until resetLoadingDialog drops it.
     */
    public void showLoadingDialog() {
        if (progressDialog == null) {
            progressDialog = ShowProgressDialog.createDialog(this);
        }
        progressDialog.show();
    }

    public void resetLoadingDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void showToast(String msg, boolean long_) {
        Toast.makeText(this, msg, long_ ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * replace takes out a fragment that a recreated activity restored into the container, so it never shows two.
     */
    public void addFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    public Fragment findFragment(int containerId) {
        return getSupportFragmentManager().findFragmentById(containerId);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    /**
     * hide keeps the dialog object, so showLoadingDialog can show it again. resetLoadingDialog
     * instead dismisses it and drops the reference.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Each receiver is unregistered only when set, because unregistering one that was never
        // registered throws.
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
        }
        if (closeAllReceiver != null) {
            unregisterReceiver(closeAllReceiver);
        }
        if (logoutReceiver != null) {
            unregisterReceiver(logoutReceiver);
        }
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        // Fetched again here so removal works from onDestroy alone, whatever happened to the
        // field.
        app = (MyApplication) getApplication();
        app.removeActivity(this);
        ActivityStack.getInstance().popActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs after the login receiver has seen the login-success action and unregistered itself.
     */
    protected void onCloseAction() {
    }

    private BroadcastReceiver networkReceiver;

    /**
     * Watches the connection from now on; each time it comes back, onReload runs.
     */
    protected void initNetworkState() {
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The first delivery after registration is the cached sticky broadcast, so it is
                // skipped. A broadcast whose no-connectivity extra is true means the link went
                // down. onReload therefore runs only for later broadcasts that report a
                // connection.
                if (!isInitialStickyBroadcast() && !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                    onReload();
                }
            }
        };
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * The connection came back after initNetworkState.
     */
    protected void onReload() {
    }
}
