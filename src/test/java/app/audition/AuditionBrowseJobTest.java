package app.audition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.contest.ui.LpAuditionFragment;
import app.createshow.JobSteps;
import app.createshow.JobStepsTest;
import backend.AuditionRoutes;

import com.draviria.joyride.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J19: on the launchpad's audition tab a user opens another user's entry and likes it. */
@RunWith(RobolectricTestRunner.class)
public class AuditionBrowseJobTest extends JobStepsTest {

    @Test
    public void userOpensAnEntryAndLikesIt() throws Exception {
        JsonObject singer = backend.state.newUser("2025550171", "US", false);
        singer.addProperty("isNew", false);
        singer.addProperty("displayName", "Mia|::|Park");
        JsonObject user = JobSteps.signIn(backend, "2025550172", "Omar|::|Reed");
        AuditionRoutes auditions = backend.area(AuditionRoutes.class);
        long now = System.currentTimeMillis();
        JsonObject event = new JsonObject();
        event.addProperty("auditionId", 7);
        event.addProperty("displayName", "Sing Off");
        event.addProperty("startTime", now - 3600_000L);
        event.addProperty("endTime", now + 86400_000L);
        event.addProperty("winnersCount", 3);
        event.addProperty("maxBonusCutPercentage", 0);
        event.addProperty("maxWinningsCutPercentage", 0);
        auditions.publish(event);
        JsonObject entry = new JsonObject();
        entry.addProperty("id", 70);
        entry.addProperty("auditionId", 7);
        entry.addProperty("userId", singer.get("userId").getAsLong());
        entry.addProperty("videoUrl", "https://media.example/entry70.mp4");
        entry.addProperty("thumbnail", "https://media.example/entry70.png");
        entry.addProperty("likeCount", 0);
        entry.addProperty("viewCount", 0);
        auditions.entries.put(70L, entry);
        AppCompatActivity activity = JobSteps.host();
        // a returning user: his first-use tour is over
        app.fue.FueManager.getInstance().setCurrentStep(app.fue.FueStep.Finished);

        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new LpAuditionFragment(), "audition_tab").commitNow();
        View[] tile = new View[1];
        JobSteps.idleUntil(() -> {
            // the tab's list gets the whole screen, as the launchpad's pager gives it
            View list = ((LpAuditionFragment) activity.getSupportFragmentManager().findFragmentByTag("audition_tab"))
                    .getAuditionViewModel().getView();
            if (list != null) {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                tile[0] = list.findViewById(R.id.img_thumbnail_audition_entry);
            }
            return tile[0] != null;
        }, 10000);
        org.junit.Assert.assertNotNull(JobSteps.describe(activity), tile[0]);
        while (!tile[0].isClickable()) {
            tile[0] = (View) tile[0].getParent();
        }
        tile[0].performClick();
        JobSteps.idleUntil(() -> !(JobSteps.dialogViews(activity, R.id.img_like_unlinke)).isEmpty(), 10000);
        JobSteps.dialogViews(activity, R.id.img_like_unlinke).get(0).performClick();
        long userId = user.get("userId").getAsLong();
        JobSteps.idleUntil(() -> auditions.likes.getOrDefault(70L, java.util.Collections.emptySet()).contains(userId), 10000);

        assertTrue(auditions.likes.get(70L).contains(userId));
        assertEquals("1", ((TextView) JobSteps.dialogViews(activity, R.id.tv_like_count).get(0)).getText().toString());
    }
}
