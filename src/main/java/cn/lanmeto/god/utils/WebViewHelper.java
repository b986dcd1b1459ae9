/*
 * Utilities for WebView pages: they tag external links with the session's chat client id, route a
 * few special URI schemes to other apps, configure WebSettings and load pages stored under the
 * app's internal lsp directory. handleUrl relies on appendUserCodeParam, which reads the id from
 * MyApplication's session. isLocalFileExists and loadLocalFile both build their paths with
 * getLspDir.
 */
package cn.lanmeto.god.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.lanmeto.god.app.MyApplication;

import com.melnodex.utils.AppUtils;

import java.io.File;

public class WebViewHelper {
    /**
     * 在url后面添加code
     *
     * @return
     */
    public static String appendUserCodeParam(String url) {
        // The id is appended unencoded under the key _umuc; with no usable id (null, "" or "null")
        // the url comes back unchanged.
        String userCode = MyApplication.getSession().getChatClientId();
        if (StringUtils3.isEmpty(userCode)) {
            return url;
        } else {
            String prefix = "?";
            if (url.endsWith("?")) {
                // ?后边没有内容
                prefix = "";
            } else if (url.contains("?")) {
                prefix = "&";
            }
            String key = "_umuc";
            url = url + prefix + key + "=" + userCode;
        }
        return url;
    }

    /**
     * 外部http链接记录追加code后的地址，然后启动intent
     *
     * @param cxt
     * @param url
     */
    public static void handleUrl(Context cxt, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Only links that start with "http" and whose text does not contain lanmeto.cn get the id;
        // every other link is opened as given.
        if (url.startsWith("http") && !url.contains("lanmeto.cn")) {
            String appendOnlyCodeUrl = WebViewHelper.appendUserCodeParam(url);
            Logger.error("appendOnlyCodeUrl:" + appendOnlyCodeUrl);
            url = appendOnlyCodeUrl;
        }
        intent.setData(Uri.parse(url));
        cxt.startActivity(intent);
    }

    /**
     * 打开其他已安装的app
     *
     * b) 微信对外链接
     * 描述：微信对外开放的公众号分享链接
     * URL：weixin://
     * c) 支付宝对外链接
     * 描述：支付宝生活号服务方式
     * URL：alipays://
     * d) 邮箱
     * 描述：将链接内容认为是邮箱地址，点击之后打开本地的邮件客户端并调用
     * URL: 	mailto://
     * e) 电话
     * 描述：将链接内容认为是可拨打的电话，点击之后打开本地的电话拨打程序并拨打该电话
     * URL：tel://
     * f) 点评的app
     * 描述：打开手机的点评app
     * URL：dianping://
     *
     * @param cxt
     * @return 是否为上述链接（打开失败也返回true）
     */
    public static boolean openSchemeApp(Context cxt, String url) {
        try {
            // Only these five exact prefixes count. A start that fails is caught and still returns
            // true, so callers see the link as handled.
            if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mailto://") || url.startsWith("tel://") || url.startsWith("dianping://")) {
                cxt.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url)));
                return true;
            }
        } catch (Exception e) {
            return true;
        }
        return false;
    }

    public static String getLspDir(Context cxt) {
        // The trailing slash lets callers append a bare file name: "index.html" becomes
        // <filesDir>/lsp/index.html.
        return cxt.getFilesDir().getAbsolutePath() + "/lsp/";
    }

    /**
     * 判断本地是否存在对应的文件
     *
     * @param cxt
     * @param filePathName lsp目录下的文件名
     * @return
     */
    public static boolean isLocalFileExists(Context cxt, String filePathName) {
        return new File(getLspDir(cxt) + filePathName).exists();
    }

    public static void configureWebSettings(Context cxt, WebSettings webSettings, String baseUA) {
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);  // 支持自动加载图片
        webSettings.setAllowFileAccess(true); // 允许访问文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);  // 设置HTML5 DOM缓存

        webSettings.setAppCachePath(cxt.getCacheDir().getAbsolutePath());
        webSettings.setAppCacheEnabled(true);     // applicationcache
        webSettings.setDatabaseEnabled(true);      // 使用数据库

        webSettings.setGeolocationEnabled(true); // 支持定位
        String ua = webSettings.getUserAgentString();      //系统UA

        //将文字调整100%
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && webSettings.getTextZoom() != 100) {
            webSettings.setTextZoom(100);
        }
        if (!StringUtils3.isEmpty(baseUA)) {
            // The custom UA is placed directly in front of the system UA, with no separator added.
            webSettings.setUserAgentString(baseUA + ua);
        }
        // The cache mode is decided once, at configuration time: online, pages skip the cache;
        // offline, pages use the cache and fall back to the network.
        if (AppUtils.isNetworkAvailable(cxt)) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    /**
     * 加载本地的文件到webview中
     *
     * @param cxt
     * @param webView
     * @param filePathName
     */
    public static void loadLocalFile(Context cxt, WebView webView, String filePathName) {
        // A missing file is skipped without notice; the load is posted to the WebView's queue, so
        // it runs on the UI thread after any pending work.
        if (isLocalFileExists(cxt, filePathName)) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("file:///" + getLspDir(cxt) + filePathName);
                }
            });
        }
    }


    // KitKat及以下使用软件绘制
    public static void useSoftwareLayer(WebView webView) {
        // Software rendering is applied only on API 19 (KITKAT) and below; newer versions keep
        // their current layer type.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
}
