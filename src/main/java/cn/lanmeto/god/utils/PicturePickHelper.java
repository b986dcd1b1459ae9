/*
 * Lets a user take a photo or pick one from the gallery through an action sheet, then hands the
 * file path back through OnPicturePickRecive. The host activity must forward its onActivityResult
 * here, because camera, album and crop results all return under this helper's request codes. When
 * setCropParams was given a positive output size, the image goes to the system crop activity
 * first, and the path comes from the crop result. The which value passed to showPickDialog is
 * echoed in every callback, so one listener can tell pickers apart.
 */
package cn.lanmeto.god.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.melnodex.utils.PhotoUtils;
import com.melnodex.utils.PicturePick;
import com.melnodex.utils.UriUtils;
import com.melnodex.widget.ActionSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍照或从相册选图，设置了裁剪参数时先裁剪，结果以路径列表交给 OnPicturePickRecive
 */
public class PicturePickHelper {

    /**
     * onActivityResult ignores any other request code, so the host can route every result here.
     */
    private static final int REQUEST_CAMERA = 10011;
    private static final int REQUEST_ALBUM = 10012;
    private static final int REQUEST_CROP = 10013;

    private final Activity activity;
    /**
     * Must be set before a result arrives, because onActivityResult calls it directly.
     */
    private PicturePick.OnPicturePickRecive onPicturePickRecive;
    private int which;
    /**
     * Kept across the camera round trip: the camera writes to cameraUri, and the path is read back
     * from cameraFile.
     */
    private File cameraFile;
    private Uri cameraUri;
    /**
     * An output size of zero means no cropping.
     */
    private int aspectX, aspectY, outputX, outputY;
    private Uri cropUri;

    public PicturePickHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param cropUri 裁剪结果的保存位置，null 时存到缓存目录
     */
    public void setCropParams(int aspectX, int aspectY, int outputX, int outputY, Uri cropUri) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputX = outputX;
        this.outputY = outputY;
        this.cropUri = cropUri;
    }

    public void setOnPicturePickRecive(PicturePick.OnPicturePickRecive onPicturePickRecive) {
        this.onPicturePickRecive = onPicturePickRecive;
    }

    /**
     * The camera needs the runtime CAMERA permission; when it is missing, only the listener is
     * told, and openCamera is public so the caller can start it once the permission is granted.
     */
    public void showPickDialog(View anchor, int which, final PicturePick.OnPermissionListener permissionListener) {
        this.which = which;
        new ActionSheetDialog(activity)
                .builder()
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            openCamera();
                        } else {
                            permissionListener.onRequestPermission();
                        }
                    }
                }).addSheetItem("从相册选取", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        PhotoUtils.openPic(activity, REQUEST_ALBUM);
                    }
                }).show();
    }

    public void openCamera() {
        // A timestamped name keeps successive captures from overwriting each other.
        cameraFile = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        cameraUri = Uri.fromFile(cameraFile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", cameraFile);
        }
        PhotoUtils.takePicture(activity, cameraUri, REQUEST_CAMERA);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM && requestCode != REQUEST_CROP) {
            return;
        }
        // 取消选图不回调
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String path;
        if (requestCode == REQUEST_CROP) {
            // The crop output is read from cropUri, which startCrop set before launching the crop.
            path = cropUri.getPath();
        } else {
            // Camera results use the uri this helper chose, while album results carry it in the
            // intent data.
            Uri source = requestCode == REQUEST_CAMERA ? cameraUri : data == null ? null : data.getData();
            if (source == null) {
                onPicturePickRecive.onPicturePickRecive(false, which, null);
                return;
            }
            // Cropping replaces the immediate callback; the crop's own result comes back here as
            // REQUEST_CROP.
            if (outputX > 0 && outputY > 0) {
                startCrop(source);
                return;
            }
            path = requestCode == REQUEST_CAMERA ? cameraFile.getPath() : UriUtils.getPath(activity, source);
        }
        // A path that can't be resolved, or whose file no longer exists, is reported as a failure.
        if (StringUtils2.isEmpty(path) || !new File(path).exists()) {
            onPicturePickRecive.onPicturePickRecive(false, which, null);
            return;
        }
        List<String> paths = new ArrayList<String>();
        paths.add(path);
        onPicturePickRecive.onPicturePickRecive(true, which, paths);
    }

    private void startCrop(Uri source) {
        // Without a location from the caller, crops go to one fixed crop.jpg in the external
        // cache, which each crop overwrites.
        if (cropUri == null) {
            cropUri = Uri.fromFile(new File(activity.getExternalCacheDir(), "crop.jpg"));
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        // Lets the crop app read a content uri coming from the FileProvider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        // The crop app is asked to write to EXTRA_OUTPUT rather than return the image in the
        // intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}
