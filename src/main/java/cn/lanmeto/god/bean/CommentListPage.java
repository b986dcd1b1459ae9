/*
 * One page of comments with paging counts. result starts as an empty list, so it is never null
 * unless replaced.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentListPage implements Serializable {

    private static final long serialVersionUID = 5422333284664260086L;

    public int pageNo;

    public int pageSize;

    public int totalCount;

    public int totalPages;

    public ArrayList<CommentBean> result = new ArrayList<CommentBean>();
}
