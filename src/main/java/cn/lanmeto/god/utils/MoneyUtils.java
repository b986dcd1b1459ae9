/*
 * Parses money strings into BigDecimal, falling back to a default string when the value is empty.
 */
package cn.lanmeto.god.utils;

import java.math.BigDecimal;

public class MoneyUtils {

    /**
     * 金额字串转 BigDecimal，空串时用 defValue
     */
    public static BigDecimal toBigDecimal(String value, String defValue) {
        return new BigDecimal(StringUtils3.isEmpty(value) ? defValue : value);
    }
}
