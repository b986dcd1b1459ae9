/*
 * Declares an empty serializable type with no fields or methods.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class PointsBean implements Serializable {
}
