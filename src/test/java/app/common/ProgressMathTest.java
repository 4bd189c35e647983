package app.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The audio player's conversions: whole seconds between percent and milliseconds, and the time text. */
public class ProgressMathTest {

    private final ProgressMath math = new ProgressMath();

    @Test
    public void convertsBetweenPercentAndMilliseconds() {
        assertEquals(5000, math.scaleByPercent(50, 10900));
        assertEquals(40, math.percentOf(4900, 10000));
    }

    @Test
    public void formatsDurations() {
        assertEquals("0:05", math.formatDuration(5000));
        assertEquals("1:05", math.formatDuration(65000));
        assertEquals("1:02:03", math.formatDuration(3723000));
    }
}
