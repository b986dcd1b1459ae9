/*
 * Starts a scanning screen from the MNScanManager library with the options in scanConfig, and
 * passes its outcome on as this activity's result. onCreate sets the requested permissions to the
 * camera set, then checkCameraAndScan decides whether scanning may start. That decision branches
 * on whether the stored privacy flag equals 1. The scan callback maps library codes 0, 2 and 1 to
 * results -1, 0 and 1, copies any "cb_key" extra, and finishes. A denied permission first shows a
 * dialog, and a second denial finishes with a toast. Choosing app settings sets a flag so the
 * check runs again on the next onResume.
 */
package cn.lanmeto.god.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.utils.PermissionHelper;
import cn.lanmeto.god.utils.PrefsStore;

import com.melnodex.utils.ShowMessage;
import com.melnodex.utils.StringUtils;
import com.google.zxing.client.android.MNScanManager;
import com.google.zxing.client.android.model.MNScanConfig;
import com.google.zxing.client.android.other.MNScanCallback;

/**
 * Scan two dimensional code actions.
 *
 */
public class QRCodeScanNewActivity extends BaseCheckPermissionsActivity {

    /**
     * False until the first denial shows the permission dialog. After that, a further denial
     * finishes the activity instead of asking again.
     */
    private Boolean permissionAsked = false;
    /**
     * Set in onOpenAppSettings and cleared in onResume once used. Only the first resume after
     * visiting settings repeats the check.
     */
    private Boolean resumeCheck = false;

    /**
     * Built once per activity instance, when the fields are initialized, and passed to every
     * startScan call.
     */
    MNScanConfig scanConfig = new MNScanConfig.Builder()
            // 支持隐藏/显示底部振动设置
            .isShowVibrate(true)
            // 支持隐藏/显示beep设置
            .isShowBeep(true)
            // 支持隐藏/显示从相册选择图片按钮
            .isShowPhotoAlbum(true)
            // 支持隐藏/显示闪光灯控制按钮
            .isShowLightController(true)
            //扫描框下面的文字提示
            .setScanHintText("扫描二维码")
            //扫描框下面的文字提示颜色
            .setScanHintTextColor("#AAAAAA")
            //扫描框下面的文字提示字体大小
            .setScanHintTextSize(14)
            // 支持设置扫描线颜色（格式：#FF6D2A）（或 16进制Color）
            .setScanColor("#99FF2864")
            // 支持设置是否显示缩放设置
            .isShowZoomController(false)
            // 支持设置缩放按钮的位置
            .setZoomControllerLocation(MNScanConfig.ZoomControllerLocation.Bottom)
            // 支持设置扫描线的样式
            .setLaserStyle(MNScanConfig.LaserStyle.Line)
            // 支持自定义扫描区外颜色
            .setBgColor("#44FF0000")
            // 设置网格扫描线列数
            .setGridScanLineColumn(30)
            // 设置网格扫描线行高
            .setGridScanLineHeight(150)
            // 支持自定义扫码框高度偏移量
            .setScanFrameHeightOffsets(150)
            //是否全屏扫描
            .setFullScreenScan(true)
            // 二维码扫描成功点的样式
            .isShowResultPoint(true)
            .setResultPointConfigs(36, 12, 2, "#FFFFFFFF", "#CCFF2864")
            .setStatusBarConfigs("#00000000", true)
            .setSupportMultiQRCode(true)
            .builder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so getEndpoints already returns the camera set if the
        // base class asks for it while it is being created.
        this.requestedPermissions = PermissionHelper.CAMERA_PERMISSIONS;

        super.onCreate(savedInstanceState);

