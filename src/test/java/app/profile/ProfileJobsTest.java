package app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.audition.model.AuditionEvent;
import com.draviria.joyride.R;
import com.draviria.joyride.crop.CropLayout;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.profilepopup.ProfilePopupDataModel;
import com.draviria.joyride.ratingpopup.ui.RatingAllStarsView;
import com.draviria.joyride.views.dialog.AnimatedDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.ViewIds;
import app.launchpad2.HomeTab;
import app.popup.SkippableAlertDialog;
import app.profilepopup.ProfileEntryPoint;
import app.profilepopup.ProfilePopupType;
import app.social.SignedInApp;
import app.social.SignedInAppTest;
import app.quest.UserManager;
import app.support.PreferenceStore;
import backend.AuditionRoutes;
import backend.BackendState;
import backend.UserRoutes;

/** J25: another user's profile, opened as the app opens it: friend request, follow and unfollow, report, block, rating; the own profile tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends SignedInAppTest {

    @Test
    public void addOnAnotherUsersProfileSendsARequest() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550131", "Dee");
        long eve = SignedInApp.newUser(backend, "2025550132", "Eve");
        LaunchPadActivity host = SignedInApp.startLaunchpad(backend, me);
        TextView action = searchedProfile(host, "Eve").getDialog().findViewById(R.id.btn_action);
        assertEquals("+ " + host.getString(R.string.add), action.getText().toString());

        app.wallet.MoneyJobs.tap(action);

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
        LaunchPadActivity host = SignedInApp.startLaunchpad(backend, me);
        TextView action = searchedProfile(host, "Gia").getDialog().findViewById(R.id.btn_action);
        assertEquals("+ " + host.getString(R.string.follow), action.getText().toString());

        app.wallet.MoneyJobs.tap(action);

        assertTrue("the server holds the follow", SignedInApp.idleUntil(5000, () -> {
            synchronized (backend.state) {
                return BackendState.set(backend.state.following, me).contains(gia);
            }
        }));
        synchronized (backend.state) {
            assertTrue(BackendState.set(backend.state.requestsSent, me).isEmpty());
        }

        // the button now unfollows (a tap more than a second later, past its throttle)
        assertEquals(host.getString(R.string.unfollow), action.getText().toString());
        SignedInApp.idleUntil(1100, () -> false);
        app.wallet.MoneyJobs.tap(action);

        assertTrue("the server drops the follow", SignedInApp.idleUntil(5000, () -> {
            synchronized (backend.state) {
                return !BackendState.set(backend.state.following, me).contains(gia);
            }
        }));
        assertEquals("+ " + host.getString(R.string.follow), action.getText().toString());
    }

    /** Report on another user's profile, from the launchpad, writes to support about him. */
    @Test
    public void reportOnAnotherUsersProfileWritesToSupport() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550135", "Ana");
        long bo = SignedInApp.newUser(backend, "2025550136", "Bo");
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, me);
        DialogFragment profile = searchedProfile(launchpad, "Bo");

        app.wallet.MoneyJobs.tap(overflowAction(launchpad, profile));

        Intent chooser = startedChooser();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(Uri.decode(mail.getDataString()), Uri.decode(mail.getDataString()).contains("Reported UserId :" + bo));
    }

    /** Block on an audition creator's profile: confirmed, his auditions are hidden from the user and support gets the report. */
    @Test
    public void blockOnACreatorsProfileHidesHisAuditions() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550151", "Eli");
        long kai = SignedInApp.newUser(backend, "2025550152", "Kai");
        long lea = SignedInApp.newUser(backend, "2025550153", "Lea");
        // his entry 71 in the running audition 7
        long now = System.currentTimeMillis();
        backend.area(AuditionRoutes.class).publish(com.google.gson.JsonParser.parseString("{auditionId:7,displayName:'Sing Off',winnersCount:3,"
                + "maxBonusCutPercentage:0,maxWinningsCutPercentage:0,startTime:" + (now - 3600_000L) + ",endTime:" + (now + 86400_000L) + "}").getAsJsonObject());
        backend.area(AuditionRoutes.class).entries.put(71L, com.google.gson.JsonParser.parseString("{id:71,auditionId:7,userId:" + kai
                + ",videoUrl:'https://media.example/entry71.mp4',thumbnail:'https://media.example/entry71.png',likeCount:0,viewCount:0}").getAsJsonObject());
        LaunchPadActivity host = SignedInApp.startLaunchpad(backend, me);
        // the auditions tab's tile of his entry, then the entry video's user name (ProfileOrPauseClickListener)
        SignedInApp.showTab(host, R.id.lp_audition);
        View tile = SignedInApp.await(() -> host.findViewById(R.id.img_thumbnail_audition_entry));
        while (!tile.isClickable()) {
            tile = (View) tile.getParent();
        }
        app.wallet.MoneyJobs.tap(tile);
        app.wallet.MoneyJobs.tap(SignedInApp.await(() -> app.wallet.MoneyJobs.inDialogs("kai")));
        DialogFragment profile = shown(host.getSupportFragmentManager(), "profile_view");

        app.wallet.MoneyJobs.tap(overflowAction(host, profile));
        AnimatedDialog confirm = SignedInApp.shown(SkippableAlertDialog.class, d -> true);
        assertEquals("Block User", confirm.primaryButton.getText().toString());
        // the button answers touches (its press animation), as a finger taps it
        app.wallet.MoneyJobs.tap(confirm.primaryButton);

        AuditionEvent audition = GsonParser.getInstance().getGson().fromJson("{\"auditionId\":7,\"userAuditionEntries\":["
                + "{\"id\":71,\"userId\":" + kai + "},{\"id\":72,\"userId\":" + lea + "}]}", AuditionEvent.class);
        assertTrue("his entries leave the audition's list", SignedInApp.idleUntil(3000, () -> audition.getFilteredAuditionEntries().size() == 1));
        assertEquals(Long.valueOf(72), audition.getFilteredAuditionEntries().get(0).getId());
        Intent mail = startedChooser().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(Uri.decode(mail.getDataString()), Uri.decode(mail.getDataString()).contains("AuditionCreatorUserId: " + kai));
    }

    /** A user the signed-in user has blocked is reported blocked. */
    @Test
    public void blockedUserIsReportedBlocked() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550154", "Ivy");
        long jon = SignedInApp.newUser(backend, "2025550155", "Jon");
        SignedInApp.start(backend, me);

        app.user.block.BlockManager.getInstance().blockUser(String.valueOf(jon));

        assertTrue(app.alerts.UserHelper.getInstance().isUserBlocked(jon));
    }

    /** Stars given on a show guest's profile reach the server when the profile is closed. */
    @Test
    public void ratingAUserSendsTheStars() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550137", "Cy");
        long dot = SignedInApp.newUser(backend, "2025550138", "Dot");
        SignedInApp.Host host = SignedInApp.start(backend, me);
        // as the show's guest and challenger names open it
        ProfilePopupDataModel guest = data(dot);
        guest.setKind(ProfileEntryPoint.GAMESHOW);
        guest.setEnabled(true);
        DialogFragment profile;
        // the profile's own fetch of his data is answered only after the star's tap (the server's handlers wait on its state)
        synchronized (backend.state) {
            profile = showProfile(host, ProfilePopupType.BroadcasterUserProfile, guest);
            app.wallet.MoneyJobs.tap(((RatingAllStarsView) profile.getDialog().findViewById(R.id.ll_stars)).fourthStar);
        }
        SignedInApp.waitFor(() -> ((app.profile.auditions.UserProfileFragment) profile).profileData.getUserData().getFollowingCount() != null);
        app.wallet.MoneyJobs.tap(profile.getDialog().findViewById(R.id.backButton));

        assertTrue("the server holds the rating", SignedInApp.idleUntil(20000, () -> {
            java.util.Map<Long, Integer> given = backend.area(UserRoutes.class).ratings.get(dot);
            return given != null && Integer.valueOf(4).equals(given.get(me));
        }));
    }

    /** The launchpad's own picture opens the user's own profile tab, her picture under the top menu. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ownPictureOpensTheOwnProfileTab() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550139", "Fay");
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, me);

        // the picture the launchpad home shows (the video view's top menu, with the same picture, is hidden there)
        app.wallet.MoneyJobs.tap(launchpad.userImageView);

        assertTrue(SignedInApp.idleUntil(3000, () -> profileTab(launchpad) != null));
        assertEquals(HomeTab.Profile.getIndex(), launchpad.viewPager.getCurrentItem());
        assertEquals("fay", ((TextView) profileTab(launchpad).getView().findViewById(R.id.tv_user_display_name)).getText().toString());
        // her picture lies whole under the top menu
        android.graphics.Rect menu = new android.graphics.Rect();
        android.graphics.Rect picture = new android.graphics.Rect();
        View image = profileTab(launchpad).getView().findViewById(R.id.img_user);
        SignedInApp.frames(launchpad);
        assertTrue(picture.toShortString(), SignedInApp.idleUntil(3000, () -> launchpad.findViewById(R.id.llLaunchpadTopMenuContainer).getGlobalVisibleRect(menu)
                && image.getGlobalVisibleRect(picture) && picture.height() == image.getHeight() && picture.top >= menu.bottom));
    }

    /** The profile tab's camera: a gallery pick is cropped and set as the user's picture and its upload's URL is stored as his picture on the server; Report on another user's profile then still writes to support. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryPictureIsCroppedAndSet() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550140", "Gil");
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        app.wallet.MoneyJobs.tap(launchpad.bottomNavigation.findViewById(R.id.lp_profile));
        assertTrue(SignedInApp.idleUntil(3000, () -> profileTab(launchpad) != null));
        // the pager's slide to the tab ends before a user taps on it
        SignedInApp.waitFor(() -> {
            launchpad.viewPager.computeScroll();
            return launchpad.viewPager.getScrollX() == launchpad.viewPager.getCurrentItem() * launchpad.viewPager.getWidth();
        });

        // the tab has the user's profile from the server; its camera then opens the upload
        SignedInApp.waitFor(() -> ((app.profile.audition.ProfileTabFragment) profileTab(launchpad)).profilePopupData.getUserData().getFollowingCount() != null);
        app.wallet.MoneyJobs.tap(profileTab(launchpad).getView().findViewById(R.id.iv_camera));
        DialogFragment selfie = shown(launchpad.getSupportFragmentManager(), "Upload Dialog Fragment");
        app.wallet.MoneyJobs.tap(selfie.getDialog().findViewById(ViewIds.container_btn_gallery));
        Intent pick = startedChooser();
        File photo = new File(launchpad.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(launchpad).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        DialogFragment crop = shown(selfie.getChildFragmentManager(), "Image_Crop");
        CropLayout cropView = crop.getDialog().findViewById(ViewIds.crop_view);
        assertTrue("the picked picture is loaded to crop", SignedInApp.idleUntil(5000, cropView::hasImage));
        // the crop frame is set on the next draw
        SignedInApp.idleUntil(500, () -> false);
        app.wallet.MoneyJobs.tap(crop.getDialog().findViewById(ViewIds.btnSetProfile));

        assertTrue("the cropped picture is set", SignedInApp.idleUntil(5000,
                () -> PreferenceStore.getBoolean("PROFILE_GIF_UPDATE_STATUS", false)));
        File set = new File(UserManager.getInstance().profileImageUri.getPath());
        assertEquals("profile_image.png", set.getName());
        assertTrue(set.length() > 0);

        // the upload's URL becomes the user's picture on the server
        String[] url = {null};
        assertTrue("the server holds the uploaded picture", SignedInApp.idleUntil(10000, () -> {
            synchronized (backend.state) {
                com.google.gson.JsonElement image = backend.state.users.get(me).get("profileImage");
                url[0] = image != null && image.isJsonPrimitive() ? image.getAsString() : null;
            }
            return url[0] != null && url[0].contains("/profile_gifs/" + me + "_");
        }));
        assertTrue(url[0], url[0].startsWith("https://cdn.example/userdata/") && url[0].endsWith(".png"));
        // and the app's own user, after the update's answer is read
        SignedInApp.idleUntil(2000, () -> false);
        assertEquals(url[0], UserManager.getInstance().getUserModel().getProfileImage(false));

        long bo = SignedInApp.newUser(backend, "2025550150", "Bo");
        app.wallet.MoneyJobs.tap(overflowAction(launchpad, searchedProfile(launchpad, "Bo")));
        Intent mail = startedChooser().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(Uri.decode(mail.getDataString()), Uri.decode(mail.getDataString()).contains("Reported UserId :" + bo));
    }

    private static ProfilePopupDataModel data(long userId) throws Exception {
        return AppManager.getInstance().getRoomHelper().fromUserModel(SignedInApp.model(backend, userId));
    }

    /** Shows a profile the way the app's profile popups do; returns the profile sheet. */
    private static DialogFragment showProfile(AppCompatActivity host, ProfilePopupType type, ProfilePopupDataModel data) throws Exception {
        AppManager.getInstance().getRoomHelper().showProfilePopup(host, type, data);
        return shown(host.getSupportFragmentManager(), "profile_view");
    }

    /** Opens the profile's overflow (its "more" button) and returns its first action. */
    private static View overflowAction(AppCompatActivity host, DialogFragment profile) throws Exception {
        app.wallet.MoneyJobs.tap(profile.getDialog().findViewById(R.id.more_profile));
        RecyclerView.ViewHolder[] first = {null};
        SignedInApp.idleUntil(3000, () -> {
            DialogFragment overflow = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("profile_overflow");
            RecyclerView actions = overflow == null || overflow.getDialog() == null ? null : overflow.getDialog().findViewById(ViewIds.actions);
            first[0] = actions == null ? null : actions.findViewHolderForAdapterPosition(0);
            return first[0] != null;
        });
        assertNotNull("the overflow offers an action", first[0]);
        return first[0].itemView;
    }

    private static DialogFragment shown(FragmentManager fragments, String tag) throws Exception {
        SignedInApp.idleUntil(3000, () -> fragments.findFragmentByTag(tag) != null
                && ((DialogFragment) fragments.findFragmentByTag(tag)).getDialog() != null);
        DialogFragment shown = (DialogFragment) fragments.findFragmentByTag(tag);
        assertNotNull(tag + " is shown", shown);
        return shown;
    }

    private static Fragment profileTab(LaunchPadActivity launchpad) {
        Fragment tab = launchpad.getSupportFragmentManager().findFragmentByTag("android:switcher:2131298774:" + HomeTab.Profile.getIndex());
        return tab == null || tab.getView() == null || !tab.isResumed() ? null : tab;
    }

    private static Intent startedChooser() throws Exception {
        Intent[] chooser = {null};
        SignedInApp.idleUntil(3000, () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) {
                chooser[0] = next;
            }
            return chooser[0] != null;
        });
        assertNotNull("a chooser opens", chooser[0]);
        return chooser[0];
    }

    /** The user's name typed in the launchpad's search (the friends tab's), then his row tapped: his profile sheet. */
    private static DialogFragment searchedProfile(LaunchPadActivity launchpad, String first) throws Exception {
        SignedInApp.showTab(launchpad, R.id.lp_friends);
        app.wallet.MoneyJobs.tap(launchpad.searchIcon);
        launchpad.etLaunchPadSearch.setText(first.toLowerCase());
        app.wallet.MoneyJobs.tap(launchpad.searchButton);
        View list = launchpad.getSupportFragmentManager().findFragmentByTag("android:switcher:2131298774:" + HomeTab.Friend.getIndex())
                .requireView().findViewById(R.id.rvLaunchpadTable);
        View row = SignedInApp.await(() -> app.wallet.MoneyJobs.withText(list, first + " Reyes"));
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        app.wallet.MoneyJobs.tap(row);
        return shown(launchpad.getSupportFragmentManager(), "profile_view");
    }
}
