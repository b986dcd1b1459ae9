/*
 * A web page for editing a delivery address. onCreate copies seven string extras from the activity
 * intent into fields, and getUrl formats them into WebUrls.editAddressUrl, URI-encoding the four
 * free-text values. When the page sends a "getLocation" command, handleJsCommand calls the page's
 * "getcoordinate" handler with an object built from the app config's channel value.
 */
package cn.lanmeto.god.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lanmeto.god.R;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址编辑
 */
public class AddressEditFragment extends BaseWebViewFragment implements View.OnClickListener {
    /**
     * Each field is "" when its extra is absent. All of them stay null when the intent carries no
     * extras at all.
     */
    private String type;
    private String addressId;
    private String receiver;
    private String phone;
    private String place;
    private String detail;
    private String isDefault;

    @Override
    protected String getUrl() {
        // The arguments must stay in the order of the placeholders in editAddressUrl. Receiver,
        // phone, place and detail are encoded so that spaces or symbols in them cannot break the
        // query string; the other three are inserted as given.
        return String.format(WebUrls.editAddressUrl, type, addressId, Uri.encode(receiver), Uri.encode(phone),
                Uri.encode(place), Uri.encode(detail), isDefault);
    }

    @Override
    protected void initViews(View view) {
        titleBar = (TitleBarView) view.findViewById(R.id.title_bar);
        titleBar.setTitle("地址编辑");
        titleBar.initBackIcon(getActivity(), true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the activity's intent, not fragment arguments, so the fragment depends on the
        // extras its host activity was started with.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type", "");
            addressId = bundle.getString("id", "");
            receiver = bundle.getString("receiver", "");
            phone = bundle.getString("phone", "");
            place = bundle.getString("place", "");
            detail = bundle.getString("detail", "");
            isDefault = bundle.getString("isDefault", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected void handleJsCommand(Object data) {
        super.handleJsCommand(data);
        Log.e("handleH5Data: ", data.toString());
        try {
            // Assumes data is a JSONObject. getJSONObject throws when "parameter" is missing, so
            // such a command is dropped even when its type is "getLocation".
            JSONObject jsonObject = (JSONObject) data;
            jsonObject.getJSONObject("parameter");
            if ("getLocation".equals(jsonObject.getString("type"))) {
                jsClient.callHandler("getcoordinate",
                        postDesktopEvent());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns {"address": channel, "type": 1} normally. When the channel is empty it returns the
     * fallback text as the address with type 0, so the page can tell the two cases apart.
     */
    private Object postDesktopEvent() {
        JSONObject obj = new JSONObject();
        int type = 1;
        try {
            String address = MyApplication.getAppConfig().getChannel();
            if (StringUtils.isEmpty(address)) {
                address = "无法获取您的位置";
                type = 0;
            }
            obj.put("address", address);
            obj.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    protected int getLayoutId() {
        // Reuses the coupon detail web layout, which must contain the title_bar view used in
        // initViews.
        return R.layout.fragment_coupon_detail_webview;
    }

    @Override
    protected boolean useCachedPage() {
        return false;
    }

    @Override
    public void onClick(View v) {

    }
}
