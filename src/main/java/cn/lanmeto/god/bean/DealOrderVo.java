/*
 * Declares an empty serializable type with no state.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class DealOrderVo implements Serializable {
}
