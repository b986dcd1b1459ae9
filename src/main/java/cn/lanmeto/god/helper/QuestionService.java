package cn.lanmeto.god.helper;

import android.content.Context;

import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.bean.QuestionBean;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.http.ApiUrls;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.melnodex.chat.ChatClient;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 提交问题:先分配客服,再和客服建立会话,最后把问题和会话id保存到服务器
 */
public class QuestionService implements ApiCallback, ChatClient.ConversationOpenListener {
    private Context context;
    private QuestionBean question;
    private ApiCallback callback;

    public QuestionService(Context context) {
        this.context = context;
    }

    public void saveQuestion(QuestionBean question, ApiCallback callback) {
        this.question = question;
        this.callback = callback;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cstype", question.getCstype());
        params.put("mallId", question.getMallId());
        params.put("shopId", question.getShopId());
        ApiClient.getCustomServicer(context, this, params);
    }

    @Override
    public void onSuccess(ApiUrls.FormType apiType, Object data) {
        switch (apiType) {
            case API_GET_CUSTOM_SERVICER_FORM:
                QuestionBean cs = ((PageObjResponse<Object, QuestionBean>) data).getBusinessObj();
                question.setCsId(cs.getCsId());
                question.setCsSerial(cs.getCsSerial());
                question.setCsName(cs.getCsName());
                MyApplication.getChatClient().createConv(cs.getCsName(), Arrays.asList(cs.getCsSerial()), this);
                break;
            default:
                callback.onSuccess(apiType, data);
                break;
        }
    }

    @Override
    public void onFailure(ApiUrls.FormType apiType, int code, String message, Object data) {
        callback.onFailure(apiType, code, message, data);
    }

    @Override
    public void onConversationOpened(AVIMConversation conversation, String error) {
        if (conversation == null) {
            callback.onFailure(ApiUrls.FormType.API_GET_CUSTOM_SERVICER_FORM, 3003, "第三方服务异常,暂时无法联系客服,请稍后再试！", null);
            return;
        }
        question.setDialogId(conversation.getConversationId());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("dialogId", question.getDialogId());
        params.put("question", question.getQuestion());
        params.put("info", question.getInfo());
        params.put("type", question.getType());
        params.put("cstype", question.getCstype());
        params.put("mallId", question.getMallId());
        params.put("shopId", question.getShopId());
        params.put("csId", question.getCsId());
        params.put("csSerial", question.getCsSerial());
        params.put("csName", question.getCsName());
        ApiClient.saveQuestion(context, this, params);
    }
}
