/*
 * Fragment that hosts the video-call grid for LaunchPadActivity. onCreate binds the host activity
 * and reads the from-fragment flag. onViewCreated creates the ChatViewModel, registers this
 * fragment with the activity as its video fragment and reload listener, and subscribes to
 * EventBus; onDestroyView stops the manager and unsubscribes again. When the activity reports a
 * reload, updateVideoViews syncs the container's children with the activity's participant cells,
 * gives each cell an id, sizes the cells and chains them into a two-column grid. An edit-profile
 * event builds the selfie overlay on top of the video container, and the overlay's busy flag gates
 * later resume, launch and close calls.
 */
package app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.filter.Filter;
import com.draviria.joyride.gue.launchpadinfostep.CutOutView;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.views.BaseVideoViewController;
import com.draviria.joyride.views.ParticipantCellView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.alerts.ConstraintAligner;
import app.alerts.UserHelper;
import app.chat.viewmodel.ChatViewModel;
import app.concurrent.PriorityTask;
import app.concurrent.ThreadManager;
import app.concurrent.priority.Priority;
import app.domain.ErrorType;
import app.domain.GameType;
import app.adjust.request.KeyedNotification;
import app.adjust.request.Notification;
import app.filter.store.FilterManager;
import app.game.base.GameManager;
import app.invite.InviteManager;
import app.pixel.PixelFilterManager;
import app.launchpad.LaunchPadModel;
import app.profile.dialog.CaptureClickListener;
import app.profile.dialog.CutOutLayoutListener;
import app.profile.dialog.DismissClickListener;
import app.profile.dialog.EmojiStopTask;
import app.profile.dialog.EntryPoint;
import app.profile.dialog.RetakeClickListener;
import app.profile.dialog.SelfieController;
import app.profile.dialog.SetProfilePicClickListener;
import app.support.AppUtils;
import app.support.ElapsedTimeClock;
import app.support.Logger;
import app.support.PartyRoomManager;
import app.permission.prompt.BaseUserPermission;
import app.permission.prompt.PermissionManager;
import app.call.state.RevealState;
import app.opentok.OpenTokParticipant;
import app.stream.stats.CameraCapturer;
import app.util.Utils;

/**
 * Registered with the activity under both interfaces in onViewCreated, so the activity's reload
 * and close-button callbacks land here.
 */
public class VideoChatFragment extends Fragment implements LaunchPadActivity.VideoFragInterface, BaseVideoViewController.OnReloadListener {

    private static final String TAG = "VideoChatFragment";

    /**
     * Holds the participant cells; updateVideoViews, addCellView and applyCellConstraints rewrite
     * its children, their ids and their constraints.
     */
    public ConstraintLayout videoCellContainer;
    /**
     * Created in onViewCreated by createManager and stopped in releaseManager; startLoading,
     * reloadViews, onCloseButtonTapped and handleGameType use it without a null check, so they
     * need onViewCreated to have run.
     */
    public ChatViewModel chatManager;

    /**
     * Parent view into which the selfie overlay is added.
     */
    public FrameLayout videoChatContainer;
    /**
     * Set in onCreate, which throws if the host activity is not a LaunchPadActivity.
     */
    public LaunchPadActivity launchPadActivity;
    /**
     * Null until the first edit-profile event; its busy flag decides whether resume, launch and
     * close calls reach it.
     */
    public SelfieController selfieOverlay;
    public EntryPoint selfieTrigger;
    /**
     * Read from the KEY_FROM_FRAGMENT argument and false when the key is absent; it decides
     * whether onViewCreated starts the preview and which branch onInitialize takes.
     */
    public boolean fromFragment;

    public boolean isReady = false;

    /**
     * True from onCreate until onStop, so onStart sees false only when the fragment restarts after
     * being stopped.
     */
    public boolean running;

    /**
     * Resumes the activity's video only when there is no overlay or the overlay is not busy, so
     * video stays paused while the selfie overlay is showing.
     */
    public void resumeSelfieOverlay() {
        if (selfieOverlay == null || !selfieOverlay.busy) {
            launchPadActivity.resumeVideo();
        }
    }

