/*
 * Shows a coupon detail web page built from the mall, coupon and promotion ids that onCreate reads
 * from the host activity's intent, and reacts to commands the page sends back. An "imagelarge"
 * command opens the image viewer activity on the listed images. A "createhaibao" command fills the
 * poster panel with images and texts from the page and makes it visible. The panel's close button
 * hides it; its save button renders the poster layout to a bitmap and writes it as a PNG, hiding
 * the panel on success. The poster command and the click handling rely on the views bound in
 * onCreateView.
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

/**
 * 优惠券详情，嵌入H5，优惠券信息由h5回调传递
 */
public class CouponDetailFragment extends BaseWebViewFragment implements View.OnClickListener {

	/**
	 * Read from the intent extra "mallId", which gives -1 when the key is missing; getUrl swaps
	 * that -1 for the session's mall id. If the activity has no extras at all, the field stays at
	 * the int default of 0 and is not swapped.
	 */
	private int mallId;
	/**
	 * Read from the extra "promotionId"; -1 when the key is missing.
	 */
	private long promotionId;
	/**
	 * Read from the extra spelled "couponid" in lower case; callers must use that exact key or the
	 * value is -1.
	 */
	private long couponId;
	/**
	 * Poster overlay: hidden until a "createhaibao" command arrives, and hidden again on close or
	 * after a successful save.
	 */
	private View shareContent;
	private ImageView closeShareBtn, sharePicImg , shareCodeImg;
	private TextView  goodsPriceTv ,goodsUserConditionTv, voucherNameTv;
	private TextView saveShareBtn;
	/**
	 * The layout whose drawing cache becomes the saved poster image.
	 */
	private LinearLayout posterLayout;

