// Stand-in for a Play services internal class name (not served here) into which R8 merged a precondition check and the app's audition record-type helpers; the code calls them under this name.
package k.m.b.d.f.n.n;

import audition.model.AuditionType;

public final class a {

    /** checkState with a message template. */
    public static void b(boolean expression, String template, Object... args) {
        if (!expression) {
            throw new IllegalStateException(String.format(template, args));
        }
    }

    /** The audition type named by a record type, e.g. "FaceSwap" or "AuditionTypeFaceSwap"; AuditionTypeNotAvailable when unknown. */
    public static AuditionType c(String recordType) {
        if (recordType == null) {
            return AuditionType.AuditionTypeNotAvailable;
        }
        String key = recordType.trim().replace("_", "");
        for (AuditionType type : AuditionType.values()) {
            String name = type.name();
            if (name.equalsIgnoreCase(key) || name.substring("AuditionType".length()).equalsIgnoreCase(key)) {
                return type;
            }
        }
        return AuditionType.AuditionTypeNotAvailable;
    }

    /** True for face-swap record types. */
    public static boolean e(String recordType) {
        return c(recordType) == AuditionType.AuditionTypeFaceSwap;
    }

    /** True when an event's record type is one this build can play. */
    public static boolean a(String recordType) {
        return c(recordType) != AuditionType.AuditionTypeNotAvailable;
    }
}
