/*
 * Wraps each server call the screens make in a static method. The method gathers its arguments
 * into a new parameter map, or passes the caller's map or null, and hands them with the call's
 * FormType to the private post. That post starts an ApiRequest, which reports to the given
 * callback. The two download methods take another path: they fetch a URL on a thread of their own
 * and report a File, or code 3003, back on the main thread.
 */
package cn.lanmeto.god.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.lanmeto.god.bean.PersonalInfoBean;
import cn.lanmeto.god.http.ApiRequest;
import cn.lanmeto.god.http.ApiUrls.FormType;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The screens' requests: each posts its parameters to the FormType's URL in ApiUrls.formUrls
 * through ApiRequest, which reports to the callback.
 */
public class ApiClient {

    /**
     * Single path for all form requests, each started with execute(false, false, false); the
     * FormType travels with the request so the callback can tell which call replied.
     */
    private static void post(Context context, FormType type, ApiCallback callback, Map<String, Object> params) {
        new ApiRequest(context, type, callback, params).execute(false, false, false);
    }

    public static void getOnlineCities(Context context, ApiCallback callback) {
        // Null parameters: the request carries no fields of its own.
        post(context, FormType.API_GET_ONLINE_CITY_INFO_FORM, callback, null);
    }

    public static void checkCityOnline(Context context, ApiCallback callback, String cityName) {
        HashMap<String, Object> params = new HashMap<>();
        // Single-field requests build a fresh HashMap on each call, so no map is shared between
        // requests.
        params.put("cityName", cityName);
        post(context, FormType.API_GET_CITY_IS_ONLINE_FORM, callback, params);
    }

    public static void getCityMallList(Context context, long cityId, ApiCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        // The long id is boxed into the map as a Long.
        params.put("cityId", cityId);
        post(context, FormType.API_GET_CITY_MALL_LIST_FORM, callback, params);
    }

    public static void getMallCityInfo(Context context, long mallId, ApiCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mallId", mallId);
        post(context, FormType.API_GET_MALL_CITY_INFO_FORM, callback, params);
    }

    public static void searchMall(Context context, String keyword, ApiCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("keyword", keyword);
        post(context, FormType.API_HOME_SEARCH_MALL_FORM, callback, params);
    }

