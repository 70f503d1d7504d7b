// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): the in-app module's controller; it shows no campaigns of its own.
package com.moengage.inapp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.moe.pushlibrary.models.Event;

import java.util.ArrayList;
import java.util.List;

public class InAppController {

    private static final InAppController instance = new InAppController();

    public final Handler g_3 = new Handler(Looper.getMainLooper());
    private final List<Event> pendingEvents = new ArrayList<>();
    private boolean metaSynced;

    public static InAppController g() {
        return instance;
    }

    public static InAppController getInstance() {
        return instance;
    }

    /** Whether the campaign meta has been synced since the app started. */
    public boolean e() {
        return metaSynced;
    }

    public void d(Context context) {
        metaSynced = true;
    }

    /** Events that arrived before the meta sync, to be replayed. */
    public List<Event> d() {
        List<Event> events = new ArrayList<>(pendingEvents);
        pendingEvents.clear();
        return events;
    }

    public void a(Context context, Event event) {
    }

    public void a() {
    }

    /** The in-app view on screen; none is shown by this stand-in. */
    public View a(Context context) {
        return null;
    }

    /** Dismisses a shown in-app view. */
    public void a(Object campaign, Context context, View rootView, View inAppView) {
        if (rootView instanceof ViewGroup && inAppView != null) {
            ((ViewGroup) rootView).removeView(inAppView);
        }
    }

    public void a(Object campaign) {
    }

    public void onCampaignFetchFailed() {
    }

    public void reset() {
        pendingEvents.clear();
        metaSynced = false;
    }
}
