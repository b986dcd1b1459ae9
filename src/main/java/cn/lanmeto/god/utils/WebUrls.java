/*
 * Collects the H5 page addresses the app opens, as interface constants that are public, static and
 * final and computed once. All but downloadUrl start with baseUrl or the same h5BaseUrl plus
 * "god/" text. Many are String.format templates whose %d and %s slots must be filled in order with
 * matching types; some end in "=" and take a raw value appended; the rest are used as they are.
 * String.format does no URL encoding, so values holding "&", "?", spaces or non-ASCII text must be
 * encoded before they are passed in.
 */
package cn.lanmeto.god.utils;

import cn.lanmeto.god.http.ApiUrls;

public interface WebUrls {

    /**
     * Pages below are built on this prefix, except downloadUrl, which uses ApiUrls.baseUrl, and
     * orderShowDetailUrl and orderShowUrl, which repeat h5BaseUrl plus "god/" and so would not
     * follow a change made only here.
     */
    String baseUrl = ApiUrls.h5BaseUrl + "god/";

    // 豪车专区首页URL
    String latestIndexUrl = baseUrl + "latestindex.html";

    // 摇一摇 Url
    String sharkUrl = baseUrl + "shark.html";

    // 购物中心首页Url
    String mallNewIndexUrl = baseUrl + "mallnewindex.html";

    // 签到首页
    String checkinUrl = baseUrl + "checkin.html";

    // 搜索商家Url
    String searchShopUrl = baseUrl + "searchshop.html";

    // 车神卡页面
    String speedCardUrl = baseUrl + "speedCard.html?cityId=%d";

    // 购物中心支付成功页面
    String paySuccessUrl = baseUrl + "pay_success.html?cityId=%d";

    // 扫码微现页面
    String scanLifePageUrl = baseUrl + "scanlifepage.html?mallId=%d&orderNo=%s&price=%s"
            + "&promotionId=%s&bShopCode=%s&shopId=%s&promId=%s";

    // 扫码停车页面
    String parkScanLifePageUrl = baseUrl + "parkscanlifepage.html?mallId=%d&orderNo=%s&price=%s"
            + "&promotionId=%s&parkingnum=%s&pid=%s";

    // 新的支付结算页面
    String orderConfirmUrl = baseUrl + "orderconfirm.html?key=%s";

    // 极速购物支付页面
    String publicPayUrl = baseUrl + "publicpay.html?mallId=%d&shopId=%s&astId=%s&shopName=%s&mallName=%s&key=%s";

    //现额度支付
    String umallPayUrl = baseUrl + "umallpay.html?to=%s&orderNo=%s";

    // 订单列表
    String orderListUrl = baseUrl + "orderlist.html?type=%s";

    // 签到记录
    String checkInRecordUrl = baseUrl + "checkInRecord.html";

    // 摇一摇---》签到签名录入
    String signInfoUrl = baseUrl + "sign_info.html";

    // 摇一摇---》安全摇信息确认
    String rockInfoUrl = baseUrl + "rock_info.html";

    // 摇一摇---》退款
    String refundUrl = baseUrl + "refund.html";

    // 签到首页的分享页
    String activeShareUrl = baseUrl + "activeShare.html";

    // 摇一摇===》"关于"页面
    String aboutUrl = baseUrl + "about.html";

    // 下载引导页面
    String downloadUrl = ApiUrls.baseUrl + "download.html";

    //极速购物 -担保车位
    String shopDetailUrl = baseUrl + "shopdetail.html?_shopId=";
    //team_id 页面
    String spellGroupUrl = baseUrl + "spellgroup.html?tid=";
    //帮助
    String helpUrl = baseUrl + "help.html";
    /**
     * %d needs an integer type; a String there throws IllegalFormatConversionException.
     * String.format(activityDetailUrl, 10, 3) gives baseUrl followed by
     * "activity_detail.html?cityId=10&promotionid=3".
     */
    String activityDetailUrl = baseUrl + "activity_detail.html?cityId=%d&promotionid=%d";
    /**
     * Builds on activityDetailUrl, so it takes three integers: cityId, promotionid, then type.
     */
    String activityTypeUrl = activityDetailUrl + "&type=%d";
    /**
     * Takes five values in order: cityId and promotionid as integers, orderNo as text, then times
     * and mallId as integers.
     */
    String activityOrderUrl = activityDetailUrl + "&orderNo=%s&times=%d&mallId=%d";

    /**
     * Not a template; the discount id is concatenated after the trailing "=".
     */
    String discountActiveUrl = baseUrl + "discount_active.html?discountId=";

    //拼单首页
    String spellListIndexUrl = baseUrl + "spellistindex.html";

    //开团人集合页面
    String spellListDetailUrl = baseUrl + "spellistdetail.html";

    //到餐饮详情
    String shopDetailByIdUrl = baseUrl + "shopdetail.html?_shopId=";

