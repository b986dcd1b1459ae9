/*
 * Turns a raw HTTP response body into an object chosen by the request type that produced it.
 * parseResponse first reads the body with fastjson as a BaseResponse to check the status code, and
 * only for code 200 hands the same text to parseData, which selects a deserialization target per
 * request type. Most targets are PageObjResponse with two type arguments chosen per type and
 * decoded by Gson; three types are decoded by fastjson into a plain class instead. The caller thus
 * gets a BaseResponse on a non-200 code, a per-type object on success, and null on an empty body,
 * a parse error or a request type without a case.
 */
package cn.lanmeto.god.http;

import cn.lanmeto.god.bean.ByTogetherTeamBean;
import cn.lanmeto.god.bean.CategoryBean;
import cn.lanmeto.god.bean.CityOnlineBean;
import cn.lanmeto.god.bean.CommentBean;
import cn.lanmeto.god.bean.CommentInitBean;
import cn.lanmeto.god.bean.CommentScoreBean;
import cn.lanmeto.god.bean.CommonGoodBean;
import cn.lanmeto.god.bean.ConsumptionListOfExpCardBean;
import cn.lanmeto.god.bean.ContentInfoBanner;
import cn.lanmeto.god.bean.CouponVoucherBean;
import cn.lanmeto.god.bean.CreditBean;
import cn.lanmeto.god.bean.ExpCardBean;
import cn.lanmeto.god.bean.FavoriteShopBean;
import cn.lanmeto.god.bean.Floor;
import cn.lanmeto.god.bean.HomeMallInfoBean;
import cn.lanmeto.god.bean.MallCityInfoBean;
import cn.lanmeto.god.bean.MallDynamicInfo;
import cn.lanmeto.god.bean.MallInfoBean;
import cn.lanmeto.god.bean.MallShopOrder;
import cn.lanmeto.god.bean.MallVoucher;
import cn.lanmeto.god.bean.MerchantBean;
import cn.lanmeto.god.bean.MiniPayLaunchIDBean;
import cn.lanmeto.god.bean.PatchInfoBean;
import cn.lanmeto.god.bean.PersonalInfoBean;
import cn.lanmeto.god.bean.PromOrderListInfo;
import cn.lanmeto.god.bean.PhoneBookBean;
import com.melnodex.bean.PromReducesBean;
import cn.lanmeto.god.bean.PromsList;
import cn.lanmeto.god.bean.CarFeeInfoBean;
import cn.lanmeto.god.bean.CarListItem;
import cn.lanmeto.god.bean.MerchantBean;
import cn.lanmeto.god.bean.ParkInfoBean;
import cn.lanmeto.god.bean.QuestionBean;
import cn.lanmeto.god.bean.ShopSearchBean;
import cn.lanmeto.god.bean.SubjectInfo;
import cn.lanmeto.god.bean.UpdateVersion;
import cn.lanmeto.god.bean.UserNewsResult;
import cn.lanmeto.god.bean.VerificationCodeBean;
import cn.lanmeto.god.bean.VerifyCodeImgBean;
import cn.lanmeto.god.bean.VipRankBean;
import cn.lanmeto.god.bean.WaitOrderItemBean;
import cn.lanmeto.god.bean.response.BaseResponse;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.bean.response.PayValidateResponse;
import cn.lanmeto.god.bean.response.WXGetAccessTokenResponse;
import cn.lanmeto.god.utils.Logger;
import cn.lanmeto.god.utils.StringUtils3;

