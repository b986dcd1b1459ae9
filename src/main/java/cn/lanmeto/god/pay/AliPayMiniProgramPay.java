package cn.lanmeto.god.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.utils.StringUtils3;

import com.melnodex.utils.ShowMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class AliPayMiniProgramPay {
    private String MINI_PROGRAM_APP_ID;
    private Context mContext;
    private String pagePath = "";
    private MiniProgramPayTool.OnPayResultListener mPayResultListener;

    public AliPayMiniProgramPay(Context context
            , String pagePath
            , MiniProgramPayTool.OnPayResultListener onPayResultListener){
        mContext = context;
        this.pagePath = pagePath;
        this.mPayResultListener = onPayResultListener;
    }

    /**
     * Each entry of data becomes key=value, joined by '&' in the map's iteration order. Only the
     * token value is URL-encoded first, then the whole query is encoded again so it travels as one
     * parameter. E.g. {token:"a b", id:"7"} gives token=a+b&id=7, then token%3Da%2Bb%26id%3D7.
     */
    public void launchMiniProgramPay(Map<String, String> data){
        //小程序id
        MINI_PROGRAM_APP_ID = MyApplication.getAppConfig().getAlipayAppId();
        // Without an app id no link can be built, so nothing is launched. mContext must be an
        // Activity for this cast to hold.
        if(StringUtils3.isEmpty(MINI_PROGRAM_APP_ID)){
            ShowMessage.showToast((Activity) mContext, "系统异常, 请重启应用!");
            return;
        }
        //使用alipays://platformapi/startapp?appId=...&page=...的格式拉起支付宝小程序
        String url = "alipays://platformapi/startapp?appId=" + MINI_PROGRAM_APP_ID + "&page=" + pagePath;

        String query = "";
        try {
            // A null map leaves query empty, so the URL still ends with "&query=".
            if(data != null){
                Iterator iter = data.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String value = (String) entry.getValue();
                    if("token".equals(entry.getKey())){
                        value = URLEncoder.encode(value, "UTF-8");
                    }
                    if(iter.hasNext()){
                        query = query + entry.getKey() + "=" + value + "&";
                    }else{
                        query = query + entry.getKey() + "=" + value;
                    }
                }
                query = java.net.URLEncoder.encode(query, "UTF-8");
            }

            url = url + "&query=" + query;

        } catch (UnsupportedEncodingException e) {
            // If encoding throws, the append above is skipped and the link opens without any
            // query.
            e.printStackTrace();
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A null result means no installed app handles the alipays scheme, which is reported as a
        // missing or outdated Alipay.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(intent);
            mPayResultListener.onPayResultResponse(MiniProgramPayTool.RESULT.CHECK, "订单确认中...", "miniPay");
        }else{
            ShowMessage.showToast((Activity)mContext, "请下载最新的支付宝客户端!");
        }
    }

}
