// Stand-in for the engagement SDK's server (MoEngage; the app's joyride.backend setting points the SDK's requests here): the push-amp inbox sync and the geofence fetch (its requests kept, with the location each sent), answered with the campaigns whoever runs the stand-in published (an empty list when none were).
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class EngageRoutes implements BackendServer.Routes {

    /** Push-amp messages ({"data": {...}, the push's payload}), in the order they were published. */
    public final List<JsonObject> pushMessages = new ArrayList<>();

    /** Geofence campaigns (as the SDK reads them: transitionType, lat, lng, distance, geoId, cid, ...). */
    public final List<JsonObject> geofences = new ArrayList<>();

    /** The geofence fetches' query params (the device's lat, lng, ...), oldest first. */
    public final List<JsonObject> geofenceFetches = new ArrayList<>();

    @Override
    public void register(BackendServer server) {
        // body: {"query_params": {..., "on_app_open": ..., "last_updated": ...}}; a body without it answers 400
        server.on("POST", "/v1/getAndroidInboxMessages", r -> Json.obj("on_app_open",
                r.bodyObject().getAsJsonObject("query_params").get("on_app_open"), "messagesInfo", Json.arr(pushMessages)));
        server.on("POST", "/v1/geoFences", r -> {
            geofenceFetches.add(r.bodyObject().getAsJsonObject("query_params"));
            return Json.obj("result", "OK", "fencesInfo", Json.arr(geofences));
        });
    }
}
