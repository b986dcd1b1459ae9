package cn.lanmeto.god.bean;

/**
 * An expense (stored-value) card of the user. The child validity, when set and ending no later
 * than the parent's, is the one shown.
 */
public class ExpCardBean {

	private long id;
	private String serialNumber;
	private String balance;
	private String rangeText;
	private String tip;
	private int cardType;
	private int status;
	private long startTimeParent;
	private long endTimeParent;
	private long startTimeChild;
	private long endTimeChild;
	private boolean selected;

	public long getId() {
		return id;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public String getBalance() {
		return balance;
	}

	public String getRangeText() {
		return rangeText;
	}

	public String getTip() {
		return tip;
	}

	public int getCardType() {
		return cardType;
	}

	public int getStatus() {
		return status;
	}

	public long getStartTimeParent() {
		return startTimeParent;
	}

	public long getEndTimeParent() {
		return endTimeParent;
	}

	public long getStartTimeChild() {
		return startTimeChild;
	}

	public long getEndTimeChild() {
		return endTimeChild;
	}

	public boolean isSelected() {
		return selected;
	}

	public void isSelected(boolean selected) {
		this.selected = selected;
	}
}
