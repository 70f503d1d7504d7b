package app.gardalix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.launchpad.LaunchPadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.gardalix.model.RequestItem;
import app.social.SignedInApp;
import app.social.SignedInAppTest;
import backend.BackendState;

/** J21: the friends centre, opened from the launchpad's friends count, answers a friend request. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendsCentreTest extends SignedInAppTest {

    @Test
    public void acceptingARequestMakesFriends() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550111", "Ava");
        long jaquelyn = SignedInApp.newUser(backend, "2025550112", "Jaquelyn");
        backend.state.users.get(jaquelyn).addProperty("userName", "jaquelyn_gp");
        BackendState.set(backend.state.requestsSent, jaquelyn).add(me);
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, me);

        View row = clickOnRequest(launchpad, R.id.accept);

        assertTrue("both are friends on the server", SignedInApp.idleUntil(5000, () -> {
            synchronized (backend.state) {
                return BackendState.set(backend.state.friends, me).contains(jaquelyn);
            }
        }));
        // the accepted request keeps its tick, without the word
        assertTrue(SignedInApp.idleUntil(3000, () -> row.findViewById(R.id.accept).isShown() && app.wallet.MoneyJobs.withText(row, "Accept") == null));
        // her name and handle read whole beside the smaller button, descenders and underscore too, below the row's top line
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        com.draviria.joyride.activities.AppStartTest.save(launchpad, "friends-centre-accepted");
        int[] content = new int[2], line = new int[2];
        row.findViewById(R.id.rl_content).getLocationInWindow(content);
        row.findViewById(R.id.topLine).getLocationInWindow(line);
        assertTrue("content at " + content[1] + ", line at " + line[1], content[1] > line[1]);
        for (int text : new int[] {R.id.tv_title, R.id.tv_subtitle}) {
            assertTrue(String.valueOf(row.findViewById(text)), liesWhole(row.findViewById(text), row));
        }

        // the app goes to the background and back (home, then its icon): neither the open centre nor a new one lists her as pending
        android.app.Instrumentation home = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        home.callActivityOnPause(launchpad);
        home.callActivityOnStop(launchpad);
        home.callActivityOnRestart(launchpad);
        home.callActivityOnStart(launchpad);
        home.callActivityOnResume(launchpad);
        java.util.function.BooleanSupplier pending = () -> GardaLixManager.getInstance().getGardaLixItems().stream()
                .anyMatch(item -> item instanceof RequestItem && "pending".equals(((RequestItem) item).state));
        assertFalse("no request after the return", SignedInApp.idleUntil(3000, pending));
        DialogFragment centre = (DialogFragment) launchpad.getSupportFragmentManager().findFragmentByTag("GardaLix");
        app.wallet.MoneyJobs.tap(centre.getDialog().findViewById(R.id.close_button));
        SignedInApp.waitFor(() -> launchpad.getSupportFragmentManager().findFragmentByTag("GardaLix") == null && launchpad.inviteIcon.isShown());
        app.wallet.MoneyJobs.tap(launchpad.inviteIcon);
        SignedInApp.await(() -> launchpad.getSupportFragmentManager().findFragmentByTag("GardaLix"));
        assertFalse("no request in a new centre", SignedInApp.idleUntil(3000, pending));
    }

    /** Declining takes the request off the server without making friends. */
    @Test
    public void decliningARequestDropsIt() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550113", "Cal");
        long petronella = SignedInApp.newUser(backend, "2025550114", "Petronella");
        backend.state.users.get(petronella).addProperty("displayName", "Petronella|::|Vandermeulen-Achterberg");
        backend.state.users.get(petronella).addProperty("userName", "petronella_an");
        BackendState.set(backend.state.requestsSent, petronella).add(me);
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, me);

        clickOnRequest(launchpad, R.id.reject);

        assertTrue("the request is gone", SignedInApp.idleUntil(5000, () -> {
            synchronized (backend.state) {
                return !BackendState.set(backend.state.requestsSent, petronella).contains(me);
            }
        }));
        synchronized (backend.state) {
            assertTrue(BackendState.set(backend.state.friends, me).isEmpty());
        }
    }

    /** Opens the friends centre by the launchpad's friends count (shown in place of the invite button while a request waits) and taps a button on the request's row. */
    private static View clickOnRequest(LaunchPadActivity launchpad, int button) throws Exception {
        View count = launchpad.friendCountLpView;
        app.wallet.MoneyJobs.tap(SignedInApp.await(() -> count.isShown() && count.getHeight() > 0 ? count : null));
        int[] row = {-1};
        SignedInApp.idleUntil(5000, () -> {
            row[0] = indexOfRequest();
            return row[0] >= 0;
        });
        assertTrue("the request is listed", row[0] >= 0);
        DialogFragment centre = SignedInApp.await(() -> (DialogFragment) launchpad.getSupportFragmentManager().findFragmentByTag("GardaLix"));
        RecyclerView list = centre.getDialog().findViewById(R.id.rv_contacts);
        list.scrollToPosition(row[0]);
        View[] found = {null};
        SignedInApp.idleUntil(3000, () -> (found[0] = list.findViewById(button)) != null);
        // the row's buttons say what they do, beside the requester's name and handle, each on one line
        View buttons = list.findContainingItemView(found[0]);
        for (View text : new View[] {app.wallet.MoneyJobs.withText(buttons, "Accept"), app.wallet.MoneyJobs.withText(buttons, "Decline"),
                buttons.findViewById(R.id.tv_subtitle)}) {
            assertTrue(String.valueOf(text), app.wallet.MoneyJobs.shownWhole((android.widget.TextView) text) && ((android.widget.TextView) text).getLineCount() == 1);
        }
        // the first name reads whole; only a long surname may end in an ellipsis
        android.widget.TextView name = buttons.findViewById(R.id.tv_title);
        assertTrue(name.getText().toString(), app.wallet.MoneyJobs.shownWhole(name)
                || name.isShown() && name.getLayout().getEllipsisStart(0) > name.getText().toString().split(" ")[0].length());
        app.wallet.MoneyJobs.tap(found[0]);
        return buttons;
    }

    /** The view lies inside each parent up to the row, within the padding of each parent that clips to it. */
    private static boolean liesWhole(View view, View row) {
        for (View child = view; child != row; child = (View) child.getParent()) {
            android.view.ViewGroup parent = (android.view.ViewGroup) child.getParent();
            boolean padded = parent.getClipToPadding();
            if (child.getX() < (padded ? parent.getPaddingLeft() : 0) || child.getY() < (padded ? parent.getPaddingTop() : 0)
                    || child.getX() + child.getWidth() > parent.getWidth() - (padded ? parent.getPaddingRight() : 0)
                    || child.getY() + child.getHeight() > parent.getHeight() - (padded ? parent.getPaddingBottom() : 0)) {
                return false;
            }
        }
        return true;
    }

    private static int indexOfRequest() {
        java.util.List<?> items = GardaLixManager.getInstance().getGardaLixItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof RequestItem) {
                return i;
            }
        }
        return -1;
    }
}
