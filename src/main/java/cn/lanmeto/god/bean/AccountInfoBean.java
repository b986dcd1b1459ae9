/*
 * Holds a mall id and a shop id as nullable boxed Long values, with no accessors.
 */
package cn.lanmeto.god.bean;

public class AccountInfoBean {
    private Long mallId;
    private Long shopId;
}
