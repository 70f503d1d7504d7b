package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.Settings;

import com.draviria.joyride.JoyrideApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import app.domain.PopupType;
import app.popup.SkippableAlertDialog;
import app.quest.UserManager;
import app.social.SignedInApp;
import app.social.SignedInAppTest;
import backend.DiffRoutes;

/** J35: the device checks of the start, and what the app does with their results. */
@RunWith(RobolectricTestRunner.class)
public class DeviceChecksJobTest extends SignedInAppTest {

    /** A device built with test keys scores the root bit (8), and the start's user diff reports it. */
    @Test
    public void rootScoreGoesOutWithTheUserDiff() throws Exception {
        ShadowBuild.setTags("test-keys");
        // as the app's start runs it on its background pool
        JoyrideApplication.runDeviceChecks(JoyrideApplication.instance);
        assertEquals(8, JoyrideApplication.securityFlags & 8);

        long me = SignedInApp.newUser(backend, "2025550174", "Kim");
        SignedInApp.startLaunchpad(backend, me);
        assertEquals(String.valueOf(JoyrideApplication.securityFlags), backend.area(DiffRoutes.class).rootScores.get(me));
    }

    /** A production build with USB debugging on stops the start at a popup that closes the app. */
    @Test
    public void adbOnStopsTheStartAtTheForceClosePopup() throws Exception {
        ServerUrls.instance = new ServerUrls();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        Settings.Secure.putInt(app.getContentResolver(), "adb_enabled", 1);
        long me = SignedInApp.newUser(backend, "2025550175", "Ren");
        UserManager.getInstance().saveUser(SignedInApp.model(backend, me));
        SignedInApp.launch();

        SignedInApp.idleUntil(20000, () -> ShadowDialog.getLatestDialog() instanceof SkippableAlertDialog);
        assertTrue("no popup at the start; adb " + Settings.Secure.getInt(app.getContentResolver(), "adb_enabled", 0)
                        + ", next " + shadowOf(app).peekNextStartedActivity(),
                ShadowDialog.getLatestDialog() instanceof SkippableAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(PopupType.SecurityForceClose, ((SkippableAlertDialog) ShadowDialog.getLatestDialog()).builder.popupInfo);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
