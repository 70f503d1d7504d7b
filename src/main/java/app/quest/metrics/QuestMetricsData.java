/*
 * Carries one quest progress report and turns it into analytics event parameters. The event name
 * and quest label are fixed, and the quest id, count, target and result go into detail slots one
 * to four, in that order.
 */
package app.quest.metrics;

import com.draviria.joyride.bi.IBiData;

import java.util.Collection;
import java.util.LinkedList;

import app.analytics2.EventParam;
import app.util.Utils;

public class QuestMetricsData implements IBiData {
    /**
     * Progress count at the time of the report. It goes into detailTwo.
     */
    public int count;
    public String questId;
    public String result;   // success, failure
    /**
     * Goal value for the quest. It goes into detailThree.
     */
    public int target;

    public QuestMetricsData(String questId,
                            int count,
                            int target,
                            String result) {
        this.questId = questId;
        this.count = count;
        this.target = target;
        this.result = result;
    }

    @Override
    public Collection<EventParam> getData() {
        Collection<EventParam> eventParamList = new LinkedList<>();
        eventParamList.add(new EventParam("eventName", "raw_metrics"));
        eventParamList.add(new EventParam("questName", "quest"));
        eventParamList.add(new EventParam("detailOne", questId));
        eventParamList.add(new EventParam("detailTwo", Utils.appendIntString(new StringBuilder(), count, "")));
        eventParamList.add(new EventParam("detailThree", Utils.appendIntString(new StringBuilder(), target, "")));
        // A null result becomes "success" and is written back to the field, so later reads of
        // result also see "success".
        if (result == null) {
            result = "success";
        }
        eventParamList.add(new EventParam("detailFour", result));
        return eventParamList;
    }
}
