package cn.lanmeto.god.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports every scroll change to at most one registered callback.
 */
public class ObservableWebView extends WebView {
	
	private OnScrollChangedCallback callback;

	public ObservableWebView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	public ObservableWebView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
	}

	public void setOnScrollChangedCallback(OnScrollChangedCallback paramOnScrollChangedCallback) {
		this.callback = paramOnScrollChangedCallback;
	}

	@Override
	protected void onScrollChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
		super.onScrollChanged(paramInt1, paramInt2, paramInt3, paramInt4);
		// The callback gets the change, not the position: new minus old on each axis, so scrolling
		// from y=100 to y=140 reports (0, 40).
		if (this.callback != null)
			this.callback.onScrollChanged2(paramInt1 - paramInt3, paramInt2 - paramInt4);
	}

	public static abstract interface OnScrollChangedCallback {
		public abstract void onScrollChanged2(int paramInt1, int paramInt2);
	}
}
