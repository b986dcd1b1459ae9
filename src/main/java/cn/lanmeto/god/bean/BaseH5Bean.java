/*
 * Holds a mall id, a shop id, a credit amount, a url string and a promotion title as plain
 * properties with no checks. Numbers start at 0 and strings at null until set.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

/**
 * Being Serializable lets the whole bean travel in an Intent or Bundle extra.
 */
public class BaseH5Bean implements Serializable {
    private long mallId;
    private long shopId;
    private int credit;
    private String urlStr;
    private String promotionTitle;

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public int getCredit() {
        return credit;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setMallId(long mallId) {
        this.mallId = mallId;
    }

    public long getMallId() {
        return mallId;
    }

    public String getUrlStr() {
        return urlStr;
    }

    public void setUrlStr(String urlStr) {
        this.urlStr = urlStr;
    }

    public String getPromotionTitle() {
        return promotionTitle;
    }

    public void setPromotionTitle(String promotionTitle) {
        this.promotionTitle = promotionTitle;
    }
}
