package app.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartupTimerTest {

    @Test
    public void firstEventWithoutAppLoadStartBecomesTimeZero() {
        StartupTimer timer = new StartupTimer();

        timer.markEvent(TimingEvent.AppManagerInitStart);

        assertTrue(timer.startTime > 0);
        assertEquals(Long.valueOf(0), timer.eventTimes.get(TimingEvent.AppManagerInitStart));
    }

    @Test
    public void reportShowsUnrecordedEventsAsXxxAndRecordedOnesPadded() {
        StartupTimer timer = new StartupTimer();
        timer.eventTimes.put(TimingEvent.AppManagerInitStart, 42L);

        String report = timer.buildReport();

        assertTrue(report.contains("0042 : " + TimingEvent.AppManagerInitStart.getDescription()));
        assertTrue(report.contains("xxx : " + TimingEvent.ActivitySplashOnCreate.getDescription()));
    }
}
