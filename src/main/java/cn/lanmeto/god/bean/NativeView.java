package cn.lanmeto.god.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.lanmeto.god.activity.BindCarListActivity;
import cn.lanmeto.god.activity.CommentPostActivity;
import cn.lanmeto.god.activity.ElectronicVoucherListActivity;
import cn.lanmeto.god.activity.ExchangeVoucherListActivity;
import cn.lanmeto.god.activity.ExpenseCardListActivity;
import cn.lanmeto.god.activity.MessageListActivity;
import cn.lanmeto.god.activity.MyScoreWebActivity;
import cn.lanmeto.god.activity.OrderListActivity;
import cn.lanmeto.god.activity.QuestionGuideActivity;
import cn.lanmeto.god.utils.WebUrls;

public class NativeView {

    /**
     * Scheme prefix shared by every URL_ constant. startActivityByUv matches it case-sensitively,
     * and the text after it, up to any ? or /, is the route key.
     */
    public static final String BASE_URL = "uv://";

    // 订单
    public static final String URL_ORDER_LIST = BASE_URL + "order_list";

    /**
     * order_detail opens OrderDetailedActivity with a long mallid and a string orderno.
     */
    public static final String URL_ORDER_DETAIL = BASE_URL + "order_detail";

    // 个人信息
    public static final String URL_PERSONAL_INFO = BASE_URL + "user_setting";

    // 外部带参数的H5
    public static final String URL_HTTP = BASE_URL + "http_url";
    // 支付成功后抽奖
    public static final String URL_PAY_AFTER_LUCK = BASE_URL + "pay_after_luck";
    // 首页
    public static final String URL_HOME_PAGE = BASE_URL + "home_page";
    // native消息列表
    public static final String URL_MESSAGE_LIST = BASE_URL + "message_list";
    // 优惠券detail
    public static final String URL_COUPON_DETAIL = BASE_URL + "couponlist";
    // 优惠券list
    public static final String URL_COUPON_LIST = BASE_URL + "newCouponlist";
    // 积分明细
    public static final String URL_CREDIT_INTEGRAL = BASE_URL + "credit_detail";
    /**
     * credit_stream and credit_detail both open ScoreDetailActivity, each with an int mallId.
     */
    public static final String URL_CREDIT_DETAIL = BASE_URL + "credit_stream";
    /**
     * addressbook_list opens RegisteredContactsActivity with no extras.
     */
    public static final String URL_CONTACTS_LIST = BASE_URL + "addressbook_list";
    // 商店列表
    public static final String URL_SHOP_LIST = BASE_URL + "shop_list";
    // 兑换券列表
    public static final String URL_DUIHUAN_QUAN_LIST = BASE_URL + "exchange_voucher_list";
    // 我的兑换券详情
    public static final String URL_MY_EXCHANGE_DETAIL = BASE_URL + "exchange_voucher_detail";
    // 我的兑换券电子劵列表
    public static final String URL_DIANZIQUAN_LIST = BASE_URL + "evoucher_list";
    // 我的兑换券电子券详情
    public static final String URL_MY_EVOUCHER_DETAIL = BASE_URL + "evoucher_detail";
    /**
     * myself and profile both open DesktopActivity with current_page fixed to 3, whatever the link
     * says. tuijian and shoppingcar fix it to 1 and 2, and only home_page takes current_page from
     * the query.
     */
    public static final String URL_TO_ME = BASE_URL + "myself";
    public static final String URL_MY = BASE_URL + "profile";
    /**
     * my_membership_point goes through MyScoreWebActivity.newIntent and carries no extras.
     */
    public static final String URL_TO_MY_SCORE_LIST = BASE_URL + "my_membership_point";
    /**
     * http_url2 differs from http_url only in opening H5WebViewActivity instead of
     * SimpleWebViewActivity. Both read linkUrl and title from the query as strings.
     */
    public static final String URL_HTTP2 = BASE_URL + "http_url2";
    // 快闪卡片列表
    public static final String URL_TO_SPEED_CARD_LIST = BASE_URL + "discount_list";
    /**
     * discount_detail reads title and linkUrl as strings, the same specs that buy_ucard_detail
     * uses.
     */
    public static final String URL_TO_SPEED_CARD_DETAIL = BASE_URL + "discount_detail";
    // 搜索店铺页
    public static final String URL_TO_SEARCH_SHOP = BASE_URL + "search";
    // 单一店铺页
    public static final String URL_SHOP_DETAIL = BASE_URL + "shop_detail";
    // 店铺
    public static final String URL_STORE_DETATIL = BASE_URL + "store";
    // 发现
    public static final String URL_FIND = BASE_URL + "shake";
    // 活动详情页
    public static final String URL_HUODONG_DETAIL = BASE_URL + "activity_detail";
    // 聊天详情页
    public static final String URL_CHAT_DETAIL = BASE_URL + "chat_detail";
    // 消息详情页
    public static final String URL_GET_MESSAGE = BASE_URL + "get_message";
    /**
     * shanhuilist has no row in UV_ROUTES, so startActivityByUv returns without opening anything
     * for this link. The same holds for keys such as pay_after_luck, chat_detail and
     * normal_lottery.
     */
    public static final String URL_SHAN_HUI_LIST = BASE_URL + "shanhuilist";
    // 商品详情
    public static final String URL_GOODS_DETAIL = BASE_URL + "goodsdetail";
    // 商品列表
    public static final String URL_GOODS_LIST = BASE_URL + "goodslist";
    // 群活动列表
    public static final String URL_GOOD_GROUP_LIST_PAGE = BASE_URL + "groupdiscountlist";
    // 群活动详情
    public static final String URL_GROUP_DETAIL_PAGE = BASE_URL + "pintuandetail";
    // 我的拼团
    public static final String URL_MY_SPELL = BASE_URL + "my_pindan";
    // 我的收藏
    public static final String URL_MY_COLLECTION_PAGE = BASE_URL + "my_collection";
    // 我的点评
    public static final String URL_MINE_COMMENT_PAGE = BASE_URL + "minecomment";
    // 商品码列表
    public static final String URL_COMMODITY_CODE_LIST_PAGE = BASE_URL + "commoditycode";
    //查看大图
    public static final String URL_COMMODITY_CODE_DETAIL_PAGE = BASE_URL + "commoditycodedetail";
    // 卡包
    public static final String URL_CARD_BOX_LIST_PAGE = BASE_URL + "cardbox";
    // 卡详情
    public static final String URL_CARD_DETAIL_PAGE = BASE_URL + "cardetail";
    // 新店入驻
    public static final String URL_NEW_SHOP_LIST_PAGE = BASE_URL + "shoplist";
    // 推荐页
    public static final String URL_RECOMMENT_PAGE = BASE_URL + "tuijian";
    //购物车
    public static final String URL_SHOPPING_CART = BASE_URL + "shoppingcar";

