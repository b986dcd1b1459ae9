/*
 * Adds nothing to the reply envelope beyond its own serialVersionUID.
 */
package cn.lanmeto.god.bean.response;

public class WXGetAccessTokenResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;
}
