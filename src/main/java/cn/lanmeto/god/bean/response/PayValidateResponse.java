package cn.lanmeto.god.bean.response;

public class PayValidateResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;
}
