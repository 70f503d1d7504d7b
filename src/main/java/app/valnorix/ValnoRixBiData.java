/*
 * Turns four lists of a ValnoRixData into one analytics string, which is returned with a fixed
 * event name as two event parameters for BiEventManager.logBiData. Following users and not-in-app
 * contacts are not included.
 */
package app.valnorix;

import com.draviria.joyride.bi.IBiData;
import com.draviria.joyride.valnorix.ValnoRixData;
import com.draviria.joyride.models.user.User;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import app.analytics2.EventParam;

/**
 * Used for analytics. Lists the user ids of each friend network list.
 */
public class ValnoRixBiData implements IBiData {
    public ValnoRixData valnoRixData;

    public ValnoRixBiData(ValnoRixData valnoRixData) {
        this.valnoRixData = valnoRixData;
    }

    public final String joinUserIds(List<User> userList) {
        // Starts with a colon and puts a comma after every id. For example, ids 5 and 7 give
        // ":5,7,", and an empty list gives ":".
        StringBuilder stringBuilder = new StringBuilder(":");
        for (User user : userList) {
            stringBuilder.append(user.getUser().getUserId());
            stringBuilder.append(",");
        }
        return stringBuilder.toString();
    }

    @Override
    public Collection<EventParam> getData() {
        // With no data, this returns null rather than an empty collection.
        if (valnoRixData == null) {
            return null;
        }
        // Sections are joined with "-", for example
        // "friends:5,7,-friendRequestsReceived:-friendRequestsSent:9,-inAppContacts:".
        StringBuilder userIds = new StringBuilder("");
        try {
            userIds.append("friends");
            userIds.append(joinUserIds(valnoRixData.getFriends()));

            userIds.append("-");
            userIds.append("friendRequestsReceived");
            userIds.append(joinUserIds(valnoRixData.getFriendRequestsReceivedList()));

            userIds.append("-");
            userIds.append("friendRequestsSent");
            userIds.append(joinUserIds(valnoRixData.getFriendRequestsSentList()));

            userIds.append("-");
            userIds.append("inAppContacts");
            userIds.append(joinUserIds(valnoRixData.getInAppContactsList()));
        } catch (Exception e) {
            // Any failure, such as a null list, appends the exception message after what was built
            // so far, and the event is still produced.
            userIds.append(e.getMessage());
        }

        Collection<EventParam> eventParams = new LinkedList<>();
        eventParams.add(new EventParam("eventName", "fetch_friend_network_data"));
        eventParams.add(new EventParam("friend_network_data", userIds.toString()));
        return eventParams;
    }
}
