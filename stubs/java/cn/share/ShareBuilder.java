// Stand-in for the share SDK builder (cn.share.ShareBuilder), which cannot be had. No share app is
// reached: each share only logs what it was handed, and no result comes back to the callback.
package cn.share;

import android.content.Context;
import android.util.Log;

public class ShareBuilder {

    private String title;
    private String text;
    private String url;
    private String siteUrl;

    public static ShareBuilder create(Context context) {
        return new ShareBuilder();
    }

    public ShareBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public ShareBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public ShareBuilder setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
        return this;
    }

    public ShareBuilder initShare() {
        return this;
    }

    public ShareBuilder initImageShare() {
        return this;
    }

    public void setCallback(ShareHelper.ShareCallback callback) {
    }

    public void shareToIme() {
        report("ime", null, null, null);
    }

    public void shareToQQ(String titleUrl, String pageUrl, String image) {
        report("qq", titleUrl, pageUrl, image);
    }

    public void shareToWechat(String titleUrl, String pageUrl, String image) {
        report("wechat", titleUrl, pageUrl, image);
    }

    public void shareToWechatMoments(String titleUrl, String pageUrl, String image) {
        report("wechatMoments", titleUrl, pageUrl, image);
    }

    public void shareToOthers(String titleUrl, String pageUrl, String image) {
        report("others", titleUrl, pageUrl, image);
    }



    private void report(String target, String a, String b, String image) {
        Log.i("ShareBuilder", "share to " + target + ": title=" + title + " text=" + text + " url=" + url
                + " siteUrl=" + siteUrl + " args=" + a + ", " + b + " image=" + image);
    }
}
