/*
 * Banner layout that inflates its content from XML and switches an inner root view between visible
 * and gone.
 */
package cn.lanmeto.god.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.lanmeto.god.R;

public class NetErrorTopView extends RelativeLayout {

	private Context context;
	private View rootView;

	public NetErrorTopView(Context context) {
		super(context);
		this.context = context;
	}

	public NetErrorTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		View.inflate(this.context, R.layout.widget_net_error_top_view, this);
		// rootView is looked up only in this constructor, so setVisible works only on instances
		// built from XML.
		findViews();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void findViews() {

		rootView = findViewById(R.id.rl_root_view);
	}

	/**
	 * 设置view是否为可见状态
	 * @param visible
	 */
	public void setVisible(boolean visible) {
		// GONE rather than INVISIBLE, so the hidden banner takes no space.
		rootView.setVisibility(visible? View.VISIBLE : View.GONE);
	}

}
