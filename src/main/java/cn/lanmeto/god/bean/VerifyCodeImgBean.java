/*
 * Response carrying an image check: a token string paired with the picture encoded as a string,
 * both left null until the builder of the response sets them.
 */
package cn.lanmeto.god.bean;

import cn.lanmeto.god.bean.response.BaseResponse;

public class VerifyCodeImgBean extends BaseResponse {

	private String captureToken;

	private String imgStream;// 验证码图片转为字节流传回
	public String getCaptureToken() {
		return captureToken;
	}
	public void setCaptureToken(String captureToken) {
		this.captureToken = captureToken;
	}
	public String getImgStream() {
		return imgStream;
	}
	public void setImgStream(String imgStream) {
		this.imgStream = imgStream;
	}
}
