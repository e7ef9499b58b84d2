package com.draderen.library.utils;

import java.util.List;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Null input throws NullPointerException and bad input NumberFormatException; both are caught
     * and defValue is returned.
     */
    public static double parseDoubleOrDefault(String input, double defValue) {
        double value = defValue;
        try {
            value = Double.parseDouble(input);
        } catch (Exception e) {
        }

        return value;
    }

    public static float parseFloatOrDefault(String input, float defValue) {
        float value = defValue;
        try {
            value = Float.parseFloat(input);
        } catch (Exception e) {
        }

        return value;
    }

    public static int parseIntOrDefault(String input, int defValue) {
        int value = defValue;
        try {
            value = Integer.parseInt(input);
        } catch (Exception e) {
        }

        return value;
    }

    /**
     * Levenshtein custom algorithm for getting distances between strings. It runs in
     * Theta(mn) time, using only two rows of m+1 cells.
     * Returns -1 if some input string is null.
     */
    public static int levenshteinDistance(String str1, String str2) {
        int distance = -1;
        if (str1 != null && str2 != null) {
            int m = str1.length();
            int n = str2.length();
            if (m == 0) {
                distance = n;
            } else if (n == 0) {
                distance = m;
            } else {
                // Only two rows are kept: v0 is the previous row and v1 the one being filled. For
                // example, "kitten" and "sitting" give 3.
                int[] v0 = new int[m + 1];
                int[] v1 = new int[m + 1];

                int i, j;

                for (i = 0; i <= m; i++) {
                    v0[i] = i;
                }

                for (j = 1; j <= n; j++) {
                    char t_j = str2.charAt(j - 1);
                    v1[0] = j;
                    for (i = 1; i <= m; i++) {
                        int cost = str1.charAt(i - 1) == t_j ? 0 : 1;

                        // d1 counts an insertion, d2 a deletion, and d3 a substitution or a free
                        // match.
                        int d1 = v1[i - 1] + 1;
                        int d2 = v0[i] + 1;
                        int d3 = v0[i - 1] + cost;

                        v1[i] = Math.min(Math.min(d1, d2), d3);
                    }
                    // Swapping makes v0 the row just finished, so the final result is read from
                    // v0[m].
                    int[] tmp = v1;
                    v1 = v0;
                    v0 = tmp;
                }

                distance = v0[m];
            }
        }

        return distance;
    }

    /**
     * Given a input string <code>value</code>, finds the closest match index of the sorted list
     * <code>toCompare</code> using the Levenshtein distance between the two strings. It
     * only works for sorted lists.
     * Returns -1 if no match has been found at all.
     */
    public static int findSimilarIndex(String value, List<String> toCompare) {
        // value and every list entry must be non-empty, or charAt(0) throws. The scan starts at
        // the first entry sharing value's first letter and wraps around the list. A match needs a
        // distance below half the candidate length, truncated: a 7-char candidate needs a distance
        // under 3.
        int result = -1;
        int length = toCompare.size();
        if (length != 0) {
            //search the initial letter of the string
            int startIndex = 0;
            char firstLetter = value.charAt(0);
            for (int i = 0; i < length; i++) {
                if (toCompare.get(i).charAt(0) == firstLetter) {
                    startIndex = i;
                    break;
                }
            }

            int minimumDistance = Integer.MAX_VALUE;
            for (int n = 0, i = startIndex; n < length; n++, i = (i + 1) % length) {
                int distance = levenshteinDistance(value, toCompare.get(i));
                boolean isBetterThanOld = distance < minimumDistance &&
                        distance != -1 &&
                        distance < (int) (toCompare.get(i).length() / 2.0);
                if (isBetterThanOld) {
                    result = i;
                    minimumDistance = distance;
                    // An exact match cannot be bettered, so the search stops.
                    if (distance == 0) {
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Each pair of hex digits becomes one byte: "0AFF" gives {0x0A, -1}. A trailing odd digit is
     * ignored, and non-hex digits throw NumberFormatException.
     */
    public static byte[] hexToBytes(String hexBytes) {
        int length = hexBytes.length();
        int bytesLength = length / 2;
        byte[] result = new byte[bytesLength];
        for (int i = 0; i < bytesLength; i++) {
            String hex = hexBytes.substring(i * 2, i * 2 + 2);
            int value = Integer.valueOf(hex, 16);
            result[i] = (byte) value;
        }
        return result;
    }

    private static final String HEX_DIGITS = "0123456789ABCDEF";

    /**
     * Null input gives "". Output is uppercase with two digits per byte.
     */
    public static String bytesToHex(byte[] buf) {
        if (buf == null) {
            return "";
        } else {
            StringBuilder result = new StringBuilder(2 * buf.length);
            for (int i = 0; i < buf.length; i++) {
                appendHexByte(result, buf[i]);
            }
            return result.toString();
        }
    }

    private static void appendHexByte(StringBuilder builder, byte b) {
        // Masking with 0xf drops the sign extension: byte -1 shifted right by 4 is -1, masked to
        // 15, so the result is "FF".
        builder.append(HEX_DIGITS.charAt((b >> 4) & 0xf)).append(HEX_DIGITS.charAt(b & 0xf));
    }

    public static boolean isValidEmail(String input) {
        // The domain needs at least one dot-separated part after the first label.
        Pattern p = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                "\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                "(" +
                "\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                ")+");

        return p.matcher(input).matches();
    }

    private StringUtils() {
    }

    public static boolean parseBooleanOrDefault(String value, boolean defValue) {
        boolean result = defValue;
        try {
            // Only a case-insensitive "true" or "false" is parsed; any other value, null included,
            // keeps defValue.
            if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
                result = Boolean.parseBoolean(value);
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Parses in an lenient way an integer value from a String, stripping all the non-numeric
     * characters from the original string and changing the , for . prior to parsing the Int.
     * If not parsable, returns 0.
     */
    public static int parseIntLenient(String input) {
        // The cast truncates toward zero, so "3,7" becomes 3.7 and then 3.
        return (int) parseDoubleLenient(input);
    }

    public static double parseDoubleLenient(String input) {
        double result = 0;
        try {

            // Commas become points, and everything but digits and points is removed. Text from the
            // second point on is dropped: "1.234,56" becomes "1.234.56", then "1.234", giving
            // 1.234. Null or empty input gives 0.
            String tmp = input.replace(',', '.');
            String n = tmp.replaceAll("[^\\d\\.]", "");
            int idx = n.indexOf('.');
            if (idx != -1) {
                idx = n.indexOf('.', idx + 1);
                if (idx != -1) {
                    n = n.substring(0, idx);
                }
            }

            result = Double.parseDouble(n);
        } catch (Exception e) {}

        return result;
    }

    public static String stripHtml(String text) {
        // Entities are decoded before tags are removed, so "&lt;b&gt;" turns into "<b>" and is
        // then stripped. Breaks and closing paragraphs become blank lines first. trim runs before
        // tag removal, so whitespace left around removed tags stays.
        return text
                .replaceAll("&lt;", "<")
                .replaceAll("&gt;", ">")
                .replaceAll("<br>", "\n\n")
                .replaceAll("<br/>", "\n\n")
                .replaceAll("<br />", "\n\n")
                .replaceAll("</p>", "\n\n")
                .replaceAll("</P>", "\n\n")
                .trim()
                .replaceAll("<(.|\n)*?>", "");
    }
}
