/*
 * Shows an exchange voucher's detail web page. When the page sends a "shareExVoucher" command, the
 * voucher is turned into a share card and an image of that card goes to the share builder.
 * handleJsCommand parses the voucher JSON with Gson. showVoucher fills the card's title, face
 * value, mall range, validity and QR code. shareVoucher captures the card layout as a bitmap,
 * saves it and shares it to the requested target. The handler relies on the views bound in
 * initViews.
 */
package cn.lanmeto.god.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.share.ShareBuilder;
import cn.share.ShareHelper;
import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.MallVoucher;
import cn.lanmeto.god.utils.QrCodeUtil;
import cn.lanmeto.god.utils.StringUtils2;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.utils.ViewCaptureUtil;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.utils.DensityUtil;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Description：兑换券详情，嵌入H5，并生成兑换券二维码用于分享
 */

public class ExchangeVoucherDetailWebFragment extends BaseWebViewFragment implements View.OnClickListener {
    /**
     * Read from the intent's "id" extra; 0 when absent.
     */
    protected long voucherId;

    private RelativeLayout shareLayout;
    private ImageView qrcodeImg;
    private ImageView expiredImg;
    private TextView titleTv;
    private TextView mallRangeTv;
    private TextView expireTimeTv;
    private TextView balanceTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        voucherId = getActivity().getIntent().getLongExtra("id", 0);
    }

    @Override
    protected String getUrl() {
        String url = WebUrls.exVoucherDetailUrl;
        return String.format(Locale.getDefault(), url, voucherId);
    }

    @Override
    protected void initViews(View rootView) {
        titleBar = (TitleBarView) rootView.findViewById(R.id.title_bar);
        titleBar.initBackIcon(getActivity(), true);
        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        shareLayout = (RelativeLayout) rootView.findViewById(R.id.rl_share);
        qrcodeImg = (ImageView) shareLayout.findViewById(R.id.iv_share_qrcode);
        expiredImg = (ImageView) shareLayout.findViewById(R.id.iv_share_expired);
        titleTv = (TextView) shareLayout.findViewById(R.id.tv_title);
        mallRangeTv = (TextView) shareLayout.findViewById(R.id.tv_share_mall_range);
        expireTimeTv = (TextView) shareLayout.findViewById(R.id.tv_share_expire_time);
        // Unlike the other card fields, this view is looked up in the whole root view.
        balanceTv = (TextView) rootView.findViewById(R.id.tv_share_balance);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exchange_voucher_detail;
    }

    @Override
    protected boolean useCachedPage() {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void handleJsCommand(Object data) {
        super.handleJsCommand(data);
        // The broad catch below means a malformed command, an unparsable number or a null voucher
        // field ends the command with only a stack trace.
        JSONObject jData = (JSONObject) data;
        try {
            String type = jData.getString("type");
            JSONObject parameter = jData.getJSONObject("parameter");
            if ("shareExVoucher".equals(type)) {
                // This inner "type" names the share target, separate from the outer command type.
                String shareType = parameter.getString("type");
                String objStr = parameter.getString("obj");
                // "obj" holds the voucher as a JSON string.
                MallVoucher mVoucher = new Gson().fromJson(objStr, MallVoucher.class);
                // The card is filled before the capture so the shared image shows this voucher.
                showVoucher(mVoucher);
                shareVoucher(Integer.valueOf(shareType));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showVoucher(MallVoucher voucher) {
        // The fixed gift title is used only when the face value is empty or not above zero and
        // there is no deal id. A par of "0" with an empty dealId gives the gift title; a par of
        // "0" with a dealId gives the voucher name.
        if (isZeroValue(voucher.getPar()) && TextUtils.isEmpty(voucher.dealId)) {
            this.titleTv.setText("礼品");
        } else {
            this.titleTv.setText(voucher.vname);
        }
        this.balanceTv.setText("面值:" + voucher.getPar() + "元");
        this.mallRangeTv.setText(voucher.useLimit);

        // 设置有效期
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd  HH:mm", Locale.getDefault());
        // Start and end are millisecond timestamps formatted in the default locale and time zone.
        StringBuilder str = new StringBuilder().append("有效期: ")
                .append(formatter.format(new Date(voucher.validStarttime)))
                .append("  -  ")
                .append(formatter.format(new Date(voucher.validEndtime)));
        this.expireTimeTv.setText(str);

        showQrCode(voucher);
    }

    private boolean isZeroValue(String value) {
        // An empty value counts as zero; a non-numeric value throws NumberFormatException, which
        // ends up in handleJsCommand's catch.
        if (StringUtils2.isEmpty(value)) {
            return true;
        }
        Float f = Float.valueOf(value);
        return (f <= 0.00f);
    }

    private void showQrCode(MallVoucher voucher) {
        try {
            // The payload joins id, sign, name and face value with "_ticket_" between them, for
            // example id 12, sign 5 and par 50 around the name. The name's bytes in the platform
            // charset are re-read as ISO-8859-1, which maps each byte to one char. The code is
            // drawn at 150dp square.
            Bitmap bitmap = QrCodeUtil.createQrCode(voucher.id+"_ticket_"+voucher.sign+"_ticket_"+
                    new String(voucher.vname.getBytes(), "ISO-8859-1")+"_ticket_"+voucher.getPar(),
                    DensityUtil.dip2px(context, 150), DensityUtil.dip2px(context, 150));

            qrcodeImg.setImageBitmap(bitmap);

            // Status 0 hides the badge, 1 shows the used flag and 3 the expired flag; any other
            // status leaves the badge as it was.
            if (voucher.status == 0) {
                expiredImg.setVisibility(View.GONE);
            } else if (voucher.status == 1) {
                expiredImg.setVisibility(View.VISIBLE);
                expiredImg.setBackgroundResource(R.drawable.iv_flag_used);
            } else if (voucher.status == 3){
                expiredImg.setVisibility(View.VISIBLE);
                expiredImg.setBackgroundResource(R.drawable.iv_flag_expired);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void shareVoucher(int type) {
        // Captured at the layout's current size, so the layout must already have been laid out.
        Bitmap shareBmp = ViewCaptureUtil.capture(shareLayout,
                shareLayout.getWidth(),shareLayout.getHeight());
        // The returned string is passed as the image to each of the share calls below.
        String icon = ShareHelper.saveBitmap(context, shareBmp, "exchangeVoucher");
        ShareBuilder shareBuilder = ShareBuilder.create(context);
        // 1 shares to WeChat, 2 to WeChat moments and 3 to other apps. The image is saved
        // whatever the type.
        switch (type) {
            case 1:
                shareBuilder.setTitle("分享我的兑换券").initImageShare().shareToWechat("", "", icon);
                break;
            case 2:
                shareBuilder.setTitle("分享我的兑换券").initImageShare().shareToWechatMoments("", "", icon);
                break;
            case 3:
                // This target skips the title and image-share setup that types 1 and 2 use.
                shareBuilder.shareToOthers("", "", icon);
                break;
            // Any other type starts no share.
            default:
                break;
        }
        // The share callback is cleared once the share has been started.
        shareBuilder.setCallback((ShareHelper.ShareCallback) null);
    }

}
