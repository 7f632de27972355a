/*
 * Routes double arithmetic through BigDecimal to avoid binary rounding errors in size
 * calculations.
 */
package com.example.threelibrary.util;

import java.math.BigDecimal;

/**
 * 精确的浮点运算，用于视频和 logo 的尺寸换算
 */
public class MathUtil {

    /**
     * v1 / v2, rounded half up to {@code scale} decimals. Example: divide(270, 100.0, 2) is 2.7.
     * A zero divisor throws ArithmeticException.
     */
    public static double divide(double v1, double v2, int scale) {
        // valueOf goes through Double.toString, so 0.1 enters as exactly 0.1 rather than its
        // binary expansion.
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        // Half-up rounding: divide(2, 3, 2) gives 0.67.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * v1 * v2 without binary rounding error, e.g. multiply(1080, 0.15) is exactly 162.0.
     */
    public static double multiply(double v1, double v2) {
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 高宽比 height / width as a plain double, used to compare the video's shape with its frame.
     */
    public static double ratio(int height, int width) {
        // Plain floating division, so a zero width gives Infinity (or NaN with zero height)
        // instead of throwing; ratio(1920, 1080) is about 1.778.
        return (double) height / width;
    }
}
