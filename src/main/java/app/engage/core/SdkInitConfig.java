package app.engage.core;

import java.util.List;

/**
 * The engagement SDK's init configuration, filled from the app's builder; g, j, r, w, x are
 * feature flags. instance holds the config in use.
 */
public class SdkInitConfig {

    public static SdkInitConfig instance;

    public int logLevel;
    public int smallIcon = -1;
    public int largeIcon = -1;
    public boolean g;
    public boolean j;
    public boolean r;
    public boolean w;
    public boolean x;
    public boolean isSegmentIntegration;
    public String appId;
    public String packagePrefix;
    public List<String> optedOutActivities;
    public List<String> extraClassNames;

    /**
     * The config in use; a default one before init stored it.
     */
    public static SdkInitConfig getInstance() {
        if (instance == null) {
            instance = new SdkInitConfig();
        }
        return instance;
    }

    @Override
    public String toString() {
        return "{appId: " + appId + ", logLevel: " + logLevel + ", smallIcon: " + smallIcon + ", largeIcon: " + largeIcon
                + ", g: " + g + ", j: " + j + ", r: " + r + ", w: " + w + ", x: " + x
                + ", segment: " + isSegmentIntegration + ", packagePrefix: " + packagePrefix + ", optedOutActivities: " + optedOutActivities
                + ", classes: " + extraClassNames + "}";
    }
}
