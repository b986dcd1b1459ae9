/*
 * Serializable city record holding an id and a full name as public fields.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class CityOnlineBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public long id;
    public String fullName;
}
