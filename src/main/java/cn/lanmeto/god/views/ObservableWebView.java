/*
 * Extends WebView so that one registered callback learns how far the page moved on each scroll
 * change. The movement is reported as offsets from the previous position, not as absolute
 * coordinates.
 */
package cn.lanmeto.god.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ObservableWebView extends WebView {
	
	private OnScrollChangedCallback callback;

	public ObservableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Sends deltas, so moving the top from 100 to 160 reports dy = 60. Nothing is sent while
		// no callback is set.
		if (this.callback != null)
			this.callback.onScrollChanged(l - oldl, t - oldt);
	}

	public static abstract interface OnScrollChangedCallback {
		public abstract void onScrollChanged(int dx, int dy);
	}
}
