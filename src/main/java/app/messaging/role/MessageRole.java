/*
 * Names the two messaging roles and maps each to its action string: publisher to broadcast,
 * subscriber to subscribe.
 */
package app.messaging.role;

public enum MessageRole {

    PUBLISHER,
    SUBSCRIBER;

    public static String getRoleAction(MessageRole role) {
        switch (role) {
            case PUBLISHER -> {
                return "broadcast";
            }
            case SUBSCRIBER -> {
                return "subscribe";
            }
        }

        return "";
    }
}
