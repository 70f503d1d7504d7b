/*
 * Turns one tab's time-spent record into five name/value pairs for an IBiData consumer, with
 * eventName fixed to "timespent" and type fixed to "tab"; the fields are final, so every getData
 * call yields the same pairs.
 */
package app.analytics.events;

import com.draviria.joyride.bi.IBiData;

import java.util.Collection;
import java.util.LinkedList;

import app.analytics2.EventParam;

public final class TabTimeSpentEvent implements IBiData {

    public final String tabName;
    public final long timeSpent;
    public final String state;

    public TabTimeSpentEvent(String tabName, long timeSpent, String action) {
        this.tabName = tabName;
        this.timeSpent = timeSpent;
        // The constructor's action argument is stored as state and sent under the "state" key.
        this.state = action;
    }

    @Override
    public Collection<EventParam> getData() {
        Collection<EventParam> eventParams = new LinkedList<>();
        eventParams.add(new EventParam("eventName", "timespent"));
        // The duration is sent as its decimal text with no unit conversion, e.g. 4500 becomes
        // "4500".
        eventParams.add(new EventParam("timespent", String.valueOf(this.timeSpent)));
        eventParams.add(new EventParam("type", "tab"));
        eventParams.add(new EventParam("tabname", this.tabName));
        eventParams.add(new EventParam("state", this.state));
        return eventParams;
    }
}