    public static final String UV_LIVE_LIST = "livelist";

    /**
     * bind_car_label has no extra specs and is built by BindCarListActivity.createIntent.
     */
    public static final String URL_BIND_CAR = BASE_URL + "bind_car_label";
    // 我的卡卷
    public static final String URL_MY_COUPON_LIST = BASE_URL + "xcoupon";
    // 我的卡卷详情
    public static final String URL_MY_COUPON_DETAIL = BASE_URL + "my_coupon_detail";
    // 商家地图
    public static final String URL_MALL_MAP = BASE_URL + "mall_map";

    // 品一品
    public static final String UV_PIN_YI_PIN = "pinyipin";
    //直播
    public static final String UV_LIVE_ROOM = "liveroom";


    // 跳转我的扫码支付订单折扣界面
    public static final String URL_PARK_ORDER_DISCOUNT_PAGE = BASE_URL + "parkscanlifepage";
    // 组合列表
    public static final String URL_COMBINE_LIST_PAGE = BASE_URL + "combinelist";
    // 品牌日列表
    public static final String URL_BRAND_DATE_LIST = BASE_URL + "branddatelist";
    // 品牌日详情
    public static final String URL_BRAND_DATE_DETAIL = BASE_URL + "brandday";
    // 帮助
    public static final String URL_HELP = BASE_URL + "help";
    // 店铺活动详情
    public static final String URL_SHOP_ACTIVITY_DETAIL = BASE_URL + "shopactivitydetail";
    // 会员卡列表
    public static final String URL_VIP_CARD_LIST = BASE_URL + "membership_card_list";
    // 会员卡详情
    public static final String URL_VIP_CENTER_DETIAL = BASE_URL + "vipcenter_detail";

    // 会员卡首页
    public static final String URL_VIP_CENTER = BASE_URL + "vip_center";


