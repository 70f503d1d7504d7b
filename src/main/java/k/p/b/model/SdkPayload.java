package k.p.b.model;

import app.payload.DataPayload;

/**
 * Common fields shared by payloads.
 */
public class SdkPayload {

    public final String appId;
    public final String deviceId;
    public final DataPayload config;
    public final String platform;
    public final int sdkVersion;

    public SdkPayload(String appId, DataPayload config, String deviceId){
        this.appId = appId;
        this.config = config;
        this.deviceId = deviceId;
        // platform and sdkVersion are set to the same constants in both constructors. They are
        // never taken from another payload.
        platform = "ANDROID";
        sdkVersion = 10202;
    }

    /**
     * Copies the fields of the given payload.
     *
     * @param batchMoUniqueInfo is the object which is to be copied into this object
     */
    public SdkPayload(SdkPayload batchMoUniqueInfo) {
        appId = batchMoUniqueInfo.appId;
        // The config reference is shared with the source payload, not duplicated.
        config = batchMoUniqueInfo.config;
        deviceId = batchMoUniqueInfo.deviceId;
        platform = "ANDROID";
        sdkVersion = 10202;
    }

}
