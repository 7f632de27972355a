/*
 * Formats a play count for display, switching units at 10,000 and at 100,000,000.
 */
package com.example.threelibrary.util;

import java.math.BigDecimal;

public class NumberFormatUtil {

    /**
     * 播放次数显示：一万以下原样显示，以上以"万"为单位保留一位小数，一亿以上以"亿"为单位。
     * Example: 9876 gives "9876", 12345 gives "1.2万", 250000000 gives "2.5亿".
     */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        if (count < 100000000) {
            // ROUND_DOWN truncates, so 19999 gives "1.9万", not "2万". stripTrailingZeros with
            // toPlainString gives "1万" for 10000 and "10万" for 100000, not "1.0万" or "1E+1万".
            return new BigDecimal(count).divide(new BigDecimal(10000), 1, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString() + "万";
        }
        // 100000000 gives "1亿". Negative counts never reach here; they take the first branch and
        // print as is.
        return new BigDecimal(count).divide(new BigDecimal(100000000), 1, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString() + "亿";
    }
}
