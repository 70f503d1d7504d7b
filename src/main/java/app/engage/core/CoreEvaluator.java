package app.engage.core;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import k.p.b.model.TrafficSource;

public class CoreEvaluator {

    /**
     * Checks that the given id matches none of the given patterns.
     *
     * @param deviceNotHaveUniqueIdList The list of patterns to be checked
     * @param deviceId                  The unique id to be matched
     * @return false if the id matches one of the patterns, true otherwise
     */
    public boolean isValidUniqueId2(List<String> deviceNotHaveUniqueIdList, String deviceId) {
        try {
            if (deviceNotHaveUniqueIdList == null)
                return true;

            String doesNotHaveUniqueId;
            Iterator<String> iterator = deviceNotHaveUniqueIdList.iterator();

            while (iterator.hasNext()) {
                doesNotHaveUniqueId = iterator.next();
                // Each entry must match the whole id. "abc.*" matches "abc123", but "bc" does not
                // match "abc".
                if (Pattern.matches(doesNotHaveUniqueId, deviceId)) {
                    return false;
                }
            }
        } catch (Exception e) {
            // An invalid pattern or a null id lands here, and the id then counts as valid.
            Log.logger.e("MoECoreEvaluator isValidUniqueId() : Exception: ",e);
        }
        return true;
    }

    /**
     * Check if this item is not contained in the list passed
     */
    public boolean isNotContained(String item, List<String> list) {
        // A null or empty list excludes nothing.
        if (list == null || list.isEmpty()) {
            return true;
        }
        return !list.contains(item);
    }

    public boolean isChanged(TrafficSource source, TrafficSource trafficSource) {
        // Source empty and trafficSource filled counts as changed. Source filled and trafficSource
        // empty does not.
        if (TrafficSource.isEmpty(source) && TrafficSource.isEmpty(trafficSource)) {
            return false;
        }
        if (TrafficSource.isEmpty(source) && !TrafficSource.isEmpty(trafficSource)) {
            return true;
        }
        if (!TrafficSource.isEmpty(source) && TrafficSource.isEmpty(trafficSource)) {
            return false;
        }
        return !source.equals(trafficSource);
    }

    public boolean isWithinLimit(long lastSessionSize, long totalPayloadSize, long limit) {
        // The check is strict, so reaching the limit fails: 40 + 60 with a limit of 100 gives
        // false. A sum past Long.MAX_VALUE wraps negative and passes.
        return lastSessionSize + totalPayloadSize < limit;
    }
}
