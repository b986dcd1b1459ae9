/*
 * Holds one frozen amount on a count card: the order number, the mall id and the amount.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class ExpcardForzenVosBean implements Serializable {

    private String forzenOrderNo;
    /**
     * A primitive long, so an unset mall id reads as 0.
     */
    private long forzenMallId;
    /**
     * The amount is text and null until set, so arithmetic on it needs parsing first.
     */
    private String forzenAmount;

    public String getForzenAmount() {
        return forzenAmount;
    }

    public void setForzenAmount(String forzenAmount) {
        this.forzenAmount = forzenAmount;
    }

    public long getForzenMallId() {
        return forzenMallId;
    }

    public void setForzenMallId(long forzenMallId) {
        this.forzenMallId = forzenMallId;
    }

    public String getForzenOrderNo() {
        return forzenOrderNo;
    }

    public void setForzenOrderNo(String forzenOrderNo) {
        this.forzenOrderNo = forzenOrderNo;
    }
}