    /**
     * Pairs with the register call in onViewCreated; called from onDestroyView so no EventBus
     * handler fires after the views are gone.
     */
    public void releaseManager() {
        if (chatManager != null) {
            chatManager.onStop();
        }
        EventBus.getDefault().unregister(this);
    }

    public void startLoading() {
        chatManager.startPreviewOnce();
    }

    /**
     * Collects the ids, as strings, of participants whose video is shown without a loader,
     * including the current user's own cell.
     */
    public List<String> getActiveUserIds() {
        List<String> activeUserIds = new ArrayList<>();
        for (ParticipantCellView cell : launchPadActivity.getParticipantCellViews().values()) {
            if (cell.getParticipant().videoState == RevealState.ShowWithoutLoader) {
                activeUserIds.add("" + cell.getParticipant().userId);
            }
        }
        return activeUserIds;
    }

    /**
     * Runs at high priority on the background pool: it refreshes the invite text, then ensures the
     * vimoji filter only while the lobby view is shown.
     */
    public void refreshSession() {
        ThreadManager.getInstance().backgroundPool.execute(new PriorityTask(Priority.HIGH) {
            @Override
            public void run() {
                InviteManager.getInstance().textBuilder.refresh();
                if (AppUtils.isInLobbyView()) {
                    FilterManager.getInstance().ensureVimojiFilter(false);
                }
            }
        });
    }

    /**
     * Returns true unless some other user's cell is showing video without a loader; ids are
     * compared case-insensitively as strings, and an empty cell map yields true.
     */
    public boolean isSelfAlone() {
        boolean isSelfAlone = true;
        for (ParticipantCellView cellView : launchPadActivity.getParticipantCellViews().values()) {
            if (cellView.getParticipant().videoState == RevealState.ShowWithoutLoader
                    && !AppUtils.getCurrentUserIdString().equalsIgnoreCase("" + cellView.getParticipant().userId)) {
                isSelfAlone = false;
            }
        }
        return isSelfAlone;
    }

