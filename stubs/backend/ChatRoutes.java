// Stand-in for the app's backend: the chat archive (1:1 messages kept and handed back as history, each in its reader's topic).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ChatRoutes implements BackendServer.Routes {

    /** Every archived ChatMessage, oldest first. */
    public final List<JsonObject> messages = new ArrayList<>();

    @Override
    public void register(BackendServer server) {
        BackendState state = server.state;

        server.on("POST", "/chat/message/create", r -> {
            JsonObject message = r.bodyObject().deepCopy();
            long from = state.userId(String.valueOf(Json.num(message, "fromUserId", -1)));
            long to = Json.num(message, "toUserId", -1);
            if (BackendState.set(state.blocked, to).contains(from)) {
                throw new ApiError(403, "This user can't receive your messages");
            }
            if (Json.num(message, "timeStamp", 0) == 0) {
                message.addProperty("timeStamp", System.currentTimeMillis());
            }
            messages.add(message);
            return null;
        });
        server.on("GET", "/chat/message/user/{userId}/history", r -> {
            long userId = state.userId(r.path("userId"));
            long since = Long.parseLong(r.param("lastSeenTS", "0"));
            JsonArray list = new JsonArray();
            for (JsonObject m : messages) {
                boolean mine = Json.num(m, "toUserId", -1) == userId || Json.num(m, "fromUserId", -1) == userId;
                if (mine && Json.num(m, "timeStamp", 0) > since) {
                    list.add(asReadBy(m, userId));
                }
            }
            return list;
        });
    }

    /**
     * The message in the conversation as the reader keeps it: the sender archives it under his topic
     * for the receiver ("..._<receiver>"); the receiver's topic for it is named for the sender.
     */
    private static JsonObject asReadBy(JsonObject message, long readerId) {
        String topicId = Json.str(message, "topicId");
        String suffix = "_" + readerId;
        long from = Json.num(message, "fromUserId", -1);
        if (from == readerId || topicId == null || !topicId.endsWith(suffix)) {
            return message;
        }
        JsonObject read = message.deepCopy();
        read.addProperty("topicId", topicId.substring(0, topicId.length() - suffix.length()) + "_" + from);
        return read;
    }
}
