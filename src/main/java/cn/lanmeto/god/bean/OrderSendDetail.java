/*
 * Pairs a left text and a right text with an Intent, each held as given and returned by plain
 * accessors.
 */
package cn.lanmeto.god.bean;

import android.content.Intent;
import java.io.Serializable;

public class OrderSendDetail implements Serializable {

	private String leftStr;
	private String rightStr;
	private Intent intent;

	public String getLeftStr() {
		return leftStr;
	}

	public void setLeftStr(String leftStr) {
		this.leftStr = leftStr;
	}

	public String getRightStr() {
		return rightStr;
	}

	public void setRightStr(String rightStr) {
		this.rightStr = rightStr;
	}

	public Intent getIntent() {
		return intent;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}
}
