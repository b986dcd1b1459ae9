/*
 * Checks the general web screens under Robolectric: each loads its URL, lets the page's own title
 * replace the bar title, and answers bridge calls with a javascript: reply. The helpers reach the
 * inner WebView of the pull-to-refresh wrapper, fire the chrome client's title callback, and send
 * bridge messages through the WebViewClient the way page script does. The H5 screen is also
 * checked to send a signed-out user to login, carrying its target, before it opens.
 */
package cn.lanmeto.god.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.fragment.AboutMallWebFragment;
import cn.lanmeto.god.utils.PermissionHelper;
import cn.lanmeto.god.utils.PrefsStore;
import cn.lanmeto.god.utils.WebUrls;

import com.melnodex.widget.pulltorefresh.library.PullToRefreshWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The general web pages open their URL and take their title from the page. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * The shadow records loads on the refreshable view inside the PullToRefreshWebView, not on the
     * wrapper itself.
     */
    private static WebView web(Activity page) {
        return ((PullToRefreshWebView) page.findViewById(R.id.webview)).getRefreshableView();
    }

    private static String pageTitle(Activity page, String title) {
        shadowOf(web(page)).getWebChromeClient().onReceivedTitle(web(page), title);
        // The result is the bar text after the callback, so a match with the given title shows the
        // page title replaced whatever the bar showed before.
        return ((TextView) page.findViewById(R.id.title_bar).findViewById(R.id.tv_title_title_bar)).getText().toString();
    }

    /** Calls a bridge handler the way the page's script does, and returns what the page is sent back. */
    private static String callFromPage(Activity page, String handler, String data) {
        // Data goes in unquoted, so callers pass JSON text such as "null" or an object. The reply
        // echoes callbackId cb_1 as its responseId.
        String message = "{\"handlerName\":\"" + handler + "\",\"data\":" + data + ",\"callbackId\":\"cb_1\"}";
        shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), "jsbridge://message/" + Uri.encode(message));
        return shadowOf(web(page)).getLastLoadedUrl();
    }

    @Test
    public void simplePageOpensItsLinkAndShowsThePageTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleWebViewActivity.class)
                .putExtra("linkUrl", "http://127.0.0.1:18080/h5/notice.html?id=7").putExtra("title", "通知");
        SimpleWebViewActivity page = Robolectric.buildActivity(SimpleWebViewActivity.class, intent).setup().get();
        // The linkUrl extra is loaded unchanged, query string included.
        assertEquals("http://127.0.0.1:18080/h5/notice.html?id=7", shadowOf(page.webView).getLastLoadedUrl());
        // The intent's title 通知 gives way to the page's 活动通知.
        assertEquals("活动通知", pageTitle(page, "活动通知"));
        // 拍照 in the page's picture picker opens the camera
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.CAMERA_STORAGE_PERMISSIONS);
        shadowOf(page.webView).getWebChromeClient().onShowFileChooser(page.webView, value -> { }, null);
        // The picker is the latest dialog; its content view's first child is the sheet, and the
        // first child of the sheet's first row is the entry that gets tapped.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) sheet.getChildAt(0)).getChildAt(0).performClick();
        // The camera is started for a result, with the image-capture action.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(page).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aboutPageOpensTheAboutUrlWithTheVersionAndShowsThePageTitle() {
        AboutMallActivity page = Robolectric.buildActivity(AboutMallActivity.class).setup().get();
        assertEquals(WebUrls.aboutUrl, shadowOf(page.webView).getLastLoadedUrl());
        // The version line is 当前版本： followed by the app's version name.
        assertEquals("当前版本：" + MyApplication.getAppConfig().getVersionName(),
                ((TextView) page.findViewById(R.id.tv_version_code)).getText().toString());
        assertEquals("关于我们", pageTitle(page, "关于我们"));

        // The same page as a fragment, added with commitNow to a plain FragmentActivity, must show
        // the same URL, version and title. Its views are found through the host.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, AboutMallWebFragment.newInstance()).commitNow();
        assertEquals(WebUrls.aboutUrl, shadowOf(web(host)).getLastLoadedUrl());
        assertEquals("当前版本：" + MyApplication.getAppConfig().getVersionName(),
                ((TextView) host.findViewById(R.id.tv_version_code)).getText().toString());
        assertEquals("关于我们", pageTitle(host, "关于我们"));
    }

    @Test
    public void pagesAnswerBridgeCallsMadeTheWayThePageMakesThem() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleWebViewActivity.class)
                .putExtra("linkUrl", "http://127.0.0.1:18080/h5/notice.html");
        SimpleWebViewActivity simple = Robolectric.buildActivity(SimpleWebViewActivity.class, intent).setup().get();
        // The reply calls _handleMessageFromNative with responseId cb_1 and a responseData object
        // whose fields include the app's version name.
        assertTrue(callFromPage(simple, "getSystemInfo", "null").matches(
                "javascript:WebViewJavascriptBridge._handleMessageFromNative\\(\\{\"responseId\":\"cb_1\",\"responseData\":\\{.*\"version\":\"" + MyApplication.getAppConfig().getVersionName() + "\".*"));

        JoinWebActivity join = Robolectric.buildActivity(JoinWebActivity.class).setup().get();
        // Each value in the editaddress parameter object becomes a string extra of the same name
        // on the address editor's intent, for example id "8" and receiver 王.
        callFromPage(join, "generalFunctionInApp", "{\"type\":\"editaddress\",\"parameter\":{\"id\":\"8\",\"receiver\":\"王\"}}");
        Intent next = shadowOf(join).getNextStartedActivity();
        assertEquals(AddressEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8", next.getStringExtra("id"));
        assertEquals("王", next.getStringExtra("receiver"));
    }

    @Test
    public void h5PageAsksForLoginFirstThenOpensItsLinkAndGivesThePageTheToken() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Logging out first makes start see a signed-out user.
        MyApplication.getInstance().logout();
        H5WebViewActivity.start(host, "http://127.0.0.1:18080/h5/vip.html");
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent carries the target screen's class name and the link.
        assertEquals(H5WebViewActivity.class.getName(), login.getStringExtra("intentActivity"));
        assertEquals("http://127.0.0.1:18080/h5/vip.html", login.getStringExtra("linkUrl"));

        PrefsStore.put("token", "tk-h5");
        // The stored token counts only once the app refreshes its user info; after that, start
        // opens the page itself.
        MyApplication.getInstance().refreshUserInfo();
        H5WebViewActivity.start(host, "http://127.0.0.1:18080/h5/vip.html");
        Intent intent = shadowOf(host).getNextStartedActivity();
        H5WebViewActivity page = Robolectric.buildActivity(H5WebViewActivity.class, intent).setup().get();
        assertEquals("http://127.0.0.1:18080/h5/vip.html", shadowOf(web(page)).getLastLoadedUrl());
        // The title bar is hidden on this screen, yet its text still follows the page title.
        assertEquals(View.GONE, page.findViewById(R.id.title_bar).getVisibility());
        assertEquals("会员权益", pageTitle(page, "会员权益"));
        // getInfo answers under callback cb_1 with the stored token tk-h5.
        assertTrue(callFromPage(page, "getInfo", "null").matches(".*\"responseId\":\"cb_1\".*\"token\":\"tk-h5\".*"));
    }

    @Test
    public void czbPageOpensItsLinkWithTheDeviceCodeAndKeepsLinksInThePage() {
        CzbActivity page = Robolectric.buildActivity(CzbActivity.class).setup().get();
        // The device id is appended as the platformCode query value.
        assertEquals("http://open.czb365.com/redirection/todo?platformType=YOUR_PLATFORM_TYPE&platformCode="
                + MyApplication.getAppConfig().getDeviceId(), shadowOf(web(page)).getLastLoadedUrl());
        // A false result means the WebView follows the link itself, so no screen is started.
        assertFalse(shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), "http://open.czb365.com/station"));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("车主邦", pageTitle(page, "车主邦"));
    }

    @Test
    public void joinPageOpensTheJoinUrlAndShowsThePageTitle() {
        JoinWebActivity page = Robolectric.buildActivity(JoinWebActivity.class).setup().get();
        assertEquals(WebUrls.apply2JoinUrl, shadowOf(web(page)).getLastLoadedUrl());
        // The bar starts with 加盟合作 and is then replaced by the page's title.
        assertEquals("加盟合作", ((TextView) page.findViewById(R.id.tv_title_title_bar)).getText().toString());
        assertEquals("商户入驻", pageTitle(page, "商户入驻"));
    }
}
