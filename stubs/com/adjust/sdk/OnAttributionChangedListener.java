// Stand-in for the Adjust SDK (attribution host, not rebuilt here): told of a new attribution.
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
