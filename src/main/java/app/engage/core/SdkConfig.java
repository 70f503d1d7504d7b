/*
 * Holds one shared, mutable set of SDK settings: push icons and colour, data region, flush and
 * sync switches, tracking opt-outs, log level, lists of opt-out names and a cards config. Callers
 * get the shared object through getInstance, which creates it on the first call. They then read or
 * assign its public fields directly, with no setters or validation in between. Fields start from
 * their initialisers or from Java's zero values. toString renders the current values as JSON-like
 * text.
 */
package app.engage.core;

import androidx.annotation.Nullable;

import com.moengage.core.MoEngage;

import java.util.List;

import k.p.b.cards.CardsConfig;
import app.util.Utils;

public class SdkConfig {

    /**
     * Marked volatile so the double-checked locking in getInstance holds: a thread that sees a
     * non-null reference also sees the fully constructed object, not one whose field initialisers
     * have not yet run.
     */
    public static volatile SdkConfig instance;

    /**
     * These three start at -1 rather than zero, as does flushInterval; tokenRetryInterval starts
     * at 20 and logLevel at 2, and this class fixes no unit or meaning for those numbers.
     */
    public int largeIcon = -1, smallIcon = -1, notificationColor = -1;
    public boolean isFcmPushRegistrationEnabled = true;
    public MoEngage.c dataRegion = MoEngage.c.REGION_DEFAULT;
    public long flushInterval = -1L;
    public boolean isPeriodicFlushEnabled = true;
    public int logLevel = 2;
    public boolean isBackgroundSyncEnabled = true;
    public boolean isRealTimeTriggerBackgroundSyncEnabled = true;
    public boolean isGeofenceBackgroundSyncEnabled = true;
    public long tokenRetryInterval = 20L;
    public String appId = null;
    @Nullable
    public String senderId;
    @Nullable
    public String tone;
    /**
     * Boolean settings without an initialiser start false. Every opt-out, encryption and the
     * remaining switches are therefore off until a caller sets them, and only the five assigned
     * true above start on.
     */
    public boolean shouldShowMultiplePushInDrawer;
    @Nullable
    public List<String> inAppOptOutList;
    @Nullable
    public List<String> activityTrackingOptOutList;
    public boolean isBackStackBuilderOptedOut;
    public boolean isNavBarOptedOut;
    public boolean isGaidTrackingOptedOut;
    public boolean isAndroidIdTrackingOptedOut;
    public boolean isLocationTrackingOptedOut;
    public boolean isGeofenceTrackingOptedOut;
    public boolean isCarrierTrackingOptedOut;
    public boolean isDeviceAttributeTrackingOptedOut;
    public boolean isLogEnabledForSignedBuild;
    public boolean isLocationServiceEnabled;
    public boolean isLargeIconOptedOut;
    public boolean isSegmentIntegration;
    public boolean isLifecycleInAppOptedOut;
    public boolean isBackgroundLocationFetchEnabled;
    public boolean isPushKitRegistrationEnabled;
    public boolean isEncryptionEnabled;

    /**
     * Patterns a unique id must not match; null accepts every id.
     */
    @Nullable
    public List<String> uniqueIdPattern;
    /**
     * How long, in ms, an unchanged attribute counts as already tracked.
     */
    public long userAttributeCachingTime;

    /**
     * Created along with each SdkConfig, so cardConfig is non-null unless a caller assigns null.
     */
    public CardsConfig cardConfig = new CardsConfig();

    /**
     * Lazily creates the shared instance. The first null check skips locking once the instance
     * exists. The second, inside the class lock, stops two threads that both saw null from each
     * creating and publishing a separate object. Example: threads A and B both pass the outer
     * check, and A creates the instance. B then re-checks under the lock, finds it set and returns
     * A's object.
     */
    public static SdkConfig getInstance() {

        if (instance == null) {
            synchronized (SdkConfig.class) {
                if (instance == null) {
                    instance = new SdkConfig();
                }
            }
        }
        return instance;

    }