        checkCameraAndScan();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumeCheck) {
            checkCameraAndScan();
            resumeCheck = false;
        }
    }

    private void checkCameraAndScan() {
        // The flag is stored as an Integer. It defaults to -1 when it was never written, and only
        // the value 1 counts as agreed.
        Boolean isAgreePrivacy = (int) PrefsStore.get("bAgreePrivacy", Integer.class, -1) == 1;
        if (isAgreePrivacy) {
            // With the privacy terms agreed, the helper may request the permission. The grant is
            // then confirmed directly with PackageManager before scanning starts.
            if (permissionHelper.checkAndRequest()) {
                PackageManager pm = getPackageManager();
                boolean permission = (PackageManager.PERMISSION_GRANTED ==
                        pm.checkPermission("android.permission.CAMERA", getPackageName()));
                if (permission) {
                    onBegin();
                } else {
                    Intent intent = new Intent();
                    ShowMessage.showToast(this, "未获取到相机权限，请在手机设置中打开权限！");
                    intent.putExtra("errMsg", "未获取到相机权限，请在手机设置中打开权限！");
                    this.setResult(1, intent);
                    finishWithResult();
                }
            }
        } else {
            // Without agreement, nothing is requested. Scanning starts only if the camera is
            // already granted; otherwise the activity finishes with result 1 and an "errMsg".
            PackageManager pm = getPackageManager();
            boolean permission = (PackageManager.PERMISSION_GRANTED ==
                    pm.checkPermission("android.permission.CAMERA", getPackageName()));
            if (permission) {
                onBegin();
            } else {
                Intent intent = new Intent();
                ShowMessage.showToast(this, "未获取到相机权限，请在手机设置中打开权限！");
                intent.putExtra("errMsg", "未获取到相机权限，请在手机设置中打开权限！");
                this.setResult(1, intent);
                finishWithResult();
            }
        }
    }


    @Override
    public String[] getEndpoints() {
        return this.requestedPermissions;
    }

    @Override
    public void onBegin() {
        // equals on arrays compares identity. This branch is taken only while requestedPermissions
        // is the very same array object that onCreate assigned.
        if (requestedPermissions.equals(PermissionHelper.CAMERA_PERMISSIONS)) {
            MNScanManager.startScan(this, scanConfig, new MNScanCallback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    Intent intent = new Intent();
                    String key = QRCodeScanNewActivity.this.getIntent().getStringExtra("cb_key");
                    if (!StringUtils.isEmpty(key)) {
                        intent.putExtra("cb_key", key);
                    }
                    // The switch has no default case. A result code other than 0, 1 or 2 leaves
                    // this activity open and sets no result.
                    switch (resultCode) {
                        case 0:
                            // The decoded text is read from "INTENT_KEY_RESULT_SUCCESS" and
                            // returned under "code" with result -1.
                            String success = data.getStringExtra("INTENT_KEY_RESULT_SUCCESS");
                            intent.putExtra("code", success);
                            QRCodeScanNewActivity.this.setResult(-1, intent);
                            finishWithResult();
                            break;
                        case 2:
                            // 扫描取消
                            intent.putExtra("errMsg", "取消扫码");
                            QRCodeScanNewActivity.this.setResult(0, intent);
                            finishWithResult();
                            break;
                        case 1:
                            // 扫描错误
                            String errorCode = data.getStringExtra("INTENT_KEY_RESULT_ERROR");
                            intent.putExtra("errMsg", errorCode);
                            QRCodeScanNewActivity.this.setResult(1, intent);
                            finishWithResult();

                            break;
                    }
                }
            });
        } else if (requestedPermissions.equals(PermissionHelper.STORAGE_PERMISSIONS)) {
            // 打开相册
            MNScanManager.openAlbumPage();
        }
    }

    private void finishWithResult() {
        finish();
    }

    @Override
    public void onEnd() {
        if (requestedPermissions.equals(PermissionHelper.CAMERA_PERMISSIONS)) {
            // First denial: the explanation dialog is shown and permissionAsked is set.
            if (!permissionAsked) {
                permissionAsked = true;
                showPermissionDialog();
            } else {
                // Denied again: the first denied permission's description fills both placeholders
                // of the message, and the activity finishes.
                String desc = permissionHelper.getFirstDeniedDescription();
                ShowMessage.showToast(this, getString(R.string.check_permission_message, desc, desc));
                finishWithResult();
            }
        }
    }

    @Override
    protected void onPermissionDialogCancel() {
        super.onPermissionDialogCancel();
        String desc = permissionHelper.getFirstDeniedDescription();
        ShowMessage.showToast(this, getString(R.string.check_permission_message, desc, desc));
        finishWithResult();
    }

    @Override
    protected void onOpenAppSettings() {
        super.onOpenAppSettings();
        // The activity stays open while settings are shown. onResume sees this flag and checks the
        // permission again.
        resumeCheck = true;
    }
}
