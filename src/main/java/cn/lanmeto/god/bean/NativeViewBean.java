/*
 * Carries the parameters for a native view template, all as strings. They cover the mall,
 * category, floor, promotion, shop detail, city, order, customer service type, cinema and expense
 * card purchase identifiers. Each field has a plain getter and setter, and values pass through
 * exactly as given, with no parsing or checks.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

// 原生对应的 模板bean类，所有字段都是字符串类型
public class NativeViewBean implements Serializable{
    /**
     * Ids are kept as strings, so a consumer that needs numbers has to parse them and decide how
     * to handle null or non-numeric text.
     */
    private String mallId;
    private String categoryId;
    private String floor;
    private String promotionId;
    private String shopDetailId;
    private String cityId;
    private String orderNo;
    private String customerServiceType;
    private String cinemaId;
    private String expenseCardPurchaseId;
    public String getMallId() {
        return mallId;
    }
    public void setMallId(String mallId) {
        this.mallId = mallId;
    }
    public String getCategoryId() {
        return categoryId;
    }
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
    public String getFloor() {
        return floor;
    }
    public void setFloor(String floor) {
        this.floor = floor;
    }
    public String getPromotionId() {
        return promotionId;
    }
    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }
    public String getShopDetailId() {
        return shopDetailId;
    }
    public void setShopDetailId(String shopDetailId) {
        this.shopDetailId = shopDetailId;
    }
    public String getCityId() {
        return cityId;
    }
    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /**
     * orderNo is a String here; nothing in this bean ties it to the numeric order number held
     * elsewhere.
     */
    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCustomerServiceType() {
        return customerServiceType;
    }

    public void setCustomerServiceType(String customerServiceType) {
        this.customerServiceType = customerServiceType;
    }

    public String getCinemaId() {
        return cinemaId;
    }

    public void setCinemaId(String cinemaId) {
        this.cinemaId = cinemaId;
    }

    public String getExpenseCardPurchaseId() {
        return expenseCardPurchaseId;
    }

    public void setExpenseCardPurchaseId(String expenseCardPurchaseId) {
        this.expenseCardPurchaseId = expenseCardPurchaseId;
    }
}
