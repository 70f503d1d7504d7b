// Stand-in for the engagement SDK's server (MoEngage; the app's joyride.backend setting points the SDK's requests here): the push-amp inbox sync (the campaigns published since the device's last sync), the geofence fetch (its requests kept, with the location each sent), the fence hits and device adds the SDK reports (kept), answered from what whoever runs the stand-in published.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EngageRoutes implements BackendServer.Routes {

    /** Push-amp messages ({"data": {...}, the push's payload}, "published": when, in ms), in the order they were published. */
    public final List<JsonObject> pushMessages = new ArrayList<>();

    /** Geofence campaigns (as the SDK reads them: transitionType, lat, lng, distance, geoId, cid, ...). */
    public final List<JsonObject> geofences = new ArrayList<>();

    /** The geofence fetches' query params (the device's lat, lng, ...), oldest first. */
    public final List<JsonObject> geofenceFetches = new ArrayList<>();

    /** The fence hits the SDK reported: their query params (curr_lat, curr_long, geoIds, transitionType, ...), oldest first. */
    public final List<JsonObject> geofenceHits = new ArrayList<>();

    /** Each device the SDK added (its last device add's body), by the Android id it sent. */
    public final Map<String, JsonObject> devices = new LinkedHashMap<>();

    /** Publishes a push-amp message now: each device gets it on its next sync. */
    public void publish(JsonObject message) {
        message.addProperty("published", System.currentTimeMillis());
        pushMessages.add(message);
    }

    @Override
    public void register(BackendServer server) {
        // body: {"query_params": {..., "on_app_open": ..., "last_updated": ...}}; a body without it answers 400
        server.on("POST", "/v1/getAndroidInboxMessages", r -> {
            JsonObject query = r.bodyObject().getAsJsonObject("query_params");
            // the device's last sync ("0" before its first): only what was published since
            long lastUpdated = Json.num(query, "last_updated", 0);
            JsonArray newer = new JsonArray();
            for (JsonObject message : pushMessages) {
                if (Json.num(message, "published", 0) > lastUpdated) {
                    newer.add(message);
                }
            }
            return Json.obj("on_app_open", query.get("on_app_open"), "messagesInfo", newer);
        });
        server.on("POST", "/v1/geoFences", r -> {
            geofenceFetches.add(r.bodyObject().getAsJsonObject("query_params"));
            return Json.obj("result", "OK", "fencesInfo", Json.arr(geofences));
        });
        server.on("POST", "/v1/geoFenceHit", r -> {
            geofenceHits.add(r.bodyObject().getAsJsonObject("query_params"));
            return Json.obj("result", "OK");
        });
        server.on("POST", "/v2/sdk/device/{appId}", r -> {
            JsonObject device = r.bodyObject();
            devices.put(String.valueOf(Json.str(device.getAsJsonObject("query_params"), "android_id")), device);
            return Json.obj("result", "OK");
        });
    }
}
