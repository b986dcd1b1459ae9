/*
 * Adds a businessObj string to the reply envelope, which PaymentManager passes to the pay
 * channel's toPay.
 */
package cn.lanmeto.god.bean.response;

public class PayValidateResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private String businessObj;

    public String getBusinessObj() {
        return businessObj;
    }

    public void setBusinessObj(String businessObj) {
        this.businessObj = businessObj;
    }
}
