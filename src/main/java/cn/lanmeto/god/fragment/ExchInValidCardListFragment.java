/*
 * Lists the user's invalid exchange vouchers through the parent's paging and adds a clear-all
 * header to the list. The header is shown while a page contains vouchers and removed when a page
 * comes back empty. Tapping it asks for confirmation. On confirm, the clear helper sends the
 * exchange-voucher clear request, and the list is reloaded only when the reply value is non-zero.
 */
package cn.lanmeto.god.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.MallVoucher;
import cn.lanmeto.god.helper.VoucherClearHelper;
import cn.lanmeto.god.views.ConfirmDialog;

import com.melnodex.utils.ShowMessage;

import java.util.List;

/**
 * Description：兑换券，已失效票券
 */
public class ExchInValidCardListFragment extends ExchangeVoucherListFragment implements View.OnClickListener {

    /**
     * Non-null exactly while the header is attached to the list view.
     */
    private View clearHeaderView;
    private VoucherClearHelper clearHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so it exists before the header can be tapped.
        clearHelper = new VoucherClearHelper(getActivity());
    }

    @Override
    protected void appendVouchers(List<MallVoucher> list) {
        // Runs for every page, so an empty later page removes the header even when earlier pages
        // had vouchers.
        toggleClearHeader(list != null && list.size() > 0);
        super.appendVouchers(list);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The item comes from the list's own adapter; openVoucherDetail receives it as is.
        MallVoucher voucher = (MallVoucher) adapterView.getAdapter().getItem(position);
        openVoucherDetail(voucher);
    }

    /**
     * 显示或移除一键清除按钮
     */
    private void toggleClearHeader(boolean show) {
        if (show) {
            // This guard keeps later non-empty pages from stacking a second header.
            if (clearHeaderView != null) return;
            clearHeaderView = View.inflate(getActivity(), R.layout.include_card_list_clear, null);
            listView.getRefreshableView().addHeaderView(clearHeaderView);
            clearHeaderView.setOnClickListener(this);
        } else {
            if (clearHeaderView != null) listView.getRefreshableView().removeHeaderView(clearHeaderView);
            // Cleared so the next non-empty page inflates and attaches a fresh header.
            clearHeaderView = null;
        }
    }


    @Override
    public void onClick(View view) {
        // Only the clear header registers this listener, so any click here means a request to
        // clear.
        showClearDialog();
    }

    public void showClearDialog() {
        new ConfirmDialog(getActivity(), "提示", "正在清空不可用券，清空后不可恢复，是否确认？", "确认", "取消", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Only confirming sends the request; the cancel listener is null, so cancelling
                // just closes the dialog.
                clearHelper.clearExchangeVouchers(createClearCallback());
            }
        }, null).show();
    }

    private ApiCallback createClearCallback() {
        return new ApiCallback() {
            @Override
            public void onSuccess(ApiUrls.FormType action, Object response) {
                switch (action) {
                    case GET_ALL_VOUCHER_CLEAR_FORM:
                        // The response is unboxed as an int. A zero value shows no toast and skips
                        // the refresh, so the list keeps its current contents; any other value
                        // toasts success and reloads from page one.
                        if ((int)response != 0) {
                            ShowMessage.showToast(getActivity(), "清除成功");
                            refreshData();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(ApiUrls.FormType action, int errorCode, String desc,Object response) {
                switch (action) {
                    case GET_ALL_VOUCHER_CLEAR_FORM:
                        // Shows the server's description of the failure as it was received.
                        ShowMessage.showToast(getActivity(), desc);
                        break;
                    default:
                        break;
                }
            }
        };
    }
}
