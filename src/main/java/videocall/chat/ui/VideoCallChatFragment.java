package videocall.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ViewIds;
import app.battle.analytics.JoyrideUtils;
import app.analytics.live.LiveGroupBiHandler;
import app.chat.livegroup.ui.LiveGroupVideoChatModel;
import app.chat.livegroup.state.ChatType;
import app.chat.livegroup.state.PanelState;
import app.session.state.MatchState;
import app.support.AppUtils;
import app.support.GameShowManager;
import app.support.Logger;
import app.util.Utils;

import com.draviria.joyride.R;
import com.draviria.joyride.battle.model.GameSession;
import com.draviria.joyride.battle.model.GameSessionPlayer;
import com.draviria.joyride.battle.view.activity.GameOnActivity;
import com.draviria.joyride.chat.livegroup.views.ILiveGroupChatViewListener;
import com.draviria.joyride.chat.livegroup.views.ILiveGroupVideoChatViewListener;
import com.draviria.joyride.chat.livegroup.views.LiveGroupChatView;
import com.draviria.joyride.chat.livegroup.views.LiveGroupVideoChatView;
import com.draviria.joyride.diff.local.enums.GameMode;
import com.draviria.joyride.diff.local.enums.Orientation;
import com.draviria.joyride.game.gameshow.common.KeyboardObserver;
import com.draviria.joyride.playground.models.PlaygroundGame;

import java.util.ArrayList;
import java.util.HashMap;

import app.engage.core.LazyFactory;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import unnamed.IndexedClickListener;

/**
 * Chat panel for a game session, with a text chat tab and a video chat tab. It collapses and
 * expands, counts messages that arrive while collapsed, and lifts the custom keyboard above the
 * soft keyboard.
 */
