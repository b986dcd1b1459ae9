package cn.lanmeto.god.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.utils.WebUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The general web pages open their URL and take their title from the page. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private static String pageTitle(BaseWebViewActivity page, String title) {
        shadowOf(page.webView).getWebChromeClient().onReceivedTitle(page.webView, title);
        return ((TextView) page.titleBar.findViewById(R.id.tv_title_title_bar)).getText().toString();
    }

    @Test
    public void simplePageOpensItsLinkAndShowsThePageTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleWebViewActivity.class)
                .putExtra("linkUrl", "http://127.0.0.1:18080/h5/notice.html?id=7").putExtra("title", "通知");
        SimpleWebViewActivity page = Robolectric.buildActivity(SimpleWebViewActivity.class, intent).setup().get();
        assertEquals("http://127.0.0.1:18080/h5/notice.html?id=7", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("活动通知", pageTitle(page, "活动通知"));
    }

    @Test
    public void aboutPageOpensTheAboutUrlWithTheVersionAndShowsThePageTitle() {
        AboutMallActivity page = Robolectric.buildActivity(AboutMallActivity.class).setup().get();
        assertEquals(WebUrls.aboutUrl, shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("当前版本：" + MyApplication.getAppConfig().getVersionName(),
                ((TextView) page.findViewById(R.id.tv_version_code)).getText().toString());
        assertEquals("关于我们", pageTitle(page, "关于我们"));
    }
}
