package app.gameshow.launchpad;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.custom.FinishGameGenericScreenView;
import com.draviria.joyride.game.gameshow.common.model.GameWinnerModel;
import com.draviria.joyride.game.gameshow.common.model.ItemMessage;
import com.draviria.joyride.game.gameshow.common.model.metadata.ShowAutoContent;
import com.draviria.joyride.game.gameshow.common.model.metadata.GameShowMetaData;
import com.draviria.joyride.game.gameshow.hostsimulationtests.GameShowSimulationView;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.bonuspool.BonusPoolThresholdStats;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.models.gameshow.common.WinnerFlowModel;
import com.draviria.joyride.models.user.ExtendedUserModel;
import com.draviria.joyride.views.HostlessShowWindow;
import app.popup.SkippableAlertDialog;

import java.util.HashMap;
import java.util.Map;

import app.VideoChatFragment;
import app.analytics2.BiEventManager;
import app.animation.TriviaCrushQuestionScreen;
import app.crush.round.CrushRoundView;
import app.domain.ErrorType;
import app.domain.GameType;
import app.domain.PopupType;
import app.game.gameshow.askaway.AskAwayGameView;
import app.game.gameshow.chat.PremiumGiftPanel;
import app.game.loot.LootDropState;
import app.gameshow.askaway.AskAwayQuestionController;
import app.gameshow.host.GameShowGameViewModel;
import app.gameshow.host.GameShowSession;
import app.gameshow.host.GameShowTheme;
import app.gameshow.host.GameSoundPlayer;
import app.gameshow.lobby.countdown.CountdownLobbyView;
import app.gameshow.lobby.countdown.GameShowController;
import app.gameshow.scene.FilmFrenzyScene;
import app.gameshow.scene.layout.ViewBounds;
import app.gameshow.sold.controller.SoldShowView;
import app.gameshow.swipe.profile.ProfileSwipeQuestionView;
import app.gameshow.tcrushbutton.TriviaCrushController;
import app.gameshow.toppop.TopPopQuestionPresenter;
import app.gameshow.ui.participant.GameShowLayout;
import app.gameshow.webview.WebScoreRoundView;
import app.shows.rtsp.StreamManager;
import app.shows.rtsp.StreamTarget;
import app.support.AppUtils;
import app.support.GameShowManager;
import gameshow.drawzzle.DrawzzleQuestionPresenter;
import gameshow.featured.FeaturedQuestionPresenter;
import gameshow.ui.musicmania.MusicManiaShowView;

/**
 * The show screen. It holds the show's video, the countdown lobby, the format controller that draws
 * the questions (chosen by the game type), the chat and gift panel, the participants' layout and
 * the exit flow; the view model (gameShowController) feeds it the show's steps.
 */
public class GameShowFragment extends VideoChatFragment implements com.draviria.joyride.game.gameshow.common.KeyboardObserver {

    /** A round index with a flag, as the format controllers check eligibility with it. */
    public static class FlagPair {
        public final int index;
        public final boolean flag;

        public FlagPair(int index, boolean flag) {
            this.index = index;
            this.flag = flag;
        }
    }

    public GameShowGameViewModel gameShowController;
    /** The format controller of the running show. */
    public GameShowController bonusOverlay;
    /** Owns the bonus popup and the host's question button: made with the screen, as the lobby's chat hides the popup; the format controller once the show begins. */
    public GameShowController bonusPopupController;
    public CountdownLobbyView countDownController;
    public PremiumGiftPanel bottomBar;
    public GameShowLayout gameShowLayout;
    public HostlessShowWindow hostlessWindow;
    public StreamManager streamManager;
    public GameShowTheme theme;
    public GameSoundPlayer soundPlayer;

