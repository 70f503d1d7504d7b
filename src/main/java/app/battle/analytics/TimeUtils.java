package app.battle.analytics;

import java.util.Date;

/**
 * Time helpers; the work is JoyrideUtils'.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static Date getCurrentDate() {
        return JoyrideUtils.getCurrentDate();
    }
}