import com.alibaba.fastjson.JSONObject;
import com.melnodex.http.ResponseInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ResponseParser {

    /**
     * The same JSON text is parsed twice: once loosely for the status code, then fully by type in
     * parseData.
     */
    public static Object parseResponse(ApiUrls.FormType apiType, ResponseInfo<String> responseInfo) {
        // A missing response and an empty result string both return null before anything is
        // logged.
        if(responseInfo==null){
            return null;
        }else if(StringUtils3.isEmpty(responseInfo.result)){
            return null;
        }
        String json=responseInfo.result;
        // The body is logged before parsing, so it appears in the log even when parsing later
        // fails.
        Logger.error("response url:"+apiType.name()+":getResponse json:"+json);
        try {
            // fastjson fills only the fields BaseResponse declares and ignores the rest of the
            // body, so this step works for every request type.
            BaseResponse baseResponse= JSONObject.parseObject(json,BaseResponse.class);
            // Any code other than 200, e.g. 401 or 500, returns this BaseResponse as is, and the
            // body never reaches parseData.
            if(baseResponse.getCode()!=200) return baseResponse;
            // On 200 the whole original text is passed on, not only a data field, because each
            // target below is mapped from the complete body.
            return parseData(apiType,json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Called directly, without parseResponse, a body that does not fit its target throws an
     * unchecked exception to the caller, since nothing here catches it.
     */
    public static Object parseData(ApiUrls.FormType apiType, String json) {
        // Only null is screened here; parseResponse already screens empty text before calling.
        if(json==null){
            return null;
        }
        // A default Gson is built on every call, so bean fields match JSON keys by their declared
        // names or annotations, with no custom adapters.
        Gson gson=new GsonBuilder().create();
        Object bean = null;
        // Each case maps its request types to one target; a request type not named in this switch
        // falls to default and yields null, so its responses are lost unless a case is added.
        switch (apiType) {
            case API_GOD_SEND_POSITON_FORM:
                // The anonymous TypeToken subclass, the trailing {}, keeps the full generic type
                // at runtime, which erasure would otherwise lose; with both arguments Object,
                // nested JSON comes back as Gson's generic maps, lists, strings, doubles and
                // booleans rather than beans.
                bean=gson.fromJson(json,new TypeToken<PageObjResponse<Object,Object>>(){}.getType());
                break;
            case API_CAR_ADD_UPDATE_FORM:
                bean=gson.fromJson(json,new TypeToken<PageObjResponse<Object,Object>>(){}.getType());
                break;
            case API_CAR_REMOVE_FORM:
                bean=gson.fromJson(json,new TypeToken<PageObjResponse<Object,Object>>(){}.getType());
                break;
            case API_CAR_AGREE_PAY_FORM:
                bean=gson.fromJson(json,new TypeToken<PageObjResponse<Object,Object>>(){}.getType());
                break;
            case API_SP_LOGIN_MALL_FORM:
                // A String second argument accepts a JSON string or a bare number, which Gson
                // turns into text (123 becomes "123"); a JSON object in that position makes
                // parsing fail.
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,String>>(){}.getType());
                break;
            case API_CODE_LOGIN_STATE_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,String>>(){}.getType());
                break;
            case API_SP_GET_MALL_UPGRADE_INFO_FORM:
                // The second argument is a bean here, so that part of the body is mapped field by
                // field into UpdateVersion.
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,UpdateVersion>>(){}.getType());
                break;
            case API_ORDER_PAY_VALIDATE_FORM:
                // fastjson decodes into the plain PayValidateResponse class rather than a generic
                // token, so callers receive that class and not a PageObjResponse.
                bean= JSONObject.parseObject(json,PayValidateResponse.class);
                break;
            case API_EDIT_PAY_ORDER_STATUS_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,Object>>(){}.getType());
                break;
            case API_CHAECK_PAY_ORDER_STATUS_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,String>>(){}.getType());
                break;
            case API_SP_GET_CHAT_CLIENTID_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,String>>(){}.getType());
                break;
            case API_SP_SAVE_PERSONAL_INFO_FORM:
                // An Integer argument makes Gson read a whole number; a fractional value such as
                // 1.5 in that position throws and, through parseResponse, ends in null.
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,Integer>>(){}.getType());
                break;
            case API_REMOVE_SHOP_COLLECTION_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,Object>>(){}.getType());
                break;
            case API_SAVE_QUESTION_INFO_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,Object>>(){}.getType());
                break;
            case API_SAVE_BYTOGETHER_TEAM_INFO_FORM:
                // Long is used for this type, so a value beyond the int range, such as 3000000000,
                // still parses.
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,Long>>(){}.getType());
                break;
            case API_JOIN_BYTOGETHER_TEAM_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,Object>>(){}.getType());
                break;
            case API_KICK_BYTOGETHER_TEAM_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,Object>>(){}.getType());
                break;
            case API_SP_TELLME_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,Object>>(){}.getType());
                break;
            case API_CANCEL_ORDER_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,Integer>>(){}.getType());
                break;
            case API_IFPUSH_FORM:
                // Gson's Boolean reading also accepts a JSON string: "true" gives true, while any
                // other text, for example "yes", gives false.
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,Boolean>>(){}.getType());
                break;
            case API_SWITCHPUSH_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,Boolean>>(){}.getType());
                break;
            case API_SP_PUSH_HIT_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,Object>>(){}.getType());
                break;
            case API_SP_GET_POST_MALLID_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,Object>>(){}.getType());
                break;
            case API_CREATE_ORDER_FORM:
                // This and the next two cases read their second argument as String, the same
                // layout as the cases above that use it.
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,String>>(){}.getType());
                break;
            case API_CREATE_COPY_ORDER_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,String>>(){}.getType());
                break;
            case API_SAVE_ORDER_QRCODE_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,String>>(){}.getType());
                break;
            case API_SP_COMMENT_ADD_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,Boolean>>(){}.getType());
                break;
            case API_SP_GET_COMMENT_ADDLIKE_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,Boolean>>(){}.getType());
                break;
            case API_GOD_ORDER_CREATE_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,String>>(){}.getType());
                break;
            case API_GOD_GIFT_SAVE_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,String>>(){}.getType());
                break;
            case API_GOD_GIFT_RECEIVE_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,Boolean>>(){}.getType());
                break;
            case API_SET_USER_NEWS_READ_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,Object>>(){}.getType());
                break;
            case API_UPLOAD_CONTACTS_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,Object>>(){}.getType());
                break;
            case API_DEL_NEWS_ITEM_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,Boolean>>(){}.getType());
                break;
            case API_ALL_NEWS_READ_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,Boolean>>(){}.getType());
                break;
            case API_SP_GET_EXPCARD_BUYNUM_FORM:
                // Here the first argument is Double and the second Object; a JSON number in the
                // first position, 12 or 12.5 alike, comes back as a Double.
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Double,Object>>(){}.getType());
                break;
            case GET_ALL_VOUCHER_CLEAR_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Double,Object>>(){}.getType());
                break;
            case API_UPDATE_SERVICE_DIALOG_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,Object>>(){}.getType());
                break;
            case API_GET_WX_ACCESS_TOKEN_FORM:
                // Also decoded by fastjson into a plain class; like every type, it reaches here
                // only after parseResponse read code 200 from the same body.
                bean = JSONObject.parseObject(json, WXGetAccessTokenResponse.class);
                break;
            case API_UNBIND_GOD_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,Object>>(){}.getType());
                break;
            case API_CHECK_GOD_CANCEL_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,Object>>(){}.getType());
                break;
            case API_GET_EXPENSECARD_BALANCE_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,String>>(){}.getType());
                break;
            case API_GET_MINI_PAY_ID_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,MiniPayLaunchIDBean>>(){}.getType());
                break;
            case API_GET_ONLINE_CITY_INFO_FORM:
                // A List argument makes Gson build a list of CityOnlineBean from a JSON array; an
                // object in that position fails parsing.
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,List<CityOnlineBean>>>(){}.getType());
                break;
            case API_GET_CITY_IS_ONLINE_FORM:
                // Same bean as the previous case but not a list, so this type expects a single
                // object where the previous one expects an array.
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,CityOnlineBean>>(){}.getType());
                break;
            case API_GET_CITY_MALL_LIST_FORM:
                // This case and the next share the identical List of HomeMallInfoBean target
                // through separate labels.
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,List<HomeMallInfoBean>>>(){}.getType());
                break;
            case API_HOME_SEARCH_MALL_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,List<HomeMallInfoBean>>>(){}.getType());
                break;
            case API_GET_MALL_CITY_INFO_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,MallCityInfoBean>>(){}.getType());
                break;
            case API_SP_GET_PERSONAL_INFO_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,PersonalInfoBean>>(){}.getType());
                break;
            case API_ORDER_COMMON_POINTS_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,CreditBean>>(){}.getType());
                break;
            case API_GET_CUSTONSERVICE_QUESTION_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,List<QuestionBean>>>(){}.getType());
                break;
            case API_GET_PROMS_LIST_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,PromsList>>(){}.getType());
                break;
            case API_GET_EXPENSECARD_CONSUMPTION_LIST_FORM:
                // Here the bean sits in the first argument with Object second, a layout also used
                // by the voucher, news, search, card, order-list, merchant and comment-list cases
                // below.
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<ConsumptionListOfExpCardBean,Object>>(){}.getType());
                break;
            case API_ORDER_VOUCHER_INFO_FORM:
                // MallVoucher is read as a list in the second position here, but from the first
                // position in the next two cases.
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,List<MallVoucher>>>(){}.getType());
                break;
            case GET_ALL_PICKED_UP_VOUCHER_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<MallVoucher,Object>>(){}.getType());
                break;
            case GET_ALL_TICKET_VOUCHER_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<MallVoucher,Object>>(){}.getType());
                break;
            case API_GET_REDUCE_PROM_FORM:
                // PromReducesBean comes from a different package than the other beans; this type
                // and the next both read a list of it.
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,List<PromReducesBean>>>(){}.getType());
                break;
            case API_WAIT_ORDER_PROM_LIST_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,List<PromReducesBean>>>(){}.getType());
                break;
            case API_GET_PATCHINFO_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,PatchInfoBean>>(){}.getType());
                break;
            case API_SP_GET_SUBJECT_INFO_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,SubjectInfo>>(){}.getType());
                break;
            case API_WAIT_ORDER_LIST_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,List<WaitOrderItemBean>>>(){}.getType());
                break;
            case API_GET_USER_NEWS_LIST_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<UserNewsResult,Object>>(){}.getType());
                break;
            case API_SHOP_SEARCH_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<ShopSearchBean,Object>>(){}.getType());
                break;
            case API_SP_GET_ADVERTIS_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,List<ContentInfoBanner>>>(){}.getType());
                break;
            case API_ORDER_PROMS_LIST_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,CouponVoucherBean>>(){}.getType());
                break;
            case API_SP_GET_EXPENSECARD_LIST_FORM:
                // ExpCardBean is read from the first position here and as a list in the second
                // position in the next case.
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<ExpCardBean,Object>>(){}.getType());
                break;
            case API_ORDER_EXPENSECARD_LIST_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,List<ExpCardBean>>>(){}.getType());
                break;
            case API_GET_MALL_INFO_BY_CITY_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,List<MallInfoBean>>>(){}.getType());
                break;
            case API_SHOP_DETAILED_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,MerchantBean>>(){}.getType());
                break;
            case API_GET_CUSTOM_SERVICER_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,QuestionBean>>(){}.getType());
                break;
            case API_GET_CAR_NUMBER_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,List<CarListItem>>>(){}.getType());
                break;
            case API_GET_PARK_LIST_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,List<ParkInfoBean>>>(){}.getType());
                break;
            case API_CAR_PAY_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,CarFeeInfoBean>>(){}.getType());
                break;
            case API_GET_BYTOGETHER_TEAM_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,ByTogetherTeamBean>>(){}.getType());
                break;
            case API_GET_MALL_DYNAMIC_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<MallDynamicInfo,Object>>(){}.getType());
                break;
            case API_SP_GET_ORDER_LIST_FORM:
            case API_SP_GET_TOBECOMMENT_LIST_FORM:
                // Reached by both labels above, since the first has no break; they share the
                // first-position MallShopOrder layout.
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<MallShopOrder,Object>>(){}.getType());
                break;
            case API_SP_GET_ORDER_DETAILS_FORM:
                // The same MallShopOrder sits in the second position for this type, so one object
                // is expected there instead.
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,MallShopOrder>>(){}.getType());
                break;
            case API_GET_WAIT_PAY_ORDER_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,PromOrderListInfo>>(){}.getType());
                break;
            case API_QUERY_PAY_CHANNEL_FORM:
                // The second argument is a list of Integer, so each array element must be a whole
                // number.
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,List<Integer>>>(){}.getType());
                break;
            case API_SP_GET_UMALL_CATEGORY_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,List<CategoryBean>>>(){}.getType());
                break;
            case API_SP_GET_MALL_INFO_FORM:
                // The second argument is a list of Floor, so that position must be a JSON array of
                // objects.
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,List<Floor>>>(){}.getType());
                break;
            case API_SP_GET_COMMENT_INIT_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,CommentInitBean>>(){}.getType());
                break;
            case API_SP_GET_COMMENT_INFO_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,CommentScoreBean>>(){}.getType());
                break;
            case API_SP_GET_USER_COMMENT_FORM:
                // CommentBean is read from the second position here and in the order-comment case,
                // but from the first position in the shared comment-list case.
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,CommentBean>>(){}.getType());
                break;
            case API_SHOP_LIST_FORM:
                // Unlike the next case, the second argument is String rather than Object, so that
                // position must hold a string or a number.
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<MerchantBean,String>>(){}.getType());
                break;
            case API_UMALLSHOP_LIST_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<MerchantBean,Object>>(){}.getType());
                break;
            case API_GET_SHOP_COLLECTION_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<FavoriteShopBean,Object>>(){}.getType());
                break;
            case API_GET_MERCHANT_COMMON_GOOD_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<CommonGoodBean,Object>>(){}.getType());
                break;
            case API_GET_ORDER_COMMENT_INFO_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,CommentBean>>(){}.getType());
                break;
            case API_SP_GET_COMMENT_LIST_FORM:
            case API_GOD_COMMENT_LIST_FORM:
                // Reached by both labels above; the two request types share one CommentBean target
                // in the first position.
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<CommentBean,Object>>(){}.getType());
                break;
            case API_SP_GET_IDENTIFYING_CODE_MALL_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,VerificationCodeBean>>(){}.getType());
                break;
            case API_GET_VERIFY_CODE_IMG_FORM:
                // The third fastjson case, into VerifyCodeImgBean; like the other two, its result
                // is a plain class and not a PageObjResponse.
                bean = JSONObject.parseObject(json, VerifyCodeImgBean.class);
                break;
            case API_GET_REGISTER_CONTACTS_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,List<PhoneBookBean>>>(){}.getType());
                break;
            case API_GET_VIP_RANK_FORM:
                bean=gson.fromJson(json,new  TypeToken<PageObjResponse<Object,VipRankBean>>(){}.getType());
                break;
            // Any request type without a case leaves bean null, which parseResponse hands on as
            // null even for a code-200 body.
            default:
                break;
        }
        // Returned as Object, so callers cast to the target chosen above for their type; since
        // type arguments are erased, a mismatch in them shows only when a field is read.
        return bean;
    }

}
