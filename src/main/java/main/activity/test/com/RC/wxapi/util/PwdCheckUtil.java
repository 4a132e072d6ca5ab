/*
 * Checks a string in a single pass, which returns false at the first character that is neither an
 * ASCII letter nor an ASCII digit. "abc123" is true and "abcdef" is false.
 */
package main.activity.test.com.RC.wxapi.util;

public class PwdCheckUtil {

    /** Letters and digits only, with at least one of each. */
    public static boolean isLetterDigit(String str) {
        boolean digit = false;
        boolean letter = false;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Only ASCII ranges count here, so full-width or other non-ASCII digits and letters
            // are rejected.
            if (c >= '0' && c <= '9') {
                digit = true;
            } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                letter = true;
            } else {
                return false;
            }
        }
        // An empty string leaves both flags false and so fails.
        return digit && letter;
    }
}
