/*
 * Shows the vouchers for an order in one of two ways, picked by mode before the view is built. In
 * mode 0 the list and the current selection come from the host activity's intent as JSON and a
 * long. Tapping an entry then returns its id to the caller with result code 102 and closes the
 * activity. In any other mode the list starts empty and is fetched from the API with the intent's
 * mallId and orderNo. Tapping an entry then only shows a toast saying why that voucher cannot be
 * used.
 */
package cn.lanmeto.god.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.adapter.VoucherAdapter;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.MallVoucher;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.views.ExpenseCardListener;

import com.alibaba.fastjson.JSONArray;
import com.melnodex.utils.ShowMessage;
import com.melnodex.utils.StringUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectTicketFragment extends  BaseFragment implements AdapterView.OnItemClickListener, ApiCallback, ExpenseCardListener.ExpenseCardCallback {

    private ListView listView;
    private VoucherAdapter adapter;
    private List<MallVoucher> vouchers;

    private TextView descView;
    private int mode = 0;
    private long selectedId;

    /**
     * Must be called before onCreateView, because initViews reads mode once to choose both the
     * data source and the adapter mode.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container,savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_select_expensecard, container, false);
        initViews(root);
        return root;
    }

    private void initViews(View view) {
        descView = (TextView) view.findViewById(R.id.tv_desc);
        if (mode == 0) {
            descView.setVisibility(View.GONE);
            // The intent extra is parsed as a JSON array of MallVoucher; the selected id falls
            // back to 0 when the caller sent none.
            vouchers = JSONArray.parseArray(getActivity().getIntent().getStringExtra("vouchers_list"), MallVoucher.class);
            selectedId = getActivity().getIntent().getLongExtra("selectedid", 0);
        } else {
            vouchers = new ArrayList<>();
            // -1 means nothing is selected while the list is being fetched; onSuccess also passes
            // -1 when it swaps in the loaded list.
            selectedId = -1;
            descView.setVisibility(View.VISIBLE);
            loadVouchers();
        }

        listView = (ListView) view.findViewById(R.id.id_expensecard_List);
        adapter = new VoucherAdapter(getActivity());
        adapter.setListener(this);
        // The adapter gets the opposite flag: fragment mode 0 gives adapter mode 1, and any other
        // fragment mode gives adapter mode 0.
        adapter.setMode(mode ==  0 ? 1 : 0);
        adapter.setData(vouchers, selectedId);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void loadVouchers(){
        showLoadingDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("mallId", getActivity().getIntent().getStringExtra("mallId"));
        params.put("orderNo", getActivity().getIntent().getStringExtra("orderNo"));
        // This fragment is the callback, so the answer arrives in onSuccess, and loading-state
        // changes arrive in onLoadingStateChanged, which hides or resets the dialog shown above.
        ApiClient.post(context, this, params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MallVoucher value = (MallVoucher)adapter.getItem(position);
        if (mode == 0) {
            Intent data = new Intent();
            data.putExtra("selectedid", value.getId());
            getActivity().setResult(102, data);
            TCAgent.onEvent(context, "电子券列表页", "电子券列表页_选择电子券");
            getActivity().finish();
        } else {
            String tip = value.getTip();
            // When the voucher carries no tip, a fixed message saying it does not apply to the
            // current shop is shown instead.
            if (StringUtils.isEmpty(tip)) tip = "当前店铺不适用";
            ShowMessage.ShowToast(context, tip);
        }
    }

    @Override
    public void onFailure(ApiUrls.FormType apiAction, int state, String message, Object result) {

    }

    @Override
    public void onSuccess(ApiUrls.FormType apiAction, Object result) {
        // A response that arrives after the fragment has left its activity is dropped before it
        // can touch the dialog or the adapter.
        if (!isAdded()) return;
        resetLoadingDialog();

        PageObjResponse res = (PageObjResponse)result;
        List<MallVoucher> list = (List<MallVoucher>)res.getBusinessObj();
        // The loading dialog has already been reset here, so an empty or missing list just leaves
        // the adapter on its empty initial data.
        if (list == null || list.size() == 0) {
            return;
        }
        adapter.setData(list, -1);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onLoadingStateChanged(int state) {
        // State 0 hides the loading dialog, and every other state resets it.
        if (state == 0) {
            hideLoadingDialog();
        } else {
            resetLoadingDialog();
        }
    }
}
