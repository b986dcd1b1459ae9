/*
 * Shows a goods detail web page for the goodsId and teamId taken from the host activity's intent,
 * and handles two page commands: opening a full-screen image viewer and filling a native poster
 * panel. The panel's views are bound in onCreateView, filled and made visible when
 * createshoppinghaibao arrives, and hidden again by its close button. The save button renders
 * posterLayout into a bitmap and writes it as a PNG through saveBitmap, then hides the panel on
 * success.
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

public class GoodsDetailFragment extends BaseWebViewFragment implements View.OnClickListener {

    /**
     * Set to -1 when the extra is missing; it stays 0 if the intent has no extras at all.
     */
    private long goodsId;
    /**
     * Set to "" when the extra is missing; it stays null if the intent has no extras at all.
     */
    private String teamId;

    @Override
    protected String getUrl(){
        // Both ids, read in onCreate, fill the placeholders of the detail URL in this order.
        return String.format(WebUrls.goodsDetailUrl, goodsId, teamId);
    }

    protected void initViews(View view){
        titleBar = (TitleBarView)view.findViewById(R.id.title_bar);
        titleBar.setTitle("商品详情");
        titleBar.initBackIcon(getActivity(), true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            goodsId = bundle.getLong("goodsId",-1);
            teamId = bundle.getString("teamId","");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // bindViews finds the poster views in this root, so the layout from getLayoutId must
        // contain them.
        bindViews(root);
        return root;
    }

    private View shareContent;
    private ImageView shopImage;
    private ImageView sharePicImage;
    private ImageView shareCodeImage;
    private TextView shopNameText;
    private TextView mallNameText;
    private TextView goodsNameText;
    private TextView goodsPriceText;
    private TextView saveShareButton;
    private ImageView closeShareButton;
    private LinearLayout posterLayout;

    private void bindViews(View view)
    {
        shareContent = view.findViewById(R.id.share_content);
        shopImage = (ImageView) view.findViewById(R.id.shop_img);
        sharePicImage = (ImageView) view.findViewById(R.id.share_pic_img);
        shareCodeImage = (ImageView) view.findViewById(R.id.share_code_img);
        closeShareButton = (ImageView)view.findViewById(R.id.close_share);
        shopNameText = (TextView) view.findViewById(R.id.shop_name_tv);
        mallNameText = (TextView) view.findViewById(R.id.mall_name_tv);
        goodsNameText = (TextView) view.findViewById(R.id.goods_name_tv);
        goodsPriceText = (TextView) view.findViewById(R.id.goods_price_tv);
        saveShareButton = (TextView)view.findViewById(R.id.save_share_btn);
        posterLayout = (LinearLayout)view.findViewById(R.id.poster_layout);
        // Only the close and save buttons are wired; onClick tells them apart by id.
        closeShareButton.setOnClickListener(this);
        saveShareButton.setOnClickListener(this);
    }

    protected boolean useCachedPage() {
        return false;
    }

    protected int getLayoutId(){
        return R.layout.fragment_goods_detail_webview;
    }

    @Override
    protected void handleJsCommand(Object data){
        super.handleJsCommand(data);
        Log.e("handleH5Data: ", data.toString());
		try {
			JSONObject json = (JSONObject) data;
			JSONObject parameter = json.getJSONObject("parameter");
		    String type = json.getString("type");
            if(type.equals("imagelarge")){
                JSONArray array = parameter.getJSONArray("imgArray");
                // The page's index is shifted up by one before it becomes ImageShow_idx, so "0"
                // becomes 1. A non-numeric index throws NumberFormatException, which the
                // JSONException catch does not cover.
                int index = Integer.parseInt(parameter.getString("index"))+1;

                ImageShowBean bean = new ImageShowBean();
                // With an empty array no viewer is started.
                if (array != null && array.length() > 0){
                    for (int i = 0; i < array.length(); i++) {
                        // Each element must be an object with "img"; a missing key aborts the
                        // whole command through the JSONException catch.
                        bean.addImage(array.getJSONObject(i).getString("img"));
                    }



                    Intent intent = new Intent(context,ImageShowActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("ImageShow_idx", index);
                    b.putSerializable("ImageShow_List",bean);
                    intent.putExtras(b);
                    context.startActivity(intent);
                }
            } else if (type.equals("createshoppinghaibao")) {

                // optString yields empty strings for absent keys, so the poster is filled with
                // blanks instead of failing.
                String titlePathImg = parameter.optString("titlePathImg");
                String qrcodeUrl = parameter.optString("qrcodeUrl");
                String shopThumbUrl = parameter.optString("shopThumbUrl");
                String price = parameter.optString("price");

								// Mapping used below: discountName goes to the goods name,
								// userName to the shop name, and nickName to the mall name.
								String goodsname = parameter.optString("discountName");
								String shopName = parameter.optString("userName");
								String goodTitle = parameter.optString("nickName");

                BitmapDisplayConfig config = new BitmapDisplayConfig();
                ImageLoader imageLoader = ImageLoader.getInstance(context);
                // The same placeholder is used while loading and on failure for all three images.
                config.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.default_pic_big));
                config.setLoadingDrawable(context.getResources().getDrawable(R.drawable.default_pic_big));
                // An empty URL skips loading, so that image view keeps whatever it showed before.
                if(!StringUtils2.isEmpty(titlePathImg)){
                    imageLoader.display(sharePicImage, titlePathImg, config);
                }
                if(!StringUtils2.isEmpty(qrcodeUrl)){
                    imageLoader.display(shareCodeImage,qrcodeUrl,config);
                }
                if(!StringUtils2.isEmpty(shopThumbUrl)){
                    imageLoader.display(shopImage,shopThumbUrl,config);
                }

                shopNameText.setText(shopName);
                mallNameText.setText(goodTitle);
                goodsNameText.setText(goodsname);
                // For example, price "29.9" shows as ￥29.9, and an absent price shows only ￥.
                goodsPriceText.setText("￥"+price);
                shareContent.setVisibility(View.VISIBLE);
            }
		}catch(JSONException ex){
			  ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.save_share_btn:
                // Saves the poster; on success the panel is also hidden.
                postDesktopEvent();
                break;
            case R.id.close_share:
                shareContent.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void postDesktopEvent() {
        // The bitmap saved is whatever posterLayout currently shows, captured through its drawing
        // cache.
        posterLayout.setDrawingCacheEnabled(true);
        posterLayout.buildDrawingCache();
        Bitmap bitmap = posterLayout.getDrawingCache();
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // The name is IMG_ followed by a yyyyMMdd_HHmmss timestamp, so two saves in the same
        // second target the same file.
        String filename = "IMG_" + timeStampFormat.format(new Date(System.currentTimeMillis()));
        try {
            boolean success = saveBitmap(bitmap, filename);
            if (success) {
                ShowMessage.showToast(getActivity(), "保存海报成功");
                shareContent.setVisibility(View.GONE);
            } else {
                ShowMessage.showToast(getActivity(), "保存海报失败");
            }
        } catch (IOException e) {
            // An IOException from saveBitmap, such as a file that cannot be created, is reported
            // as a failed save.
            e.printStackTrace();
            ShowMessage.showToast(getActivity(), "保存海报失败");
        }
    }

    /**
     * Writes under the relative path ./sdcard/DCIM/Camera. Returns true once the output stream has
     * opened and compress has reported success.
     */
    public boolean saveBitmap(Bitmap bm, String picName) throws IOException {
        boolean result = false;
        File f = new File("./sdcard/DCIM/Camera/");
        if (!f.exists()) {
            // The result of mkdirs is not checked; a failure shows up in the createNewFile call
            // below.
            f.mkdirs();
        }
        File myCaptureFile = new File("./sdcard/DCIM/Camera/" + picName + ".png");
        // Throws IOException to the caller if the file cannot be created; an existing file returns
        // false, is not checked, and is overwritten by the stream.
        myCaptureFile.createNewFile();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(myCaptureFile);
            result = bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (FileNotFoundException e) {
            // If the stream cannot open, result stays false and fos stays null, so the flush and
            // close below are skipped.
            e.printStackTrace();
        }
        // Flush and close run in separate try blocks so a failed flush still lets close run;
        // errors here are only logged and do not change result.
        try {
            if (fos != null) {
                fos.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            if (fos != null) {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
