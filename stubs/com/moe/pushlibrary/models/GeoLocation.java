// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): a latitude/longitude pair.
package com.moe.pushlibrary.models;

public class GeoLocation {

    public double a;
    public double b;

    public GeoLocation(double latitude, double longitude) {
        a = latitude;
        b = longitude;
    }

    @Override
    public String toString() {
        return a + "," + b;
    }
}
