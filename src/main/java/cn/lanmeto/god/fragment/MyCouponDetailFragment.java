/*
 * Shows one coupon's detail web page and answers two commands from its script: one opens the image
 * viewer, the other fills in and shows a share-poster overlay built from native views. onCreate
 * takes the coupon id and type from the host activity's intent, and getUrl formats them into the
 * page URL. bindViews looks up the poster views in the view inflated by the base class, so
 * handleJsCommand and onClick can use them. Saving renders the poster layout to a bitmap and
 * writes it as a PNG file, then hides the overlay on success.
 */
package cn.lanmeto.god.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.ImageShowActivity;
import cn.lanmeto.god.bean.ImageShowBean;
import cn.lanmeto.god.utils.ImageLoader;
import cn.lanmeto.god.utils.StringUtils2;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.bitmap.BitmapDisplayConfig;
import com.melnodex.utils.ShowMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCouponDetailFragment extends BaseWebViewFragment implements View.OnClickListener {
    private int couponId;//优惠券id
    private String couponType = "1";

    @Override
    protected String getUrl() {
        // Argument order must match the placeholders in myCouponDetailUrl: coupon id first, then
        // type.
        return String.format(WebUrls.myCouponDetailUrl, couponId, couponType);
    }

    @Override
    protected void initViews(View contentView) {
        titleBar = (TitleBarView) contentView.findViewById(R.id.title_bar);
        titleBar.setTitle("优惠券详情");
        titleBar.initBackIcon(getActivity(), true);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the host activity's intent, not from fragment arguments; with no extras at
        // all, couponId stays 0 and couponType stays "1", and a missing id key gives -1.
        Bundle data = getActivity().getIntent().getExtras();
        if (data != null) {
            couponId = data.getInt("myCouponDetailId", -1);
            couponType = data.getString("myCouponDetatilType", "1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base class inflates getLayoutId's layout, and the poster views are looked up in that
        // same view, so that layout must contain every id bindViews uses.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        bindViews(view);
        return view;
    }

    private View shareContent; //分享海报内容布局

    private ImageView closeButton, shareImage, shareCodeImage; //海报关闭按钮，图片商品图片，二维码
    /**
     * 商品信息
     */
    private TextView priceText, conditionText, nameText;
    private TextView saveButton; //保存海报
    private LinearLayout posterLayout; //分享海报内容布局

    private void bindViews(View v) {
        shareContent = v.findViewById(R.id.share_content);
        closeButton = (ImageView) v.findViewById(R.id.close_share);
        shareImage = (ImageView) v.findViewById(R.id.share_pic_img);
        shareCodeImage = (ImageView) v.findViewById(R.id.share_code_img);

        priceText = (TextView) v.findViewById(R.id.goods_price_tv);
        conditionText = (TextView) v.findViewById(R.id.goods_user_condition);
        nameText = (TextView) v.findViewById(R.id.voucher_name_tv);
        saveButton = (TextView) v.findViewById(R.id.save_share_btn);
        posterLayout = (LinearLayout) v.findViewById(R.id.poster_layout);

        closeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

    }

    @Override
    protected void handleJsCommand(Object obj) {
        super.handleJsCommand(obj);
        JSONObject json = null;
        try {
            json = (JSONObject) obj;
            // Every command needs a "parameter" object and a "type" string; if either is missing,
            // a JSONException ends handling and is only logged.
            JSONObject jsonParams = json.getJSONObject("parameter");
            String type = json.getString("type");
            Log.e("handleH5Data: ", obj.toString());
            if (type.equals("imagelarge")) { //查看大图(查看多图)
                JSONArray jsonArray = jsonParams.getJSONArray("imgArray");
                // The page sends a zero-based index as a string, and the viewer receives it plus
                // one: index "2" becomes ImageShow_idx 3.
                int index = Integer.parseInt(jsonParams.getString("index")) + 1;
                ImageShowBean isb = new ImageShowBean();
                // With an empty image array, no viewer is opened.
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        isb.addImage(jsonArray.getJSONObject(i).getString("img"));
                    }
                    Intent it = new Intent(context, ImageShowActivity.class);
                    Bundle bd = new Bundle();
                    bd.putInt("ImageShow_idx", index);
                    bd.putSerializable("ImageShow_List", isb);
                    it.putExtras(bd);
                    context.startActivity(it);
                }
            } else if (type.equals("createhaibao")) { //显示海报
                // optString returns an empty string for absent keys, so missing text fields blank
                // the poster labels instead of throwing.
                String titleImg = jsonParams.optString("titlePathImg");
                String qrcodeUrl = jsonParams.optString("qrcodeUrl");
                String price = jsonParams.optString("price");
                String name = jsonParams.optString("discountName");
                String condition = jsonParams.optString("parRuleVal");
                BitmapDisplayConfig config = new BitmapDisplayConfig();
                ImageLoader imageLoader = ImageLoader.getInstance(context);
                // The same placeholder drawable is shown while loading and after a failed load,
                // for both the product image and the QR code.
                config.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.default_pic_big));//设置图片加载失败的时候的默认图片
                config.setLoadingDrawable(context.getResources().getDrawable(R.drawable.default_pic_big));//设置图片加载中的默认显示图片
                // An empty URL skips loading and leaves whatever image the view already shows.
                if (!StringUtils2.isEmpty(titleImg)) {
                    imageLoader.display(shareImage, titleImg, config);//商品图片url
                }
                if (!StringUtils2.isEmpty(qrcodeUrl)) {
                    imageLoader.display(shareCodeImage, qrcodeUrl, config);//二维码图片url
                }

                priceText.setText(price);//商品价格
                nameText.setText(name); //商品名称
                conditionText.setText(condition); //商品条件
                // The overlay becomes visible only after every field is set, and it stays until
                // the close button or a successful save hides it.
                shareContent.setVisibility(View.VISIBLE);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon_detail_webview;
    }

    @Override
    protected boolean useCachedPage() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_share:
                // Closing only hides the overlay; its contents remain until the next poster
                // command overwrites them.
                shareContent.setVisibility(View.GONE);
                break;
            case R.id.save_share_btn: //保存海报
                postDesktopEvent();
                break;
            default:
                break;
        }

    }

    /**
     * 保存海报
     */
    private void postDesktopEvent() {
        // The drawing cache supplies the poster layout's current rendering as the bitmap to save.
        posterLayout.setDrawingCacheEnabled(true);
        posterLayout.buildDrawingCache();
        Bitmap bitmap = posterLayout.getDrawingCache();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // The name is IMG_ followed by the current local time in yyyyMMdd_HHmmss form, so two
        // saves within the same second produce the same name.
        String filename = "IMG_" + formatter.format(new Date(System.currentTimeMillis()));
        boolean saved = false;
        try {
            saved = saveBitmap(bitmap, filename);
            if (saved) {
                ShowMessage.showToast(getActivity(), "保存海报成功");
                shareContent.setVisibility(View.GONE);
            } else {
                ShowMessage.showToast(getActivity(), "保存海报失败");
            }
        } catch (IOException e) {
            e.printStackTrace();
            ShowMessage.showToast(getActivity(), "保存海报失败");
        }
    }

    /**
     * Writes the bitmap as fileName.png under the relative path ./sdcard/DCIM/Camera/, creating
     * that directory when absent. An IOException from createNewFile goes to the caller, a
     * FileNotFoundException returns false, and failures of flush or close are only logged and do
     * not change the result.
     */
    public boolean saveBitmap(Bitmap bitmap, String fileName) throws IOException {
        // saved turns true once the output stream opens and compress reports success on it.
        boolean saved = false;

        File appDir = new File("./sdcard/DCIM/Camera/");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        File file = new File("./sdcard/DCIM/Camera/" + fileName + ".png");
        file.createNewFile();
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 does not change the output.
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        try {
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return saved;
    }
}
