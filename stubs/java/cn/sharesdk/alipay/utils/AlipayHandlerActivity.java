// Stand-in for the ShareSDK Alipay share callback activity, which cannot be had. No Alipay share is
// ever made, so there is no answer to handle: it closes at once.
package cn.sharesdk.alipay.utils;

import android.app.Activity;
import android.os.Bundle;

public class AlipayHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