    // 商品搜索列表
    public static final String URL_SEARCH_GOODS_LIST = BASE_URL + "searchgoods";
    // 商品码
    public static final String URL_GOODS_ORDER_CODE = BASE_URL + "goodsordercode";
    // 订单详情列表
    public static final String URL_ODER_DETAIL_LIST = BASE_URL + "orderdetailslist";
    // 普通抽奖
    public static final String URL_NORMAL_LOTTERY = BASE_URL + "normal_lottery";
    /**
     * weipiao opens SimpleWebViewActivity exactly as http_url does, reading linkUrl and title.
     */
    public static final String URL_WEI_PIAO = BASE_URL + "weipiao";

    //商品购物车结算
    public static final String URL_SETTLE_ORDER = BASE_URL + "settleorder";

    //店铺搜索页
    public static final String URL_SEARCH_SHOP_LIST = BASE_URL + "searchshoplist";

    //搜索框
    public static final String URL_SEARCH_BOX = BASE_URL + "searchbox";
    //省钱列表页
    public static final String URL_SAVE_MONEY_LIST_PAGE = BASE_URL + "savemoneylist";
    //省钱详情页
    public static final String URL_SAVE_MONEY_DETAIL_PAGE = BASE_URL + "savemoneydetail";
    //确认个人信息
    public static final String URL_CONFIRM_IDENDITY_PAGE = BASE_URL + "shiming";
    //确认个人信息
    public static final String URL_CONFIRM_IDENDITY_INFORMATION_PAGE = BASE_URL + "information";
    //地址列表
    public static final String URL_ADDRESS_PAGE = BASE_URL + "address";


    //品牌日列表
    public static final int CODE_BRAND_DATE_LIST = 56;

    //品牌日详情
    public static final int CODE_BRAND_DATE_DETAIL = 57;

    //地址编辑页面
    public static final String URL_SHOP_ADDRESS_EDIT_PAGE = BASE_URL + "editaddress";
    //地址列表页面
    public static final String URL_SHOP_ADDRESS_LIST_PAGE = BASE_URL + "shopaddress";
    //同城好实惠列表页
    public static final String URL_MALL_GROUP_LIST_PAGE = BASE_URL + "goodsgrouplist";
    //快拼页面
    public static final String URL_CREATE_SPELL_GROUP = BASE_URL + "create_pindan";
    //店铺评论页面
    public static final String URL_SHOP_COMMENT_CREATE = BASE_URL + "shop_submit_comment";
    //市场评论页面
    public static final String URL_MALL_CREATE_COMMENT = BASE_URL + "mall_submit_comment";
    //订单评论页面
    public static final String URL_ORDER_CREATE_COMMENT = BASE_URL + "order_create_comment";
    //订单评论列表
    public static final String URL_ORDER_COMMENT_LIST = BASE_URL + "order_browse_comment";
    //商家首页
    public static final String URL_MALL_DETAIL = BASE_URL + "mall_home_page";
    //市场列表
    public static final String URL_MALL_LIST = BASE_URL + "mall_list";
    //购买消费卡详情
    public static final String URL_EXPENSE_PURCHASE_DETAIL = BASE_URL + "buy_ucard_detail";
    //我的消费卡列表
    public static final String URL_MY_EXPENSE_CARD_LIST = BASE_URL + "my_ucard_list";
    //消费卡详情页
    public static final String URL_MY_UCARD_DETAIL = BASE_URL + "ucard_detail";
    //购买消费卡列表
    public static final String URL_CONVENIENT_CARD_CHARGE = BASE_URL + "buy_ucard_list";
    //发起拼团
    public static final String URL_TO_SPELL_GROUP = BASE_URL + "dating_group";
    //拼团列表
    public static final String URL_TO_SPELL_LIST_WEB = BASE_URL + "dating";
    /**
     * czb365 opens CzbActivity with no extras.
     */
    public static final String URL_CZB365 = BASE_URL + "czb365";
    /**
     * educhina_card opens EduChinaActivity with no extras.
     */
    public static final String URL_EDU_CHINA_CARD = BASE_URL + "educhina_card";
    //通知详情
    public static final String URL_TO_NOTICE = BASE_URL + "character_notice_detail";
    //联系客服
    public static final String URL_TO_MALL_CLIENT_SERVICE = BASE_URL + "customer_service";
    /**
     * scan_life_page opens PayChooseWebActivity with a long mallid and seven string extras.
     * parkscanlifepage opens the same screen with only orderno, originprice, parkId and parkNumber
     * besides mallid.
     */
    public static final String URL_PAY_CHOOSE = BASE_URL + "scan_life_page";
    /**
     * pay_success gives PaySuccessActivity a long mallid, while paysuccess gives
     * PaySuccessNewActivity an int mallId plus a token. The two screens therefore get the mall id
     * under different types and name case.
     */
    public static final String URL_PAY_SUCCESS = BASE_URL + "pay_success";
    public static final String URL_PAY_SUCCESS_NEW = BASE_URL + "paysuccess";

