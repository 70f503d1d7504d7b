// Stand-in for the app's backend: calls that only report something (analytics batches, attribution and ad events, push tokens and sends, tracking, invites, call records); each is kept in order so a test can read what the app reported.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class EventRoutes implements BackendServer.Routes {

    /** What the app reported: {"path": ..., "query": {...}, "body": ...}, oldest first. */
    public final List<JsonObject> reported = new ArrayList<>();

    @Override
    public void register(BackendServer server) {
        BackendState state = server.state;
        String[][] endpoints = {
                {"POST", "/logBiEvent"},
                {"POST", "/user/{userId}/event/{eventName}"}, {"GET", "/track/advertising/fb"},
                {"POST", "/client/track/deepLinkDetails"}, {"POST", "/device/updateUtmDetails"},
                {"POST", "/push"}, {"GET", "/resetHiCount/{fromUserId}/{toUserId}"},
                {"PUT", "/pushNotificationPermission/{userId}"}, {"POST", "/user/{userId}/pushEngaged"},
                {"POST", "/user/{userId}/videoCallRecord"}, {"POST", "/quest"},
                {"POST", "/viralContactsInvite"}, {"POST", "/user/{userId}/sendPromotionalSms"},
                {"POST", "/user/{userId}/broadcasterApplication"}, {"POST", "/fbUserData"},
                {"POST", "/admin/social/livestreams/user/{userId}"}, {"POST", "/v1/user/{userId}/updateAdId"},
                {"POST", "/users/sendPush"},
        };
        for (String[] endpoint : endpoints) {
            server.on(endpoint[0], endpoint[1], r -> {
                reported.add(Json.obj("path", r.path, "query", r.query, "form", r.form, "body", r.body));
                return null;
            });
        }
        // a BI batch: {"common_fields": {...}, "events": [...]}; the app keeps the batch until "SUCCESS"
        server.on("POST", "/batch/logBiEventsV2", r -> {
            JsonObject batch = r.bodyObject();
            if (!batch.has("events") || !batch.get("events").isJsonArray()) {
                throw new ApiError(400, "a batch needs its events");
            }
            reported.add(Json.obj("path", r.path, "body", batch));
            return Json.obj("status", "SUCCESS", "received", batch.getAsJsonArray("events").size());
        });
        server.on("GET", "/v1/user/{userId}/deviceToken", r -> {
            state.user(state.userId(r.path("userId"))).addProperty("deviceToken", r.param("token", r.param("deviceToken")));
            reported.add(Json.obj("path", r.path, "query", r.query));
            return null;
        });
        server.on("POST", "/inviteSend", r -> {
            reported.add(Json.obj("path", r.path, "query", r.query));
            String invite = r.param("inviteDetail");
            return invite != null && invite.trim().startsWith("{") ? com.google.gson.JsonParser.parseString(invite) : new JsonObject();
        });
        server.on("POST", "/user/{userId}/magicLink", r -> {
            state.userId(r.path("userId"));
            reported.add(Json.obj("path", r.path, "body", r.body));
            // the stand-in issues no magic links, so every code is unknown here
            throw new ApiError(404, "This link is not valid");
        });
    }
}
