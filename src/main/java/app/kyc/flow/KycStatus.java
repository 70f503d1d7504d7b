/*
 * Lists the verification states, each tied to a fixed integer code, and reads the current state
 * back from the "kycStatus" preference. The upload screen writes Pending's code there after a
 * successful upload.
 */
package app.kyc.flow;

import app.support.PreferenceStore;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum KycStatus {
    NA(-1),

    NotStarted(0),

    Pending(1),

    Verified(2),

    Rejected(3);

    public final int status;

    public static final Companion Companion = new Companion(null);

    KycStatus(int i) {
        this.status = i;
    }

    public final int getStatus() {
        return this.status;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        // Maps the stored "kycStatus" preference to a status, NA when nothing matches.
        public final KycStatus fromPreferences() {
            // A missing key yields -1, which is NA's own code, so the loop returns NA; an unknown
            // code such as 7 matches nothing and reaches the final return.
            int storedStatus = PreferenceStore.getInt("kycStatus", -1);
            for (KycStatus kycStatus : KycStatus.values()) {
                if (kycStatus.getStatus() == storedStatus) {
                    return kycStatus;
                }
            }
            return KycStatus.NA;
        }
    }
}
