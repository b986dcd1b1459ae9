/*
 * Mall home page in a web view for the mall given by the "mallid" int extra. mallId is read in
 * onCreate and feeds the page's extra parameters, the search button, and a request for up to 100
 * mall dynamics sent once the view exists. JS commands from the page open comment posting or the
 * comment list, add a launcher shortcut, or open the big-image viewer. The viewer only opens after
 * the dynamics request has succeeded. TCAgent events record search, comment actions and leaving
 * the page.
 */
package cn.lanmeto.god.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.CommentListActivity;
import cn.lanmeto.god.activity.CommentPostActivity;
import cn.lanmeto.god.activity.ImageShowActivity;
import cn.lanmeto.god.activity.SearchShopWebViewActivity;
import cn.lanmeto.god.activity.SplashActivity;
import cn.lanmeto.god.bean.ImageShowBean;
import cn.lanmeto.god.bean.MallDynamicInfo;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.utils.ShortcutUtils;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.utils.StringUtils;
import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UMallDetailWebFragment extends BaseWebViewFragment implements
		View.OnClickListener, ApiCallback {
	/**
	 * Read from the intent, 0 when absent. A createShortcut command overwrites it, and later
	 * search clicks then use the new value.
	 */
	private int mallId;
	private View rootView;
	/**
	 * Null until the dynamics request returns code 200 with a page; any failure sets it back to
	 * null.
	 */
	private List<MallDynamicInfo> dynamicList;
	/**
	 * Built on the first showBigImg and then reused, so later calls keep the first list and
	 * background image.
	 */
	private ImageShowBean imageShow;

	public static UMallDetailWebFragment newInstance(){
		return new UMallDetailWebFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls onHostAttached here so mallId is set before onViewCreated sends the dynamics
		// request.
		onHostAttached();
	}

	@Override
	public void onHostAttached() {
		super.onHostAttached();
		mallId = getActivity().getIntent().getIntExtra("mallid", 0);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Load the mall dynamic list used by the big image viewer
		buildJsData();

	}

	/**
	 * Requests page 1 with up to 100 dynamics. Until onSuccess stores them, dynamicList is null
	 * and showBigImg is ignored.
	 */
	private void buildJsData() {
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("mallId",mallId);
		map.put("pageNo",1);
		map.put("pageSize",100);
		// The reply comes to onSuccess or onFailure as API_GET_MALL_DYNAMIC_FORM.
		ApiClient.getMallDynamic(context,this,map);
	}

	@Override
	protected String getUrl() {
		return WebUrls.mallNewIndexUrl;
	}

	@Override
	protected PullToRefreshBase.Mode getRefreshMode() {
		return PullToRefreshBase.Mode.DISABLED;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_common_webview;
	}

	@Override
	protected boolean useCachedPage() {
		return false;
	}

	@Override
	protected Map<String, Object> getExtraParams() {
		// Sends the mall id to the base web view fragment with the page parameters.
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("mallId",mallId);
		return params;
	}

	@Override
	protected void initViews(View v) {

		titleBar = (TitleBarView) v.findViewById(R.id.title_bar);
		titleBar.setVisibility(View.VISIBLE);
		titleBar.initBackIcon(getActivity(), true);

		ImageView rightIconView = titleBar.setRightIcon(R.drawable.search);
		rightIconView.setVisibility(View.VISIBLE);
		rightIconView.setOnClickListener(this);

		rootView = v.findViewById(R.id.rootView);
	}

	private void startCommentPost(int id) {
		Intent intent = CommentPostActivity.createIntent(getActivity(), id, -1L);
		startActivity(intent);
	}

	private void openCommentList(int id, int tagId) {
		Intent intent = new Intent(context, CommentListActivity.class);
		// Ids become Long extras. tagId is left out when it is -1, the value handleJsCommand
		// passes when the page sends no tagId.
		intent.putExtra("mallid", Long.valueOf(id));
		if (tagId != -1) {
			intent.putExtra("tagId", Long.valueOf(tagId));
		}
		startActivity(intent);
	}


	@Override
	protected void handleJsCommand(Object data) {
		super.handleJsCommand(data);
		JSONObject rs = (JSONObject) data;
		try {
			JSONObject parameter = rs.getJSONObject("parameter");
			String type = rs.getString("type");
			if ("addcomment".equals(type)) {
				TCAgent.onEvent(context, "mall首页", "mall首页_发布评论");
				startCommentPost(parameter.getInt("mallId"));
			} else if ("allcommentlist".equals(type)) {
				TCAgent.onEvent(context, "mall首页", "mall首页_商场全部评论");
				openCommentList(parameter.getInt("mallId"), (parameter.has("tagId")) ? parameter.getInt("tagId") : -1);
			} else if ("createShortcut".equals(type)){
				// Replaces the field, so the search button also follows this mall from now on.
				mallId = parameter.getInt("mallId");
				String mallName = parameter.getString("mallName");
				createShortcut(mallId,mallName);
			} else if("showBigImg".equals(type)){
				String position = parameter.getString("position");
				String backgroundPath = parameter.getString("backgroundPath");
				if (dynamicList != null && dynamicList.size() > 0) {
					// The position string is parsed and raised by one, e.g. "2" reaches the viewer
					// as 3.
					showImages(dynamicList, Integer.valueOf(position) + 1, backgroundPath);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void createShortcut(int mallId, String mallName) {
		FragmentActivity activity = getActivity();
		Intent intent = new Intent(activity, SplashActivity.class);
		// Uses the same "mallid" key and int type that this fragment reads from its own intent.
		intent.putExtra("mallid", mallId);
		ShortcutUtils.addShortcut(activity, mallName, R.drawable.icon_launcher, intent);
	}

	private void showImages(List<MallDynamicInfo> dynamicList, int position, String backgroundPath) {
		if (imageShow == null) {
			imageShow = new ImageShowBean();
			// Each dynamic adds its picture and description in list order; a non-empty background
			// path is added last, with no description.
			for (MallDynamicInfo bean : dynamicList) {
				imageShow.addImage(bean.getPicUrl(),bean.getDescribe());
			}
			if (! StringUtils.isEmpty(backgroundPath))
				imageShow.addImage(backgroundPath);
		}
		Intent it = new Intent(context, ImageShowActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("ImageShow_List", imageShow);
		// The index is stored as a Serializable Integer under "ImageShow_idx".
		bundle.putSerializable("ImageShow_idx", position);
		it.putExtras(bundle);
		context.startActivity(it);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_title_righticon_1) {
			TCAgent.onEvent(context, "mall首页", "mall首页_搜索");
			Intent intent = new Intent(context, SearchShopWebViewActivity.class);
			Bundle bundle = new Bundle();
			// Passes the current mallId, which a createShortcut command may have changed.
			bundle.putInt("mallId",mallId);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Logs leaving the mall page.
		TCAgent.onEvent(context, "mall首页", "mall首页_返回");
	}

	@Override
	public void onSuccess(ApiUrls.FormType action, Object result) {
		switch (action) {
			case API_GET_MALL_DYNAMIC_FORM:
				// Only code 200 with a non-null page replaces the list; other replies keep the
				// previous value.
				if (result != null && result instanceof PageObjResponse) {
					PageObjResponse response = (PageObjResponse)result;
					if (response.getCode() == 200 && response.getPage() != null) {
						dynamicList = response.getPage().getResult();
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onFailure(ApiUrls.FormType action, int errorCode, String message, Object returnParams) {
		switch (action) {
			case API_GET_MALL_DYNAMIC_FORM:
				// Clearing the list makes later showBigImg commands do nothing.
				dynamicList = null;
				break;
			default:
				break;
		}
	}
}