    public static void getMallInfoByCity(Context context, ApiCallback callback, long cityId, Double longitude, Double latitude) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cityId", cityId);
        // The coordinates are boxed Doubles and may be null; HashMap keeps null values, so both
        // keys are present even without a location.
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        post(context, FormType.API_GET_MALL_INFO_BY_CITY_FORM, callback, params);
    }

    public static void getMallDynamic(Context context, ApiCallback callback, Map<String, Object> params) {
        // Methods that take a Map pass the caller's map itself to ApiRequest, so the caller should
        // not change it while the request is running.
        post(context, FormType.API_GET_MALL_DYNAMIC_FORM, callback, params);
    }

    public static void getAdvertisForm(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_SP_GET_ADVERTIS_FORM, callback, params);
    }

    public static void requestPromsList(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_GET_PROMS_LIST_FORM, callback, params);
    }

    /**
     * The first step of sending an SMS code: whether the mobile's account may log in (405 means it
     * was cancelled); after it, the picture-code dialog asks for the code itself.
     */
    public static void sendSmsCode(Context context, String mallId, String mobile, ApiCallback callback) {
        // mallId is a String here and in the captcha overload, while most other calls use a long.
        HashMap<String, Object> params = new HashMap<>();
        params.put("mallId", mallId);
        params.put("mobile", mobile);
        post(context, FormType.API_CHECK_GOD_CANCEL_FORM, callback, params);
    }

    public static void getVerifyCodeImg(Context context, ApiCallback callback) {
        post(context, FormType.API_GET_VERIFY_CODE_IMG_FORM, callback, null);
    }

    /**
     * Second step of the SMS code: the picture code goes under the key code, sent together with
     * captureToken.
     */
    public static void sendSmsCode(Context context, String mallId, String mobile, String captcha, String captureToken, ApiCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mallId", mallId);
        params.put("mobile", mobile);
        params.put("code", captcha);
        params.put("captureToken", captureToken);
        post(context, FormType.API_SP_GET_IDENTIFYING_CODE_MALL_FORM, callback, params);
    }

    public static void loginByCode(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_SP_LOGIN_MALL_FORM, callback, params);
    }

    public static void getChatClientId(Context context, ApiCallback callback, String mobile) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        post(context, FormType.API_SP_GET_CHAT_CLIENTID_FORM, callback, params);
    }

    /**
     * mallId is an int for this call.
     */
    public static void bindChatClient(Context context, ApiCallback callback, String mobile, int mallId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("mallId", mallId);
        post(context, FormType.API_SP_GET_POST_MALLID_FORM, callback, params);
    }

    public static void getPersonalInfo(Context context, ApiCallback callback) {
        post(context, FormType.API_SP_GET_PERSONAL_INFO_FORM, callback, null);
    }

    /**
     * Null fields are left out of the request. The ids and times are primitives: at the session's
     * "not known" values (0, appId -1) they are left out too, so a save keeps the server's values.
     */
    public static void savePersonalInfoForm(Context context, ApiCallback callback, PersonalInfoBean personInfo) {
        // Serializing the bean to JSON text and parsing it back turns its fields into a map keyed
        // by their JSON names; copying it into a HashMap gives a map the removals below can edit.
        HashMap<String, Object> params = new HashMap<String, Object>(JSON.parseObject(JSON.toJSONString(personInfo)));
        // E.g. a bean with appGodId 0, appId -1 and a set birthday sends birthday but neither id.
        if (personInfo.appGodId == 0) {
            params.remove("appGodId");
        }
        if (personInfo.appId == -1) {
            params.remove("appId");
        }
        if (personInfo.registerTime == 0) {
            params.remove("registerTime");
        }
        if (personInfo.birthday == 0) {
            params.remove("birthday");
        }
        if (personInfo.consumeTime == 0) {
            params.remove("consumeTime");
        }
        post(context, FormType.API_SP_SAVE_PERSONAL_INFO_FORM, callback, params);
    }

    public static void unbindAccount(Context context, String token, int accountType, String account, ApiCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        // The account type goes out under the key type.
        params.put("type", accountType);
        params.put("account", account);
        post(context, FormType.API_UNBIND_GOD_FORM, callback, params);
    }

    public static void getVipRank(Context context, ApiCallback callback) {
        post(context, FormType.API_GET_VIP_RANK_FORM, callback, null);
    }

    public static void sendLocation(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_GOD_SEND_POSITON_FORM, callback, params);
    }

    public static void sendFeedback(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_SP_TELLME_FORM, callback, params);
    }

    public static void reportPushHit(Context context, ApiCallback callback, int pushId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pushId", pushId);
        post(context, FormType.API_SP_PUSH_HIT_FORM, callback, params);
    }

    public static void getSubjectInfo(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_SP_GET_SUBJECT_INFO_FORM, callback, params);
    }

    public static void getPatchInfo(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_GET_PATCHINFO_FORM, callback, params);
    }

    public static void uploadContacts(Context context, ApiCallback callback, String phones) {
        HashMap<String, Object> params = new HashMap<>();
        // All phone numbers travel in a single string field.
        params.put("phones", phones);
        post(context, FormType.API_UPLOAD_CONTACTS_FORM, callback, params);
    }

    public static void getRegisteredContacts(Context context, ApiCallback callback) {
        post(context, FormType.API_GET_REGISTER_CONTACTS_FORM, callback, null);
    }

    public static void getUserNewsList(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_GET_USER_NEWS_LIST_FORM, callback, params);
    }

    public static void setNewsRead(Context context, ApiCallback callback, long id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        post(context, FormType.API_SET_USER_NEWS_READ_FORM, callback, params);
    }

    public static void readAllNews(Context context, ApiCallback callback) {
        post(context, FormType.API_ALL_NEWS_READ_FORM, callback, null);
    }

    public static void deleteNews(Context context, ApiCallback callback, long id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        post(context, FormType.API_DEL_NEWS_ITEM_FORM, callback, params);
    }

    public static void getShopCategories(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_SP_GET_UMALL_CATEGORY_FORM, callback, params);
    }

    public static void getMallFloors(Context context, ApiCallback callback, long mallId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mallId", mallId);
        post(context, FormType.API_SP_GET_MALL_INFO_FORM, callback, params);
    }

    public static void getCommentInfo(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_SP_GET_COMMENT_INFO_FORM, callback, params);
    }

    public static void getCommentList(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_SP_GET_COMMENT_LIST_FORM, callback, params);
    }

    public static void getUserComment(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_SP_GET_USER_COMMENT_FORM, callback, params);
    }

    public static void getCommentInit(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_SP_GET_COMMENT_INIT_FORM, callback, params);
    }

    public static void addComment(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_SP_COMMENT_ADD_FORM, callback, params);
    }

    public static void requestShopList(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_SHOP_LIST_FORM, callback, params);
    }

    public static void searchShops(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_SHOP_SEARCH_FORM, callback, params);
    }

    public static void fetchShopList(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_UMALLSHOP_LIST_FORM, callback, params);
    }

    public static void getMerchantCommonGoods(Context context, ApiCallback callback, long shopId, int pageNo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("pageNo", pageNo);
        post(context, FormType.API_GET_MERCHANT_COMMON_GOOD_FORM, callback, params);
    }

    public static void getShopCollection(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_GET_SHOP_COLLECTION_FORM, callback, params);
    }

    public static void removeShopCollection(Context context, ApiCallback callback, String ids) {
        // Several collections are removed in one call by passing their ids as one string.
        HashMap<String, Object> params = new HashMap<>();
        params.put("ids", ids);
        post(context, FormType.API_REMOVE_SHOP_COLLECTION_FORM, callback, params);
    }

    public static void getOrderList(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_SP_GET_ORDER_LIST_FORM, callback, params);
    }

    public static void getToBeCommentList(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_SP_GET_TOBECOMMENT_LIST_FORM, callback, params);
    }

    public static void getOrderDetail(Context context, ApiCallback callback, long mallId, String orderNo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mallId", mallId);
        params.put("orderNo", orderNo);
        post(context, FormType.API_SP_GET_ORDER_DETAILS_FORM, callback, params);
    }

    public static void getLotteryDetails(Context context, ApiCallback callback, long mallId, String orderNo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mallId", mallId);
        params.put("orderNo", orderNo);
        post(context, FormType.API_SP_GET_LOTTERY_DETAILS_FORM, callback, params);
    }

    public static void getOrderCommentInfo(Context context, ApiCallback callback, long shopId, String orderNo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("orderNo", orderNo);
        post(context, FormType.API_GET_ORDER_COMMENT_INFO_FORM, callback, params);
    }

    public static void createOrder(Context context, ApiCallback callback, String key) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("key", key);
        post(context, FormType.API_CREATE_ORDER_FORM, callback, params);
    }

    public static void queryByQrcode(Context context, ApiCallback callback, String qrcode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("qrcode", qrcode);
        post(context, FormType.API_GET_REDUCE_PROM_FORM, callback, params);
    }

    public static void saveQrCodeOrderForm(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_SAVE_ORDER_QRCODE_FORM, callback, params);
    }

    public static void getWaitPayOrders(Context context, ApiCallback callback) {
        post(context, FormType.API_GET_WAIT_PAY_ORDER_FORM, callback, null);
    }

    public static void getWaitOrderPromList(Context context, ApiCallback callback) {
        post(context, FormType.API_WAIT_ORDER_PROM_LIST_FORM, callback, null);
    }

    public static void getWaitOrderList(Context context, long promId, ApiCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("promId", promId);
        post(context, FormType.API_WAIT_ORDER_LIST_FORM, callback, params);
    }

    public static void createCopyOrder(Context context, ApiCallback callback, long mallId, String[] orderNos) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mallId", mallId);
        // The order numbers are joined with commas, e.g. A1 and B2 become A1,B2, and an empty
        // array gives an empty string.
        params.put("orderNos", TextUtils.join(",", orderNos));
        post(context, FormType.API_CREATE_COPY_ORDER_FORM, callback, params);
    }

    public static void createGodOrder(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_GOD_ORDER_CREATE_FORM, callback, params);
    }

    public static void cancelOrder(Context context, ApiCallback callback, String orderNo, long mallId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("mallId", mallId);
        post(context, FormType.API_CANCEL_ORDER_FORM, callback, params);
    }

    public static void getPayChannels(Context context, ApiCallback callback, long mallId, long shopId, String orderNo) {
        HashMap<String, Object> params = new HashMap<>();
        // Pay channels are asked for per mall, shop and order together.
        params.put("mallId", mallId);
        params.put("shopId", shopId);
        params.put("orderNo", orderNo);
        post(context, FormType.API_QUERY_PAY_CHANNEL_FORM, callback, params);
    }

    public static void validatePay(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_ORDER_PAY_VALIDATE_FORM, callback, params);
    }

    public static void editPayOrderStatus(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_EDIT_PAY_ORDER_STATUS_FORM, callback, params);
    }

    public static void getOrderPromsListForm(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_ORDER_PROMS_LIST_FORM, callback, params);
    }

    public static void getOrderCommonPointsForm(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_ORDER_COMMON_POINTS_FORM, callback, params);
    }

    /**
     * Order vouchers usable for the order given by mallId and orderNo.
     */
    public static void post(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_ORDER_VOUCHER_INFO_FORM, callback, params);
    }

    /**
     * params must not be null, since its keys are checked; e.g. a map with orderNo goes to the
     * order card list, one holding only a page number goes to the full card list.
     */
    public static void getExpenseCardList(Context context, ApiCallback callback, Map<String, Object> params) {
        // The order screens send the order they pay for; the card list screen pages through all cards.
        post(context, params.containsKey("orderNo") ? FormType.API_ORDER_EXPENSECARD_LIST_FORM
                : FormType.API_SP_GET_EXPENSECARD_LIST_FORM, callback, params);
    }

    public static void getExpenseCardConsumptionList(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_GET_EXPENSECARD_CONSUMPTION_LIST_FORM, callback, params);
    }

    public static void getPickedUpVouchers(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.GET_ALL_PICKED_UP_VOUCHER_FORM, callback, params);
    }

    public static void requestTicketVoucherList(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.GET_ALL_TICKET_VOUCHER_FORM, callback, params);
    }

    public static void clearVouchers(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.GET_ALL_VOUCHER_CLEAR_FORM, callback, params);
    }

    public static void getMyCommentList(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_GOD_COMMENT_LIST_FORM, callback, params);
    }

    public static void zanComment(Context context, ApiCallback callback, long commentId) {
        HashMap<String, Object> params = new HashMap<>();
        // One comment per call, given by its id.
        params.put("commentId", commentId);
        post(context, FormType.API_SP_GET_COMMENT_ADDLIKE_FORM, callback, params);
    }

    public static void getQuestionList(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_GET_CUSTONSERVICE_QUESTION_FORM, callback, params);
    }

    public static void getShopDetail(Context context, ApiCallback callback, long shopId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("shopId", shopId);
        post(context, FormType.API_SHOP_DETAILED_FORM, callback, params);
    }

    public static void getCustomServicer(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_GET_CUSTOM_SERVICER_FORM, callback, params);
    }

    public static void saveQuestion(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_SAVE_QUESTION_INFO_FORM, callback, params);
    }

    public static void getCarList(Context context, ApiCallback callback) {
        post(context, FormType.API_GET_CAR_NUMBER_FORM, callback, null);
    }

    public static void saveCar(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_CAR_ADD_UPDATE_FORM, callback, params);
    }

    public static void removeCar(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_CAR_REMOVE_FORM, callback, params);
    }

    public static void getParkList(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_GET_PARK_LIST_FORM, callback, params);
    }

    public static void getParkFee(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_CAR_PAY_FORM, callback, params);
    }

    public static void joinByTogetherTeam(Context context, ApiCallback callback, long teamId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("teamId", teamId);
        post(context, FormType.API_JOIN_BYTOGETHER_TEAM_FORM, callback, params);
    }

    public static void cancelByTogetherTeam(Context context, ApiCallback callback, long teamId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("teamId", teamId);
        // Leaving sends the same teamId key as joining, but posts it to the KICK form.
        post(context, FormType.API_KICK_BYTOGETHER_TEAM_FORM, callback, params);
    }

    public static void reportCustomServiceQuestion(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_UPDATE_SERVICE_DIALOG_FORM, callback, params);
    }

    public static void saveByTogetherTeam(Context context, ApiCallback callback, Map<String, Object> params) {
        post(context, FormType.API_SAVE_BYTOGETHER_TEAM_INFO_FORM, callback, params);
    }

    public static void getByTogetherTeam(Context context, ApiCallback callback, long teamId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("teamId", teamId);
        post(context, FormType.API_GET_BYTOGETHER_TEAM_FORM, callback, params);
    }

    public static void downloadPatchFile(Context context, ApiCallback callback, String url, String localFilePath) {
        // Downloads go through download instead of ApiRequest and report under their own FormType.
        download(FormType.API_SP_DOWNLOAD_PATCH_FILE_FORM, callback, url, localFilePath);
    }

    public static void downloadSubjectFile(Context context, ApiCallback callback, String url, String localFilePath) {
        download(FormType.API_SP_DOWNLOAD_SUBJECT_FILE_FORM, callback, url, localFilePath);
    }

    /**
     * Saves the file at url to localFilePath off the main thread and hands the File to onSuccess,
     * on the main thread; any error gives onFailure with 3003.
     */
    private static void download(final FormType type, final ApiCallback callback, final String url, final String localFilePath) {
        // Built on the main looper, so the result runs on the main thread whichever thread called
        // download.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Each download starts a new thread that ends after posting its result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // FileOutputStream creates the file or truncates an existing one; the parent
                // directory has to exist already.
                final File file = new File(localFilePath);
                Runnable result;
                try {
                    // openStream connects and returns the body of the resource at the URL.
                    InputStream in = new URL(url).openStream();
                    // Nested finally blocks close the output first, then the input, each even when
                    // copying throws; a failure while closing also lands in the catch below.
                    try {
                        OutputStream out = new FileOutputStream(file);
                        try {
                            byte[] buffer = new byte[8192];
                            // Copies in 8 KB chunks until read returns -1 at the end of the
                            // stream, writing only the n bytes read each time.
                            for (int n; (n = in.read(buffer)) != -1; ) {
                                out.write(buffer, 0, n);
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }
                    // The runnable is chosen inside the try, so exactly one of success or failure
                    // is posted.
                    result = new Runnable() {
                        @Override
                        public void run() {
                            // onSuccess gets the saved File itself as its result object.
                            callback.onSuccess(type, file);
                        }
                    };
                } catch (final Exception e) {
                    result = new Runnable() {
                        @Override
                        public void run() {
                            // The message is the exception's toString, and the last argument is
                            // null because a failed download has no response object.
                            callback.onFailure(type, 3003, e.toString(), null);
                        }
                    };
                }
                // Posting hands the chosen runnable to the main thread; the worker thread finishes
                // right after.
                handler.post(result);
            }
        }).start();
    }
}
