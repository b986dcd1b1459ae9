/*
 * Holds one page of a paged reply: its page number, the total page and item counts, and that
 * page's items of type T. It has no setters, so only a parser that writes fields directly can fill
 * it.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The "page" object of a paged reply.
 */
public class PageResult<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private int pageNo;
    private int totalPages;
    private int totalCount;
    private List<T> result;

    public int getPageNo() {
        return pageNo;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<T> getResult() {
        return result;
    }
}
