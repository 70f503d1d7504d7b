// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): a device-trigger campaign with its rules (f) and state (g).
package com.moengage.addon.trigger;

import android.util.Log;

import org.json.JSONObject;

public class TriggerMessage {

    /** Rules: a max count, b delay before showing, c minimum delay, d show offline, e max sync delay, f expiry, g priority, h ignore DND. */
    public static class Rules {
        public long a;
        public long b;
        public long c;
        public boolean d;
        public long e;
        public long f;
        public int g;
        public boolean h;
    }

    /** State: a last show time, b show count, c last updated time, d active, e status. */
    public static class State {
        public long a;
        public long b;
        public long c;
        public boolean d;
        public String e;
    }

    public long a;
    public String b;
    public String c;
    public JSONObject d;
    public JSONObject e;
    public Rules f = new Rules();
    public State g = new State();
    public String h;

    /** Logs the campaign. */
    public void a() {
        Log.v("TriggerMessage", "campaign " + b + " (" + h + ") on " + c + ": status " + g.e + ", shown " + g.b
                + " times, expires " + f.f);
    }
}
