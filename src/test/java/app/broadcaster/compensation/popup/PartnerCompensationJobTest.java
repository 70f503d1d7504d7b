package app.broadcaster.compensation.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.createshow.JobSteps;
import app.createshow.JobStepsTest;
import backend.EventRoutes;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** J10: a streamer who starts a show accepts the partner terms and applies for partner compensation. */
@RunWith(RobolectricTestRunner.class)
public class PartnerCompensationJobTest extends JobStepsTest {

    @Test
    public void streamerAcceptsTermsAndSendsTheApplication() throws Exception {
        JsonObject user = JobSteps.signIn(backend, "2025550162", "Lena|::|Ortiz");
        user.addProperty("tierValue", 50);
        AppCompatActivity activity = JobSteps.host();

        AppManager.getInstance().getPresenceDataHelper().startCreateShow("LaunchPad", activity, null, null, null);
        // "You're a Streamer!", then "Become a Partner" (the tier's requirements), then the partner agreement
        JobSteps.clickAction(activity, activity.getString(R.string.continue_str));
        JobSteps.clickAction(activity, activity.getString(R.string.continue_str));
        JobSteps.clickAction(activity, activity.getString(R.string.accept));
        JobSteps.clickAction(activity, activity.getString(R.string.okay));
        JobSteps.idleUntil(() -> !JobSteps.popupViews(activity, ViewIds.et_answer).isEmpty(), 10000);
        View row = JobSteps.popupViews(activity, ViewIds.et_answer).get(0);
        while (!(row instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView questions = (RecyclerView) row;
        for (int i = 0; i < questions.getAdapter().getItemCount(); i++) {
            // the user scrolls to each question and answers it
            questions.scrollToPosition(i);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            EditText answer = questions.findViewHolderForAdapterPosition(i).itemView.findViewById(ViewIds.et_answer);
            answer.setText(i == 1 ? "lena@example.com" : "answer " + i);
        }
        JobSteps.clickAction(activity, "Submit");
        EventRoutes events = backend.area(EventRoutes.class);
        JobSteps.idleUntil(() -> events.reported.stream().anyMatch(e -> e.get("path").getAsString().endsWith("/broadcasterApplication")), 10000);

        assertEquals("ACCEPTED", user.get("tncStatus").getAsString());
        JsonObject application = events.reported.stream()
                .filter(e -> e.get("path").getAsString().endsWith("/broadcasterApplication")).findFirst().get();
        assertTrue(application.toString(), application.get("body").toString().contains("lena@example.com"));
    }
}
