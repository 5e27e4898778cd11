package com.tencent.lite.utils;

/**
 * Small helpers.
 */
public class Utils {

    /**
     * Parses numbers sent as text into ints without throwing; null or unparsable text gives the
     * default, which is 0 here.
     */
    public static int parseInt(String text) {
        return parseInt(text, 0);
    }

    public static int parseInt(String text, int def) {
        if (text == null) {
            return def;
        }
        try {
            // Surrounding whitespace is trimmed before parsing.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            try {
                // Decimal text falls back to double parsing and truncates toward zero: "12.9"
                // gives 12 and "-1.5" gives -1.
                return (int) Double.parseDouble(text.trim());
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }
}
