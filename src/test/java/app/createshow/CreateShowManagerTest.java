package app.createshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import app.broadcaster.compensation.popup.PartnerCompensationFlow;
import com.draviria.joyride.broadcaster.model.UserBroadcasterTierDetails;
import com.draviria.joyride.broadcaster.model.UserTierDetails;
import com.google.gson.Gson;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CreateShowManagerTest {

    @Test
    public void downtimeTimesAreSecondsSinceMidnight() {
        CreateShowManager manager = new CreateShowManager();
        assertEquals(27000L, manager.parseTimeToSeconds("07:30"));
        assertEquals(86400L, manager.parseTimeToSeconds("24:00"));
        // A part that is not a number counts as 0; without exactly one colon the time is 0.
        assertEquals(25200L, manager.parseTimeToSeconds("07:xx"));
        assertEquals(0L, manager.parseTimeToSeconds("0730"));
    }

    @Test
    public void rookieHostGoesStraightOnToTheWizard() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        AtomicBoolean wizardStarted = new AtomicBoolean();
        PartnerCompensationFlow flow = new PartnerCompensationFlow("test", activity, () -> {
            wizardStarted.set(true);
            return Unit.INSTANCE;
        });
        flow.broadcasterTierDetails = new UserBroadcasterTierDetails(
                new Gson().fromJson("{\"currentTierValue\":0}", UserTierDetails.class), null);

        flow.evaluateTierQualifiers();
        flow.processNextStep();

        assertTrue(flow.stepQueue.isEmpty());
        assertTrue(wizardStarted.get());
    }
}
