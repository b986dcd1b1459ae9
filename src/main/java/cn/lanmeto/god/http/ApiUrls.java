/*
 * Central table of server endpoints for the app's HTTP layer. Each FormType constant names one
 * request kind, and formUrls maps most of them to a full URL string. The three static fields are
 * computed once, in textual order, when the class is first initialized, so MyApplication's
 * configuration and context are read at that moment. Most URLs are the configured baseUrl followed
 * by a relative path; one entry points to an outside host and one carries its own query string.
 * The two static helpers pass a FormType, and where needed a parameter map, to a new ApiRequest,
 * and the result goes to the supplied HttpCallback.
 */
package cn.lanmeto.god.http;

import android.content.Context;

import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.utils.StringUtils2;

import java.util.HashMap;

public class ApiUrls {
	/**
	 * Read once from the app configuration when the class initializes and never refreshed, since
	 * it is static final; a later config change is not seen here. Every relative path below is
	 * joined by plain concatenation with no separator, so this value needs its trailing slash: a
	 * base of X/ plus api/login gives X/api/login, while a base of X alone would give Xapi/login.
	 */
	public static final String baseUrl = MyApplication.getAppConfig().getApiBaseUrl();
	/**
	 * Taken from the application's manifest meta-data under the key shown, using the application
	 * context, at the same class-initialization moment as baseUrl. Nothing in this class reads it.
	 */
	public static final String h5BaseUrl = StringUtils2.getMetaData(MyApplication.getAppContext(),"BASE_URL_H5_KEY");
	/**
	 * Built with double-brace initialization, which creates an anonymous HashMap subclass whose
	 * instance initializer runs the puts below. It must stay declared after baseUrl, because
	 * static fields initialize from top to bottom. If this map came first, baseUrl would still be
	 * null and each entry would read as nullapi/login and so on. A repeated put for one key would
	 * silently replace the earlier URL. formUrls.get returns null for any FormType without an
	 * entry here.
	 */
	public static final HashMap<FormType, String> formUrls = new HashMap<FormType, String>() {{
		put(FormType.API_SP_LOGIN_MALL_FORM,ApiUrls.baseUrl+"api/login");
		put(FormType.API_SP_GET_IDENTIFYING_CODE_MALL_FORM,ApiUrls.baseUrl+"api/identifyingcode/mall");
		// This key maps to the bare base URL with no path appended.
		put(FormType.API_SP_PUSH_MESSAGE_LIST_FORM,ApiUrls.baseUrl);
		put(FormType.API_SP_GET_MALL_INFO_FORM,ApiUrls.baseUrl+"api/mall/view");
		put(FormType.API_SP_GET_COMMENT_INIT_FORM,ApiUrls.baseUrl+"api/comment/new/init");
		put(FormType.API_SP_COMMENT_ADD_FORM,ApiUrls.baseUrl+"api/comment/add");
		put(FormType.API_SP_ORDER_SHOP_COMMENT_ADD_FORM,ApiUrls.baseUrl+"api/comment/addsign");
		put(FormType.API_SP_GET_USER_COMMENT_FORM,ApiUrls.baseUrl+"api/comment/ms/info");
		put(FormType.API_SP_GET_COMMENT_INFO_FORM,ApiUrls.baseUrl+"api/comment/info");
		put(FormType.API_SP_GET_COMMENT_ADDLIKE_FORM,ApiUrls.baseUrl+"api/comment/like");
		put(FormType.API_SP_GET_ADVERTIS_FORM,ApiUrls.baseUrl+"api/advertisement/list");
		put(FormType.API_SP_GET_COMMENT_LIST_FORM,ApiUrls.baseUrl+"api/comment/commentlistform/list");
		put(FormType.API_SP_GET_UMALL_CATEGORY_FORM, ApiUrls.baseUrl+"api/category/umall/list");
		put(FormType.API_SP_GET_MALLLIST_BYCITY_FORM, ApiUrls.baseUrl+"api/mall/city/malllist");
		put(FormType.API_SP_GET_SHOP_PAYMENTCODE_FORM, ApiUrls.baseUrl+"api/shop/newpaymentcode");
		put(FormType.GET_GET_CS_INFO_FORM, ApiUrls.baseUrl+"api/customerservice/getcsinfo");
		put(FormType.API_SP_GET_ORDER_LIST_FORM, ApiUrls.baseUrl+"api/order/list");
		put(FormType.API_SP_GET_TOBECOMMENT_LIST_FORM, ApiUrls.baseUrl+"api/order/tobecomment");
		put(FormType.API_SP_GET_ORDER_DETAILS_FORM, ApiUrls.baseUrl+"api/order/view");
		put(FormType.API_SP_GET_LOTTERY_DETAILS_FORM, ApiUrls.baseUrl+"api/proms/orderluckpros");
		put(FormType.API_SP_GET_MALL_UPGRADE_INFO_FORM, ApiUrls.baseUrl+"api/app/check");

		put(FormType.API_SP_GET_CHAT_CLIENTID_FORM, ApiUrls.baseUrl+"api/customerservice/getonlycode");
		put(FormType.API_SP_GET_POST_MALLID_FORM, ApiUrls.baseUrl+"api/customerservice/postmallid");
		put(FormType.GET_ALL_PICKED_UP_VOUCHER_FORM, ApiUrls.baseUrl+"api/voucher/list");
		put(FormType.GET_ALL_VOUCHER_CLEAR_FORM, ApiUrls.baseUrl+"api/voucher/clear");
		put(FormType.API_GOD_ORDER_CREATE_FORM, ApiUrls.baseUrl+"api/order/god/create");
		put(FormType.API_GOD_EXPCARD_ORDER_CREATE_FORM, ApiUrls.baseUrl+"api/order/ecard/create");
		put(FormType.API_GOD_GIFT_SAVE_FORM,ApiUrls.baseUrl+"api/gifts/give");
		put(FormType.API_GOD_GIFT_RECEIVE_FORM,ApiUrls.baseUrl+"api/gifts/received");

		put(FormType.API_ORDER_VOUCHER_INFO_FORM, ApiUrls.baseUrl + "api/deal/voucher/order");
		put(FormType.API_ORDER_PAY_VALIDATE_FORM, ApiUrls.baseUrl + "api/pay/validate");
		put(FormType.API_EDIT_PAY_ORDER_STATUS_FORM, ApiUrls.baseUrl + "api/pay/callback");
		put(FormType.API_CHAECK_PAY_ORDER_STATUS_FORM,ApiUrls.baseUrl+"api/pay/check");
		put(FormType.API_ORDER_PROMS_LIST_FORM,ApiUrls.baseUrl+"api/proms/fetch");
		put(FormType.API_HUODONG_GET_PETCATCH_FORM,ApiUrls.baseUrl+"api/advertisement/pokes");
		put(FormType.API_ORDER_EXPENSECARD_LIST_FORM,ApiUrls.baseUrl+"api/expenseCard/byorder");
		put(FormType.API_ORDER_COMMON_POINTS_FORM,ApiUrls.baseUrl+"api/credit/ordercredit");
		put(FormType.API_ORDER_ORCODE_FORM,ApiUrls.baseUrl+"api/order/get");

		put(FormType.API_SHOP_LIST_FORM,ApiUrls.baseUrl+"api/shop/list");
		put(FormType.API_SHOP_SEARCH_FORM,ApiUrls.baseUrl+"api/shop/search");
		put(FormType.API_UMALLSHOP_LIST_FORM,ApiUrls.baseUrl+"api/shop/city/list");
		put(FormType.GET_ALL_TICKET_VOUCHER_FORM,ApiUrls.baseUrl+"api/voucher/listEvoucher");
		put(FormType.API_ADINFO_FORM, ApiUrls.baseUrl+"api/adinfo/homead");

		put(FormType.API_CAR_ADD_UPDATE_FORM, ApiUrls.baseUrl+"api/licensePlate/edit");
		put(FormType.API_CAR_PAY_FORM,ApiUrls.baseUrl+"api/park/payment");
		put(FormType.API_GET_CAR_NUMBER_FORM,ApiUrls.baseUrl+"api/licensePlate/list");
		put(FormType.API_CAR_REMOVE_FORM,ApiUrls.baseUrl+"api/licensePlate/remove");
		put(FormType.API_CAR_AGREE_PAY_FORM,ApiUrls.baseUrl+"api/licensePlate/edit/isagree");

		// This entry and API_SHOP_DETAILED_FORM map to the same path, so the two constants differ
		// only as keys. The same holds for API_GET_MALL_INFO_BY_CITY_FORM and
		// API_GET_CITY_MALL_LIST_FORM.
		put(FormType.API_SHOP_DETAIL_K_FORM, ApiUrls.baseUrl + "api/shop/viewDetail");
		put(FormType.API_GET_USE_RANGE_FORM,ApiUrls.baseUrl+"api/expenseCard/range");
		put(FormType.API_SHOP_DETAILED_FORM,ApiUrls.baseUrl+"api/shop/viewDetail");
		put(FormType.API_SP_GET_EXPENSECARD_LIST_FORM,ApiUrls.baseUrl+"api/expenseCard/list");
		put(FormType.API_SP_GENORDER_FORM,ApiUrls.baseUrl+"api/deal/genorder");
		put(FormType.API_GET_EXPENSECARD_CONSUMPTION_LIST_FORM,ApiUrls.baseUrl+"api/expenseCard/details");
		put(FormType.API_SP_GET_EXPENSECARD_DETALIS_FORM,ApiUrls.baseUrl+"api/expenseCard/view");
		put(FormType.API_SP_GET_EXPCARD_BUYNUM_FORM,ApiUrls.baseUrl+"api/expenseCard/buy/num");
		put(FormType.API_SP_GET_VOUCHER_DETAILS_FORM,ApiUrls.baseUrl+"api/voucher/view");
		put(FormType.API_SP_GET_PERSONAL_INFO_FORM,ApiUrls.baseUrl+"api/god/view");
		put(FormType.API_SP_SAVE_PERSONAL_INFO_FORM,ApiUrls.baseUrl+"api/god/save");
		put(FormType.API_GOD_SEND_POSITON_FORM,ApiUrls.baseUrl+"api/position/submit");
		put(FormType.API_GOD_MAP_FORM,ApiUrls.baseUrl+"api/mall/mapList");

		put(FormType.API_GET_SHOP_COLLECTION_FORM,ApiUrls.baseUrl+"api/shopfavorite/list");
		put(FormType.API_GET_CUSTONSERVICE_QUESTION_FORM,ApiUrls.baseUrl+"api/customerservice/finddialogs");
		put(FormType.API_REMOVE_SHOP_COLLECTION_FORM,ApiUrls.baseUrl+"api/shopfavorite/remove");
		put(FormType.API_SAVE_QUESTION_INFO_FORM,ApiUrls.baseUrl+"api/customerservice/adddialog");
		put(FormType.API_SAVE_BYTOGETHER_TEAM_INFO_FORM,ApiUrls.baseUrl+"api/together/order/add");
		put(FormType.API_GET_BYTOGETHER_TEAM_FORM,ApiUrls.baseUrl+"api/together/order/view");
		put(FormType.API_JOIN_BYTOGETHER_TEAM_FORM,ApiUrls.baseUrl+"api/together/order/join");
		put(FormType.API_KICK_BYTOGETHER_TEAM_FORM,ApiUrls.baseUrl+"api/together/order/cancel");
		put(FormType.API_GET_CUSTOM_SERVICER_FORM,ApiUrls.baseUrl+"api/customerservice/new/getcs");

		put(FormType.API_GET_CITY_IS_ONLINE_FORM, ApiUrls.baseUrl+"api/city/isonline");
		put(FormType.API_GET_ONLINE_CITY_INFO_FORM, ApiUrls.baseUrl+"api/city/online"); //获取城市列表
		put(FormType.API_GET_PARK_LIST_FORM, ApiUrls.baseUrl + "api/park/city"); //获取停车场列表
		put(FormType.API_GET_MALL_INFO_BY_CITY_FORM, ApiUrls.baseUrl + "api/mall/city/list");	//获取mall列表
		put(FormType.API_SP_TELLME_FORM, ApiUrls.baseUrl + "api/app/feedback");
		put(FormType.API_SP_CHECKH5VERSION_FORM,ApiUrls.baseUrl+"api/app/hybridcheck");

		put(FormType.API_GET_MERCHANT_COMMON_GOOD_FORM, ApiUrls.baseUrl+"api/product/list");
		put(FormType.API_CANCEL_ORDER_FORM, ApiUrls.baseUrl+"api/order/cancel/god");
		put(FormType.API_GET_PROMS_LIST_FORM,ApiUrls.baseUrl+"api/proms/list");
		put(FormType.API_IFPUSH_FORM,ApiUrls.baseUrl+"api/checkin/ifpush");
		put(FormType.API_SWITCHPUSH_FORM,ApiUrls.baseUrl+"api/checkin/switchpush");
		put(FormType.API_SP_GET_SUBJECT_INFO_FORM,ApiUrls.baseUrl+"api/subject/android");
		put(FormType.API_SP_PUSH_HIT_FORM,ApiUrls.baseUrl+"api/push/hit");
		put(FormType.API_CREATE_ORDER_FORM,ApiUrls.baseUrl+"api/order/create");
		put(FormType.API_GET_WAIT_PAY_ORDER_FORM,ApiUrls.baseUrl+"api/order/copay/list");
		put(FormType.API_CREATE_COPY_ORDER_FORM,ApiUrls.baseUrl+"api/order/copay/create");
		put(FormType.API_GET_REDUCE_PROM_FORM,ApiUrls.baseUrl+"api/proms/allreduces");
		put(FormType.API_SAVE_ORDER_QRCODE_FORM,ApiUrls.baseUrl+"api/order/god/qrcode");

		put(FormType.API_GET_UNAVAILABLE_VOUCHER_FORM,ApiUrls.baseUrl+"api/voucher/unavailable");
		put(FormType.API_GET_UNAVAILABLE_EXPENSECARD_FORM,ApiUrls.baseUrl+"api/expenseCard/unavailable");
		put(FormType.API_GET_NUMBERINFO_FORM,ApiUrls.baseUrl+"api/god/number");
		put(FormType.API_GET_PATCHINFO_FORM,ApiUrls.baseUrl+"api/ioshotfix/android/check");
		put(FormType.API_GET_MALL_DYNAMIC_FORM,ApiUrls.baseUrl+"api/mall/dynamic/show");
		put(FormType.API_GET_USER_NEWS_LIST_FORM,ApiUrls.baseUrl+"api/newsuser/god/list");
		put(FormType.API_SET_USER_NEWS_READ_FORM,ApiUrls.baseUrl+"api/newsuser/god/read");
		// These two paths start with fir/api rather than api, so they resolve to a different
		// subtree under the same base.
		put(FormType.API_UPLOAD_CONTACTS_FORM,ApiUrls.baseUrl+"fir/api/phonebook/upload");
		put(FormType.API_GET_REGISTER_CONTACTS_FORM,ApiUrls.baseUrl+"fir/api/phonebook/list");
		put(FormType.API_DEL_NEWS_ITEM_FORM,ApiUrls.baseUrl+"api/newsuser/god/delete");

		put(FormType.API_ALL_NEWS_READ_FORM,ApiUrls.baseUrl+"api/newsuser/god/readall");
		put(FormType.API_UPDATE_SERVICE_DIALOG_FORM,ApiUrls.baseUrl+"api/customerservice/updatedialog");
		put(FormType.API_GOD_COMMENT_LIST_FORM,ApiUrls.baseUrl+"api/comment/god/mslist");
		put(FormType.API_QUERY_PAY_CHANNEL_FORM,ApiUrls.baseUrl+"api/shop/type");
		put(FormType.API_GET_ORDER_COMMENT_INFO_FORM,ApiUrls.baseUrl+"api/comment/order/shopcomment");
		//wx login
		put(FormType.API_GET_WX_ACCESS_TOKEN_FORM,"https://api.weixin.qq.com/sns/oauth2/access_token");
		put(FormType.API_GET_VERIFY_CODE_IMG_FORM,ApiUrls.baseUrl+"api/kaptcha/image");
		put(FormType.API_GET_ECARD_USE_LIMIT_FORM,ApiUrls.baseUrl+"api/expenseCard/awarduse");
		put(FormType.API_GET_VOUCHER_USE_LIMIT_FORM,ApiUrls.baseUrl+"api/voucher/awarduse");
		put(FormType.API_WAIT_ORDER_PROM_LIST_FORM,ApiUrls.baseUrl+"api/order/init/prom/list");
		put(FormType.API_WAIT_ORDER_LIST_FORM,ApiUrls.baseUrl+"api/order/init/list");
		put(FormType.API_UNBIND_GOD_FORM,ApiUrls.baseUrl+"api/god/unbind/god");

		put(FormType.API_CHECK_GOD_CANCEL_FORM,ApiUrls.baseUrl+"api/check/god/cancel");
		put(FormType.API_HOME_CARD_VOUCHER_FORM,ApiUrls.baseUrl+"api/cardvoucher/homepage/popup");
		put(FormType.API_HOME_SEARCH_MALL_FORM,ApiUrls.baseUrl+"api/mini/program/findmall");
		put(FormType.API_GET_CITY_MALL_LIST_FORM,ApiUrls.baseUrl+"api/mall/city/list");
		put(FormType.API_GET_MALL_CITY_INFO_FORM,ApiUrls.baseUrl+"api/mall/city/info");
		put(FormType.API_GET_CREDIT_BALANCE_FORM,ApiUrls.baseUrl+"api/credit/show/totalScore");

		put(FormType.API_GET_EXPENSECARD_BALANCE_FORM,ApiUrls.baseUrl+"api/expenseCard/balance");
		put(FormType.API_GET_MINI_PAY_ID_FORM,ApiUrls.baseUrl+"api/mini/program/getlanuchId");
		put(FormType.API_GET_VIP_RANK_FORM, ApiUrls.baseUrl+"api/new/vip/rank");
		put(FormType.API_MOBILE_LOGIN_FORM,ApiUrls.baseUrl+"api/china/mobile/login");
		// The stored value already contains a question mark and one query parameter. Any further
		// parameters added to this URL must extend that query rather than open a second one.
		put(FormType.API_CODE_LOGIN_STATE_FORM,ApiUrls.baseUrl+"api/check/code/login?type=3");

	}};
	/**
	 * Sends the upgrade check, whose key maps to api/app/check in formUrls. The parameter map
	 * carries a fixed client name under name, tid boxed to an Integer under type, and the given
	 * native version under v. The three false flags are handed to ApiRequest.execute unchanged,
	 * and the outcome reaches the caller only through callback.
	 */
	public static void requestUpgradeInfo(Context mContext, HttpCallback callback,
										  String tokenID, int tid, String nativeVer) {

		HashMap<String, Object > params = new HashMap<>();
		params.put("name", "tgod");
		params.put("type", tid);
		params.put("v", nativeVer);
		// A new ApiRequest is built on every call, so repeated calls each start their own request;
		// nothing here merges or skips duplicates.
		new ApiRequest(mContext, FormType.API_SP_GET_MALL_UPGRADE_INFO_FORM, callback, params).execute(false, false, false);

	}

