package app.playground.config;

import com.draviria.joyride.playground.models.TimeBasedRange;

import java.util.List;

/**
 * Captures the element type of the list for Gson.
 */
public final class TimeBasedRangeListType extends k.m.h.t.TypeToken<List<? extends TimeBasedRange>> {
}
