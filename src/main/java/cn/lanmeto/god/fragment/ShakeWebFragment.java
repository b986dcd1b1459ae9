/*
 * Runs a shake game page in a web view and links it to shake detection, sound effects and
 * location. Setup runs in a fixed order. onViewCreated loads the sounds and creates the shake
 * recorder. Once location permission is granted, a location fix triggers the mall list load, and
 * the first mall found leads to loadPage. When the page finishes loading the recorder starts. On a
 * shake timeout it stops, and 500 ms later, through ShakeHandler, a shake request goes to the page
 * and a sound plays. Through JS bridge handlers the page can reopen shaking, ask for the match
 * sound or request login. shakeOpened records whether onResume should start shaking again.
 */
package cn.lanmeto.god.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.helper.MallListLoader;
import cn.lanmeto.god.activity.LoginActivity;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.bean.H5ClickEventBean;
import cn.lanmeto.god.bean.H5Response;
import cn.lanmeto.god.bean.MallInfoBean;
import cn.lanmeto.god.dialog.JsBridgeWebViewClient;
import cn.lanmeto.god.component.ShakeRecorder;
import cn.lanmeto.god.utils.H5ResponseParser;
import cn.lanmeto.god.utils.LocationHelper;
import cn.lanmeto.god.utils.Logger;
import cn.lanmeto.god.utils.PermissionHelper;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.ConfirmDialog;

