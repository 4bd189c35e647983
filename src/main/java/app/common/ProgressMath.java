/*
 * Converts between playback positions in milliseconds, whole-second percentages and clock-style
 * text.
 */
package app.common;

public final class ProgressMath {
    /**
     * Drops the milliseconds before scaling and truncates the scaled seconds: 50% of 90500 ms
     * gives 90 s, then 45 s, then 45000.
     */
    public final int scaleByPercent(int percent, int durationMs) {
        int seconds = durationMs / 1000;
        return (int) ((double) percent / 100 * (double) seconds) * 1000;
    }

    /**
     * Both values are cut to whole seconds, so 45500 of 90000 is 45/90, giving 50. A total under
     * 1000 ms makes the divisor zero; the double division yields NaN or infinity, which the int
     * cast turns into 0 or Integer.MAX_VALUE.
     */
    public final int percentOf(long current, long total) {
        long currentSeconds = (int) (current / 1000);
        long totalSeconds = (int) (total / 1000);
        return (int) ((double) currentSeconds / (double) totalSeconds * 100);
    }

    public final String formatDuration(long millis) {
        int hours = (int) (millis / (long) 3600000);
        long rest = millis % (long) 3600000;
        int minutes = (int) rest / 60000;
        int seconds = (int) (rest % 60000 / 1000);
        String hoursPart;
        // Without hours the minutes are not padded: 65000 ms reads 1:05.
        if (hours > 0) {
            hoursPart = hours + ":";
        } else {
            hoursPart = "";
        }

        // With hours shown, the minutes take two digits as the seconds do: 1:02:03.
        String minutesPart;
        if (hours > 0 && minutes < 10) {
            minutesPart = "0" + minutes;
        } else {
            minutesPart = "" + minutes;
        }

        String secondsPart;
        if (seconds < 10) {
            secondsPart = "0" + seconds;
        } else {
            secondsPart = "" + seconds;
        }

        return hoursPart + minutesPart + ":" + secondsPart;
    }
}
