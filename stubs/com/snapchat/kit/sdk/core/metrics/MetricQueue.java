// Stand-in for Snap Kit (Creative Kit / Login Kit core, a sharing and sign-in host; not served on Central): a queue of metrics to upload.
package com.snapchat.kit.sdk.core.metrics;

public interface MetricQueue<T> {
    void push(T metric);
}
