/*
 * Shows a single comment's detail page in a web view, with a visible title bar and back icon. The
 * comment id comes from the host activity's "id" intent extra and is formatted into
 * WebUrls.commentDetailUrl. Pull-to-refresh is off, the page is not cached, and no extra
 * parameters are sent.
 */
package cn.lanmeto.god.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;

import java.util.Locale;
import java.util.Map;

/**
 * 评论详情
 */
public class CommentDetailWebFragment extends BaseWebViewFragment {
	private String commentId;  //当前评论ID

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the id during creation, before getUrl needs it.
		onHostAttached();
	}

	@Override
	public void onHostAttached() {
		// When the intent is null, commentId stays unset.
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			commentId = intent.getStringExtra("id");
		}
	}

	public static CommentDetailWebFragment newInstance() {
		CommentDetailWebFragment f = new CommentDetailWebFragment();
		return f;
	}

	@Override
	protected String getUrl() {
		// Formats the id into the URL using the default locale.
		return String.format(Locale.getDefault(), WebUrls.commentDetailUrl, commentId);
	}

	@Override
	protected PullToRefreshBase.Mode getRefreshMode() {
		return PullToRefreshBase.Mode.DISABLED;
	}

	@Override
	protected void initViews(View convertView) {
		titleBar = (TitleBarView) convertView.findViewById(R.id.title_bar);
		titleBar.setVisibility(View.VISIBLE);
		titleBar.initBackIcon(getActivity(), true);
		titleBar.setTitle("评论详情");
	}

	@Override
	protected void handleJsCommand(Object obj) {
		super.handleJsCommand(obj);
	}

	@Override
	protected boolean useCachedPage() {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_common_webview;
	}

	@Override
	protected Map<String, Object> getExtraParams() {
		// Returning null means no extra parameters.
		return null;
	}

}
