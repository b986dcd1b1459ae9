/*
 * Shows the payment-method choice in a PayChooseWebFragment and builds the intents that carry its
 * order data. Each factory puts ordertype 0, the mall id, the original price and the order number
 * into a Bundle. The park variant adds parkNumber and parkId, and the shop variant adds a
 * brand-shop code, a product id and a shop id. On every resume the fragment rebuilds its
 * JavaScript data and posts its desktop event, and activity results are passed to it.
 */
package cn.lanmeto.god.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.PayChooseWebFragment;

/**
 * 选择支付方式
 */
public class PayChooseWebActivity extends BaseActivity {

    private PayChooseWebFragment webFragment;

    public static void start(Context context,int ordertype,long mallid,String originprice,String orderno){
        // Starts the screen from the given context with the plain intent from createIntent.
        Intent intent = createIntent(context, mallid, originprice, orderno);
        context.startActivity(intent);
    }

    public static Intent createParkIntent(Context context,long mallid,String originprice,String orderno, String parkNumber, String parkId){
        // Shop code and product id are empty strings in this intent, not absent, before the two
        // park extras are added.
        Intent intent = buildBaseIntent(context, mallid, originprice, orderno, "", "");
        intent.putExtra("parkNumber",parkNumber);
        intent.putExtra("parkId",parkId);
        return intent;
    }

    public static Intent createIntent(Context context,long mallid,String originprice,String orderno){
        Intent intent = buildBaseIntent(context, mallid, originprice, orderno, "", "");
        return intent;
    }
	
	
	/**
	 * Shared by createIntent and createParkIntent. Every value goes into one Bundle, and ordertype
	 * is always 0.
	 */
	public static Intent buildBaseIntent(Context context,long mallid,String originprice,String orderno,String bShopCode,String proid){
        Intent intent = new Intent(context, PayChooseWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("ordertype", 0);
        bundle.putLong("mallid", mallid);
        bundle.putString("originprice", originprice);
        bundle.putString("orderno",orderno);
        bundle.putString("proid", proid);
        bundle.putString("bShopCode", bShopCode);
        intent.putExtras(bundle);
        return intent;
	}

    /**
     * 支持品牌商信息参数
     */
    public static Intent createShopIntent(Context context,long mallid,String originprice,String orderno,String bShopCode,String proid,String shopID){
        // Builds the same Bundle as buildBaseIntent, plus "shopId".
        Intent intent = new Intent(context, PayChooseWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("ordertype", 0);
        bundle.putLong("mallid", mallid);
        bundle.putString("originprice", originprice);
        bundle.putString("orderno",orderno);
        bundle.putString("proid", proid);
        bundle.putString("bShopCode", bShopCode);
        bundle.putString("shopId",shopID);
        intent.putExtras(bundle);
        return intent;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_web);
		webFragment = new PayChooseWebFragment();
		addFragment(R.id.fragment_container, webFragment);
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns to the front, the data is rebuilt before the event is
        // posted.
        webFragment.buildJsData();
        webFragment.postDesktopEvent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the fragment after the base activity has handled them.
        webFragment.onActivityResult(requestCode, resultCode, data);
    }
}
