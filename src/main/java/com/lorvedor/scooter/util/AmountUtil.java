package com.lorvedor.scooter.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额转换工具
 */
public class AmountUtil {

    /**
     * 分转元，保留两位小数，如 "1990" -> "19.90"
     *
     * @throws NumberFormatException 金额不是数字时
     */
    public static String changeF2Y(String amount) {
        BigDecimal fen = new BigDecimal(amount.trim());
        return fen.divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
