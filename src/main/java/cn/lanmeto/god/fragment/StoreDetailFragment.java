/*
 * Shows a shop's detail page, building its URL from the shop id in the activity intent, and opens
 * ImageShowActivity when the page's JavaScript asks for an image to be enlarged. The imagelarge
 * command collects every image URL into an ImageShowBean and passes a 1-based start index
 * alongside it.
 */
package cn.lanmeto.god.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.ImageShowActivity;
import cn.lanmeto.god.bean.ImageShowBean;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreDetailFragment extends BaseWebViewFragment {
    private int shopId;

    @Override
    protected String getUrl() {
        // shopId fills the format pattern from WebUrls; it is 0 when the intent has no extras and
        // -1 when the extras lack shopid.
        return String.format(WebUrls.storeUrl, shopId);
    }

    @Override
    protected void initViews(View view) {
        titleBar = (TitleBarView) view.findViewById(R.id.title_bar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle("店铺详情");
        titleBar.initBackIcon(getActivity(), true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            shopId = bundle.getInt("shopid", -1);
        }

    }

    @Override
    protected void handleJsCommand(Object data) {
        super.handleJsCommand(data);
        Log.e("handleH5Data: ", data.toString());
        try {
            JSONObject jsonData = (JSONObject) data;
            JSONObject paramObj = jsonData.getJSONObject("parameter");
            String type = jsonData.getString("type");
            if (type.equals("imagelarge")) {
                JSONArray array = paramObj.getJSONArray("imgArray");
                // The page's 0-based index becomes 1-based: an index of "0" is passed as 1,
                // selecting the first image.
                int index = Integer.parseInt(paramObj.getString("index")) + 1;//索引变更为从1开始

                ImageShowBean imageShowBean = new ImageShowBean();
                JSONObject object = null;
                // An empty image array opens nothing.
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        object = array.getJSONObject(i);
                        // Each element must hold an "img" string; a missing one jumps to the
                        // JSONException catch before any activity starts.
                        imageShowBean.addImage(object.getString("img"));
                    }
                    Intent intent = new Intent(context, ImageShowActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("ImageShow_idx", index);
                    bundle.putSerializable("ImageShow_List", imageShowBean);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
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
