/*
 * Holds an SMS code string with a loginUsed flag, which read null and false until set.
 */
package cn.lanmeto.god.bean;

public class VerificationCodeBean {
	private boolean loginUsed;
	private String sms;

	public boolean isLoginUsed() {
		return loginUsed;
	}

	public void setLoginUsed(boolean loginUsed) {
		this.loginUsed = loginUsed;
	}

	public String getSms() {
		return sms;
	}

	public void setSms(String sms) {
		this.sms = sms;
	}

}
