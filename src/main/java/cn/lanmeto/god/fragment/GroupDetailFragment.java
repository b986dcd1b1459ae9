/*
 * Shows a group-buy detail web page in a WebView fragment and turns commands sent from the page
 * into native actions: opening an image gallery or filling in a share poster overlay. onCreate
 * reads the mall id and order number from the host activity's intent extras, and getUrl formats
 * them into the page address. onCreateView lets the base class inflate the layout, then binds the
 * poster views that handleJsCommand fills and reveals. Tapping save renders the poster layout to a
 * bitmap and writes it as a PNG under the camera folder.
 */
package cn.lanmeto.god.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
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
import cn.lanmeto.god.app.MyApplication;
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

public class GroupDetailFragment extends BaseWebViewFragment implements View.OnClickListener {
	
	/**
	 * Taken from the "mallid" extra, falling back to the session's mall id when that key is
	 * missing; stays 0 if the intent has no extras at all.
	 */
	private int mallId;
	/**
	 * Taken from the "mallOrderNo" extra, empty when the key is missing, and null if the intent
	 * has no extras.
	 */
	private String mallOrderNo;
	
	private View shareContent;
	private ImageView headImg;
	private ImageView sharePicImg;
    private ImageView shareCodeImg;
	private ImageView closeShareBtn;
	private TextView shopNameTv;
	private TextView mallNameTv;
	private TextView goodsNameTv;
	private TextView goodsPriceTv;
	private TextView goodsOriginalPriceTv;
	private TextView saveShareBtn;
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_group_detail_webview;
	}
	
	@Override
	protected String getUrl() {
		return String.format(WebUrls.pintuanDetailUrl, mallId, mallOrderNo);
	}
	
	@Override
	protected void initViews(View view) {
		titleBar = (TitleBarView) view.findViewById(R.id.title_bar);
        titleBar.setTitle("拼团详情");
        titleBar.initBackIcon(getActivity(),true);
	}
	
	@Override
	protected boolean useCachedPage() {
		return false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle extras = getActivity().getIntent().getExtras();
		if (null != extras) {
			mallId = extras.getInt("mallid", -1);
			// -1 is the default given to getInt, so it marks a missing key; the session value is
			// then narrowed with an int cast.
			if(mallId==-1){
				mallId = (int) MyApplication.getSession().getMallId();
			}
			mallOrderNo = extras.getString("mallOrderNo", "");
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = super.onCreateView(inflater, container, savedInstanceState);
		// Binding has to follow super.onCreateView, since the views live in the layout it
		// inflates; handleJsCommand and onClick rely on these fields.
		initViews2(mView);
		return mView;
	}
	
	private void initViews2(View view) {
		shareContent = view.findViewById(R.id.share_content);
		headImg = (ImageView) view.findViewById(R.id.head_img);
		sharePicImg = (ImageView) view.findViewById(R.id.share_pic_img);
        shareCodeImg = (ImageView) view.findViewById(R.id.share_code_img);
		closeShareBtn = (ImageView) view.findViewById(R.id.close_share);
		shopNameTv = (TextView) view.findViewById(R.id.shop_name_tv);
		mallNameTv = (TextView) view.findViewById(R.id.mall_name_tv);
		goodsNameTv = (TextView) view.findViewById(R.id.goods_name_tv);
		goodsPriceTv = (TextView) view.findViewById(R.id.goods_price_tv);
		goodsOriginalPriceTv = (TextView) view.findViewById(R.id.goods_original_price_tv);
        // setFlags replaces the paint's flags with strike-through, so the original price is drawn
        // crossed out.
        goodsOriginalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		saveShareBtn = (TextView) view.findViewById(R.id.save_share_btn);
		// This layout is the view that postDesktopEvent snapshots into the saved image.
		posterLayout=(LinearLayout)view.findViewById(R.id.poster_layout);
		closeShareBtn.setOnClickListener(this);
		saveShareBtn.setOnClickListener(this);
	}
	
	@Override
	protected void handleJsCommand(Object data) {
		super.handleJsCommand(data);
		Log.e("handleH5Data: ", data.toString());
		try {
			// The payload must be a JSONObject holding a "parameter" object and a "type" string. A
			// missing key throws JSONException, which the catch below logs, and the command is
			// then dropped.
			JSONObject allData = (JSONObject) data;
			JSONObject paramData = allData.getJSONObject("parameter");
			String commandName = allData.getString("type");
			if (commandName.equals("imagelarge")) {
				JSONArray jArr = paramData.getJSONArray("imgArray");
				// The page's index is shifted by one before it is passed as ImageShow_idx; for
				// example "0" becomes 1.
				int index = Integer.parseInt(paramData.getString("index")) + 1;
				ImageShowBean bean = new ImageShowBean();
				// An empty imgArray opens nothing.
				if (jArr != null && jArr.length() > 0) {
					for (int i = 0; i < jArr.length(); i++) {
						JSONObject obj = jArr.getJSONObject(i);
						String imgUrl = obj.getString("img");
						bean.addImage(imgUrl);
					}
					Intent intent = new Intent(context, ImageShowActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("ImageShow_idx", index);
					bundle.putSerializable("ImageShow_List", bean);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}else if(commandName.equals("createpintuanhaibao")){
				// optString yields "" for absent keys. Missing URLs then skip loading through the
				// isEmpty checks, and missing text fields show empty, with prices shown as a bare
				// "￥".
				String imgUrl=paramData.optString("goodsThumbUrl");
				String goodsCodeUrl=paramData.optString("qrcodeUrl");
				String headImgUrl=paramData.optString("iconUrl");
				String price=paramData.optString("price");
				String mPrice=paramData.optString("mktprice");
				String goodsName=paramData.optString("discountName");
				String userName=paramData.optString("userName");
				String mallName=paramData.optString("goodsMallName");
				// One config is shared by all three display calls, so both the loading state and a
				// failure show default_pic_big.
				BitmapDisplayConfig bitmapDisplayConfig = new BitmapDisplayConfig();
				cn.lanmeto.god.utils.ImageLoader imageLoader = ImageLoader.getInstance(context);
				bitmapDisplayConfig.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.default_pic_big));
				bitmapDisplayConfig.setLoadingDrawable(context.getResources().getDrawable(R.drawable.default_pic_big));
				if (!StringUtils2.isEmpty(imgUrl)) {
					imageLoader.display(sharePicImg, imgUrl, bitmapDisplayConfig);
				}
				if(!StringUtils2.isEmpty(goodsCodeUrl)){
					imageLoader.display(shareCodeImg, goodsCodeUrl, bitmapDisplayConfig);
				}
				if(!StringUtils2.isEmpty(headImgUrl)){
					imageLoader.display(headImg, headImgUrl, bitmapDisplayConfig);
				}
				shopNameTv.setText(userName);
				mallNameTv.setText(mallName);
				goodsNameTv.setText(goodsName);
				goodsPriceTv.setText("￥"+price);
				goodsOriginalPriceTv.setText("￥"+mPrice);
				// The overlay stays visible until the close button is tapped or a save succeeds.
				shareContent.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private LinearLayout posterLayout;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_share:
			//关闭分享弹框
			shareContent.setVisibility(View.GONE);
			break;
		case R.id.save_share_btn:
			//保存海报到相册
			postDesktopEvent();
			break;
		}
	}
	
	private void postDesktopEvent() {
		// Building the drawing cache yields a bitmap of the poster layout as it is currently
		// drawn, including the images and texts set by handleJsCommand.
		posterLayout.setDrawingCacheEnabled(true);
		posterLayout.buildDrawingCache();
		Bitmap mbackground1 = posterLayout.getDrawingCache();
		// The name is "IMG_" plus the time to the second. Two saves within the same second target
		// the same file, and the stream then overwrites it.
		String dateFormat="yyyyMMdd_HHmmss";
		SimpleDateFormat sdf=new SimpleDateFormat(dateFormat);
		String now=sdf.format(new Date(System.currentTimeMillis()));
		try {
			boolean isSave=saveBitmap(mbackground1, "IMG_"
					+ now);
			// The poster is hidden only after a successful save. An IOException is logged and
			// reported with a failure toast.
			if(isSave){
				ShowMessage.showToast(getActivity(), "保存海报成功");
				shareContent.setVisibility(View.GONE);
			}else{
				ShowMessage.showToast(getActivity(), "保存海报失败");
			}
		} catch (IOException e) {
			e.printStackTrace();
			ShowMessage.showToast(getActivity(), "保存海报失败");
		}
	}
	
	
	
	/**
	 * 保存Bitmap图片到相册
	 */
	public boolean saveBitmap(Bitmap bitmap, String bitName) throws IOException {

        // The relative path is resolved against the process's working directory; the result of
        // mkdirs is not checked.
        File dir = new File("./sdcard/DCIM/Camera/");
        //在指定路径下创建文件夹
        
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File("./sdcard/DCIM/Camera/" + bitName + ".png");
        boolean saved = false;

        // The boolean result is ignored; an IOException thrown here propagates to
        // postDesktopEvent, which shows the failure toast.
        file.createNewFile();

        FileOutputStream fOut = null;
        try {
            // If the stream cannot be opened, the method returns false before anything is written.
            fOut = new FileOutputStream(file);
            // Set from the result of compress.
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        try {
            // Flush and close errors are only logged, so the returned value depends solely on
            // compress.
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // True only when compress reported success; the quality value 100 has no effect for PNG,
        // which is lossless.
        return saved;
    }
}
