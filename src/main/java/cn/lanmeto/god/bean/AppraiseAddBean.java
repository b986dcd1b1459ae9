/*
 * Builds a comment submission from a CommentInitBean. It copies the id, text, images and score
 * items, and keeps only the ids of selected tags as Longs.
 */
package cn.lanmeto.god.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:添加评论实体类
 */
@SuppressWarnings("serial")
public class AppraiseAddBean extends CommentItemBean {
    private List<Long> tags;

    public AppraiseAddBean() {
        super();
    }

    public AppraiseAddBean(CommentInitBean commentItem) {
        super();
        setId(commentItem.getId());
        setContent(commentItem.getContent());
        setImgs(commentItem.getImgs());
        setCommentItems(commentItem.getCommentItems());
        // Tags stay null when the source has none. A non-null tag list with nothing selected
        // yields an empty list, not null.
        if (commentItem.getTags() != null) {
            List<Long> tags = new ArrayList<Long>();
            for (TagBean tag : commentItem.getTags()) {
                if (tag.isSelected()) {
                    tags.add(Long.valueOf(tag.getId()));
                }
            }
            setTags(tags);
        }
    }

    public List<Long> getTags() {
        return tags;
    }

    public void setTags(List<Long> tags) {
        this.tags = tags;
    }
    
}
