/*
 * Holds the checks DTController uses before and during display of a device-trigger campaign. One
 * check tests a campaign's type, activity, staleness, spacing and show limit at a given time.
 * Another tests whether an hour and minute fall inside a do-not-disturb window, and a third tests
 * whether a campaign carries a payload. None of the methods keep state; the current time is passed
 * in, so each result depends only on the arguments and the message fields.
 */
package belvivex;

import com.moengage.addon.trigger.TriggerMessage;

import app.engage.core.Log;

import org.json.JSONObject;

public class DTConditionEvaluator {

    /**
     * The checks run in a fixed order, and the first one that fails logs its reason and returns
     * false; the method returns true only when all five pass.
     */
    public boolean canShowTriggerMessage(TriggerMessage message, long stale, long currentTime) {

        if (!message.h.equals("general")) {
            Log.logError("DTConditionEvaluator canShowTriggerMessage() : " + message.b + " is not of type general. Cannot show");
            return false;
        }
        if (!(message.g.d && message.f.f >= currentTime)) {
            Log.logError("DTConditionEvaluator canShowTriggerMessage() : " + message.b + " is no longer active cannot show");
            return false;
        }

        // Example: with message.f.e at 1000 and stale at 500, the campaign fails from currentTime
        // 1501 onward; a stale of 0 turns this check off.
        if (message.f.e + stale < currentTime && stale != 0) {
            Log.logError("DTConditionEvaluator canShowTriggerMessage() : " + message.b + " has not been updated in a while. Cannot show without update");
            return false;
        }

        // message.g.a is the time stamped by DTController.updateCounter; with message.g.a at 1000
        // and message.f.c at 300, the campaign is refused until currentTime reaches 1300.
        if (message.f.c + message.g.a > currentTime) {
            Log.logError("DTConditionEvaluator canShowTriggerMessage() : " + message.b + " was shown recently. Cannot show now");
            return false;
        }

        // -9090909 marks a campaign without a show limit
        long n = message.f.a;
        // message.g.b is incremented on each show by updateCounter; with n at 3, the campaign is
        // refused once message.g.b reaches 3.
        if (n != -9090909L && n <= message.g.b) {
            Log.logError("DTConditionEvaluator" + "canShowTriggerMessage() : " + message.b + " has been shown maximum number of times. Cannot be shown again");
            return false;
        }

        return true;
    }

    /**
     * A bound of -1 means unset, and bounds that are equal or both zero mean there is no window. A
     * start hour later than the end hour wraps past midnight, and minutes on the boundary hours
     * are compared inclusively.
     */
    public boolean isWithinDndWindow(long dndStart, long dndEnd, int hour, int min) {

        if (dndEnd == -1 || dndStart == -1) {
            return false;
        }

        if ((dndStart == 0 && dndEnd == 0) || dndEnd == dndStart) {
            return false;
        }

        boolean result = false;

        // dnd times are stored as hhmm
        int startHour = 0;
        int startMin = 0;
        if (dndStart != 0) {
            // Example: 2230 splits into hour 22 and minute 30.
            startHour = (int) dndStart / 100;
            startMin = (int) dndStart % 100;
        }

        int endHour = 0;
        int endMin = 0;
        if (dndEnd != 0) {
            endHour = (int) dndEnd / 100;
            endMin = (int) dndEnd % 100;
        }

        // Wrapping window, for example 2200 to 0600: hours 23 and 3 match outright, hour 22 needs
        // min >= startMin, and hour 6 needs min <= endMin.
        if (startHour > endHour) {
            if (startHour < hour || endHour > hour) {
                result = true;
            } else if (startHour == hour) {
                if (min >= startMin)
                    result = true;
            } else if (endHour == hour) {
                if (min <= endMin)
                    result = true;
            }
        } else if (startHour < endHour) {
            if (hour > startHour && hour < endHour) {
                result = true;
            } else if (startHour == hour) {
                if (min >= startMin)
                    result = true;
            } else if (endHour == hour) {
                if (min <= endMin)
                    result = true;
            }
        } else {
            // Start and end share an hour, for example 1310 to 1345: only minutes 10 through 45 of
            // hour 13 match.
            if (hour == startHour) {
                if (min >= startMin && min <= endMin)
                    result = true;
            }
        }

        return result;
    }

    /**
     * Returns true when message.d is null or has no keys; DTController uses this to skip offline
     * handling and to refuse display.
     */
    public boolean hasEmptyPayload(TriggerMessage message) {
        JSONObject payload = message.d;
        return payload == null || payload.length() == 0;
    }
}
