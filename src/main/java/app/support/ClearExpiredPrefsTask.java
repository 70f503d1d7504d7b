/*
 * Runs as a prioritized background task that asks ExpiryManager for the expired preference
 * records. For each record it removes the stored value through PreferenceStore and then deletes
 * the expiry record itself.
 */
package app.support;

import java.util.Iterator;

import app.cache.entity.ExpiryEntity;
import app.cache.manager.ExpiryManager;
import app.concurrent.PriorityTask;
import app.concurrent.priority.Priority;

public final class ClearExpiredPrefsTask extends PriorityTask {

    public ClearExpiredPrefsTask(Priority priority) {
        super(priority);
    }


    @Override
    public void run() {
        Iterator iterator = ExpiryManager.getInstance().getExpiredPreferences().iterator();

        while(iterator.hasNext()) {
            ExpiryEntity curEntity = (ExpiryEntity)iterator.next();
            PreferenceStore.remove(curEntity.key);
            ExpiryManager.getInstance().deleteExpiry(curEntity);
        }

    }
}
