package app.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draviria.joyride.contacts.model.ContactModel;
import com.draviria.joyride.invite.InviteTrigger;
import com.draviria.joyride.models.user.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.gardalix.GardaLixFragment;
import app.gardalix.GardaLixManager;
import app.gardalix.model.InAppFriendItem;
import app.social.SignedInApp;
import app.social.SignedInAppTest;
import app.valnorix.FriendManager;
import backend.BackendState;
import backend.FriendsRoutes;

/** J22: the address book the reader hands on is uploaded in batches and finds the friends in the app; followers. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest extends SignedInAppTest {

    @Test
    public void addressBookUploadFindsContactsInTheApp() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550141", "Fay");
        long gus = SignedInApp.newUser(backend, "2025550142", "Gus");
        SignedInApp.start(backend, me);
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

    /** The friends centre lists the user's followers, as the server counts them. */
    @Test
    public void friendsCentreListsFollowers() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550143", "Hue");
        long kim = SignedInApp.newUser(backend, "2025550144", "Kim");
        BackendState.set(backend.state.following, kim).add(me);
        SignedInApp.Host host = SignedInApp.start(backend, me);

        GardaLixFragment.factory.newInstance(InviteTrigger.LaunchpadDirect).show(host.getSupportFragmentManager(), "GardaLix");

        assertTrue("the follower is listed", SignedInApp.idleUntil(5000, () -> {
            for (Object item : GardaLixManager.getInstance().getGardaLixItems()) {
                if (item instanceof InAppFriendItem && ((InAppFriendItem) item).getUser().getUser().getUserId() == kim) {
                    return true;
                }
            }
            return false;
        }));
    }
}
