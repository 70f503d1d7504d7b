/*
 * Picks a random number for the current hour of the day from per-hour ranges kept in the app
 * parameters. pickRandomValue first uses the genre's HourlyRangeMap, building and caching it on
 * first use. Failing that it tries the genre-less default map, then the default-range parameter,
 * then a built-in range. The cached maps and the fallback range are built once per instance, so
 * later parameter changes are not seen.
 */
package app.playground.config;

import com.draviria.joyride.playground.models.TimeBasedRange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import app.battle.analytics.JoyrideUtils;
import app.support.AppUtils;

public class RandomRangeProvider {

    public Random random;
    public TimeBasedRange fallbackRange;
    /**
     * Stays null until getDefaultRanges builds it, so read it only through that method.
     */
    public HourlyRangeMap defaultRanges;

    /**
     * Holds one map per genre, a null genre included, for the lifetime of this object.
     */
    public Map<String, HourlyRangeMap> rangesByGame;

    public RandomRangeProvider() {
        random = new Random();
        fallbackRange = null;
        rangesByGame = new HashMap<>();
    }

    public final HourlyRangeMap getDefaultRanges() {
        if (defaultRanges == null) {
            defaultRanges = new HourlyRangeMap();
            List<TimeBasedRange> ranges = PlaygroundConfig.INSTANCE.getHourlyRanges(null);
            if (ranges != null) {
                for (TimeBasedRange range : ranges) {
                    defaultRanges.addRange(range);
                }
            }
        }
        return defaultRanges;
    }

    public long pickRandomValue(String gameGenre) {
        long now = AppUtils.getServerTimeMillis();
        // seconds elapsed in the day, turned into the current hour
        int hourOfDay = (int) (JoyrideUtils.getSecondsOfDayInZone(now, (TimeZone) null) / 3600L);
        HourlyRangeMap ranges = rangesByGame.get(gameGenre);
        if (ranges == null) {
            List<TimeBasedRange> timeBasedRangeList = PlaygroundConfig.INSTANCE.getHourlyRanges(gameGenre);
            if (timeBasedRangeList != null) {
                HourlyRangeMap rangeMap = new HourlyRangeMap();
                for (TimeBasedRange range : timeBasedRangeList) {
                    rangeMap.addRange(range);
                }
                ranges = rangeMap;
            } else {
                // Only a null list, from a stored JSON null, reaches here. A missing parameter
                // gives an empty list and so an empty map.
                ranges = getDefaultRanges();
            }
            rangesByGame.put(gameGenre, ranges);
        }

        TimeBasedRange range = null;
        if (ranges != null) {

            range = ranges.get(hourOfDay);

            // Any hour that the genre's table lacks is filled from the default table.
            if (range == null) {
                range = getDefaultRanges().get(hourOfDay);
            }
        }

        if (range == null) {
            if (fallbackRange == null) {
                fallbackRange = PlaygroundConfig.INSTANCE.getDefaultRange();
                if (fallbackRange == null) {
                    // Last resort when neither hour table nor the default-range parameter supplies
                    // a range.
                    fallbackRange = new TimeBasedRange(0, 200, 500);
                }
            }

            range = fallbackRange;
        }

        int maxR = range.max;
        int minR = range.min;

        int size = maxR - minR;

        if (size == 0) {
            return minR;
        }

        // The result lies in [min, max). With min 10 and max 15, nextInt(5) gives 0 to 4 and the
        // result 10 to 14; a max below min makes nextInt throw.
        return (random.nextInt(size) + minR);
    }

    public class HourlyRangeMap extends HashMap<Integer, TimeBasedRange> {
        public void addRange(TimeBasedRange timeBasedRange) {
            // Keys each range by its hour, so a later entry for the same hour replaces an earlier
            // one.
            put(timeBasedRange.hourInt, timeBasedRange);
        }
    }
}
