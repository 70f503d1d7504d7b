/*
 * Background task that reads every stored event and sets common_field_3 to "1" on each one that
 * has a map. It then assigns the whole list to the queue's loadedEvents, replacing the previous
 * list, for moveDatabaseEvents to drain.
 */
package app.analytics2;

import java.util.List;
import java.util.Map;

import app.cache.entity.BiEventEntity;
import app.concurrent.PriorityTask;
import app.concurrent.priority.Priority;

public class DatabaseLoadTask extends PriorityTask {

    public final BiEventQueue manager;

    public DatabaseLoadTask(BiEventQueue manager, Priority priority) {
        super(priority);
        this.manager = manager;
    }

    @Override
    public void run() {
        List<BiEventEntity> loadedEvents = manager.eventStore.getAllBiEvents2();
        if(!loadedEvents.isEmpty()) {
            for(BiEventEntity entity : loadedEvents) {
                Map<String,String> event = entity.event;
                if(event != null) {
                    event.put("common_field_3", "1");
                }
            }
        }
        manager.loadedEvents = loadedEvents;
    }
}
