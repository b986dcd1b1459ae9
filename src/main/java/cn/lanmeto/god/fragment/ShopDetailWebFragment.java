/*
 * Shows a shop's detail page in a web view, with the shop id read from the host activity's intent
 * and appended to the page URL. After the base class handles each JavaScript command,
 * handleJsCommand routes on its "type" field to the private open methods, each of which starts an
 * activity with intent extras. Some commands take ids from the page's "parameter" object, while
 * others use the fragment's own shopId. Pull-to-refresh and page caching are both turned off.
 */
package cn.lanmeto.god.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.CommentListActivity;
import cn.lanmeto.god.activity.CommentPostActivity;
import cn.lanmeto.god.activity.QuestionGuideActivity;
import cn.lanmeto.god.activity.ShopGoodListActivity;
import cn.lanmeto.god.activity.SimpleWebViewActivity;
import cn.lanmeto.god.utils.StringUtils2;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetailWebFragment extends BaseWebViewFragment implements View.OnClickListener{

    /**
     * Read from the intent extra "shopid", defaulting to 0 when absent; it feeds the URL, the
     * extra params and two of the JS commands.
     */
    private long shopId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads shopId during creation, when getActivity() is already non-null, instead of waiting
        // for the host callback.
        onHostAttached();
    }

    @Override
    public void onHostAttached(){
        super.onHostAttached();
        shopId = getActivity().getIntent().getLongExtra("shopid",0);
    }

    public static ShopDetailWebFragment newInstance() {
        ShopDetailWebFragment fragment = new ShopDetailWebFragment();
        return fragment;
    }

    @Override
    protected String getUrl() {
        // The id is appended as decimal text, so shop id 42 yields shopDetailUrl followed by "42",
        // and a missing extra yields a trailing "0".
        return WebUrls.shopDetailUrl+shopId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.DISABLED;
    }

    @Override
    protected boolean useCachedPage() {
        return false;
    }

    @Override
    protected Map<String, Object> getExtraParams() {
        Map<String, Object> extraParams = new HashMap<String, Object>();
        // Stored as a boxed Long under the key "shopId", which differs in case from the intent key
        // "shopid".
        extraParams.put("shopId", shopId);
        return extraParams;
    }

    @Override
    protected void initViews(View view) {
        titleBar = (TitleBarView) view.findViewById(R.id.title_bar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.initBackIcon(getActivity(), true);
        ImageView shareButton = titleBar.setRightIcon(R.drawable.icon_share);
        // The share icon keeps its layout space but stays hidden, and its clicks go to onClick
        // below.
        shareButton.setVisibility(View.INVISIBLE);
        shareButton.setOnClickListener(this);
    }



    /**
     * Both ids are widened to long before being stored as extras, together with a fixed type of 3.
     */
    private void openQuestionGuide(int ditu, int shopId) {
        Intent intent = new Intent(getActivity(), QuestionGuideActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra("mallid", (long) ditu);
        intent.putExtra("shopid", (long) shopId);
        startActivity(intent);
    }

    private void openGoodList(long shopId) {
        TCAgent.onEvent(context, "\u5fae\u5e97\u8be6\u60c5\u9875", "\u5fae\u5e97\u8be6\u60c5\u9875_\u67e5\u770b\u5168\u90e8\u5546\u54c1");
        Intent i = new Intent(getActivity(), ShopGoodListActivity.class);
        i.putExtra("shopid", shopId);
        getActivity().startActivity(i);
    }

    private void openWebPage(String url, String title) {
		Intent intent = new Intent();
		intent.setClass(context, SimpleWebViewActivity.class);
		intent.putExtra("linkUrl", url);
		// The title extra is added only when non-empty, so the receiving screen sees no "title"
		// key at all otherwise.
		if (!StringUtils2.isEmpty(title)) {
			intent.putExtra("title", title);
		}
		getActivity().startActivity(intent);
	}

    private void openCommentList(int mallId,String shopId) {
		Intent intent = new Intent(context, CommentListActivity.class);
		// Long.valueOf throws NumberFormatException for non-numeric text; handleJsCommand catches
		// it and drops the command.
		intent.putExtra("shopid", Long.valueOf(shopId));
		intent.putExtra("mallid", Long.valueOf(mallId));
        startActivity(intent);
	}

	private void openCommentPost(int mallId, String shopId) {
		// An empty shopId becomes -1; any other text is parsed, and a parse failure propagates to
		// handleJsCommand.
		long sid = StringUtils2.isEmpty(shopId) ? -1 : Long.valueOf(shopId);
		startActivity(CommentPostActivity.createIntent(getActivity(),mallId,sid) );
	}

    @Override
    protected void handleJsCommand(Object obj) {
        // The base class sees every command first, and this override then adds the shop-specific
        // routing.
        super.handleJsCommand(obj);

        try {
            JSONObject json = (JSONObject) obj;
            // "parameter" is read before "type", so every command, including allproductslist, must
            // carry a parameter object or it throws JSONException and is ignored.
            JSONObject parmaeter = json.getJSONObject("parameter");
            String type = json.getString("type");

            if("cinema".equals(type)) {
                String url = parmaeter.getString("url");
                String title = parmaeter.getString("title");
                openWebPage(url,title);
            } else if("customerservice".equals(type)) {
                int ditu = parmaeter.getInt("mallId");
                // The mall id comes from the page, but the shop id is this fragment's field
                // narrowed to int.
                openQuestionGuide(ditu,(int) shopId);
            } else if ("addcomment".equals(type)) {
                int ditu = parmaeter.getInt("mallId");
                // This local shopId shadows the field, so comments target whatever shop id the
                // page sends.
                String shopId = parmaeter.getString("shopId");
                openCommentPost(ditu, shopId);
            } else if ("allcommentlist".equals(type)) {
                int ditu = parmaeter.getInt("mallId");
                String shopId = parmaeter.getString("shopId");
                openCommentList(ditu,shopId);
            } else if ("allproductslist".equals(type)) {
                // Uses the field, so the page cannot choose which shop's product list opens.
                openGoodList(shopId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_title_righticon_1:
                //点击分享
                jsClient.sendShareData();
                break;
        }
    }
}
