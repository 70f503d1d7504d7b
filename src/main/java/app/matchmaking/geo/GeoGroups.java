/*
 * Maps a user, or a bare country code, to a region code or to a named geo group. It uses the
 * shared static geoGroups table, which maps group names to member country codes. When nothing
 * resolves, the fallbacks are "CA" for a region or "no_geo_group" for a group.
 */
package app.matchmaking.geo;

import android.text.TextUtils;

import com.draviria.joyride.models.user.User;

import java.util.List;
import java.util.Map;

public class GeoGroups {
    public static String defaultCountry;
    public static String defaultGeoGroup;
    public static String getCountryCode(User user) {
        // Only null falls back to "CA"; an empty code is returned unchanged, unlike in
        // getGeoGroup.
        if (user == null) return "CA";
        String countryCode = user.getUser().countryIsoCode;
        if (countryCode == null) return "CA";
        return countryCode;
    }

    public static String getGeoGroup(User user) {
        // A null user gives null, while an empty country code gives "CA" as the group name.
        if (user == null) return null;
        String countryIsoCode = user.getUser().countryIsoCode;
        if (TextUtils.isEmpty(countryIsoCode)) {
            return "CA";
        } else {
            if (geoGroups != null) {
                // The first group holding the code wins, in the map's iteration order. For
                // example, {"na":["US","CA"]} maps "US" to "na".
                for (Map.Entry<String, List<String>> geoGroupConfigEntry : geoGroups.entrySet()) {
                    if (geoGroupConfigEntry.getValue().contains(countryIsoCode)) {
                        return geoGroupConfigEntry.getKey();
                    }
                }
            }
        }
        return "no_geo_group";
    }

    /**
     * While this is null, every non-empty code resolves to "no_geo_group".
     */
    public static Map<String, List<String>> geoGroups;

    /** The country code itself, or "CA" when it is null. */
    public static String resolveRegion(String countryCode) {
        return countryCode == null ? "CA" : countryCode;
    }

    /** getGeoGroup's rule for a bare country code. */
    public static String resolveGeoGroup(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return "CA";
        }
        if (geoGroups != null) {
            for (Map.Entry<String, List<String>> entry : geoGroups.entrySet()) {
                if (entry.getValue().contains(countryCode)) {
                    return entry.getKey();
                }
            }
        }
        return "no_geo_group";
    }

}