	@Override
	protected String getUrl() {
		// Only the -1 sentinel triggers the fallback, and the session value is narrowed to int by
		// the cast.
		if (-1 == mallId)
			mallId = (int) MyApplication.getSession().getMallId();
		// Arguments fill the placeholders of WebUrls.couponDetailUrl in the order mall, coupon,
		// promotion.
		return String.format(WebUrls.couponDetailUrl, mallId, couponId, promotionId);
	}
	@Override
	protected void initViews(View rootView) {
		titleBar = (TitleBarView) rootView.findViewById(R.id.title_bar);
		titleBar.setTitle("优惠券详情");
		titleBar.initBackIcon(getActivity(), true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ids come from the host activity's intent rather than from fragment arguments.
		Bundle bundle = getActivity().getIntent().getExtras();
		if(bundle!=null){
			mallId = bundle.getInt("mallId", -1);
			promotionId = bundle.getLong("promotionId", -1);
			couponId = bundle.getLong("couponid",-1);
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base class inflates the layout, and the views are bound straight afterwards so
		// handleJsCommand and onClick can use them.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		bindViews(view);
		return view;
	}

	private void bindViews(View view) {
		shareContent = view.findViewById(R.id.share_content);
		closeShareBtn = (ImageView) view.findViewById(R.id.close_share);
		sharePicImg = (ImageView) view.findViewById(R.id.share_pic_img);
		shareCodeImg = (ImageView) view.findViewById(R.id.share_code_img);
		goodsPriceTv = (TextView) view.findViewById(R.id.goods_price_tv);
		goodsUserConditionTv = (TextView) view.findViewById(R.id.goods_user_condition);
		voucherNameTv = (TextView) view.findViewById(R.id.voucher_name_tv);
		saveShareBtn = (TextView) view.findViewById(R.id.save_share_btn);
		posterLayout = (LinearLayout) view.findViewById(R.id.poster_layout);
		// Both buttons share this fragment as listener; onClick tells them apart by view id.
		closeShareBtn.setOnClickListener(this);
		saveShareBtn.setOnClickListener(this);
	}

	@Override
	protected void handleJsCommand(Object data) {
		super.handleJsCommand(data);
		// Every command is logged at error level before it is parsed.
		Log.e("handleH5Data: ", data.toString());

		try {
			// A missing "parameter" or "type" key makes org.json throw JSONException, which the
			// catch at the end logs and otherwise ignores.
			JSONObject jsonData = (JSONObject) data;
			JSONObject params = jsonData.getJSONObject("parameter");
			String type = jsonData.getString("type");
			if (type.equals("imagelarge")) {
				JSONArray imgArray = params.getJSONArray("imgArray");
				// The index arrives as a string and is passed to the viewer plus one, so "2"
				// becomes 3.
				int index = Integer.parseInt(params.getString("index")) + 1;
				ImageShowBean img = new ImageShowBean();
				// An empty array opens nothing.
				if (imgArray != null && imgArray.length() > 0) {
					for (int i = 0; i < imgArray.length(); i++) {
						JSONObject imagePath = imgArray.getJSONObject(i);
						// Each element must be an object carrying an "img" string.
						img.addImage(imagePath.getString("img"));
					}
					Intent intent = new Intent(context, ImageShowActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putInt("ImageShow_idx", index);
					mBundle.putSerializable("ImageShow_List", img);
					intent.putExtras(mBundle);
					context.startActivity(intent);
				}
			} else if (type.equals("createhaibao")) {
				// optString does not throw on missing keys, so an absent field blanks its text
				// view instead of aborting the whole poster.
				String titlePathImg = params.optString("titlePathImg");
				String qrcodeUrl = params.optString("qrcodeUrl");
				String price = params.optString("price");
				String discountName = params.optString("discountName");
				String parRuleVal = params.optString("parRuleVal");

				// One config serves both image loads, showing the same default picture while
				// loading and when loading fails.
				BitmapDisplayConfig config = new BitmapDisplayConfig();
				ImageLoader imageLoader = ImageLoader.getInstance(context);
				config.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.default_pic_big));
				config.setLoadingDrawable(context.getResources().getDrawable(R.drawable.default_pic_big));
				// Images are requested only for non-empty URLs; otherwise the view keeps whatever
				// it showed before.
				if (!StringUtils2.isEmpty(titlePathImg))
					imageLoader.display(sharePicImg, titlePathImg, config);
				if(!StringUtils2.isEmpty(qrcodeUrl))
					imageLoader.display(shareCodeImg, qrcodeUrl, config);
				goodsPriceTv.setText(price);
				voucherNameTv.setText(discountName);
				goodsUserConditionTv.setText(parRuleVal);
				// The panel is shown only after every field is set.
				shareContent.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.close_share:
				shareContent.setVisibility(View.GONE);
				break;
			case R.id.save_share_btn:
				postDesktopEvent();
				break;
		}
	}

	/**
	 * Renders the poster layout through its drawing cache and saves the result; the panel closes
	 * only when the save reports success.
	 */
	private void postDesktopEvent() {
		//启用绘图缓存
		posterLayout.setDrawingCacheEnabled(true);
		//调用下面这个方法执行绘制
		posterLayout.buildDrawingCache();
		//返回绘制的Bitmap
		Bitmap drawingCache = posterLayout.getDrawingCache();
		// The file name is IMG_ plus the current local time in yyyyMMdd_HHmmss, so two saves
		// within the same second share one name, and the second write replaces the first file's
		// contents.
		String name = "IMG_"+new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(System.currentTimeMillis()));
			try {
				// A false result covers a failed open or compress, while createNewFile can throw
				// IOException; either way the user sees the failure toast and the panel stays
				// open.
				boolean result = saveBitmapToFile(drawingCache, name);
				if (result){
					ShowMessage.showToast(getActivity(), "保存海报成功");
					shareContent.setVisibility(View.GONE);
				}
				else {
					ShowMessage.showToast(getActivity(), "保存海报失败");
				}
			} catch (IOException e) {
				e.printStackTrace();
				ShowMessage.showToast(getActivity(), "保存海报失败");
			}
	}

	/**
	 * Returns true once the output file has opened and compress has reported success.
	 */
	public boolean saveBitmapToFile(Bitmap bmp, String imgname)
			throws IOException {
		// Stays false unless the stream opens and compress reports success.
		boolean result = false;
		// Creates the directory chain when missing; a failure here shows up when the file below is
		// created or opened.
		File file = new File("./sdcard/DCIM/Camera/");
		if (!file.exists()) {
			file.mkdirs();
		}
		File mf = new File("./sdcard/DCIM/Camera/" + imgname + ".png");
		// Throws IOException to the caller if the file cannot be created; for an existing file it
		// returns false without error, and the stream below then overwrites it.
		mf.createNewFile();
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(mf);
			// PNG is lossless, so compress ignores the quality value of 100.
			result = bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			// Returns before the flush and close below because no stream was opened.
			return false;
		}
		// Flush and close errors are only logged and do not change the result, so a bitmap that
		// compressed successfully still reports true.
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

}
