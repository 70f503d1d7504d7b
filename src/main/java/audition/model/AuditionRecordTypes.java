// The app's audition record-type helpers (R8 had merged them with a Play services precondition check into one class).
package audition.model;

public final class AuditionRecordTypes {

    /** The audition type named by a record type, e.g. "FaceSwap" or "AuditionTypeFaceSwap"; AuditionTypeNotAvailable when unknown. */
    public static AuditionType typeOf(String recordType) {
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
    public static boolean isFaceSwap(String recordType) {
        return typeOf(recordType) == AuditionType.AuditionTypeFaceSwap;
    }

    /** True when an event's record type is one this build can play. */
    public static boolean isPlayable(String recordType) {
        return typeOf(recordType) != AuditionType.AuditionTypeNotAvailable;
    }
}
