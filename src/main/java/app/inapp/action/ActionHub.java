package app.inapp.action;

import app.engage.inapp.event.EventBus;

/**
 * Holds the in-app module's one event bus, on which performed actions are announced.
 */
public final class ActionHub {

    public static volatile ActionHub instance;

    public final EventBus eventBus = new EventBus();

    public static ActionHub getInstance() {
        if (instance == null) {
            synchronized (ActionHub.class) {
                if (instance == null) {
                    instance = new ActionHub();
                }
            }
        }
        return instance;
    }
}
