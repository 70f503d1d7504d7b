/*
 * Supplies the generic List of TimeBasedRange type to Gson for hourly range tables.
 */
package app.playground.config;

import com.draviria.joyride.playground.models.TimeBasedRange;

import java.util.List;

public final class TimeBasedRangeListType extends com.google.gson.reflect.TypeToken<List<? extends TimeBasedRange>> {
}