	//get mini program pay id
	public static void requestMiniPayId(Context mContext, HttpCallback callback) {
		// Passes null in place of a parameter map, so this side supplies no parameters. The key
		// maps to api/mini/program/getlanuchId.
		new ApiRequest(mContext, FormType.API_GET_MINI_PAY_ID_FORM, callback, null).execute(false, false, false);
	}

	/**
	 * Identifies each kind of request and serves as the key type of formUrls. The map hashes on
	 * the constant itself, so declaration order does not matter to it. ordinal() and values(),
	 * however, follow declaration order, so inserting a constant shifts the positions of those
	 * after it.
	 */
	public enum FormType {

		/**
		 * This constant and the next three have no entry in formUrls, so looking any of them up
		 * there yields null.
		 */
		UPLOAD_DEBUG_ERROR,
		NETWORK_FAILED,
		LOCATION,
		LOCATION_CITY_JSON,

		GET_ALL_PICKED_UP_VOUCHER_FORM,
		GET_ALL_TICKET_VOUCHER_FORM,
		GET_ALL_VOUCHER_CLEAR_FORM,
		/**
		 * No formUrls entry exists for this constant, so a lookup returns null.
		 */
		API_USER_PUSH_MESSAGE_LIST,
		API_SP_GET_IDENTIFYING_CODE_MALL_FORM,
		API_SP_GET_POST_MALLID_FORM,
		API_SP_LOGIN_MALL_FORM,
		API_SP_PUSH_MESSAGE_LIST_FORM,
		API_SP_GET_MALL_INFO_FORM,
		API_SP_GET_COMMENT_INIT_FORM,
		API_SP_COMMENT_ADD_FORM,
		API_SP_ORDER_SHOP_COMMENT_ADD_FORM,
		/**
		 * This constant and the next have no entry in formUrls. Only
		 * API_SP_ORDER_SHOP_COMMENT_ADD_FORM above them is mapped, to api/comment/addsign.
		 */
		API_SP_ORDER_SHOP_COMMENT_SCORE_ADD_FORM,
		API_SP_ORDER_SHOP_COMMENT_IMAGE_ADD_FORM,
		API_SP_GET_COMMENT_INFO_FORM,
		API_SP_GET_USER_COMMENT_FORM,
		API_SP_GET_COMMENT_LIST_FORM,
		API_SP_GET_COMMENT_ADDLIKE_FORM,
		API_SP_GET_ADVERTIS_FORM,
		API_SP_GET_UMALL_CATEGORY_FORM,
		API_SP_GET_MALLLIST_BYCITY_FORM,

