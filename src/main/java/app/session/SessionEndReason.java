/*
 * Names the three ways a session can end and converts them to and from their text names.
 * Description returns null for a null reason. ValueOf returns null for null, empty or unknown
 * text, where the built-in valueOf would throw.
 */
package app.session;

import android.text.TextUtils;

/**
 * Enum holding reason for Session end Event
 */
public enum  SessionEndReason {
    PAUSE("PAUSE"),
    EXIT("EXIT"),
    CRASH("CRASH");

    public String enumName;

    SessionEndReason(String enumName) {
        this.enumName = enumName;
    }

    public static String Description(SessionEndReason reason){
        if(null != reason){
            return reason.enumName;
        }
        return null;
    }

    public static SessionEndReason ValueOf(String sessionEndr){
        SessionEndReason SessionEndReason = null;
        if(! TextUtils.isEmpty(sessionEndr)){
            // Matching is case-sensitive, e.g. "pause" yields null.
            switch(sessionEndr){
                case "PAUSE":
                    SessionEndReason = PAUSE;
                    break;
                case "EXIT":
                    SessionEndReason = EXIT;
                    break;
                case "CRASH":
                    SessionEndReason = CRASH;
                    break;
            }
        }
        return SessionEndReason;
    }
}
