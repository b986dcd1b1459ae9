// Stand-in for the UnionPay (云闪付) payment SDK's UPPayAssistEx. Billing stand-in: the wallet is
// never installed, so nothing is ever paid.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {

    public static boolean checkWalletInstalled(Context context) {
        return false;
    }

    public static boolean checkWalletInstalled(Context context, String seType, String mode) {
        return false;
    }

    /**
     * Launches nothing and returns -1 (payment plugin not found): the order stays unpaid.
     */
    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return -1;
    }
}
