package com.talsatix.dfssclub.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Price text for display.
 */
public class PriceUtils {

    /**
     * The amount with two decimals, rounded half up: 12.345 gives "12.35", 3 gives "3.00".
     */
    public static String m2(double amount) {
        // valueOf uses the double's shortest text, so 12.345 rounds to 12.35, not 12.34.
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
