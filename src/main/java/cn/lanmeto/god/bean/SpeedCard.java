/*
 * Carries one limited-time deal for display: shop and deal names, an image path, three price
 * figures, a promotion text, a status code and the number of portions left. The prices are kept as
 * strings, so no arithmetic, rounding or formatting happens here and each value comes back exactly
 * as it was set. toString builds a one-line text of the fields for logging.
 */
package cn.lanmeto.god.bean;

public class SpeedCard {
    /**
     * A primitive long, so it reads 0 until set and can never be null.
     */
    private long id;
    private String shopName;//商场名称
    private String dealName;//秒杀title
    private String imgPath;//Pic
    private String originPrice;//原价
    private String reducePrice;//现价
    private String salePrice;//折扣
    private String promotionText;//折扣文本
    /**
     * A bare int with no allowed values defined here; it reads 0 until set.
     */
    private int status;//状态
    /**
     * No range check is made, so a negative count is stored and returned as given.
     */
    private int remainNum;//剩余多少份

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getDealName() {
        return dealName;
    }

    public void setDealName(String dealName) {
        this.dealName = dealName;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public String getReducePrice() {
        return reducePrice;
    }

    public void setReducePrice(String reducePrice) {
        this.reducePrice = reducePrice;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getPromotionText() {
        return promotionText;
    }

    public void setPromotionText(String promotionText) {
        this.promotionText = promotionText;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRemainNum() {
        return remainNum;
    }

    public void setRemainNum(int remainNum) {
        this.remainNum = remainNum;
    }

    /**
     * The numeric id is printed inside single quotes while the price fields are printed bare.
     */
    @Override
    public String toString() {
        return "SpeedCard{" +
                "id='" + id + '\'' +
                ", shopName='" + shopName + '\'' +
                ", dealName='" + dealName + '\'' +
                ", imgPath='" + imgPath + '\'' +
                ", orignPrice=" + originPrice +
                ", reducePrice=" + reducePrice +
                ", promotionText='" + promotionText + '\'' +
                ", status=" + status +
                ", remainNum=" + remainNum +
                '}';
    }
}
