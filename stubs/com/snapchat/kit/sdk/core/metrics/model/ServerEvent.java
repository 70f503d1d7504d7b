// Stand-in for Snap Kit (Creative Kit / Login Kit core, a sharing and sign-in host; not served on Central): an analytics event.
package com.snapchat.kit.sdk.core.metrics.model;

import java.util.Map;

public final class ServerEvent {
    public final String name;
    public final Map<String, Object> data;

    public ServerEvent(String name, Map<String, Object> data) {
        this.name = name;
        this.data = data;
    }
}
