package cn.lanmeto.god.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.melnodex.utils.ShowMessage;

import java.util.HashMap;
import java.util.List;

import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.AppraiseAddBean;
import cn.lanmeto.god.bean.CommentInitBean;
import cn.lanmeto.god.bean.ScoreItemBean;

/**
 * Checks a filled comment form and sends it: scores, selected tags, text, uploaded images and
 * anonymity, for the mall or shop (and the order, if one is given).
 */
public class CommentSubmitRequest {

    private Context context;
    private long mallId;
    private long shopId;
    private String orderNo;

    public CommentSubmitRequest(Context context, long mallId, long shopId, String orderNo) {
        this.context = context;
        this.mallId = mallId;
        this.shopId = shopId;
        this.orderNo = orderNo;
    }

    /**
     * Every item must be scored; the first one left at 0 is named in a toast.
     */
    public static boolean checkScoreItems(Context context, List<ScoreItemBean> items) {
        if (items == null) {
            return true;
        }
        for (ScoreItemBean item : items) {
            if (item.getScore() <= 0) {
                ShowMessage.ShowToast(context, "请为" + item.getName() + "评分");
                return false;
            }
        }
        return true;
    }

    public static boolean checkContent(Context context, String content, boolean canBeEmpty) {
        if (!canBeEmpty && (content == null || content.length() == 0)) {
            ShowMessage.ShowToast(context, "请输入评价内容");
            return false;
        }
        return true;
    }

    public void submit(CommentInitBean commentInit, ApiCallback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("mallId", mallId);
        params.put("shopId", shopId);
        if (orderNo != null) {
            params.put("orderNo", orderNo);
        }
        params.put("anonymous", commentInit.isAnonymous());
        params.put("comment", new Gson().toJson(new AppraiseAddBean(commentInit)));
        ApiClient.addComment(context, callback, params);
    }
}
