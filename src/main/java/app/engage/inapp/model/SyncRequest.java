package app.engage.inapp.model;

import k.p.b.model.SdkPayload;

/**
 * Asks the server for the campaigns of this user and device.
 */
public class SyncRequest {
    public final SdkPayload payload;

    public SyncRequest(SdkPayload payload) {
        this.payload = payload;
    }
}
