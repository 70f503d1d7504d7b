/*
 * LaunchPadActivity is the home screen. It hosts a tabbed pager driven by a bottom navigation bar,
 * a top menu with search, wallet, key count and profile picture, and a content area, llContent,
 * that shows either the video chat fragment or a game fragment. onCreate binds the views and
 * listeners, picks the first tab for the app flavour, and hooks itself up to MoEngageState, the
 * push router and the purchase helpers. onResume runs the splash and startup work once, then
 * ensureJoyrideFragment places the video chat and replays a pending push. Games go through
 * launchGame, then switchGameTab, then setupFragment, and currentFragmentId stops the same content
 * from being loaded twice. The top menu's state is shared through topMenuAllowed, topMenuVisible
 * and a five-second auto-hide countdown that most interactions restart.
 */
package com.draviria.joyride.launchpad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.AppInviteDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.R;
import com.draviria.joyride.audition.model.AuditionEvent;
import com.draviria.joyride.chat.interfaces.IUnseenMessageCountListener;
import com.draviria.joyride.diff.DiffService;
import com.draviria.joyride.game.gameshow.common.KeyboardObserver;
import com.draviria.joyride.game.gameshow.common.model.metadata.GameShowMetaData;
import com.draviria.joyride.game.gameshow.quizzo.QuizzoTimerView;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.invite.InviteTrigger;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.UserProfileData;
import com.draviria.joyride.models.UserPublicProfile;
import com.draviria.joyride.models.filters.UserFilter;
import com.draviria.joyride.models.gameshow.bonuspool.BonusRoundData;
import com.draviria.joyride.models.gameshow.bonuspool.BonusRoundThresholdData;
import com.draviria.joyride.models.gameshow.bonuspool.BonusRoundThresholdMode;
import com.draviria.joyride.models.gameshow.common.GSDerivedData;
import com.draviria.joyride.models.gameshow.common.GameShowContent;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.gameshow.common.GameShowQuestion;
import com.draviria.joyride.models.gameshow.common.QuestionOption;
import com.draviria.joyride.models.gameshow.sold.SoldGSQuestion;
import com.draviria.joyride.models.gameshow.sold.SoldPriceOption;
import com.draviria.joyride.models.gameshow.swipe.SwipeGSQuestion;
import com.draviria.joyride.models.gameshow.swipe.SwipeProfile;
import com.draviria.joyride.models.gameshow.toppop.TopPopGSQuestion;
import com.draviria.joyride.models.gameshow.toppop.TopPopOption;
import com.draviria.joyride.models.user.GameShowUserGroup;
import com.draviria.joyride.models.user.PartyRoomUserGroup;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserGroup;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.moengage.IMoEngageDeepLinkListener;
import com.draviria.joyride.monetization.IabHelperImplementation;
import com.draviria.joyride.monetization.PurchaseUiHandler;
import com.draviria.joyride.monetization.models.DeveloperPayload;
import com.draviria.joyride.monetization.models.Product;
import com.draviria.joyride.overflow.OverflowDialogDelegate;
import com.draviria.joyride.playground.models.PlaygroundGameResultData;
import com.draviria.joyride.profilepopup.ProfilePopupDataModel;
import com.draviria.joyride.utils.WinnerCrownImageView;
import com.draviria.joyride.views.BaseVideoViewController;
import com.draviria.joyride.views.custom.NonSwipeAbleViewPager;
import com.draviria.joyride.wallet.view.AddFundView;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.MediaStoreSignature;

import app.VideoChatFragment;
import k.a.a.abtest.AbTestHelper;
import app.analytics2.BiEventManager;
import app.audition.AuditionConfig;
import app.audition.faceswap.AuditionManager;
import app.audition.actions.AuditionEntryFragment;
import app.melbera2.MelbeRaHelper;
import lib.app.core.banner.ReleaseBannerTab;
import app.chat.ChatManager;
import app.chat.ChatHistoryListener;
import app.battle.analytics.JoyrideUtils;
import app.concurrent.MainThreadExecutor;
import app.concurrent.ThreadManager;
import app.concurrent.priority.Priority;
import app.alerts.UserHelper;
import app.contest.ui.LpAuditionFragment;
import app.crash.CrashHandler;
import app.device.AppEnvironment;
import app.adjust.request.EventRequest;
import app.adjust.request.Notification;
import app.adjust.request.Notification.BroadcasterRankShown;
import app.adjust.request.Notification.CallEndedWithDuration;
import app.adjust.request.Notification.CrownAndBadgeUpdated;
import app.adjust.request.Notification.DiffDataFetched;
import lib.app.core.events.bus.FilterApplied;
import lib.app.core.events.bus.FiltersInitialized;
import lib.app.core.events.bus.FiltersUpdated;
import app.adjust.request.Notification.LpBackPressed;
import app.adjust.request.Notification.MonetizationPopupSeen;
import app.adjust.request.Notification.NewRoomJoined;
import app.adjust.request.Notification.ProfileGifUpdated;
import lib.app.core.events.bus.ProfileGifUploaded;
import app.adjust.request.Notification.PurchaseValidated;
import app.adjust.request.Notification.RemoteKeysUpdated;
import app.adjust.request.Notification.RemoteWalletUpdated;
import app.adjust.request.Notification.SelfieProfileImageUpdate;
import app.adjust.request.Notification.TierRequirementClicked;
import app.adjust.request.Notification.TopBeakMessageAdjusted;
import app.filter.store.FilterManager;
import app.gardalix.GardaLixFragment;
import app.gardalix.GardaLixManager;
import app.fue.FueManager;
import app.fue.FueStep;
import app.fue.FueStepHandler;
import app.fue.steps.PracticeFailedTip;
import app.fue.steps.PracticeSuccessTip;
import app.game.base.BaseGame;
import app.game.base.GameManager;
import app.game.trivia.AudioTriviaGameViewModel;
import app.evviro.game.EvviRoGameViewModel;
import app.game.trivia.cell.TriviaAnswerHighlighter;
import app.gameshow.host.GameShowGameViewModel;
import app.gameshow.host.KeyboardAwarePopupWindow;
import app.gameshow.launchpad.GameShowFragment;
import app.headshot.game.HeadshotGameViewModel;
import app.headshot.game.view.HeadshotFragment;
import app.trivia.ui.TriviaGameViewModel;
import app.trivia.ui.cell.TriviaFragment;
import app.onboarding2.GuestLoginManager;
import app.onboarding2.GuestRegistrationSource;
import k.a.a.util.ImageRequestBuilder;
import app.invite.InviteContact;
import app.invite.InviteManager;
import app.launchpad.BaseLaunchpadFragment;
import app.launchpad.EmptyBackTapListener;
import app.launchpad.FinishingCheckRunnable;
import app.launchpad.LaunchPadModel;
import app.launchpad.RefreshOnCompleteHandler;
import app.launchpad.SearchCancelClickListener;
import app.launchpad.SearchEditorActionListener;
import app.launchpad.SearchFocusChangeListener;
import app.launchpad.SearchOpenClickListener;
import app.launchpad.TopMenuClickListener;
import app.launchpad.list.LpFriendsFragment;
import k.a.a.f.launchpad2.LaunchpadPagerAdapter;
import k.a.a.f.rating.AppRateManager;
import app.launchpad2.HomeTab;
import app.profile.dialog.EntryPoint;
import app.profile.dialog.SelfieDialogFragment;
import k.a.a.f.launchpad.vm.LaunchpadTypeViewModel;
import localization.TranslationCache;
import lib.app.core.messages.ShareMessageHandler;
import app.metrics.StartupTimer;
import app.metrics.TimingEvent;
import app.domain.GameType;
import app.domain.PopupType;
import app.moengage.MoEngageState;
import app.notification.NotificationHandler;
import app.notification.model.ChatCategory;
import app.notification2.NotificationStore;
import app.overflow.OverflowDialogFragment;
import app.overflow.ProfileActionType;
import app.matching.GroupMatcher;
import app.payment.stripe.StripePaymentManager;
import app.payout.PayoutManager;
import app.billing.iab.PurchaseSource;
import app.playground.config.PlaygroundConfig;
import app.playground.challenge.LpPlaygroundFragment;
import app.popup.SkippableAlertDialog;
import app.profile.audition.ProfileTabFragment;
import app.profilepopup.ProfileEntryPoint;
import app.profilepopup.ProfilePopupHelper;
import app.profilepopup.ProfilePopupType;
import app.rating.PopupTrigger;
import app.rating.RatingPopupManager;
import app.language.select.SettingsFragment;
import app.share.SharePlatform;
import app.share.SharingRegistry;
import app.share.content.TextShareContent;
import auth.client.facebook.FacebookLoginSection;
import app.adjust.event.AdjustEventType;
import app.update.popup.AppUpdateManager;
import app.quest.UserManager;
import app.support.AppUtils;
import app.support.ClearExpiredPrefsTask;
import app.support.ElapsedTimeClock;
import app.support.FontCache;
import app.support.GameShowManager;
import app.support.Logger;
import app.support.PartyRoomManager;
import app.support.PreferenceStore;
import app.permission.prompt.PermissionManager;
import app.permission.PermissionType;
import app.opentok.OpenTokManager;
import lib.app.core.video.session.PlayerSessionHandler;
import lib.app.core.video.session.VideoCallController;

import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is also the callback target for Facebook app invites and for overflow menu actions,
 * and it relays keyboard height changes to whichever KeyboardObserver is attached. It receives
 * unseen-message counts from GardaLixManager and MoEngageState deep links.
 */
public class LaunchPadActivity extends BaseVideoViewController implements FacebookCallback<AppInviteDialog.Result>, KeyboardObserver, OverflowDialogDelegate, IUnseenMessageCountListener, IMoEngageDeepLinkListener {
    /**
     * Set from outside through setVideoFragment. Every use checks it for null first, and
     * isMaskShownToSelf returns true while it is null.
     */
    public VideoFragInterface videoFragment;

    /**
     * All bound in onCreate. startSessionIfIdle gets the lp_vid_exit icon while a game or show is
     * running, and updateTopMenuButtons toggles its visibility against megaphoneButton.
     */
    public ImageView optionsButton,
            startSessionIfIdle, megaphoneButton,
            liveRoomButton, inviteButton,
            searchIcon;
    public TextView friendCountLpView;
    public NonSwipeAbleViewPager viewPager;
    public CoordinatorLayout rootLayout;
    public ImageView searchBackButton, cancelSearchButton;
    public TextView searchButton;
    public LinearLayout searchLayout;
    /**
     * Set true at the end of onCreate. onResumeCheck reruns resetLaunchpadState only while this is
     * still false and the FUE flow has finished.
     */
    public boolean startupDone = false;
    public LaunchpadTypeViewModel viewModel;
    public BottomNavigationView bottomNavigation;
    /**
     * Index of the tab the bottom bar last switched to. navigationListener updates it only after
     * trackTabChange has run, so trackTabChange can still compare the old index with the pager's
     * new page.
     */
    public int currentTabIndex = 0;
    /**
     * selectBottomNavItem sets this to true before it selects a menu item in code, and
     * navigationListener passes it to trackTabChange, where true is logged as automatic_click.
     * Only the listener's default branch sets it back to false.
     */
    public boolean tabSelectedByUser = false;

    public LottieAnimationView splashAnimation;
    public View blurView;

    public ViewSwitcher viewSwitcher;
    public LaunchpadPagerAdapter pagerAdapter;

    public TopHighlightView highlightView;

    /**
     * This class only reads it, in isGardaLixOpen and as the last argument to logLaunchpadView in
     * trackScreenView.
     */
    public boolean gardaLixOpen = false;

    public View newFollowerIcon;
    public View headerView;
    public View newFollowerGameShowIcon;

    public AuditionEntryFragment auditionEntryFragment;

    public LpSearchEditText etLaunchPadSearch;
    public ImageView profileImageTopMenu;
    public ImageView userImageView;
    public ImageView inviteIcon;
    public ImageView setTopMenutext;
    public View videoLayout;
    public LinearLayout videoChatMenu;
    public QuizzoTimerView marathonTimerView;
    public AddFundView walletView;
    public TextView keyCountTextView;
    public WinnerCrownImageView winnerCrown;
    public WinnerCrownImageView winnerCrownVv;
    public View eyeIcon;
    public TextView viewerCountView;
    public GradientDrawable topMenuBackground;
    public GardaLixManager launchpadController;
    public GameShowGameViewModel gameShowController;

    /**
     * Maps currentTabIndex to its HomeTab through the launchpad view model, so the answer follows
     * the last tab the bottom bar switched to, not the pager's own page.
     */
    public HomeTab getCurrentHomeTab() {
        return viewModel.findTypeByIndex(currentTabIndex);
    }

    /**
     * Builds the analytics name of the visible page from its adapter title plus "_tab"; a page
     * titled Shows gives "Shows_tab". Returns an empty string while the pager or its adapter is
     * not set yet.
     */
    public String getCurrentTabName() {
        if (viewPager != null && viewPager.getAdapter() != null) {
            return viewPager.getAdapter().getPageTitle(viewPager.getCurrentItem()).toString() + "_tab";
        } else {
            return "";
        }
    }

