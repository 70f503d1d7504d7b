package app.engage.core;

import java.util.List;

/**
 * The engagement SDK's init configuration, filled from the app's builder: v log level, c_3 small
 * icon, b large icon, a_4 app id, f the app's package prefix, h opted-out activities, i extra
 * class names, B segment integration; g, j, r, w, x feature flags. J holds the config in use.
 */
public class b0 {

    public static b0 J;

    public int v;
    public int c_3 = -1;
    public int b = -1;
    public boolean g;
    public boolean j;
    public boolean r;
    public boolean w;
    public boolean x;
    public boolean B;
    public String a_4;
    public String f;
    public List<String> h;
    public List<String> i;

    /**
     * The config in use; a default one before init stored it.
     */
    public static b0 a() {
        if (J == null) {
            J = new b0();
        }
        return J;
    }

    @Override
    public String toString() {
        return "{appId: " + a_4 + ", logLevel: " + v + ", smallIcon: " + c_3 + ", largeIcon: " + b
                + ", g: " + g + ", j: " + j + ", r: " + r + ", w: " + w + ", x: " + x
                + ", segment: " + B + ", packagePrefix: " + f + ", optedOutActivities: " + h
                + ", classes: " + i + "}";
    }
}
