package app.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.draviria.joyride.R;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.launchpad.QAConsoleActivity;
import com.draviria.joyride.launchpad.QATableActivity;

import com.draviria.joyride.contacts.model.ContactModel;
import com.draviria.joyride.models.user.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import app.device.AppEnvironment;
import app.gardalix.GardaLixFragment;
import app.gardalix.GardaLixManager;
import app.gardalix.model.InAppFriendItem;
import app.language.select.SettingsFragment;
import app.permission.PermissionType;
import app.permission.prompt.BaseUserPermission;
import app.permission.prompt.PermissionManager;
import app.popup.OnboardingDialog;
import app.social.SignedInApp;
import app.social.SignedInAppTest;
import app.valnorix.FriendManager;
import app.wallet.MoneyJobs;
import backend.BackendState;
import backend.FriendsRoutes;

/** J22: the address book the reader hands on is uploaded in batches and finds the friends in the app; followers. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest extends SignedInAppTest {

    /** The debug build a test made. */
    @After
    public void releaseBuild() {
        AppEnvironment.instance.debugEnabled = false;
    }

    @Test
    public void addressBookUploadFindsContactsInTheApp() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550141", "Fay");
        long gus = SignedInApp.newUser(backend, "2025550142", "Gus");
        SignedInApp.startLaunchpad(backend, me);
        List<ContactModel> book = new ArrayList<>();
        for (int i = 0; i < 150; i++) {
            ContactModel contact = new ContactModel("c" + i, null, "Person" + i, null, "Doe", null, Collections.emptyList());
            contact.addPhone(i == 120 ? "+1 (202) 555-0142" : String.format("+1 303 555 %04d", i));
            book.add(contact);
        }
        ContactSyncManager sync = ContactSyncManager.getInstance();
        sync.fetchInProgress = true;

        // what the reader hands its listener once the device's contacts are loaded
        new ContactFetchListener(sync, new app.callback.ResultCallback() {
            @Override
            public void onResult(boolean success, Throwable error) {
            }
        }).success(book);

        assertTrue("the upload ends", SignedInApp.idleUntil(8000, () -> !sync.fetchInProgress));
        synchronized (backend.state) {
            assertEquals(150, backend.area(FriendsRoutes.class).contacts.get(me).size());
        }
        assertTrue("the contact in the app is found", SignedInApp.idleUntil(3000, () -> {
            for (User u : FriendManager.getInstance().getValnoRixData().getInAppContactsList()) {
                if (u.getUser() != null && u.getUser().getUserId() == gus) {
                    return true;
                }
            }
            return false;
        }));
    }

    /** The friends centre (the launchpad's invite button) lists the user's followers, as the server counts them. */
    @Test
    public void friendsCentreListsFollowers() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550143", "Hue");
        long kim = SignedInApp.newUser(backend, "2025550144", "Kim");
        BackendState.set(backend.state.following, kim).add(me);
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, me);
        SignedInApp.waitFor(launchpad.inviteIcon::isShown);
        MoneyJobs.tap(launchpad.inviteIcon);
        SignedInApp.await(() -> launchpad.getSupportFragmentManager().findFragmentByTag("GardaLix"));

        assertTrue("the follower is listed", SignedInApp.idleUntil(5000, () -> {
            for (Object item : GardaLixManager.getInstance().getGardaLixItems()) {
                if (item instanceof InAppFriendItem && ((InAppFriendItem) item).getUser().getUser().getUserId() == kim) {
                    return true;
                }
            }
            return false;
        }));
    }

    /**
     * J22: in the friends centre (the launchpad's invite button), finding friends from the
     * contacts asks first in the app's own popup, which shows the contacts permission's pre-ask
     * title and text; its Find Friends asks the system for the contacts.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void findFriendsAsksInThePreAskPopupThenTheSystem() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550147", "Nia");
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, me);
        // the top menu shows its invite button once the friends' data has come
        SignedInApp.waitFor(launchpad.inviteIcon::isShown);
        MoneyJobs.tap(launchpad.inviteIcon);
        // the friends centre comes up
        SignedInApp.frames(launchpad);
        GardaLixFragment centre = SignedInApp.await(() -> (GardaLixFragment) launchpad.getSupportFragmentManager().findFragmentByTag("GardaLix"));
        View findFriends = SignedInApp.await(() -> centre.getView() == null ? null : centre.getView().findViewById(R.id.findFriends));
        SignedInApp.waitFor(() -> findFriends.getWidth() > 0);
        MoneyJobs.tap(findFriends);

        OnboardingDialog preAsk = SignedInApp.shown(OnboardingDialog.class, d -> d.type == OnboardingDialog.OnboardingType.JOIN_FRIENDS);
        BaseUserPermission contacts = PermissionManager.getInstance().getPermissionHandler(PermissionType.Contacts);
        assertEquals(contacts.title, preAsk.headerText.getText().toString());
        assertEquals(contacts.description, preAsk.subHeaderText.getText().toString());
        SignedInApp.waitFor(() -> preAsk.addFriendsButton.getWidth() > 0);
        // its two pictures show, inside the window
        for (View picture : new View[] {preAsk.topImage, preAsk.bottomImage}) {
            assertTrue(String.valueOf(picture), picture.isShown() && picture.getWidth() > 0 && picture.getHeight() > 0 && MoneyJobs.inWindow(picture));
        }
        MoneyJobs.tap(preAsk.addFriendsButton);
        ShadowActivity.PermissionsRequest asked = SignedInApp.await(() -> shadowOf(launchpad).getLastRequestedPermission());
        assertEquals(100, asked.requestCode);
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
    }

    /** J34/J22: in a debug build the settings' DEBUG label opens the QA console; its block list lists a blocked user, and unblocking him reaches the server. */
    @Test
    public void blockListUnblocksAUser() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550145", "Lou");
        long max = SignedInApp.newUser(backend, "2025550146", "Max");
        BackendState.set(backend.state.blocked, me).add(max);
        // a debug build
        AppEnvironment.instance.debugEnabled = true;
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, me);
        MoneyJobs.tap(launchpad.settingsIcon);
        SettingsFragment settings = SignedInApp.await(() -> (SettingsFragment) launchpad.getSupportFragmentManager().findFragmentByTag("Settings"));
        View debug = settings.requireView().findViewById(R.id.tvDebugMenu);
        SignedInApp.waitFor(() -> debug.getWidth() > 0);
        MoneyJobs.tap(debug);

        Intent qa = SignedInApp.started(i -> QAConsoleActivity.class.getName().equals(i.getComponent().getClassName()));
        QAConsoleActivity console = Robolectric.buildActivity(QAConsoleActivity.class, qa).setup().get();
        View blockList = console.findViewById(R.id.btn_qa_blocked_friends);
        SignedInApp.waitFor(() -> blockList.getWidth() > 0);
        MoneyJobs.tap(blockList);
        Intent open = SignedInApp.started(i -> QATableActivity.class.getName().equals(i.getComponent().getClassName()));
        QATableActivity table = Robolectric.buildActivity(QATableActivity.class, open).setup().get();
        View[] unblock = {null};
        SignedInApp.idleUntil(5000, () -> {
            LinearLayout row = table.container.getChildCount() == 0 ? null : (LinearLayout) table.container.getChildAt(0);
            unblock[0] = row == null ? null : row.findViewById(R.id.btnUnblockUser);
            return unblock[0] != null;
        });
        assertNotNull("the blocked user is listed", unblock[0]);
        assertTrue(((TextView) table.container.getChildAt(0).findViewById(R.id.qa_debug_table_key)).getText().toString().endsWith("2025550146"));

        SignedInApp.waitFor(() -> unblock[0].getWidth() > 0);
        MoneyJobs.tap(unblock[0]);

        assertTrue("the server unblocks him", SignedInApp.idleUntil(5000, () -> {
            synchronized (backend.state) {
                return BackendState.set(backend.state.blocked, me).isEmpty();
            }
        }));
    }
}
