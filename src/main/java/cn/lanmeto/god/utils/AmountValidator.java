/*
 * Checks a payment amount string and returns a one-entry map. Its key says whether the amount
 * passed, and its value holds the message for the first check that failed.
 */
package cn.lanmeto.god.utils;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Map;

public class AmountValidator {

    /**
     * 校验输入的支付金额：大于0，最多两位小数。
     * 返回只有一项的 map，key 为是否通过，value 为不通过时的提示
     */
    public static Map<Boolean, String> checkPrice(String input) {
        if (StringUtils3.isEmpty(input)) {
            return Collections.singletonMap(false, "请输入金额");
        }
        // Digits with an optional point and one or two decimals: "12", "0.5" and "3.25" pass,
        // while ".5", "1.", "1.234" and "-1" fail.
        if (!input.matches("\\d+(\\.\\d{1,2})?")) {
            return Collections.singletonMap(false, "金额格式不正确，最多两位小数");
        }
        // Catches all-zero inputs such as "0" or "0.00", which the pattern accepts.
        if (new BigDecimal(input).signum() <= 0) {
            return Collections.singletonMap(false, "金额必须大于0");
        }
        return Collections.singletonMap(true, "");
    }
}