    /**
     * Finds the current page's fragment by the pager tag prefix plus the page index. Only a
     * BaseLaunchpadFragment that reports content yields the trimmed search text. Every other page,
     * or an empty list, gives null.
     */
    public String getSearchQuery() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:2131298774:" + viewPager.getCurrentItem());
        if ((fragment instanceof BaseLaunchpadFragment ? ((BaseLaunchpadFragment) fragment).hasContent() : false)
                && etLaunchPadSearch.getText() != null) {
            return etLaunchPadSearch.getText().toString().trim();
        }
        return null;
    }

    /**
     * Shared singleton model. Search, sessions, game shows and launchpad logging all go through
     * it, and onCreate registers this activity on it with setActivity.
     */
    public LaunchPadModel sessionManager = LaunchPadModel.getInstance();
    /**
     * Created lazily by showMelbeRa on its first call and reused for every later banner.
     */
    public MelbeRaHelper melbeRaHelper = null;

    /**
     * Key of the fragment now in llContent: 0 for video chat, 1 for trivia, 2 for headshot, 3 for
     * a game show, and -1 before any is set. setupFragment returns early when asked for the key it
     * already holds.
     */
    public int currentFragmentId = -1;

    /**
     * Posts a generic click event with the caller's tab name as click_details_one, then shows
     * SettingsFragment under the tag "Settings". dismissDialogByTag and getCurrentScreenName look
     * it up by that same tag.
     */
    public void openSettings(String field1) {
        Map<String, String> params = new HashMap<>();
        params.put("buttonName", "settings");
        params.put("viewName", "top_menu");
        params.put("click_details_one", field1);
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventRequest("NOTIFICATION_GENERIC_CLICK", params));
        new SettingsFragment().show(getSupportFragmentManager().beginTransaction(), "Settings");
    }

    /**
     * Only afterTextChanged acts. It reads the field's text again, trimmed, and uses it both to
     * enable the search button and to show the clear icon, so a query of spaces counts as empty.
     */
    public final TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Trimming first means "  ab " is measured as two characters by
            // updateSearchButtonState.
            String query = etLaunchPadSearch.getText().toString().trim();
            updateSearchButtonState(query);
            updateSearchClear(query);
        }
    };
    /**
     * onCreate binds this to the buyKeysContainer view and gives it the buy-keys click handler.
     */
    public View hideLeaveChat;
    /**
     * topMenuAllowed is true while the video chat top menu is out: hideSwitcherAnimated sets it,
     * and the hide methods clear it and disable optionsButton. topMenuVisible is flipped by
     * toggleTopMenuVisible and is reset to false wherever the menu is hidden.
     */
    public boolean topMenuVisible = false,
            topMenuAllowed = true;
    /**
     * Returned by isKeyboardShown. Nothing in this class changes it from its initial true.
     */
    public boolean keyboardShown = true;
    /**
     * Tells the video call controller when the device is ringing or on a call, and clears that
     * state when the line goes idle. With no controller it only passes the event on to the base
     * listener. onStart registers it and onDestroy unregisters it with LISTEN_NONE.
     */
    public PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (AppManager.getInstance().getVideoCallController() != null) {
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        AppManager.getInstance().getVideoCallController().setOnPhoneCall(true);
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        AppManager.getInstance().getVideoCallController().setOnPhoneCall(false);
                        break;
                }
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    /**
     * Returns false whatever the state. The autoHideCountdown's onFinish calls it and ignores the
     * result before it hides the top menu.
     */
    public static boolean handleTimerFinish(LaunchPadActivity activity) {
        activity.isVideoCallActive();
        return false;
    }

    /**
     * Returns true in every case, as does isTopMenuReady, which it calls.
     */
    public static boolean checkTopMenuReady(LaunchPadActivity activity) {
        activity.isTopMenuReady();
        return true;
    }

    /**
     * Static forwarder so listener classes holding only the activity reference can close the
     * overflow dialog.
     */
    public static void requestDismissOverflowMenu(LaunchPadActivity activity) {
        activity.dismissOverflowMenu();
    }

    /**
     * Used by the delayed runnable in the splash path of onResume, which adds the video chat
     * fragment once the splash has started.
     */
    public static void startJoyrideFragment(LaunchPadActivity activity) {
        activity.ensureJoyrideFragment();
    }

    // Called when the already selected bottom tab is tapped again
    public static void scrollCurrentTabToTop(LaunchPadActivity activity) {
        // Finds the selected page's fragment by pager tag. Launchpad list tabs and the profile tab
        // are checked separately, so either kind scrolls and any other kind is ignored.
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:2131298774:" + activity.viewPager.getCurrentItem());
        if (fragment instanceof BaseLaunchpadFragment) {
            ((BaseLaunchpadFragment) fragment).scrollToTop();
        }
        if (fragment instanceof ProfileTabFragment) {
            ((ProfileTabFragment) fragment).scrollToTop();
        }
    }

    public static void openAuditionEntry(LaunchPadActivity activity) {
        activity.initAuditionEntry();
    }

    // The header comes back after a search with the current key count and picture.
    public static void updateHeader(LaunchPadActivity activity) {
        activity.updateKeyCount();
        activity.loadProfileImages();
    }

    // The search button can be used only with a long enough term.
    public static void refreshTopMenuAccess(LaunchPadActivity activity) {
        // Reads the field the same way the text watcher does, trimmed, so the button state matches
        // what a typed change would give.
        activity.updateSearchButtonState(activity.etLaunchPadSearch.getText().toString().trim());
    }

    /**
     * Enables the button only for a trimmed query longer than the server's minimum. With a minimum
     * of 2, "ab" stays disabled and tinted opaque, while "abc" turns white and clickable. The
     * isEmpty check also keeps an empty query disabled if the minimum is negative.
     */
    public final void updateSearchButtonState(String query) {
        int limit = AppParamModel.getInstance().getMinLimitForSearchText();
        if (query.length() > limit && !query.isEmpty()) {
            searchButton.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.white),
                    PorterDuff.Mode.SRC_ATOP);
            searchButton.setClickable(true);
        } else {
            searchButton.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.launchpadUniformColorOpaque),
                    PorterDuff.Mode.SRC_ATOP);
            searchButton.setClickable(false);
        }
    }

    /**
     * Loads the user's picture into both the top menu image and the launchpad user image. It uses
     * the local thumbnail URI if there is one, else the profile URL, else a raw drawable picked
     * for the user id. Each load is circle-cropped and shows ic_dp_gn while it loads.
     */
    public void loadProfileImages() {

        getResources().getDimension(R.dimen.lp_btn_radius_profile);
        Uri result = UserManager.getInstance().getThumbnailUri();
        if (result != null) {
            // The current time is passed as the MediaStoreSignature date, so Glide builds a new
            // cache key on every call and reloads the thumbnail file instead of showing a cached
            // copy of an older picture.
            long signature = System.currentTimeMillis();
            ((ImageRequestBuilder) JoyrideUtils.getGlideRequestManagerFromActivity(this)
                    .asDrawable().load(result)).applyAnyOptions(RequestOptions.signatureOf(new MediaStoreSignature("image/png", signature, 0)))
                    .applyAnyOptions(RequestOptions.circleCropTransform()).applyAnyOptions(RequestOptions.placeholderOf(R.drawable.ic_dp_gn)).into(profileImageTopMenu);
            ((ImageRequestBuilder) JoyrideUtils.getGlideRequestManagerFromActivity(this)
                    .asDrawable().load(result)).applyAnyOptions(RequestOptions.signatureOf(new MediaStoreSignature("image/png", signature, 0)))
                    .applyAnyOptions(RequestOptions.circleCropTransform()).applyAnyOptions(RequestOptions.placeholderOf(R.drawable.ic_dp_gn)).into(userImageView);
        } else {
            // This branch is taken when no local thumbnail exists. getProfileAsUrl(true) is turned
            // into a string, and an empty result falls through to the raw drawable.
            UserModel userModel = UserManager.getInstance().getUserModel();
            String userImageUrl = userModel.getProfileAsUrl(true).toString();
            if (!TextUtils.isEmpty(userImageUrl)) {
                JoyrideUtils.getGlideRequestManagerFromActivity(this)
                        .load(userImageUrl).applyAnyOptions(RequestOptions.circleCropTransform()).applyAnyOptions(RequestOptions.placeholderOf(R.drawable.ic_dp_gn)).into(profileImageTopMenu);
                JoyrideUtils.getGlideRequestManagerFromActivity(this)
                        .load(userImageUrl).applyAnyOptions(RequestOptions.circleCropTransform()).applyAnyOptions(RequestOptions.placeholderOf(R.drawable.ic_dp_gn)).into(userImageView);
            } else {
                // AppUtils.getRandomRawId chooses a raw resource from the user id, and it is
                // loaded by resource id into both image views.
                int drawRaw = AppUtils.getRandomRawId(userModel.getUserId());
                JoyrideUtils.getGlideRequestManagerFromActivity(this)
                        .load(Integer.valueOf(drawRaw)).applyAnyOptions(RequestOptions.circleCropTransform()).applyAnyOptions(RequestOptions.placeholderOf(R.drawable.ic_dp_gn)).into(profileImageTopMenu);
                JoyrideUtils.getGlideRequestManagerFromActivity(this)
                        .load(Integer.valueOf(drawRaw)).applyAnyOptions(RequestOptions.circleCropTransform()).applyAnyOptions(RequestOptions.placeholderOf(R.drawable.ic_dp_gn)).into(userImageView);
            }
        }

        // The GardaLix view's GIF is refreshed as well, but only while that view is attached.
        if (launchpadController != null && launchpadController.isViewAttached()) {
            launchpadController.view.updateProfileGIF();
        }
    }

    /**
     * Created in onCreate. onResume attaches this activity as its keyboard observer; onPause and
     * onDestroy detach it, and onDestroy also dismisses it.
     */
    public KeyboardAwarePopupWindow loadingDialog;
    public ImageView settingsIcon;

    /**
     * Cleared in onCreate. The first onResume sets it and runs the one-time splash and app-load
     * logging; every later resume only checks the practice result.
     */
    public boolean firstResumeDone;
    public TextView friendCountView;
    public View launchpadRoot;

    /**
     * True between openOverflowMenu and dismissOverflowMenu. dismissOverflowMenu logs the open
     * time only when this was set, so each opening is logged once.
     */
    public boolean overflowMenuOpen = false;
    public OverflowDialogFragment overflowMenuDialog = null;

    /**
     * Elapsed-clock time at which the overflow menu opened, subtracted on dismiss to get the
     * duration that is logged.
     */
    public long overflowStartTime;

    /**
     * Returns false in every case. handleTimerFinish is its only caller here.
     */
    public final boolean isVideoCallActive() {
        return false;
    }

    /**
     * Brings the watermark back in the view switcher through switchViewFlipper(true), then cancels
     * any countdown the marathon timer is running.
     */
    public void showMarathonTimer() {
        switchViewFlipper(true);
        marathonTimerView.cancelTimer();
    }

    /**
     * Formats the user's key count and writes it to both the launchpad and video-view counters.
     * The GardaLix screen's counter is updated too when that view is attached, and several
     * lifecycle steps and events call this.
     */
    public void updateKeyCount() {
        String countTxt = AppUtils.formatNumber(Integer.valueOf(UserManager.getInstance().getUserModel().getKeyCount()));
        keyCountTextView.setText(countTxt);
        keyCountVV.setText(countTxt);
        if (launchpadController.isViewAttached()) {
            launchpadController.view.updateKeyCountOnGardaLix();
        }
    }

    /**
     * A game can start only with more than one participant, unless debug mode is on. A user alone
     * in a call (size 1) gets false in a release build.
     */
    @Override
    public boolean canStartGame() {
        return getParticipants().size() > 1 || AppEnvironment.instance.debugEnabled;
    }

    /**
     * Hides the closeGardaLix image and returns true in every case. Each caller that tests it
     * therefore always takes its true branch and hides that image as a side effect.
     */
    public boolean hideCloseGardaLix() {
        setTopMenutext.setVisibility(View.GONE);
        return true;
    }

    /**
     * The room button is shown only in a session that is not alone, not the global chat group, and
     * has more than one user counted.
     */
    @Override
    public boolean enableRoomButton() {
        return !AppManager.getInstance().getSessionManager().getSessionState().isAlone() && !PartyRoomManager.isInGlobalChatGroup()
                && AppManager.getInstance().getSessionManager().getSessionState().getAllUsersCount() > 1;
    }

    @Override
    public boolean enableVolumeControl() {
        return false;
    }

    @Override
    public boolean enableResetButton() {
        return false;
    }

    @Override
    public boolean enableCameraButton() {
        return true;
    }

    /**
     * Mute is offered in any session that is not alone, and also in the global chat group even
     * when alone.
     */
    @Override
    public boolean enableMuteButton() {
        return !AppManager.getInstance().getSessionManager().getSessionState().isAlone() || PartyRoomManager.isInGlobalChatGroup();
    }

    @Override
    public boolean enableReportButton() {
        return true;
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    /**
     * Asks the video fragment whether the mask should be shown to the user; without one, the mask
     * is shown.
     */
    @Override
    public boolean isMaskShownToSelf() {
        if (videoFragment != null) {
            return videoFragment.canShowMaskToSelf();
        }
        return true;
    }

    @Override
    public void handleOnDismiss() {

    }

    /**
     * Any overflow profile action counts as activity and restarts the five-second hide countdown.
     */
    @Override
    public void handleClick(ProfileActionType profileActionType) {
        resetAutoHideTimer();
    }

    /**
     * Handles a pushed deep link bundle by its jr_deeplink_type. Tab links switch the bottom tab,
     * and message links open a friend's chat or the invite flow. After each known type,
     * pendingBundle moves to pushBundle and is cleared, so onResume will not replay it. An unknown
     * type leaves both untouched.
     */
    @Override
    public void handleMoEngageDeepLink(Bundle bundle) {
        String type = bundle.getString("jr_deeplink_type", "");
        if ("tab_change".equalsIgnoreCase(type)) {
            // Tab names match in any case. An unknown name selects no tab but still clears the
            // pending state below.
            String tabName = bundle.getString("jr_tab_name", "");
            if ("playground".equalsIgnoreCase(tabName)) {
                selectBottomNavItem(HomeTab.Playground);
            } else if ("contest".equalsIgnoreCase(tabName)) {
                selectBottomNavItem(HomeTab.Audition);
            } else if ("show".equalsIgnoreCase(tabName)) {
                selectBottomNavItem(HomeTab.Show);
            } else if ("friend".equalsIgnoreCase(tabName)) {
                selectBottomNavItem(HomeTab.Friend);
            } else if ("profile".equalsIgnoreCase(tabName)) {
                selectBottomNavItem(HomeTab.Profile);
            }
            Logger.log(Log.DEBUG, "MoEngageDeepLinkHandler", "onDeepLinkUsed(): ");
            MoEngageState.pushBundle = MoEngageState.pendingBundle;
            MoEngageState.pendingBundle = null;
            Logger.log(Log.DEBUG, "MoEngageDeepLinkHandler", "onLastDeepLinkCompleted(): ");
            // tab_change and message_view also clear pushBundle at once. The other types below
            // leave it holding the handled bundle.
            MoEngageState.pushBundle = null;
        } else if ("message_view".equalsIgnoreCase(type)) {
            String userIdStr = bundle.getString("jr_user_id", "");
            boolean movedToChannel = false;
            try {
                if (!TextUtils.isEmpty(userIdStr)) {
                    long userId = Long.parseLong(userIdStr);
                    if (UserHelper.getInstance().isFriend2(Long.valueOf(userId))) {
                        movedToChannel = true;
                        JoyrideUtils.enqueueTask(JoyrideUtils.getP2pChannelName(userId), "moengage_deeplink");
                    }
                }
            } catch (Exception e) {
                Logger.log(Log.DEBUG, "LaunchPadActivity", "[moengage] handleMoEngageDeepLink(): failde to parse userId - " + userIdStr);
            }
            if (!movedToChannel) {
                InviteManager.getInstance().invite(InviteTrigger.ProfileIconTap, null, null, false);
            }
            Logger.log(Log.DEBUG, "MoEngageDeepLinkHandler", "onDeepLinkUsed(): ");
            MoEngageState.pushBundle = MoEngageState.pendingBundle;
            MoEngageState.pendingBundle = null;
            Logger.log(Log.DEBUG, "MoEngageDeepLinkHandler", "onLastDeepLinkCompleted(): ");
            MoEngageState.pushBundle = null;
        } else if ("contest_result".equalsIgnoreCase(type)) {
            selectBottomNavItem(HomeTab.Audition);
            Logger.log(Log.DEBUG, "MoEngageDeepLinkHandler", "onDeepLinkUsed(): ");
            MoEngageState.pushBundle = MoEngageState.pendingBundle;
            MoEngageState.pendingBundle = null;
        } else if ("public_game".equalsIgnoreCase(type)) {
            selectBottomNavItem(HomeTab.Playground);
            Logger.log(Log.DEBUG, "MoEngageDeepLinkHandler", "onDeepLinkUsed(): ");
            MoEngageState.pushBundle = MoEngageState.pendingBundle;
            MoEngageState.pendingBundle = null;
        } else if ("battle".equalsIgnoreCase(type)) {
            selectBottomNavItem(HomeTab.Audition);
            Logger.log(Log.DEBUG, "MoEngageDeepLinkHandler", "onDeepLinkUsed(): ");
            MoEngageState.pushBundle = MoEngageState.pendingBundle;
            MoEngageState.pendingBundle = null;
        } else if ("private_game".equalsIgnoreCase(type)) {
            selectBottomNavItem(HomeTab.Playground);
            Logger.log(Log.DEBUG, "MoEngageDeepLinkHandler", "onDeepLinkUsed(): ");
            MoEngageState.pushBundle = MoEngageState.pendingBundle;
            MoEngageState.pendingBundle = null;
        }
    }

    /**
     * Accepts a purchase whose payload equals the payload with no environment. Otherwise the
     * payload is parsed from JSON and compared with the payload of the product for the purchase
     * SKU. An unknown SKU gives false, and a parse failure is reported and gives false.
     */
    public static boolean verifyPurchase(PurchaseSource purchaseSource) {
        String developerPayloadStr = purchaseSource.developerPayload;
        if (developerPayloadStr.equals(Product.getPayloadWithoutEnv())) {
            return true;
        }
        boolean verified = false;
        try {
            Object developerPayloadObj = GsonParser.getInstance().gson.fromJson(developerPayloadStr, (Type) DeveloperPayload.class);
            // Primitives.wrap returns a non-primitive class unchanged, so this is a checked cast
            // of the parsed object to DeveloperPayload.
            DeveloperPayload payloadFromServer = (DeveloperPayload) com.google.gson.internal.Primitives.wrap(DeveloperPayload.class).cast(developerPayloadObj);
            Product product = AppManager.getInstance().getDiscoveryHelper().getProduct(purchaseSource.sku);
            if (product != null && payloadFromServer.equals(product.getPayloadAsObj())) {
                verified = true;
            }
            return verified;
        } catch (Exception ex) {
            CrashHandler.reportException(ex);
            return false;
        }
    }

    /**
     * Forwards to the attached keyboard observer, if any; with none set this does nothing.
     */
    @Override
    public void hideKeyBoard() {
        if (keyboardObserver != null) {
            keyboardObserver.hideKeyBoard();
        }
    }

    /**
     * Shows the bottom bar, then starts the session helper once the model is initialized. The
     * hideCloseGardaLix test passes in every case and hides the close image.
     */
    public final void showBottomNav() {
        bottomNavigation.setVisibility(View.VISIBLE);

        if (sessionManager.isInitialized() && hideCloseGardaLix()) {
            sessionManager.startSessionHelper();
        }
    }

    /**
     * Shared click handler for the invite and friend-count views. It clears both new-follower
     * dots, logs which control was tapped, opens the invite flow, asks for the contacts permission
     * and restarts the hide countdown.
     */
    public final void onFriendButtonClick(View view) {

        AppManager appManager = AppManager.getInstance();
        newFollowerIcon.setVisibility(View.GONE);
        newFollowerGameShowIcon.setVisibility(View.GONE);
        if (view.getId() == R.id.friendCountLp) {
            trackClick("plus", "top_menu", "friend_count", getCurrentTabName(), null);
        } else if (view.getId() == R.id.friendCount) {
            trackClick("plus", "top_menu", "friend_count", "friend_center_top_menu", null);
        } else if (view.getId() == R.id.close_button) {
            trackClick("plus", "top_menu", "close", "friend_center_top_menu", null);
        } else {
            // The view name is chosen in order: game_show_view_top_menu in a show;
            // video_call_view_top_menu in a call that is not alone and not in global chat;
            // global_room_top_menu in global chat; otherwise the current tab name. The inner
            // isAlone check never yields null here, since that branch already requires a session
            // that is not alone.
            trackClick("plus", "top_menu", "add_friends",
                    appManager.getSessionManager().getSessionState().isInGameShow() ? "game_show_view_top_menu"
                            : !appManager.getSessionManager().getSessionState().isAlone() && !PartyRoomManager.isInGlobalChatGroup()
                            ? (!appManager.getSessionManager().getSessionState().isAlone() ? "video_call_view_top_menu" : null)
                            : PartyRoomManager.isInGlobalChatGroup() ? "global_room_top_menu" : getCurrentTabName(),
                    null);
        }
        JoyrideUtils.playBounceAnimation(view);
        InviteManager.getInstance().invite(InviteTrigger.ProfileIconTap, null, null, false);
        PermissionManager.getInstance().checkPermission(PermissionType.Contacts, false);
        resetAutoHideTimer();
    }

    /**
     * Counts down five seconds and then hides the top menu; ticks are ignored. resetAutoHideTimer
     * cancels and restarts it, so each interaction grants a fresh five seconds.
     */
    public CountDownTimer autoHideCountdown = new CountDownTimer(5000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            LaunchPadActivity.handleTimerFinish(LaunchPadActivity.this);
            LaunchPadActivity.this.hideTopMenu();
        }
    };

    public TextView keyCountVV;

    /**
     * Buy-keys control of the video view. Its handler mirrors hideLeaveChat's, but starts the
     * purchase flow from the launchpad_view source.
     */
    public View buyKeysContainerVV;

    /**
     * The ViewSwitcher child that switchViewFlipper(true) brings back; the other child is
     * marathonTimerView.
     */
    public View watermarkView;

    /**
     * Handles both taps and selections made in code. Tapping the tab that is already current
     * scrolls it to top. Otherwise the pager moves, a release banner shows for the contest,
     * playground and shows tabs, the change is logged, currentTabIndex is updated and the new page
     * refreshes. Returning true marks the item as selected in the bar.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.lp_audition: {
                    int auditionIndex = HomeTab.Audition.getIndex();
                    if (currentTabIndex == auditionIndex) {
                        LaunchPadActivity.scrollCurrentTabToTop(LaunchPadActivity.this);
                        return true;
                    }
                    viewPager.setCurrentItem(auditionIndex);
                    showMelbeRa(ReleaseBannerTab.CONTESTS);
                    // trackTabChange must run before currentTabIndex is updated; it compares the
                    // pager's new page with the old index and logs nothing once the two are equal.
                    trackTabChange(tabSelectedByUser, false);
                    currentTabIndex = auditionIndex;
                    refreshCurrentTab();
                    return true;
                }
                case R.id.lp_friends: {
                    int friendsIndex = HomeTab.Friend.getIndex();
                    if (currentTabIndex == friendsIndex) {
                        LaunchPadActivity.scrollCurrentTabToTop(LaunchPadActivity.this);
                        return true;
                    }
                    viewPager.setCurrentItem(friendsIndex);
                    trackTabChange(tabSelectedByUser, false);
                    currentTabIndex = friendsIndex;
                    refreshCurrentTab();
                    return true;
                }
                // Opens the audition entry dialog instead of a page. Returning false keeps the
                // previous item highlighted.
                case R.id.lp_home_tab:
                    LaunchPadActivity.openAuditionEntry(LaunchPadActivity.this);
                    return false;
                case R.id.lp_playground: {
                    int playgroundPosition = HomeTab.Playground.getIndex();
                    if (currentTabIndex == playgroundPosition) {
                        LaunchPadActivity.scrollCurrentTabToTop(LaunchPadActivity.this);
                        return true;
                    }
                    viewPager.setCurrentItem(playgroundPosition);
                    showMelbeRa(ReleaseBannerTab.PLAYGROUND);
                    trackTabChange(tabSelectedByUser, false);
                    currentTabIndex = playgroundPosition;
                    refreshCurrentTab();
                    return true;
                }
                case R.id.lp_profile: {
                    // A guest user gets the signup popup instead of the profile tab. Returning
                    // false leaves the old tab selected.
                    if (GuestLoginManager.getInstance().showSignupPopup(LaunchPadActivity.this,
                            GuestRegistrationSource.Profile)) {
                        return false;
                    }
                    int profileTabIndex = HomeTab.Profile.getIndex();
                    if (currentTabIndex == profileTabIndex) {
                        LaunchPadActivity.scrollCurrentTabToTop(LaunchPadActivity.this);
                        return true;
                    }
                    viewPager.setCurrentItem(profileTabIndex);
                    trackTabChange(tabSelectedByUser, false);
                    currentTabIndex = profileTabIndex;
                    refreshCurrentTab();
                    return true;
                }
                case R.id.lp_shows: {
                    int showPosition = HomeTab.Show.getIndex();
                    if (currentTabIndex == showPosition) {
                        LaunchPadActivity.scrollCurrentTabToTop(LaunchPadActivity.this);
                        return true;
                    }
                    viewPager.setCurrentItem(showPosition);
                    showMelbeRa(ReleaseBannerTab.SHOWS);
                    trackTabChange(tabSelectedByUser, false);
                    currentTabIndex = showPosition;
                    refreshCurrentTab();
                    return true;
                }
                // Ids not listed here change no page; this is the only branch that resets
                // tabSelectedByUser.
                default:
                    tabSelectedByUser = false;
                    return true;
            }
        }
    };

    /**
     * Asks the visible page to reload in the way its type supports: list tabs redraw, the profile
     * tab reloads content, the contest tab updates audition visibility, and the playground tab
     * rereads its container visibility. Any other fragment, or none, is left alone.
     */
    public final void refreshCurrentTab() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:2131298774:" + viewPager.getCurrentItem());
        if (fragment instanceof BaseLaunchpadFragment) {
            ((BaseLaunchpadFragment) fragment).refreshTable();
        } else if (fragment instanceof ProfileTabFragment) {
            ((ProfileTabFragment) fragment).loadContent();
        } else if (fragment instanceof LpAuditionFragment) {
            ((LpAuditionFragment) fragment).updateAuditionVisibility();
        } else if (fragment instanceof LpPlaygroundFragment) {
            ((LpPlaygroundFragment) fragment).readMainContainerVisibility();
        }
    }

    /**
     * Redraws every launchpad tab (after a community search) and takes the friends tab's loader
     * away.
     */
    public void refreshAllTabs() {
        // The friends tab's loader is hidden only when its view exists, since hideLoader works on
        // the fragment's views. Each page the adapter counts is then redrawn if it is a list tab.
        Fragment friendsTab = getSupportFragmentManager().findFragmentByTag("android:switcher:2131298774:" + HomeTab.Friend.getIndex());
        if (friendsTab instanceof LpFriendsFragment && friendsTab.getView() != null) {
            LpFriendsFragment.hideLoader((LpFriendsFragment) friendsTab);
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:2131298774:" + i);
            if (fragment instanceof BaseLaunchpadFragment) {
                ((BaseLaunchpadFragment) fragment).refreshTable();
            }
        }
    }

    /**
     * Shows the friends tab's loader while community users are searched.
     */
    public void showOverflow() {
        // Used before the community search runs. The loader shows only when the friends fragment
        // is there and its view is created.
        Fragment friendsTab = getSupportFragmentManager().findFragmentByTag("android:switcher:2131298774:" + HomeTab.Friend.getIndex());
        if (friendsTab instanceof LpFriendsFragment && friendsTab.getView() != null) {
            LpFriendsFragment.showLoader((LpFriendsFragment) friendsTab);
        }
    }

    /**
     * Builds the launchpad. It binds the views, wires the search and top-menu handlers, sets up
     * the pager and bottom bar for the app flavour, applies an intent fragment key, creates the
     * purchase helpers and registers this activity with the chat, MoEngageState and push routing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Marked before super so the startup timing includes the base activity's own creation.
        StartupTimer.getInstance().markEvent(TimingEvent.ActivityLaunchpadOnCreate);
        super.onCreate(savedInstanceState);
        // The base activity clears isActivityActive when this launch should not go on. Returning
        // here skips all view binding, and onDestroy checks the same flag before touching the
        // dialog and highlight view.
        if (!isActivityActive) {
            return;
        }

        // The launchpad view model is fetched before any view is bound, because the pager and its
        // adapter both take it below.
        viewModel = ViewModelProviders.of(this).get(LaunchpadTypeViewModel.class);
        setContentView(R.layout.activity_launchpad);
        loadingDialog = new KeyboardAwarePopupWindow(this);
        // Posting to the root view runs the finishing check after the layout has been attached.
        findViewById(R.id.clLaunchpadRoot).post(new FinishingCheckRunnable(this));
        splashAnimation = (LottieAnimationView) findViewById(R.id.splash_animation);

        launchpadRoot = findViewById(R.id.rlLaunchPad);
        videoLayout = findViewById(R.id.rlVideoLayout);
        highlightView = (TopHighlightView) findViewById(R.id.highlightView);
        blurView = findViewById(R.id.blurView);
        LinearLayout topHandler = (LinearLayout) findViewById(R.id.llLaunchpadTopMenuContainer);
        headerView = topHandler;
        videoChatMenu = (LinearLayout) findViewById(R.id.llTopMenuVideoChat);
        videoChatMenu.setVisibility(View.GONE);

        userImageView = (ImageView) findViewById(R.id.ivLPUserImage);
        inviteIcon = (ImageView) findViewById(R.id.ivLPInvite);
        findViewById(R.id.vImageBoundary);
        watermarkView = findViewById(R.id.watermark);
        marathonTimerView = (QuizzoTimerView) findViewById(R.id.marathonTimerView);
        viewSwitcher = (ViewSwitcher) findViewById(R.id.view_switcher);
        optionsButton = (ImageView) findViewById(R.id.ivOptionsTopMenu);
        startSessionIfIdle = (ImageView) findViewById(R.id.ivLeaveChatMenu);
        megaphoneButton = (ImageView) findViewById(R.id.ivMegaphoneTopMenu);
        liveRoomButton = (ImageView) findViewById(R.id.ivLiveRoomTopMenu);
        inviteButton = (ImageView) findViewById(R.id.ivInviteTopMenu);
        friendCountView = (TextView) findViewById(R.id.friendCount);
        friendCountLpView = (TextView) findViewById(R.id.friendCountLp);
        profileImageTopMenu = (ImageView) findViewById(R.id.ivUserImageTopMenu);
        rootLayout = (CoordinatorLayout) findViewById(R.id.clLaunchpadRoot);
        walletView = (AddFundView) findViewById(R.id.cl_wallet_container);

        keyCountTextView = (TextView) findViewById(R.id.keyCount);
        keyCountVV = (TextView) findViewById(R.id.keyCountVV);
        settingsIcon = (ImageView) findViewById(R.id.settingsIcon);
        hideLeaveChat = findViewById(R.id.buyKeysContainer);
        newFollowerIcon = findViewById(R.id.icon_new_follower);
        newFollowerGameShowIcon = findViewById(R.id.icon_new_follower_game_show);
        setTopMenutext = (ImageView) findViewById(R.id.closeGardaLix);
        winnerCrown = (WinnerCrownImageView) findViewById(R.id.img_winner_crown);
        winnerCrownVv = (WinnerCrownImageView) findViewById(R.id.img_winner_crown_vv);
        buyKeysContainerVV = findViewById(R.id.buyKeysContainerVV);
        launchpadController = GardaLixManager.getInstance();
        // Unseen-message counts from GardaLix reach onUnseenCountChanged through this listener.
        launchpadController.unseenCountListener = this;

        setTopMenutext.setVisibility(View.VISIBLE);
        inviteIcon.setVisibility(View.GONE);
        newFollowerIcon.setVisibility(View.GONE);

        etLaunchPadSearch = (LpSearchEditText) findViewById(R.id.etLaunchPadSearch);
        searchBackButton = (ImageView) findViewById(R.id.img_search_back);
        cancelSearchButton = (ImageView) findViewById(R.id.img_cancel_search);
        searchButton = (TextView) findViewById(R.id.tv_search);
        // The search button starts tinted opaque and not clickable, the state
        // updateSearchButtonState gives a query that is too short.
        searchButton.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.launchpadUniformColorOpaque),
                PorterDuff.Mode.SRC_ATOP);
        RelativeLayout llUserFriend = (RelativeLayout) findViewById(R.id.llUserFriend);
        etLaunchPadSearch.setOnFocusChangeListener(new SearchFocusChangeListener(this, llUserFriend));
        searchBackButton.setOnClickListener(new SearchCancelClickListener(this, llUserFriend));
        // Clearing the search empties the field, restores the tabs' normal lists, drops the stored
        // term and the community results, and logs a screen view.
        cancelSearchButton.setOnClickListener(view -> {
            etLaunchPadSearch.getText().clear();
            hideChatPanel(false);
            sessionManager.clearSearchTerm();
            etLaunchPadSearch.setFocusable(true);
            sessionManager.resetCommunity();
            trackScreenView();
        });

        // Searching removes any "@" from the term, filters the model and puts the tabs into search
        // mode. With global search switched on, it shows the friends loader and loads community
        // users, and refreshAllTabs is posted to the main thread when they arrive.
        searchButton.setOnClickListener(view -> {
            String query = etLaunchPadSearch.getText().toString().trim().replace("@", "");
            sessionManager.filterByTerm(query);
            hideChatPanel(true);
            dismissOverflowMenu();
            trackClick("search", "launchpad", query, getCurrentTabName(), null);
            if (AppParamModel.getInstance().switchForGlobalSearch()) {
                showOverflow();
                sessionManager.loadCommunity(query,
                        true,
                        new RefreshOnCompleteHandler(this),
                        () -> {
                            MainThreadExecutor mainExecutor = ThreadManager.getInstance().mainExecutor;
                            Runnable runnable = () -> refreshAllTabs();
                            mainExecutor.handler.post(runnable);
                        });
            } else {
                trackScreenView();
            }
        });
        searchButton.setClickable(false);

        etLaunchPadSearch.addTextChangedListener(searchTextWatcher);
        etLaunchPadSearch.setOnEditorActionListener(new SearchEditorActionListener(this));
        etLaunchPadSearch.setOnBackTapListener(new EmptyBackTapListener(this));
        etLaunchPadSearch.setHint(TranslationCache.translateOrDefault("LaunchPad_SearchText_Label_PlaceHolder", getResources().getString(R.string.lp_search_bar_hint)));

        // Restores search mode if GardaLixManager still holds a term from before, so recreating
        // the activity keeps the filtered lists.
        hideChatPanel(!TextUtils.isEmpty(launchpadController.searchTerm));

        searchIcon = (ImageView) findViewById(R.id.ivLpSearchIcon);
        searchLayout = (LinearLayout) findViewById(R.id.llLpSearch);

        // Logs the tap with the top-menu view name for the current session, then opens the
        // overflow dialog.
        optionsButton.setOnClickListener(view -> {
            trackClick("overflow_button", "top_menu", null, getTopMenuViewName(), null);
            openOverflowMenu();
        });
        searchIcon.setOnClickListener(new SearchOpenClickListener(this));
        inviteButton.setOnClickListener(this::onFriendButtonClick);
        friendCountView.setOnClickListener(this::onFriendButtonClick);
        friendCountLpView.setOnClickListener(this::onFriendButtonClick);
        inviteIcon.setOnClickListener(this::onFriendButtonClick);
        liveRoomButton.setOnClickListener(view -> {});

        startSessionIfIdle.setOnClickListener(new TopMenuClickListener(this));

        profileImageTopMenu.setOnClickListener(v -> {
            trackClick("profile_edit", "top_menu", null, getTopMenuViewName(), null);
            openProfileEdit();
        });
        userImageView.setOnClickListener(v -> openProfileEdit());

        // Share button. It builds the share message and link and hands them to the generic share
        // sheet with invite analytics details.
        megaphoneButton.setOnClickListener(
                view -> {
                    trackClick("share", "top_menu", null, null, null);
                    JoyrideUtils.playBounceAnimation(view);

                    Map<String, String> clickDetails = new HashMap<>();
                    clickDetails.put("eventName", "invite");
                    clickDetails.put("isUserTriggered", "1");
                    clickDetails.put("trigger_source", "MANUAL");
                    clickDetails.put("source", "top_menu_share");

                    // ShareMessageHandler.instance is created here on first use, so
                    // getShareMessage below always has an instance.
                    if (ShareMessageHandler.instance == null) {
                        ShareMessageHandler.instance = new ShareMessageHandler();
                    }
                    String message = ShareMessageHandler.instance.getShareMessage();
                    String referralAppOriginalLink = JoyrideUtils.getStringParamWithPlaceholders("share_link", "https://link.example/share", "facebook");

                    // When the configured link holds the placeholder token, the token is replaced
                    // with a generated invite URL tagged virals and share. The braces are escaped
                    // because replaceAll takes a regular expression.
                    if (!TextUtils.isEmpty(referralAppOriginalLink) &&
                            referralAppOriginalLink.contains("{branch_deep_link}")) {
                        List<String> tags = new LinkedList<>();
                        tags.add("virals");
                        tags.add("share");
                        referralAppOriginalLink = referralAppOriginalLink.replaceAll("\\{branch_deep_link\\}",
                                JoyrideUtils.buildBranchInviteUrl("app_share", "generic_share", "app_share", tags,
                                        null, null, null, null, null));
                    }

                    shareText(clickDetails, referralAppOriginalLink, message);
                });

        // A rounded rectangle with a 10-pixel corner radius, kept for the top menu.
        topMenuBackground = new GradientDrawable();
        topMenuBackground.setCornerRadius(10f);
        topMenuBackground.setShape(GradientDrawable.RECTANGLE);

        setupWalletView();
        loadProfileImages();

        eyeIcon = findViewById(R.id.icon_eyeVV);
        viewerCountView = (TextView) findViewById(R.id.tv_viewer_countVV);

        // Writes the same formatted key count that updateKeyCount writes. updateKeyCount is not
        // called here, so the GardaLix counter is not touched during creation.
        String formattedCount = AppUtils.formatNumber(Integer.valueOf(UserManager.getInstance().getUserModel().getKeyCount()));
        keyCountTextView.setText(formattedCount);
        keyCountVV.setText(formattedCount);

        Typeface gameshowFont = FontCache.getTypeface(2);
        etLaunchPadSearch.setTypeface(gameshowFont);

        // Starts in the launchpad state: video layout hidden, video chat menu closed, filters off.
        // startupDone then records that this has been done.
        resetLaunchpadState();

        startupDone = true;

        settingsIcon.setOnClickListener(view -> openSettings(getCurrentTabName()));

        AppManager appManager = AppManager.getInstance();
        // Buy keys. It shows the purchase popup when the product manager asks for it. If neither
        // buying nor subscribing is allowed, it only builds click parameters with no purchase.
        // Otherwise it starts the purchase flow from the top_menu source.
        hideLeaveChat.setVisibility(View.VISIBLE);
        hideLeaveChat.setOnClickListener(v -> {
            if (appManager.getProductManager().shouldShowPurchasePopup()) {
                purchaseUiHandler.showPurchaseDialog(appManager.getProductManager().getCurrentProduct(), -1L, "top_menu");
            } else if (!AppParamModel.getInstance().isBuyingKeysAllowed() && !AppParamModel.getInstance().isSubscribingKeysAllowed()) {
                AppUtils.buildClickParams("top_menu", "buy", -1L, null, getCurrentTabName(), null, 1);
            } else {
                AppUtils.buildClickParams("top_menu", "buy", -1L, appManager.getProductManager()
                        .startPurchaseFlow(-1L, "top_menu"), getCurrentTabName(), null, 1);
            }
        });

        buyKeysContainerVV.setOnClickListener(v -> {
            String vp = getTopMenuViewName();
            if (appManager.getProductManager().shouldShowPurchasePopup()) {
                purchaseUiHandler.showPurchaseDialog(appManager.getProductManager().getCurrentProduct(), -1L, "top_menu");
            } else if (!AppParamModel.getInstance().isBuyingKeysAllowed() && !AppParamModel.getInstance().isSubscribingKeysAllowed()) {
                AppUtils.buildClickParams("top_menu", "buy", -1L, null, vp, null, 1);
            } else {
                AppUtils.buildClickParams("top_menu", "buy", -1L, appManager.getProductManager()
                        .startPurchaseFlow(-1L, "launchpad_view"), vp, null, 1);
            }
        });

        viewPager = (NonSwipeAbleViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new LaunchpadPagerAdapter(getSupportFragmentManager(), viewModel);
        // Keeping up to five pages on each side alive keeps every tab fragment in the fragment
        // manager, so the tag lookups used across this class find them.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setViewModel(viewModel);

        bottomNavigation = (BottomNavigationView) findViewById(R.id.navigationView);
        boolean isJoyRideApp = AppEnvironment.instance.isJoyrideApp();
        // The main app flavour uses the navigation menu and other flavours use
        // navigation_carousel.
        int menuResource = isJoyRideApp ? R.menu.navigation : R.menu.navigation_carousel;
        // The adapter is attached only once; if the pager already has one, the existing adapter is
        // told its data changed.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }

        // The menu is cleared before inflating so items are not added twice. Items for disabled
        // features are then removed.
        bottomNavigation.getMenu().clear();
        bottomNavigation.inflateMenu(menuResource);
        if (!AuditionConfig.instance.shouldEnableAuditionFeature()) {
            bottomNavigation.getMenu().removeItem(R.id.lp_audition);
        }
        bottomNavigation.setOnNavigationItemSelectedListener(navigationListener);

        // Picks the first tab. The main flavour opens on Playground, or on Shows when the
        // playground is disabled and its item removed. Other flavours open the audition entry and
        // the Audition tab.
        if (isJoyRideApp) {
            if (!PlaygroundConfig.INSTANCE.isPlaygroundEnabled()) {
                bottomNavigation.getMenu().removeItem(R.id.lp_playground);
                viewPager.setCurrentItem(HomeTab.Show.getIndex());
                showMelbeRa(ReleaseBannerTab.SHOWS);
                selectBottomNavItem(HomeTab.Show);
            } else {
                selectBottomNavItem(HomeTab.Playground);
                viewPager.setCurrentItem(HomeTab.Playground.getIndex());
                showMelbeRa(ReleaseBannerTab.PLAYGROUND);
            }
        } else {
            initAuditionEntry();
            selectBottomNavItem(HomeTab.Audition);
            viewPager.setCurrentItem(HomeTab.Audition.getIndex());
            showMelbeRa(ReleaseBannerTab.CONTESTS);
        }
        showBottomNavLabels();
        // A tap on the video area shows or hides the top menu depending on whether it is out now.
        videoLayout.setOnClickListener(view -> toggleTopMenu(topMenuAllowed));

        // Push taps are routed to handleNotificationClick. ensureJoyrideFragment also calls this
        // same callback for a push tapped while the app was closed.
        AppManager.getInstance().getPushNotificationManager().router.onNotificationClick = this::handleNotificationClick;

        sessionManager.setActivity(this);

        Bundle bundle = this.getIntent().getExtras();
        // An intent can ask for a specific content fragment. It is applied only when it differs
        // from the current key, which setupFragment also enforces.
        if (bundle != null && bundle.containsKey("KEY_CODE_FRAGMENT_")
                && currentFragmentId != bundle.getInt("KEY_CODE_FRAGMENT_")) {
            this.currentFragmentId = bundle.getInt("KEY_CODE_FRAGMENT_");
            setupFragment(currentFragmentId, false, false);
        }

        firstResumeDone = false;

        sessionManager.clearContactsPermission();

        // Both purchase helpers follow this activity's lifecycle as observers. They must exist
        // before onStart, which can call purchaseUiHandler.
        purchaseUiHandler = new PurchaseUiHandler(this);
        getLifecycle().addObserver(purchaseUiHandler);
        iabHelper = new IabHelperImplementation(this, purchaseUiHandler);
        getLifecycle().addObserver(iabHelper);

        // Each launch starts with game audio unmuted, and the preference cache is emptied.
        PreferenceStore.putBoolean("IS_GAME_IN_MUTE", false);
        PreferenceStore.cache.clear();

        ThreadManager.getInstance().backgroundPool.execute(new ClearExpiredPrefsTask(Priority.HIGH));
        AppManager.getInstance().getChatManager().connect();
        AppManager.getInstance().getCollectablesHelper().connect(this);
        launchpadController.unseenCountListener = this;
        Logger.log(Log.DEBUG, "MoEngageDeepLinkHandler", "setMoEngageDeepLinkListener(): value - " + this);
        // From now on deep links reach handleMoEngageDeepLink. onDestroy clears the listener only
        // if it is still this activity.
        MoEngageState.deepLinkListener = this;
    }

    /**
     * Shows labels under the bottom icons only for A/B variant 1, and only after the diff service
     * has succeeded. Nothing here turns labels off again, and DiffDataFetched calls this again.
     */
    public final void showBottomNavLabels() {
        if (AbTestHelper.resolveVariant("bottom_navigation_text_variation", "bottomNavigation").first.intValue() == 1
                && DiffService.getInstance().getStatus() == DiffService.DiffServiceStatus.DiffSucceeded) {
            bottomNavigation.setLabelVisibilityMode(com.google.android.material.bottomnavigation.LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        }
    }

    /**
     * Shows the release banner for the given tab, creating the helper on first use.
     */
    public final void showMelbeRa(ReleaseBannerTab tab) {
        if (melbeRaHelper == null) {
            melbeRaHelper = new MelbeRaHelper();
        }
        melbeRaHelper.showMelbeRa(this, tab, null);
    }

    /**
     * Marks the change as made in code and selects the menu item for the tab's ordinal: 1 shows, 2
     * playground, 3 audition, 4 friends, 5 profile. Any other ordinal, 0 included, selects
     * audition. Selecting the item runs navigationListener, which does the actual page switch.
     */
    public void selectBottomNavItem(HomeTab tab) {
        tabSelectedByUser = true;
        switch (tab.ordinal()) {
            case 1:
                bottomNavigation.setSelectedItemId(R.id.lp_shows);
                break;
            case 2:
                bottomNavigation.setSelectedItemId(R.id.lp_playground);
                break;
            case 3:
                bottomNavigation.setSelectedItemId(R.id.lp_audition);
                break;
            case 4:
                bottomNavigation.setSelectedItemId(R.id.lp_friends);
                break;
            case 5:
                bottomNavigation.setSelectedItemId(R.id.lp_profile);
                break;
            default:
                bottomNavigation.setSelectedItemId(R.id.lp_audition);
                break;
        }
    }

    /**
     * The exit builder last built. It is rebuilt whenever it is not showing, and its isShowing
     * check prevents a second dialog.
     */
    public SkippableAlertDialog.Builder exitConfirmDialog;

    /**
     * Asks before leaving a game show, but skips the question and closes at once when the current
     * user is playing. The show's id, taken from the current game show, is attached to both button
     * click logs as a string.
     */
    public final void showExitConfirmation(String s) {
        if (GameShowManager.getInstance().isCurrentUserPlaying()) {
            onCloseButtonTapped();
            return;
        }
        GameShowUserGroup userGroup = sessionManager.getCurrentGameShow();
        String sessionId = null;
        GameShowInfo info;
        if (userGroup != null) {
            info = userGroup.getGameShowInfo();
        } else {
            info = null;
        }
        if (info != null) {
            sessionId = "" + info.getGameShowId();
        }

        HashMap<String, String> extraInfo = new HashMap<>();
        extraInfo.put("extra_info_3", s);
        // A new builder is made whenever none is showing, so the extras and session id always come
        // from this call.
        if (exitConfirmDialog == null || !exitConfirmDialog.isShowing()) {
            SkippableAlertDialog.Builder builder = new SkippableAlertDialog.Builder(PopupType.ExitConfirmationPlayer, "Exit?", "This will end the current game.");
            builder.primaryButtonText = "Exit";
            builder.secondaryButtonText = "Cancel";
            builder.dismissOnSecondary = true;
            builder.putExtras(extraInfo);
            String finalSessionId = sessionId;
            builder.primaryClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserGroup group = sessionManager.getCurrentGameShow();
                    if (group != null) {
                        // The group is marked as not updated on the launchpad before the close
                        // runs, so the launchpad can update it again.
                        group.setUpdatedOnLP(false);
                    }
                    LaunchPadActivity.this.trackClick("Exit", "Game_Show_Exit_Popup", null, null, finalSessionId);
                    LaunchPadActivity.this.onCloseButtonTapped();
                }
            };
            builder.dismissOnPrimaryClick = true;
            builder.secondaryClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LaunchPadActivity.this.trackClick("Cancel", "Game_Show_Exit_Popup", null, null, finalSessionId);
                }
            };
            exitConfirmDialog = builder;
        }
        if (!exitConfirmDialog.isShowing()) {
            exitConfirmDialog.showAsync();
        }
    }

    /**
     * Maps a game type ordinal to a content fragment key: 3 gives video chat (0), 4, 6, 7 and 8
     * give trivia (1), 5 gives headshot (2), and any other game-show type gives the game show (3).
     * Only the video chat case passes closeOverlays on; the others pass true as setupFragment's
     * from-fragment flag. A type that is none of these changes nothing.
     */
    public void switchGameTab(GameType gameType, boolean closeOverlays) {
        switch (gameType.ordinal()) {
            case 3:
                setupFragment(0, false, closeOverlays);
                break;
            case 4:
            case 6:
            case 7:
            case 8:
                setupFragment(1, false, true);
                break;
            case 5:
                setupFragment(2, false, true);
                break;
            default:
                if (gameType.isGameShow()) {
                    setupFragment(3, false, true);
                }
                break;
        }
    }

    /**
     * Shows the audition entry dialog for the cached current event, creating the fragment the
     * first time and reusing it after that. With no current event, the home-tab item is taken out
     * of the bottom bar.
     */
    public final void initAuditionEntry() {
        AuditionManager auditionManager = AppManager.getInstance().getAuditionManager();
        Consumer<AuditionEvent> consumer = auditionEvent -> {
            if (auditionEvent != null) {
                if (auditionEntryFragment == null) {
                    auditionEntryFragment = AuditionEntryFragment.Companion.newInstance(0, auditionEvent, "audition_home_tab");
                }
                auditionEntryFragment.show(getSupportFragmentManager(), "Audition_Entry_Fragment");
            } else {
                bottomNavigation.getMenu().removeItem(R.id.lp_home_tab);
            }
        };
        auditionManager.auditionCache.consumeCurrentEvent(consumer);
    }

    public PurchaseUiHandler purchaseUiHandler;

    public IabHelperImplementation iabHelper;

    @Override
    public void onUnseenCountChanged(int count) {
        updateFriendCountBadge(count);
    }

    /**
     * Counts can arrive from other threads, so the badge update is posted to the main thread.
     */
    public void updateFriendCountBadge(int count) {
        MainThreadExecutor mainExecutor = ThreadManager.getInstance().mainExecutor;
        Runnable runnable = () -> updateFriendCountBadgeInternal(count);
        mainExecutor.handler.post(runnable);
    }

    /**
     * A positive count shows it on both friend counters and hides the invite button and the
     * game-show follower dot. Zero or less brings the invite button back and hides the counters.
     * The launchpad invite icon is then shown exactly when the launchpad counter is hidden.
     */
    public void updateFriendCountBadgeInternal(int count) {

        if (count > 0) {
            inviteButton.setVisibility(View.GONE);
            newFollowerGameShowIcon.setVisibility(View.GONE);
            if (friendCountView != null) {
                friendCountView.setVisibility(View.VISIBLE);
                friendCountView.setText(Integer.toString(count));
                friendCountLpView.setVisibility(View.VISIBLE);
                friendCountLpView.setText(Integer.toString(count));
            }
        } else {
            inviteButton.setVisibility(View.VISIBLE);
            if (friendCountView != null) {
                friendCountView.setVisibility(View.GONE);
                friendCountLpView.setVisibility(View.GONE);
            }
        }
        if (friendCountLpView.getVisibility() == View.VISIBLE) {
            inviteIcon.setVisibility(View.GONE);
            newFollowerIcon.setVisibility(View.GONE);
        } else {
            inviteIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tears down in order. It detaches the deep link listener, removes the content fragment, runs
     * the base teardown, frees the dialog and the highlight subscription, destroys the video
     * publisher, drops the purchase helpers, tells AppManager, and stops phone-state updates.
     */
    @Override
    public void onDestroy() {
        Logger.log(Log.DEBUG, "MoEngageDeepLinkHandler", "detachListener(): ");
        // Only this activity's own registration is cleared, so a listener set after this one stays
        // in place.
        if (Objects.equals(MoEngageState.deepLinkListener, this)) {
            Logger.log(Log.DEBUG, "MoEngageDeepLinkHandler", "setMoEngageDeepLinkListener(): value - " + null);
            MoEngageState.deepLinkListener = null;
        }
        // commitAllowingStateLoss lets the content fragment be removed even after the state has
        // been saved, when a plain commit would throw.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.llContent);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        super.onDestroy();
        if (isActivityActive) {
            if (loadingDialog != null) {
                loadingDialog.keyboardObserver = null;
                loadingDialog.dismiss();
            }
            // Only when the activity was fully created do the loading dialog and highlight view
            // exist to be cleaned up.
            org.greenrobot.eventbus.EventBus.getDefault().unregister(highlightView.highlightState);
        }
        // Each link in the chain is checked for null before the publisher is destroyed.
        if (OpenTokManager.getInstance() != null &&
                OpenTokManager.getInstance().getPublisher() != null &&
                OpenTokManager.getInstance().getPublisher().publisher != null) {
            OpenTokManager.getInstance().getPublisher().publisher.destroy();
        }
        iabHelper = null;
        purchaseUiHandler = null;
        AppManager.getInstance().onLaunchpadDestroyed();
        // Unregistering the phone listener is wrapped in a try block; any failure is reported and
        // does not stop the teardown.
        try {
            TelephonyManager phoneManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            if (phoneManager != null) {
                phoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (Exception e) {
            CrashHandler.reportException(e);
        }
    }

    /**
     * App invite results set the share state to 1 on success; onError sets 3 and onCancel sets 2.
     */
    @Override
    public void onSuccess(AppInviteDialog.Result result) {
        new StringBuilder("sent successfully with results: ").append(result.bundle.toString()).toString();
        InviteManager.getInstance().updateShareState(1);
    }

    /**
     * Push data from OverflowDialogDelegate is handed to handleNotificationClick using its
     * apnsCollapseId, or null when that key is absent.
     */
    @Override
    public void handleData(Map data) {
        if (data.containsKey("fromUserId")) {
            Long.parseLong((String) data.get("fromUserId"));
        }
        handleNotificationClick(data.containsKey("apnsCollapseId") ? (String) data.get("apnsCollapseId") : null);
    }

    @Override
    public void onError(FacebookException error) {
        new StringBuilder("failed with error: ").append(error.getMessage()).toString();
        InviteManager.getInstance().updateShareState(3);
    }

    @Override
    public void onCancel() {
        InviteManager.getInstance().updateShareState(2);
    }

    /**
     * Replaces the content in llContent with the fragment for a key and marks the game UI for its
     * type. A game show gets a new controller bound to the current show, plus any different
     * pending group. The viewer-count icons show only for key 3. The from-fragment flag goes into
     * the arguments, and the back stack entry is added only on request.
     */
    public final void setupFragment(int fragmentKey, boolean shouldBackStack, boolean isFromFragment) {
        if (currentFragmentId == fragmentKey) {
            Logger.log(Log.INFO, "LaunchPadActivity", "Set up DUPLICATE fragment called FOR " + fragmentKey);
            return;
        }
        currentFragmentId = fragmentKey;
        Logger.log(Log.INFO, "LaunchPadActivity", "Set up fragment called " + fragmentKey);

        Bundle fragmentDataBundle = new Bundle();
        fragmentDataBundle.putBoolean("KEY_FROM_FRAGMENT", isFromFragment);
        String fragmentTagText = "Video";
        VideoChatFragment fragment;
        switch (fragmentKey) {
            case 0:
                fragment = new VideoChatFragment();
                updateGameUi(GameType.JoyRide);
                break;
            case 1: {
                GameType gameType = GameType.Trivia;
                if (GameManager.getInstance().currentGame != null) {
                    gameType = GameManager.getInstance().currentGame.gameType;
                }
                TriviaFragment triviaFragment;
                // Game ordinal 8 gets the TriviaAnswerHighlighter fragment with an EvviRo view
                // model, 7 gets the audio trivia model, and any other type gets the plain trivia
                // fragment and model. Without a current game, Trivia is used.
                if (gameType.ordinal() != 8) {
                    triviaFragment = new TriviaFragment();
                    fragment = triviaFragment;
                } else {
                    triviaFragment = new TriviaAnswerHighlighter();
                    fragment = triviaFragment;
                }
                int ordinal = gameType.ordinal();
                triviaFragment.setViewModel(ordinal != 7
                        ? ordinal != 8 ? new TriviaGameViewModel(this, triviaFragment, gameType) : new EvviRoGameViewModel(this, triviaFragment)
                        : new AudioTriviaGameViewModel(this, triviaFragment, gameType));
                updateGameUi(gameType);
                fragmentTagText = "Trivia";
                break;
            }
            case 2: {
                HeadshotFragment headshotFragment = new HeadshotFragment();
                fragment = headshotFragment;
                headshotFragment.setViewModel(new HeadshotGameViewModel(this, headshotFragment));
                updateGameUi(GameType.HEADSHOT);
                fragmentTagText = "Headshot";
                break;
            }
            case 3: {
                GameShowFragment gameshowFragment = new GameShowFragment();
                fragment = gameshowFragment;
                GameShowUserGroup gameShowGroup = sessionManager.getCurrentGameShow();
                gameShowController = new GameShowGameViewModel(this, gameshowFragment, gameShowGroup);
                gameshowFragment.setGameShowController(gameShowController);

                UserGroup pendingGroup = sessionManager.getPendingGroup();
                // A pending group is handed over only when it is a different group from the show
                // being opened.
                if (pendingGroup != null && pendingGroup != gameShowGroup) {
                    gameShowController.setPendingGroup(pendingGroup);
                }

                updateGameUi(sessionManager.getCurrentGameShow().getGameType());
                fragmentTagText = "GameShowInfo";
                break;
            }
            default:
                fragment = new VideoChatFragment();
                break;
        }

        setAudioIconVisible(fragmentKey == 3);

        fragment.setArguments(fragmentDataBundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.llContent, fragment, fragmentTagText);

        if (shouldBackStack) {
            transaction.addToBackStack(fragmentTagText);
        }

        // Allowing state loss lets game switches from callbacks run after the activity has saved
        // its state.
        transaction.commitAllowingStateLoss();
    }

    public void startGame(GameType game, Map gameStateObjects) {
        launchGame(game, gameStateObjects, false, true);
    }

    /**
     * Closes overlays first when asked from a fragment. It keeps the current game handler if it
     * already has this type and otherwise creates a new one. Then it switches the content fragment
     * and starts the game, so the fragment is in place before the game starts.
     */
    public void launchGame(GameType gameType, Map gameContent, boolean closeOverlays, boolean fromFragment) {
        if (fromFragment) {
            closeOverlays();
        }
        GameManager manager = GameManager.getInstance();
        BaseGame currentGame = manager.currentGame;
        if (currentGame == null || currentGame.gameType != gameType) {
            manager.currentGame = JoyrideUtils.createGameHandler(gameType);
        }

        switchGameTab(gameType, closeOverlays);
        GameManager.getInstance().startGame(gameType, gameContent, false);
    }

    /**
     * Starts the game if it is supported, otherwise tells the user it is not available yet.
     */
    public void startGameIfSupported(Map<String, String> gameStateObjectMap, GameType gameType) {
        // Unsupported types show the under-construction dialog and start nothing.
        if (!gameType.isSupported()) {
            showCommonDialog(PopupType.MissingGameKickedOut,
                    "Under Construction \uD83D\uDEE0\uFE0F",
                    "Your friends have started a game that isn't on Android yet. " +
                            "Stay tuned - it's coming soon!",
                    "Ok",
                    null,
                    null,
                    null,
                    false,
                    null);
            return;
        }
        startGame(gameType, gameStateObjectMap);
    }

    /**
     * For ordinal 3, the video chat case of switchGameTab, it shows the exit icon, brings back the
     * video chat menu in a call, restarts the countdown, and hides the video layout when there is
     * no group game and no global chat. Other types change the icon, hide the share button and
     * restart the countdown only if they are in-game or game-show types.
     */
    public final void updateGameUi(@NonNull GameType gameType) {
        if (gameType.ordinal() != 3) {
            if (gameType.isInGame() || gameType.isGameShow()) {
                startSessionIfIdle.setImageResource(R.drawable.lp_vid_exit);
                megaphoneButton.setVisibility(View.GONE);
                resetAutoHideTimer();
            }
        } else {
            startSessionIfIdle.setImageResource(R.drawable.lp_vid_exit);
            hideTopMenuDelayed();
            resetAutoHideTimer();
            // back from a game or show with nobody in the call: the launchpad shows again
            if (!AppUtils.isInGroupGame() && !PartyRoomManager.isInGlobalChatGroup()) {
                videoLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The game screen's model becomes the video view's model, so the video client and the show
     * messages reach it (AppUtils.getCurrentVideoView).
     */
    public void attachGameViewModel(app.chat.viewmodel.GameBaseModel gameViewModel) {
        // The explicit super is needed because this class declares its own viewModel field of
        // another type; without it the launchpad view model field would be assigned.
        super.viewModel = gameViewModel;
    }

    public void setKeyboardObserver(KeyboardObserver keyboardObserver) {
        this.keyboardObserver = keyboardObserver;
    }

    /**
     * Target for keyboard events and hide requests from this activity, set by setKeyboardObserver;
     * it may be null.
     */
    public KeyboardObserver keyboardObserver;

    /**
     * Closes overlays, then the GardaLix dialog (calling onClose only if it was really showing),
     * then the settings dialog.
     */
    public void closeGardaLixAndSettings() {
        closeOverlays();
        if (dismissDialogByTag("GardaLix")) {
            launchpadController.onClose();
        }
        dismissDialogByTag("Settings");
    }

    /**
     * Returns true only when a DialogFragment with this tag was showing and got dismissed. A
     * missing tag, a fragment that is not a dialog, or a hidden dialog gives false.
     */
    public final boolean dismissDialogByTag(String dialogTag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(dialogTag);
        if (fragment instanceof DialogFragment) {
            DialogFragment dialogFragment = ((DialogFragment) fragment);
            if (dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
                dialogFragment.dismiss();
                return true;
            }
        }
        return false;
    }

    /**
     * Heights from the loading dialog are passed on to the attached observer, if any.
     */
    @Override
    public void onKeyboardHeightChanged(int keyboardHeightInPx, int visibleDisplayFrameHeight) {
        if (keyboardObserver != null) {
            keyboardObserver.onKeyboardHeightChanged(keyboardHeightInPx, visibleDisplayFrameHeight);
        }
    }

    /// Sets the top bar background color on Launchpad/ChatRoom
    public void setBackgroundTint(Boolean transparent) {
        if (transparent) {
            this.launchpadRoot.setBackgroundColor(JoyrideUtils.getColorOrDefault(this, R.color.launchpadUniformColor));
        } else {
            this.launchpadRoot.setBackgroundColor(JoyrideUtils.getColorOrDefault(this, R.color.launchpadUniformColorOpaque));
        }
    }

    /**
     * Because hideCloseGardaLix returns true, the block runs whatever isExiting is. It closes the
     * overflow menu, hides the view switcher, starts the show path of toggleTopMenu, restarts the
     * countdown and shows the video layout.
     */
    public void showLaunchpadView(boolean isExiting) {
        if (hideCloseGardaLix() || isExiting) {
            dismissOverflowMenu();
            viewSwitcher.setVisibility(View.GONE);
            toggleTopMenu(false);
            resetAutoHideTimer();
            videoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the GardaLix dialog on the back stack, removing any old instance with the same tag in
     * the same transaction. It clears the follower dots and closes the top menu's visible flag.
     * Afterwards the badge is reset through updateFriendCountBadge(0), which brings the invite
     * button back.
     */
    public void showGardaLix(InviteTrigger trigger) {
        newFollowerIcon.setVisibility(View.GONE);
        newFollowerGameShowIcon.setVisibility(View.GONE);
        if (topMenuVisible) {
            toggleTopMenuVisible();
        }

        DialogFragment gardaLixFragment = GardaLixFragment.factory.newInstance(trigger);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("GardaLix");
        if (fragment != null) {
            transaction.remove(fragment);
        }
        transaction.addToBackStack(null);
        gardaLixFragment.show(transaction, "GardaLix");
        updateFriendCountBadge(0);
    }

    /**
     * Logs a tab change only when the pager's page differs from currentTabIndex. Both page titles
     * with "_tab" become from and to, and the click kind is automatic, highlighted or
     * nonhighlighted in that order of precedence.
     */
    public final void trackTabChange(boolean isViewPagerSwipe, boolean b) {

        // Tab changes are not tracked on the first tab outside the main app flavour
        if (!AppEnvironment.instance.isJoyrideApp() && currentTabIndex == 0) {
            return;
        }

        if (this.viewPager.getCurrentItem() != this.currentTabIndex) {
            String from = this.viewPager.getAdapter().getPageTitle(this.viewPager.getCurrentItem()).toString() + "_tab";
            String to = this.viewPager.getAdapter().getPageTitle(this.currentTabIndex).toString() + "_tab";
            HashMap<String, String> params = new HashMap<>();
            params.put("buttonName", from);
            params.put("viewName", "tab_change");
            params.put("clickDetailsOne", to);

            if (isViewPagerSwipe) {
                params.put("clickDetailsSeven", "automatic_click");
            } else if (b) {
                params.put("clickDetailsSeven", "highlighted_click");
            } else {
                params.put("clickDetailsSeven", "nonhighlighted_click");
            }
            Logger.log(Log.DEBUG, "LaunchPadActivity", "Switching tab from " + to + " to " + from);

            org.greenrobot.eventbus.EventBus.getDefault().post(new EventRequest("NOTIFICATION_GENERIC_CLICK", params));
        }
    }

    /**
     * Restarts video and the pager timer. On the first resume it logs app load and plays or
     * removes the splash, then adds the video chat fragment. After that it refreshes wallet and
     * keys, attaches the keyboard observer, replays any pending deep link, fetches unseen chat
     * messages and configures the image loader.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumeVideo();

        if (viewPager != null) {
            viewPager.resetTimer();
        }

        // The splash plays only when the intent came with KEY_FROM_SPLASH; otherwise its layout is
        // removed at once.
        boolean splashHandled = getIntent().getExtras() != null && getIntent().getExtras().containsKey("KEY_FROM_SPLASH");

        if (!this.firstResumeDone) {
            this.firstResumeDone = true;
            StartupTimer.getInstance().markEvent(TimingEvent.AppLoadComplete);
            BiEventManager.getDefaultInstance().logAppLoadComplete();
            BiEventManager.getDefaultInstance().flush();
            if (sessionManager != null) {
                sessionManager.onAppLoaded();
            }
            RelativeLayout splashLayout = (RelativeLayout) findViewById(R.id.rlSplashAnim);
            if (splashHandled) {

                // Past 90% of the animation the splash is hidden and the bottom bar appears, ahead
                // of the end listener that removes the layout.
                splashAnimation.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (animation.getAnimatedFraction() > 0.9f) {
                            splashAnimation.setVisibility(View.INVISIBLE);

                            if (hideCloseGardaLix()) {
                                showBottomNav();
                            }
                        }
                    }
                });

                // The pre-draw listener removes itself first, so the timed steps below are
                // scheduled once even if the view draws again.
                splashAnimation.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        splashAnimation.getViewTreeObserver().removeOnPreDrawListener(this);

                        // After 250 ms the splash background fades out over 600 ms. Only then is
                        // the end listener added and the animation played, so the layout removal
                        // waits for the full animation.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                final ImageView backgroundView = (ImageView) findViewById(R.id.ivSplashBack);
                                backgroundView.animate().alpha(0)
                                        .setDuration(600).withEndAction(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                backgroundView.setVisibility(View.GONE);
                                                splashAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
                                                    @Override
                                                    public void onAnimationEnd(Animator animation) {
                                                        super.onAnimationEnd(animation);
                                                        splashAnimation.setVisibility(View.GONE);

                                                        ((ViewGroup) splashLayout.getParent()).removeView(splashLayout);

                                                        if (hideCloseGardaLix()) {
                                                            showBottomNav();
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                );
                                splashAnimation.playAnimation();
                            }
                        }, 250);

                        // After 20 ms the video chat fragment is added and the practice result
                        // checked, unless the activity is already finishing.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!LaunchPadActivity.this.isFinishing()) {
                                    LaunchPadActivity.startJoyrideFragment(LaunchPadActivity.this);
                                    LaunchPadActivity.this.handlePracticeResult();
                                }
                            }
                        }, 20);
                        return true;
                    }
                });
            } else {
                ((ViewGroup) splashLayout.getParent()).removeView(splashLayout);

                // Without a splash the bottom bar shows at once and the video chat fragment is
                // added in the same pass.
                if (hideCloseGardaLix()) {
                    showBottomNav();
                }

                this.ensureJoyrideFragment();
            }
        } else {
            // On later resumes only the FUE practice result is checked, since the fragment and
            // splash are already done.
            handlePracticeResult();
        }

        setupWalletView();
        updateKeyCount();

        // Restores the keyboard link that onPause removed.
        if (loadingDialog != null) {
            loadingDialog.keyboardObserver = this;
        }

        sessionManager.checkPendingSessions();
        // A deep link that arrived while the activity was away is handled only while
        // MoEngageState.enabled is set, which onStart sets and onStop clears.
        Bundle pendingBundle = MoEngageState.pendingBundle;
        if (pendingBundle != null) {
            Logger.log(Log.DEBUG, "MoEngageDeepLinkHandler", "performDeepLinkHandlingIfAvailable(): canImmediatelyHandleNewDeepLink - " + MoEngageState.enabled);
            if (MoEngageState.enabled) {
                Logger.log(Log.DEBUG, "MoEngageDeepLinkHandler", "performDeepLinkHandlingIfAvailable(): bundle - " + MoEngageState.pendingBundle);
                IMoEngageDeepLinkListener deepLinkListener = MoEngageState.deepLinkListener;
                if (deepLinkListener != null) {
                    deepLinkListener.handleMoEngageDeepLink(pendingBundle);
                }
            }
        }

        // Needs both chat services and a logged-in chat user. Unseen private messages are fetched
        // from the stored token, or 30 days back when none is stored (2592000000 ms = 30 ×
        // 86,400,000).
        ChatManager chatManager = AppManager.getInstance().getChatManager();
        if (chatManager.pubSubService != null && chatManager.archiveService != null) {
            UserPublicProfile profile = chatManager.getCurrentUser();
            if (profile != null) {
                long lastMessageTime = PreferenceStore.getLong("pn_chat_last_message_time_token", 0L);
                // Without a stored token, look back 30 days
                long since = lastMessageTime == 0L ? AppUtils.getServerTimeMillis() - 2592000000L : lastMessageTime;
                chatManager.archiveService.fetchUnseenPrivateMessages(profile.getId(), since, new ChatHistoryListener(chatManager));
            }
        }

        RatingPopupManager.getInstance().markJoyRideGameWon();

        // Universal Image Loader setup
        Context baseContext = getBaseContext();
        // Caches images in memory and on disk, with a 52428800-byte disk cache (50 × 1024 × 1024),
        // names disk files by MD5, keeps one size per image in memory and loads the newest request
        // first.
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder displayOptionsBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        displayOptionsBuilder.cacheInMemory(true);
        displayOptionsBuilder.cacheOnDisk(true);
        com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = displayOptionsBuilder.build();
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder configBuilder = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(baseContext);
        configBuilder.threadPriority(7);
        configBuilder.denyCacheImageMultipleSizesInMemory();
        com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator fileNameGenerator = new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator();
        configBuilder.diskCacheFileNameGenerator(fileNameGenerator);
        configBuilder.diskCacheSize(52428800);
        com.nostra13.universalimageloader.core.assist.QueueProcessingType processingOrder = com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO;
        configBuilder.tasksProcessingOrder(processingOrder);
        configBuilder.defaultDisplayImageOptions(displayOptions);
        com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        imageLoader.init(configBuilder.build());
    }

    /**
     * Acts only on two FUE steps. In PracticeGameWin, a stored result is compared with the game's
     * required score: meeting it stores the result again, stops WelcomePractice and starts the win
     * step. A score of 40 against a required 50 starts PracticeGameFailed with requiredScore set
     * to 50. In ContestLink, the step starts only once the contacts pre-ask has been shown.
     */
    public final void handlePracticeResult() {
        FueStep step = FueManager.getInstance().getCurrentStep();
        if (step == FueStep.PracticeGameWin) {
            FueStepHandler practiceSuccessTip = (PracticeSuccessTip) FueManager.getInstance().getHandler(FueStep.PracticeGameWin);
            PlaygroundGameResultData data = PreferenceStore.getObject(practiceSuccessTip.getStorageKey(), null, PlaygroundGameResultData.class);

            // Does nothing once FUE has finished or when no result was stored under the tip's key.
            if (!FueManager.getInstance().isFinished() && data != null) {
                new StringBuilder("Trying to handle practice result with score=").append(data.getResultScore()).toString();
                int scoreNeededToComplete = data.getCurrentGame().getScoreToCompleteFue();
                if (data.getResultScore() >= scoreNeededToComplete) {
                    PreferenceStore.putObject(practiceSuccessTip.getStorageKey(), data);

                    FueManager.getInstance().stopStep(FueStep.WelcomePractice);
                    FueManager.getInstance().startStep(FueStep.PracticeGameWin);
                } else {
                    ((PracticeFailedTip) FueManager.getInstance().getHandler(FueStep.PracticeGameFailed)).requiredScore = scoreNeededToComplete;
                    FueManager.getInstance().startStep(FueStep.PracticeGameFailed);
                }
            }
        } else if (step == FueStep.ContestLink && AppUtils.isContactsPreAskShown()) {
            FueManager.getInstance().startStep(FueStep.ContestLink);
        }
    }

    /**
     * Enables deep link handling, shows the onboarding purchase popup once if flagged, replays the
     * current FUE step's last milestone, starts the model and phone-state updates, marks the app
     * in the foreground, and refreshes the countdown, crowns and highlight.
     */
    @Override
    public void onStart() {
        // Set before super, so a deep link checked while the activity starts is allowed through.
        MoEngageState.enabled = true;
        StartupTimer.getInstance().markEvent(TimingEvent.ActivityLaunchpadOnStart);

        super.onStart();

        // The flag is cleared after one showing, so the onboarding popup appears on a single start
        // only.
        if (PreferenceStore.getBoolean("START_ONBOARDING_POPUP", false)) {
            purchaseUiHandler.showOnboardingPurchase();
            PreferenceStore.putBoolean("START_ONBOARDING_POPUP", false);
        }

        FueManager fueManager = FueManager.getInstance();
        if (!fueManager.isFinished()) {
            FueStep step = fueManager.getCurrentStep();
            Logger.log(Log.INFO, "fu3", "checkAndHandleLastMileStone:" + step.getStepId());
            FueStepHandler lastMileStoneHandler = fueManager.getHandler(step);
            if (lastMileStoneHandler != null) {
                lastMileStoneHandler.handleLastMileStone();
            }
        }

        sessionManager.onStart();
        // Registering for call state is wrapped in a try block; any failure is reported and the
        // start goes on.
        try {
            TelephonyManager phoneManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            if (phoneManager != null) {
                phoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception e) {
            CrashHandler.reportException(e);
        }

        AppManager.getInstance().getForegroundTracker().setInBackground(false);
        resetAutoHideTimer();
        updateWinnerCrowns();
        highlightView.refresh();
    }

    /**
     * Deep links that arrive from now until the next onStart stay pending in MoEngageState for
     * onResume to replay.
     */
    @Override
    public void onStop() {
        super.onStop();
        MoEngageState.enabled = false;
        sessionManager.onStop();
    }

    /**
     * Cancels and starts the five-second countdown, so a tap at 4 seconds pushes the hide back to
     * 9 seconds from the first start.
     */
    public void resetAutoHideTimer() {
        autoHideCountdown.cancel();
        autoHideCountdown.start();
    }

    /**
     * Delegates to hideSwitcherAnimated(300), which brings the video chat menu out, but only in a
     * group game or global chat.
     */
    public void hideTopMenuDelayed() {
        hideSwitcherAnimated(300);
    }

    /**
     * The clear-search icon shows for any text that is not empty after trimming.
     */
    public final void updateSearchClear(String query) {
        if (!query.isEmpty()) {
            cancelSearchButton.setVisibility(View.VISIBLE);
        } else {
            cancelSearchButton.setVisibility(View.GONE);
        }
    }

    /**
     * Closes an open overflow menu, which also logs how long it was open, and resets the OpenTok
     * state on the model.
     */
    public void onStopCleanup() {
        if (this.overflowMenuOpen) {
            dismissOverflowMenu();
        }
        if (sessionManager != null) {
            sessionManager.resetOpenTokState();
        }
    }

    public void refreshGardaLix() {
        if (launchpadController != null) {
            launchpadController.refreshGardaLix();
        }
    }

    /**
     * Switches to the marathon timer and counts down for the server-configured time. Then it runs
     * runAfter first and switches back to the watermark, in the order the list was filled.
     */
    public void showMarathonMode(Runnable runAfter) {
        List<Runnable> runnables = new ArrayList<>();
        runnables.add(runAfter);
        runnables.add(() -> switchViewFlipper(true));

        switchViewFlipper(false);

        marathonTimerView.startCountdownThenRun(AppParamModel.getInstance().getMarathonModeCreateShowOptionsTime(), () -> {
            for (Runnable runnable : runnables) {
                runnable.run();
            }
        });
    }

    /**
     * Lets a resume finish launchpad setup that has not run yet, once FUE is done and GardaLix is
     * not on screen. Pending sessions are checked every time.
     */
    public void onResumeCheck() {
        if (FueManager.getInstance().isFinished() && !startupDone) {
            if (this.launchpadController == null || !this.launchpadController.isVisible) {
                resetLaunchpadState();

                startupDone = true;
            }
        }

        sessionManager.checkPendingSessions();
    }

    // Pauses the launchpad and shows the camera layout under the selfie overlay; the overlay's
    // closeOverlay undoes both.
    public void prepareSelfieCapture() {
        LaunchPadModel.getInstance().setPaused(true);
        videoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the video layout and the video chat menu, disables filters, and reports the LP_OPEN
     * and PAYER_JRGAMES_EVENT retention events on each call.
     */
    public void resetLaunchpadState() {
        videoLayout.setVisibility(View.GONE);
        AppManager.getInstance().getRetentionTracker().trackEvent(AdjustEventType.LP_OPEN, null);
        AppManager.getInstance().getRetentionTracker().trackEvent(AdjustEventType.PAYER_JRGAMES_EVENT, null);

        hideVideoChatMenu();
        FilterManager.getInstance().setEnabled(false);
    }

    public boolean isGardaLixOpen() {
        return gardaLixOpen;
    }

    /**
     * Returns hideCloseGardaLix's result, which is true in every case and also hides the close
     * image.
     */
    public boolean isLaunchpadShowing() {
        return hideCloseGardaLix();
    }

    /**
     * XOR with true flips the flag: false becomes true and true becomes false.
     */
    public void toggleTopMenuVisible() {
        topMenuVisible ^= true;
    }

    /**
     * True shows the watermark child and false shows the marathon timer. Each side first checks
     * the current child, because ViewSwitcher wraps around and a second step would flip back to
     * the other view.
     */
    public final void switchViewFlipper(boolean playTimer) {
        if (playTimer) {
            if (viewSwitcher.getCurrentView() != watermarkView) {
                viewSwitcher.showPrevious();
            }
        } else if (viewSwitcher.getCurrentView() != marathonTimerView) {
            viewSwitcher.showNext();
        }
    }

    /**
     * Hides or shows the whole CoordinatorLayout root.
     */
    public final void setTopMenuVisible(boolean visible) {
        rootLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Animates the six top-menu controls together toward the given visibility.
     */
    public void animateTopMenu(int visibility, Runnable onComplete, int duration) {
        animateViews(new View[]{inviteButton, optionsButton, megaphoneButton, startSessionIfIdle, friendCountView, newFollowerGameShowIcon},
                visibility, onComplete, duration);
    }

    /**
     * Showing makes invisible views visible (views that are GONE stay GONE) and springs them from
     * alpha 0 and half scale to full over 700 ms. Hiding shrinks and fades them over 100 ms and
     * leaves their visibility unchanged at alpha 0. onComplete is posted after duration ms on its
     * own clock, not when the animations end.
     */
    public final void animateViews(@NonNull View[] views, int visibility, Runnable onComplete, int duration) {
        for (View v : views) {
            if (visibility == View.VISIBLE) {
                if (v.getVisibility() == View.INVISIBLE) {
                    v.setVisibility(View.VISIBLE);
                }
                v.setAlpha(0f);
                v.setScaleX(0.5f);
                v.setScaleY(0.5f);
                v.animate().setDuration(700)
                        .alpha(1f).scaleX(1f).scaleY(1f).setInterpolator(new SpringInterpolator()).start();
            } else {
                v.setAlpha(1f);
                v.setScaleX(1f);
                v.setScaleY(1f);
                v.animate().setDuration(100)
                        .alpha(0f).scaleX(0.5f).scaleY(0.5f).setInterpolator(new AccelerateInterpolator()).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                    }
                }).start();
            }
        }
        if (onComplete != null) {
            new Handler().postDelayed(onComplete, duration);
        }
    }

    /**
     * Closes the GardaLix, settings and contest details dialogs before switching, so the chosen
     * tab is not left under a dialog.
     */
    public void showHomeTab(HomeTab tab) {
        if (dismissDialogByTag("GardaLix")) {
            launchpadController.onClose();
        }
        dismissDialogByTag("Settings");
        dismissDialogByTag("contestDetails");
        selectBottomNavItem(tab);
    }

    /**
     * Joins the session of a group received from a deep link, if the user is allowed to.
     */
    public void handleGroupDeepLink(UserGroup groupReceived, Map notification) {
        // Does nothing for a missing group.
        if (groupReceived == null) {
            Logger.log(Log.INFO, "LaunchpadFragment", "DPN: UserID and sessionID not found");
            return;
        }

        // Party rooms can only be joined when live, joinable, not subscription locked,
        // and either in the school category, with friends inside or with a matching category
        boolean isPartyRoom = groupReceived instanceof PartyRoomUserGroup;
        // Besides the rules below, a party room the user already belongs to is not handled either,
        // since the flag is set only on the branch for users who are not yet members.
        if (isPartyRoom) {
            if (groupReceived.isRoomLockedOnSubscriptions() || !groupReceived.isCurrentlyLive() ||
                    !groupReceived.isJoinable()) {
                return;
            }
            boolean handleDeeplink = false;
            PartyRoomUserGroup partyRoomUserGroup = (PartyRoomUserGroup) groupReceived;
            if (!groupReceived.isCurrentUserPartOfGroup()) {
                String categoryId = AppParamModel.getInstance().getHighSchoolUniversityCategoryId();
                List<User> friendsInGroup = groupReceived.getFriendsInGroup();
                if (!categoryId.equals(partyRoomUserGroup.getPartyRoom().category.categoryId)
                        && (friendsInGroup == null || friendsInGroup.size() <= 0)) {
                    List<UserGroup> groupList = new ArrayList<>();
                    groupList.add(partyRoomUserGroup);
                    List<UserGroup> groupsWithCategory = GroupMatcher.matchGroups(groupList, partyRoomUserGroup.getPartyRoom());
                    if (groupsWithCategory != null && groupsWithCategory.size() > 0) {
                        handleDeeplink = true;
                    }
                } else {
                    handleDeeplink = true;
                }
            }

            if (!handleDeeplink) {
                return;
            }
        }

        // If the group's guest onboarding trigger shows a popup, the join stops here.
        if (AppUtils.showPopupIfPossible(groupReceived.getGuestOnboardingTrigger())) {
            return;
        }

        if (groupReceived.getSessionStateModel() == null) {
            Logger.log(Log.WARN, "", "");
            return;
        }
        // Overlays and settings close only when the model actually joined the session.
        if (sessionManager.tryJoinSession(groupReceived.getSessionStateModel(), notification)) {
            closeGardaLixAndSettings();
        }
    }

    /**
     * Saves the stored data for this collapse key as the store's fallback, then lets
     * NotificationHandler route the deep link for all chat categories.
     */
    public final void handleNotificationClick(String pushNotificationCollapseKey) {
        String message = "Notification clicked by user for id: " + pushNotificationCollapseKey;
        NotificationStore notificationStore = NotificationHandler.getInstance().store;
        notificationStore.fallbackData = notificationStore.getNotificationData(pushNotificationCollapseKey);
        NotificationHandler.getInstance().handleDeeplink(ChatCategory.All, this,
                true, pushNotificationCollapseKey);
    }

    /**
     * The Show and Friends tabs reload before the view is logged. The hideCloseGardaLix test
     * passes in every case, so logLaunchpadView always runs.
     */
    public void trackScreenView() {
        int currentPosition = viewPager.getCurrentItem();
        HomeTab currentTab = viewModel.findTypeByIndex(currentPosition);
        if (currentTab == HomeTab.Show || currentTab == HomeTab.Friend) {
            refreshCurrentTab();
        }

        if (hideCloseGardaLix()) {
            sessionManager.logLaunchpadView("auto", "", getCurrentTabName(), gardaLixOpen);
        }
    }

    /**
     * Shows the wallet only when it is enabled and the search field is not focused, also updating
     * the GardaLix wallet when that view is attached. Otherwise the wallet is hidden without being
     * set up.
     */
    public final void updateWalletVisibility() {
        if (AppManager.getInstance().getWalletManager().isWalletEnabled() && !etLaunchPadSearch.hasFocus()) {
            walletView.setup(this);
            if (launchpadController.isViewAttached()) {
                launchpadController.view.updateWallet();
            }
            walletView.setVisibility(View.VISIBLE);
            return;
        }
        walletView.setVisibility(View.GONE);
    }

    /**
     * Unlike updateWalletVisibility, this always runs setup before deciding visibility.
     */
    public final void setupWalletView() {
        walletView.setup(this);
        if (AppManager.getInstance().getWalletManager().isWalletEnabled() && !etLaunchPadSearch.hasFocus()) {
            walletView.setVisibility(View.VISIBLE);
        } else {
            walletView.setVisibility(View.GONE);
        }
    }

    /**
     * Flips the visible flag, restarts the countdown and opens the overflow dialog. The game-show
     * controller is its delegate while the current game is a show, and this activity otherwise.
     * The start time is stored for the duration log.
     */
    public void openOverflowMenu() {
        toggleTopMenuVisible();
        resetAutoHideTimer();
        boolean isInGameShows = GameType.isShow(GameManager.getInstance().currentGame.gameType);
        overflowMenuDialog = OverflowDialogFragment.Companion.newInstance();
        overflowMenuDialog.setDelegate(isInGameShows ? gameShowController : this);
        overflowMenuDialog.show(getSupportFragmentManager().beginTransaction(), "OverflowMenu");
        this.overflowStartTime = ElapsedTimeClock.getInstance().getElapsedMillis();
        this.overflowMenuOpen = true;
    }

    public void refreshOverflowMenu() {
        OverflowDialogFragment dialog = overflowMenuDialog;
        if (dialog != null) {
            dialog.refresh();
        }
    }

    /**
     * The open flag is cleared first, so a second call logs nothing. The dialog reference is
     * dropped only when the dialog was visible and got dismissed. The logged duration is the
     * elapsed time since opening; opened at 10,000 and closed at 13,500 logs 3,500.
     */
    public void dismissOverflowMenu() {
        boolean wasOpen = overflowMenuOpen;
        overflowMenuOpen = false;
        Fragment fragment = overflowMenuDialog;
        if (fragment != null && fragment.isVisible()) {
            overflowMenuDialog.dismiss();
            overflowMenuDialog = null;
        }
        if (wasOpen) {
            trackSubscriptionEvent("overflow_menu", ElapsedTimeClock.getInstance().getElapsedMillis() - overflowStartTime, null);
        }
    }

    /**
     * Starts a payout with true as the third flag; startPayout below passes false.
     */
    public void showExitPurchaseDialog() {
        PayoutManager.getInstance().startPayout(this, purchaseUiHandler, true);
    }

    /**
     * Selfie upload is offered only outside a group game and global chat. Otherwise a toast says
     * it is not available on a show or, in any other case, on a call.
     */
    public void showUploadDialog(EntryPoint entryPoint) {
        if (!AppUtils.isInGroupGame() && !PartyRoomManager.isInGlobalChatGroup()) {
            SelfieDialogFragment.Companion.newInstance(entryPoint).show(getSupportFragmentManager(), "Upload Dialog Fragment");
        } else if (GameType.isShow(GameManager.getInstance().currentGame.gameType)) {
            Toast.makeText(this, "Action not available while on show!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Action not available while on call!", Toast.LENGTH_SHORT).show();
        }
    }

    public void shareText(Map params, String link, String shareText) {
        TextShareContent textShareContent = new TextShareContent(link, shareText);
        SharingRegistry.getInstance().startShare(textShareContent, SharePlatform.Generic, null, null, params);
    }

    /**
     * While a media session is active, headset and media keys are consumed here so they do not
     * control playback; all other keys, and all keys without a session, go to the base handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        VideoCallController videoCallController = AppManager.getInstance().getVideoCallController();
        if (videoCallController != null && videoCallController.isMediaSessionActive) {
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK ||
                    keyCode == KeyEvent.KEYCODE_MEDIA_RECORD ||
                    keyCode == KeyEvent.KEYCODE_MEDIA_PLAY ||
                    keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                return true;
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_STOP:
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                case KeyEvent.KEYCODE_MUTE:
                    return true;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pausing stops the pager's timing and unhooks the keyboard observer until onResume attaches
     * it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (viewPager != null) {
            viewPager.trackPause();
        }
        loadingDialog.keyboardObserver = null;
    }

    /**
     * Adds one fixed entry, so the saved bundle this activity writes is never empty.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
    }

    /**
     * Results are handled only when the in-app billing helper's handleActivityResult returns true.
     * Stripe then gets the first chance. Code 202 reads a picked contact, 204 logs a share
     * outcome, 3000 checks the rating popup after 500 ms, and any other code goes to the Facebook
     * callback manager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
            if (StripePaymentManager.getInstance().handleActivityResult(requestCode, resultCode, data)) {
                return;
            }
            switch (requestCode) {
                case 202:
                    if (resultCode == RESULT_OK) {
                        Uri contactData = data.getData();
                        Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
                        List<InviteContact> contacts = new LinkedList<>();
                        // Only the first row is read, with its data1 and display_name columns. The
                        // invite trigger is LaunchpadDirect, because the hideCloseGardaLix test
                        // passes in every case.
                        if (cursor.moveToFirst()) {
                            int number = cursor.getColumnIndex("data1");
                            int name = cursor.getColumnIndex("display_name");
                            contacts.add(InviteContact.create(cursor.getString(number), cursor.getString(name)));
                        }
                        if (hideCloseGardaLix()) {
                            InviteManager.getInstance().invite(contacts, "default", InviteTrigger.LaunchpadDirect, null);
                        } else {
                            InviteManager.getInstance().invite(contacts, "default", InviteTrigger.AddFriend, null);
                        }

                        cursor.close();
                    } else {
                        BiEventManager.getDefaultInstance().logInvite(null, null, "2", 0, "sms", "invite_friends_contact_picker", null);
                    }
                    break;
                case 204:
                    // RESULT_OK is logged as "1" and any other result as "2".
                    String result = (resultCode != RESULT_OK) ? "2" : "1";
                    BiEventManager.getDefaultInstance().logInvite(null, null, result, 0, "", "top_menu_share", null);
                    break;
                case 3000:
                    new Handler().postDelayed(() -> RatingPopupManager.getInstance().shouldShowPopup(PopupTrigger.DelightfulWithdrewCash, (Map) null), 500L);
                    break;
                default:
                    FacebookLoginSection.getInstance().callbackManager.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    /**
     * Adds the video chat fragment under the tag "Joyride" if it is missing and marks key 0. It
     * then applies an intent fragment key, checks for an app update popup, suggests friends unless
     * a purchase popup is showing, and replays a push tapped while the app was closed.
     */
    public final void ensureJoyrideFragment() {
        if (getSupportFragmentManager().findFragmentByTag("Joyride") == null) {
            Fragment fragment = new VideoChatFragment();
            Bundle bundle = new Bundle();
            // SHOULD_REFRESH_VIEW makes the new video fragment reload the cells it finds.
            bundle.putBoolean("SHOULD_REFRESH_VIEW", true);
            fragment.setArguments(bundle);
            this.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.llContent, fragment, "Joyride")
                    .commitAllowingStateLoss();

            this.currentFragmentId = 0;
            RatingPopupManager.getInstance().markJoyRideGameWon();
        }

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null && bundle.containsKey("KEY_CODE_FRAGMENT_")
                && this.currentFragmentId != bundle.getInt("KEY_CODE_FRAGMENT_")) {
            this.currentFragmentId = bundle.getInt("KEY_CODE_FRAGMENT_");
            setupFragment(currentFragmentId, false, false);
        }

        AppUpdateManager.getInstance().checkLaunchPopup();

        if (!purchaseUiHandler.isShowingPopup()) {
            PermissionManager.getInstance().showSuggestedFriends();
        }

        // the push tapped while the app was closed, whose data the splash loaded: after the video chat, so that a show it opens stays
        Map pendingClick = NotificationHandler.getInstance().getPendingData();
        if (pendingClick != null) {
            AppManager.getInstance().getPushNotificationManager().router.onNotificationClick.accept((String) pendingClick.get("apnsCollapseId"));
        }
    }

    public void onVideoHidden() {
    }

    /**
     * Same payout flow as showExitPurchaseDialog, with false as the third flag.
     */
    public void startPayout() {
        PayoutManager.getInstance().startPayout(this, purchaseUiHandler, false);
    }

    /**
     * Logs a view-close event with the view name as view_details1 and the duration as detailOne;
     * extra entries are merged in when present and may overwrite view_details1.
     */
    public void trackSubscriptionEvent(String viewName, long detailOne, Map<String, String> extra) {
        Map<String, String> clickDetails = new HashMap<>();
        clickDetails.put("view_details1", viewName);
        if (extra != null && !extra.isEmpty()) {
            clickDetails.putAll(extra);
        }
        BiEventManager.getDefaultInstance().logViewClose(viewName, detailOne, clickDetails, null, null);
    }

    /**
     * Leaves any player session first. During a show it asks to confirm exit instead. With the
     * search bar open it closes the search. Otherwise it opens the home screen, so the app goes to
     * the background and this activity is not finished.
     */
    @Override
    public void onBackPressed() {
        if (sessionManager.isInSession()) {
            PlayerSessionHandler.getInstance().leaveSession();
        }

        if (GameType.isShow(GameManager.getInstance().getCurrentGame().gameType)) {
            showExitConfirmation("On_Back_Button");
            return;
        }
        if (hideCloseGardaLix()) {
            if (searchLayout != null && searchLayout.getVisibility() == View.VISIBLE) {
                searchBackButton.performClick();
                return;
            }
            // Sends the app to the background instead of closing it
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return;
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new LpBackPressed(null));
    }

    /**
     * Lets the video fragment react to the close, shows the bottom bar unless a game show is
     * current, then disconnects video.
     */
    @Override
    public void onCloseButtonTapped() {
        if (videoFragment != null) {
            videoFragment.onCloseButtonTapped();
        }
        Logger.log(Log.INFO, "LaunchPadActivity", "Close video button clicked from sender class. ");

        showBottomNavIfNoSession();
        disconnectVideo();
    }

    public void showBottomNavIfNoSession() {
        if (GameShowManager.getInstance().getCurrentShow() == null) {
            bottomNavigation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Contract the video fragment fulfils for this activity: participant-joined and close
     * callbacks, the self-mask rule and the chat head count.
     */
    public interface VideoFragInterface {
        void onNewParticipantAdded();

        void onCloseButtonTapped();

        boolean canShowMaskToSelf();

        int numberOfPeopleInChat();
    }

    /**
     * Posts a generic click event. Null or empty details are left out. The three details go out as
     * click_details_two, click_details_one and clickDetailsThree, the last one written
     * differently.
     */
    public void trackClick(String eventName, String viewName, String detailTwo, String detailOne, String detailThree) {
        HashMap<String, String> params = new HashMap<>();
        params.put("buttonName", eventName);
        params.put("viewName", viewName);
        if (!TextUtils.isEmpty(detailTwo)) {
            params.put("click_details_two", detailTwo);
        }
        if (!TextUtils.isEmpty(detailOne)) {
            params.put("click_details_one", detailOne);
        }
        if (!TextUtils.isEmpty(detailThree)) {
            params.put("clickDetailsThree", detailThree);
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventRequest("NOTIFICATION_GENERIC_CLICK", params));
    }

    /**
     * The sticky event is removed first, so the profile popup opens once and is not shown again
     * when the activity registers later.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcasterRankShown notification) {
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(notification);

        UserProfileData data = (UserProfileData) notification.params.get("USER_PROFILE_DATA");

        if (data != null) {
            ProfilePopupHelper profilePopupHelper = AppManager.getInstance().getRoomHelper();
            ProfilePopupDataModel profilePopupDataModel = profilePopupHelper.fromUserProfileData(data);

            profilePopupDataModel.setKind(ProfileEntryPoint.LaunchPad);

            profilePopupHelper.showProfilePopup(this, ProfilePopupType.OtherUserProfile, profilePopupDataModel);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RemoteKeysUpdated notification) {
        updateKeyCount();
    }

    /**
     * Only logs the event name and parameters; neither listed case does anything.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Notification notification) {
        String name = notification.eventName;
        Map information = notification.params;
        Logger.log(Log.INFO, "SessionStateHandler", "Received Notification with name =" + name);
        Logger.log(Log.INFO, "SessionStateHandler", "Information =" + information);
        switch (name) {
            case "NOTIFICATION_SELF_VIDEO_CHAT_WILL_CONNECT_FAILED":
                break;
            case "NOTIFICATION_JOIN_SESSION":
                break;
        }
    }

    /**
     * In global chat the options button is dimmed to half alpha, and in other rooms it is
     * restored. During a show it is left as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewRoomJoined newRoomJoinedNotification) {
        if (GameType.isShow(GameManager.getInstance().currentGame.gameType)) {
            return;
        }
        if (PartyRoomManager.isInGlobalChatGroup()) {
            optionsButton.setAlpha(0.5f);
            return;
        }
        optionsButton.setAlpha(1.0f);
    }

    /**
     * New diff data can change the key count, the purchasable inventory and whether bottom labels
     * are shown, so all three are refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DiffDataFetched notification) {
        updateKeyCount();
        iabHelper.queryInventory();
        showBottomNavLabels();
    }

    /**
     * Applying a filter resets the rating event count and prompts for a rating if the user is
     * eligible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterApplied(FilterApplied notification) {
        AppRateManager.getInstance(this).resetEventCount();
        AppRateManager.promptIfEligible();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RemoteWalletUpdated notification) {
        updateWalletVisibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProfileGifUpdated notification) {
        PermissionManager.getInstance().showSuggestedFriends();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFiltersUpdated(FiltersUpdated notification) {
        Logger.log(Log.INFO, "LaunchPadActivityFilter", "Filters updated event received");
        List<UserFilter> userFilters = FilterManager.getInstance().userFilters.userFilters;
        if (userFilters != null) {
            Logger.log(Log.INFO, "LaunchPadActivity", "filter count " + userFilters.size());
        }
    }

    /**
     * Sticky, so a filters-initialized event posted before this activity subscribed is still
     * delivered on registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFiltersInitialized(FiltersInitialized notification) {
        Logger.log(Log.INFO, "LaunchPadActivityFilter", "Filters init event received");
        List<UserFilter> userFilters = FilterManager.getInstance().userFilters.userFilters;
        if (userFilters != null) {
            Logger.log(Log.INFO, "LaunchPadActivity", "filter count " + userFilters.size());
        }
    }

    /**
     * The duration string is parsed and recorded as usage for rating purposes. A missing or
     * non-numeric value is silently skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallLog(CallEndedWithDuration notification) {
        try {
            long duration = Long.parseLong((String) notification.params.get("duration"));
            AppRateManager.getInstance(this).onUsageRecorded(duration);
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelfieProfileImageUpdate notification) {
        highlightView.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TierRequirementClicked notification) {
        updateWalletVisibility();
    }

    /**
     * Follower dots appear only next to invite controls that are visible at that moment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MonetizationPopupSeen notification) {
        if (inviteIcon.getVisibility() == View.VISIBLE) {
            newFollowerIcon.setVisibility(View.VISIBLE);
        }
        if (inviteButton.getVisibility() == View.VISIBLE) {
            newFollowerGameShowIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The blur area grows to the height with the beak while a purchase popup is due, and otherwise
     * goes back to the default top-menu height.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TopBeakMessageAdjusted notification) {
        int defaultHeight = (int) getResources().getDimension(R.dimen.lp_top_menu_layout_height_2);
        int beakHeight = (int) getResources().getDimension(R.dimen.lp_top_menu_layout_height_with_beak);
        ViewGroup.LayoutParams layoutParams = blurView.getLayoutParams();
        if (AppManager.getInstance().getDiscoveryHelper().shouldShowPurchasePopup()) {
            layoutParams.height = beakHeight;
        } else {
            layoutParams.height = defaultHeight;
        }
        blurView.setLayoutParams(layoutParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PurchaseValidated event) {
        iabHelper.queryInventory();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CrownAndBadgeUpdated event) {
        updateWinnerCrowns();
    }

    /**
     * A broadcast tier of at least one shows the verified badge. Otherwise any crown tiers from
     * subscriber wins show that crown level. With neither, both crowns are hidden. The launchpad
     * and video-view crowns always match.
     */
    public final void updateWinnerCrowns() {
        UserModel userModel = UserManager.getInstance().getUserModel();

        if (AppUtils.isAtLeastOne(userModel.getBroadcastTier())) {
            winnerCrown.setVisibility(View.VISIBLE);
            winnerCrown.showVerifiedBadge();
            winnerCrownVv.setVisibility(View.VISIBLE);
            winnerCrownVv.showVerifiedBadge();
        } else if (AppUtils.countCrownTiers(userModel.getWinCountForSubscriber()) > 0) {
            winnerCrown.setVisibility(View.VISIBLE);
            winnerCrown.setWinnerCrownImageView(AppUtils.countCrownTiers(userModel.getWinCountForSubscriber()));
            winnerCrownVv.setVisibility(View.VISIBLE);
            winnerCrownVv.setWinnerCrownImageView(AppUtils.countCrownTiers(userModel.getWinCountForSubscriber()));
        } else {
            winnerCrown.setVisibility(View.GONE);
            winnerCrownVv.setVisibility(View.GONE);
        }
    }

    /**
     * Outside a group game and global chat the share button shows and the exit control hides;
     * inside one, the exit control shows and is enabled instead.
     */
    public void updateTopMenuButtons() {
        if (!AppUtils.isInGroupGame() && !PartyRoomManager.isInGlobalChatGroup()) {
            megaphoneButton.setVisibility(View.VISIBLE);
            startSessionIfIdle.setVisibility(View.GONE);
        } else {
            megaphoneButton.setVisibility(View.GONE);
            startSessionIfIdle.setVisibility(View.VISIBLE);
            startSessionIfIdle.setEnabled(true);
        }
    }

    public void startGameShow(GameShowInfo gameShowInfo) {
        sessionManager.openGameShow(gameShowInfo);
    }

    public void updateViewerCount(String formatedCount) {
        viewerCountView.setText(formatedCount);
    }

    /**
     * INVISIBLE rather than GONE, so the viewer-count area keeps its space in the layout.
     */
    public void setAudioIconVisible(boolean isVisible) {
        if (isVisible) {
            eyeIcon.setVisibility(View.VISIBLE);
            viewerCountView.setVisibility(View.VISIBLE);
        } else {
            eyeIcon.setVisibility(View.INVISIBLE);
            viewerCountView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Pushes search mode to each tab fragment that exists. The list tabs switch modes, and the
     * contest and playground tabs search with the lower-cased term stripped of "@". Fragments are
     * cast to their expected types by tag, and missing ones are skipped.
     */
    public final void hideChatPanel(boolean isHideAll) {
        BaseLaunchpadFragment showFragment = (BaseLaunchpadFragment) getSupportFragmentManager()
                .findFragmentByTag("android:switcher:2131298774:" + HomeTab.Show.getIndex());
        BaseLaunchpadFragment friendFragment = (BaseLaunchpadFragment) getSupportFragmentManager()
                .findFragmentByTag("android:switcher:2131298774:" + HomeTab.Friend.getIndex());
        LpAuditionFragment auditionFragmentTab = (LpAuditionFragment) getSupportFragmentManager()
                .findFragmentByTag("android:switcher:2131298774:" + HomeTab.Audition.getIndex());
        LpPlaygroundFragment playgroundFragmentTab = (LpPlaygroundFragment) getSupportFragmentManager()
                .findFragmentByTag("android:switcher:2131298774:" + HomeTab.Playground.getIndex());

        if (showFragment != null) {
            showFragment.onTabSelected(isHideAll);
        }
        if (friendFragment != null) {
            friendFragment.onTabSelected(isHideAll);
        }
        if (auditionFragmentTab != null) {
            auditionFragmentTab.search(etLaunchPadSearch.getText().toString().trim().toLowerCase().replace("@", ""),
                    isHideAll);
        }
        if (playgroundFragmentTab != null) {
            playgroundFragmentTab.searchGames(etLaunchPadSearch.getText().toString().trim().toLowerCase().replace("@", ""),
                    isHideAll);
        }
    }

    /**
     * Runs only while the menu is allowed. It disables options, shows the view switcher with the
     * spring animation and hides the top menu controls.
     */
    public void hideTopMenu() {
        if (topMenuAllowed) {
            if (topMenuVisible) {
                toggleTopMenuVisible();
            }
            optionsButton.setEnabled(false);
            topMenuAllowed = false;
            viewSwitcher.setVisibility(View.INVISIBLE);
            animateViews(new View[]{viewSwitcher}, View.VISIBLE, null, 300);
            animateTopMenu(View.GONE, null, 300);
        }
    }

    /**
     * Hides the video chat menu and disables filters only when the user is in no global chat, no
     * video call, no active game show and no session.
     */
    public void hideVideoChatMenuIfIdle() {
        if (!PartyRoomManager.isInGlobalChatGroup() && !isInVideoCall() && !AppUtils.isGameShowActive()
                && !sessionManager.isInSession()) {
            hideVideoChatMenu();
            FilterManager.getInstance().setEnabled(false);
        }
    }

    public void showLeaveChatButton() {
        startSessionIfIdle.setVisibility(View.VISIBLE);
        startSessionIfIdle.setEnabled(true);
    }

    /**
     * Reports the front-most screen in order: settings dialog, GardaLix, launchpad, global room,
     * selfie view. The launchpad test passes in every case, so the last two are not returned.
     */
    public String getCurrentScreenName() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("Settings");
        if (fragment instanceof DialogFragment) {
            DialogFragment dialogFragment = (DialogFragment) fragment;
            if (dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
                return "settings";
            }
        }
        if (launchpadController != null && launchpadController.isVisible) {
            return "friend_center";
        }
        if (hideCloseGardaLix()) {
            return "launchpad_view";
        }
        if (PartyRoomManager.isInGlobalChatGroup()) {
            return "global_room";
        }
        return "selfie_view";
    }

    /**
     * Same order as the add-friends view name: game_show_view_top_menu in a show,
     * video_call_view_top_menu in a call that is not alone and not in global chat,
     * global_room_top_menu otherwise.
     */
    public final String getTopMenuViewName() {
        return AppManager.getInstance().getSessionManager().getSessionState().isInGameShow() ? "game_show_view_top_menu"
                : !AppManager.getInstance().getSessionManager().getSessionState().isAlone() && !PartyRoomManager.isInGlobalChatGroup()
                ? "video_call_view_top_menu"
                : "global_room_top_menu";
    }

    /**
     * Hides the menu when it is out and shows it when it is not, restarts the countdown and hides
     * the keyboard.
     */
    public void onVideoTapped() {
        toggleTopMenu(topMenuAllowed);
        resetAutoHideTimer();
        hideKeyBoard();
    }

    public void hideLeaveChatButton() {
        startSessionIfIdle.setVisibility(View.INVISIBLE);
        startSessionIfIdle.setEnabled(false);
    }

    public void dismissAuditionEntry() {
        Fragment fragment = auditionEntryFragment;
        if (fragment != null && fragment.isVisible()) {
            auditionEntryFragment.dismiss();
        }
    }

    public void closeOverlays() {
        showLaunchpadView(false);
    }

    /**
     * Unlike hideTopMenuAnimated this hides the menu at once, with no animation, and leaves the
     * view switcher as it is.
     */
    public void hideVideoChatMenu() {
        videoChatMenu.setVisibility(View.GONE);
        if (topMenuVisible) {
            toggleTopMenuVisible();
        }
        topMenuAllowed = false;
        optionsButton.setEnabled(false);
    }

    public void resetPagerPadding() {
        viewPager.setPadding(0, 0, 0, 0);
    }

    /**
     * Puts the view switcher back with a spring, fades the top controls out and marks the menu as
     * not allowed.
     */
    public void hideTopMenuAnimated() {
        viewSwitcher.setVisibility(View.INVISIBLE);
        animateViews(new View[]{viewSwitcher}, View.VISIBLE, null, 300);
        animateTopMenu(View.GONE, null, 300);
        if (topMenuVisible) {
            toggleTopMenuVisible();
        }
        topMenuAllowed = false;
        optionsButton.setEnabled(false);
    }

    /**
     * The view switcher is made invisible even when the menu was not allowed, and in that case
     * nothing is animated.
     */
    public void hideTopMenuIfAllowed() {
        if (isTopMenuAllowed()) {
            animateTopMenu(View.GONE, null, 300);
            if (topMenuVisible) {
                toggleTopMenuVisible();
            }
            topMenuAllowed = false;
            optionsButton.setEnabled(false);
        }
        viewSwitcher.setVisibility(View.INVISIBLE);
    }

    public boolean isTopMenuAllowed() {
        return topMenuAllowed;
    }

    public void openProfileEdit() {
        if (launchpadController != null) {
            launchpadController.showSelfProfile(ProfileEntryPoint.LaunchPad);
        }
    }

    /**
     * True hides the menu with animation; false goes through hideTopMenuDelayed, which brings the
     * video chat menu out in a call or room.
     */
    public final void toggleTopMenu(boolean hide) {
        if (hide) {
            hideTopMenuAnimated();
        } else {
            hideTopMenuDelayed();
        }
    }

    // Shows the video chat top menu in place of the view switcher, only while in a call or room
    public void hideSwitcherAnimated(int duration) {
        // Outside a group game and global chat the menu stays hidden and topMenuAllowed is left
        // unchanged.
        if (!AppUtils.isInGroupGame() && !PartyRoomManager.isInGlobalChatGroup()) {
            return;
        }
        optionsButton.setEnabled(true);
        animateViews(new View[]{viewSwitcher}, View.GONE, null, duration);
        videoChatMenu.setVisibility(View.VISIBLE);
        videoChatMenu.setAlpha(1.0f);
        animateTopMenu(View.VISIBLE, null, duration);
        topMenuAllowed = true;
    }

    /**
     * Handles taps on a labelled debug view. "DEBUG" opens the QA console. "SHOW" builds a local
     * GameShowTrivia show from sample content for its type, registers it on the model and joins
     * it. Other labels do nothing.
     */
    public void toggleSideDebugMenu(View view) {
        if (view instanceof TextView) {
            String label = ((TextView) view).getText().toString();
            if (label.equals("DEBUG")) {
                startActivity(new Intent(this, QAConsoleActivity.class));
            } else if (label.equals("SHOW")) {
                GameType gameType = GameType.GameShowTrivia;
                GameShowInfo info = new GameShowInfo(1L);
                info.setIsLive(1);
                GameShowContent content = new GameShowContent();
                List<BaseGameContent> questions;
                // The sample content depends on the type's ordinal; a type outside the listed
                // cases gets null content.
                switch (gameType.ordinal()) {
                    case 9:
                    case 11:
                    case 12:
                    case 14:
                    case 17:
                    case 18:
                    case 19: {
                        // One properties map marks the first option of every question as correct.
                        ArrayMap<String, String> correctProperties = new ArrayMap<>();
                        correctProperties.put("correct", "true");
                        questions = new ArrayList<>();
                        List<QuestionOption> options1 = new LinkedList<>();
                        QuestionOption option = new QuestionOption();
                        option.setValue("Motion Pictures");
                        option.setProperties(correctProperties);
                        options1.add(option);
                        QuestionOption option1 = new QuestionOption();
                        option1.setValue("Alkaline Battery");
                        options1.add(option1);
                        QuestionOption option2 = new QuestionOption();
                        option2.setValue("Unicorn Frappuccino");
                        options1.add(option2);
                        BaseGameContent question1 = new GameShowQuestion("how many starts?(option A)", options1);
                        question1.type = GameShowQuestion.class.getSimpleName();
                        questions.add(question1);
                        List<QuestionOption> options2 = new LinkedList<>();
                        QuestionOption option3 = new QuestionOption();
                        option3.setValue("Slot Machines");
                        option3.setProperties(correctProperties);
                        options2.add(option3);
                        QuestionOption option4 = new QuestionOption();
                        option4.setValue("Roulette");
                        options2.add(option4);
                        QuestionOption option5 = new QuestionOption();
                        option5.setValue("Keno");
                        options2.add(option5);
                        BaseGameContent question2 = new GameShowQuestion("letters in english alphabets?(Option B)",
                                options2);
                        question2.type = GameShowQuestion.class.getSimpleName();
                        questions.add(question2);
                        List<QuestionOption> options3 = new LinkedList<>();
                        QuestionOption option6 = new QuestionOption();
                        option6.setValue("Slot Machines");
                        option6.setProperties(correctProperties);
                        options3.add(option6);
                        QuestionOption option7 = new QuestionOption();
                        option7.setValue("Roulette");
                        options3.add(option7);
                        QuestionOption option8 = new QuestionOption();
                        option8.setValue("Keno");
                        options3.add(option8);
                        BaseGameContent question3 = new GameShowQuestion("letters in english alphabets?(Option B)",
                                options3);
                        question3.type = GameShowQuestion.class.getSimpleName();
                        questions.add(question3);
                        List<QuestionOption> options4 = new LinkedList<>();
                        QuestionOption option9 = new QuestionOption();
                        option9.setValue("Slot Machines");
                        option9.setProperties(correctProperties);
                        options4.add(option9);
                        QuestionOption option10 = new QuestionOption();
                        option10.setValue("Roulette");
                        options4.add(option10);
                        QuestionOption option11 = new QuestionOption();
                        option11.setValue("Keno");
                        options4.add(option11);
                        BaseGameContent question4 = new GameShowQuestion("letters in english alphabets?(Option B)",
                                options4);
                        question4.type = GameShowQuestion.class.getSimpleName();
                        questions.add(question4);
                        List<QuestionOption> options5 = new LinkedList<>();
                        QuestionOption option12 = new QuestionOption();
                        option12.setValue("Slot Machines");
                        option12.setProperties(correctProperties);
                        options5.add(option12);
                        QuestionOption option13 = new QuestionOption();
                        option13.setValue("Roulette");
                        options5.add(option13);
                        QuestionOption option14 = new QuestionOption();
                        option14.setValue("Keno");
                        options5.add(option14);
                        BaseGameContent question5 = new GameShowQuestion("letters in english alphabets?(Option B)",
                                options5);
                        question5.type = GameShowQuestion.class.getSimpleName();
                        questions.add(question5);
                        break;
                    }
                    // Sample items for the sold-price game share one list of ten price options,
                    // with exactly one marked as the right price.
                    case 13: {
                        questions = new ArrayList<>();
                        SoldGSQuestion question = new SoldGSQuestion();
                        question.setItemName("Cookies Canister");
                        question.setItemFullName("Maple Row Boutique Cookies Canister");
                        question.setItemUrl("https://shop.example/us/item/m25824231889/");
                        question.setItemImageUrl("https://78.media.tumblr.com/b12b4babbe07e92c1b81fd9279e6e1fd/tumblr_mrgel318xk1r5zq6ao3_250.gif");
                        question.setItemInformation("Sold on <font color='#ffffff'><b>Tradewell</b></font> in only 3 days!");
                        question.setItemResultInformation("Sold on <font color='#ffffff'><b>Tradewell</b></font> 5/23/18!");
                        List<SoldPriceOption> priceOptions = new LinkedList<>();
                        SoldPriceOption option = new SoldPriceOption();
                        option.setOptionPriceValue(1000.0);
                        option.setScore(0);
                        option.setPowerUpScore(2);
                        option.setRightPrice(false);
                        priceOptions.add(option);
                        SoldPriceOption option1 = new SoldPriceOption();
                        option1.setOptionPriceValue(2000.0);
                        option1.setScore(5);
                        option1.setPowerUpScore(8);
                        option1.setRightPrice(false);
                        priceOptions.add(option1);
                        SoldPriceOption option2 = new SoldPriceOption();
                        option2.setOptionPriceValue(4000.0);
                        option2.setScore(8);
                        option2.setPowerUpScore(12);
                        option2.setRightPrice(false);
                        priceOptions.add(option2);
                        SoldPriceOption option3 = new SoldPriceOption();
                        option3.setOptionPriceValue(6000.0);
                        option3.setScore(10);
                        option3.setPowerUpScore(15);
                        option3.setRightPrice(true);
                        priceOptions.add(option3);
                        SoldPriceOption option4 = new SoldPriceOption();
                        option4.setOptionPriceValue(8000.0);
                        option4.setScore(8);
                        option4.setPowerUpScore(12);
                        option4.setRightPrice(false);
                        priceOptions.add(option4);
                        SoldPriceOption option5 = new SoldPriceOption();
                        option5.setOptionPriceValue(10000.0);
                        option5.setScore(5);
                        option5.setPowerUpScore(8);
                        option5.setRightPrice(false);
                        priceOptions.add(option5);
                        SoldPriceOption option6 = new SoldPriceOption();
                        option6.setOptionPriceValue(12000.0);
                        option6.setScore(0);
                        option6.setPowerUpScore(0);
                        option6.setRightPrice(false);
                        priceOptions.add(option6);
                        SoldPriceOption option7 = new SoldPriceOption();
                        option7.setOptionPriceValue(14000.0);
                        option7.setScore(0);
                        option7.setPowerUpScore(0);
                        option7.setRightPrice(false);
                        priceOptions.add(option7);
                        SoldPriceOption option8 = new SoldPriceOption();
                        option8.setOptionPriceValue(16000.0);
                        option8.setScore(0);
                        option8.setPowerUpScore(0);
                        option8.setRightPrice(false);
                        priceOptions.add(option8);
                        SoldPriceOption option9 = new SoldPriceOption();
                        option9.setOptionPriceValue(18000.0);
                        option9.setScore(0);
                        option9.setPowerUpScore(0);
                        option9.setRightPrice(false);
                        priceOptions.add(option9);
                        question.setPriceOptions(priceOptions);
                        questions.add(question);
                        SoldGSQuestion question1 = new SoldGSQuestion();
                        question1.setItemName("Funko Pop");
                        question1.setItemFullName("Funko Pop Special Item");
                        question1.setItemImageUrl("https://images.example/photos/m24869467550_1.jpg?1528578365");
                        question1.setItemInformation("Sold on <font color='#ffffff'><b>Tradewell</b></font> in only 3 days!");
                        question1.setItemResultInformation("Sold on <font color='#ffffff'><b>Tradewell</b></font> 5/23/18!");
                        question1.setPriceOptions(priceOptions);
                        questions.add(question1);
                        break;
                    }
                    case 15: {
                        questions = new ArrayList<>();
                        TopPopGSQuestion question = new TopPopGSQuestion();
                        List<TopPopOption> topPopOptions = new ArrayList<>();
                        TopPopOption option = new TopPopOption();
                        option.setValue("Microsoft");
                        option.setImageUrl("https://image.ibb.co/hSPYdK/microsoft_logo.jpg");
                        topPopOptions.add(option);
                        TopPopOption option1 = new TopPopOption();
                        option1.setValue("Intel");
                        option1.setImageUrl("https://image.ibb.co/jzJUkz/intel.jpg");
                        topPopOptions.add(option1);
                        question.setOptions(topPopOptions);
                        questions.add(question);
                        questions.add(question);
                        break;
                    }
                    // Swipe samples: the first question has one profile with option 0 correct, and
                    // the second has three profiles with option 1 correct.
                    case 16: {
                        List<String> imageUrls = new ArrayList<>();
                        imageUrls.add("https://image.ibb.co/hSPYdK/microsoft_logo.jpg");
                        imageUrls.add("https://image.ibb.co/jzJUkz/intel.jpg");
                        SwipeProfile profile = new SwipeProfile(imageUrls, "Profile1", 22);
                        List<SwipeProfile> profiles = new ArrayList<>();
                        profiles.add(profile);
                        List<QuestionOption> swipeOptions = new ArrayList<>();
                        QuestionOption option = new QuestionOption("0");
                        Map<String, String> correctProperties = new ArrayMap<>();
                        correctProperties.put("correct", "true");
                        option.setProperties(correctProperties);
                        swipeOptions.add(option);
                        swipeOptions.add(new QuestionOption("1"));
                        SwipeGSQuestion question = new SwipeGSQuestion(profiles, swipeOptions);
                        List<SwipeProfile> profiles2 = new ArrayList<>();
                        profiles2.add(new SwipeProfile(imageUrls, "Profile21", 21));
                        profiles2.add(new SwipeProfile(imageUrls, "Profile22", 22));
                        profiles2.add(new SwipeProfile(imageUrls, "Profile23", 23));
                        QuestionOption option1 = new QuestionOption("0");
                        QuestionOption option2 = new QuestionOption("1", correctProperties);
                        QuestionOption option3 = new QuestionOption("2");
                        List<QuestionOption> swipeOptions2 = new ArrayList<>();
                        swipeOptions2.add(option1);
                        swipeOptions2.add(option2);
                        swipeOptions2.add(option3);
                        SwipeGSQuestion question1 = new SwipeGSQuestion(profiles2, swipeOptions2);
                        questions = new ArrayList<>();
                        questions.add(question);
                        questions.add(question1);
                        break;
                    }
                    default:
                        questions = null;
                        break;
                }
                content.setData(questions);
                info.setContent(content);
                info.setGameShowType(gameType.getGameName());
                // The show is set to start five seconds (5000 ms) from now. The bonus round costs
                // 2 keys, starts at question id 2, and upgrades the prize at a user threshold of
                // 5.
                info.setStartTime(System.currentTimeMillis() + 5000L);
                info.setShowStudio("studio_1");
                info.setPrimaryRewardRef("CASH");
                info.setPrize(2);
                info.setExtraParams(new HashMap<>());
                info.setBackgroundGif("https://cdn.example/content/prod/gameshows/1554959816749backgroundGif.png");
                GameShowMetaData metaData = new GameShowMetaData();
                BonusRoundData bonusRoundData = new BonusRoundData();
                bonusRoundData.setBonusRoundKeyCost(2);
                bonusRoundData.setBonusRoundStartQuestionId(2);
                metaData.setBonusRoundData(bonusRoundData);
                info.setMetaData(metaData);
                BonusRoundThresholdData thresholdData = new BonusRoundThresholdData();
                thresholdData.setMode(BonusRoundThresholdMode.User);
                thresholdData.setThresholdCount(5);
                thresholdData.setUpgradedCashPrize(9);
                List<BonusRoundThresholdData> thresholds = new ArrayList<>();
                thresholds.add(thresholdData);
                bonusRoundData.setThresholdData(thresholds);
                info.setDerivedData(new GSDerivedData(gameType.getGameName(), 2, 0));
                sessionManager.addGameShow(info);
                sessionManager.joinAvailableGameShow(info.getSessionId(), null, false);
            }
        }
    }

    /**
     * A new participant closes overlays and settings and lets the video fragment react.
     */
    @Override
    public void onParticipantJoined(String participantId) {
        closeGardaLixAndSettings();
        if (videoFragment != null) {
            videoFragment.onNewParticipantAdded();
        }
    }

    /**
     * UI work is posted to the main thread. It reloads the pictures, stores the update flag and
     * posts ProfileGifUploaded. super is called right away, before that posted work runs.
     */
    @Override
    public void onProfileGifUploaded(File file, File thumbnailFile, String path, boolean isGif, EntryPoint entryPoint, boolean fromCamera) {
        MainThreadExecutor mainExecutor = ThreadManager.getInstance().mainExecutor;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LaunchPadActivity.this.loadProfileImages();
                PreferenceStore.putBoolean("PROFILE_GIF_UPDATE_STATUS", true);
                org.greenrobot.eventbus.EventBus.getDefault().post(new ProfileGifUploaded());
                entryPoint.ordinal();
            }
        };
        mainExecutor.handler.post(runnable);
        super.onProfileGifUploaded(file, thumbnailFile, path, isGif, entryPoint, fromCamera);
    }

    /**
     * Called by the video fragment to register itself; pass null to detach.
     */
    public void setVideoFragment(VideoFragInterface videoFragment) {
        this.videoFragment = videoFragment;
    }

    // The video chat starts from the launchpad: its layer comes up over the launchpad only in a call or room (as its menu,
    // hideSwitcherAnimated); a lone user's preview stays out of sight.
    public void initializeGue() {
        if (AppUtils.isInGroupGame() || PartyRoomManager.isInGlobalChatGroup()) {
            videoLayout.setVisibility(View.VISIBLE);
        }
    }

    // A recreated video fragment (SHOULD_REFRESH_VIEW) reloads the cells it finds.
    public void setChatManager(app.chat.viewmodel.ChatViewModel chatManager, boolean refreshView) {
        // Attaches the chat model as the video view's model. With refreshView set, video resumes
        // so the recreated fragment's cells reload.
        attachGameViewModel(chatManager);
        if (refreshView) {
            resumeVideo();
        }
    }

    /**
     * Re-syncs participant views in the base controller after the video views reload.
     */
    public void onVideoViewsReloaded() {
        syncParticipantViews();
    }

    /**
     * Closes the video chat menu only if the user is idle, as hideVideoChatMenuIfIdle decides.
     */
    public void onSelfAloneInRoom() {
        hideVideoChatMenuIfIdle();
    }

    /**
     * Returns true in every case.
     */
    public final boolean isTopMenuReady() {
        return true;
    }
}
