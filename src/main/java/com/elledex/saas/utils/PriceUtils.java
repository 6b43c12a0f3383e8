package com.elledex.saas.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Price text for display.
 */
public class PriceUtils {

    /**
     * A price with two decimals, e.g. "12.5" gives "12.50" and "100" gives "100.00". Empty or null
     * gives ""; text that is not a number is returned as it is.
     */
    public static String formatPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        try {
            return new BigDecimal(price.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return price;
        }
    }
}
