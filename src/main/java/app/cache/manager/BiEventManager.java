/*
 * Stores, lists and deletes events through biEventDao, taken from JoyrideApplication's database on
 * each call. Inserted events come back carrying the id the insert returned. Deletion works from
 * those ids, so an entity must carry an id to be removed.
 */
package app.cache.manager;

import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.cache.db.dao.BiEventDao;

import app.cache.entity.BiEventEntity;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class BiEventManager {
    public final BiEventEntity insertBiEvent(Map<String, String> event) {
        if (event == null) {
            Intrinsics.checkParameterIsNotNull(null, "event");
            throw null;
        }
        // Inserting with a null id leaves the key to the database. The returned row id goes onto a
        // new entity that holds the same map object that was passed in.
        long id = JoyrideApplication.getDatabase().biEventDao().insert(new BiEventEntity(null, event));
        return new BiEventEntity(Long.valueOf(id), event);
    }

    public final List<BiEventEntity> getAllBiEvents2() {
        return JoyrideApplication.getDatabase().biEventDao().getAllBiEvents();
    }

    public final void deleteBiEvents(List<BiEventEntity> biEventEntities) {
        if (biEventEntities == null) {
            Intrinsics.checkParameterIsNotNull(null, "entities");
            throw null;
        }
        BiEventDao biEventDao = JoyrideApplication.getDatabase().biEventDao();
        // A set collapses duplicate ids. Entities with a null id are skipped, so an empty list or
        // an all-unsaved list reaches deleteByIds as an empty set.
        HashSet<Long> ids = new HashSet<>();
        Iterator<BiEventEntity> it = biEventEntities.iterator();
        while (it.hasNext()) {
            BiEventEntity biEventEntity = it.next();
            if (biEventEntity.id != null) {
                Long l = biEventEntity.id;
                if (l == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                ids.add(l);
            }
        }
        biEventDao.deleteByIds(ids);
    }
}
