/*
 * Decides whether an event name passes an allow list or a block list, as chosen by isWhiteList.
 */
package k.p.b.events;

import java.util.Set;

public class EventFilter {

    public boolean isAllowed(boolean isWhiteList, final Set<String> whitelistedEvents, final Set<String>
            blacklistedEvents, final String event) {
        // A null allow list admits nothing, and a null block list admits everything.
        if (isWhiteList) {
            if (whitelistedEvents == null) {
                return false;
            } else {
                return whitelistedEvents.contains(event);
            }
        } else {
            if (blacklistedEvents == null) {
                return true;
            } else {
                return !blacklistedEvents.contains(event);
            }
        }
    }
}
