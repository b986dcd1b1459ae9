/*
 * Carries one group-buy team: its id, timing, minimum size, author, a status code, images and
 * joined members, and derives a display state from them. getTeamStatus and isInvalid read the
 * system clock on every call, so their results change once happenTime passes without any setter
 * being called. A non-zero status always takes precedence over time and member count. Images and
 * members are public lists that may be null; addImage creates the image list on demand, and both
 * member checks treat a null list as no members.
 */
package cn.lanmeto.god.bean;

import cn.lanmeto.god.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ByTogetherTeamBean implements Serializable {
    private long id;// 拼团id
    private long ctime;// 发起时间
    private String mobile;// 联系电话
    private String sessionId;// 聊天用
    private int minQuantity;// 拼团最小人数
    private String describe;// 描述
    private long mid;
    private String mallName;
    private String authorId;// 发起者用户ID
    private String authorClientId;// 发起者云信CLIENT ID
    private int status;// 拼团状态
    private long happenTime;// 结束时间
    public List<String> img;// 图片集合
    public List<Member> joinDetail;// 已参与的人

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCtime() {
        return ctime;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getMinQuantity() {
        return minQuantity;
    }

    public void setMinQuantity(int minQuantity) {
        this.minQuantity = minQuantity;
    }

    public long getMid() {
        return mid;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public long getHappenTime() {
        return happenTime;
    }

    public String getMallName() {
        return mallName;
    }

    public void setMallName(String mallName) {
        this.mallName = mallName;
    }

    public void setHappenTime(long happenTime) {
        this.happenTime = happenTime;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    /**
     * Defaults to false and is changed only through setIsFirst.
     */
    private boolean isFirst = false;

    public boolean isFirst() {
        return isFirst;
    }

    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAuthorClientId() {
        return authorClientId;
    }

    public void setAuthorClientId(String authorClientId) {
        this.authorClientId = authorClientId;
    }

    /**
     * Lazily creates the image list, so a URL can be added to a bean whose list was never set.
     */
    public void addImage(String url) {
        if (img == null) {
            img = new ArrayList<>();
        }
        img.add(url);
    }

    /**
     * Calls equals on each member's gid with the argument, so a null argument simply never
     * matches; a null joinDetail also returns false.
     */
    public boolean isInMember(String gid) {
        if (joinDetail == null) {
            return false;
        } else {
            for (Member member : joinDetail) {
                if (member.gid.equals(gid)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Non-zero status means cancelled regardless of time. Otherwise, once past happenTime the team
     * succeeded if joined members reach minQuantity and timed out if not; before that it is still
     * running. Example: minQuantity 3 with two members past happenTime gives TIMEOUT, and three
     * members gives SUCCESS.
     */
    public TeamStatus getTeamStatus() {
        if (status != 0) {
            return TeamStatus.CANCEL;
        }
        // A null member list counts as zero participants.
        int participant;
        if(joinDetail == null){
            participant = 0;
        }else{
            participant = joinDetail.size();
        }
        long now = System.currentTimeMillis();
        // Both tests use strict greater-than, so now equal to happenTime falls through to DOING.
        if (now > happenTime && participant < minQuantity) {
            return TeamStatus.TIMEOUT;
        } else if (now > happenTime && participant >= minQuantity) {
            return TeamStatus.SUCCESS;
        } else {
            return TeamStatus.DOING;
        }
    }

    /**
     * Unlike getTeamStatus this ignores member count: any team past happenTime, or with non-zero
     * status, is invalid, including one that succeeded.
     */
    public boolean isInvalid() {
        long now = System.currentTimeMillis();
        return now > happenTime || status != 0;
    }

    /**
     * Pairs each state with a label and a color resource. DOING carries a null label, so callers
     * showing text need to handle a missing one.
     */
    public static enum TeamStatus {
        DOING(null, R.color.color_green_1f),
        CANCEL("已取消", R.color.text_content_color_red_1),
        SUCCESS("已成功", R.color.color_green_1f),
        TIMEOUT("已结束", R.color.text_content_color_red_1);
        public String text;
        public int color;

        private TeamStatus(String text, int color) {
            this.text = text;
            this.color = color;
        }

    }

    /**
     * One joined participant; gid is the field isInMember matches on.
     */
    public static class Member implements Serializable {
        public String clientId;
        public String img;
        public String gid;
        public String godName;
    }
}
