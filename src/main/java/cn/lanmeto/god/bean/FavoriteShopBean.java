package cn.lanmeto.god.bean;

/**
 * Merchant entry extended with the id of the user's follow record and a checked flag that defaults
 * to false.
 */
public class FavoriteShopBean extends MerchantBean {
    /**
     * A primitive long, so an unset follow id reads as 0.
     */
    private long favoriteId;//关注ID
    private boolean isChecked;//是否选中

    public long getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(long favoriteId) {
        this.favoriteId = favoriteId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
