/*
 * Runnable singleton that posts a new GameShowBecameLive notification on the default EventBus each
 * time it runs.
 */
package k.a.a.f.launchpad;

import app.adjust.request.Notification;

public final class RefreshEventPoster implements Runnable {
    public static final RefreshEventPoster instance = new RefreshEventPoster();

    @Override
    public final void run() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new Notification.GameShowBecameLive());
    }
}
