/*
 * A FrameLayout cell that shows one video-call participant. It inflates a layout, binds its child
 * views, moves the participant's video container into itself, and switches between the loader, the
 * name label, the Jump In and face prompts, and the status, mic and signal overlays according to
 * the participant's videoState. The constructor inflates the layout, registers the cell on the
 * default EventBus and calls reload. Attaching and detaching the cell register and unregister it
 * again. A long press opens the add-friend and block buttons and a profile popup. The block flow
 * runs through SkippableAlertDialog and ends in sendGlobalBlock, while bus notifications reach
 * onNotification.
 */
package com.draviria.joyride.views;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.request.RequestOptions;
import app.camera.RenderThread;
import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import app.quest.UserManager;
import app.domain.PopupType;
import app.analytics.AnalyticsManager;
import app.user.block.BlockManager;
import app.alerts.UserHelper;
import app.ui.room.CellRefreshClickListener;
import app.ui.room.AddFriendClickListener;
import app.ui.room.BlockBanClickListener;
import app.ui.room.BlockVideoClickListener;
import com.draviria.joyride.cells.BlockCancelClickListener;
import app.ui.room.BlockClickListener;
import app.ui.room.CellTouchListener;
import app.ui.room.CellLayoutListener;
import app.ui.room.RevealAnimationRunnable;
import app.ui.room.FaceCircleLayoutListener;
import app.ui.room.ResultViewHolder;
import app.popup.SkippableAlertDialog;
import app.battle.analytics.JoyrideUtils;
import app.support.Logger;
import com.draviria.joyride.custom.SignalView;
import app.valnorix.FriendManager;
import app.valnorix.FriendActionManager;
import app.game.base.GameManager;
import app.support.ElapsedTimeClock;
import app.support.FontCache;
import com.draviria.joyride.helpers.PartyRoomUtils;
import com.draviria.joyride.helpers.VideoViewUtils;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.models.SessionStateModel;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.notifications.AppNotification;
import com.draviria.joyride.notifications.GenericNotification;
import com.draviria.joyride.notifications.MainThreadNotification;
import app.opentok.OpenTokParticipant;
import app.call.state.RevealState;
import app.profilepopup.ProfilePopupHelper;
import app.profilepopup.ProfilePopupType;
import app.profilepopup.ProfileEntryPoint;
import com.draviria.joyride.profilepopup.ProfilePopupDataModel;
import com.draviria.joyride.remote.UsersApi;
import app.network.request.RequestWrapper;
import app.network.request.RequestManager;
import app.concurrent.ThreadManager;
import com.draviria.joyride.utils.JoyrideAnimationUtils;
import com.opentok.android.SubscriberKit;
import com.support.outline.helpers.Outline;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class ParticipantCellView extends FrameLayout implements View.OnClickListener, IParticipantCellView {

    public static final String TAG = "ParticipantCellView";

    /**
     * Every use checks for null first, so leaving the delegate unset just skips hiding or showing
     * elements on the video view.
     */
    public VideoViewDelegate videoDelegate = null; // optional
    /**
     * Set by the constructor and replaced in updateForParticipant; reload, updatePixelationState,
     * the status and signal methods and the block flow dereference it without a null check.
     */
    public OpenTokParticipant participant;

    /**
     * Read only in updateForParticipant, where false means the name label, crown and badges are
     * rebuilt on every update; it is public and is not assigned within this class.
     */
    public boolean labelUpdated = false;
    /**
     * Set true when a block is confirmed in showBlockPopup and false when that dialog is
     * cancelled; the long press then shows a disabled "Blocked" button in place of the friend
     * button.
     */
    public boolean blockedByMe = false;
    public RelativeLayout bottomIcons;

    /**
     * Inflating with a null parent drops the layout root's own layout_ attributes, so addView
     * gives it FrameLayout's default params. cellRoot is stored before binding because reload
     * later reads its ViewTreeObserver.
     */
    public void inflateCellLayout(int layoutId) {
        Logger.log(Log.INFO, TAG, "participant cell added");
        View view = FrameLayout.inflate(getContext(), layoutId, null);
        this.cellRoot = view;
        this.addView(view);
        this.bindViews(view);
    }

    /**
     * Goes through getNameText, so long names come back cut to 11 characters plus "...".
     */
    public String nameFor(OpenTokParticipant participant) {
        return getNameText(participant.userId);
    }

    /**
     * Root of the inflated layout: the long-press and tap listeners sit on it, reload observes its
     * layout, and getParticipantCellView returns it.
     */
    public View cellRoot;

    public View centralElement;
    public ViewGroup loaderLayout;
    public ImageView profileImage;
    public LottieAnimationView loaderAnimation;
    public TextView connectionStatusLabel;
    /** The same status label, under the name the game cells (trivia, headshot) use. */
    public TextView statusView;
    public ResultViewHolder userNameHolder;
    public ViewGroup baseAnimLayout;
    public TextView pixelationLabel;
    public LinearLayout faceLayout;
    public TextView showMyselfLabel;
    public TextView showMyselfButton;
    public ViewGroup videoContainer;

    public ViewGroup addBlockFriendView;
    public ResultViewHolder participantNameHolder;
    public LinearLayout addBlockButtons;
    public Button addFriendButton;
    public Button blockButton;
    public ImageView micIcon;
    public SignalView networkIcon;

    /**
     * Refreshed in updateForParticipant only when the current activity is a BaseViewController,
     * otherwise it keeps its previous value; badges, audio-only checks, taps and face detection
     * act only when it is set.
     */
    public BaseViewController baseController;
    /**
     * Order matters: participant is set before inflating because bindViews calls
     * isUserTrustedInRoom, which reads it, and reload needs the bound views. Registering here and
     * again on attach is harmless because registerEventBus checks first.
     */
    public ParticipantCellView(Context context, OpenTokParticipant participant, int layoutResourceId) {
        super(context);

        this.participant = participant;
        this.inflateCellLayout(layoutResourceId);
        this.registerEventBus();
        this.reload();
    }

    /**
     * Every id looked up here must exist in the inflated layout. findViewById returns null for a
     * missing one, and the setText, setVisibility or setTypeface calls that follow then throw
     * NullPointerException.
     */
    public void bindViews(View root) {
        centralElement = root.findViewById(R.id.flCentralElement);
        loaderLayout = root.findViewById(R.id.newLoaderView);
        profileImage = root.findViewById(R.id.ivProfileImage);
        loaderAnimation = root.findViewById(R.id.user_loader_anim);
        // Lottie resolves image files referenced by the loader animation from the "images" folder
        // of the app assets.
        loaderAnimation.setImageAssetsFolder("images");
        connectionStatusLabel = root.findViewById(R.id.connection_status_label);
        // statusView and connectionStatusLabel are one TextView, so showing or hiding through
        // either name affects both.
        statusView = connectionStatusLabel;

        RelativeLayout userNameLabelHolderLayout = root.findViewById(R.id.user_name_label);
        this.isUserTrustedInRoom();
        userNameHolder = new ResultViewHolder(userNameLabelHolderLayout);
        // overlay and userNameHolder are the same holder, so showOverlayViews acts on the name
        // label built here.
        overlay = userNameHolder;

        baseAnimLayout = root.findViewById(R.id.baseAnimLayout);
        // extraView is the baseAnimLayout, which resizeForCell also sizes and centres.
        extraView = baseAnimLayout;
        pixelationLabel = root.findViewById(R.id.tvPixelationLabel);
        faceLayout = root.findViewById(R.id.rvPixelationLabel);
        pixelationLabel.setText("Lost you! Pls move your face back");
        showMyselfLabel = root.findViewById(R.id.tvShowMyselfLabel);
        showMyselfButton = root.findViewById(R.id.tvShowMyselfButton);
        showMyselfButton.setText("Jump In 😝");
        // Routes the Jump In tap to this class's onClick, the only view it handles.
        showMyselfButton.setOnClickListener(this);

        videoContainer = root.findViewById(R.id.videoView);

        addBlockFriendView = root.findViewById(R.id.addBlockFriendView);
        RelativeLayout participantNameViewLayout = (RelativeLayout) root.findViewById(R.id.participantName);
        participantNameHolder = new ResultViewHolder(participantNameViewLayout);

        addBlockButtons = root.findViewById(R.id.participantAddBlockButtonsSubview);
        addFriendButton = root.findViewById(R.id.participantAddFriendButton);
        blockButton = root.findViewById(R.id.participantBlockButton);
        micIcon = root.findViewById(R.id.micIcon);

        networkIcon = root.findViewById(R.id.networkIcon);
        bottomIcons = root.findViewById(R.id.rlBottomIcons);
        addBlockFriendView.setVisibility(GONE); // Only visible when long pressed
        // Both the overlay and its button row start hidden; the long press makes the button row
        // visible and chooses which buttons appear.
        addBlockButtons.setVisibility(GONE);
        networkIcon.setVisibility(View.GONE);


        // The two typefaces are fetched once and shared by all labels and buttons below.
        Typeface fontTypefaceMedium = FontCache.getTypeface(1);
        Typeface fontTypefaceRegular = FontCache.getTypeface(2);

        showMyselfButton.setTypeface(fontTypefaceMedium);
        showMyselfLabel.setTypeface(fontTypefaceMedium);
        pixelationLabel.setTypeface(fontTypefaceMedium);
        addFriendButton.setTypeface(fontTypefaceMedium);
        blockButton.setTypeface(fontTypefaceMedium);
        this.userNameHolder.primaryText.setTypeface(fontTypefaceMedium);
        this.userNameHolder.secondaryText.setTypeface(fontTypefaceMedium);
        connectionStatusLabel.setTypeface(fontTypefaceRegular);
        this.setBaseViewListeners(root);

        // Taps on the add/block overlay go to CellRefreshClickListener, and both buttons share one
        // CellTouchListener instance, which receives touches before their click listeners.
        addBlockFriendView.setOnClickListener(new CellRefreshClickListener(this));

        View.OnTouchListener buttonOntouch = new CellTouchListener(this);
        addFriendButton.setOnTouchListener(buttonOntouch);
        blockButton.setOnTouchListener(buttonOntouch);

        blockButton.setOnClickListener(new BlockVideoClickListener(this));
        addFriendButton.setOnClickListener(new AddFriendClickListener(this));
    }

    /**
     * Puts the long-press and tap handlers on the layout root, so presses on child views that
     * consume their own clicks, such as the Jump In button, do not reach them.
     */
    private void setBaseViewListeners(View root) {
        root.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Only a remote participant whose videoState ordinal is not 0 gets the menu. In
                // every other case the handler still returns true below, so the long press is
                // consumed without any action.
                if (participant != null && !participant.isLocalUser() && participant.videoState.ordinal() != 0) {
                    SessionStateModel model = Outline.getSessionState();
                    // Returning false leaves the long press unconsumed, so Android may still treat
                    // the release as a normal click on the root.
                    if(model != null && !model.canShowOverlayMenu()) {
                        return false;
                    }
                    hideOverlays();
                    addBlockFriendView.setVisibility(View.GONE);

                    // Button widths come from getWidth, so this relies on the cell having been
                    // laid out.
                    adjustButtonWidths();

                    long participantUserId = participant.userId;
                    participantNameHolder.setSecondaryText(getNameText(participantUserId));
                    // Friend status and a pending request decide below which buttons are shown.
                    User participantUser = UserHelper.getInstance().getOrCreateUser(Long.valueOf(participantUserId));
                    boolean isAlreadyFriend = UserHelper.getInstance().isFriend2(Long.valueOf(participantUserId));
                    boolean isRequestSent = FriendManager.getInstance().isRequestSentTo(participantUser);

                    addBlockButtons.setVisibility(View.VISIBLE);
                    participantNameHolder.root.setVisibility(View.VISIBLE);

                    // Outcomes: blocked gives only a disabled "Blocked" button. Not a friend with
                    // no request sent gives both buttons clickable. Not a friend with a request
                    // sent gives a disabled "Sent ✅" and no block button. Already a friend hides
                    // the whole button row.
                    if(blockedByMe) {
                        addFriendButton.setVisibility(GONE);
                        blockButton.setVisibility(VISIBLE);
                        blockButton.setText("Blocked");
                        blockButton.setClickable(false);
                    } else  {
                        if(!isAlreadyFriend) {
                            addFriendButton.setVisibility(View.VISIBLE);

                            if(!isRequestSent) {
                                addFriendButton.setText("+ Add Friend");
                                addFriendButton.setClickable(true);
                                blockButton.setVisibility(VISIBLE);
                                blockButton.setClickable(true);
                            }
                            else  {
                                addFriendButton.setText("Sent ✅");
                                addFriendButton.setClickable(false);
                                blockButton.setVisibility(GONE);
                            }

                        } else {
                            addBlockButtons.setVisibility(GONE);
                        }
                    }

                    // Outside a party room the block button is hidden unless the user is already
                    // blocked, overriding the choice above. For example, a direct call with a
                    // stranger shows only "+ Add Friend".
                    if(!PartyRoomUtils.isInPartyRoom() && !blockedByMe) {
                        blockButton.setVisibility(GONE);
                        blockButton.setClickable(false);
                    }

                    // Call type for analytics: "direct_call" by default, "party_call" in a party
                    // room, and "selfie_view" when the participant is local.
                    String clickDetailThree = "direct_call";
                    if(PartyRoomUtils.isInPartyRoom()) {
                        clickDetailThree = "party_call";
                    }
                    clickDetailThree = participant.isLocalUser() ? "selfie_view" : clickDetailThree;
                    Map<String, String> properties = Outline.hashMapOf("viewName", "long_press");
                    properties.put("clickDetailsOne", Long.toString(participantUserId));
                    properties.put("clickDetailsThree", clickDetailThree);
                    // "1" when the participant is already a friend, "0" otherwise.
                    properties.put("clickDetailsFour", isAlreadyFriend ? "1" : "0");
                    Outline.postNotification("NOTIFICATION_GENERIC_CLICK", (Map)properties, EventBus.getDefault());
                    VideoViewDelegate delegate = videoDelegate;
                    if (delegate != null) {
                        delegate.hideElementsOnVideoView();
                    }
                    // Badges switch to their folded form while the menu is open;
                    // updateForParticipant uses the unfolded form.
                    updateBadges(true);
                    ProfilePopupHelper joyridePopupManager = AppManager.getInstance().getRoomHelper();
                    // UserHelper creates a bare entry for a participant it does not hold yet, so the popup always gets a
                    // user.
                    ProfilePopupDataModel popupModel = joyridePopupManager.fromUser(UserHelper.getInstance().getOrCreateUser(Long.valueOf(participant.userId)));
                    popupModel.setKind(ProfileEntryPoint.VIDEO_CELL);
                    // The current activity is cast to AppCompatActivity, so any other activity
                    // type makes this throw ClassCastException.
                    joyridePopupManager.showProfilePopup((AppCompatActivity)VideoViewUtils.getCurrentActivity(), ProfilePopupType.OtherUserProfile, popupModel);
                }
                return true;
            }
        });
        // A plain tap is forwarded only when the controller is a LaunchPadActivity; for any other
        // controller, or none, it does nothing.
        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(baseController != null) {
                    if(baseController instanceof LaunchPadActivity) {
                        ((LaunchPadActivity)baseController).onVideoTapped();
                    }
                }
            }
        });
    }

    /**
     * The status label's parent must be a RelativeLayout, or this cast throws ClassCastException.
     * resizeForCell passes true for small cells so the label is anchored at the bottom.
     */
    private void setStatusLabelToBottom(boolean alignBottom) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) connectionStatusLabel.getLayoutParams();
        if (alignBottom) {
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM);
        } else {
            layoutParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
        }
        connectionStatusLabel.setLayoutParams(layoutParams);
    }

    /**
     * Worked example for a cell 300 px wide. A 450 px holder exceeds 400, so the buttons stack
     * vertically at 270 px each. A 350 px holder keeps them side by side at 300/2 - 22 = 128 px
     * each.
     */
    public final void adjustButtonWidths() {
        int width = getWidth();
        int buttonHolderWidth = VideoViewUtils.convertDpToPixel((float) VideoViewUtils.buttonHolderWidthDp, getResources());
        if(buttonHolderWidth > width + 100) {
            addBlockButtons.setOrientation(LinearLayout.VERTICAL);
            int buttonWidth = width - 30;
            addFriendButton.setWidth(buttonWidth);
            blockButton.setWidth(buttonWidth);
        } else {
            addBlockButtons.setOrientation(LinearLayout.HORIZONTAL);
            int buttonWidth = width/2 - 22;
            addFriendButton.setWidth(buttonWidth);
            blockButton.setWidth(buttonWidth);
        }
    }

    public void setVideoViewDelegate(VideoViewDelegate delegate) {
        this.videoDelegate = delegate;
    }

    /**
     * Overlays are hidden first so stale status, mic, signal and add/block views do not survive a
     * reload. Each call adds a fresh CellLayoutListener.
     */
    @Override
    public void reload() {
        hideOverlays();

        ViewTreeObserver vto = cellRoot.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new CellLayoutListener(this));
        }

        this.updateForParticipant(participant);

        // The local participant never gets the add/block menu, so its buttons are not sized.
        if(!participant.isLocalUser())
            adjustButtonWidths();
    }

    /**
     * EventBus throws if an object registers twice, which is why registerEventBus checks
     * isRegistered before registering.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        this.registerEventBus();
    }

    /**
     * A detached cell stops receiving notifications until it is attached again.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        this.unregisterEventBus();
    }

    /**
     * Jump In sets hasRevealed on the shared reveal state before refreshing, so
     * updatePixelationState recomputes the prompts with that change. It then posts a generic click
     * and tracks a "jumpin" action.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvShowMyselfButton) {
            PartyRoomUtils.getRevealState().hasRevealed = true;
            updatePixelationState();
            Map<String, String> properties = new HashMap<>();
            properties.put("buttonName", "JumpIn");
            properties.put("viewName", "PartyRoom");
            EventBus.getDefault().post(new GenericNotification("NOTIFICATION_GENERIC_CLICK", properties));
            AnalyticsManager.getInstance().trackAction("jumpin");
        }
    }

    public void registerEventBus() {
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
    }

    public void unregisterEventBus() {
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(this)) {
            bus.unregister(this);
        }
    }


    @Override
    public OpenTokParticipant getParticipant() {
        return participant;
    }

    /**
     * Rebinds the cell to a participant. It moves the video container, sets face detection for the
     * local user, picks a loader path from the videoState ordinal, and for ordinals 0 and 1 also
     * rebuilds the label, status and profile image.
     */
    public void updateForParticipant(OpenTokParticipant participant) {
        if(VideoViewUtils.getCurrentActivity() instanceof  BaseViewController) {
            this.baseController = (BaseViewController) VideoViewUtils.getCurrentActivity();

        }
        this.participant = participant;

        micIcon.setVisibility(View.GONE);
        userNameHolder.secondaryText.setText(nameFor(participant));

        if(participant.container != null && !AppManager.getInstance().getVideoClient().isBlockedInVideoCall()) {
            // A View can have only one parent, and addView throws IllegalStateException otherwise,
            // so the container is first removed from wherever it sits. Nothing is moved while the
            // video client reports being blocked in the call.
            if(participant.container.getParent()!=null)
                ((ViewGroup) participant.container.getParent()).removeView(participant.container);
            this.videoContainer.addView(participant.container, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

            // For the local user, face detection on the shared RenderThread flag is switched off
            // first and turned back on only when a controller exists and is not paused, so with no
            // controller it stays off.
            if (participant.isLocalUser()) {
                RenderThread.faceDetectionEnabled = false;
                pixelationLabel.setText("Lost you! Pls move your face back");
                if(baseController!=null) {
                    if (!baseController.isPaused())
                        RenderThread.faceDetectionEnabled = true;
                }
            }
        // Ordinal 0 stamps the start time and ordinal 1 does nothing; both then continue to the
        // loader setup below. Ordinal 2 fades the loader over (long)(500 / 1.5) = 333 ms before
        // animateLoaderOut. Ordinal 3 runs animateLoaderOut at once, and any other ordinal only
        // refreshes pixelation; these three return early.
        switch (participant.videoState.ordinal()) {
            case 0:
                participant.startTime = ElapsedTimeClock.getInstance().getWallClockMillis();
                break;
            case 1:
                break;
            case 2:
                ViewPropertyAnimator animator = loaderLayout.animate().alpha(0.0f);
                long duration = 500;
                animator.setDuration((long)(duration / 1.5)).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        ParticipantCellView.animateLoaderOutFor(ParticipantCellView.this);
                    }
                });
                updatePixelationState();
                return;
            case 3:
                animateLoaderOut();
                updatePixelationState();
                return;
            default:
                updatePixelationState();
                return;
        }

        // Reached only for ordinals 0 and 1, so the loader is shown for those states.
        centralElement.setVisibility(VISIBLE);
        loaderLayout.setVisibility(View.VISIBLE);
        if(!labelUpdated) {
            ResultViewHolder resultViewBinding = userNameHolder;
            boolean isVoiceOnly = isUserTrustedInRoom();
            // Holds the negation of LaunchPadActivity.isAudioOnly for this user. It stays false
            // when the controller is not a LaunchPadActivity or the call throws, since the
            // exception is only logged.
            boolean isAudioOnly = false;
            try {
                if(baseController!=null){
                    if (baseController instanceof LaunchPadActivity && participant != null)
                        isAudioOnly = !((LaunchPadActivity) baseController).isAudioOnly(participant.userId);
                }

            } catch (Exception e) {
                Logger.logException(e);
            }
            resultViewBinding.root.setVisibility(View.VISIBLE);
            // Untrusted users show the secondary text with no crown. The primary text is
            // INVISIBLE, so it keeps its space, and dummyView mirrors whichever text is left
            // showing.
            if (!isVoiceOnly) {
                // not trusted
                resultViewBinding.crown.setVisibility(View.GONE);
                resultViewBinding.crownAlt.setVisibility(View.GONE);
                resultViewBinding.secondaryText.setVisibility(View.VISIBLE);
                resultViewBinding.primaryText.setVisibility(View.INVISIBLE);
                resultViewBinding.dummyView.setText(resultViewBinding.secondaryText.getText());
            } else {
                // trusted
                resultViewBinding.crown.setVisibility(View.VISIBLE);
                resultViewBinding.crownAlt.setVisibility(View.INVISIBLE);
                resultViewBinding.secondaryText.setVisibility(View.INVISIBLE);
                resultViewBinding.primaryText.setVisibility(View.VISIBLE);
                if (!isAudioOnly) {
                    resultViewBinding.secondaryText.setVisibility(View.VISIBLE);
                    resultViewBinding.primaryText.setVisibility(View.GONE);
                    resultViewBinding.dummyView.setText(resultViewBinding.secondaryText.getText());
                } else {
                    resultViewBinding.dummyView.setText(resultViewBinding.primaryText.getText());
                }
            }

            // A trusted user with isAudioOnly true starts on the primary text. A
            // RevealAnimationRunnable is posted to run 1500 ms later.
            if (isAudioOnly && isVoiceOnly) {
                resultViewBinding.secondaryText.setVisibility(View.INVISIBLE);
                resultViewBinding.primaryText.setVisibility(View.VISIBLE);
                // The no-argument Handler binds to the calling thread's Looper, so this must run
                // on a Looper thread such as the main thread.
                new Handler().postDelayed(new RevealAnimationRunnable(resultViewBinding), 1500);
            }

            // Badges are shown unfolded here, whereas the long-press menu folds them.
            updateBadges(false);
        }

        // Status text for remote users: ShowLoader reads "connecting". Any other state reads
        // "voice only" during a game show and "away" otherwise.
        if(!participant.isLocalUser()) {

            connectionStatusLabel.setVisibility(View.VISIBLE);
            if (AppManager.getInstance().getRoomManager().getSessionState().isInGameShow())
                connectionStatusLabel.setText(participant.videoState == RevealState.ShowLoader ? R.string.room_status_connecting : R.string.room_status_voice_only);
            else
                connectionStatusLabel.setText(participant.videoState == RevealState.ShowLoader ? R.string.room_status_connecting : R.string.room_status_away);
            micIcon.setVisibility(View.GONE);
            this.loaderLayout.setVisibility(View.VISIBLE);
            hideMicIconIfLoading();

            this.loaderAnimation.setVisibility(View.VISIBLE);
            // The Lottie loader is started only if not already playing, so repeated updates do not
            // restart it.
            if (!this.loaderAnimation.isAnimating()) {
                this.loaderAnimation.setAnimation("ConnectingScreen.json");
                this.loaderAnimation.playAnimation();
            }
        }

        // Loads the participant's uri if set, otherwise a default image resource chosen from the
        // userId, with a placeholder shown while loading. Any exception is logged and leaves the
        // image view as it was.
        try {
            if (participant.uri != null) {
                JoyrideUtils.getGlideRequestManagerFromContext(getContext()).load(participant.uri).apply(RequestOptions.placeholderOf(R.drawable.ic_dp_gn_circle)).into(profileImage);
            } else {
                int profileImageResourceId = VideoViewUtils.getDefaultProfileImage(participant.userId);
                JoyrideUtils.getGlideRequestManagerFromContext(getContext()).load(Integer.valueOf(profileImageResourceId)).apply(RequestOptions.placeholderOf(R.drawable.ic_dp_gn_circle)).into(profileImage);
            }
        } catch (Exception e) {
            Logger.log(Log.INFO, TAG, "Crash while setting profileImage with url %@ and the exception is "+participant.userId);
        }

        updatePixelationState();
    }


    /**
     * Only a LaunchPadActivity controller shows badges, folded or unfolded for this user; any
     * exception from it is logged and swallowed.
     */
    public final void updateBadges(boolean textFolded) {
        try {
            if(baseController !=null) {
                if (baseController instanceof LaunchPadActivity) {
                    if (textFolded)
                        ((LaunchPadActivity) baseController).showBadgesFolded(participant.userId);
                    else
                        ((LaunchPadActivity) baseController).showBadgesUnfolded(participant.userId);
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * First block: the Jump In prompt shows only for a local, non-host participant who is not
     * revealed, and then centralElement is forced visible. In every other case the prompt is
     * hidden, and centralElement is hidden only once the loader is GONE, so a running loader keeps
     * it.
     */
    public final void updatePixelationState() {
        if (this.participant.isLocalUser()) {
            if(PartyRoomUtils.isGlobalHost()) {
                showMyselfButton.setVisibility(View.GONE);
                showMyselfLabel.setVisibility(View.GONE);
                if(loaderLayout.getVisibility() == View.GONE)
                    centralElement.setVisibility(View.GONE);
            } else {
                if(PartyRoomUtils.getRevealState().isRevealed()) {
                    // Records on the shared reveal state that the local user has revealed.
                    PartyRoomUtils.getRevealState().hasRevealed = true;
                    showMyselfButton.setVisibility(View.GONE);
                    showMyselfLabel.setVisibility(View.GONE);
                    if(loaderLayout.getVisibility() == View.GONE)
                        centralElement.setVisibility(View.GONE);
                } else {
                    showMyselfButton.setVisibility(View.VISIBLE);
                    showMyselfLabel.setVisibility(View.VISIBLE);
                    this.centralElement.setVisibility(VISIBLE);
                }
            }
        } else {
            showMyselfButton.setVisibility(View.GONE);
            showMyselfLabel.setVisibility(View.GONE);
            if(loaderLayout.getVisibility()==View.GONE)
                centralElement.setVisibility(View.GONE);
        }


        // The face prompt appears only for a pixelated local user who is not the global host, is
        // in a party room and has the Jump In button hidden. A FaceCircleLayoutListener is then
        // attached for the next layout pass.
        if (this.participant.isLocalUser() && UserHelper.getInstance().getCurrentUser().isPixelated() && !PartyRoomUtils.isGlobalHost() && PartyRoomUtils.isInPartyRoom()) {
            if(showMyselfButton.getVisibility() == View.VISIBLE) {
                faceLayout.setVisibility(View.GONE);
            } else {
                faceLayout.setVisibility(View.VISIBLE);
                if (showMyselfButton != null && showMyselfButton.getVisibility() == View.VISIBLE) {
                    faceLayout.setVisibility(View.GONE);
                } else {
                    faceLayout.getViewTreeObserver().addOnGlobalLayoutListener(new FaceCircleLayoutListener(this));
                }
            }
        } else {
            faceLayout.setVisibility(View.GONE);
        }
    }

    public final void onRemotePixelation() {

    }


    /**
     * The add/block overlay is hidden first because updateStatusLabelForParticipant and
     * updateSignalStrength show their icons only while that overlay is not visible.
     */
    public void showSignalView() {
        addBlockFriendView.setVisibility(View.GONE);
        this.networkIcon.setVisibility(View.VISIBLE);
        updateStatusLabelForParticipant();
        VideoViewDelegate delegate = videoDelegate;
        if (delegate != null) {
            delegate.showElementsOnVideoViewIfRequired();
        }
    }
    /**
     * Read and cleared by the delayed runnable in onNotification; volatile makes a write from
     * another thread visible to that runnable.
     */
    public volatile boolean touched=false;
    /**
     * Subscribers without a threadMode use EventBus's default posting-thread delivery, so
     * onNotification runs on whichever thread posted these events.
     */
    @Subscribe
    public void onEvent(AppNotification.SessionNotification event) {
        this.onNotification(event);
    }

    @Subscribe
    public void onEvent(AppNotification.ParticipantNotification event) {
        this.onNotification(event);
    }
    @Subscribe
    public void onEvent(AppNotification.PixelationNotification event) {
        this.onNotification(event);
    }

    /**
     * MAIN delivery hands these events to the main thread before onNotification runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppNotification.UiNotification event) {
        this.onNotification(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainThreadNotification event) {
        this.onNotification(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppNotification.ChatNotification event) {
        this.onNotification(event);
    }

    @Subscribe
    public void onEvent(AppNotification.RoomNotification event) {
        this.onNotification(event);
    }

    /**
     * Dispatches on the notification name, and a null name would throw NullPointerException in the
     * string switch. "NOTIFICATION_PARTICIPANT_STATUS_UPDATED" and any unlisted name are accepted
     * and ignored.
     */
    public void onNotification(AppNotification notification) {
        String notificationName = notification.name;
        Map<String, Object> notificationInfo  = notification.info;
        Object notificationObject = notification.payload;
        switch(notificationName){
            case "NOTIFICATION_PARTICIPANT_STATUS_UPDATED": {

            } break;
            // Self-reveal and pixelation start or stop all end in the same recomputation of the
            // Jump In and face prompts.
            case "NOTIFICATION_SELF_REVEAL_IDENTITY": {
                updatePixelationState();
            }break;
            case "NOTIFICATION_PIXELATION_STARTED": {
                updatePixelationState();
            }break;
            case "NOTIFICATION_PIXELATION_STOPPED": {
                updatePixelationState();
            }break;
            case "REMOTE_NOTIFICATION_PIXELATION": {
                onRemotePixelation();
            }break;

            case "NOTIFICATION_LONG_PRESS_FOR_PARTICIPANT_CELL": {
                // The hide is delayed 100 ms so a long press handled in that window can set
                // touched and keep the add/block view open. The flag is then cleared so
                // the next press starts fresh.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if(!touched)
                            addBlockFriendView.setVisibility(View.GONE);
                        touched = false;

                    }
                };
                // Posted on the main executor's handler, so the visibility change happens on the
                // main thread whatever thread delivered the event.
                ThreadManager.getInstance().mainExecutor.handler.postDelayed(runnable, 100);
            }break;
            // The block button is shown only for remote participants, while the hide case below
            // applies to every cell.
            case "NOTIFICATION_SHOW_BLOCK_FROM_GLOBAL_CHAT_BUTTON": {
                if(!participant.isLocalUser())
                    blockButton.setVisibility(View.VISIBLE);
            }break;
            case "NOTIFICATION_HIDE_BLOCK_FROM_GLOBAL_CHAT_BUTTON": {
                blockButton.setVisibility(View.GONE);
            }
            break;
            case "SubscriberBandWidthNotification": {
                // The info map must hold a Double under "subscriberBandwidth" and a Long under
                // "userId"; other types throw ClassCastException and a missing value throws on
                // unboxing. Every cell receives the event, and updateSignalStrength keeps only the
                // matching user.
                double bandWidth = (double) notificationInfo.get("subscriberBandwidth");
                updateSignalStrength(bandWidth, (Long) notificationInfo.get("userId"));
            }
            break;

            default: {
            }
            break;
        }
    }

    /**
     * false when there is no participant or the userId is 0. Otherwise UserHelper supplies the
     * user, since getUser() is called on it directly.
     */
    public boolean isUserTrustedInRoom() {
        if (this.participant == null || this.participant.userId == 0) {
            return false;
        }
        return PartyRoomUtils.isTrustedUser(UserHelper.getInstance().getOrCreateUser(Long.valueOf(this.participant.userId)).getUser());
    }

    /** A trusted user in the room moderates it; the cell shows the crown for them. */
    public boolean isModerator() {
        return isUserTrustedInRoom();
    }

    /**
     * Hook for cells that subscribe to app notifications of their own (game cells); the plain
     * cell handles none.
     */
    public void handleNotification(app.adjust.request.Notification notification) {
    }

    /** The name label with its crown, under the name the game cells use. */
    public ResultViewHolder overlay;
    /** The animation layer that a game cell shows for a round's extra. */
    public View extraView;

    /** Hook for game cells whose extra ends with the round; the plain cell has none. */
    public void hideExtra(double currentScore, long timeout) {
    }

    /** A hidden cell leaves its game views as they are. */
    public boolean isInactive() {
        // INVISIBLE and GONE both count as inactive.
        return getVisibility() != View.VISIBLE;
    }

    /**
     * Re-shows the name label root and the status label, two views hideOverlays and
     * updateStatusLabelForParticipant can hide.
     */
    public void showOverlayViews() {
        overlay.root.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateStatusLabelForParticipant() {
        // The status label is hidden on every call. The mic icon then shows only for a remote
        // participant, with the add/block overlay closed, that has no subscriber, no stream, or a
        // stream without audio. For example, a remote stream with hasAudio false shows the mic
        // icon, while the local user never does.
        VideoViewUtils.ensureMainThread();
        this.connectionStatusLabel.setVisibility(View.GONE);
        if (!participant.isLocalUser() && addBlockFriendView.getVisibility() != View.VISIBLE) {
            SubscriberKit subscriber = participant.subscriber;
            if (subscriber == null || subscriber.getStream() == null || !participant.subscriber.getStream().hasAudio()) {
                setMicIconVisible(true);
                return;
            }
        }
        setMicIconVisible(false);
    }


    /**
     * Passing true makes the icon VISIBLE and false makes it GONE.
     */
    public void setMicIconVisible(boolean isHidden) {

        micIcon.setVisibility(isHidden? VISIBLE : GONE);
    }

    /**
     * Applies setZOrderMediaOverlay to SurfaceViews that are direct children of the participant's
     * container; nested surfaces are not reached, and a null container does nothing.
     */
    public void setZOverlaysStatus(boolean isTop){

        final OpenTokParticipant pv = this.getParticipant();
        final ViewGroup vw = pv.container;

        if (vw != null) {

            int count = pv.container.getChildCount();

            if (count > 0) {
                for (int i = 0; i < count; i++) {

                    View v = pv.container.getChildAt(i);
                    if (v instanceof SurfaceView) {
                        ((SurfaceView) v).setZOrderMediaOverlay(isTop);

                    }
                }
            }
        }

    }

    // Smaller labels when the cell is short compared to a 720dp reference height
    public void resizeForCell(int width, int height) {
        // Worked threshold: the small layout is used when the 720 dp reference exceeds height ×
        // 2.3, that is for cells shorter than about 313 dp.
        VideoViewUtils.updateScreenMetrics();
        double referenceHeight = VideoViewUtils.convertDpToPixel(720F, getResources());
        boolean isLargeCell = false;
        if (referenceHeight > height * 2.3) {
            connectionStatusLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.vv_status_text_size_small));
            float dimension = getResources().getDimension(R.dimen.vv_name_label_text_size_small);
            userNameHolder.primaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension);
            userNameHolder.secondaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension);
        } else {
            connectionStatusLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.vv_status_text_size));
            float dimension = getResources().getDimension(R.dimen.vv_name_label_text_size);
            userNameHolder.primaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension);
            userNameHolder.secondaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension);
            isLargeCell = true;
        }
        // Example with reservedHeight of 100 px for a 400 × 300 px cell: the small layout gives
        // min(270, 300 - 100) = 200 px for the animation and 100 px for the image. The large
        // layout would reserve 200 px instead.
        float minSide = Math.min(height, width);
        int maxAnimSize = (int) getResources().getDimension(R.dimen.vv_profile_anim_size)
                - VideoViewUtils.convertDpToPixel(20.0F, getContext().getResources());
        int maxImageSize = (int) getResources().getDimension(R.dimen.vv_profile_image_size)
                - VideoViewUtils.convertDpToPixel(10.0F, getContext().getResources());
        int labelsHeight = connectionStatusLabel.getLineHeight() + userNameHolder.secondaryText.getLineHeight();
        int reservedHeight = VideoViewUtils.convertDpToPixel(20.0F, getContext().getResources()) + labelsHeight;
        int animSize = Math.min((int) (minSide * 0.9F), height - (isLargeCell ? reservedHeight * 2 : reservedHeight));
        int imageSize = (int) (animSize * 0.5F);
        // The loader animation's scale is set to a fixed 0.2 whatever size is chosen.
        loaderAnimation.setScale(0.2F);
        // Once animSize reaches the cap, the animation layout and image use their dimen-based
        // maxima, each reduced by 20 dp and 10 dp. Below the cap the image is half the animation
        // size.
        if (animSize >= maxAnimSize) {
            setViewSize(baseAnimLayout, maxAnimSize, maxAnimSize);
            setViewSize(profileImage, maxImageSize, maxImageSize);
        } else {
            setViewSize(baseAnimLayout, animSize, animSize);
            setViewSize(profileImage, imageSize, imageSize);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) baseAnimLayout.getLayoutParams();
        // Large cells centre the animation both ways. Small cells centre it only horizontally and
        // anchor the status label at the bottom, and both casts need a RelativeLayout parent.
        if (isLargeCell) {
            layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        baseAnimLayout.setLayoutParams(layoutParams);
        setStatusLabelToBottom(!isLargeCell);
        loaderLayout.invalidate();
    }

    /**
     * The view must already have layout params, which inflated children get from their parent, or
     * the field writes throw NullPointerException.
     */
    public final void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    public boolean isAddBlockShown() {
        return this.addBlockFriendView.getVisibility() == View.VISIBLE;
    }
    /**
     * The mic icon is suppressed whenever the loader is visible, so it never overlaps the
     * connecting animation.
     */
    public final void hideMicIconIfLoading() {
        if(loaderLayout.getVisibility() == View.VISIBLE)
            micIcon.setVisibility(View.GONE);
    }

    /**
     * Clears status, mic, add/block and signal overlays but leaves the name label as it is.
     */
    public final void hideOverlays() {
        this.connectionStatusLabel.setVisibility(GONE);
        micIcon.setVisibility(GONE);
        addBlockFriendView.setVisibility(GONE);
        networkIcon.setVisibility(View.GONE);
    }

    /**
     * Acts only for a remote participant whose userId matches, outside a game and with the
     * add/block overlay closed; otherwise the icon is hidden. Below 100 shows one bar, below 200
     * two bars and below 300 three bars, each with its own active color, and 300 or more hides the
     * icon. For example, 150 gives two bars.
     */
    public void updateSignalStrength(double bandWidth, long subscriberUserId) {

        if(!participant.isLocalUser() && participant.userId == subscriberUserId && !AppManager.getInstance().getRoomManager().getSessionState().isInGame() && !(addBlockFriendView.getVisibility() == View.VISIBLE)) {
            networkIcon.setVisibility(VISIBLE);
            if(bandWidth<100){
                networkIcon.setProgress(1);
                networkIcon.setActiveColor(255, 255, 0, 0);
            } else if(bandWidth<200){
                networkIcon.setProgress(2);
                networkIcon.setActiveColor(255, 255, 0, 110);
            } else if(bandWidth<300){
                networkIcon.setProgress(3);
                networkIcon.setActiveColor(255, 0, 255, 0);
            } else {
                networkIcon.setVisibility(GONE);
            }
        } else {
            networkIcon.setVisibility(GONE);
        }
    }

    /**
     * Source is always "partyroom", and the room id and title are added only inside a party room.
     * The buttons switch to the "Sent ✅" state at once, as in the long press, without waiting for
     * a result.
     */
    public final void sendFriendRequest() {
        Map properties = Outline.mapOf("source", "partyroom");
        if(PartyRoomUtils.isInPartyRoom()) {
            properties.put("partyroom_id", AppManager.getInstance().getRoomManager().getSessionState().getRoomId());
            properties.put("partyroom_name", AppManager.getInstance().getRoomManager().getSessionState().getRoomTitle());
        }
        FriendActionManager.getInstance().sendFriendRequestById(Long.valueOf(participant.userId), properties);
        addFriendButton.setText("Sent ✅");
        addFriendButton.setClickable(false);
        blockButton.setVisibility(GONE);
    }

    /**
     * One listener serves both the loader and the status label. Each ends GONE with alpha reset to
     * 1, so a later setVisibility(VISIBLE) shows it opaque. Only the loader's end stops the Lottie
     * animation and hides centralElement, and only when both Jump In views are already GONE.
     */
    public final void animateLoaderOut() {

        JoyrideAnimationUtils.AnimationListenerWithView loaderAnimationListener = new JoyrideAnimationUtils.AnimationListenerWithView() {
            @Override
            public void onAnimationEnd(View v) {
                v.setVisibility(View.GONE);
                v.setAlpha(1.0f);
                if (v.getId() == R.id.newLoaderView) {
                    if(showMyselfLabel.getVisibility() == View.GONE && showMyselfButton.getVisibility() == View.GONE) {
                        loaderAnimation.cancelAnimation();
                        centralElement.setVisibility(View.GONE);
                    }
                }
            }
        };
        JoyrideUtils.animateAlpha(loaderLayout, 0.0f, loaderAnimationListener);
        JoyrideUtils.animateAlpha(connectionStatusLabel, 0.0f, loaderAnimationListener);
        // Refreshing the status here sets the mic icon as soon as the loader starts fading.
        updateStatusLabelForParticipant();
        VideoViewDelegate delegate = videoDelegate;
        if (delegate != null) {
            delegate.showElementsOnVideoViewIfRequired();
        }
    }
    /**
     * Implemented by the host: hideElementsOnVideoView is called when the long-press menu opens,
     * and showElementsOnVideoViewIfRequired after the loader animates out or the signal view is
     * shown.
     */
    public interface VideoViewDelegate {
        void showElementsOnVideoViewIfRequired();
        void hideElementsOnVideoView();
    }
    public final String getNameText(long participantId) {
        // UserHelper creates a bare entry for an unknown id, so getNameText() always has a user.
        String displayName =  UserHelper.getInstance().getOrCreateUser(Long.valueOf(participantId)).getNameText();
        // Names longer than 11 characters are cut: "Abcdefghijklmn" (14 characters) becomes
        // "Abcdefghijk...". A name of exactly 11 characters, or a null name, passes through
        // unchanged.
        return displayName != null && displayName.length() > 11 ? displayName.substring(0, 11) + "..." : displayName;
    }

    /**
     * The global host gets a three-button dialog (BLOCK, BAN, Cancel) wired to separate listener
     * classes. Everyone else gets a block-only popup through showBlockPopup with banning off. Both
     * carry the target id as "extra_info_3".
     */
    public void onBlockClicked(){
        Logger.log(Log.INFO, TAG, "block button clicked");
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("extra_info_3", String.valueOf(participant.userId));
        if(PartyRoomUtils.isGlobalHost()) {
            String title = "Block this person?";
            String description = "Blocking a user will remove them from this Party Room and you won't see them again 🙅";
            final SkippableAlertDialog.Builder builder = new SkippableAlertDialog.Builder(PopupType.BanBlock, title,description);
            builder.primaryButtonText = "BLOCK";
            builder.secondaryButtonText2 = "BAN";
            builder.setBackgroundRes(Integer.valueOf(R.drawable.btn_style_launchpad_blue));
            builder.secondaryButtonText = "Cancel";
            SkippableAlertDialog.Builder builder1 = builder.putExtras(properties);
            // The listeners receive this cell and the shared properties map, and the dialog closes
            // after the primary or secondary button.
            builder1.primaryClickListener = new BlockClickListener(this,properties);
            builder1.dismissOnPrimaryClick = true;
            builder1.secondaryClickListener = new BlockBanClickListener(this,properties);
            builder1.dismissOnSecondary = true;
            builder1.cancelClickListener = new BlockCancelClickListener(this);

            builder1.showAsync();

        }else {
            String title = "Block this person?";
            String description = "Blocking a user will remove them from this Party Room and you won't see them again 🙅";
            showBlockPopup(PopupType.Block, title, description, false, (Map)properties);
        }

    }

    /**
     * This and the other static helpers below, sendFriendRequestFor, animateLoaderOutFor and
     * onBlockClickedFor, only forward to the instance method. updateForParticipant uses
     * animateLoaderOutFor from its fade's end action.
     */
    public static void logClickFor(ParticipantCellView v, String viewName, String clickDetailsOneVal) {
        v.logClick(viewName, clickDetailsOneVal);
    }

    /**
     * buttonName takes the passed value, clickDetailsOne the participant id and clickDetailsTwo
     * the room category, posted as a generic click on the default bus.
     */
    public final void logClick(String viewName, String clickDetailsOneVal) {
        Map properties = new HashMap();
        properties.put("viewName", viewName);
        properties.put("buttonName", clickDetailsOneVal);
        properties.put("clickDetailsOne", String.valueOf(participant.userId));
        properties.put("clickDetailsTwo", AppManager.getInstance().getRoomManager().getSessionState().getRoomCategory());
        Outline.postNotification("NOTIFICATION_GENERIC_CLICK", properties, EventBus.getDefault());
    }
    public static void sendFriendRequestFor(ParticipantCellView v) {
        v.sendFriendRequest();
    }

    public static void animateLoaderOutFor(ParticipantCellView p0) {
        p0.animateLoaderOut();
    }

    public static void onBlockClickedFor(final ParticipantCellView p0) {
        p0.onBlockClicked();
    }

    public View getParticipantCellView() {
        return cellRoot;
    }

    public void resetScale() {
        setScaleX(1f);
        setScaleY(1f);
    }

    @Override
    public String toString() {
        return "ParticipantCellView{participant=" + participant + '}';
    }

    /**
     * viewName and the primary button text follow enableBan. Confirming sends the global block,
     * switches the buttons to the blocked state, sets blockedByMe and logs the click. Cancel logs
     * "Cancel" and resets blockedByMe. No secondary listener is set here.
     */
    public void showBlockPopup(PopupType type, String title, String description, final boolean enableBan, final Map properties) {
        final String viewName = (enableBan) ? "Ban_popup" : "Block_popup";
        String clickDetailsVal = (enableBan) ? "BAN" : "BLOCK";
        SkippableAlertDialog.Builder builder = new SkippableAlertDialog.Builder(type, title,description);
        builder.primaryButtonText = clickDetailsVal;
        builder.secondaryButtonText = "Cancel";
        SkippableAlertDialog.Builder blockDialog = builder.putExtras(properties);
        blockDialog.primaryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendGlobalBlock(enableBan);
                blockButton.setText("Blocked");
                blockButton.setClickable(false);
                addFriendButton.setVisibility(GONE);
                blockedByMe = true;

                logClick(viewName, clickDetailsVal);
            }
        };
        blockDialog.dismissOnPrimaryClick = true;
        blockDialog.cancelClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logClickFor(ParticipantCellView.this, viewName,"Cancel");
                blockedByMe = false;
            }
        };


        blockDialog.showAsync();
    }

    /**
     * Publishes a GLOBAL_BLOCK message addressed with the target's id, carrying the blocker, ban
     * and host flags and the session user count. It then tracks a pubnub_message_sent event and
     * blocks the user locally.
     */
    public void sendGlobalBlock(final boolean enableBan) {
        String userId = Long.toString(participant.userId);
        long participantCountInSession = AppManager.getInstance().getRoomManager().getSessionState().getAllUsersCount();
        Map<String, String> dataJSON = new HashMap<String, String>();
        dataJSON.put("event", "GLOBAL_BLOCK");
        dataJSON.put("blockerUserId", UserManager.getInstance().getUserModel().getUserIdAsString());
        dataJSON.put("isUserBanned", enableBan ? "1" : "0");
        dataJSON.put("isParticipantGlobalHost", PartyRoomUtils.isGlobalHost() ? "1" : "0");
        dataJSON.put("userCountInSession", participantCountInSession + "");
        AppManager.getInstance().getPubSubManager().publish(dataJSON, userId);

        Map<String, String> properties = Outline.hashMapOfPairs("message_type", "GLOBAL_BLOCK", "fromUserId", VideoViewUtils.getCurrentUserIdString());
        properties.put("toUserId", userId);
        properties.put("pubnub_message", "");
        properties.put("galtavikSessionId", VideoViewUtils.getSessionId());
        AnalyticsManager.getInstance().trackEvent("pubnub_message_sent", properties);
        BlockManager.getInstance().blockUser(userId);
        if (enableBan) {
            // A ban also enqueues an app-level block request. It is wrapped with null callbacks as
            // an ERROR_FREE_REQUEST, so its result is not handled in this class.
            Call blockCall = AppManager.getInstance().getCallbackHolder().apiClient.create(UsersApi.class).blockUserFromApp(userId);
            RequestWrapper call = new RequestWrapper(blockCall, null, null, RequestWrapper.RequestType.ERROR_FREE_REQUEST);
            RequestManager.getInstance().enqueue(call);

        }
    }
}
