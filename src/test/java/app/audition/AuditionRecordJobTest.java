package app.audition;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.audition.camera.DynamicCameraFragment;
import app.contest.ui.LpAuditionFragment;
import app.createshow.JobSteps;
import app.social.SignedInApp;
import app.social.SignedInAppTest;
import backend.AuditionRoutes;

import com.draviria.joyride.R;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** J20: from the audition tab a user picks an audition, reads its rules and gets to the recording screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuditionRecordJobTest extends SignedInAppTest {

    @Test
    public void userPicksAnAuditionAndReachesTheCamera() throws Exception {
        AppCompatActivity activity = openCamera("2025550181", 20);

        DynamicCameraFragment camera = (DynamicCameraFragment) activity.getSupportFragmentManager().findFragmentByTag("CreateAuditionFragment");
        assertNotNull(JobSteps.describe(activity), camera);
        // the rules popup has gone and the recording screen is the one shown
        assertTrue(camera.getDialog().isShowing());
    }

    /** J19/J20: with two running auditions, each card on the audition tab shows its name, timer and '+' whole; the second card's '+' opens its recording screen. */
    @Test
    public void aCardsPlusOpensItsAuditionsRecording() throws Exception {
        LaunchPadActivity activity = auditionTab("2025550180", 20, "Sing Off");
        RecyclerView cards = SignedInApp.await(() -> activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LpAuditionFragment && f.getView() != null)
                .map(f -> f.requireView().findViewById(R.id.container_audition).<RecyclerView>findViewById(R.id.rv_events))
                .filter(list -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2).findFirst().orElse(null));
        View plus = null;
        for (int i = 0; i < 2; i++) {
            cards.scrollToPosition(i);
            SignedInApp.frames(activity);
            View card = cards.findViewHolderForAdapterPosition(i).itemView;
            for (int id : new int[] {R.id.displayName, R.id.tv_audition_info, R.id.tv_create_audition}) {
                assertTrue(app.wallet.MoneyJobs.shownWhole(card.findViewById(id)));
            }
            plus = card.findViewById(R.id.tv_create_audition);
        }
        app.wallet.MoneyJobs.tap(plus);
        JobSteps.clickAction(activity, "Record Audition");
        JobSteps.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("CreateAuditionFragment") != null, 10000);
        assertTrue(((DynamicCameraFragment) activity.getSupportFragmentManager().findFragmentByTag("CreateAuditionFragment")).getDialog().isShowing());
    }

    /** A signed-in user picks the running Game On audition through the audition tab's "+Audition" and gets to its recording screen. */
    static AppCompatActivity openCamera(String phone, int seconds) throws Exception {
        LaunchPadActivity activity = auditionTab(phone, seconds);
        // the tab's "+Audition" button, once the running audition has been listed; its popup offers that audition
        app.wallet.MoneyJobs.tap(SignedInApp.<View>await(() -> activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LpAuditionFragment && f.getView() != null)
                .map(f -> f.requireView().<View>findViewById(R.id.btn_create_audition))
                .filter(v -> v != null && v.isShown()).findFirst().orElse(null)));
        JobSteps.clickAction(activity, "Create Audition");
        JobSteps.clickAction(activity, "Record Audition");
        JobSteps.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("CreateAuditionFragment") != null, 10000);
        return activity;
    }

    /** The audition tab of a signed-in user, with the running Game On audition and others of the given names published. */
    private static LaunchPadActivity auditionTab(String phone, int seconds, String... others) throws Exception {
        long me = SignedInApp.newUser(backend, phone, "Ivy");
        backend.area(AuditionRoutes.class).events.clear();
        for (int i = 0; i <= others.length; i++) {
            backend.area(AuditionRoutes.class).publish(audition(8 + i, i == 0 ? "Game On" : others[i - 1], seconds));
        }
        // camera and mic allowed in the system's settings
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        LaunchPadActivity activity = SignedInApp.startLaunchpad(backend, me);
        app.permission.prompt.PermissionManager.getInstance().resetPermission(app.permission.PermissionType.VideoCall);
        app.fue.FueManager.getInstance().setCurrentStep(app.fue.FueStep.Finished);
        SignedInApp.showTab(activity, R.id.lp_audition);
        return activity;
    }

    /** A running free audition of the Game On kind, an hour old and a day to go. */
    private static JsonObject audition(int id, String name, int seconds) {
        long now = System.currentTimeMillis();
        JsonObject event = new JsonObject();
        event.addProperty("auditionId", id);
        event.addProperty("displayName", name);
        event.addProperty("recordType", "GameOn");
        event.addProperty("startTime", now - 3600_000L);
        event.addProperty("endTime", now + 86400_000L);
        event.addProperty("entryKeyCost", 0);
        event.addProperty("duration", seconds);
        event.addProperty("rulesText", "{\"title\":\"Rules\",\"subtitle\":\"Play and record\",\"textAttributes\":[{\"text\":\"Play for 30 seconds\"}]}");
        event.add("auditionData", com.google.gson.JsonParser.parseString(
                "[{\"auditionType\":\"FaceTimeGameOn\",\"gameName\":\"stack\",\"genre\":\"arcade\",\"scoreMultiplier\":1}]"));
        event.addProperty("maxBonusCutPercentage", 0);
        event.addProperty("maxWinningsCutPercentage", 0);
        return event;
    }
}
