/*
 * Wraps a CommonDialog whose message counts the given cards and whose confirm button opens the
 * card box web page.
 */
package cn.lanmeto.god.views;

import android.content.Context;

import cn.lanmeto.god.utils.WebNavigator;
import cn.lanmeto.god.utils.WebUrls;

import java.util.List;

/**
 * Tells the user that cards and vouchers reached their card box and offers to open it.
 */
public class CardVoucherDialog {

    private Context context;
    private List cardVouchers;

    public CardVoucherDialog(Context context) {
        this.context = context;
    }

    public void setData(List cardVouchers) {
        this.cardVouchers = cardVouchers;
    }

    /**
     * setData must come first, because the message reads cardVouchers.size().
     */
    public void show() {
        new CommonDialog(context, "卡券到账", "您有" + cardVouchers.size() + "张卡券已放入卡包", "去卡包", "取消",
                new CommonDialog.OnDialogButtonListener() {
                    @Override
                    public void onButtonClick() {
                        // The cancel button passes no listener here, so only the confirm button
                        // navigates.
                        WebNavigator.openWebPage(context, WebUrls.cardBoxUrl);
                    }
                }).show();
    }
}
