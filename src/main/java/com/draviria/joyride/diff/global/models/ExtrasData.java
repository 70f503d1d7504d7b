/*
 * Wraps the host ID list; ExtrasDataRepository treats a null list as a failed update.
 */
package com.draviria.joyride.diff.global.models;

import java.util.List;

public final class ExtrasData {
    public List<Long> hostIds;

    public final List<Long> getHostIds() {
        return this.hostIds;
    }

    public final void setHostIds(List<Long> hostIds) {
        this.hostIds = hostIds;
    }
}
