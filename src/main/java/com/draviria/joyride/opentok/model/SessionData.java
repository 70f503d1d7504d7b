/*
 * Holds an API key, session id and token with two flags, all as public mutable fields that callers
 * may read or write directly or through the getters and setters. Nothing here validates input, so
 * empty or null strings are stored as given. toString joins the three strings into one line.
 */
package com.draviria.joyride.opentok.model;

/**
 * Credentials for one session; the no-arg constructor leaves strings null and both flags false.
 */
public class SessionData {
    public String apiKey;

    public String sessionId;

    public String token;

    /**
     * Neither constructor touches these flags; they change only through their setters or by direct
     * field writes.
     */
    public boolean remoteSession;
    public boolean storeSessionInCache;

    public SessionData() {
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getToken() {
        return token;
    }

    /**
     * Only the three strings are set here; remoteSession and storeSessionInCache keep their false
     * default.
     */
    public SessionData(String apiKey, String sessionId, String token) {
        this.apiKey = apiKey;
        this.sessionId = sessionId;
        this.token = token;
    }

    public boolean isRemoteSession() {
        return remoteSession;
    }

    public boolean isStoreSessionInCache() {
        return storeSessionInCache;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setRemoteSession(boolean remoteSession) {
        this.remoteSession = remoteSession;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setStoreSessionInCache(boolean storeSessionInCache) {
        this.storeSessionInCache = storeSessionInCache;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // A default instance prints as "ApiKey:null, sessionId: null, token: null".
        return new StringBuilder("ApiKey:").append(apiKey).append(", sessionId: ").append(sessionId).append(", token: ").append(token).toString();
    }
}
