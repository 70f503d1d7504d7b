// Stand-in for Snap Kit (Creative Kit / Login Kit core, a sharing and sign-in host; not served on Central): an operational metric.
package com.snapchat.kit.sdk.core.metrics.model;

public final class OpMetric {
    public final String name;
    public final long value;

    public OpMetric(String name, long value) {
        this.name = name;
        this.value = value;
    }
}
