/*
 * Scans a barcode with the camera and returns the decoded text to the calling screen. onCreate
 * shows a placeholder layout and asks for the camera permission. Once permission is granted,
 * onBegin swaps in the scanning layout, initializes CameraManager and the scan controller, and
 * runs onResume by hand. The camera opens only when a preview surface exists: either right away in
 * onResume, or later in surfaceCreated. handleDecodeResult beeps, vibrates, and finishes with
 * result -1 and the text under "code". The back button finishes with result 0. Both paths copy any
 * "cb_key" extra from the launching intent.
 */
package cn.lanmeto.god.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.qrcode.a.CameraManager;
import cn.lanmeto.god.qrcode.b.ScanController;
import cn.lanmeto.god.qrcode.b.ScanHandler;
import cn.lanmeto.god.qrcode.view.ViewfinderView;
import cn.lanmeto.god.utils.Logger;
import cn.lanmeto.god.utils.StringUtils3;

import com.melnodex.utils.ShowMessage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

/**
 * Scan two dimensional code actions.
 *
 */
public class QRCodeScanActivity extends BaseCheckPermissionsActivity implements Callback, View.OnClickListener {
    private static final String[] PAY_OPTIONS = new String[]{"微信", "支付宝", "继续支付"};
    private ScanController scanController;
    private Context context;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed. onResume uses it to choose between
     * opening the camera now and waiting for the surface callback.
     */
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private boolean playBeep;
    private boolean shouldVibrate;

    private String scanResult = "";
    private String resultBuffer = "";