    @Override
    public String toString() {
        // Writes each setting as a "name": value entry, every entry including the last ending with
        // a comma and newline, then a closing brace. String fields are wrapped in quotes, so a
        // null appId prints as null inside quotes. Lists, dataRegion and cardConfig appear through
        // their own string forms. uniqueIdPattern and userAttributeCachingTime are not written.
        return Utils.newBuilderString("{\n")
                .append("\"appId\": \"")
                .append(appId)
                .append("\" ,\n")
                .append(" \"largeIcon\": ")
                .append(largeIcon)
                .append(",\n")
                .append(" \"smallIcon\": ")
                .append(smallIcon)
                .append(",\n")
                .append(" \"senderId\": \"")
                .append(senderId)
                .append("\" ,\n")
                .append(" \"notificationColor\": ")
                .append(notificationColor)
                .append(",\n")
                .append(" \"tone\": \"")
                .append(tone)
                .append("\" ,\n")
                .append(" \"shouldShowMultiplePushInDrawer\": ")
                .append(shouldShowMultiplePushInDrawer)
                .append(",\n")
                .append(" \"inAppOptOutList\": ")
                .append(inAppOptOutList)
                .append(",\n")
                .append(" \"activityTrackingOptOutList\": ")
                .append(activityTrackingOptOutList)
                .append(",\n")
                .append(" \"isBackStackBuilderOptedOut\": ")
                .append(isBackStackBuilderOptedOut)
                .append(",\n")
                .append(" \"isNavBarOptedOut\": ")
                .append(isNavBarOptedOut)
                .append(",\n")
                .append(" \"isGaidTrackingOptedOut\": ")
                .append(isGaidTrackingOptedOut)
                .append(",\n")
                .append(" \"isAndroidIdTrackingOptedOut\": ")
                .append(isAndroidIdTrackingOptedOut)
                .append(",\n")
                .append(" \"isLocationTrackingOptedOut\": ")
                .append(isLocationTrackingOptedOut)
                .append(",\n")
                .append(" \"isGeofenceTrackingOptedOut\": ")
                .append(isGeofenceTrackingOptedOut)
                .append(",\n")
                .append(" \"isCarrierTrackingOptedOut\": ")
                .append(isCarrierTrackingOptedOut)
                .append(",\n")
                .append(" \"isDeviceAttributeTrackingOptedOut\": ")
                .append(isDeviceAttributeTrackingOptedOut)
                .append(",\n")
                .append(" \"isFcmPushRegistrationEnabled\": ")
                .append(isFcmPushRegistrationEnabled)
                .append(",\n")
                .append(" \"dataRegion\": ")
                .append(dataRegion)
                .append(",\n")
                .append(" \"flushInterval\": ")
                .append(flushInterval)
                .append(",\n")
                .append(" \"isPeriodicFlushEnabled\": ")
                .append(isPeriodicFlushEnabled)
                .append(",\n")
                .append(" \"logLevel\": ")
                .append(logLevel)
                .append(",\n")
                .append(" \"isLogEnabledForSignedBuild\": ")
                .append(isLogEnabledForSignedBuild)
                .append(",\n")
                .append(" \"isLocationServiceEnabled\": ")
                .append(isLocationServiceEnabled)
                .append(",\n")
                .append(" \"isLargeIconOptedOut\": ")
                .append(isLargeIconOptedOut)
                .append(",\n")
                .append(" \"isBackgroundSyncEnabled\": ")
                .append(isBackgroundSyncEnabled)
                .append(",\n")
                .append(" \"isRealTimeTriggerBackgroundSyncEnabled\": ")
                .append(isRealTimeTriggerBackgroundSyncEnabled)
                .append(",\n")
                .append(" \"isSegmentIntegration\": ")
                .append(isSegmentIntegration)
                .append(",\n")
                .append(" \"isLifecycleInAppOptedOut\": ")
                .append(isLifecycleInAppOptedOut)
                .append(",\n")
                .append(" \"isBackgroundLocationFetchEnabled\": ")
                .append(isBackgroundLocationFetchEnabled)
                .append(",\n")
                .append(" \"isGeofenceBackgroundSyncEnabled\": ")
                .append(isGeofenceBackgroundSyncEnabled)
                .append(",\n")
                .append(" \"isPushKitRegistrationEnabled\": ")
                .append(isPushKitRegistrationEnabled)
                .append(",\n")
                .append(" \"tokenRetryInterval\": ")
                .append(tokenRetryInterval)
                .append(",\n")
                .append(" \"cardConfig\": ")
                .append(cardConfig)
                .append(",\n")
                .append(" \"isEncryptionEnabled\": ")
                .append(isEncryptionEnabled)
                .append(",\n")
                .append('}')
                .toString();
    }
}
