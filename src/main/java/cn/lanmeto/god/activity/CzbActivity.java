/*
 * Opens a web page in a SimpleWebViewFragment1, building its address from a fixed template and the
 * device id from the app config.
 */
package cn.lanmeto.god.activity;

import android.content.Context;
import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.fragment.SimpleWebViewFragment1;
import cn.lanmeto.god.utils.StringUtils2;

import java.util.Locale;

public class CzbActivity extends BaseActivity {
	
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		setContentView(R.layout.activity_h5_webview);
		Bundle args = new Bundle();
		String czbUrl ="http://open.czb365.com/redirection/todo?platformType=YOUR_PLATFORM_TYPE&platformCode=%s";
		String deviceCode = MyApplication.getAppConfig().getDeviceId();
		// without a code the placeholder stays unformatted in the url
		if(!StringUtils2.isEmpty(deviceCode)){
			// For example, a device id "abc" fills the single %s, giving a platformCode of "abc".
			czbUrl  = String.format(Locale.getDefault(), czbUrl, deviceCode);
		}
		// Arguments read by the fragment: the in-page link flag, the address under "linkUrl" and a
		// flag to show its title bar.
		args.putBoolean("is_link_in_page", true);
		args.putString("linkUrl",czbUrl);
		args.putBoolean("is_show_titlebar", true);
		addFragment(R.id.fragment_container,SimpleWebViewFragment1.newInstance(args));
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	
}
