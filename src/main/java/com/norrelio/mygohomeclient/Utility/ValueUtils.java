/*
 * Decides whether a value counts as filled in. Null, a zero Long, Integer or Float, an empty or
 * "0" string, and a JSON array holding only nulls count as empty; anything else counts as present.
 */
package com.norrelio.mygohomeclient.Utility;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

import org.json.JSONArray;

public final class ValueUtils {

    private static Pattern numericFileNamePattern = Pattern.compile("([0-9]+)(\\.)([a-zA-Z]+)");
    private static Pattern extensionPattern = Pattern.compile("(.+)(\\.)([a-zA-Z]+)");
    private static Pattern decimalPattern = Pattern.compile("[0-9]*\\.[0-9]+");
    /**
     * matches() requires the whole string to be 0 to 19 ASCII digits, so "" and "007" pass while
     * "-1" and "1.5" do not.
     */
    private static Pattern integerPattern = Pattern.compile("[0-9]{0,19}");

    private static DecimalFormat groupingFormat = new DecimalFormat("#,###,###");
    private static DecimalFormat twoDigitFormat = new DecimalFormat("00");

    private static SimpleDateFormat timeFormat = new SimpleDateFormat("kk:mm");

    private static boolean isDigits(String str) {
        synchronized (str) {
            return integerPattern.matcher(str).matches();
        }
    }

    public static boolean hasValue(Object value) {
        // 空值
        if (value == null) {
            return false;
        }
        synchronized (value) {
            if (value.getClass() == Long.class) {
                return ((Long) value).longValue() != 0;
            } else if (value.getClass() == Float.class) {
                return ((Float) value).floatValue() != 0;
            } else if (value.getClass() == Integer.class) {
                return ((Integer) value).intValue() != 0;
            } else if (value.getClass() == String.class) {
                // "0" is all digits, one character long and parses to 0, so it gives false; "00"
                // passes on length and "a" on not being digits. Long.valueOf is reached only for a
                // single digit, so it cannot overflow.
                return !((String) value).isEmpty() &&
                        // 空字符串和"0"都需要排除
                        (!isDigits((String) value) || ((String) value).length() > 1 || Long.valueOf((String) value) != 0);
            } else if (value.getClass() == JSONArray.class) {
                // An empty array leaves isNull true and so returns false.
                boolean isNull = true;
                for (int i = 0; i < ((JSONArray) value).length(); i++) {
                    isNull = isNull && ((JSONArray) value).isNull(i);
                }
                return !isNull;
            }
        }
        // Types not tested above, such as Double, count as having a value even when zero.
        return true;
    }
}