    public ViewGroup rootView;
    public ViewGroup countdownContainer;
    public ViewGroup gameContainer;
    public View countdownBackground;
    public FrameLayout rootLayout2;
    public FrameLayout showVideoContainer;
    public LottieAnimationView loadingAnimation;
    public LottieAnimationView animationView;
    public View exitButton;
    public TextView showQuestionButton;
    public View powerupButton;
    public GameShowSimulationView simulationView;
    /** Web Score's game page (layout_web_view_show) over the show's video, and its handler. */
    public com.draviria.joyride.game.gameshow.webView.WebViewShowView webScoreView;
    public app.gameshow.webview.WebViewHandler webViewHandler;

    /** True while the chat is open. */
    public boolean waiting;
    public boolean hasStarted;
    public boolean isHost;
    public boolean exitRequested;
    /** Set when the host reported ready; the lobby starts the show only then. */
    public boolean hostReady;
    public boolean playingState = true;

    public void setGameShowController(GameShowGameViewModel gameShowController) {
        this.gameShowController = gameShowController;
    }

    public GameShowGameViewModel resetQuestionFlowView() {
        return gameShowController;
    }

    public GameShowSession getGameShowState() {
        return gameShowController.gameState2;
    }

    public GameShowGameViewModel getHostController() {
        return gameShowController;
    }

    public static GameShowGameViewModel getAnalytics(GameShowFragment fragment) {
        return fragment.gameShowController;
    }

    public GameShowTheme getBoardView() {
        return theme;
    }

    public GameShowTheme getTextResources() {
        return theme;
    }

    public GameSoundPlayer getAudioController() {
        return soundPlayer;
    }

    public GameShowLayout getQuestionTimer() {
        return gameShowLayout;
    }

    public GameShowLayout getExtraTimer() {
        return gameShowLayout;
    }

    public View getPowerupController() {
        return powerupButton;
    }

