package cn.lanmeto.god.bean;

import java.io.Serializable;

public class CheckinAward implements Serializable {
}
