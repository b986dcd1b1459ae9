/*
 * A title-less dialog that requires a picture code before an SMS code is requested. check stores
 * the mobile and callback, clears the input, shows the dialog and fetches a picture. The dialog is
 * its own ApiCallback: the picture reply stores the capture token and shows the image, and the
 * confirm button sends the typed code with that token. A successful send dismisses the dialog and
 * passes the business object to the callback. Any failure shows the server's message, and a failed
 * send also clears the input and fetches a new picture.
 */
package cn.lanmeto.god.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.bean.VerificationCodeBean;
import cn.lanmeto.god.bean.VerifyCodeImgBean;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.http.ApiUrls;

import com.melnodex.utils.ShowMessage;

/**
 * Before an SMS code is sent: shows the server's picture code, and sends the SMS code request for
 * the mobile with what the user typed. The callback hears the answer; a wrong picture code shows
 * the server's message and a new picture.
 */
public class MobileCheckDialog extends Dialog implements View.OnClickListener, ApiCallback {

    public interface MobileCheckCallback {
        void onCodeSent(VerificationCodeBean bean);
    }

    private ImageView captchaImage;
    private EditText captchaInput;
    private String mobile;
    /**
     * Token from the latest picture reply, sent with the typed code; each new picture replaces it,
     * and it is null until the first picture arrives.
     */
    private String captureToken;
    private MobileCheckCallback callback;

    public MobileCheckDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_mobile_check);
        captchaImage = (ImageView) findViewById(R.id.iv_captcha);
        captchaInput = (EditText) findViewById(R.id.et_captcha);
        captchaImage.setOnClickListener(this);
        findViewById(R.id.tv_captcha_confirm).setOnClickListener(this);
        findViewById(R.id.tv_captcha_cancel).setOnClickListener(this);
    }

    public void check(String mobile, MobileCheckCallback callback) {
        this.mobile = mobile;
        this.callback = callback;
        captchaInput.setText("");
        show();
        ApiClient.getVerifyCodeImg(getContext(), this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_captcha:
                // Tapping the picture asks the server for a new one.
                ApiClient.getVerifyCodeImg(getContext(), this);
                break;
            case R.id.tv_captcha_confirm:
                String code = captchaInput.getText().toString();
                // Empty input stops here, and no request is made.
                if (TextUtils.isEmpty(code)) {
                    ShowMessage.ShowToast(getContext(), "请输入图形验证码");
                    return;
                }
                long mallId = MyApplication.getSession().getMallId();
                // A mall id of -1 is sent as an empty string, and any other id as its decimal
                // text: 12 becomes "12".
                ApiClient.sendSmsCode(getContext(), mallId == -1 ? "" : "" + mallId, mobile, code, captureToken, this);
                break;
            case R.id.tv_captcha_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(ApiUrls.FormType action, Object result) {
        switch (action) {
            case API_GET_VERIFY_CODE_IMG_FORM:
                VerifyCodeImgBean img = (VerifyCodeImgBean) result;
                captureToken = img.getCaptureToken();
                // The picture arrives as Base64 text, which is decoded to bytes and then to a
                // Bitmap.
                byte[] data = Base64.decode(img.getImgStream(), Base64.DEFAULT);
                captchaImage.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
                break;
            case API_SP_GET_IDENTIFYING_CODE_MALL_FORM:
                dismiss();
                // The callback runs after dismiss, and only when the send succeeds.
                callback.onCodeSent(((PageObjResponse<Object, VerificationCodeBean>) result).getBusinessObj());
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(ApiUrls.FormType action, int code, String msg, Object tag) {
        ShowMessage.ShowToast(getContext(), msg);
        // Only a failed send refreshes the picture; a failed picture request just shows its
        // message and keeps the old image.
        if (action == ApiUrls.FormType.API_SP_GET_IDENTIFYING_CODE_MALL_FORM) {
            captchaInput.setText("");
            ApiClient.getVerifyCodeImg(getContext(), this);
        }
    }
}
