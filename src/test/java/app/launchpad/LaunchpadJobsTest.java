package app.launchpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.models.user.CommunityUserGroup;
import com.draviria.joyride.models.user.UserGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.VideoChatFragment;
import app.launchpad2.FeedCardType;
import app.launchpad2.HomeTab;
import app.profile.auditions.UserProfileFragment;
import app.social.SignedInApp;
import app.social.SignedInAppTest;

/** J05: the launchpad's user search and its share-app button. */
@RunWith(RobolectricTestRunner.class)
public class LaunchpadJobsTest extends SignedInAppTest {

    /** A name typed in the search bar finds the user on the server; his row on the friends tab opens his profile. */
    @Test
    public void searchFindsAUserAndHisRowOpensTheProfile() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550171", "Hal");
        long ivy = SignedInApp.newUser(backend, "2025550172", "Ivy");
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, me);
        launchpad.bottomNavigation.setSelectedItemId(R.id.lp_friends);

        launchpad.etLaunchPadSearch.setText("ivy");
        launchpad.searchButton.performClick();

        assertTrue("the search's answer lists him", SignedInApp.idleUntil(5000, () -> {
            for (UserGroup group : launchpad.sessionManager.joinPartyGroups) {
                if (group instanceof CommunityUserGroup && String.valueOf(ivy).equals(group.getFirstUserInGroup().getUserId())) {
                    return true;
                }
            }
            return false;
        }));
        View[] row = {null};
        SignedInApp.idleUntil(3000, () -> {
            Fragment friends = launchpad.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:2131298774:" + HomeTab.Friend.getIndex());
            row[0] = friends == null || friends.getView() == null ? null
                    : row(friends.getView().findViewById(R.id.rvLaunchpadTable), "Ivy Reyes");
            return row[0] != null;
        });
        assertNotNull("the friends tab shows his row", row[0]);

        row[0].performClick();

        assertTrue("his profile opens", SignedInApp.idleUntil(3000, () -> {
            UserProfileFragment profile = (UserProfileFragment) launchpad.getSupportFragmentManager().findFragmentByTag("profile_view");
            return profile != null && profile.profileData != null && Long.valueOf(ivy).equals(profile.profileData.getUserData().getUserId());
        }));
    }

    /** The top menu's share button opens the share sheet with the app's share link. */
    @Test
    public void shareButtonSharesTheAppLink() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550173", "Jo");
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, me);

        launchpad.megaphoneButton.performClick();

        Intent[] chooser = {null};
        SignedInApp.idleUntil(3000, () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) {
                chooser[0] = next;
            }
            return chooser[0] != null;
        });
        assertNotNull("the share sheet opens", chooser[0]);
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // the share_link parameter's default, as no backend parameter overrides it
        assertTrue(text, text.endsWith("https://link.example/share"));
    }

    /** The launchpad the splash opens takes the video chat (the home of calls and party rooms) into its content once the splash has drawn. */
    @Test
    public void launchpadFromTheSplashHoldsTheVideoChat() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550174", "Kim");
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, me);

        assertTrue("the video chat fills the launchpad's content", SignedInApp.idleUntil(8000, () ->
                launchpad.getSupportFragmentManager().findFragmentById(R.id.llContent) instanceof VideoChatFragment));
        assertEquals("Joyride", launchpad.getSupportFragmentManager().findFragmentById(R.id.llContent).getTag());
    }

    /** The list's community row whose title reads the given name. */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; list != null && i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) != FeedCardType.CommunitySection.ordinal()) {
                continue;
            }
            list.scrollToPosition(i);
            // the friends page is laid out with no height here: lay the list out at a phone's size
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView title = holder == null ? null : holder.itemView.findViewById(R.id.tv_title_name);
            if (title != null && name.contentEquals(title.getText())) {
                return holder.itemView;
            }
        }
        return null;
    }
}
