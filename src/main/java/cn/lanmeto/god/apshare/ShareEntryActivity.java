/*
 * Empty subclass of the ShareSDK Alipay handler activity; it inherits all behavior unchanged.
 */
package cn.lanmeto.god.apshare;

import cn.sharesdk.alipay.utils.AlipayHandlerActivity;

public class ShareEntryActivity extends AlipayHandlerActivity {
}
