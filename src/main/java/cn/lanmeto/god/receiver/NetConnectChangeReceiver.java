/*
 * Turns connectivity broadcasts into a single int for the registered listener: the active
 * network's type constant for Wi-Fi, Ethernet or mobile, or -1 when no network is active or
 * available.
 */
package cn.lanmeto.god.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetConnectChangeReceiver extends BroadcastReceiver {

	private NetworkInfo networkInfo;
	private ConnectivityManager connectivityManager;
	private NetworkChangeListener listener;

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(
				ConnectivityManager.CONNECTIVITY_ACTION)) {

			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			networkInfo = connectivityManager.getActiveNetworkInfo();

			// getActiveNetworkInfo returns null when there is no default network, and that case
			// falls to the -1 branch.
			if (networkInfo != null && networkInfo.isAvailable()) {
				if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					listener.onNetworkChanged(ConnectivityManager.TYPE_WIFI);
				} else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
					listener.onNetworkChanged(ConnectivityManager.TYPE_ETHERNET);
				} else if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE){
					// Any other available type, such as Bluetooth or VPN, produces no callback at
					// all.
					listener.onNetworkChanged(ConnectivityManager.TYPE_MOBILE);
				}

			} else {
				// 如果一个网络都不是
				listener.onNetworkChanged(-1);
			}
		}

	}
	
	/**
	 * The listener is called without a null check, so it must be set before the first broadcast
	 * arrives.
	 */
	public void setListener(NetworkChangeListener listener){
		this.listener = listener;
	}
	
	
	public interface NetworkChangeListener{
		public void onNetworkChanged(int flag);
	}

}