public final class VideoCallChatFragment extends Fragment implements KeyboardObserver,
        ILiveGroupChatViewListener,
        ILiveGroupVideoChatViewListener {

    /**
     * Set when a landscape configuration change detaches and reattaches this fragment. While true,
     * onViewCreated and onStart set up the views even when the game is not portrait.
     */
    public boolean reattached;
    public final String LOG_TAG = "[VideoCall][ChatFrgmnt]";
    public HashMap viewCache;
    /**
     * -1 means not read yet. Filled once from the platform dimen in onKeyboardHeightChanged.
     */
    public int navigationBarHeight = -1;
    /**
     * Badge cap: counts above 8 are shown as "8+".
     */
    public final int maxUnseenDisplay = 8;
    public ChatType selectedTab;
    public long openTimeMillis = System.currentTimeMillis();
    /**
     * -1 means not measured yet. 0 means the usable display is as tall as the real one.
     */
    public int screenBottomInset = -1;
    public int unseenCount;
    public PanelState expandState;
    /**
     * Each Lazy calls its provider on first access and keeps that result, so later changes in the
     * app manager are not picked up.
     */
    public final Lazy sessionIdLazy = LazyFactory.lazy(GameSessionIdProvider.INSTANCE);
    public final Lazy gameSessionLazy = LazyFactory.lazy(GameSessionProvider.INSTANCE);
    public final Lazy playgroundGameLazy = LazyFactory.lazy(PlaygroundGameProvider.INSTANCE);

    public final Lazy biHelperLazy = LazyFactory.lazy(BiHelperProvider.INSTANCE);
    public MatchState userState;
    /**
     * Indexed 0 session id, 1 selected game, 2 game session, 3 BI handler. The getters read an
     * entry but never use it.
     */
    public static final KProperty[] PROPERTIES;

    public VideoCallChatFragment() {
        this.userState = MatchState.NOT_STARTED;
        this.expandState = PanelState.COLLAPSED;
        this.selectedTab = ChatType.CHAT;
        this.screenBottomInset = -1;
        this.navigationBarHeight = -1;
    }

    @Override
    public void hideKeyBoard() {
        LiveGroupChatView view = (LiveGroupChatView) findCachedView(ViewIds.chat_view);
        if (view != null) {
            JoyrideUtils.hideKeyboard(view, getContext());
        }
    }

    /**
     * Does nothing unless the selected game has video calling enabled. The flag goes to muteAudio
     * unchanged.
     */
    public final void setVideoVisible(boolean visible) {
        PlaygroundGame playgroundGame = getMPlaygroundGame();
        if (playgroundGame != null && playgroundGame.isVideoCallEnabled()) {
            ((LiveGroupVideoChatView) findCachedView(ViewIds.video_chat_view)).muteAudio(visible);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        FragmentTransaction fragmentTransaction = null;
        super.onConfigurationChanged(newConfig);
        Logger.log(4, LOG_TAG, Utils.newBuilderString("onConfigurationChanged(): orientation - ").append(newConfig.orientation).toString());
        // 2 is Configuration.ORIENTATION_LANDSCAPE. Detaching and attaching in one transaction
        // recreates the view. reattached is set before commit so the recreated view passes the
        // portrait check; it is set even when there is no fragment manager.
        if (newConfig.orientation == 2) {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                fragmentTransaction = fragmentManager.beginTransaction();
            }
            if (fragmentTransaction != null) {
                fragmentTransaction.detach(this);
            }
            reattached = true;
            if (fragmentTransaction != null) {
                fragmentTransaction.attach(this);
            }
            if (fragmentTransaction != null) {
                fragmentTransaction.commit();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_livegroup_chat_layout, viewGroup, false);
    }

    @Override
    public void onCurrentUserStateUpdated(MatchState matchState) {
        // Only changes the expand icon, and the state only shows in its colour while the panel is
        // collapsed.
        this.userState = matchState;
        updateExpandIcon();
    }

    @Override
    public void onDestroyView() {
        ((LiveGroupChatView) findCachedView(ViewIds.chat_view)).onAttach();
        ((LiveGroupVideoChatView) findCachedView(ViewIds.video_chat_view)).cleanUp();
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        // Cleared so a recreated view never gets views from the old hierarchy.
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Hides the tabs, the keyboard and the video. When isByUser is false, as on first setup, no
     * analytics events are sent.
     */
    public final void collapseChat(boolean isByUser) {
        this.expandState = PanelState.COLLAPSED;
        setTabIconsVisibility(View.GONE);
        updateTabVisibility();
        ((LiveGroupChatView) findCachedView(ViewIds.chat_view)).hideKeyboard();
        ((LiveGroupVideoChatView) findCachedView(ViewIds.video_chat_view)).onPause();
        if (isByUser) {
            LiveGroupBiHandler biHelper = getLiveGroupBiHelper();
            PlaygroundGame playgroundGame = getMPlaygroundGame();
            GameMode gameMode = playgroundGame != null ? playgroundGame.getGameMode() : null;
            LiveGroupBiHandler.sendGenericClickBiEventForExitPopUpButtons$default(biHelper, "minimize_chat", gameMode != null ? gameMode.name() : null, getGameSessionId(), null, Long.valueOf(AppUtils.getServerTimeSeconds() - this.openTimeMillis), 8);
            LiveGroupBiHandler biHelper2 = getLiveGroupBiHelper();
            PlaygroundGame playgroundGame2 = getMPlaygroundGame();
            GameMode gameMode2 = null;
            if (playgroundGame2 != null) {
                gameMode2 = playgroundGame2.getGameMode();
            }
            LiveGroupBiHandler.sendCustomBiEvent$default(biHelper2, "chat_window_closed", null, null, gameMode2 != null ? gameMode2.name() : null, getGameSessionId(), 6);
        }
    }

    /**
     * Starts the open-time clock, clears the unseen badge and shows the tabs.
     */
    public final void expandChat(boolean isByUser) {
        this.expandState = PanelState.EXPANDED;
        // Same server clock that collapseChat subtracts from to report how long the panel stayed
        // open.
        this.openTimeMillis = AppUtils.getServerTimeSeconds();
        this.unseenCount = 0;
        TextView textView = (TextView) findCachedView(ViewIds.tv_unseenmsg);
        textView.setVisibility(View.GONE);
        setTabIconsVisibility(View.VISIBLE);
        updateTabVisibility();
        ((LiveGroupChatView) findCachedView(ViewIds.chat_view)).onDetach();
        ((LiveGroupVideoChatView) findCachedView(ViewIds.video_chat_view)).toggleSelfVideo();
        if (isByUser) {
            String unseenLabel;
            LiveGroupBiHandler biHelper = getLiveGroupBiHelper();
            PlaygroundGame playgroundGame = getMPlaygroundGame();
            GameMode gameMode = playgroundGame != null ? playgroundGame.getGameMode() : null;
            String name = gameMode != null ? gameMode.name() : null;
            String sessionId = getGameSessionId();
            // Same cap as the badge: 5 becomes "5" and 12 becomes "8+".
            if (this.unseenCount <= this.maxUnseenDisplay) {
                unseenLabel = String.valueOf(this.unseenCount);
            } else {
                unseenLabel = Utils.appendIntChar(new StringBuilder(), this.maxUnseenDisplay, '+');
            }
            LiveGroupBiHandler.sendGenericClickBiEventForExitPopUpButtons$default(biHelper, "maximize_chat", name, sessionId, unseenLabel, null, 16);
            LiveGroupBiHandler biHelper2 = getLiveGroupBiHelper();
            PlaygroundGame playgroundGame2 = getMPlaygroundGame();
            GameMode gameMode2 = null;
            if (playgroundGame2 != null) {
                gameMode2 = playgroundGame2.getGameMode();
            }
            LiveGroupBiHandler.sendCustomBiEvent$default(biHelper2, "chat_window_open", null, null, gameMode2 != null ? gameMode2.name() : null, getGameSessionId(), 6);
        }
    }

    /**
     * Down arrow while expanded. While collapsed, the up arrow is green for READY_TO_JOIN or
     * JOINED, white for EXIT_CALL, and black otherwise.
     */
    public final void updateExpandIcon() {
        if (this.expandState == PanelState.EXPANDED) {
            ((ImageView) findCachedView(ViewIds.img_expand)).setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow_withbackground_black_transparent));
            return;
        }
        if (userState == MatchState.READY_TO_JOIN || userState == MatchState.JOINED) {
            ((ImageView) findCachedView(ViewIds.img_expand)).setImageDrawable(getResources().getDrawable(R.drawable.ic_up_arrow_withbackground_green));
        } else if (userState == MatchState.EXIT_CALL) {
            ((ImageView) findCachedView(ViewIds.img_expand)).setImageDrawable(getResources().getDrawable(R.drawable.ic_up_arrow_withbackground_white));
        } else {
            ((ImageView) findCachedView(ViewIds.img_expand)).setImageDrawable(getResources().getDrawable(R.drawable.ic_up_arrow_withbackground_black));
        }
    }

    /**
     * Collapsed hides both views. Expanded shows exactly one view, chosen by selectedTab. Cells
     * are muted only while the video tab is showing.
     */
    public final void updateTabVisibility() {
        if (this.expandState == PanelState.COLLAPSED) {
            ViewGroup viewGroup = (LiveGroupChatView) findCachedView(ViewIds.chat_view);
            viewGroup.setVisibility(View.GONE);
            viewGroup = (LiveGroupVideoChatView) findCachedView(ViewIds.video_chat_view);
            viewGroup.setVisibility(View.GONE);
            ((LiveGroupVideoChatView) findCachedView(ViewIds.video_chat_view)).setCellsMuted(false);
        } else if (this.selectedTab == ChatType.CHAT) {
            ViewGroup viewGroup = (LiveGroupChatView) findCachedView(ViewIds.chat_view);
            viewGroup.setVisibility(View.VISIBLE);
            viewGroup = (LiveGroupVideoChatView) findCachedView(ViewIds.video_chat_view);
            viewGroup.setVisibility(View.GONE);
            ((ImageView) findCachedView(ViewIds.img_chat_selected)).setImageDrawable(getResources().getDrawable(R.drawable.ic_chat_icon_solid_white));
            ((ImageView) findCachedView(ViewIds.img_video_selected)).setImageDrawable(getResources().getDrawable(R.drawable.ic_video_chat_icon_solid_grey));
            ((LiveGroupVideoChatView) findCachedView(ViewIds.video_chat_view)).setCellsMuted(false);
        } else {
            ViewGroup viewGroup = (LiveGroupChatView) findCachedView(ViewIds.chat_view);
            viewGroup.setVisibility(View.GONE);
            viewGroup = (LiveGroupVideoChatView) findCachedView(ViewIds.video_chat_view);
            viewGroup.setVisibility(View.VISIBLE);
            ((ImageView) findCachedView(ViewIds.img_chat_selected)).setImageDrawable(getResources().getDrawable(R.drawable.ic_chat_icon_solid_grey));
            ((ImageView) findCachedView(ViewIds.img_video_selected)).setImageDrawable(getResources().getDrawable(R.drawable.ic_video_chat_icon_solid_white));
            ((LiveGroupVideoChatView) findCachedView(ViewIds.video_chat_view)).setCellsMuted(true);
        }
    }

    /**
     * Converts the soft keyboard's top position into a height and moves the custom keyboard up by
     * that height plus any navigation bar.
     */
    @Override
    public void onKeyboardHeightChanged(int positionFromTop, int orientationPortrait) {
        // Skipped when detached, because activity and resources are not available then.
        if (isAdded()) {
            float scale = GameShowManager.getInstance().playbackRate;
            Point point = new Point();
            Activity activity = getActivity();
            if (activity != null) {
                WindowManager windowManager = activity.getWindowManager();
                if (windowManager != null) {
                    Display defaultDisplay = windowManager.getDefaultDisplay();
                    if (defaultDisplay != null) {
                        // With no reachable display the size stays 0, so the height goes negative
                        // and the keyboard is treated as closed.
                        defaultDisplay.getSize(point);
                    }
                }
            }
            int screenHeight = point.y;
            // Example: screen 2000, position 1400, scale 1.0 gives a height of 600 px.
            int keyboardHeight = (int) (((float) (screenHeight - positionFromTop)) / scale);
            Context context = getContext();
            Resources resources = context != null ? context.getResources() : null;
            // Any height up to 25 dp counts as closed. Closing collapses an expanded panel as a
            // user action, unless a message is being sent.
            if (keyboardHeight <= AppUtils.dpToPx(25.0f, resources)) {
                ((LiveGroupChatView) findCachedView(ViewIds.chat_view)).getCustomKeyboard().setVisibility(View.GONE);
                if (!((LiveGroupChatView) findCachedView(ViewIds.chat_view)).getSendingMessage() && this.expandState == PanelState.EXPANDED) {
                    collapseChat(true);
                    updateExpandIcon();
                }
            } else {
                ((LiveGroupChatView) findCachedView(ViewIds.chat_view)).getCustomKeyboard().setVisibility(View.VISIBLE);
            }
            int bottomOffset;
            int finalHeight;
            PlaygroundGame playgroundGame = getMPlaygroundGame();
            Orientation orientation = playgroundGame != null ? playgroundGame.getOrientation() : null;
            // Only portrait games add a navigation bar offset. Other orientations use the keyboard
            // height alone.
            if (orientation == Orientation.PORTRAIT) {
                Context portraitContext = getContext();
                Resources portraitResources = portraitContext != null ? portraitContext.getResources() : null;
                // Measured once: real height minus usable height. Example: 2340 and 2214 give 126.
                // The result is 0 when the heights are equal or there is no display.
                if (this.screenBottomInset < 0) {
                    // Height of the display area hidden below the usable size
                    Object systemService;
                    Display display;
                    Context windowContext = getContext();
                    if (windowContext != null) {
                        systemService = windowContext.getSystemService(Context.WINDOW_SERVICE);
                    } else {
                        systemService = null;
                    }
                    if (!(systemService instanceof WindowManager)) {
                        systemService = null;
                    }
                    WindowManager windowManager2 = (WindowManager) systemService;
                    if (windowManager2 != null) {
                        display = windowManager2.getDefaultDisplay();
                    } else {
                        display = null;
                    }
                    Point point2 = new Point();
                    if (display != null) {
                        display.getSize(point2);
                    }
                    Point point3 = new Point();
                    if (display != null) {
                        display.getRealSize(point3);
                    }
                    int height;
                    Point point4;
                    if (point2.y < point3.y) {
                        int width = point2.x;
                        height = point3.y;
                        int visibleHeight = point2.y;
                        point4 = new Point(width, height - visibleHeight);
                    } else {
                        point4 = new Point();
                    }
                    height = point4.y;
                    this.screenBottomInset = height;
                }
                // A positive inset is taken to mean a navigation bar is on screen. Its height is
                // read once, and is 0 if the platform dimen is missing.
                if (this.screenBottomInset > 0) {
                    if (this.navigationBarHeight < 0) {
                        int identifier = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                        if (identifier > 0) {
                            bottomOffset = getResources().getDimensionPixelSize(identifier);
                        } else {
                            bottomOffset = 0;
                        }
                        this.navigationBarHeight = bottomOffset;
                    }
                    bottomOffset = this.navigationBarHeight;
                } else {
                    bottomOffset = 0;
                }
                finalHeight = bottomOffset;
            } else {
                finalHeight = 0;
            }
            // Example: 126 + 600 = 726 px. The keyboard view is moved up by that much over 200 ms.
            finalHeight += keyboardHeight;
            Logger.log(4, LOG_TAG, Utils.newBuilderFive("onKeyboardHeightChanged(): scaledHeight - ", screenHeight, ", position - ", positionFromTop, ", height - ").append(keyboardHeight).append(" and final height - ").append(finalHeight).toString());
            ViewPropertyAnimator duration = ((LiveGroupChatView) findCachedView(ViewIds.chat_view)).getCustomKeyboard().animate().translationY(-((float) finalHeight));
            duration.setDuration(200);
        }
    }

    @Override
    public void onNewChatMessage() {
        // Counted only while collapsed. expandChat resets the count to 0.
        if (this.expandState == PanelState.COLLAPSED) {
            this.unseenCount++;
            TextView textView;
            StringBuilder stringBuilder;
            if (this.unseenCount > 0) {
                textView = (TextView) findCachedView(ViewIds.tv_unseenmsg);
                textView.setVisibility(View.VISIBLE);
                textView = (TextView) findCachedView(ViewIds.tv_unseenmsg);
                StringBuilder stringBuilder2 = new StringBuilder();
                if (this.unseenCount <= this.maxUnseenDisplay) {
                    stringBuilder = stringBuilder2.append(this.unseenCount);
                } else {
                    stringBuilder = stringBuilder2.append(this.maxUnseenDisplay).append('+');
                }
                textView.setText(stringBuilder.toString());
                return;
            }
            textView = (TextView) findCachedView(ViewIds.tv_unseenmsg);
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscriptions start only for portrait games or after the landscape reattach. onStop
        // unsubscribes in every case.
        if (!reattached) {
            PlaygroundGame playgroundGame = getMPlaygroundGame();
            if ((playgroundGame != null ? playgroundGame.getOrientation() : null) != Orientation.PORTRAIT) {
                return;
            }
        }
        Logger.log(4, LOG_TAG, "onStart()");
        ((LiveGroupChatView) findCachedView(ViewIds.chat_view)).subscribeToTopic();
        ((LiveGroupVideoChatView) findCachedView(ViewIds.video_chat_view)).registerEventBus();
    }

    @Override
    public void onStop() {
        ((LiveGroupChatView) findCachedView(ViewIds.chat_view)).unsubscribeFromTopic();
        ((LiveGroupVideoChatView) findCachedView(ViewIds.video_chat_view)).unregisterEventBus();
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Orientation orientation = null;
        super.onViewCreated(view, bundle);
        // Same guard as onStart. In a non-portrait game that has not been reattached, nothing is
        // bound and no listeners are set.
        if (!reattached) {
            PlaygroundGame playgroundGame = getMPlaygroundGame();
            if ((playgroundGame != null ? playgroundGame.getOrientation() : null) != Orientation.PORTRAIT) {
                return;
            }
        }
        Logger.log(4, LOG_TAG, "onViewCreated(): initializing views and listeners... ");
        Activity activity = getActivity();
        if (!(activity instanceof GameOnActivity)) {
            activity = null;
        }
        GameOnActivity gameOnActivity = (GameOnActivity) activity;
        // Keyboard height callbacks arrive only when the host is a GameOnActivity.
        if (gameOnActivity != null) {
            gameOnActivity.setKeyboardObserver(this);
        }
        ((LiveGroupChatView) findCachedView(ViewIds.chat_view)).bindTopic(getGameSessionId(), this);
        PlaygroundGame playgroundGame2 = getMPlaygroundGame();
        // Without video calling, the video tab icon and the video view stay hidden and the chat
        // dummy view is removed.
        if (playgroundGame2 == null || !playgroundGame2.isVideoCallEnabled()) {
            ((LiveGroupChatView) findCachedView(ViewIds.chat_view)).hideDummyView();
            ImageView imageView = (ImageView) findCachedView(ViewIds.img_video_selected);
            imageView.setVisibility(View.GONE);
            view = (LiveGroupVideoChatView) findCachedView(ViewIds.video_chat_view);
            view.setVisibility(View.GONE);
        } else {
            LiveGroupVideoChatModel liveGroupVideoChatModel;
            String sessionId = getGameSessionId();
            KProperty kProperty = PROPERTIES[2];
            GameSession gameSession = (GameSession) this.gameSessionLazy.getValue();
            String galtavikSessionId = gameSession != null ? gameSession.getGaltavikSessionId() : null;
            Lazy lazy = this.gameSessionLazy;
            KProperty kProperty2 = PROPERTIES[2];
            gameSession = (GameSession) lazy.getValue();
            Iterable playersList = gameSession != null ? gameSession.getPlayersList() : null;
            // The video model is built only if the session id, the call session id and the player
            // list are all non-null. Otherwise the video view stays unbound.
            if (!(sessionId == null || galtavikSessionId == null || playersList == null)) {
                PlaygroundGame playgroundGame3 = getMPlaygroundGame();
                String genre = playgroundGame3 != null ? playgroundGame3.getGenre() : null;
                PlaygroundGame playgroundGame4 = getMPlaygroundGame();
                GameMode gameMode = playgroundGame4 != null ? playgroundGame4.getGameMode() : null;
                PlaygroundGame playgroundGame5 = getMPlaygroundGame();
                Orientation orientation2 = playgroundGame5 != null ? playgroundGame5.getOrientation() : orientation;
                // 10 is the capacity used when the players iterable is not a Collection.
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(playersList, 10));
                for (GameSessionPlayer player : (Iterable<GameSessionPlayer>) playersList) {
                    arrayList.add(player.getUserModel());
                }
                liveGroupVideoChatModel = new LiveGroupVideoChatModel(genre, gameMode, orientation2, sessionId, galtavikSessionId, arrayList);
            } else {
                liveGroupVideoChatModel = null;
            }
            if (liveGroupVideoChatModel != null) {
                ((LiveGroupVideoChatView) findCachedView(ViewIds.video_chat_view)).bindModel(liveGroupVideoChatModel, this);
                setVideoVisible(false);
            }
        }
        // The panel always starts collapsed. false keeps this out of analytics.
        collapseChat(false);
        ((ImageView) findCachedView(ViewIds.img_chat_selected)).setOnClickListener(new IndexedClickListener(0, this));
        ((ImageView) findCachedView(ViewIds.img_video_selected)).setOnClickListener(new IndexedClickListener(1, this));
        ((ImageView) findCachedView(ViewIds.img_expand)).setOnClickListener(new IndexedClickListener(2, this));
    }

    /**
     * May return null when the app manager has no session.
     */
    public final String getGameSessionId() {
        Lazy lazy = this.sessionIdLazy;
        KProperty kProperty = PROPERTIES[0];
        return (String) lazy.getValue();
    }

    public final PlaygroundGame getMPlaygroundGame() {
        Lazy lazy = this.playgroundGameLazy;
        KProperty kProperty = PROPERTIES[1];
        return (PlaygroundGame) lazy.getValue();
    }

    public final LiveGroupBiHandler getLiveGroupBiHelper() {
        Lazy lazy = this.biHelperLazy;
        KProperty kProperty = PROPERTIES[3];
        return (LiveGroupBiHandler) lazy.getValue();
    }

    /**
     * visibility is a View visibility value (VISIBLE or GONE). The video tab icon is left hidden unless
     * video calling is enabled.
     */
    public final void setTabIconsVisibility(int visibility) {
        ImageView imageView;
        imageView = (ImageView) findCachedView(ViewIds.img_chat_selected);
        imageView.setVisibility(visibility);
        View tabIndicator = findCachedView(ViewIds.view_tab_indicator);
        tabIndicator.setVisibility(visibility);
        imageView = (ImageView) findCachedView(ViewIds.dark_bg);
        imageView.setVisibility(visibility);
        PlaygroundGame playgroundGame = getMPlaygroundGame();
        if (playgroundGame != null && playgroundGame.isVideoCallEnabled()) {
            imageView = (ImageView) findCachedView(ViewIds.img_video_selected);
            imageView.setVisibility(visibility);
        }
    }

    // Looks views up by id once and keeps them until the view is destroyed
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A null entry falls through to a fresh lookup, so an id missing from the layout is
        // searched again each time.
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view != null) {
            return view;
        }
        // Before onCreateView or after onDestroyView this returns null. Callers cast and use the
        // result directly, so they must run only while the view exists.
        View rootView = getView();
        if (rootView != null) {
            view = rootView.findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
            return view;
        }
        return null;
    }

    static {
        // Property references backing the lazily initialised properties
        KProperty[] properties = new KProperty[4];
        PropertyReference1Impl gameSessionIdRef = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VideoCallChatFragment.class), "gameSessionId", "getGameSessionId()Ljava/lang/String;");
        Reflection.property1(gameSessionIdRef);
        properties[0] = gameSessionIdRef;
        PropertyReference1Impl playgroundGameRef = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VideoCallChatFragment.class), "mPlaygroundGame", "getMPlaygroundGame()Lcom/draviria/joyride/playground/models/PlaygroundGame;");
        Reflection.property1(playgroundGameRef);
        properties[1] = playgroundGameRef;
        PropertyReference1Impl gameSessionRef = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VideoCallChatFragment.class), "gameSession", "getGameSession()Lcom/draviria/joyride/battle/model/GameSession;");
        Reflection.property1(gameSessionRef);
        properties[2] = gameSessionRef;
        PropertyReference1Impl biHelperRef = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VideoCallChatFragment.class), "liveGroupBiHelper", "getLiveGroupBiHelper()Lcom/draviria/joyride/chat/livegroup/LiveGroupBiHandler;");
        Reflection.property1(biHelperRef);
        properties[3] = biHelperRef;
        PROPERTIES = properties;
    }
}
