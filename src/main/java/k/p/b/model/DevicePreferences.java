package k.p.b.model;

/**
 * The user's opt-outs that the device add call reports: push, in-app and event tracking.
 */
public class DevicePreferences {

    public boolean pushOptOut;
    public boolean inAppOptOut;
    public boolean eTrackingOptOut;

    public DevicePreferences(boolean pushOptOut, boolean inAppOptOut, boolean eTrackingOptOut) {
        this.pushOptOut = pushOptOut;
        this.inAppOptOut = inAppOptOut;
        this.eTrackingOptOut = eTrackingOptOut;
    }
}
