/*
 * Holds a voucher's id, int status, amount and balance; the amounts are double, so sums of them
 * can carry binary rounding, as 0.1 + 0.2 gives 0.30000000000000004.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class VoucherBean implements Serializable {

	private int status;
	private double amount;
	private double balance;
	private int id;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