    //跳转我的收藏
    public static final int CODE_MY_COLLECTION_PAGE = 78;
    //跳转我的点评
    public static final int CODE_MINE_COMMENT_PAGE = 79;
    //跳转新店入驻列表页
    public static final int CODE_NEW_SHOP_LIST_PAGE = 80;
    //跳转到优惠券
    public static final int CODE_NEW_COUPON_LIST = 54;
    //优惠券详情
    public static final int CODE_NEW_COUPON_DETAIL = 55;
    //我的优惠券
    public static final int CODE_MY_COUPON_LIST = 60;
    //商品码
    public static final int CODE_COMMODITY_CODE_LIST_PAGE = 81;
    //商品码大图
    public static final int CODE_COMMODITY_CODE_DETAIL_PAGE = 82;
    //卡包
    public static final int CODE_CARD_BOX_LIST_PAGE = 83;
    //卡详情
    public static final int CODE_CARD_DETAIL_PAGE = 84;
    // 跳转推荐页
    public static final int CODE_RECOMMENT_PAGE = 69;
    //购物车
    public static final int CODE_SHOPPING_CART = 68;
    //订单折扣页
    public static final int CODE_PARK_ORDER_DISCOUNT_PAGE = 77;
    //组合列表
    public static final int CODE_COMBINE_LIST_PAGE = 90;
    //帮助
    public static final int CODE_HELP = 58;
    //店铺活动详情
    public static final int CODE_SHOP_ACTIVITY_DETAIL = 59;
    //会员卡列表
    public static final int CODE_VIP_CARD_LIST = 51;
    //店铺评论
    public static final int CODE_SHOP_COMMENT_CREATE = 53;

    //会员卡详情
    public static final int CODE_VIP_CENTER_DETAIL = 67;
    //会员卡首页
    public static final int CODE_VIP_CENTER = 65;
    //店铺
    public static final int CODE_STORE_DETAIL = 66;

    //商品搜索列表
    public static final int CODE_SEARCH_GOODS_LIST = 63;
    //我的优惠券详情
    public static final int CODE_MY_COUPON_DETAIL = 61;
    /**
     * Nothing in this class reads the CODE_ and NATIVE_TYPE_ ints, because startActivityByUv works
     * from link keys only.
     */
    public static final int CODE_SHAN_HUI_LIST = 62;
    //存省列表页
    public static final int CODE_SAVE_MONEY_LIST_PAGE = 85;
    //存省详情页
    public static final int CODE_SAVE_MONEY_DETAIL_PAGE = 86;
    //确认个人信息
    public static final int CODE_CONFIRM_IDENDITY_PAGE = 87;
    //确认个人信息
    public static final int CODE_CONFIRM_IDENDITY_INFORMATION_PAGE = 88;
    //地址列表
    public static final int CODE_ADDRESS_PAGE = 89;
    /**
     * checkin_get_point opens SignWebViewActivity with no extras.
     */
    public static final String URL_SING = BASE_URL + "checkin_get_point";
    public static final int NATIVE_TYPE_TO_SIGN = 27;
    public static final int NATIVE_TYPE_TO_BIND_CAR_LIST = 29;
    public static final int CODE_GOODS_LIST = 70;
    public static final int CODE_GOODS_DETAIL = 64;
    public static final int CODE_GOOD_GROUP_LIST_PAGE = 95;
    public static final int CODE_GROUP_DETAIL_PAGE = 94;
    public static final int CODE_MALL_GROUP_LIST_PAGE = 93;
    public static final int CODE_SHOP_ADDRESS_EDIT_PAGE = 92;
    public static final int CODE_SHOP_ADDRESS_LIST_PAGE = 91;