		API_SP_GET_SHOP_PAYMENTCODE_FORM,
		API_SP_GET_ORDER_LIST_FORM,
		API_SP_GET_TOBECOMMENT_LIST_FORM,
		API_SP_GET_ORDER_DETAILS_FORM,
		API_SP_GET_LOTTERY_DETAILS_FORM,
		/**
		 * The key requestUpgradeInfo uses; it maps to api/app/check.
		 */
		API_SP_GET_MALL_UPGRADE_INFO_FORM,

		API_SP_GET_CHAT_CLIENTID_FORM,
		/**
		 * No formUrls entry exists for this constant, so a lookup returns null.
		 */
		API_SP_GET_HAVE_READ_MSG_FORM,
		API_GOD_ORDER_CREATE_FORM,
		API_GOD_EXPCARD_ORDER_CREATE_FORM,
		API_GOD_GIFT_SAVE_FORM,
		API_GOD_GIFT_RECEIVE_FORM,
		API_ORDER_VOUCHER_INFO_FORM,
		API_ORDER_PAY_VALIDATE_FORM,
		API_EDIT_PAY_ORDER_STATUS_FORM,
		API_CHAECK_PAY_ORDER_STATUS_FORM,
		API_ORDER_PROMS_LIST_FORM,
		API_HUODONG_GET_PETCATCH_FORM,
		API_ORDER_EXPENSECARD_LIST_FORM,
		API_ORDER_COMMON_POINTS_FORM,
		API_ORDER_ORCODE_FORM,
		/**
		 * No formUrls entry exists for this constant, so a lookup returns null.
		 */
		CB_SHARE_RESULT_FORM,
		API_SHOP_LIST_FORM,
		API_SHOP_SEARCH_FORM,
		API_UMALLSHOP_LIST_FORM,
		API_ADINFO_FORM,
		GET_GET_CS_INFO_FORM,
		API_SP_TELLME_FORM,
		API_SP_CHECKH5VERSION_FORM,
		/**
		 * No formUrls entry exists for this constant, so a lookup returns null.
		 */
		API_SP_DOWNLOADH5_FORM,

