// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): a latitude/longitude pair.
package com.moe.pushlibrary.models;

public class GeoLocation {

    public double latitude;
    public double longitude;

    public GeoLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