    public static final int NATIVE_TYPE_TO_DUIHUAN_QUAN_LIST = 20;
    public static final int NATIVE_TYPE_TO_HOME = 11;
    public static final int NATIVE_TYPE_TO_SHOP_LIST = 19;
    public static final int NATIVE_TYPE_TO_E_VOUCHER = 16;
    public static final int NATIVE_TYPE_TO_FIND = 13;
    public static final int NATIVE_TYPE_TO_MESSAGE_LIST = 15;
    public static final int NATIVE_TYPE_TO_CUSTOMER_TALK = 999;
    public static final int NATIVE_TYPE_TO_BYTOGETHER_TEAM = 998;
    public static final int NATIVE_TYPE_TO_HUODONG_DETAIL = 12;
    public static final int NATIVE_TYPE_TO_CLIENT_SERVICE = 36;
    //跳转单个店铺
    public static final int NATIVE_TYPE_TO_SHOP_DETAIL = 14;
    public static final int NATIVE_TYPE_TO_SEARCH_SHOP = 39;
    //跳转充值消费卡页面
    public static final int NATIVE_TYPE_TO_CONVENIENT_CARD_CHARGE = 28;
    //跳转消费卡列表页面
    public static final int NATIVE_TYPE_TO_MY_EXPENSE_CARD_LIST = 26;
    //跳转超值折扣列表页面
    public static final int NATIVE_TYPE_TO_SPEED_CARD_LIST = 40;
    //跳转同城拼团列表页面
    public static final int NATIVE_TYPE_TO_SPELL_LIST = 41;
    //跳转发起拼团页
    public static final int NATIVE_TYPE_TO_SPELL_GROUP = 42;
    //市场评论页面
    public static final int CODE_MALL_COMMENT_CREATE = 43;
    //跳转通知
    public static final int NATIVE_TYPE_TO_NOTICE = 44;
    public static final int CODE_MALL_LIST = 45;
    //我的拼团
    public static final int CODE_MY_SPELL = 48;
    public static final int CODE_ORDER_LIST = 1111;
    public static final int NATIVE_TYPE_TO_ORDER_DETAIL = 0;
    public static final int CODE_MY_COLLECTION = 49;
    public static final int CODE_COMMENT_LIST = 47;
    public static final int CODE_EXPENSE_PURCHASE_DETAIL = 46;
    public static final int CODE__NORMAL_LOTTERY = 74;
    public static final int NATIVE_TYPE_TO_MY_SCORE_LIST = 35;
    public static final int CODE_GOODS_ORDER_CODE = 72;
    public static final int NATIVE_TYPE_TO_UMALL_DETAIL = 32;
    public static final int CODE_ODER_DETAIL_LIST = 73;
    //进入umall店铺列表界面
    public static final int NATIVE_TYPE_TO_UMALL_SHOP_LIST = 34;
    public static final int NATIVE_TYPE_TO_ME = 33;
    //商品结算
    public static final int CODE_SETTLE_ORDER = 71;
    //店铺搜索页面
    public static final int CODE__SEARCH_SHOP_LIST = 76;
    public static final int CODE__SEARCH_BOX = 75;
    //邀请好友
    public static final int NATIVE_TYPE_TO_INVITE_FRIENDS = 31;
    //店铺列表地图
    public static final int NATIVE_TYPE_TO_MALL_MAP = 30;
    /**
     * umall_category_list parses floor as an int, whereas shop_list and shoplist pass floor as a
     * string.
     */
    public static final String URL_TO_UMALL_SHOP_LIST = BASE_URL + "umall_category_list";
    /**
     * comment_list parses mallid, shopid and tagId as longs.
     */
    public static final String URL_COMMENT_LIST = BASE_URL + "comment_list";
    /**
     * comment_detail passes id as a string, while the voucher and card detail routes parse id as a
     * long.
     */
    public static final String URL_COMMENT_DETAIL = BASE_URL + "comment_detail";

