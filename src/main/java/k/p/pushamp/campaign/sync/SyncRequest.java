/*
 * An SdkPayload copied from an existing one plus the last sync time and app-open flag, which
 * ApiManager adds to the query params.
 */
package k.p.pushamp.campaign.sync;

import k.p.b.model.SdkPayload;

public class SyncRequest extends SdkPayload {
    public final long lastSyncTime;
    public final boolean onAppOpen;
    public SyncRequest(SdkPayload payload, long lastSyncTime, boolean onAppOpen) {
        super(payload);
        this.lastSyncTime = lastSyncTime;
        this.onAppOpen = onAppOpen;
    }
}
