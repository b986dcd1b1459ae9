/*
 * Adds four string fields, othername, myname, otherphone and fasttext, to the count card purchase
 * payload. All are plain accessors.
 */
package cn.lanmeto.god.bean;

public class ExpCardGiftH5Bean extends ExpenseCardPurchaseH5Bean {

    /**
     * Each of the four is null until set, and no format check is applied to any of them.
     */
    private String othername;
    private String myname;
    private String otherphone;
    private String fasttext;

    public String getOtherphone() {
        return otherphone;
    }

    public void setOtherphone(String otherphone) {
        this.otherphone = otherphone;
    }

    public String getFasttext() {
        return fasttext;
    }

    public void setFasttext(String fasttext) {
        this.fasttext = fasttext;
    }

    public String getOthername() {
        return othername;
    }

    public void setOthername(String othername) {
        this.othername = othername;
    }

    public String getMyname() {
        return myname;
    }

    public void setMyname(String myname) {
        this.myname = myname;
    }
}
