/*
 * Describes one calendar cell for a sign-in view. It holds the cell's month offset from the
 * current month and its day number. Flags mark whether the day is signed, lies after today, or can
 * still be signed retroactively, and a SignDayInfo holds the detail.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

/**
 * 日期类
 */
public class DayInfo implements Serializable{
    private int monthFlag;// 日期月份与当前月的差距 ，本月为0，以此类推
    private int dayNum;// 日期
    private boolean isSigned;// 是否已经签到
    private boolean isAfterToday;// 是否是今天以后的日期
    private boolean isRetroactiveAble;// 是否可以补签
    private SignDayInfo signDayInfo;// 签到天数具体信息

    /**
     * Every flag starts false and signDayInfo gets a fresh object. getSignDayInfo is therefore
     * non-null unless null is later set explicitly.
     */
    public DayInfo() {
        super();
        monthFlag = 0;
        dayNum = 0;
        isSigned = false;
        isAfterToday = false;
        isRetroactiveAble = false;
        signDayInfo = new SignDayInfo();
    }

    public int getMonthFlag() {
        return monthFlag;
    }

    public void setMonthFlag(int monthFlag) {
        this.monthFlag = monthFlag;
    }

    public int getDayNum() {
        return dayNum;
    }

    public void setDayNum(int dayNum) {
        this.dayNum = dayNum;
    }

    public boolean isSigned() {
        return isSigned;
    }

    public void setIsSigned(boolean isSigned) {
        this.isSigned = isSigned;
    }

    public boolean isAfterToday() {
        return isAfterToday;
    }

    public void setIsAfterToday(boolean isAfterToday) {
        this.isAfterToday = isAfterToday;
    }

    public boolean isRetroactiveAble() {
        return isRetroactiveAble;
    }

    public void setIsRetroactiveAble(boolean isRetroactiveAble) {
        this.isRetroactiveAble = isRetroactiveAble;
    }

    public SignDayInfo getSignDayInfo() {
        return signDayInfo;
    }

    public void setSignDayInfo(SignDayInfo signDayInfo) {
        this.signDayInfo = signDayInfo;
    }

}