    //到会员卡列表
    String customerDetailUrl = baseUrl + "customerdetail.html";

    //到个人卡信息页面
    String customerCardInfoUrl = baseUrl + "customercard_info.html";

    //到综合积分 页面
    String syntheticScoreUrl = baseUrl + "syntheticscore.html";

    //成长值页面
    String growUpValueUrl = baseUrl + "growupvalue.html?mallId=";

    //综合积分-===-》成长积分的历史记录
    String syntheticScoreHistoryUrl = baseUrl + "syntheticscorehistory.html";

    //闪电优惠的列表页
    String flashFavourUrl = baseUrl + "flashfavour.html";

    //闪电优惠详情页
    String favourDetailUrl = baseUrl + "favourdetail.html?discountId=%s";

    /**
     * Like discountActiveUrl, the promotion id is appended directly after "=".
     */
    String spcarDetailUrl = baseUrl + "spcardetail.html?promotionId=";

    //消费账单
    String consumerBillUrl = baseUrl + "consumerbill.html";

    //惠豆账单
    String integralBillUrl = baseUrl + "integralbill.html";

    //惠享详情
    String orderShowDetailUrl = ApiUrls.h5BaseUrl + "god/ordershowdetail.html";

    //发起拼团活动页面
    String spellPicUrl = baseUrl + "spellpic.html";

    //话题活动入驻
    String apply2JoinUrl = baseUrl + "apply2join.html";

    //惠享活动列表
    String orderShowUrl = ApiUrls.h5BaseUrl + "god/ordershow.html";

    //待别人帮助领取
    String friendIntegralUrl = baseUrl + "friendintegral.html";

    //订单结算后跳转到评价送豆页面
    String rewardClerkUrl = baseUrl + "rewardclerk.html?orderNo=%s&mallId=%s";

    //订单上有营业员信息时跳转到评价页面带ｉｄ指定
    String rewardClerkAidUrl = rewardClerkUrl + "&aid=%s&rewardId=%s";

    //评论发起页面
    String commentDetailUrl = baseUrl + "commentdetail.html?commentId=%s&mark=god";

    //评论送好礼
    String rewardDetailUrl = baseUrl + "rewarddetail.html";

    //U币详情
    String umallCoinDetailUrl = baseUrl + "umallcoindetail.html?id=%s&type=1&_token=%s";

    //U币购详情
    String umallDetailUrl = baseUrl + "umalldetail.html?id=%s&type=1&_token=%s";

    //U币抵用券详情
    String exVoucherDetailUrl = baseUrl + "exvoucherdetail.html?id=%s";

    //U币使用券详情
    String umallVoucherDetailUrl = baseUrl + "umallvoucherdetail.html?id=%s&_token=%s";

    //会员协议的页面
    String memberAgreementPageUrl = baseUrl + "huiyuanxieyi.html";

    //隐私协议的页面
    String privacyPageUrl = baseUrl + "yinsixieyi.html";

    //优惠券列表页面
    String couponListUrl = baseUrl + "couponlist.html?couponName=%s";

    //会员通用特权页面
    String couponDetailUrl = baseUrl + "coupon_detail.html?mallId=%s&couponid=%s&id=%s";

    //推荐好友页面
    String tuijianUrl = baseUrl + "tuijian.html";

    //品牌日列表页面
    String brandDateListUrl = baseUrl + "branddatelist.html";

    //品牌日详情页面
    String brandDateDetailUrl = baseUrl + "branddatedetail.html?brandDayShopId=%s&mallid=%s";

    //店铺活动详情页面
    String shopActivityDetailUrl = baseUrl + "shopactivitydetail.html?id=%s";

    //优惠券中心页面
    String xCouponUrl = baseUrl + "xcoupon.html";

    //我的优惠券详情页面
    String myCouponDetailUrl = baseUrl + "my_coupon_detail.html?id=%s&duihuan=%s";

    //优品卡页面
    String shanhuiListUrl = baseUrl +"shanhuilist.html";

    //搜索极速购物的商品
    String searchGoodsUrl = baseUrl +"searchgoods.html?goodsName=%s";
    //商品详情页面
    String goodsDetailUrl = baseUrl +"goodsdetail.html?goodsId=%s&teamId=%s";

    //购物车页面
    String shoppingCarUrl = baseUrl +"shoppingcar.html";

    //会员俱乐部页面
    String vipCenterUrl = baseUrl +"vipcenter.html?myCredict=%s";

    //超市首页
    String storeUrl = baseUrl +"store.html?shopid=%s";

    //动漫周边
    String goodsListUrl = baseUrl +"goodslist.html?shopid=%s";

    //俱乐部权限页面
    String vipCenterDetailUrl = baseUrl +"vipcenter_detail.html?index=%s&vipRank=%s";

    //结算页面
    String settleOrderUrl = baseUrl +"settleorder.html?orderNo=%s&mallId=%s&price=%s";