		API_GET_CAR_NUMBER_FORM,
		API_CAR_ADD_UPDATE_FORM,
		API_CAR_PAY_FORM,
		API_CAR_REMOVE_FORM,
		API_CAR_AGREE_PAY_FORM,
		API_SHOP_DETAIL_K_FORM,
		API_SHOP_DETAILED_FORM,
		API_GET_USE_RANGE_FORM,
		API_SP_GET_EXPENSECARD_LIST_FORM,
		API_SP_GENORDER_FORM,
		API_GET_EXPENSECARD_CONSUMPTION_LIST_FORM,
		API_SP_GET_EXPENSECARD_DETALIS_FORM,
		API_SP_GET_EXPCARD_BUYNUM_FORM,
		API_SP_GET_VOUCHER_DETAILS_FORM,
		API_SP_GET_PERSONAL_INFO_FORM,
		API_SP_SAVE_PERSONAL_INFO_FORM,
		API_GOD_SEND_POSITON_FORM,
		API_GOD_MAP_FORM,
		API_GET_SHOP_COLLECTION_FORM,
		API_GET_CUSTONSERVICE_QUESTION_FORM,
		API_REMOVE_SHOP_COLLECTION_FORM,
		API_SAVE_QUESTION_INFO_FORM,
		API_SAVE_BYTOGETHER_TEAM_INFO_FORM,
		API_GET_CUSTOM_SERVICER_FORM,

