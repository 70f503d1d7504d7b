/*
 * Keeps a thread-safe list of battle events, sets each event's status from the server clock, and
 * publishes the list to LiveData observers. Run updateEventStatuses before postEvents so observers
 * get the new statuses.
 */
package app.battle.events;

import androidx.lifecycle.MutableLiveData;

import com.draviria.joyride.battle.model.BattleEvent;
import com.draviria.joyride.milenor.model.enums.EventStatus;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.support.AppUtils;

public final class BattleEventStore {

    /**
     * Copy-on-write, so the loop in updateEventStatuses walks a snapshot and does not fail if
     * another thread adds or removes events during it.
     */
    public CopyOnWriteArrayList<BattleEvent> events = new CopyOnWriteArrayList<>();
    public MutableLiveData<List<BattleEvent>> eventsLiveData = new MutableLiveData<>();

    public final void postEvents(){
        // postValue passes this list itself, not a copy, and observers get it later on the main
        // thread.
        eventsLiveData.postValue(events);
    }
    public final void updateEventStatuses(){
        Iterator<BattleEvent> it = events.iterator();
        while(it.hasNext()){
            // derive each event's status from its start time and the server time
            BattleEvent battleEvent = it.next();
            // The order of the checks decides the status. With start 10000, extra time 3000 and
            // server time 6000, 7000 > 6000 gives notStartedInVisible. At server time 8000 the
            // next check gives notStartedVisible.
            if((battleEvent.getStartTime() - battleEvent.getExtraTimeBeforeStart()) > AppUtils.getServerTimeMillis()){
                battleEvent.setStatus(EventStatus.notStartedInVisible);
            }else if(battleEvent.getStartTime() > AppUtils.getServerTimeMillis()){
                battleEvent.setStatus(EventStatus.notStartedVisible);
            }else if(battleEvent.endedToBeHidded()){
                battleEvent.setStatus(EventStatus.endedToBeHidden);
            }else if(battleEvent.isConcluded()){
                battleEvent.setStatus(EventStatus.concluded);
            }else if(battleEvent.getStartTime() <= AppUtils.getServerTimeMillis()){
                battleEvent.setStatus(EventStatus.started);
            }else{
                battleEvent.setStatus(EventStatus.notExist);
            }
        }
    }
}