    //订单详情页面
    String orderDetailUrl = baseUrl +"orderdetail.html?orderNo=%s&mallId=%s";

    /**
     * Takes orderNo before mallId, as do orderDetailsListUrl and orderDetailUrl; %s accepts any
     * object through its string form.
     */
    String goodsOrderCodeUrl = baseUrl +"goodsordercode.html?orderNo=%s&mallId=%s";
    String orderDetailsListUrl = baseUrl +"orderdetailslist.html?orderNo=%s&mallId=%s";
//动漫评价页面
    String shopCommentListUrl = baseUrl +"commentlist.html?mallId=%s&shopId=%s";
    /**
     * Same page as shopCommentListUrl but without the shopId parameter, so it takes only mallId.
     */
    String commentListUrl = baseUrl +"commentlist.html?mallId=%s";
    /**
     * The page here is shop_list.html, a different file from the shoplist.html used by
     * shopListFilterUrl.
     */
    String shopListUrl = baseUrl +"shop_list.html?id=%s";
    //支付成功，返回主页
   String paySuccessTokenUrl = baseUrl+"paysuccess.html?token=%s&mallId=%s&orderNo=%s";

    /**
     * Plain pages with no slots; use them as they are.
     */
    String searchBoxUrl = baseUrl + "searchbox.html";
    /**
     * shopName is inserted raw, so a name with spaces or Chinese characters must be URL-encoded
     * first.
     */
    String searchShopListUrl = baseUrl + "searchshoplist.html?shopName=%s";
    String shopFavoriteUrl = baseUrl + "shopfavorite.html";
    String mineCommentUrl = baseUrl + "minecomment.html";
    /**
     * Four values in order: mallId, floor, categoryId, sort.
     */
    String shopListFilterUrl = baseUrl + "shoplist.html?mallId=%s&floor=%s&categoryId=%s&sort=%s";

    String myUmallCoinUrl = baseUrl + "myumallcoin.html";
    String commodityCodeUrl = baseUrl + "commoditycode.html";
    /**
     * Here mallId comes before orderNo, as in cardDetailUrl, the reverse of goodsOrderCodeUrl and
     * orderDetailUrl; swapping them yields a well-formed but wrong link.
     */
    String commodityCodeDetailUrl = baseUrl + "commoditycodedetail.html?mallId=%s&orderNo=%s";
    String cardBoxUrl = baseUrl + "cardbox.html";
    String cardDetailUrl = baseUrl + "cardetail.html?mallId=%s&orderNo=%s";
    /**
     * couponName goes in raw; encode it like any other text value.
     */
    String saveMoneyListUrl = baseUrl + "savemoney-list.html?couponName=%s"; //省钱专区
    String saveMoneyDetailUrl = baseUrl + "savemoneydetail.html?id=%s";

    String shimingUrl = baseUrl + "shiming.html";
    /**
     * The two card image addresses contain ":" and "/" and may hold "?" or "&", so they must be
     * encoded or they break the query.
     */
    String informationUrl = baseUrl + "information.html?idCardInfo=%s&frontCardUrl=%s&backCardUrl=%s";
    String addressUrl = baseUrl + "address.html?currentAddress=%s";
    /**
     * Both ids are %s here, whereas speedCardUrl and paySuccessUrl take cityId as %d.
     */
    String licensePlateUrl = baseUrl + "license_plate.html?mallId=%s&cityId=%s";

    String combineListUrl = baseUrl + "combinelist.html"; //优品卡会员
    /**
     * Takes id then type, while editAddressUrl takes type then id.
     */
    String shopAddressUrl = baseUrl + "shopaddress.html?id=%s&type=%s";
    /**
     * Seven values in order: type, id, receiver, phone, place, detail, isDefault.
     */
    String editAddressUrl = baseUrl + "editaddress.html?type=%s&id=%s&receiver=%s&phone=%s&place=%s&detail=%s&isDefault=%s";

    String settingPintuanUrl = baseUrl + "settingpintuan.html?mallId=%s"; //拼团设置页
    /**
     * mallId then orderNo, matching commodityCodeDetailUrl.
     */
    String pintuanDetailUrl = baseUrl + "pintuandetail.html?mallId=%s&orderNo=%s";
    /**
     * Takes only goodsId.
     */
    String groupDiscountListUrl = baseUrl + "groupdiscountlist.html?goodsId=%s"; //拼团列表页

    // 优币(消费卡)详情，后接卡类型id
    String expenseCardDetailUrl = baseUrl + "ucarddetail.html?cardTypeId=";

    // 支付问题帮助
    String payQuestionUrl = baseUrl + "payquestion.html";
    // 我的优惠券
    String myCouponUrl = baseUrl + "mycoupon.html";
    // 我的拼单
    String mySpellUrl = baseUrl + "myspell.html";
    // 优币(消费卡)购买页面，后接商场id
    String expenseCardPurchaseUrl = baseUrl + "ucardpurchase.html?mallId=%s";
}
