/*
 * Shows a swipeable set of images, one page each, with a pinch-zoom image and an optional caption.
 * setImages stores the list, builds an image loader, and builds a display config that shows the
 * same placeholder drawable while loading and on failure. It then installs a fresh adapter. The
 * adapter reads the shared images list for both its page count and its content. Touch handling
 * swallows exceptions thrown by the base pager and reports such events as not handled.
 */
package cn.lanmeto.god.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.ImageBean;
import cn.lanmeto.god.utils.ImageLoader;

import com.melnodex.bitmap.BitmapDisplayConfig;
import com.melnodex.utils.StringUtils;
import com.melnodex.view.PinchImageView;

import java.util.List;

public class ImageViewPager extends ViewPager {

	/** 图片URL列表 */
	private List<ImageBean> images;
	private ImagePagerAdapter pagerAdapter;
	private ImageLoader imageLoader;
	private BitmapDisplayConfig displayConfig;
	private Context context;

	public ImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ImageViewPager(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 传递图片列表
	 * @param images
	 */
	public void setImages(List<ImageBean> images) {
		this.images = images;
		// The loader must exist before the adapter is installed, because instantiateItem uses it
		// as soon as pages are created.
		initLoader();
		pagerAdapter = new ImagePagerAdapter();
		this.setAdapter(pagerAdapter);
	}

	private void initLoader() {
		imageLoader = ImageLoader.getInstance(context);
		displayConfig = new BitmapDisplayConfig();
		displayConfig.setLoadFailedDrawable(context.getResources().getDrawable(
				R.drawable.default_pic));
		displayConfig.setLoadingDrawable(context.getResources().getDrawable(
				R.drawable.default_pic));
	}

	/**
	 * 拦截事件
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		try {
			// If the base handler throws, the exception is dropped and the event is reported as
			// not intercepted.
			return super.onInterceptTouchEvent(arg0);
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 消费事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		try {
			return super.onTouchEvent(arg0);
		} catch (Exception e) {
		}
		return false;
	}

	private class ImagePagerAdapter extends PagerAdapter {

		private LayoutInflater inflater;
		ImagePagerAdapter() {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem returned as its key.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(
					R.layout.item_pager_image, view, false);
			PinchImageView imageView = (PinchImageView) imageLayout
					.findViewById(R.id.image);
			TextView tvDesc = (TextView) imageLayout
					.findViewById(R.id.tv_desc);

			ImageBean imageBean = images.get(position);
			imageLoader.display(imageView, imageBean.getUrl(), displayConfig);

			String desc = images.get(position).getDesc();
			// The caption row is hidden when StringUtils considers the description empty, so pages
			// without text show only the image.
			if (!StringUtils.isEmpty(desc)) {
				tvDesc.setVisibility(View.VISIBLE);
				tvDesc.setText(desc);
			} else {
				tvDesc.setVisibility(View.GONE);
			}
			// The new page is inserted at child index 0 of the pager.
			view.addView(imageLayout, 0);
			// The page view itself serves as the key object, which is why isViewFromObject
			// compares by equality.
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}
	}

}
