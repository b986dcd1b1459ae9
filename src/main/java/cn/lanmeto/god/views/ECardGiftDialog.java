package cn.lanmeto.god.views;

import android.content.Context;

import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.bean.NativeView;

/**
 * Tells the user how many gift cards were newly given to them and offers their card list.
 */
public class ECardGiftDialog {

    private CommonDialog dialog;

    public ECardGiftDialog(final Context context) {
        int count = MyApplication.getSession().getDotInfo().getGiftsECardNumber();
        dialog = new CommonDialog(context, "领取礼品卡", "您有" + count + "张新的礼品卡，快去看看吧", "去看看", "取消",
                new CommonDialog.OnDialogButtonListener() {
                    @Override
                    public void onButtonClick() {
                        NativeView.startActivityByUv(context, "uv://my_ucard_list");
                    }
                });
    }

    public void show() {
        dialog.show();
    }
}
