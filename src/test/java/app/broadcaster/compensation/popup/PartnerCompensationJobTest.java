package app.broadcaster.compensation.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.createshow.JobSteps;
import app.social.SignedInApp;
import app.social.SignedInAppTest;
import backend.EventRoutes;

import com.draviria.joyride.R;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** J10: a streamer who starts a show accepts the partner terms and applies for partner compensation. */
@RunWith(RobolectricTestRunner.class)
public class PartnerCompensationJobTest extends SignedInAppTest {

    @Test
    public void streamerAcceptsTermsAndSendsTheApplication() throws Exception {
        JsonObject user = backend.state.user(SignedInApp.newUser(backend, "2025550162", "Lena"));
        user.addProperty("tierValue", 50);
        AppCompatActivity activity = createShow(user);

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
            answer.setText(i == 1 ? "lena-at-example" : "answer " + i);
        }
        // the e-mail is refused while it is not one, though the answer after it was typed: Submit sends nothing
        EventRoutes events = backend.area(EventRoutes.class);
        JobSteps.clickAction(activity, "Submit");
        assertFalse("the application went out", JobSteps.popupViews(activity, ViewIds.et_answer).isEmpty());
        questions.scrollToPosition(1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View email = questions.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(email.findViewById(ViewIds.tv_err_msg).isShown());
        assertFalse(events.reported.stream().anyMatch(e -> e.get("path").getAsString().endsWith("/broadcasterApplication")));
        ((EditText) email.findViewById(ViewIds.et_answer)).setText("lena@example.com");
        JobSteps.clickAction(activity, "Submit");
        JobSteps.idleUntil(() -> events.reported.stream().anyMatch(e -> e.get("path").getAsString().endsWith("/broadcasterApplication")), 10000);

        assertEquals("ACCEPTED", user.get("tncStatus").getAsString());
        JsonObject application = events.reported.stream()
                .filter(e -> e.get("path").getAsString().endsWith("/broadcasterApplication")).findFirst().get();
        assertTrue(application.toString(), application.get("body").toString().contains("lena@example.com"));
    }

    @Test
    public void rookieSeesTheWayToStreamerThenTheHostIntroWithNoTerms() throws Exception {
        AppCompatActivity activity = createShow(backend.state.user(SignedInApp.newUser(backend, "2025550164", "Ari")));

        JobSteps.idleUntil(() -> !JobSteps.popupViews(activity, ViewIds.tv_heading_tier).isEmpty(), 10000);
        assertEquals("Become a Streamer", text(JobSteps.popupViews(activity, ViewIds.tv_heading_tier).get(0)));
        JobSteps.clickAction(activity, activity.getString(R.string.continue_str));

        // a rookie has no partner terms: the host intro follows
        JobSteps.idleUntil(() -> buttons(activity).contains(activity.getString(R.string.continue_str)), 10000);
        assertFalse(buttons(activity).toString(), buttons(activity).contains(activity.getString(R.string.accept)));
    }

    @Test
    public void partnerAcceptsTheTermsOnceAndGoesOnToTheShowType() throws Exception {
        JsonObject user = backend.state.user(SignedInApp.newUser(backend, "2025550165", "Rui"));
        user.addProperty("tierValue", 100);
        backend.state.setAppParam("create_show_gamewise_steps",
                "[{\"gameType\":\"" + app.domain.GameType.GameShowTrivia.getGameName() + "\",\"createShow\":true}]");
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        AppCompatActivity activity = createShow(user);

        JobSteps.idleUntil(() -> !JobSteps.popupViews(activity, ViewIds.tv_tier_msg).isEmpty(), 10000);
        assertEquals("You're a Partner!", text(JobSteps.popupViews(activity, ViewIds.tv_tier_msg).get(0)));
        JobSteps.clickAction(activity, activity.getString(R.string.continue_str));
        JobSteps.clickAction(activity, activity.getString(R.string.accept));
        JobSteps.clickAction(activity, activity.getString(R.string.okay));

        // no questionnaire and no second agreement: the show type comes next
        JobSteps.idleUntil(() -> buttons(activity).contains(activity.getString(R.string.start_show)), 10000);
        assertEquals("ACCEPTED", user.get("tncStatus").getAsString());
        assertTrue(JobSteps.popupViews(activity, ViewIds.et_answer).isEmpty());
        assertFalse(buttons(activity).toString(), buttons(activity).contains(activity.getString(R.string.accept)));
    }

    /** The signed-in user taps Create Show on the launchpad's shows tab. */
    private static LaunchPadActivity createShow(JsonObject user) throws Exception {
        // the user's presence state is encrypted under a key this build lacks (README): off, as operators may set it
        backend.state.setAppParam("is_pubnub_encryption_enabled", "false");
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, user.get("userId").getAsLong());
        SignedInApp.showTab(launchpad, R.id.lp_shows);
        app.wallet.MoneyJobs.tap(SignedInApp.<View>await(() -> launchpad.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof k.a.a.f.launchpad.LaunchpadShowsFragment && f.getView() != null)
                .map(f -> f.requireView().<View>findViewById(ViewIds.btn_create_show)).findFirst().orElse(null)));
        return launchpad;
    }

    private static String text(View view) {
        return ((android.widget.TextView) view).getText().toString();
    }

    /** The labels of the action buttons now shown. */
    private static java.util.List<String> buttons(AppCompatActivity activity) {
        java.util.List<String> labels = new java.util.ArrayList<>();
        for (View button : JobSteps.popupViews(activity, ViewIds.btn_action)) {
            if (button.isShown() && button.getWidth() > 0) {
                labels.add(text(button));
            }
        }
        return labels;
    }
}