    /**
     * Can be overridden.
     */
    public void onConnectionLost() {
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Can be overridden.
     */
    public void onInitialize() {
        // The first path sets up the activity's GUE and announces it; the from-fragment path
        // restores the user's last filter instead.
        if (!fromFragment) {
            launchPadActivity.initializeGue();

            // Posted only after initializeGue has returned, so subscribers see the activity
            // already set up.
            EventBus.getDefault().post(new KeyedNotification("NOTIFICATION_GUE_INITIALIZED", null));
            refreshSession();
        } else {
            // Captured on the calling thread before the background task runs, so the pixel result
            // is stamped with the time initialization began.
            long now = ElapsedTimeClock.getInstance().getRealtimeMillis();
            // Filter restoration happens only in the standard view; otherwise this path does
            // nothing.
            if (AppUtils.isStandardView()) {
                ThreadManager.getInstance().backgroundPool.execute(new PriorityTask(Priority.HIGH) {
                    @Override
                    public void run() {
                        String lastAppliedFilterId = UserHelper.getInstance().getCurrentUser().getFilterId();
                        // With no stored filter id, falls back to the vimoji filter, and only in
                        // the lobby view.
                        if (TextUtils.isEmpty(lastAppliedFilterId)) {
                            if (AppUtils.isInLobbyView()) {
                                FilterManager.getInstance().ensureVimojiFilter(false);
                            }
                        } else {
                            Filter lastSelfiesFilter = FilterManager.getInstance().getFilterById(lastAppliedFilterId);
                            // An id that the filter manager does not know leaves the active filter
                            // unchanged.
                            if (lastSelfiesFilter != null) {
                                FilterManager.getInstance().setActiveFilter(lastSelfiesFilter);

                                // The augmentor is updated before it is read, so the submitted
                                // result reflects the restored filter.
                                lastSelfiesFilter.updateAugmentor();
                                PixelFilterManager.getInstance().submitResult(lastSelfiesFilter.getAugmentor(), now);
                            }
                        }
                    }
                });
            }
        }
    }

    public void reloadViews() {
        // Posts to the main handler so reloadAll runs on the UI thread whichever thread calls
        // this.
        ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
            @Override
            public void run() {
                chatManager.reloadAll(OpenTokParticipant.ParticipantMode.Active);
            }
        });
    }

    public void createManager() {
        chatManager = new ChatViewModel(this, launchPadActivity);
        // The flag passed to the activity is true when the SHOULD_REFRESH_VIEW key is present in
        // the arguments, whatever value it holds.
        launchPadActivity.setChatManager(chatManager, (getArguments() != null && getArguments().containsKey("SHOULD_REFRESH_VIEW")));
    }

    /**
     * Called when self user clicks on close video button.
     */
    @Override
    public void onCloseButtonTapped() {
        Logger.log(4, TAG, "Close video button clicked from sender class. ");

        // Stays 0 outside the global chat group, so leaveRoom is never called there.
        int numberOfSessionUsers = 0;
        if (PartyRoomManager.isInGlobalChatGroup()) {
            numberOfSessionUsers = AppManager.getInstance().getDeepLinkHelper().getSessionState().getSessionUsers().size();
        }

        // Example: in the global group with only the current user in the session, the count is 1,
        // so leaveRoom runs before the hang-up that always follows.
        if (numberOfSessionUsers == 1) {
            leaveRoom();
        }

        chatManager.hangUp(true, ErrorType.None);
    }

    /**
     * Can be overridden.
     */
    public void leaveRoom() {
    }

    /**
     * Can be overridden.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.log(4, TAG, "onCreate called.");
        // Set before super.onCreate, so the first onStart sees running as true and does not start
        // a game.
        running = true;
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof LaunchPadActivity) {
            launchPadActivity = (LaunchPadActivity) getActivity();
        } else throw new ClassCastException("This Fragment only be called from subclasses of LaunchPadActivity");

        Bundle args = getArguments();
        if (args != null) {
            // getBoolean is read only when the key exists, so fromFragment keeps its default false
            // otherwise.
            if (args.containsKey("KEY_FROM_FRAGMENT")) {
                fromFragment = args.getBoolean("KEY_FROM_FRAGMENT");
            }
        }
    }

    /**
     * Can be overridden.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, since the Fragment framework attaches the returned root
        // itself.
        View view = inflater.inflate(R.layout.fragment_video_chat, container, false);
        videoCellContainer = view.findViewById(R.id.video_cell_container);
        videoChatContainer = view.findViewById(R.id.flVideoChatContainer);
        return view;
    }

    /**
     * Can be overridden.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseManager();
        // Clears every child of the root's parent, which also removes any sibling views in that
        // container.
        if (getView() != null) {
            ViewGroup parent = (ViewGroup) getView().getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
    }

    @Subscribe
    public void onEvent(Notification.EditProfileClicked event) {
        // Null when the trigger key is missing; a value of another type throws ClassCastException.
        selfieTrigger = (EntryPoint) event.params.get("SELFIE_OVERLAY_TRIGGER");
        selfieOverlay = new SelfieController();
        SelfieController overlay = selfieOverlay;
        ViewGroup container = videoChatContainer;
        overlay.parentView = container;
        overlay.activity = launchPadActivity;
        overlay.mode = selfieTrigger;
        LaunchPadModel.getInstance().setEntryPoint(selfieTrigger);
        // inflate and wire the overlay only once
        if (overlay.selfieView == null) {
            // Inflated without a parent; it is attached to the video container further down by
            // addView.
            overlay.selfieView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_selfie_overlay, null, false);
            View overlayView = overlay.selfieView;
            // Camera capture is prepared only when video permission is already granted.
            if (PermissionManager.getInstance().isVideoAllowed()) {
                CameraCapturer.getInstance().prepare();
            }
            overlay.overlayLayout = (RelativeLayout) overlayView.findViewById(R.id.rlSelfieContainer);
            overlay.cutOutView = (CutOutView) overlayView.findViewById(R.id.covSelfie);
            overlay.gifView = (ImageView) overlayView.findViewById(R.id.ivUserImageSelfie);
            overlay.permissionLayout = (RelativeLayout) overlayView.findViewById(R.id.rlGhost);
            overlay.anchorLayout = (RelativeLayout) overlayView.findViewById(R.id.llSelfieImageContainer);
            overlay.controlsLayout = (LinearLayout) overlayView.findViewById(R.id.llButtons);
            overlay.confirmText = (Button) overlayView.findViewById(R.id.btnSetProfile);
            overlay.dismissButton = (Button) overlayView.findViewById(R.id.btnEnableCamera);
            overlay.captureButton = (Button) overlayView.findViewById(R.id.btnTakePicture);
            overlay.retakeButton = (TextView) overlayView.findViewById(R.id.tvRetake);
            overlay.countdownText = (TextView) overlayView.findViewById(R.id.tvTimer);
            overlay.pulseText = (TextView) overlayView.findViewById(R.id.tvTimer1);
            overlay.cancelButton = (ImageView) overlayView.findViewById(R.id.iv_cancel_selfie);
            // Each listener receives the same overlay instance, so button actions share its state.
            overlay.confirmText.setOnClickListener(new SetProfilePicClickListener(overlay));
            overlay.captureButton.setOnClickListener(new CaptureClickListener(overlay));
            overlay.retakeButton.setOnClickListener(new RetakeClickListener(overlay));
            overlay.cancelButton.setOnClickListener(new DismissClickListener(overlay));
        }
        // Placed on top of the existing video content in the container.
        container.addView(overlay.selfieView);

        // size the selfie image to 80% of the container width (or of the screen width before layout)
        ViewGroup.LayoutParams imageParams = overlay.anchorLayout.getLayoutParams();
        ViewGroup.LayoutParams cutOutParams = overlay.cutOutView.getLayoutParams();
        // Example: a container 1000 px wide gives an 800×800 image area and a cut-out of 1000 px
        // by the container's height. Before layout, the width is 0, so the image uses 80% of the
        // default width converted from dp, and the cut-out keeps its XML size.
        int width = container.getWidth();
        if (width > 0) {
            imageParams.height = imageParams.width = (int) (width * 0.8F);
            cutOutParams.width = width;
            cutOutParams.height = container.getHeight();
            overlay.cutOutView.setLayoutParams(cutOutParams);
        } else {
            imageParams.height = imageParams.width = (int) (AppUtils.dpToPx((float) AppUtils.getDefaultViewWidth(), overlay.gifView.getResources()) * 0.8F);
        }
        overlay.anchorLayout.setLayoutParams(imageParams);
        // A global layout listener fires once the image view has been laid out, when its real size
        // is known.
        overlay.gifView.getViewTreeObserver().addOnGlobalLayoutListener(new CutOutLayoutListener(overlay));
        overlay.showPermissionPrompt();
        LaunchPadModel.getInstance().setSelfieShowing(true);
        // Marked busy last; from here on resumeSelfieOverlay holds back video, and
        // SelfieOverlayEvent and updateSelfieOverlay reach the overlay.
        overlay.busy = true;
        // The emoji-stop task runs in the background only when the app parameter enables vimoji
        // capture for profile GIFs.
        if (AppParamModel.getInstance().isVimojiCaptureEnabledForProfileGif()) {
            ThreadManager.getInstance().backgroundPool.execute(new EmojiStopTask(overlay, Priority.HIGH));
        }
    }

    /**
     * Can be overridden.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Cancels any still-running loader animation in every cell, so no cell keeps animating
        // while the fragment is paused.
        for (int i = 0; i < videoCellContainer.getChildCount(); i++) {
            LottieAnimationView userConnectAnimation = videoCellContainer.getChildAt(i).findViewById(R.id.user_loader_anim);
            if (userConnectAnimation != null && userConnectAnimation.isAnimating()) {
                Logger.log(4, TAG, "userConnectAnimation is still animating");
                userConnectAnimation.cancelAnimation();
            }
        }
    }

    /**
     * Can be overridden.
     */
    @Override
    public void onReload(OpenTokParticipant.ParticipantMode viewMode) {
        // The grid is rebuilt before the activity is told, so its callback sees the updated views.
        updateVideoViews(viewMode);
        launchPadActivity.onVideoViewsReloaded();
    }

    /**
     * Can be overridden.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumeSelfieOverlay();
    }

    /**
     * Can be overridden.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Reached only after onStop, so a fragment restarting during a JoyRide game starts that
        // game again with analytics-style parameters.
        if (!running) {
            if (GameManager.getInstance().currentGame.gameType == GameType.JoyRide) {
                Map<String, Object> gameParamsMap = new HashMap<>();
                // The user role is "1" for a moderator and "0" otherwise; the game id is the enum
                // ordinal sent as a string.
                gameParamsMap.put("user_role", GameManager.getInstance().currentGame.isModerator() ? "1" : "0");
                gameParamsMap.put("game_id", "" + GameManager.getInstance().currentGame.gameType.ordinal());
                gameParamsMap.put("game_name", GameManager.getInstance().currentGame.gameType.getGameName());
                gameParamsMap.put("status", "success");

                SharedPreferences sharedPreferences = launchPadActivity.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

                // The cancel flag is read once and cleared with a synchronous commit, so only the
                // first restart after a cancel reports "1".
                if (sharedPreferences.getBoolean("IS_GAME_CANCEL_INITIATED", false)) {
                    gameParamsMap.put("biSelfInitiatedKey", "1");
                    sharedPreferences.edit().putBoolean("IS_GAME_CANCEL_INITIATED", false).commit();
                } else {
                    gameParamsMap.put("biSelfInitiatedKey", "0");
                }

                GameManager.getInstance().startGame(GameType.JoyRide, gameParamsMap, true);
            }
        }

        if (GameManager.getInstance().currentGame.gameType == GameType.JoyRide) {
            EventBus.getDefault().post(new Notification.ChatViewShown());
        }

        // Mirrors the reset in onStop: the overlay's camera is resumed only when the model reports
        // a pause and an overlay exists.
        if (LaunchPadModel.getInstance().isPaused() && selfieOverlay != null) {
            selfieOverlay.resumeCamera();
        }
    }

    /**
     * Can be overridden.
     */
    @Override
    public void onStop() {
        super.onStop();
        running = false;

        if (LaunchPadModel.getInstance().isPaused() && selfieOverlay != null) {
            selfieOverlay.resetState();
        }
    }

    /**
     * Can be overridden.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The manager must exist before start is called, and EventBus registration comes last,
        // after the activity knows this fragment.
        createManager();
        launchPadActivity.setVideoFragment((LaunchPadActivity.VideoFragInterface) this);
        launchPadActivity.setOnReloadListener((BaseVideoViewController.OnReloadListener) this);

        if (fromFragment) {
            startLoading();
        }
        if (chatManager != null) {
            chatManager.start();
        }
        EventBus.getDefault().register(this);
    }

    /**
     * Can be overridden.
     */
    public void handleGameType(Map map) {
        // Maps the GAME_TYPE string to a type. An unsupported type schedules a hang-up on the main
        // thread after 1000 ms, yet startGameIfSupported is still called for every type.
        GameType gameType = GameType.getGameTypeFromString((String) map.get("GAME_TYPE"));

        if (!gameType.isSupported()) {
            // unsupported game - hang up.
            ThreadManager.getInstance().mainExecutor.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chatManager.hangUp(true, ErrorType.None);
                }
            }, 1000L);
        }

        launchPadActivity.startGameIfSupported(map, gameType);
    }

    public void updateVideoViews(OpenTokParticipant.ParticipantMode viewMode) {
        // Ordinal 0 rebuilds the grid; ordinal 1 swaps the activity to its passive views; any
        // other ordinal does nothing.
        switch (viewMode.ordinal()) {
            case 0: {
                Collection<ParticipantCellView> activePlayerCells = launchPadActivity.getParticipantCellViews().values();
                int visibleCellCount = 0;

                // Ids of cells kept in the container; addCellView appends to it, and its order
                // sets each cell's grid position in applyCellConstraints.
                List<Integer> currentCellViewIds = new LinkedList<>();

                // First, we remove cells for disconnected parties
                int cellCount = videoCellContainer.getChildCount();
                if (cellCount > 0) {
                    // all views without player cells
                    List<View> unusedViews = new LinkedList<>();
                    // Children that are not current participant cells, including an earlier dummy
                    // view, are only collected here and removed afterwards, so indexes do not
                    // shift during the loop.
                    for (int i = 0; i < videoCellContainer.getChildCount(); i++) {
                        View cellView = videoCellContainer.getChildAt(i);
                        if (!activePlayerCells.contains(cellView)) {
                            unusedViews.add(cellView);
                        } else if (cellView != null) {
                            currentCellViewIds.add(cellView.getId());
                        }
                    }

                    // for any views that don't contain participants, remove them
                    for (View unusedView : unusedViews) {
                        LottieAnimationView userConnectAnimation = unusedView.findViewById(R.id.user_loader_anim);
                        if (userConnectAnimation != null && userConnectAnimation.isAnimating()) {
                            Logger.log(4, TAG, "cancelling userConnectAnimation");
                            userConnectAnimation.cancelAnimation();
                        }
                        videoCellContainer.removeView(unusedView);
                    }
                }

                Logger.log(4, TAG, Utils.newBuilderString("Current Active Player Views:").append(launchPadActivity.getParticipantCellViews().values()).append(", size: ").append(launchPadActivity.getParticipantCellViews().size()).toString());

                // add every player cell to the container
                for (ParticipantCellView cellView : activePlayerCells) {
                    AppUtils.isNeverEnabled();
                    // Cells that are already children are skipped by addCellView; new ones get an
                    // id and are appended.
                    addCellView(currentCellViewIds, (View) cellView);
                    visibleCellCount++;
                }

                // Example: 3 participant cells but 4 children means the last child is removed by
                // removeViews(3, 1).
                boolean memberDintJoinYet = activePlayerCells.size() < videoCellContainer.getChildCount();
                if (memberDintJoinYet) {
                    int viewsToRemove = videoCellContainer.getChildCount() - activePlayerCells.size();
                    videoCellContainer.removeViews(activePlayerCells.size(), viewsToRemove);
                }

                // add in the dummy view we are waiting for an opponent
                if (visibleCellCount == 1 && PartyRoomManager.isInGlobalChatGroup() && isAdded()) {
                    // add dummy view
                    View dummyView = getLayoutInflater().inflate(R.layout.dummy_party_room, null);
                    LottieAnimationView userConnectAnimation = dummyView.findViewById(R.id.user_loader_anim);
                    // Sets the folder the loader animation loads its image assets from.
                    userConnectAnimation.setImageAssetsFolder("images");
                    Button inviteButton = dummyView.findViewById(R.id.dummy_invite_button);
                    inviteButton.setOnClickListener(new InviteClickListener(this));
                    addCellView(currentCellViewIds, dummyView);
                }

                // Sizes are set before constraints; the resize covers only participant cells, so a
                // dummy view keeps its layout size.
                resizeCellViews(activePlayerCells, currentCellViewIds);
                // add constraints
                applyCellConstraints(currentCellViewIds);
                break;
            }
            case 1: {

                launchPadActivity.hideActiveViews();

                launchPadActivity.showPassiveViews();
                break;
            }
        }
    }

    /**
     * Resize cell views based on current device properties and number of views.
     *
     * @param activePlayerCells {@link Collection<ParticipantCellView>}
     * @param currentCellViewIds ids of the cells shown in the container
     */
    public void resizeCellViews(Collection<ParticipantCellView> activePlayerCells, List<Integer> currentCellViewIds) {
        // Skips resizing when the fragment is detached or no cell ids exist. Rows are (n + 1) / 2
        // in integer math, so 1 or 2 cells give one row and 3 or 4 cells give two.
        if (getActivity() != null && isAdded() && currentCellViewIds != null && currentCellViewIds.size() > 0) {
            int colsPerRow = 2;

            AppUtils.getDeviceSize();

            int rows = (currentCellViewIds.size() + 1) / colsPerRow;
            // Example: 720 dp at density 2 is 1440 px, so with 3 cells each cell gets 720 px of
            // height.
            int cellHeight = AppUtils.dpToPx((float) 720, getResources()) / rows;

            // cell width is an equal share of the screen width
            int minScreenWidth = AppUtils.dpToPx((float) AppUtils.getDefaultViewWidth(), getResources());
            // Width is half the default view width in pixels, matching the two columns.
            int cellWidth = minScreenWidth / colsPerRow;

            // update all cell view sizes
            for (ParticipantCellView cell : activePlayerCells) {
                cell.resizeForCell(cellWidth, cellHeight);
            }
        }
    }

    /**
     * Programmatically assigns a view id to the view and adds it to the cell container.
     *
     * @param currentViewIds - {@link List<Integer>} ids of cells that are currently shown in the UI
     * @param cellView       - {@link View} an instance of a participant video cell
     */
    public final void addCellView(List<Integer> currentViewIds, View cellView) {
        int cellViewIndex = videoCellContainer.indexOfChild(cellView);
        // A view already in the container keeps its id and position, and the list is not changed.
        if (cellViewIndex == -1) {
            // use the publisher id, or else the first free id from the subscriber id array (-1 if none is free)
            int cellId = R.id.publisher_view_id;
            if (currentViewIds.contains(cellId)) {
                int freeId = -1;
                TypedArray typedArray = getResources().obtainTypedArray(R.array.subscriber_view_ids);
                for (int i = 0; i < typedArray.length(); i++) {
                    int subscriberId = typedArray.getResourceId(i, 0);
                    if (!currentViewIds.contains(subscriberId)) {
                        freeId = subscriberId;
                        break;
                    }
                }
                // The typed array is recycled once the search ends, as TypedArray requires.
                typedArray.recycle();
                cellId = freeId;
            }

            // Set the id on the cell and add it to the container
            cellView.setId(cellId);
            // Recorded right away so the next call in the same pass does not pick this id again.
            currentViewIds.add(cellId);
            // A view can have only one parent, so it is detached from any earlier parent before
            // addView.
            if (cellView.getParent() != null) {
                ((ViewGroup) cellView.getParent()).removeView(cellView);
            }
            videoCellContainer.addView(cellView);
        }
    }

    /**
     * Using the list of View ids - binds the views within the container together in a grid. The container must be a {@link ConstraintLayout}
     */
    public void applyCellConstraints(List<Integer> viewIds) {
        ConstraintAligner aligner = new ConstraintAligner(videoCellContainer);

        // Align top and bottom edges and set height constraints for all cards
        int cellCount = viewIds.size() - 1;
        if (cellCount == 0) {
            // only 1, just center
            int cellId = viewIds.get(0);
            aligner.alignHorizontalEdges(cellId, aligner.containerId);
            aligner.constraints.connect(cellId, ConstraintSet.TOP, aligner.containerId, ConstraintSet.TOP);
            aligner.constraints.connect(cellId, ConstraintSet.BOTTOM, aligner.containerId, ConstraintSet.BOTTOM);
        } else if (cellCount == 1) {
            // 2
            aligner.chainVertical(viewIds.get(1), viewIds.get(0));
            aligner.alignTops(viewIds.get(1), R.id.video_cell_container);
            aligner.alignBottoms(viewIds.get(0), R.id.video_cell_container);
            aligner.alignHorizontalEdges(viewIds.get(0), R.id.video_cell_container);
            aligner.alignHorizontalEdges(viewIds.get(1), R.id.video_cell_container);
        } else if (cellCount > 1 && cellCount % 2 == 0) {
            // evenly multiples of 2 - align left to left, right to right
            aligner.alignBottoms(viewIds.get(0), R.id.video_cell_container);
            aligner.alignHorizontalEdges(viewIds.get(0), R.id.video_cell_container);

            // The loop adds 2 to i on each pass. Example with 5 views: at i=0 the pair 1,2 goes
            // above view 0; at i=2 the pair 3,4 goes above views 1 and 2.
            for (int i = 0; i < cellCount; i ++) {
                if (i == 0) {
                    aligner.chainVertical(viewIds.get(i + 1), viewIds.get(0));
                    aligner.chainVertical(viewIds.get(i + 2), viewIds.get(0));
                } else {
                    aligner.chainVertical(viewIds.get(i + 1), viewIds.get(i - 1));
                    aligner.chainVertical(viewIds.get(i + 2), viewIds.get(i));
                }

                aligner.chainHorizontal(viewIds.get(i + 1), viewIds.get(i + 2));
                i++;
            }

            // fix the first view's height to an equal share of the container height
            int cellHeight = videoCellContainer.getHeight() / ((cellCount / 2) + 1);
            aligner.constraints.constrainHeight(viewIds.get(0), cellHeight);
            // The last pair is pinned to the top, which closes the vertical chains.
            aligner.alignTops(viewIds.get(cellCount  - 1), R.id.video_cell_container);
            aligner.alignTops(viewIds.get(cellCount), R.id.video_cell_container);
        } else if (cellCount > 1) {
            // odd count of views after the first
            aligner.alignBottoms(viewIds.get(0), R.id.video_cell_container);
            aligner.alignBottoms(viewIds.get(1), R.id.video_cell_container);
            aligner.chainHorizontal(viewIds.get(0), viewIds.get(1));

            int i = 1;
            // Example with 4 views: at i=1 view 2 goes above view 0 and view 3 above view 1; then
            // i becomes 3 and the loop ends.
            while (i < cellCount) {
                if (i == 1) {
                    aligner.chainVertical(viewIds.get(i + 1), viewIds.get(0));
                    aligner.chainVertical(viewIds.get(i + 2), viewIds.get(1));
                } else {
                    aligner.chainVertical(viewIds.get(i + 1), viewIds.get(i - 1));
                    aligner.chainVertical(viewIds.get(i + 2), viewIds.get(i));
                }

                aligner.chainHorizontal(viewIds.get(i + 1), viewIds.get(i + 2));
                i += 2;
            }

            aligner.alignTops(viewIds.get(cellCount - 1), R.id.video_cell_container);
            aligner.alignTops(viewIds.get(cellCount), R.id.video_cell_container);
        }

        // apply the constraints to the container
        aligner.constraints.applyTo(videoCellContainer);
    }

    /**
     * Can be overridden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Notification.LpBackPressed event) {
        // Runs on the main thread and closes the overlay with the flag set to true, only if the
        // overlay is busy.
        updateSelfieOverlay(true);
    }

    /**
     * Can be overridden.
     */
    @Subscribe
    public void onEvent(Notification.RefreshSessionEvent event) {
        refreshSession();
    }

    /**
     * Can be overridden.
     */
    @Subscribe
    public void onEvent(Notification.SelfieOverlayEvent event) {

        // Forwards the event only while the overlay is showing.
        if (selfieOverlay != null && selfieOverlay.busy) {
            selfieOverlay.launchFrom(event, launchPadActivity);
        }
    }

    /**
     * Can be overridden.
     */
    @Subscribe
    public void onEvent(Notification.ParticipantCountChanged event) {
        // The cell map includes the user's own cell, so a size of 1 or less means nobody else is
        // present.
        if (launchPadActivity.getParticipantCellViews().size() <= 1) {
            launchPadActivity.onSelfAloneInRoom();
        }
    }

    /**
     * Can be overridden.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(Notification.PermissionDenied event) {
    }

    /**
     * Can be overridden.
     */
    @Subscribe
    public void onEvent(Notification.StatusNotification event) {
    }

    /**
     * Can be overridden.
     */
    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Notification.UserPermissionAsked event) {
        Logger.log(4, TAG, "UserPermission event fired");
        // Calls onPermissionGranted whenever any permission object is present, whichever
        // permission it is.
        if (event.params != null && event.params.get("permission") != null) {
            BaseUserPermission permission = (BaseUserPermission) event.params.get("permission");
            onPermissionGranted();
        }
    }

    /**
     * Can be overridden.
     */
    public void onPermissionGranted() {
    }

    /**
     * Can be overridden.
     */
    public void onSelfieCaptured() {
    }

    /**
     * Can be overridden.
     */
    public void onRoomClosed() {
    }

    /**
     * Can be overridden.
     */
    public void onMuteChanged() {
    }

    /**
     * Can be overridden.
     */
    public void onVideoStarted() {
    }

    /**
     * Can be overridden.
     */
    public void onRoomReady() {
    }

    public void dismissProgressBar() {
        AppUtils.dismissProgressBar();
    }

    /**
     * Can be overridden.
     */
    @Override
    public boolean canShowMaskToSelf() {
        return true;
    }

    /**
     * Can be overridden.
     */
    @Override
    public int numberOfPeopleInChat() {
        return 0;
    }

    /**
     * Can be overridden.
     */
    @Override
    public void onNewParticipantAdded() {
    }

    public void updateSelfieOverlay(boolean flag) {
        // Closes the overlay only while it is showing; the flag is passed to closeOverlay
        // unchanged.
        if (selfieOverlay != null && selfieOverlay.busy) {
            selfieOverlay.closeOverlay(flag);
        }
    }
}
