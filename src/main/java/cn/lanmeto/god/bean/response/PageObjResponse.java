package cn.lanmeto.god.bean.response;

import cn.lanmeto.god.bean.PageResult;

/**
 * P is the item type of "page", B the type of "businessObj".
 */
public class PageObjResponse<P, B> extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private PageResult<P> page;
    private B businessObj;

    public PageResult<P> getPage() {
        return page;
    }

    public B getBusinessObj() {
        return businessObj;
    }
}
