package app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.profilepopup.ProfilePopupHelper;
import app.profilepopup.ProfilePopupType;
import app.social.SignedInApp;
import app.social.SignedInAppTest;
import backend.BackendState;

/** J25: another user's profile, opened as the app opens it, sends him a friend request. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends SignedInAppTest {

    @Test
    public void addOnAnotherUsersProfileSendsARequest() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550131", "Dee");
        long eve = SignedInApp.newUser(backend, "2025550132", "Eve");
        SignedInApp.Host host = SignedInApp.start(backend, me);
        TextView action = openProfile(host, eve);
        assertEquals("+ " + host.getString(R.string.add), action.getText().toString());

        action.performClick();

        assertTrue("the server holds the request", SignedInApp.idleUntil(5000, () -> {
            synchronized (backend.state) {
                return BackendState.set(backend.state.requestsSent, me).contains(eve);
            }
        }));
    }

    /** A public profile offers a follow instead of a friend request, and the tap follows him. */
    @Test
    public void followOnAPublicProfileFollows() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550133", "Fin");
        long gia = SignedInApp.newUser(backend, "2025550134", "Gia");
        backend.state.users.get(gia).addProperty("profileType", 1);
        SignedInApp.Host host = SignedInApp.start(backend, me);
        TextView action = openProfile(host, gia);
        assertEquals("+ " + host.getString(R.string.follow), action.getText().toString());

        action.performClick();

        assertTrue("the server holds the follow", SignedInApp.idleUntil(5000, () -> {
            synchronized (backend.state) {
                return BackendState.set(backend.state.following, me).contains(gia);
            }
        }));
        synchronized (backend.state) {
            assertTrue(BackendState.set(backend.state.requestsSent, me).isEmpty());
        }
    }

    /** Opens another user's profile the way the app's profile popups do; returns its action button. */
    private static TextView openProfile(SignedInApp.Host host, long userId) throws Exception {
        ProfilePopupHelper profiles = AppManager.getInstance().getRoomHelper();
        profiles.showProfilePopup(host, ProfilePopupType.OtherUserProfile, profiles.fromUserModel(SignedInApp.model(backend, userId)));
        SignedInApp.idleUntil(3000, () -> host.getSupportFragmentManager().findFragmentByTag("profile_view") != null);
        DialogFragment profile = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("profile_view");
        return profile.getDialog().findViewById(R.id.btn_action);
    }
}
