/*
 * Supplies the share content for the download invitation: a title and a link from string
 * resources, the download URL as the image URL, the desktop shared icon path as the thumbnail, and
 * a fixed QR code drawable.
 */
package cn.lanmeto.god.fragment;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.DesktopActivity;
import cn.lanmeto.god.utils.WebUrls;

public class ShareGodFragmet extends ToShareFragmet {

    public static ShareGodFragmet newInstance() {
        return new ShareGodFragmet();
    }

    @Override
    protected String getShareTitle() {
        return getString(R.string.share_mall_download);
    }

    @Override
    protected String getShareText() {
        // The link and the download URL are joined with no separator between them.
        return getShareUrl() + getShareImageUrl();
    }

    @Override
    protected String getShareUrl() {
        return getString(R.string.share_mall_hotgood);
    }

    @Override
    protected String getShareImageUrl() {
        return WebUrls.downloadUrl;
    }

    @Override
    protected String getShareThumbUrl() {
        return DesktopActivity.sharedIconPath;
    }

    @Override
    protected void initShareContent() {
        qrcodeView.setImageDrawable(resources.getDrawable(R.drawable.qrcode_god));

    }
}
