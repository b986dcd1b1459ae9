/*
 * An address list web page used to pick an address and return it to the calling screen. onCreate
 * reads "type" and "id" from the activity intent, and getUrl formats them into
 * WebUrls.shopAddressUrl. The page is reloaded on every resume. When the page sends an
 * "addressInfo" command, its addressInfo string goes back to the caller as a RESULT_OK extra and
 * the activity closes.
 */
package cn.lanmeto.god.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lanmeto.god.R;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址
 */
public class AddressListFragment extends BaseWebViewFragment implements View.OnClickListener {
    private String type;
    private String addressId;

    @Override
    protected String getUrl() {
        // Note the order: addressId comes before type, matching the placeholders in
        // shopAddressUrl.
        return String.format(WebUrls.shopAddressUrl, addressId, type);
    }

    @Override
    protected void initViews(View view) {
        titleBar = (TitleBarView) view.findViewById(R.id.title_bar);
        titleBar.setTitle("收货地址");
        titleBar.initBackIcon(getActivity(), true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            // The defaults "2" and "" apply only when extras exist; with no extras both fields
            // stay null.
            type = bundle.getString("type", "2");
            addressId = bundle.getString("id", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list on each resume, so changes made on a screen opened from here appear
        // when the user comes back.
        refreshWebView();
    }

    @Override
    protected void handleJsCommand(Object data) {
        super.handleJsCommand(data);
        Log.e("handleH5Data: ", data.toString());
        try {
            JSONObject jsonObject = (JSONObject) data;
            // A command without "parameter" throws here and is dropped.
            JSONObject jsonParameter = jsonObject.getJSONObject("parameter");
            if ("addressInfo".equals(jsonObject.getString("type"))) {
                // optString yields "" when the key is absent, so the caller still receives a
                // result.
                String addressInfo = jsonParameter.optString("addressInfo");
                Intent intent = new Intent();
                intent.putExtra("addressInfo", addressInfo);
                // The caller reads the "addressInfo" extra from this result intent in its
                // onActivityResult.
                getActivity().setResult(getActivity().RESULT_OK, intent);
                getActivity().finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected int getLayoutId() {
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
