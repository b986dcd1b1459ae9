/*
 * Holds one day's check-in record as plain serializable state: an id, the owner's godId, the
 * check-in timestamp, award flags and identifiers, a type code, a credit amount, a promotion id
 * and an optional nested CheckinAward. Each field is private and reached only through its getter
 * and setter pair, and toString prints all twelve fields in declaration order.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class SignDayInfo implements Serializable {

    private String id;
    private String godId;
    /**
     * Kept as a raw long with no unit or time zone conversion in this class, so the writer and the
     * readers must agree on what the number counts.
     */
    private long checkinDate;
    /**
     * Set to false explicitly, which is also the default for a boolean field, so a new record
     * reports neither awardable nor awarded until a setter runs.
     */
    private boolean isAwardable = false;
    private boolean hasAwarded = false;
    private String awardId;
    private String voucherId;

    /**
     * Any int is accepted and 0 is the default; this class defines no allowed values for it.
     */
    private int checkinType;
    private int creditAward;
    private String promotionId;
    private boolean awardDay;
    /**
     * Null until setCheckinAward is called; toString then prints it as null instead of calling its
     * own toString.
     */
    private CheckinAward checkinAward;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGodId() {
        return godId;
    }

    public void setGodId(String godId) {
        this.godId = godId;
    }

    public long getCheckinDate() {
        return checkinDate;
    }

    public void setCheckinDate(long checkinDate) {
        this.checkinDate = checkinDate;
    }

    public boolean isAwardable() {
        return isAwardable;
    }

    /**
     * Pairs with isAwardable() above even though only the setter carries the Is prefix.
     */
    public void setIsAwardable(boolean isAwardable) {
        this.isAwardable = isAwardable;
    }

    public boolean isHasAwarded() {
        return hasAwarded;
    }

    public void setHasAwarded(boolean hasAwarded) {
        this.hasAwarded = hasAwarded;
    }

    public String getAwardId() {
        return awardId;
    }

    public void setAwardId(String awardId) {
        this.awardId = awardId;
    }

    public String getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    public int getCheckinType() {
        return checkinType;
    }

    public void setCheckinType(int checkinType) {
        this.checkinType = checkinType;
    }

    public int getCreditAward() {
        return creditAward;
    }

    public void setCreditAward(int creditAward) {
        this.creditAward = creditAward;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public boolean isAwardDay() {
        return awardDay;
    }

    public void setAwardDay(boolean awardDay) {
        this.awardDay = awardDay;
    }

    public CheckinAward getCheckinAward() {
        return checkinAward;
    }

    public void setCheckinAward(CheckinAward checkinAward) {
        this.checkinAward = checkinAward;
    }

    /**
     * String fields appear inside single quotes and numbers and booleans appear bare, so a null
     * string field prints as 'null'.
     */
    @Override
    public String toString() {
        return "SignDayInfo{" +
                "id='" + id + '\'' +
                ", godId='" + godId + '\'' +
                ", checkinDate=" + checkinDate +
                ", isAwardable=" + isAwardable +
                ", hasAwarded=" + hasAwarded +
                ", awardId='" + awardId + '\'' +
                ", voucherId='" + voucherId + '\'' +
                ", checkinType=" + checkinType +
                ", creditAward=" + creditAward +
                ", promotionId='" + promotionId + '\'' +
                ", awardDay=" + awardDay +
                ", checkinAward=" + checkinAward +
                '}';
    }
}