import com.melnodex.interfaces.ProgressBarChromeClient;
import com.melnodex.utils.ShowMessage;
import com.melnodex.utils.StringUtils;
import com.melnodex.widget.ProgressBarWebView;
import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;
import com.melnodex.widget.pulltorefresh.library.PullToRefreshWebView;
import com.tencent.map.geolocation.TencentLocation;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ShakeWebFragment extends BaseCheckPermissionsFragment implements MallListLoader.MallListCallback,
        ShakeRecorder.ShakeRecorderListener, LocationHelper.LocationCallback {
  private Context context;

  /**
   * Static ids filled in by the loader thread in initSoundPool; while they are still 0 the sound
   * is not loaded yet and playSound skips it.
   */
  private static int soundMaleId;
  private static int soundMatchId;

  private ProgressBarWebView webView;
  private PullToRefreshWebView pullRefreshWebView;
  private MallListLoader shakeSensor;

  private ConfirmDialog dialog;

  private SoundPool soundPool;

  private ShakeWebClient webClient;

  private ShakeRecorder shakeRecorder = null;
  /**
   * Id of the first mall from the mall list, sent with each shake request; while it is -1 it is
   * left out of the request.
   */
  private int mallId = -1;
  /**
   * Mall id from the intent extra, used only together with proId to build the page URL.
   */
  private long mallid = -1;
  private String proId = "";
  private boolean shakeOpened = false;
  private LocationHelper locationHelper;
  /**
   * Intent id, used for the URL only when the proId and mallid pair is incomplete.
   */
  private long id = -1;

  public static ShakeWebFragment newInstance() {
    return new ShakeWebFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = getActivity();
    Intent intent = getActivity().getIntent();
    mallid = intent.getLongExtra("mallid", -1);
    proId = intent.getStringExtra("proid");
    id = intent.getLongExtra("id", -1);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_shake_web, null);
    initWebView(view);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initSoundPool();
    shakeRecorder = new ShakeRecorder(MyApplication.getAppContext());
    shakeOpened = false;
    shakeRecorder.setListener(this);
    // Comes after the recorder exists, because a granted permission can lead straight into
    // location and page loading.
    initHelpers();
  }

  private void initHelpers() {
    shakeSensor = new MallListLoader(context, this);
    locationHelper = new LocationHelper(context);
    //定位
    if (permissionChecker.checkAndRequest()) {
      onPermissionGranted();
    }
  }

  private void initWebView(View view) {

    pullRefreshWebView = (PullToRefreshWebView) view.findViewById(R.id.webview);
    webView = pullRefreshWebView.getRefreshableView();
    pullRefreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);

    webClient = new ShakeWebClient(webView);
    webView.setWebViewClient(webClient);
    webView.setProgressBarChromeClient(new ProgressBarChromeClient(context));

  }

  public void loadPage() {

    // Example: proId "a1" with mallid 7 gives sharkUrl + "?proId=a1&mallId=7"; no proId with id 5
    // gives sharkUrl + "?id=5"; with neither, the bare URL is loaded.
    String url = WebUrls.sharkUrl;

    if (!StringUtils.isEmpty(proId) && mallid != -1) {
      url = String.format(Locale.getDefault(), url+"?proId=%s&mallId=%d", proId, mallid);
    } else if (id != -1) {
      url = String.format(Locale.getDefault(), url+"?id=%s", id);
    }

    webView.loadUrl(url);
  }

  private void gotoLogin(){
    Intent intent = new Intent(context, LoginActivity.class);
    // Cleared so that onResume, after the user comes back from login, does not restart the
    // recorder; it starts again only when the page finishes loading or sends openShake.
    shakeOpened=false;
    startActivity(intent);
  }
  private void initSoundPool() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Both branches allow two sounds to play at once.
      soundPool = new SoundPool.Builder()
              .setMaxStreams(2)
              .build();
    } else {
      // 第一个参数是可以支持的声音数量，第二个是声音类型，第三个是声音品质
      soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 5);
    }
    // The two asset sounds are loaded on a separate thread, and each file descriptor is closed
    // right after its load call. An IOException only logs, so the ids not yet set stay 0.
    new Thread() {
      @Override
      public void run() {
        try {
          AssetFileDescriptor maleFd = context.getAssets().openFd("sound/shake_sound_male.mp3");
          try {
            soundMaleId = soundPool.load(maleFd, 1);
          } finally {
            maleFd.close();
          }
          AssetFileDescriptor matchFd = context.getAssets().openFd("sound/shake_match.mp3");
          try {
            soundMatchId =  soundPool.load(matchFd, 1);
          } finally {
            matchFd.close();
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }.start();
  }

  private void playSound(int soundId) {
    if (soundPool != null && soundId != 0) {
      // Plays at full left and right volume with priority 0, no loop and a playback rate of 1.2.
      soundPool.play(soundId, 1, 1, 0, 0, 1.2f);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Restarts only if shaking was open before the pause; onPause stops the recorder every time.
    if (shakeOpened) {
      shakeRecorder.start();
    }
  }private ShakeHandler handler = new ShakeHandler(this);



  @Override
  public void onPause() {
    super.onPause();
    shakeRecorder.stop();
  }

  @Override
  public void onDestroy() {
    Logger.debug("onDestroy");
    // Drops pending messages first, so a queued shake request or sound cannot run against the web
    // view or sound pool released below.
    handler.removeCallbacksAndMessages(null);
    webView.removeAllViews();
    webView.destroy();
    if (shakeRecorder != null) {
      shakeRecorder.release();
      shakeRecorder = null;
    }
    if (soundPool != null) soundPool.release();

    super.onDestroy();
  }

  @Override
  public String[] getRequestPermissions() {
    return PermissionHelper.LOCATION_PERMISSIONS;
  }

  @Override
  public void onPermissionGranted() {
    locationHelper.requestLocation(this);
  }

  @Override
  public void onPermissionDenied() {
    showPermissionDialog();
  }

  @Override
  protected void onOpenSettings() {
    super.onOpenSettings();
    // Leaving for the settings screen also closes this screen.
    getActivity().finish();
  }

  @Override
  protected void onCancelPermission() {
    super.onCancelPermission();
    // Even after the permission dialog is cancelled, location is still requested.
    locationHelper.requestLocation(this);
  }

  @Override
  public void onMallListLoaded(boolean success, List<MallInfoBean> data, Object error) {
    if(!isAdded()) return;
    // Only the first mall in the list is used; a failure or an empty list shows the error dialog,
    // which closes the screen.
    if (success && data.size() > 0) {
      mallId = data.get(0).getId();
      loadPage(); //加载页面
    } else {
      showErrorDialog("获取Mall信息失败");
    }
  }

  @Override
  public void onShakeTimeout() {
    if(!isAdded()) return;
    // Stops the recorder and marks shaking closed, so no further shakes register until the page
    // sends openShake. Message 11 follows 500 ms later.
    shakeRecorder.stop();
    shakeOpened = false;
    Message msg = Message.obtain();
    msg.what = 11;
    handler.sendMessageDelayed(msg, 500);

  }

  private void showErrorDialog(String message) {
    // The dialog cannot be dismissed, and confirming finishes the activity, so the user cannot
    // stay on the page without a location or mall.
    dialog = new ConfirmDialog(context, "提示", message ,"", "确定", null ,new ConfirmDialog.ConfirmListener() {
        @Override
        public void onConfirm() {
          getActivity().finish();
        }
    });
    dialog.setCancelable(false);
    dialog.show();
  }

  public void sendShakeRequest() {

    // Builds {"type":"shark","parameter":{"mallId":…}}; a JSONException is only logged, and
    // whatever was built is still sent to the page.
    JSONObject data = new JSONObject();
    try {
      data.put("type", "shark");
      JSONObject parameter = new JSONObject();
      if (mallId != -1) parameter.put("mallId", mallId);
      data.put("parameter", parameter);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    webClient.callHandler("generalFunctionInJS", data);
  }

  @Override
  public void onResult(final LocationHelper.LocationStatus result, TencentLocation location, String errorInfo) {
    if(!isAdded()) return;
    // Location statuses other than SUCCESS and ERROR are ignored.
    if  (result == LocationHelper.LocationStatus.SUCCESS) {
      shakeSensor.load();
    } else if ( result == LocationHelper.LocationStatus.ERROR){
      showErrorDialog(getString(R.string.location_error));
    }
  }

  private class ShakeWebClient extends JsBridgeWebViewClient {

    private ShakeWebClient(WebView webView) {
      // The default handler given to the base client does nothing with the data it receives.
      super(context, webView, new JsHandler() {
        @Override
        public void handle(Object data, JsCallback callback) {

        }
      });

      registerHandler("login", new JsHandler() {  //login
        @Override
        public void handle(Object data, JsCallback callback) {

          gotoLogin();

        }
      });


      registerHandler("generalFunctionInApp", new JsHandler() {
        @Override
        public void handle(final Object data, JsCallback callback) {
          if(!isAdded()) return;

          // Parsing and dispatch are moved onto the UI thread, where the toast, the recorder start
          // and the handler message happen.
          getActivity().runOnUiThread(new Runnable(){

            @Override
            public void run() {
              Logger.debug("GENERALFUNCTIONINAPP");
              H5Response<H5ClickEventBean> response = H5ResponseParser.parse((JSONObject) data, H5ClickEventBean.class);

              // A missing response or parameter shows a "no data received" toast and stops there.
              if (response == null || response.getParameter() == null) {
                ShowMessage.ShowToast(context, "未请求到数据");
                return;
              }

              String type = response.getType();

              // openShake turns shaking back on, sharkSound plays the match sound through message
              // 12, and every other type goes to initGeneralInAppData.
              if (type.equals("openShake")) {
                shakeOpened = true;
                shakeRecorder.start();
              } else if (type.equals("sharkSound")) {
                Message msg = Message.obtain();
                msg.obj = soundMatchId;
                msg.what = 12;
                handler.sendMessage(msg);

              } else {
                initGeneralInAppData(data);
              }
            }

          });

      }


      });


    }



    @Override
    public void onPageFinished(WebView view,String url){
      super.onPageFinished(view, url);
      // Shaking opens every time a page load finishes, reloads included.
      shakeOpened = true;
      shakeRecorder.start();
    }
  }

  /**
   * Holds the fragment only weakly and checks isAdded, so pending messages neither keep a closed
   * fragment alive nor act on it.
   */
  private static class ShakeHandler extends Handler {
    private WeakReference<ShakeWebFragment> fragmentRef;
    private ShakeHandler(ShakeWebFragment fragment) {
      this.fragmentRef = new WeakReference<>(fragment);
    }
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      ShakeWebFragment fragment = fragmentRef.get();
      if (fragment == null ) return;
      if(!fragment.isAdded()) return;

      switch (msg.what) {

        // 11 sends the shake request to the page and then queues the male sound as message 12; 12
        // plays whatever sound id its obj carries.
        case 11:
          fragment.sendShakeRequest();
          Message msg2 = Message.obtain();
          msg2.obj = soundMaleId;
          msg2.what = 12;
          sendMessage(msg2);
          break;

        case 12:
          fragment.playSound(((Integer) msg.obj).intValue());
          break;
      }
    }
  };
}
