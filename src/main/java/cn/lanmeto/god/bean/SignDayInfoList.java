/*
 * Names a list of SignDayInfo records as its own type, adding no behaviour.
 */
package cn.lanmeto.god.bean;

import java.util.ArrayList;

public class SignDayInfoList extends ArrayList<SignDayInfo> {
}
