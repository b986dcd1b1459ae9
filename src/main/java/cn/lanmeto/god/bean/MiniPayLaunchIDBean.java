/*
 * Plain holder of three public id strings, each null until assigned.
 */
package cn.lanmeto.god.bean;

public class MiniPayLaunchIDBean {
    public String wechatId;
    public String AliId;
    public String pypId;
}