		API_GET_BYTOGETHER_TEAM_FORM,

		API_JOIN_BYTOGETHER_TEAM_FORM,
		API_KICK_BYTOGETHER_TEAM_FORM,

		API_GET_CITY_IS_ONLINE_FORM,
		API_GET_ONLINE_CITY_INFO_FORM,
		API_GET_MALL_INFO_BY_CITY_FORM,
		API_GET_PARK_LIST_FORM,
		API_GET_MERCHANT_COMMON_GOOD_FORM,
		API_CANCEL_ORDER_FORM,
		API_GET_PROMS_LIST_FORM,
		API_IFPUSH_FORM,
		API_SWITCHPUSH_FORM,
		API_SP_GET_SUBJECT_INFO_FORM,
		API_SP_PUSH_HIT_FORM,
		/**
		 * This constant and the next have no entry in formUrls, so looking either up yields null.
		 */
		API_SP_DOWNLOAD_SUBJECT_FILE_FORM,
		API_SP_DOWNLOAD_PATCH_FILE_FORM,
		API_CREATE_ORDER_FORM,
		API_GET_WAIT_PAY_ORDER_FORM,
		API_CREATE_COPY_ORDER_FORM,
		API_GET_REDUCE_PROM_FORM,
		API_SAVE_ORDER_QRCODE_FORM,

