/*
 * A settings screen with items to check for an update, open the about page, clear the cache
 * directory, and view or accept the privacy terms. initViews binds the views and sends the back
 * button's clicks and all four items' clicks to onClick. initData fills in the version label from
 * the app config's update type and the cache size measured under getCacheDir. Update checks go
 * through UpdateChecker, which reports back through onResult. The HttpCallback methods only
 * dismiss the progress dialog. The privacy flag in PrefsStore, 1 for agreed and 0 for declined, is
 * the same "bAgreePrivacy" key the camera scan screen reads.
 */
package cn.lanmeto.god.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.http.HttpCallback;
import cn.lanmeto.god.update.UpdateChecker;
import cn.lanmeto.god.utils.FileUtils2;
import cn.lanmeto.god.utils.PrefsStore;
import cn.lanmeto.god.utils.WebNavigator;
import cn.lanmeto.god.views.PrivacyDialog;

import com.melnodex.utils.ShowMessage;

import java.io.File;

public class SettingActivity extends BaseActivity implements View.OnClickListener,
        UpdateChecker.UpdateListener, HttpCallback {
    private Context context;

    private RelativeLayout checkVersionItem;
    private RelativeLayout aboutMallItem;
    private RelativeLayout clearCacheItem;
    private RelativeLayout privacyItem;
    private TextView cacheSizeText;
    private TextView versionInfoText;

    private ImageView backButton;
    private TextView titleText;

    private File cacheDir;
    private boolean updateEnabled = true;
    private boolean checkingVersion = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_setting_real);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_icon_back_title_bar);
        titleText = (TextView) findViewById(R.id.tv_title_title_bar);
        checkVersionItem = (RelativeLayout) findViewById(R.id.rl_check_version);
        aboutMallItem = (RelativeLayout) findViewById(R.id.rl_about_mall);
        clearCacheItem = (RelativeLayout) findViewById(R.id.rl_cache_clear);
        privacyItem = (RelativeLayout) findViewById(R.id.rl_privacy);
        cacheSizeText = (TextView) findViewById(R.id.tv_size_cache);
        versionInfoText = (TextView) findViewById(R.id.tv_version_info);

        backButton.setOnClickListener(this);
        checkVersionItem.setOnClickListener(this);
        aboutMallItem.setOnClickListener(this);
        clearCacheItem.setOnClickListener(this);
        privacyItem.setOnClickListener(this);
    }

    private void initData() {
        titleText.setText("设置");
        // An update type of 0 shows the up-to-date label. Any other value shows the upgrade
        // prompt.
        if (MyApplication.getAppConfig().getUpdateType() == 0) {
            versionInfoText.setText("已是最新版");
        } else {
            versionInfoText.setText("请升级到新版");
        }

        cacheDir = this.getCacheDir();
        if (cacheDir == null) {
            cacheSizeText.setText("");
        } else {
            // If measuring the directory throws, the size stays 0, and the label shows
            // FileUtils2's formatting of zero.
            long size = 0;
            try {
                size = FileUtils2.getDirSize(cacheDir);
            } catch (Exception e) {
                e.printStackTrace();
            }
            cacheSizeText.setText(FileUtils2.formatSize(size));
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_icon_back_title_bar:
                finish();
                break;

            case R.id.rl_check_version:
                this.checkingVersion = true;
                // This activity is both the context and the listener, so the outcome of the check
                // arrives in onResult.
                UpdateChecker checker = new UpdateChecker(this, this);
                checker.checkUpdate();
                break;

            case R.id.rl_about_mall:
                startActivity(new Intent(this, AboutMallActivity.class));
                break;

            case R.id.rl_cache_clear:
                // After a successful delete, the size label is cleared rather than measured again.
                if (FileUtils2.deleteDir(cacheDir)) {
                    cacheSizeText.setText("");
                    ShowMessage.showToast(this, "缓存已清除");
                } else {
                    ShowMessage.showToast(this, "缓存清除失败");
                }

                break;
            case R.id.rl_privacy:
                // -1 (never asked) and 0 (declined) both show the dialog again. Only 1 goes
                // straight to the privacy page.
                Boolean isAgreePrivacy = (int) PrefsStore.get("bAgreePrivacy", Integer.class, -1) == 1;
                if (!isAgreePrivacy) {
                    // The first callback stores 1 (agree) and the second stores 0 (decline). Link
                    // index 1 opens the member agreement and index 2 opens the privacy page.
                    new PrivacyDialog(this, new PrivacyDialog.ActionCallback() {
                        @Override
                        public void onAction() {
                            PrefsStore.put("bAgreePrivacy", 1);
                        }
                    }, new PrivacyDialog.ActionCallback() {
                        @Override
                        public void onAction() {
                            PrefsStore.put("bAgreePrivacy", 0);
                        }
                    }, new PrivacyDialog.OnLinkClickListener() {
                        @Override
                        public void onLinkClick(int linkindex) {
                            if (linkindex == 1) {
                                WebNavigator.openWebPage(SettingActivity.this, WebNavigator.memberAgreementUrl);
                            } else if (linkindex == 2) {
                                WebNavigator.openWebPage(SettingActivity.this, WebNavigator.privacyUrl);
                            }
                        }
                    }, "#ff2684");
                } else {
                    WebNavigator.openWebPage(SettingActivity.this, WebNavigator.privacyUrl);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onSuccess(ApiUrls.FormType type, Object result) {
        dismissProgressDialog();
        // No form types are handled, so both HTTP callbacks only close the progress dialog.
        switch (type) {
            default:
                break;
        }
    }

    @Override
    public void onFailure(ApiUrls.FormType type, int errorNo, String strMsg, Object rawData) {
        dismissProgressDialog();
        switch (type) {
            default:
                break;
        }
    }

    @Override
    public void onResult(UpdateChecker.UpdateResult result, Object data) {
        // For ERROR and NEWEST, data is cast to String and shown as a toast. IGNORE only resets
        // the label. Other results change nothing.
        switch (result) {
            case ERROR:
                ShowMessage.ShowToast(this, (String) data);
                break;
            case NEWEST:
                ShowMessage.ShowToast(this, (String) data);
                versionInfoText.setText("已是最新版");
                break;

            case IGNORE:
                versionInfoText.setText("请升级到新版");
                break;
            default:
                break;
        }
    }
}
