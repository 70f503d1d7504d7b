/*
 * Records, per startup event, the milliseconds elapsed since a start mark, and renders them as a
 * text report. markEvent stores times in a shared map. buildReport reads that map, printing fixed
 * App load and Splash sections and then the flagged data events in time order.
 */
package app.metrics;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible for tracking various event timings
 * to capture the startup metrics of the app.
 */
public class StartupTimer {

    public static StartupTimer instance;

    /**
     * -1 means no start mark yet, and markEvent then takes the first marked event's time as zero.
     */
    public long startTime = -1;
    public Map<TimingEvent, Long> eventTimes = new HashMap<>();

    public static StartupTimer getInstance() {
        if (instance == null) {
            instance = new StartupTimer();
        }
        return instance;
    }

    /**
     * A repeated mark overwrites the earlier time. Example: AppLoadStart at clock T stores 0, and
     * an event marked at T + 250 stores 250.
     */
    public void markEvent(TimingEvent event) {
        if (eventTimes.get(event) != null) {
            String message = "Event " + event + "already set setting again";
        }
        // reset start time
        if (event == TimingEvent.AppLoadStart) {
            startTime = System.currentTimeMillis();
        }

        if (startTime < 0L) {
            String message = "Adding event " + event + " but setting start time as current";
            startTime = System.currentTimeMillis();
        }
        Long eventTime = System.currentTimeMillis() - startTime;
        eventTimes.put(event, eventTime);
    }

    public final String describeEvent(TimingEvent event) {
        final Long time = eventTimes.get(event);
        // Unmarked events show xxx. Marked times are zero-padded to four digits, so 42 for
        // AppLoadComplete gives 0042 : App Loaded.
        return (time == null) ? "xxx : " + event.getDescription():
                String.format("%04d", time) + " : " + event.getDescription();
    }

    /**
     * The App load and Splash sections list their events in this fixed order, whatever their
     * times.
     */
    public String buildReport() {
        String report = "-- App load --\n";

        // Launchpad app Load timings
        report += describeEvent(TimingEvent.AppManagerInitStart) + "\n";
        report += describeEvent(TimingEvent.DataUserDiffStart) + "\n";
        report += describeEvent(TimingEvent.DataGlobalAppParamLoaded) + "\n";
        report += describeEvent(TimingEvent.DataUserDiffEnd) + "\n";
        report += describeEvent(TimingEvent.DataLocalGameDataLoaded) + "\n";
        report += describeEvent(TimingEvent.ActivityLaunchpadOnCreate) + "\n";
        report += describeEvent(TimingEvent.ActivityLaunchpadOnStart) + "\n";
        report += describeEvent(TimingEvent.AppLoadComplete) + "\n";

        // Splash activity load timings
        report += "\n-- Splash --\n";
        report += describeEvent(TimingEvent.ActivitySplashOnCreate) + "\n";
        report += describeEvent(TimingEvent.ActivitySplashOnStart) + "\n";

        // Sort & add the data events from the event data
        List<Pair<TimingEvent, Long>> sortedEvents = new ArrayList<>();
        for (Map.Entry<TimingEvent, Long> t : eventTimes.entrySet()) {
            sortedEvents.add(new Pair<>(t.getKey(), t.getValue()));
        }
        // Sorts by ascending elapsed time, since the HashMap iterates in no set order.
        Collections.sort(sortedEvents, (left, right) -> (int)(left.second - right.second));
        report += "\n-- Data --\n";
        for (Pair<TimingEvent, Long> t : sortedEvents) {
            // Only events flagged as data events appear, and only those that were marked.
            if (t.first.isDataEvent()) {
                report += describeEvent(t.first) + "\n";
            }
        }

        return report;
    }
}