    public void setPowerupsEnabled(boolean enabled) {
        powerupButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public ViewBounds getQuestionBounds() {
        return boundsOf(R.id.rlQuestionContainer);
    }

    public ViewBounds getOptionBounds() {
        return boundsOf(R.id.tcbView);
    }

    /** Null until the view is laid out. */
    public final ViewBounds boundsOf(int id) {
        View view = gameContainer == null ? null : gameContainer.findViewById(id);
        if (view == null || view.getHeight() <= 0) {
            return null;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return new ViewBounds(rect.left, rect.top, rect.right, rect.bottom);
    }

    public boolean isPaused() {
        return hostReady;
    }

    public boolean hasQuestionPanel() {
        return bonusOverlay != null;
    }

    @Override
    public void createManager() {
        if (gameShowController == null) {
            gameShowController = new GameShowGameViewModel(launchPadActivity, this, app.launchpad.LaunchPadModel.getInstance().getCurrentGameShow());
        }
    }

    /** The show has no video chat of its own: the loading card shows until the show's stream renders. */
    @Override
    public void startLoading() {
        showCardContent(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_game_show, container, false);
        FrameLayout videoContainer = rootView.findViewById(R.id.llVideo);
        videoContainer.addView(super.onCreateView(inflater, videoContainer, savedInstanceState));
        countdownContainer = rootView.findViewById(R.id.rlCountdown);
        gameContainer = rootView.findViewById(R.id.flGameContainer);
        countdownBackground = rootView.findViewById(R.id.countdownBackground);
        rootLayout2 = rootView.findViewById(R.id.flOverlay);
        showVideoContainer = rootView.findViewById(R.id.flShowVideo);
        loadingAnimation = rootView.findViewById(R.id.lavLoading);
        animationView = rootView.findViewById(R.id.lavOverlay);
        hostlessWindow = rootView.findViewById(R.id.hostlessWindow);
        exitButton = rootView.findViewById(R.id.ivExitShow);
        showQuestionButton = rootView.findViewById(R.id.btnShowQuestion);
        powerupButton = rootView.findViewById(R.id.btnPowerup);
        simulationView = rootView.findViewById(R.id.simulationView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GameShowSession session = gameShowController.gameState2;
        GameShowInfo info = session.gameShowInfo;
        GameType gameType = session.gameType;
        isHost = session.isHost();
        theme = new GameShowTheme(getContext(), gameType);
        soundPlayer = new GameSoundPlayer(getContext());

        gameShowLayout = new GameShowLayout(rootView.findViewById(R.id.clParticipants), session);
        gameShowLayout.lootDropListener = new LootDropListener(this, info);
        bonusPopupController = new GameShowController(rootView, this, session, isHost, gameShowController.playing, new HashMap());
        bottomBar = new PremiumGiftPanel(rootView.findViewById(R.id.flGiftPanel), gameShowController, gameShowController.mainHandler);
        bottomBar.setChatListener(new GameShowChatListener(this));
        launchPadActivity.setKeyboardObserver(this);
        streamManager = new StreamManager(this, info);

        Map<String, String> exitParams = new HashMap<>();
        exitParams.put("viewName", "game_show_view");
        exitParams.put("clickDetailsFifteen", "" + info.getGameShowId());
        exitButton.setOnClickListener(new ExitButtonListener(this, exitParams) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                confirmExit();
            }
        });
        showQuestionButton.setVisibility(isHost ? View.VISIBLE : View.GONE);
        showQuestionButton.setOnClickListener(new ShowQuestionClickListener(this));
        loadingAnimation.addAnimatorListener(new PopupAnimationListener(this));

        countdownBackground.setBackgroundResource(theme.animationListRes);
        countDownController = new CountdownLobbyView(countdownContainer, gameContainer, this, countdownBackground, isHost);
        countDownController.setAnimationStub((ViewStub) rootView.findViewById(R.id.countdownAnimationStub));
        countDownController.startCountdown(info.getStartTimeInMillis() - AppUtils.getServerTimeMillis());

        // the panel plays the host's script (his id as sender, which his own device drops), so a viewer of a test show gets it
        if (!isHost && info.getIsTestShow()) {
            simulationView.setVisibility(View.VISIBLE);
            simulationView.setGameShowInfo(info);
            simulationView.setMessagingClient(gameShowController.realtimeManager);
        }
        launchPadActivity.attachGameViewModel(gameShowController);
        gameShowController.startShow();
    }

    /** Builds the format controller for the show's game type on top of the lobby. */
    public final GameShowController createController(GameShowSession session) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.game_show_controller, gameContainer, false);
        gameContainer.addView(root);
        boolean inGame = gameShowController.playing;
        Map views = new HashMap();
        switch (session.gameType) {
            case GameShowTCrush:
                return new TriviaCrushQuestionScreen(root, this, session, isHost, inGame, views);
            case GameShowTCrushButton:
                placeQuestionView(root, new com.draviria.joyride.game.gameshow.tcrushbutton.views.TriviaCrushButtonView(getContext()));
                return new TriviaCrushController(root, this, session, isHost, inGame, views);
            case GameShowSold:
                placeQuestionView(root, new com.draviria.joyride.game.gameshow.sold.views.SoldCountdownView(getContext()), R.id.freezeCountDown);
                ((ViewGroup) root.findViewById(R.id.rlQuestionContainer)).addView(withId(new com.draviria.joyride.game.gameshow.sold.views.SoldQuestionFlowView(getContext()), R.id.question_view));
                return new SoldShowView(root, this, session, isHost, inGame, views, rootLayout2);
            case GameShowFilmFrenzy:
                placeQuestionView(root, new com.draviria.joyride.game.gameshow.filmfrenzy.FilmFrenzyQuestionView(getContext()), R.id.ffQtnView);
                return new FilmFrenzyScene(root, this, session, isHost, inGame, views);
            case GameShowTopPop:
                placeQuestionView(root, new com.draviria.joyride.game.gameshow.toppop.views.TopPopQuestionView(getContext()), R.id.tpQtnView);
                return new TopPopQuestionPresenter(root, this, session, isHost, inGame, views);
            case GameShowSwipe:
                placeQuestionView(root, new com.draviria.joyride.game.gameshow.swipe.views.SwipeQuestionView(getContext()), R.id.swipeQtnView);
                return new ProfileSwipeQuestionView(root, this, session, isHost, inGame, views);
            case GameShowCrush:
                placeQuestionView(root, new com.draviria.joyride.game.gameshow.crush.views.CrushQuestionView(getContext()), R.id.crushQtnView);
                return new CrushRoundView(root, this, session, isHost, inGame, views);
            case GameShowDrawzzle:
                placeQuestionView(root, new com.draviria.joyride.game.gameshow.drawzzle.DrawzzleQuestionView(getContext()), R.id.ffQtnView);
                return new DrawzzleQuestionPresenter(root, this, session, isHost, inGame, views);
            case GameShowFeatured:
                placeQuestionView(root, new com.draviria.joyride.game.gameshow.featured.views.FeaturedQuestionView(getContext()));
                return new FeaturedQuestionPresenter(root, this, session, isHost, inGame, views);
            case GameShowAskAway:
                placeQuestionView(root, new com.draviria.joyride.game.gameshow.askaway.AskAwayQuestionView(getContext()));
                return new AskAwayGameView(root, this, session, isHost, inGame, views);
            case GameTypeGameShowWebViewScore:
                placeQuestionView(root, new com.draviria.joyride.game.gameshow.gameOn.views.WebScoreQuestionView(getContext()), R.id.tpQtnView);
                webScoreView = new com.draviria.joyride.game.gameshow.webView.WebViewShowView(getContext());
                webScoreView.setVisibility(View.GONE);
                rootView.addView(webScoreView, rootView.indexOfChild(showVideoContainer) + 1);
                webViewHandler = new app.gameshow.webview.WebViewHandler((com.draviria.joyride.game.gameshow.gameOn.views.CustomWebView)
                        webScoreView.findViewById(R.id.webViewDuringGameContent), session);
                return new WebScoreRoundView(root, this, session, isHost, inGame, views);
            case GameShowViewingExperienceWebView:
                return new AskAwayQuestionController(root, this, session, isHost, inGame, views);
            case GameShowMusicMania:
            case GameShowTrivia:
            default:
                placeQuestionView(root, new com.draviria.joyride.game.gameshow.musicmania.MusicManiaQuestionView(getContext()));
                return new MusicManiaShowView(root, this, session, isHost, inGame, views);
        }
    }

    /** The format's question view takes the controller layout's placeholder (tcbView). */
    public static void placeQuestionView(View root, View questionView) {
        View slot = root.findViewById(R.id.tcbView);
        ViewGroup parent = (ViewGroup) slot.getParent();
        int index = parent.indexOfChild(slot);
        parent.removeViewAt(index);
        questionView.setId(R.id.tcbView);
        parent.addView(questionView, index, slot.getLayoutParams());
    }

    /** A format whose controller looks its question view up by its own id: the view goes inside the placeholder. */
    public static void placeQuestionView(View root, View questionView, int id) {
        ((ViewGroup) root.findViewById(R.id.tcbView)).addView(withId(questionView, id));
    }

    public static View withId(View view, int id) {
        view.setId(id);
        return view;
    }

    // ---- lobby ----

    public void playAmbiance() {
        soundPlayer.playStaticLoop();
    }

    public void onHostReady() {
        hostReady = true;
        if (countDownController != null && countDownController.mainTimer == null) {
            countDownController.onCountdownExpired(0);
        }
    }

    public void hideSecondaryButton() {
        showQuestionButton.setVisibility(View.GONE);
    }

    public void onCountdownStarted() {
        soundPlayer.playIntro();
    }

    public void incrementAndRefresh() {
        gameShowController.setStateCode((short) (gameShowController.getStateCode() + 1));
        refreshView();
    }

    public void onCountdownTick(int position) {
        syncQuestion(position);
    }

    public ShowAutoContent buildAutoComments() {
        GameShowMetaData metaData = gameShowController.getGameShowInfo().getMetaData();
        return metaData.getShowAutoContent();
    }

    /** The automated show's opening comment, in the hostless window. */
    public void showAutoComments(ShowAutoContent content, boolean showBorder) {
        if (content != null && content.getShowStartMessage() != null) {
            hostlessWindow.setVisibility(View.VISIBLE);
            hostlessWindow.showAutoComment(content.getShowStartMessage(), theme, showBorder);
        }
    }

    public void sendWelcomeMessage(ExtendedUserModel welcomeUser) {
        if (welcomeUser != null) {
            ItemMessage message = new ItemMessage(welcomeUser.getUserId(), welcomeUser.getUserName(),
                    "Please welcome " + welcomeUser.getUserName() + "!", welcomeUser.getProfileUrl(), true, 0, 0, 0, 0, null, 0);
            addChatMessage(message);
        }
    }

    /** The lobby is over: the show begins. */
    public void showLaunchPad(boolean resume) {
        hasStarted = true;
        if (countDownController != null) {
            countDownController.hidePreGameInfo();
        }
        if (bonusOverlay == null) {
            bonusOverlay = createController(gameShowController.gameState2);
            bonusPopupController = bonusOverlay;
        }
        if (resume) {
            soundPlayer.resumeBackground();
        }
    }

    public void revealParticipant(boolean guest) {
        if (countDownController != null) {
            countDownController.showPreGameInfo(theme, guest);
        }
    }

    /** A key change may let the user play after all; the exit popup is closed. */
    public void exitShowConfirmed() {
        exitRequested = false;
    }

    // ---- rounds ----

    public void onGameStateChanged(short state) {
        if (state == 50 && !hasStarted) {
            countDownController.finishLobby(false);
        }
    }

    public void refreshView() {
        if (bonusOverlay != null) {
            bonusOverlay.setQuestionVisible(bonusOverlay.visibleQuestionNumber >= 0);
        }
        if (bottomBar != null) {
            bottomBar.updateParticipants(launchPadActivity.getParticipantCellViews());
        }
    }

    public void refreshNextShow() {
        if (bonusOverlay != null) {
            bonusOverlay.showUpcomingShow(true);
        }
    }

    /** The launchpad hides the keyboard after a chat line is sent: the chat slides back down and the bottom menu comes back. */
    @Override
    public void hideKeyBoard() {
        if (bottomBar != null && isAdded()) {
            bottomBar.slideChatBy((int) (AppUtils.dpToPx(720f, getResources()) * GameShowManager.getInstance().playbackRate));
        }
    }

    /** Only the keyboard's closing (hideKeyBoard) moves the show's chat. */
    @Override
    public void onKeyboardHeightChanged(int keyboardHeight, int orientation) {
    }

    public void resetRound() {
        if (bonusOverlay != null) {
            bonusOverlay.clearState();
            bonusOverlay.resetQuestionFlowView();
            // the round's own reset (Sold's lets the Multiplier be used again), as the overlay's ControllerStopTask does
            bonusOverlay.resetIfNoKeyView();
        }
    }

    public void showRound(int questionNumber, int questionCount, BaseGameContent content, int duration,
                          boolean showTimer, long startTime, Object roundData, GameType gameType) {
        if (bonusOverlay == null) {
            countDownController.finishLobby(false);
        }
        boolean answered = gameShowController.gameState2.currentRound != null && gameShowController.gameState2.currentRound.answered;
        bonusOverlay.prepareQuestionState(questionNumber);
        bonusOverlay.showQuestionInfo(content, questionNumber, questionCount, questionNumber - 1, answered, startTime);
        if (showTimer) {
            bonusOverlay.startQuestion(content, questionNumber, questionCount, duration, false, startTime);
        }
    }

    public void syncQuestion(int questionNumber) {
        if (bonusOverlay != null) {
            bonusOverlay.setQuestionVisible(questionNumber);
        }
    }

    public void updateQuestionNumber(int questionNumber) {
        gameShowController.gameState2.onQuestionChanged(questionNumber);
    }

    public void checkWatcherPopup(int questionNumber) {
        if (!gameShowController.playing && !isHost && questionNumber == 1) {
            Toast.makeText(getContext(), "You're watching this show. Join the next one to play!", Toast.LENGTH_LONG).show();
        }
    }

    public void prepareQuestion() {
        exitRequested = false;
        soundPlayer.playQuestion();
    }

    public void onOptionsShown(int questionNumber) {
        if (bonusOverlay != null) {
            GameShowSession show = gameShowController.gameState2;
            // Crush lays out its round's options when the show sends them (CrushRoundView.updateQuestionView)
            if (show.currentRound != null) {
                bonusOverlay.updateQuestionView(show.currentRound.question, questionNumber, show.questionCount, show.getTimePerQuestionSeconds(), false, show.questionStartTime);
            }
            bonusOverlay.onOptionsShown(questionNumber);
        }
    }

    public void updateAnswerState(Map map) {
        if (bonusOverlay != null) {
            bonusOverlay.updateAnswerState(map);
        }
    }

    public void onRoundTimeElapsed() {
        if (bonusOverlay != null) {
            bonusOverlay.onTimeElapsed();
        }
    }

    public void onQuestionTimeUp() {
        soundPlayer.stopSound();
    }

    public void onQuestionTimeElapsed() {
        onQuestionTimeUp();
    }

    public void onTimerTick(int remainingTime) {
        if (bonusOverlay != null) {
            bonusOverlay.updateFreezeScore(remainingTime);
        }
    }

    public void onCorrectAnswer(boolean isCorrect) {
        soundPlayer.playEffect(isCorrect ? soundPlayer.getCorrectSound() : soundPlayer.getIncorrectSound(), 1f, false);
    }

    public void showAnswers(BaseGameContent content, GameShowTurnResult result, Map<String, GameWinnerModel> winners) {
        if (bonusOverlay != null) {
            bonusOverlay.showAnswers(content, result, winners);
            bonusOverlay.updateQuestionFlow(content, result);
            // the round's result on its options (Crush's vote percentages, CrushRoundView.startQuestion)
            bonusOverlay.startQuestion(content, result, false);
        }
    }

    public void showAnswerResult(float currentPercentile, float cutOffPercent, int teamsRemaining, boolean canBeFull, int cutOffScore, boolean isWinner) {
        if (bonusOverlay != null) {
            bonusOverlay.showAnswerResult(currentPercentile, cutOffPercent, teamsRemaining, canBeFull, cutOffScore, isWinner);
        }
    }

    public void handleAnswerResult(boolean isCorrect, Map<String, GameWinnerModel> winners, boolean inGame, int questionNumber) {
        onCorrectAnswer(isCorrect);
        if (!isCorrect && inGame && !gameShowController.gameState2.isBonusQuestion(questionNumber)) {
            onEliminated();
        }
    }

    public void onAnswerRevealEnd(boolean winner, Map<String, GameWinnerModel> winners, boolean inGame, int questionNumber) {
        if (gameShowController.gameState2.isOnLastQuestion()) {
            showWinners(winners);
        }
    }

    public void onWinnersUpdated(Map<String, GameWinnerModel> winners) {
        gameShowController.winners = winners;
    }

    public void showWinners(Map<String, GameWinnerModel> winners) {
        WinnerFlowModel model = new WinnerFlowModel();
        model.setWinnerModelMap(winners);
        showWinnerFlow(model);
    }

    public void showWinnerFlow(WinnerFlowModel model) {
        if (bonusOverlay != null) {
            bonusOverlay.showWinner(model, theme.eliminatedTitle, true);
        }
    }

    public void showKeysEarned(int keys, boolean bonus) {
        Toast.makeText(getContext(), "You earned " + keys + (keys > 1 ? " keys" : " key") + "!", Toast.LENGTH_SHORT).show();
    }

    public void onEliminated() {
        gameShowController.setPlaying(false);
        setPlayingState(false);
    }

    public void onPlayerEliminated() {
        onEliminated();
    }

    public void setPlayingState(boolean playing) {
        playingState = playing;
        if (bonusOverlay != null) {
            bonusOverlay.isInGame = playing;
            if (!playing) {
                bonusOverlay.showEliminated();
            }
        }
    }

    public int getTotalScore() {
        return gameShowController.gameState2.getTeamIdValue();
    }

    public void showFinishScreen(FinishGameGenericScreenView.ScreenType type) {
        if (bonusOverlay != null) {
            bonusOverlay.showFinishScreen(type);
        }
    }

    public void showEndStats(Map map) {
        if (bonusOverlay != null) {
            bonusOverlay.showEndStats(map);
        }
    }

    public void showStartButton(short state, int backgroundRes, boolean enabled, int questionNumber) {
        showActionButton(state, backgroundRes, enabled, questionNumber);
    }

    public void updateNextButton(short state, int backgroundRes, boolean enabled, int questionNumber) {
        showActionButton(state, backgroundRes, enabled, questionNumber);
    }

    /** The host's question button: its state, look and whether it can be pressed. */
    public void showActionButton(short state, int backgroundRes, boolean enabled, int questionNumber) {
        if (!isHost) {
            return;
        }
        showQuestionButton.setVisibility(View.VISIBLE);
        showQuestionButton.setBackgroundResource(backgroundRes);
        showQuestionButton.setEnabled(enabled);
        showQuestionButton.setTag(state);
        showQuestionButton.setText(gameShowController.gameState2.getQuestionTitle(questionNumber));
    }

    public void setOverlayVisible(boolean visible) {
        rootLayout2.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            rootLayout2.removeAllViews();
        }
    }

    // ---- bonus round ----

    public void showBonusPool(BonusPoolThresholdStats stats, boolean waitCountTime) {
        if (bonusOverlay != null && stats != null) {
            bonusOverlay.showBonusPool(stats, waitCountTime, true);
        }
    }

    /** The user joins the bonus round; the key is spent and the show told. */
    public void startBonusRound() {
        int keyCost = gameShowController.getGameShowInfo().getGameShowBonusRoundKeyCost();
        gameShowController.spendKeys(keyCost, "bonus_round", true);
        gameShowController.setPlaying(true);
        setPlayingState(true);
    }

    public void closeBonusRound() {
        rootLayout2.removeAllViews();
    }

    // ---- chat, gifts, loot, guests ----

    public void addChatMessage(ItemMessage message) {
        bottomBar.addChatMessage(message);
    }

    public void queueUserGift(Map map) {
        bottomBar.queueUserGift(map);
    }

    public boolean isMutedUser(long userId) {
        return bottomBar.isMutedUser(userId);
    }

    public void toggleMutedUser(long userId) {
        String id = String.valueOf(userId);
        if (!bottomBar.mutedUserIds.remove(id)) {
            bottomBar.mutedUserIds.add(id);
        }
    }

    public void setLootState(LootDropState state) {
        gameShowLayout.gifterHeaderView.updateForLootDrop(gameShowController.getGameShowInfo().getGameShowId(), state);
    }

    public void trackLootDropEnable() {
        BiEventManager.getDefaultInstance().logEventWithParams("loot_drop_enable", gameShowController.buildAnalyticsParams());
    }

    public void trackStartLootDrop() {
        BiEventManager.getDefaultInstance().logEventWithParams("loot_drop_start", gameShowController.buildAnalyticsParams());
    }

    public void showCommunityGuest(ExtendedUserModel guest) {
        hostlessWindow.setVisibility(View.VISIBLE);
        StreamTarget target = new StreamTarget(gameShowController.gameState2.getGuestSessionId(), null);
        // the window names the guest and gives his video its surface before the stream plays on it
        hostlessWindow.showCommunityGuest(gameShowController, target);
        streamManager.startPlayer(target, hostlessWindow.getCommunityGuest());
    }

    public void hideCommunityGuest() {
        streamManager.stopPlayer(gameShowController.gameState2.getGuestSessionId());
        hostlessWindow.hideCommunityGuest();
    }

    public void hideGuestCounter() {
        hostlessWindow.hideTimer();
    }

    public void showHostlessWindow() {
        hostlessWindow.setVisibility(View.VISIBLE);
    }

    // ---- video ----

    /** The show's stream has rendered: its video replaces the card. */
    public void showSurfaceView(String streamName) {
        hostlessWindow.showVideoFor(streamName);
        showCardContent(false);
    }

    public void showCardContent(boolean show) {
        loadingAnimation.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            loadingAnimation.playAnimation();
        } else {
            loadingAnimation.cancelAnimation();
        }
    }

    public void updateCardLayout(boolean show) {
        showVideoContainer.setVisibility(show ? View.GONE : View.VISIBLE);
        if (webViewHandler != null) {
            // Web Score's round plays its game in place of the video; the participants make room for it
            gameShowLayout.scoreModeActive = show;
            if (show && webScoreView.getVisibility() != View.VISIBLE) {
                app.gameshow.webview.GameWebViewHelper.requestGameWebView(gameShowController.getGameShowInfo().getGenre(), response -> {
                    if (Boolean.TRUE.equals(response.isSuccessful())) {
                        webViewHandler.webView.loadUrl(response.getResponseData().getBaseUrl());
                    }
                    return kotlin.Unit.INSTANCE;
                });
            }
            webScoreView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void attachVideoView(View textureView) {
        if (textureView.getParent() != null) {
            ((ViewGroup) textureView.getParent()).removeView(textureView);
        }
        showVideoContainer.addView(textureView);
    }

    public void showRedirectPopup(String url) {
        SkippableAlertDialog.Builder builder = new SkippableAlertDialog.Builder(PopupType.ExitConfirmationRedirection,
                "Leave the show?", "You will open " + url);
        builder.primaryButtonText = "Open";
        builder.secondaryButtonText = "Stay";
        builder.setPrimaryAction(v -> AppUtils.openUrlInBrowser(getContext(), url), true);
        builder.showAsync();
    }

    public void playCutAnimation() {
        animationView.setVisibility(View.VISIBLE);
        animationView.setAnimation(theme.starBurstAnimationFile);
        animationView.playAnimation();
    }

    public void hideCutAnimation() {
        animationView.cancelAnimation();
        animationView.setVisibility(View.GONE);
    }

    public void updateSoundMode() {
        soundPlayer.muted = !soundPlayer.muted;
    }

    // ---- leaving ----

    /**
     * The exit popup: "Yes" leaves, "No" stays unless little time is left in the round.
     */
    public void confirmExit() {
        exitRequested = true;
        SkippableAlertDialog.Builder builder = new SkippableAlertDialog.Builder(PopupType.ExitConfirmationRedirection,
                "Leave the show?", "You can't come back into the game once you leave.");
        builder.primaryButtonText = "Yes";
        builder.secondaryButtonText = "No";
        builder.setPrimaryAction(new ForceExitYesListener(this), true);
        builder.secondaryClickListener = new ForceExitNoListener(this);
        builder.dismissOnSecondary = true;
        builder.showAsync();
    }

    public void showDisconnectWarning() {
        Toast.makeText(getContext(), "Leaving the show...", Toast.LENGTH_SHORT).show();
    }

    /** The launchpad's exit: it asked "Exit?" unless the user plays, whom the show asks itself. */
    @Override
    public void onCloseButtonTapped() {
        if (GameShowManager.getInstance().isCurrentUserPlaying()) {
            confirmExit();
        } else {
            gameShowController.setExiting(true);
            gameShowController.endSession(true);
        }
    }

    @Override
    public void onConnectionLost() {
        gameShowController.setErrorState(true, ErrorType.None);
    }

    @Override
    public void releaseManager() {
        super.releaseManager();
        if (countDownController != null) {
            countDownController.release();
        }
        if (bonusOverlay != null) {
            bonusOverlay.release();
        }
        if (bottomBar != null) {
            bottomBar.cleanup();
        }
        if (streamManager != null) {
            streamManager.stopAllPlayers();
            streamManager.releasePublishers();
        }
        if (soundPlayer != null) {
            soundPlayer.stopSound();
        }
    }
}
