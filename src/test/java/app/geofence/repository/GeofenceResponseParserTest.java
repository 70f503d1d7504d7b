package app.geofence.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.moengage.geofence.GeoFenceBroadcastReceiver;

import java.util.ArrayList;
import java.util.Arrays;

import app.engage.core.CoreInstance;

import app.geofence.model.GeofenceFetchResponse;
import http.request.HttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J36: which geofence campaigns a fetch answer yields, when a fetch counts as failed, and what a fence's hit records. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeofenceResponseParserTest {

    private final GeofenceResponseParser parser = new GeofenceResponseParser();

    @Test
    public void campaignsComeFromAnOkAnswerAndBadEntriesAreDropped() {
        GeofenceFetchResponse fetched = parser.parseFetchResponse(new HttpResponse(200, "{\"result\":\"OK\",\"fencesInfo\":["
                + "{\"transitionType\":\"enter\",\"lat\":12.5,\"lng\":77.25,\"distance\":150,\"geoId\":\"g1\",\"cid\":\"c9\"},"
                + "{\"transitionType\":\"dwell\",\"lat\":1,\"lng\":2,\"distance\":50,\"geoId\":\"g2\"},"
                + "{\"transitionType\":\"fly\",\"lat\":1,\"lng\":2,\"distance\":50,\"geoId\":\"g3\"},"
                + "{\"transitionType\":\"exit\",\"lat\":3,\"lng\":4,\"distance\":75,\"geoId\":\"g4\",\"expiry\":600}]}"));

        assertTrue(fetched.isSuccess);
        // a dwell fence without a loitering delay and an unknown transition are left out
        assertEquals(2, fetched.campaignList.size());
        assertEquals("g1:c9", fetched.campaignList.get(0).requestId);
        assertEquals(Geofence.GEOFENCE_TRANSITION_ENTER, fetched.campaignList.get(0).transitionType);
        assertEquals(150f, fetched.campaignList.get(0).radius, 0f);
        assertEquals(-1, fetched.campaignList.get(0).expiryDuration);
        assertEquals(Geofence.GEOFENCE_TRANSITION_EXIT, fetched.campaignList.get(1).transitionType);
        assertEquals(600, fetched.campaignList.get(1).expiryDuration);
    }

    @Test
    public void aFetchFailsWithoutA200AndAnOkResult() {
        assertFalse(parser.parseFetchResponse(null).isSuccess);
        assertFalse(parser.parseFetchResponse(new HttpResponse(500, "{\"result\":\"OK\",\"fencesInfo\":[]}")).isSuccess);
        assertFalse(parser.parseFetchResponse(new HttpResponse(200, "{\"result\":\"FAIL\",\"fencesInfo\":[]}")).isSuccess);
        assertFalse(parser.parseFetchResponse(new HttpResponse(200, "{\"fencesInfo\":[]}")).isSuccess);
        assertTrue(parser.parseFetchResponse(new HttpResponse(200, "{\"result\":\"OK\",\"fencesInfo\":[]}")).isSuccess);
    }

    /** J36: Android hands a fence's entry to the receiver the fences were set with; the hit is tracked for its campaign. */
    @Test
    public void fenceEnteredIsTrackedForItsCampaign() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Location where = new Location("fused");
        where.setLatitude(12.5);
        where.setLongitude(77.25);
        Intent hit = new Intent(app, GeoFenceBroadcastReceiver.class)
                .putExtra(GeofencingEvent.EXTRA_TRANSITION, Geofence.GEOFENCE_TRANSITION_ENTER)
                .putStringArrayListExtra(GeofencingEvent.EXTRA_GEOFENCE_IDS, new ArrayList<>(Arrays.asList("g1:c9")))
                .putExtra(GeofencingEvent.EXTRA_TRIGGERING_LOCATION, where);
        new GeoFenceBroadcastReceiver().onReceive(app, hit);

        String pending = "[]";
        for (long end = System.currentTimeMillis() + 10000; !pending.contains("MOE_GEOFENCE_HIT") && System.currentTimeMillis() < end; Thread.sleep(50)) {
            pending = CoreInstance.getInstance(app).getPreferences().getString("pending_events", "[]");
        }
        org.json.JSONObject event = new org.json.JSONArray(pending).getJSONObject(0);
        assertEquals("MOE_GEOFENCE_HIT", event.getString("event_name"));
        org.json.JSONObject details = new org.json.JSONObject(event.getString("details"));
        assertEquals("c9", details.getString("campaign_id"));
        assertEquals("g1", details.getString("geo_id"));
        assertEquals("enter", details.getString("transition_type"));
    }
}
