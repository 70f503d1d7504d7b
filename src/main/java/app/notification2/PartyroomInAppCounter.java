/*
 * Resets the stored party room in-app notification count to zero.
 */
package app.notification2;

import app.support.PreferenceStore;

public class PartyroomInAppCounter {

    public boolean pending;

    public void resetInAppCount() {
        PreferenceStore.putInt("partyroom_inapp_notification_count", 0);
    }


}