    /**
     * uv:// link routes: key, activity in cn.lanmeto.god.activity, then the extras it reads, each
     * taken from the link's query value of that name, or fixed where written name=value.
     * A value is put as a String unless prefixed with int:, long:, double: or boolean:.
     * bundle:name puts the route's extras into a Bundle extra of that name.
     */
    private static final String[][] UV_ROUTES = {
            {"editaddress", "AddressEditActivity", "id", "type", "receiver", "phone", "place", "detail", "isDefault"},
            {"shopaddress", "AddressListActivity", "id", "type"},
            {"address", "AddressListActivity", "id", "type"},
            {"brandday", "BrandDateDetailActivity", "int:mallId", "long:brandDayShopId"},
            {"bind_car_label", "BindCarListActivity"},
            {"goodsdetail", "GoodsDetailActivity", "long:goodsId", "teamId"},
            {"goodslist", "GoodsListActivity", "int:shopid"},
            {"couponlist", "CouponDetailActivity", "int:mallId", "long:couponid", "long:promotionId"},
            {"store", "StoreDetailActivity", "int:shopid"},
            {"shop_detail", "ShopDetailActivity", "long:shopid"},
            {"shopactivitydetail", "ShopActDetailActivity", "int:shopActivityDetail"},
            {"search", "SearchShopWebViewActivity", "int:mallId", "long:cityId"},
            {"searchgoods", "SearchGoodsActivity", "goodsName"},
            {"searchshoplist", "SearchShopListActivity", "shopName"},
            {"searchbox", "SearchboxActivity"},
            {"pintuandetail", "GroupDetailActivity", "int:mallid", "mallOrderNo"},
            {"comment_list", "CommentListActivity", "long:mallid", "long:shopid", "long:tagId"},
            {"comment_detail", "CommentDetailWebActivity", "id"},
            {"shop_submit_comment", "CommentPostActivity", "long:mallid", "long:shopid", "orderno"},
            {"mall_submit_comment", "CommentPostActivity", "long:mallid"},
            {"order_create_comment", "CommentPostActivity", "long:mallid", "long:shopid", "orderno"},
            {"dating", "SpellListWebActivity", "int:mallId", "long:cityId"},
            {"dating_group", "ByTogetherCreateActivity", "int:mallid", "int:cityid"},
            {"create_pindan", "ByTogetherCreateActivity", "int:mallid", "int:cityid"},
            {"my_pindan", "MySpellWebActivity"},
            {"order_list", "OrderListActivity", "int:mallId", "int:status"},
            {"order_detail", "OrderDetailedActivity", "long:mallid", "orderno"},
            {"credit_detail", "ScoreDetailActivity", "int:mallId"},
            {"credit_stream", "ScoreDetailActivity", "int:mallId"},
            {"my_membership_point", "MyScoreWebActivity"},
            {"shake", "ShakeActivity", "long:mallid", "long:id", "proid"},
            {"exchange_voucher_list", "ExchangeVoucherListActivity"},
            {"exchange_voucher_detail", "ExchangeVoucherDetailWebActivity", "long:id"},
            {"evoucher_list", "ElectronicVoucherListActivity"},
            {"evoucher_detail", "ElectronicCoupleDetailActivity", "long:id"},
            {"discount_list", "SpeedCardListWebActivity", "long:mallid", "long:shopid"},
            {"discount_detail", "SpeedCardDetailWebActivity", "title", "linkUrl"},
            {"my_ucard_list", "ExpenseCardListActivity"},
            {"ucard_detail", "ExpenseCardOnlineDetailWebActivity", "long:id"},
            {"buy_ucard_list", "ExpenseCardPurchaseListActivity"},
            {"buy_ucard_detail", "ExpenseCardPurchaseDetailActivity", "title", "linkUrl"},
            {"settleorder", "SettleOrderActivity", "int:mallId", "mallOrderNo", "mallOrderPrice"},
            {"scan_life_page", "PayChooseWebActivity", "long:mallid", "shopId", "bShopCode", "orderno", "originprice", "proid", "parkId", "parkNumber"},
            {"parkscanlifepage", "PayChooseWebActivity", "long:mallid", "orderno", "originprice", "parkId", "parkNumber"},
            {"pay_success", "PaySuccessActivity", "long:mallid", "orderno"},
            {"paysuccess", "PaySuccessNewActivity", "int:mallId", "orderno", "token"},
            {"mall_home_page", "UMallDetailActivity", "int:mallid"},
            {"mall_list", "HomeSelectMallActivity", "boolean:isFromHome=true"},
            {"mall_map", "MallLocationMap", "mall_location_shop_anme", "mall_location_shop_address", "double:mall_location_longitude", "double:mall_location_latitude"},
            {"umall_category_list", "UmallShopListActivity", "long:mallid", "int:categoryid", "int:floor", "boolean:is_show_search_shop"},
            {"shop_list", "ShopListActivity", "bundle:mall_info", "int:mallid", "floor", "int:categoryid", "boolean:is_show_search_shop"},
            {"shoplist", "ShopListWebRecommendActivity", "int:mallId", "floor", "categoryId", "sort"},
            {"my_collection", "ShopFavoriteActivity"},
            {"minecomment", "MyCommentListActivity", "int:type"},
            {"xcoupon", "H5WebViewActivity", "linkUrl=" + WebUrls.myCouponUrl, "boolean:is_show_share=false", "title=我的优惠券"},
            {"my_coupon_detail", "MyCouponDetailActivity", "int:myCouponDetailId", "myCouponDetatilType"},
            {"cardbox", "SimpleWebViewActivity", "linkUrl=" + WebUrls.cardBoxUrl},
            {"vip_center", "VipCenterActivity", "myCredict"},
            {"vipcenter_detail", "VipCenterDetailActivity", "int:vipCenterIndex", "vipCenterRank"},
            {"membership_card_list", "VipCardListWebActivity"},
            {"message_list", "MessageListActivity"},
            {"addressbook_list", "RegisteredContactsActivity"},
            {"customer_service", "QuestionGuideActivity", "long:mallid", "long:shopid"},
            {"help", "H5WebViewActivity", "title=帮助", "linkUrl=" + WebUrls.helpUrl},
            {"shiming", "H5WebViewActivity", "linkUrl=" + WebUrls.shimingUrl, "boolean:is_show_share=false", "title=实名认证"},
            {"czb365", "CzbActivity"},
            {"educhina_card", "EduChinaActivity"},
            {"checkin_get_point", "SignWebViewActivity"},
            {"user_setting", "PersonalInfoActivity"},
            {"home_page", "DesktopActivity", "int:current_page"},
            {"tuijian", "DesktopActivity", "int:current_page=1"},
            {"shoppingcar", "DesktopActivity", "int:current_page=2"},
            {"myself", "DesktopActivity", "int:current_page=3"},
            {"profile", "DesktopActivity", "int:current_page=3"},
            {"http_url", "SimpleWebViewActivity", "linkUrl", "title"},
            {"http_url2", "H5WebViewActivity", "linkUrl", "title"},
            {"weipiao", "SimpleWebViewActivity", "linkUrl", "title"},
    };

