/*
 * Shows a looping image carousel: setData fills a ViewPager whose adapter reports 10000 pages for
 * more than one image and starts at page 5000. Each page maps back to an image index by its offset
 * from 5000 modulo the image count. A handler advances one page every 3000 ms, stops when the user
 * drags and is rescheduled when the pager goes idle, while a row of indicator dots follows the
 * selected image. Images load through ImageLoader, and taps report the mapped index to an optional
 * listener.
 */
package cn.lanmeto.god.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.lanmeto.god.R;
import cn.lanmeto.god.utils.ImageLoader;

import com.melnodex.bitmap.BitmapDisplayConfig;

/**
 * 广告轮播控件
 */
public class AdvertisingWheelView extends RelativeLayout {

	private Context context;
	
	private String[] data;
	private LinearLayout indicatorLayout;
	private ViewPager viewPager;
	
	private ImageLoader imageLoader;
	private BitmapDisplayConfig displayConfig;
	
	// handler 消息类型
	private final int scrollMessage = 0x00;
	private final int stopMessage = 0x01;
	
	// viewpager的控件数（实现可以循环滚动）
	private final int pageCount = 10000;
	/**
	 * Starting in the middle leaves about 5000 pages of room in each direction; the page-change
	 * listener keeps this updated so auto-scroll continues from the page the user left.
	 */
	private int currentPosition = 5000;
	
	private OnItemClickListener itemClickListener;
	
	public AdvertisingWheelView(Context context) {
		super(context);
		initView(context);
	}

	public AdvertisingWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AdvertisingWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context){
		this.context = context;
		View rootView = LayoutInflater.from(context).inflate(R.layout.view_adverting_wheel, this);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		indicatorLayout = (LinearLayout) rootView.findViewById(R.id.indicates);
		
		imageLoader = ImageLoader.getInstance(context);
		displayConfig = new BitmapDisplayConfig();
		// The same drawable serves as the placeholder while loading and on failure.
		displayConfig.setLoadingDrawable(this.context.getResources().getDrawable(R.drawable.img_1));
		displayConfig.setLoadFailedDrawable(this.context.getResources().getDrawable(R.drawable.img_1));
	}
	
	/**
	 * 设置传递的参数
	 * @param data
	 */
	public void setData(String[] data) {
		// Null or empty data hides the whole view and leaves any earlier pager state as it was.
		if (data == null || data.length == 0){
			setVisibility(View.GONE);
			return;
		}
		
		// 清空handler
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
		
		if (getVisibility() != View.VISIBLE){
			setVisibility(View.VISIBLE);
		}
		
		// 设置当前位置
		currentPosition = 5000;
		
		this.data = data;
		
		viewPager.setAdapter(new ImagePagerAdapter());

		// 添加小圆圈
		addIndicators();
		
		// 设置当前位置
		if (this.data.length != 1)
			viewPager.setCurrentItem(currentPosition);
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				int pos = 0;
				// Example with 3 images: page 5004 gives 4%3=1; page 4998 gives 3-(2%3)=1; page
				// 4997 has remainder 0 and so gives index 0.
				if (position - 5000 >= 0) {
					pos = (position - 5000) % AdvertisingWheelView.this.data.length;
				} else {
					if ((5000 - position) % AdvertisingWheelView.this.data.length == 0) {
						pos = 0;
					} else {
						pos = AdvertisingWheelView.this.data.length - (5000 - position) % AdvertisingWheelView.this.data.length;
					}
				}

				if (indicatorLayout.getChildCount() > 0) {
					for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
						if (i == pos) {
							indicatorLayout.getChildAt(i).setSelected(true);
						} else {
							indicatorLayout.getChildAt(i).setSelected(false);
						}
					}
				}
			}
			
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// arg0 is the index of the page at the left edge during a scroll, so after a swipe
				// it becomes the selected page.
				currentPosition = arg0;
			}
			
			public void onPageScrollStateChanged(int arg0) {
				switch (arg0) {
				// viewpager在浏览过程中如果有用户暂挂动作则将其切换内容取消
				case ViewPager.SCROLL_STATE_DRAGGING:
					// When handled, stopMessage removes every pending message, including the
					// queued auto-scroll.
					handler.sendEmptyMessage(stopMessage);
					break;
				// viewpager一次浏览完毕，则start计时开始下一次计时
				case ViewPager.SCROLL_STATE_IDLE:
					// Each settle schedules the next advance, which settles again and schedules
					// another, forming the auto-scroll loop.
					handler.sendEmptyMessageDelayed(scrollMessage, 3000);
					break;
				default:
					break;
				}
			}
		});
		
		if (this.data.length != 1)
			handler.sendEmptyMessageDelayed(scrollMessage, 3000);
	}
	
	/**
	 * Created with the default constructor, so it runs on the looper of the thread that built this
	 * view.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case scrollMessage:
				viewPager.setCurrentItem(++currentPosition);
				break;
			case stopMessage:
				handler.removeCallbacksAndMessages(null);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * viewpager适配器
	 */
	class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The 10000 count is what makes the carousel look endless; with one image the count is
			// 1, so the pager cannot be swiped.
			if (data == null)
				return 0;
			else if (data.length == 1)
				return 1;
			else
				return pageCount;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the ImageView itself as the page key, so identity comparison
			// matches it.
			return (arg0 == arg1);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final ImageView imageView = new ImageView(context);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(params);

			// Same offset-from-5000 mapping as in the page-change listener.
			int pos = 0;
			if (position - 5000 >= 0) {
				pos = (position - 5000) % data.length;
			} else {
				if ((5000 - position) % data.length == 0) {
					pos = 0;
				} else {
					pos = data.length - (5000 - position) % data.length;
				}
			}
			
			imageLoader.display(imageView, data[pos], displayConfig);

			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The index is recomputed from the captured position when the image is tapped.
					int pos = 0;
					if (position - 5000 >= 0) {
						pos = (position - 5000) % data.length;
					} else {
						if ((5000 - position) % data.length == 0) {
							pos = 0;
						} else {
							pos = data.length - (5000 - position) % data.length;
						}
					}
					if (itemClickListener != null)
						itemClickListener.onItemClick(imageView, pos);
				}
			});
			
			container.addView(imageView);

			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * 添加底部小圆圈
	 */
	private void addIndicators() {
		indicatorLayout.removeAllViews();
		for (int i = 0; i < data.length; i++) {
			ImageView imageView = new ImageView(context);
			// Each dot is 60 by 20 pixels with 20 pixels of horizontal padding; the first starts
			// selected to match page 5000, which maps to index 0.
			ViewGroup.LayoutParams pullViewparams = new ViewGroup.LayoutParams(60, 20);
			imageView.setLayoutParams(pullViewparams);
			imageView.setImageResource(R.drawable.selector_indicates);
			imageView.setPadding(20, 0, 20, 0);
			if (i == 0) {
				imageView.setSelected(true);
			}
			indicatorLayout.addView(imageView);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing queued messages here stops the handler from paging a detached view.
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.itemClickListener = onItemClickListener;
	}

	public static interface OnItemClickListener {
		void onItemClick(View view, int item);
	}
}
