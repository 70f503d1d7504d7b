package app.analytics2;

import app.device.ServerUrls;

/**
 * Session-wide values BiEventManager adds to every BI event. init() fills the constants;
 * applyDefaults runs once the user is known and marks the params ready for use.
 */
public class BiSessionParams {
    public String payerFlag;
    public String kiwiDeviceId;
    public String appId;
    /** Where the BI batches go: BiEventQueue posts each batch to this URL. */
    public String appIdentifier = ServerUrls.instance.biBatchUrl;
    public String appVersion;
    public String platformCode;
    public String localeCode;
    public String osId;
    public String connDetails;
    public String manufacturer;
    public String deviceModel;
    public String carrierName;
    public String ifv;
    public String adId;
    public boolean adIdEnabled;
    public String deviceId;
    public String macAddresses;
    public long sessionTimeout;
    public long delaySeconds;
    public boolean initialized;

    public void applyDefaults(boolean newUser) {
        initialized = true;
    }
}
