/*
 * Shows the newer payment-success web page, whose URL is built from a token, a mall id and an
 * order number. onCreate takes these from the host intent. It uses the common web view layout
 * without the cache, and page commands are only logged.
 */
package cn.lanmeto.god.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

	/**
	 * 支付成功（新版）
	 */
	public class PaySuccessWebNewFragment extends BaseWebViewFragment {
		private int mallId;
		private String token;
		private String orderNo;


		@Override
		protected int getLayoutId() {
			return R.layout.fragment_common_webview;
		}


		@Override
		protected boolean useCachedPage() {
			return false;
		}
		
		@Override
		protected String getUrl() {
			// -1 is the default when the intent lacks "mallId", and the session's mall id, cast to
			// int, is used instead. With no extras at all, mallId stays 0 and the session value is
			// not used.
			if (-1 == mallId) {
				mallId = (int) MyApplication.getSession().getMallId();
			}
			return String.format(WebUrls.paySuccessTokenUrl,token,mallId,orderNo);
		}
		
		@Override
		protected void initViews(View parent) {
			titleBar = (TitleBarView) parent.findViewById(R.id.title_bar);
			titleBar.setTitle("支付成功");
			titleBar.initBackIcon(getActivity(), true);	
		}		


		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		  Bundle extras = getActivity().getIntent().getExtras();
		  if(extras != null){
			  token = extras.getString("token", "");
			  mallId = extras.getInt("mallId", -1);
			  orderNo = extras.getString("orderno", "");
		   }
		}


		@Override
		protected void handleJsCommand(Object data) {
			super.handleJsCommand(data);
			// Logs each command's text at error level and does nothing else with it.
			Log.e("handleH5Data: ", data.toString() );
		}
		
	}
