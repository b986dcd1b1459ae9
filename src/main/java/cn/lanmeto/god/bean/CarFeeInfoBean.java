/*
 * Holds one vehicle fee record: a number, end time, shop, duration, a BigDecimal total and several
 * deduction amounts, plus an external number and a remark. The class only stores and returns
 * values. It never adds or subtracts the deductions against the total, so any such arithmetic
 * happens in callers.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class CarFeeInfoBean implements Serializable {

    private String number;
    /**
     * Boxed Long, so a missing end time is null rather than zero.
     */
    private Long endTime;
    private String shopName;
    /**
     * Primitive int, so an unset duration reads as 0.
     */
    private int duration;
    /**
     * The total is a BigDecimal while every deduction below is a String, so combining them
     * requires parsing the strings first.
     */
    private BigDecimal totalAmount;
    /**
     * Each deduction amount is kept as text and is null until set.
     */
    private String proReducedAmount;//活动抵扣金额
    private String voucherAmount;//优惠券抵扣金额
    private String ecardAmount;//计次卡抵扣
    private String creditAmount;//积分抵扣
    private String parkVoucherAmount;//停车优惠券抵扣
    private String extNo;
    private String remark;//备注
    /**
     * Boxed Long, so an absent shop id is null, unlike the primitive ids elsewhere.
     */
    private Long shopId;//商家ID

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getProReducedAmount() {
        return proReducedAmount;
    }

    public void setProReducedAmount(String proReducedAmount) {
        this.proReducedAmount = proReducedAmount;
    }

    public String getVoucherAmount() {
        return voucherAmount;
    }

    public void setVoucherAmount(String voucherAmount) {
        this.voucherAmount = voucherAmount;
    }

    public String getEcardAmount() {
        return ecardAmount;
    }

    public void setEcardAmount(String ecardAmount) {
        this.ecardAmount = ecardAmount;
    }

    public String getCreditAmount() {
        return creditAmount;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public void setCreditAmount(String creditAmount) {
        this.creditAmount = creditAmount;
    }

    public String getParkVoucherAmount() {
        return parkVoucherAmount;
    }

    public void setParkVoucherAmount(String parkVoucherAmount) {
        this.parkVoucherAmount = parkVoucherAmount;
    }

    public String getExtNo() {
        return extNo;
    }

    public void setExtNo(String extNo) {
        this.extNo = extNo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