		API_GET_UNAVAILABLE_VOUCHER_FORM,
		API_GET_UNAVAILABLE_EXPENSECARD_FORM,
		API_GET_NUMBERINFO_FORM,
		API_GET_PATCHINFO_FORM,
		API_GET_MALL_DYNAMIC_FORM,
		API_GET_USER_NEWS_LIST_FORM,
		API_SET_USER_NEWS_READ_FORM,
		API_UPLOAD_CONTACTS_FORM,
		API_GET_REGISTER_CONTACTS_FORM,
		API_DEL_NEWS_ITEM_FORM,


		API_ALL_NEWS_READ_FORM,
		API_UPDATE_SERVICE_DIALOG_FORM,
		API_GOD_COMMENT_LIST_FORM,
		API_QUERY_PAY_CHANNEL_FORM,
		API_GET_ORDER_COMMENT_INFO_FORM,
		/**
		 * The only constant whose URL does not start with baseUrl. Its entry is a complete address
		 * on an outside host, so changing baseUrl does not move it.
		 */
		API_GET_WX_ACCESS_TOKEN_FORM,
		API_GET_VERIFY_CODE_IMG_FORM,
		API_GET_ECARD_USE_LIMIT_FORM,
		API_GET_VOUCHER_USE_LIMIT_FORM,
		API_WAIT_ORDER_PROM_LIST_FORM,
		API_WAIT_ORDER_LIST_FORM,
		API_UNBIND_GOD_FORM,
		API_CHECK_GOD_CANCEL_FORM,
		API_HOME_CARD_VOUCHER_FORM,
		API_GET_CITY_MALL_LIST_FORM,
		API_HOME_SEARCH_MALL_FORM,
		API_GET_MALL_CITY_INFO_FORM,
		API_GET_EXPENSECARD_BALANCE_FORM,
		API_GET_CREDIT_BALANCE_FORM,
		/**
		 * The key requestMiniPayId uses.
		 */
		API_GET_MINI_PAY_ID_FORM,
        API_GET_VIP_RANK_FORM,
	    API_MOBILE_LOGIN_FORM,
		/**
		 * Its URL is the one entry with a query string, type=3, fixed inside the formUrls value.
		 */
		API_CODE_LOGIN_STATE_FORM,
	}
}
