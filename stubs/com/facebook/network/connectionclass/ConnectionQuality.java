// Stand-in for Facebook network connection class (not served here): ConnectionQuality.
package com.facebook.network.connectionclass;

public enum ConnectionQuality {
    POOR,
    MODERATE,
    GOOD,
    EXCELLENT,
    UNKNOWN
}
