package com.draviria.joyride.notifications;

import java.util.Map;

/**
 * A named event posted on the EventBus with its info map and an optional payload. The nested kinds
 * let a subscriber take the events of one area, on the thread it asks for.
 */
public class AppNotification {
    public final String name;
    public final Map<String, Object> info;
    public final Object payload;

    public AppNotification(String name, Map info, Object payload) {
        this.name = name;
        this.info = info;
        this.payload = payload;
    }

    public AppNotification(String name, Map info) {
        this(name, info, null);
    }

    public static class SessionNotification extends AppNotification {
        public SessionNotification(String name, Map info) {
            super(name, info);
        }
    }

    public static class ParticipantNotification extends AppNotification {
        public ParticipantNotification(String name, Map info) {
            super(name, info);
        }
    }

    public static class PixelationNotification extends AppNotification {
        public PixelationNotification(String name, Map info) {
            super(name, info);
        }
    }

    public static class UiNotification extends AppNotification {
        public UiNotification(String name, Map info) {
            super(name, info);
        }
    }

    public static class ChatNotification extends AppNotification {
        public ChatNotification(String name, Map info) {
            super(name, info);
        }
    }

    public static class RoomNotification extends AppNotification {
        public RoomNotification(String name, Map info) {
            super(name, info);
        }
    }
}
