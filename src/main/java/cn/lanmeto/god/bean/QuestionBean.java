/*
 * Serializable holder for one question: its text and dialogId, the cs and god names, ids and
 * serials, the mall and shop, and two type values, all exposed through plain getters and setters.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class QuestionBean implements Serializable {
	/**
	 * Primitive ids read 0 when never set, so 0 cannot be told apart from an unset id.
	 */
	private long id;
	private String dialogId;
	private String question;
	private String csName;
	private long csId;
	private String csSerial;
	private long mallId;
	private long shopId;
	/**
	 * Defaults to false; two setters, isFirst(boolean) and setIsFirst(boolean), write it
	 * identically, and isFirst() reads it.
	 */
	private boolean isFirst = false;
	private int cstype;
	
	public boolean isFirst() {
		return isFirst;
	}

	public void isFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	public int getCstype() {
		return cstype;
	}

	public void setCstype(int cstype) {
		this.cstype = cstype;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getDialogId() {
		return dialogId;
	}

	public void setDialogId(String dialogId) {
		this.dialogId = dialogId;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getCsName() {
		return csName;
	}

	public void setCsName(String csName) {
		this.csName = csName;
	}

	public long getCsId() {
		return csId;
	}

	public void setCsId(long csId) {
		this.csId = csId;
	}

	public String getCsSerial() {
		return csSerial;
	}

	public void setCsSerial(String csSerial) {
		this.csSerial = csSerial;
	}

	public long getMallId() {
		return mallId;
	}

	public void setMallId(long mallId) {
		this.mallId = mallId;
	}

	public long getShopId() {
		return shopId;
	}

	public void setShopId(long shopId) {
		this.shopId = shopId;
	}
	public void setIsFirst(boolean isFirst){
		this.isFirst = isFirst;
	}
    
	private String info;
	/**
	 * Separate from cstype; nothing here links the two values.
	 */
	private int type;
    public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

    private String shopName;
    private String godName;
    private String godSerial;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getGodName() {
        return godName;
    }

    public void setGodName(String godName) {
        this.godName = godName;
    }

    public String getGodSerial() {
        return godSerial;
    }

    public void setGodSerial(String godSerial) {
        this.godSerial = godSerial;
    }
}