    private ViewfinderView viewfinderView;
    private MediaPlayer beepPlayer;
    private SurfaceView surfaceView;
    private ScanHandler scanHandler;
    private ImageView rightIcon;
    /**
     * Rewinds the beep after each play, so the next start() plays the clip from the beginning.
     */
    private OnCompletionListener beepCompletionListener = new OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.seekTo(0);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.barcode_main_temp);
        this.context = this;
        startIfPermitted();
    }

    @Override
    public String[] getEndpoints() {
        return new String[]{Manifest.permission.CAMERA};
    }

    @Override
    public void onBegin() {
        startScanView();
    }

    @Override
    public void onEnd() {
        // Runs when the permission is denied. Both outcomes of the dialog, opening app settings or
        // cancelling, finish the activity through the overrides below.
        showPermissionDialog();
    }

    @Override
    protected void onOpenAppSettings() {
        super.onOpenAppSettings();
        finish();
    }

    @Override
    protected void onPermissionDialogCancel() {
        super.onPermissionDialogCancel();
        finish();
    }

    private void startIfPermitted() {
        // When checkAndRequest returns true, scanning starts at once from here.
        if (permissionHelper.checkAndRequest()) {
            onBegin();
        }
    }

    private void startScanView() {
        // Replaces the placeholder layout from onCreate. The viewfinder, title bar and preview
        // views can only be found after this call.
        this.setContentView(R.layout.barcode_main);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        initTitleBar();
        // 初始化 CameraManager
        CameraManager.init(this);
        // Reset so that the onResume call below registers for the surface callback instead of
        // opening the camera.
        hasSurface = false;
        scanController = new ScanController(this);
        // onResume returns early when the current layout has no preview_view. It is therefore run
        // again here, after the scanning layout is in place.
        this.onResume();
    }

    private void initTitleBar() {
        TextView activityTitle = (TextView) this.findViewById(R.id.tv_title_title_bar);
        ImageView backImage = (ImageView) this.findViewById(R.id.iv_icon_back_title_bar);
        rightIcon = (ImageView) this.findViewById(R.id.iv_title_righticon_1);
        rightIcon.setBackgroundResource(R.mipmap.sd);
        rightIcon.setVisibility(View.INVISIBLE);
        rightIcon.setOnClickListener(this);
        backImage.setOnClickListener(this);
        activityTitle.setText("扫码支付");
    }

    @Override
    protected void onResume() {
        super.onResume();
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        // This check makes onResume do nothing while the placeholder layout is still showing.
        if (surfaceView == null) {
            return;
        }
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists.
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // The push-buffers surface type is what camera preview needs on older Android
            // versions.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Null formats leave the choice of formats to ScanHandler. ISO-8859-1 matches the
        // re-decoding done in handleDecodeResult.
        decodeFormats = null;
        characterSet = "ISO-8859-1";
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        int ringMode = audioService.getRingerMode();
        playBeep = true;
        // The beep plays only in normal ringer mode, so silent and vibrate modes suppress it.
        // Vibration is switched on regardless of ringer mode.
        if (ringMode != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        shouldVibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // On pause, the decoding handler is stopped and the camera driver is closed. onResume
        // reopens the camera through initCamera.
        if (scanHandler != null) {
            scanHandler.quit();
            scanHandler = null;
        }
        CameraManager manager = CameraManager.get();
        if (manager != null) {
            manager.closeDriver();
        }
    }

    @Override
    protected void onDestroy() {
        // The controller exists only if onBegin ran, which needs the permission to have been
        // granted.
        if (scanController != null) {
            scanController.shutdown();
        }
        if (beepPlayer != null) {
            beepPlayer.reset();
            beepPlayer.stop();
            beepPlayer.release();
            beepPlayer = null;
        }
        super.onDestroy();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
            // An existing handler is reused. If openDriver throws, no handler is created, and
            // getScanHandler keeps returning null.
            if (scanHandler == null) {
                scanHandler = new ScanHandler(this, decodeFormats, characterSet);
            }
        } catch (IOException ioe) {
            ShowMessage.showToast(this, getString(R.string.camera_problem));
        } catch (RuntimeException e) {
            ShowMessage.showToast(this, getString(R.string.camera_permission));
            return;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first surfaceCreated after hasSurface was cleared opens the camera.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getScanHandler() {
        return scanHandler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    private void initBeepSound() {
        // The player is built only once, and only when beeping is allowed. If loading the clip
        // fails, the player is discarded, and playBeepAndVibrate then skips the sound.
        if (playBeep && beepPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                beepPlayer.setVolume(0.10f, 0.10f);
                beepPlayer.prepare();
            } catch (IOException e) {
                beepPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (shouldVibrate) {
            Vibrator mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 200 milliseconds.
            mVibrator.vibrate(200L);
        }
    }

    private void finishActivity() {
        finish();
    }

    /**
     * scan results processing
     *
     * @param rawResult
     * @param barcode
     */
    public void handleDecodeResult(Result rawResult, Bitmap barcode) {
        scanController.onActivity();
        playBeepAndVibrate();
        String key = this.getIntent().getStringExtra("cb_key");
        Intent intent = new Intent();
        if (!StringUtils3.isEmpty(key)) {
            intent.putExtra("cb_key", key);
        }
        try {
            // The text is turned back into bytes as ISO-8859-1 and decoded as UTF-8, which undoes
            // a Latin-1 reading of UTF-8 data. For example, the UTF-8 bytes C3 A9 read as Latin-1
            // give "Ã©", and this line turns them back into "é".
            scanResult = new String(rawResult.getText().getBytes("ISO-8859-1"), "UTF-8");
            Logger.error("mScanResult=" + scanResult);
            intent.putExtra("code", scanResult);
            // -1 is RESULT_OK. The caller finds the text under "code".
            setResult(-1, intent);

            finishActivity();
        } catch (Exception e) {
            // If the text cannot be converted, the activity finishes with result code 1 and no
            // data.
            setResult(1, null);
            finishActivity();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The right icon is set invisible in initTitleBar, and a tap on it does nothing here.
            case R.id.iv_title_righticon_1:
                break;
            case R.id.iv_icon_back_title_bar:
                setCancelResult();
                finishActivity();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private void setCancelResult() {
        String key = this.getIntent().getStringExtra("cb_key");
        Intent intent = new Intent();
        if (!StringUtils3.isEmpty(key)) {
            intent.putExtra("cb_key", key);
        }
        // 0 is RESULT_CANCELED. The intent still carries "cb_key" so the caller can match the
        // reply.
        setResult(0, intent);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

}
