package app.audition;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import androidx.appcompat.app.AppCompatActivity;

import app.audition.camera.DynamicCameraFragment;
import app.audition.creation.AuditionEntryPoint;
import app.contest.ui.LpAuditionFragment;
import app.createshow.JobSteps;
import app.createshow.JobStepsTest;
import backend.AuditionRoutes;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J20: from the audition tab a user picks an audition, reads its rules and gets to the recording screen. */
@RunWith(RobolectricTestRunner.class)
public class AuditionRecordJobTest extends JobStepsTest {

    @Test
    public void userPicksAnAuditionAndReachesTheCamera() throws Exception {
        JobSteps.signIn(backend, "2025550181", "Ivy|::|Lane");
        long now = System.currentTimeMillis();
        JsonObject event = new JsonObject();
        event.addProperty("auditionId", 8);
        event.addProperty("displayName", "Game On");
        event.addProperty("recordType", "GameOn");
        event.addProperty("startTime", now - 3600_000L);
        event.addProperty("endTime", now + 86400_000L);
        event.addProperty("entryKeyCost", 0);
        event.addProperty("duration", 20);
        event.addProperty("rulesText", "{\"title\":\"Rules\",\"subtitle\":\"Play and record\",\"textAttributes\":[{\"text\":\"Play for 30 seconds\"}]}");
        event.addProperty("maxBonusCutPercentage", 0);
        event.addProperty("maxWinningsCutPercentage", 0);
        backend.area(AuditionRoutes.class).publish(event);
        AppCompatActivity activity = JobSteps.host();
        // camera and mic allowed in the system's settings
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        app.permission.prompt.PermissionManager.getInstance().resetPermission(app.permission.PermissionType.VideoCall);
        app.fue.FueManager.getInstance().setCurrentStep(app.fue.FueStep.Finished);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new LpAuditionFragment(), "audition_tab").commitNow();
        JobSteps.idleUntil(() -> AppManager.getInstance().getAuditionManager().auditionCache.events.size() == 1, 10000);

        // as the tab's create button does
        AppManager.getInstance().getAppComponent().createAuditionController.start(AuditionEntryPoint.LP_Audition_Fab, activity, null);
        JobSteps.clickAction(activity, activity.getString(R.string.create_audition));
        JobSteps.clickAction(activity, "Record Audition");
        JobSteps.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("CreateAuditionFragment") != null, 10000);

        assertNotNull(JobSteps.describe(activity), (DynamicCameraFragment) activity.getSupportFragmentManager().findFragmentByTag("CreateAuditionFragment"));
    }
}
