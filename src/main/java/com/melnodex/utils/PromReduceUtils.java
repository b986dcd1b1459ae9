/*
 * Reads a reduce promotion's threshold and deduction as plain strings and applies them to a
 * payment total.
 */
package com.melnodex.utils;

import com.melnodex.bean.PromReducesBean;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 满减活动的门槛与减免
 */
public class PromReduceUtils {
	/** 随机立减 */
	public static final int REDUCE_TYPE_RANDOM = 2;

	public static boolean isRandomProm(int promType) {
		return promType == REDUCE_TYPE_RANDOM;
	}

	/**
	 * 满减门槛金额, 没有门槛为"0"
	 */
	public static String getPromCondition(PromReducesBean prom) {
		BigDecimal limit = prom.getRuleLimitMoney();
		return limit == null ? "0" : limit.toPlainString();
	}

	/**
	 * 达到门槛后至少可减的金额
	 */
	public static String getBottomAllowance(PromReducesBean prom) {
		BigDecimal reduce = prom.getRuleReduceMoney();
		return reduce == null ? "0" : reduce.toPlainString();
	}

	/**
	 * 合并支付的满减: [0] 减免金额, 未达门槛为0; [1] 减免占总额的比例
	 */
	public static BigDecimal[] getReduceAmount(BigDecimal total, PromReducesBean prom) {
		BigDecimal reduce = BigDecimal.ZERO;
		// A null threshold reads as 0, so any total of zero or more qualifies.
		if (total.compareTo(new BigDecimal(getPromCondition(prom))) >= 0) {
			// The deduction is capped at the total: a total of 5 with a deduction of 10 gives 5.
			reduce = new BigDecimal(getBottomAllowance(prom)).min(total);
		}
		// The ratio is kept to 4 places, so a total of 100 with a deduction of 10 gives 0.1000; a
		// zero total gives 0 instead of dividing by zero.
		BigDecimal per = total.signum() == 0 ? BigDecimal.ZERO : reduce.divide(total, 4, RoundingMode.HALF_UP);
		return new BigDecimal[]{reduce, per};
	}
}