    /**
     * Opens the screen of a uv:// link, e.g. uv://goodsdetail?goodsId=12, with the link's query
     * values as extras. Other links and unknown keys do nothing.
     */
    public static void startActivityByUv(Context context, String uv) {
        if (uv == null || !uv.startsWith(BASE_URL)) {
            return;
        }
        Uri uri = Uri.parse(uv);
        // Rows are tried in table order. If no row matches, the loop ends and nothing is started.
        for (String[] route : UV_ROUTES) {
            // Key matching is exact and case-sensitive, unlike the query-name matching in
            // queryValue.
            if (route[0].equals(uri.getHost())) {
                // One Bundle per call gathers every extra of the row. It becomes either the intent
                // extras or one nested Bundle extra.
                Bundle values = new Bundle();
                // Stays null unless the row has a bundle: spec, which changes how values is
                // attached below.
                String bundleName = null;
                // Index 0 is the key and index 1 the activity name, so specs start at 2. A
                // two-entry row such as bind_car_label opens its screen with no extras.
                for (int i = 2; i < route.length; i++) {
                    // indexOf finds the first '=', so a fixed value may itself hold '='; for
                    // linkUrl= plus a web address with a query, the whole address is kept. Trace
                    // for int:current_page=1: fixed is 16, spec is int:current_page and value is
                    // 1.
                    int fixed = route[i].indexOf('=');
                    String spec = fixed < 0 ? route[i] : route[i].substring(0, fixed);
                    // With no ':', indexOf gives -1 and the +1 makes 0, so teamId stays teamId;
                    // long:goodsId becomes goodsId.
                    String name = spec.substring(spec.indexOf(':') + 1);
                    // A spec without '=' reads the link query. A name absent from the query gives
                    // null.
                    String value = fixed < 0 ? queryValue(uri, name) : route[i].substring(fixed + 1);
                    try {
                        // This test comes before the null test, so a bundle: spec takes effect
                        // whether or not the link carries that name. Its own value is never
                        // stored.
                        if (spec.startsWith("bundle:")) {
                            bundleName = name;
                        } else if (value == null) {
                            // A missing query value is skipped, so the extra is absent from the
                            // intent rather than set to an empty or zero value.
                            continue;
                        } else if (spec.startsWith("int:")) {
                            // parseInt throws NumberFormatException on text such as abc or on
                            // out-of-range numbers like 3000000000, and the catch below then drops
                            // that extra.
                            values.putInt(name, Integer.parseInt(value));
                        } else if (spec.startsWith("long:")) {
                            // A decimal such as 1.5 fails here as well and is dropped.
                            values.putLong(name, Long.parseLong(value));
                        } else if (spec.startsWith("double:")) {
                            // Used for the map coordinates. Text that is not a number is dropped
                            // the same way.
                            values.putDouble(name, Double.parseDouble(value));
                        } else if (spec.startsWith("boolean:")) {
                            // parseBoolean never throws: true in any letter case gives true and
                            // all other text gives false, so is_show_search_shop=1 puts false.
                            values.putBoolean(name, Boolean.parseBoolean(value));
                        } else {
                            // Untyped specs keep the query text as Uri.getQueryParameter decoded
                            // it.
                            values.putString(name, value);
                        }
                    } catch (NumberFormatException e) {
                        // A value that is not a number is left out.
                    }
                }
                // The intent is built only after the loop, because the CommentPostActivity factory
                // reads mallid, shopid and orderno from the finished values.
                Intent intent = screenIntent(context, route[1], values);
                if (bundleName == null) {
                    // Each collected extra is added at top level on top of whatever the factory
                    // intent already holds, replacing any extra with the same name.
                    intent.putExtras(values);
                } else {
                    // Only the shop_list row has a bundle: spec. Its mallid, floor, categoryid and
                    // is_show_search_shop travel inside one Bundle extra named mall_info, not at
                    // top level.
                    intent.putExtra(bundleName, values);
                }
                // Starting an activity from a non-Activity context, such as the application or a
                // receiver, needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                // Returning here means only the first matching row is ever used.
                return;
            }
        }
    }

