package app.opentok;

import android.util.Log;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.opentok.interfaces.ISessionObjectDelegate;
import com.draviria.joyride.opentok.model.SessionData;
import com.draviria.joyride.opentok.model.SessionListData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.battle.analytics.JoyrideUtils;
import app.support.Logger;

/**
 * Manager for getting session data for requested session ids.
 */
public class SessionObjectManager implements IResponseListener {

    public ISessionObjectDelegate mDelegate;

    /**
     * Cache to store received session objects.
     */
    public List<SessionData> cachedSessions;

    /**
     * Flag to check if server call to get session ids is in progress or not;
     */
    public boolean fetchInProgress;

    /**
     * Constructor
     */
    public SessionObjectManager(ISessionObjectDelegate delegate) {
        fetchInProgress = false;
        mDelegate = delegate;
        cachedSessions = new ArrayList<>();
    }

    /**
     * Without a session id, returns one of the cached session objects and makes a server call to fetch more
     * if none is cached. With a session id, requests that session from the server and returns null.
     */
    public SessionData requestSession(String sessionId) {
        Logger.log(Log.DEBUG, "[TokBox][SessObjH]", "Session object requested for " + sessionId);
        SessionData data = null;
        if (sessionId == null) {
            data = popCachedSession();
            // Only one pooled fetch runs at a time. The flag is cleared by failure(), by an empty
            // response, or by a non-remote, non-cached batch of at least one session.
            if (data == null && !fetchInProgress) {
                String logMsg = " Session objects fetching from server call made for count ";
                logMsg = logMsg + 2;
                JoyrideUtils.fetchUserSessions(null, 2, false, false, this);
                fetchInProgress = true;
            }
        } else {
            // A named session is fetched on its own, with count 1. It arrives later through
            // success(), so this call returns null.
            JoyrideUtils.fetchUserSessions(sessionId, 1, true, false, this);
        }
        return data;
    }

    @Override
    public void failure(Throwable error, String reason) {
        Logger.log(Log.DEBUG, "[TokBox][SessObjH]", "Session object fetching failed due to server error.");
        mDelegate.onSessionObjectReceiveFailed();
        fetchInProgress = false;
    }

    @Override
    public void success(Object apiResponse) {
        if (apiResponse instanceof SessionListData) {
            SessionListData listData = (SessionListData) apiResponse;
            List<SessionData> allSessions = listData.getSessions();
            // An empty or null list returns without touching the cache; a pending pooled fetch is
            // ended and reported as failed.
            if (allSessions == null || allSessions.size() == 0) {
                if (fetchInProgress) {
                    fetchInProgress = false;
                    mDelegate.onSessionObjectReceiveFailed();
                }
                return;
            }
            //Remove if any null sessions.
            allSessions.removeAll(Collections.singleton(null));
            Logger.log(Log.DEBUG, "[TokBox][SessObjH]", "Multiple sessions received from server. " + allSessions.size());
            if (allSessions.size() > 0) {
                // The last session decides the routing. With three plain sessions, the third goes
                // to the delegate and the first two are cached. A single plain session goes to the
                // delegate.
                SessionData last = allSessions.get(allSessions.size() - 1);
                if (last.isRemoteSession()) {
                    mDelegate.onSessionObjectReceived(last);
                } else if (last.isStoreSessionInCache()) {
                    cachedSessions.addAll(allSessions);
                } else {
                    if (allSessions.size() > 0) {
                        fetchInProgress = false;
                        mDelegate.onSessionObjectReceived(last);
                        // The removal is made on a copy, so the response's list keeps all its
                        // entries.
                        allSessions = new ArrayList<>(allSessions);
                        allSessions.remove(allSessions.size() - 1);
                    }
                    cachedSessions.addAll(allSessions);
                }
            }
        }
    }

    public SessionData popCachedSession() {
        SessionData session = null;
        if (cachedSessions.size() > 0) {
            // Cached sessions are taken last-in, first-out.
            session = cachedSessions.get(cachedSessions.size() - 1);
            cachedSessions.remove(session);
            String logMsg = "Session object returned from cache with id " + session.getSessionId();
            // Taking the last cached session triggers a refill of one, with the final flag set to
            // true.
            if (cachedSessions.size() < 1) {
                logMsg = "making server call with count " + 1 + " for updating cache.";
                JoyrideUtils.fetchUserSessions(null, 1, false, true, this);
            }
        }
        return session;
    }
}
