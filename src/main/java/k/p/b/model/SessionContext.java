/*
 * Bundles the user preferences, app id, device id, optional session and background flag shared by
 * the events of a batch. The three-argument constructor leaves session null and isBackground
 * false.
 */
package k.p.b.model;

import androidx.annotation.Nullable;

/**
 * User details and session shared by the events of a batch.
 */
public class SessionContext {

    @Nullable
    public final DevicePreferences userDetails;

    public String appId;
    public String deviceId;

    @Nullable
    public final UserSession session;
    public final boolean isBackground;

    public SessionContext(@Nullable DevicePreferences userPreferences, String appId, String
            instanceId) {
        this.userDetails = userPreferences;
        this.appId = appId;
        this.deviceId = instanceId;
        session = null;
        isBackground = false;
    }

    public SessionContext(@Nullable DevicePreferences userPreferences, String appId, String
            instanceId, @Nullable UserSession userSession, boolean isBackground) {
        this.userDetails = userPreferences;
        this.appId = appId;
        this.deviceId = instanceId;
        this.session = userSession;
        this.isBackground = isBackground;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        SessionContext batchBasicInfo = (SessionContext) o;

        // Each nullable field counts as equal only to another null or to an equal value.
        if (userDetails != null ? !userDetails.equals(batchBasicInfo.userDetails) : batchBasicInfo
                .userDetails != null)
            return false;

        // appId is compared without a null check, so a context whose appId is null throws
        // NullPointerException here.
        if (!appId.equals(batchBasicInfo.appId)) return false;

        if (deviceId != null ? !deviceId.equals(batchBasicInfo.deviceId) : batchBasicInfo
                .deviceId != null)
            return false;

        // isBackground is never compared, so two contexts that differ only in that flag are equal.
        return session != null ? session.equals(batchBasicInfo.session) : batchBasicInfo.session ==
                null;

    }
}