    /**
     * The screen's own intent builder where it has one: those send a signed-out user to
     * LoginActivity, which opens the screen with the same extras after signing in.
     */
    private static Intent screenIntent(Context context, String screen, Bundle values) {
        // Switches on the activity name from the row, so any key naming one of these nine
        // activities goes through that factory. For example, shop_submit_comment,
        // mall_submit_comment and order_create_comment all reach CommentPostActivity.createIntent.
        switch (screen) {
            case "BindCarListActivity":
                return BindCarListActivity.createIntent(context);
            case "CommentPostActivity":
                // Missing ids become -1 and a missing orderno becomes null. mall_submit_comment
                // supplies only mallid, so for it shopid is -1 and orderno is null here. The other
                // factories receive query values only through the later putExtras call.
                return CommentPostActivity.createIntent(context, values.getLong("mallid", -1),
                        values.getLong("shopid", -1), values.getString("orderno"));
            case "ElectronicVoucherListActivity":
                return ElectronicVoucherListActivity.buildIntent(context);
            case "ExchangeVoucherListActivity":
                return ExchangeVoucherListActivity.buildIntent(context);
            case "ExpenseCardListActivity":
                return ExpenseCardListActivity.createIntent(context);
            case "MessageListActivity":
                return MessageListActivity.newIntent(context);
            case "MyScoreWebActivity":
                return MyScoreWebActivity.newIntent(context);
            case "OrderListActivity":
                return OrderListActivity.createIntent(context);
            case "QuestionGuideActivity":
                return QuestionGuideActivity.createIntent(context);
            default:
                // Every other screen is given by its simple class name and resolved in
                // cn.lanmeto.god.activity. A misspelt name, or an activity not declared in the
                // manifest, makes startActivity throw ActivityNotFoundException.
                return new Intent().setClassName(context, "cn.lanmeto.god.activity." + screen);
        }
    }

    /**
     * Links and screens spell some names in different case (shopId, shopid), so the name is
     * matched ignoring case.
     */
    private static String queryValue(Uri uri, String name) {
        // Walks the query names in the set Uri returns. If one link holds both shopId and shopid,
        // whichever the set yields first is used.
        for (String key : uri.getQueryParameterNames()) {
            if (key.equalsIgnoreCase(name)) {
                // getQueryParameter returns the first value for that exact key, so a=1&a=2 gives
                // 1.
                return uri.getQueryParameter(key);
            }
        }
        // A name absent from the query, or a link with no query at all, gives null, which the
        // caller treats as a missing extra.
        return null;
    }

    /**
     * Normalises a floor label to upper case with an F, so b1 gives B1F. An F anywhere counts, so
     * f2 comes back as F2 with nothing appended. floor must not be null, since toUpperCase is
     * called on it directly.
     */
    public static String checkFloorEndWithF(String floor) {
        // Upper-casing first lets a lowercase f pass the check below.
        String returnStr = floor.toUpperCase();

        if (returnStr.contains("F")) {
            return returnStr;
        } else {
            return returnStr + "F";
        }
    }
}
