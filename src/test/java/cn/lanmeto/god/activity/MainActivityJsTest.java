package cn.lanmeto.god.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import cn.lanmeto.god.utils.PrefsStore;

import com.google.zxing.client.android.MNScanManager;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's page commands, sent through the bridge the way the page sends them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityJsTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Both preferences are written before buildActivity so they are already stored when the
        // activity is created.
        PrefsStore.put("bAgreePrivacy", 1);
        PrefsStore.put("pref_update_type", null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Sends one generalFunctionInApp call and returns the answer the page got (null if none). */
    private JSONObject command(String type, String parameter) throws Exception {
        // The URL loaded before the call lets answer() tell a fresh reply from an older one.
        String before = shadowOf(main.webView).getLastLoadedUrl();
        // parameter is inserted without quotes, so callers pass JSON object text such as {}.
        String message = "{\"handlerName\":\"generalFunctionInApp\",\"callbackId\":\"c1\",\"data\":{\"type\":\"" + type
                + "\",\"parameter\":" + parameter + "}}";
        main.jsWebViewClient.shouldOverrideUrlLoading(main.webView, "jsbridge://message/" + Uri.encode(message));
        // Idling the main looper runs any work the handler posted, so a reply is loaded before
        // answer() looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        return answer(before);
    }

    private JSONObject answer(String before) throws Exception {
        String url = shadowOf(main.webView).getLastLoadedUrl();
        // Three cases count as no reply: no URL at all, the same URL as before, or a URL that is
        // not a _handleMessageFromNative call.
        if (url == null || url.equals(before) || !url.contains("_handleMessageFromNative")) {
            return null;
        }
        // Takes the text between the first '(' and the last ')'. Only %25 is turned back into %,
        // then the text is parsed and its responseData object is returned.
        String json = url.substring(url.indexOf('(') + 1, url.lastIndexOf(')')).replace("%25", "%");
        return new JSONObject(json).getJSONObject("responseData");
    }

    @Test
    public void titleStyleAgreementAndPhoneCommands() throws Exception {
        command("title", "{\"title\":\"会员中心\"}");
        // The title command's title text replaces the title-bar label.
        assertEquals("会员中心", ((android.widget.TextView) main.titleBar.findViewById(cn.lanmeto.god.R.id.tv_title_title_bar)).getText().toString());

        // appletTitleBarVisible "0" hides the whole title bar as GONE.
        command("titleBarStyle", "{\"appletTitleBarVisible\":\"0\"}");
        assertEquals(android.view.View.GONE, main.titleBar.getVisibility());

        // checkAgreementDialog answers at once with errMsg OK and data 1.
        JSONObject agreed = command("checkAgreementDialog", "{}");
        assertEquals("OK", agreed.getString("errMsg"));
        assertEquals(1, agreed.getInt("data"));

        // the one-click sign-in stand-in has no cellular number: the page gets its reason
        JSONObject phone = command("getGodPhone", "{}");
        assertEquals("", phone.getString("data"));
        assertEquals("未开启移动数据网络, 无法获取本机号码", phone.getString("errMsg"));
    }

    @Test
    public void scanCodeOpensTheScannerAndTheCodeOrErrorReturnsToThePage() throws Exception {
        // The camera permission is granted beforehand. scanCode answers only after the scanner
        // returns, so command gives null here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(null, command("scanCode", "{}"));
        Intent scanIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(QRCodeScanNewActivity.class.getName(), scanIntent.getComponent().getClassName());

        // nextResult is the code the scanner reports on its next scan. With it set, the scanner
        // activity is expected to finish during setup.
        MNScanManager.nextResult = "http://127.0.0.1/pay?shop=5";
        QRCodeScanNewActivity scan = Robolectric.buildActivity(QRCodeScanNewActivity.class, scanIntent).setup().get();
        assertTrue(scan.isFinishing());
        String before = shadowOf(main.webView).getLastLoadedUrl();
        // Delivering the scanner's own result code and intent to MainActivity produces the page
        // reply that answer() then reads.
        shadowOf(main).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        JSONObject scanned = answer(before);
        assertEquals("OK", scanned.getString("errMsg"));
        assertEquals("http://127.0.0.1/pay?shop=5", scanned.getString("data"));

        // a scanner that ends with result 1 (error) hands its message to the page
        command("scanCode", "{}");
        scanIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        before = shadowOf(main.webView).getLastLoadedUrl();
        // The error result copies cb_key from the launch intent and carries errMsg, which must
        // reach the page as the reply's errMsg.
        shadowOf(main).receiveResult(scanIntent, 1, new Intent().putExtra("cb_key", scanIntent.getStringExtra("cb_key"))
                .putExtra("errMsg", "未获取到相机权限，请在手机设置中打开权限！"));
        assertEquals("未获取到相机权限，请在手机设置中打开权限！", answer(before).getString("errMsg"));
    }

    @Test
    public void locationPayShareTelephoneMapAndPhotoCommands() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // setLocation fixes what the location manager reports. The city name and the latitude
        // 30.27 (checked to within 1e-6) come back in data.
        TencentLocationManager.setLocation(new TencentLocation(30.27, 120.15, "杭州市", "0571", "西湖区"));
        JSONObject located = command("getLocationGps", "{}");
        assertEquals("OK", located.getString("errMsg"));
        assertEquals("杭州市", located.getJSONObject("data").getString("cityName"));
        assertEquals(30.27, located.getJSONObject("data").getDouble("latitude"), 1e-6);

        // UnionPay's stand-in wallet is not installed: the user is told, the page hears on return
        assertEquals(null, command("launchMiniProgramPay", "{\"payType\":2,\"data\":{\"tn\":\"T1\"}}"));
        assertEquals("您未安装云闪付，请先安装云闪付", ShadowToast.getTextOfLatestToast());

        // WeChat is not installed here: the share is handed to the SDK and the page stays
        assertEquals(null, command("shareToWechat", "{\"url\":\"http://127.0.0.1/p\",\"title\":\"t\",\"description\":\"d\"}"));
        // The share command must leave the main screen open.
        assertTrue(!main.isFinishing());

        command("telephone", "{\"phoneNumber\":\"0571-88880001\"}");
        // The telephone command first asks for confirmation. The positive button leads to
        // ACTION_DIAL with a tel: URI, so the number is only dialled and not called.
        android.support.v7.app.AlertDialog call = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88880001", dial.getDataString());

        // mapInfo opens MallLocationMap. The name travels under the key mall_location_shop_anme,
        // and the longitude is passed as a double.
        command("mapInfo", "{\"name\":\"蓝湾购物中心\",\"address\":\"西湖区1号\",\"latitude\":30.27,\"longitude\":120.15}");
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(MallLocationMap.class.getName(), map.getComponent().getClassName());
        assertEquals("蓝湾购物中心", map.getStringExtra("mall_location_shop_anme"));
        assertEquals(120.15, map.getDoubleExtra("mall_location_longitude", 0), 1e-6);

        // a file input of the page: pick from the album, the picture goes back to the page
        final Uri[][] picked = new Uri[1][];
        // The web chrome client's onShowFileChooser is called directly, which opens the choice
        // sheet without any page content.
        shadowOf(main.webView).getWebChromeClient().onShowFileChooser(main.webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                picked[0] = value;
            }
        }, null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's first content child holds the rows. The second child of its first row is
        // clicked, which must start an ACTION_PICK album intent.
        ViewGroup items = (ViewGroup) ((ViewGroup) sheet.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) items.getChildAt(0)).getChildAt(1).performClick();
        Intent album = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/9");
        // A RESULT_OK with a data URI must reach the callback as the first element of the array.
        shadowOf(main).receiveResult(album, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, picked[0][0]);
    }
}
