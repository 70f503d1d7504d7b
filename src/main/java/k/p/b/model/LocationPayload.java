/*
 * Adds a location, plus the location's source, provider and tag strings, to the common payload
 * fields.
 */
package k.p.b.model;

import com.moe.pushlibrary.models.GeoLocation;

public class LocationPayload extends SdkPayload {

    public final GeoLocation location;
    public final String locationSource;
    public final String locationProvider;
    public final String locationTag;

    public LocationPayload(SdkPayload payload, GeoLocation geoLocation, String locationSource,
                           String locProvider, String locTag) {
        // Takes appId, config and deviceId from the given payload; SdkPayload itself sets platform
        // and sdkVersion.
        super(payload);
        location = geoLocation;
        this.locationSource = locationSource;
        locationProvider = locProvider;
        locationTag = locTag;
    }

}
