/*
 * Holds a match's state, which starts at NOT_STARTED, plus session models keyed by long id in
 * insertion order.
 */
package app.session.state;

import com.draviria.joyride.models.SessionStateModel;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MatchSession {
    public MatchState state = MatchState.NOT_STARTED;

    public final Map<Long, SessionStateModel> sessions = new LinkedHashMap();
}
