/*
 * Stores one usage record of a count card: the card and shop ids, how many uses were spent, the
 * record type and the time. Per the field note, type 1 is a consumption and type 2 is a balance
 * transfer.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

/**
 * 计次卡使用记录
 *
 */
public class ConsumptionListOfExpCardBean implements Serializable {

    private long expenseCardId;
    private long shopId;
    /**
     * A float, so fractional counts are representable.
     */
    private float expenseAmount;//使用的次数
    private String shopName;
    private int type;//1 发生消费	2 卡结存转账
    /**
     * The time is held as a double rather than a long, so converting it to a date requires a cast.
     */
    private double expenseTime;//消费时间

    public long getExpenseCardId() {
        return expenseCardId;
    }

    public long getShopId() {
        return shopId;
    }

    public float getExpenseAmount() {
        return expenseAmount;
    }

    public String getShopName() {
        return shopName;
    }

    public int getType() {
        return type;
    }

    public double getExpenseTime() {
        return expenseTime;
    }

    public void setExpenseCardId(long expenseCardId) {
        this.expenseCardId = expenseCardId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setExpenseAmount(float expenseAmount) {
        this.expenseAmount = expenseAmount;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setExpenseTime(double expenseTime) {
        this.expenseTime = expenseTime;
    }
}
