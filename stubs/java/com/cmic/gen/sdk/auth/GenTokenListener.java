// Stand-in for the China Mobile one-click sign-in SDK's token listener.
package com.cmic.gen.sdk.auth;

import org.json.JSONObject;

public interface GenTokenListener {
    void onGetTokenComplete(int requestCode, JSONObject jsonObject);
}
