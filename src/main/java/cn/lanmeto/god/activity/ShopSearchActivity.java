/*
 * Lets a caller pick a shop by search and get its id back. start launches this screen for a result
 * with request code 1001 and the mall id under "mallid". setResultAndFinish returns the chosen
 * shop id under "shopsearch_id". getSearchResult reads that id from the request code and data
 * passed to onActivityResult.
 */
package cn.lanmeto.god.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.ShopSearchFragment;

public class ShopSearchActivity extends BaseActivity {

    public static void start(Activity activity, long mallId) {
        Intent intent = new Intent(activity, ShopSearchActivity.class);
        intent.putExtra("mallid", mallId);

        activity.startActivityForResult(intent, 1001);
    }

    public static long getSearchResult(int requestCode, Intent intent) {
        // Returns -1 for any other request code, or when the extra is absent; the result code is
        // not checked at all.
        return requestCode != 1001 ? -1 : intent.getLongExtra("shopsearch_id", -1);
    }

    public static void setResultAndFinish(Activity activity, long shopId) {
        Intent data = new Intent();
        data.putExtra("shopsearch_id", shopId);

        activity.setResult(1001, data);
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment_list);

        addFragment(R.id.fragment_container, new ShopSearchFragment());
    }
}
