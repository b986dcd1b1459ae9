/*
 * Shows the comment list as a web page and sends every way of writing a comment to the native
 * CommentPostActivity. The ids read from the intent in onCreate choose the page URL in getUrl. The
 * title bar button and a submitComment command from the page both open the post screen with the
 * same mall and shop ids.
 */
package cn.lanmeto.god.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.CommentPostActivity;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentListWebFragment extends BaseWebViewFragment {
    private long mallId;
    private long shopId;
    private long tagId;

    @Override
    protected String getUrl() {
        // A shop id of -1 (no extra) selects the mall-wide list. Any other value formats the shop
        // URL with both ids.
        if (shopId == -1) {
            return String.format(WebUrls.commentListUrl, mallId);
        } else {
            return String.format(WebUrls.shopCommentListUrl, mallId, shopId);
        }
    }

    // 打开原生评论提交页面
    public void postDesktopEvent() {
        context.startActivity(CommentPostActivity.createIntent(context, mallId, shopId));
    }

    @Override
    protected void initViews(View rootView) {
        // The right-hand title button opens the native post screen through postDesktopEvent.
        titleBar = (TitleBarView) rootView.findViewById(R.id.title_bar);
        titleBar.setTitle("全部评论");
        titleBar.initBackIcon(getActivity(), true);
        // 右上角提交评论按钮
        titleBar.addRightText(R.string.comment_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postDesktopEvent();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = getActivity().getIntent();
        mallId = data.getLongExtra("mallid", -1);
        shopId = data.getLongExtra("shopid", -1);
        tagId = data.getLongExtra("tagId", -1);
    }


    @Override
    protected void handleJsCommand(Object data) {
        super.handleJsCommand(data);
        Log.e("handleH5Data: ", data.toString());
        try {
            // The command is read as a JSONObject with a "type" field. If the field is missing, a
            // JSONException is thrown, printed, and the command ignored. Types other than
            // submitComment do nothing here.
            JSONObject reqData = (JSONObject) data;
            String type = reqData.getString("type");
            if (type.equals("submitComment")) {
                // 跳转到原生评论页面
                context.startActivity(CommentPostActivity.createIntent(context, mallId, shopId));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected boolean useCachedPage() {
        return false;
    }
}
