/*
 * Reports whether a string holds only characters at or below ' ', printing "Is Empty" or "Is
 * UnEmpty" to standard output on every call.
 */
package app.common;

public final class StringUtils {
    // Trims characters up to ' ' from both ends and reports whether nothing is left.
    public static final boolean isBlank(String obj) {
        int start = 0;
        // An empty string gives end = -1, skips the loop and counts as blank; a null argument
        // throws NullPointerException here.
        int end = obj.length() - 1;
        boolean startFound = false;
        boolean blank = true;

        while (start <= end) {
            // The first phase walks start forward to a visible character, then the same loop walks
            // end backward: " ab " stops with start 1 and end 2.
            boolean isSpace = obj.charAt(startFound ? end : start) <= ' ';

            if (!startFound) {
                if (!isSpace) {
                    startFound = true;
                    continue;
                }
                ++start;
                continue;
            }

            if (!isSpace) {
                break;
            }
            --end;
        }

        if (obj.subSequence(start, end + 1).toString().length() == 0) {
            System.out.println((Object) "Is Empty");
        } else {
            System.out.println((Object) "Is UnEmpty");
            blank = false;
        }

        return blank;
    }

}
