/*
 * Runs a game-show lobby from the moment it is inflated, through a countdown, until control passes
 * back to the game screen. The constructor inflates the layout into rootContainer, registers on
 * the default EventBus and starts the background animation. It then shows either the tournament
 * panel (buy, invite, collectable-spin and free-key buttons) or the plain game-show panel with
 * scrolling lobby content. startCountdown shows a minute:second timer and hands off to
 * onCountdownExpired for the last ten seconds, which either runs an 11-second moderator timer or
 * plays a Lottie countdown whose end calls finishLobby. Tournament-related EventBus events re-run
 * updateLobbyText, and release stops timers, animations and handler posts and sets gameScreen to
 * null.
 */
package app.gameshow.lobby.countdown;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.draviria.joyride.AppManager;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.model.metadata.GameShowMetaData;
import com.draviria.joyride.game.gameshow.tournament.CollectableTournamentComponent;
import com.draviria.joyride.game.gameshow.tournament.CommunityTournamentComponent;
import com.draviria.joyride.game.gameshow.tournament.GameShowTournamentComponent;
import com.draviria.joyride.game.lobby.view.LobbyInfiniteScrollView;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.CollectablesStore;
import com.draviria.joyride.models.Event;
import com.draviria.joyride.models.SessionStateModel;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.lobby.LobbyContent;
import com.draviria.joyride.models.user.ExtendedUserModel;
import com.draviria.joyride.models.user.GameShowUserGroup;
import com.draviria.joyride.models.utils.QualifierUnitFactory;
import com.draviria.joyride.monetization.models.ConsumableProduct;
import com.draviria.joyride.monetization.models.Product;
import com.draviria.joyride.monetization.models.SubscriptionProduct;
import com.draviria.joyride.views.CollectablesCountView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.adjust.request.Notification;
import app.analytics2.BiEventManager;
import app.battle.analytics.JoyrideUtils;
import app.domain.GameType;
import app.game.base.GameManager;
import app.gameshow.host.GameShowGameViewModel;
import app.gameshow.host.GameShowTheme;
import app.gameshow.host.GameSoundPlayer;
import app.gameshow.launchpad.GameShowFragment;
import app.invite.InviteManager;
import localization.TranslationCache;
import app.quest.UserManager;
import app.selnomex.SelnoMexManager;
import app.support.AppUtils;
import app.support.Logger;
import app.tapjoy.TapjoyManager;
import app.opentok.OpenTokManager;
import app.util.Utils;
import lobby.content.LobbyContentHolder;

public class CountdownLobbyView {

    /**
     * Title and description pair for the tournament lobby. Tournament components return it, or
     * updateLobbyText builds it, and its two fields are written into lobbyTitleText and
     * lobbyDescriptionText.
     */
    public static class LobbyTextCopy {
        public String title;
        public String description;
    }

    public View rootView;
    /**
     * Kept so that release can remove it. It also unregisters from EventBus when the root view
     * leaves the window, which stops event delivery even if release is never called.
     */
    private View.OnAttachStateChangeListener detachListener;
    public ViewGroup rootContainer;
    public ViewGroup gameContainer;
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * runs the constructor. It carries the loot-drop toast task, the starting-shortly post, the
     * host splash delay and SplashEndTask, and release removes every pending message.
     */
    public final Handler handler;
    /**
     * Holds the last flag given to updatePreGameLayout; showPreGameInfo passes it back in when it
     * rebuilds the pre-game view.
     */
    public boolean compactMode;
    /**
     * Every write in this class sets this view and countDownSecondaryText to the same text and the
     * same size.
     */
    public final TextView countDownText;
    public TextView countDownSecondaryText;
    public TextView lobbyTitleText;
    public TextView lobbyDescriptionText;
    public TextView lobbyButtonText;
    public TextView lobbyFreeButtonText;
    public TextView toastText;
    public TextView userCountText;
    public TextView communityUsersCountText;
    public ImageView tickerImage;
    public View greenProgressBar;
    public View purpleProgressBar;
    public LocalizedTextView memberDiscountView;
    public CollectablesCountView collectablesCountView;
    public ViewGroup lobbyView;
    public View gameShowContainer;
    public View tournamentContainer;
    public AnimationDrawable backgroundAnimation;
    public View backgroundView;
    /**
     * Set only when startCountdown gets more than 10000 ms. It cancels itself once ten seconds or
     * less remain, and release cancels it and clears the field.
     */
    public CountDownTimer mainTimer;
    /**
     * Eleven-second timer used only on the moderator path of onCountdownExpired; release cancels
     * it but leaves the reference in place.
     */
    public CountDownTimer moderatorTimer = null;
    public GameShowFragment gameScreen;
    /**
     * Guards onCountdownExpired, so the expiry work runs at most once while the flag stays true;
     * setTimerStarted can clear it to allow another run.
     */
    public boolean timerStarted = false;
    public boolean isHost;
    /**
     * The most recent pre-game height or scale animation; each new one overwrites the field, and
     * release cancels whatever is stored.
     */
    public ValueAnimator transitionAnimator;
    public GameShowUserGroup userGroup;
    /**
     * Starts as the discovery helper's current product. The buy click may replace it, the invite
     * path sets it to null, and updateLobbyText reloads it on the non-collectables branch.
     */
    public Product product;
    /**
     * -1 means unset. For GameShowCrush, showPreGameInfo stores the question top minus 80dp here,
     * and updatePreGameLayout uses it as the translate width only when it is above zero.
     */
    public int progressOffset = -1;
    public View preGameView;
    public LottieAnimationView letsPlayAnimation;

    /**
     * Giving this a non-null view makes initCountdownAnimation skip inflating the stub, so the
     * injected view gets none of the start, end or cancel listeners set up there.
     */
    public void setCountdownAnimation(LottieAnimationView countdownAnimation) {
        this.countdownAnimation = countdownAnimation;
    }

    public LottieAnimationView countdownAnimation;
    /**
     * Must be set before initCountdownAnimation first runs with countdownAnimation still null,
     * because that path inflates this stub.
     */
    public ViewStub animationStub;

    /**
     * Durations of ten seconds or less skip the timer and go straight to onCountdownExpired with
     * the same value. For example, 8000 ends the lobby through finishLobby(false), since it is
     * below 10000.
     */
    public void startCountdown(long duration) {
        if (duration > 10000) {
            countDownSecondaryText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 80);
            countDownText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 80);
            long min = TimeUnit.MILLISECONDS.toMinutes(duration);
            // Seconds within the current minute: for 125000 ms, toSeconds gives 125 and the whole
            // minutes give 120, so sec is 5 and the text reads "02:05".
            long sec = TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration));
            String text = min < 10 ? Utils.concatLong("0", min) : "" + min;
            text += ":";
            text += sec < 10 ? Utils.concatLong("0", sec) : "" + sec;
            countDownText.setText(text);
            countDownSecondaryText.setText(text);
            // Ticks about once a second. onFinish runs only if the timer is never cancelled, and
            // onTick normally cancels it before the end.
            mainTimer = new CountDownTimer(duration, 1000) {
                @Override
                public void onFinish() {
                    countDownText.setText("00:00");
                    countDownSecondaryText.setText("00:00");
                }

                @Override
                public void onTick(long millis) {
                    long min = TimeUnit.MILLISECONDS.toMinutes(millis);
                    long sec = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis));
                    String text = min < 10 ? Utils.concatLong("0", min) : "" + min;
                    text += ":";
                    text += sec < 10 ? Utils.concatLong("0", sec) : "" + sec;
                    // While more than ten seconds remain, the countdown animation is inflated
                    // ahead of time and kept invisible. Because initCountdownAnimation returns
                    // true only on the tick that inflates it, later ticks skip the visibility
                    // call.
                    if (millis > 10000) {
                        if (initCountdownAnimation()) {
                            countdownAnimation.setVisibility(View.INVISIBLE);
                        }
                    }

                    // Truncated seconds make this true once less than 11000 ms remain: 10400 ms
                    // gives sec 10, and 10000 <= 10000. The timer stops, and the fixed 10000 sends
                    // onCountdownExpired into its at-least-ten-seconds branch. The text is not
                    // updated on this tick, so the previous value stays on screen.
                    if (min == 0 && (sec * 1000) <= 10000) {
                        this.cancel();
                        onCountdownExpired(10000);
                    } else {
                        // Starts the ambience only on a tick whose truncated remaining time reads
                        // 0:30.
                        if (min == 0 && sec == 30) {
                            gameScreen.playAmbiance();
                        }
                        countDownText.setText(text);
                        countDownSecondaryText.setText(text);
                    }
                }
            }.start();
        } else {
            onCountdownExpired(duration);
        }
    }

    /**
     * Order matters here: lobbyView is published as the lobby helper's container before the
     * non-tournament branch adds content to it, and userGroup is assigned before isTournamentShow2
     * is checked.
     */
    public CountdownLobbyView(final ViewGroup rootContainer, final ViewGroup gameContainer, final GameShowFragment gameScreen, View backgroundView, boolean isHost) {
        this.rootContainer = rootContainer;
        this.gameContainer = gameContainer;
        this.gameScreen = gameScreen;
        this.isHost = isHost;
        this.product = AppManager.getInstance().getDiscoveryHelper().getCurrentProduct();

        // EventBus throws if the same subscriber registers twice, so registration happens only
        // when this object is not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // With attachToRoot set to true, inflate returns rootContainer itself. So rootView is the
        // container, the lookups below search the whole container, and the detach listener watches
        // the container.
        rootView = LayoutInflater.from(gameScreen.getContext()).inflate(R.layout.view_trivia_countdown, rootContainer, true);
        detachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (EventBus.getDefault().isRegistered(CountdownLobbyView.this)) {
                    EventBus.getDefault().unregister(CountdownLobbyView.this);
                }
            }
        };
        rootView.addOnAttachStateChangeListener(detachListener);
        countDownText = (TextView) rootView.findViewById(R.id.countDown);
        this.countDownSecondaryText = (TextView) rootView.findViewById(R.id.countDown2);

        toastText = (TextView) rootView.findViewById(R.id.toastMessages);

        lobbyView = (ViewGroup) rootView.findViewById(R.id.lobbyView);

        gameShowContainer = rootView.findViewById(R.id.gameShowContainer);
        tournamentContainer = rootView.findViewById(R.id.tournamentShowContainer);
        collectablesCountView = rootView.findViewById(R.id.collectablesViewParent);

        // The lobby helper's container is where the plain-show branch adds its scroll view, and
        // where onCountdownExpired and release remove all of its children.
        AppManager.getInstance().getLobbyHelper().container = lobbyView;
        handler = new Handler();

        this.backgroundView = backgroundView;
        // The cast requires the background view's drawable to be an AnimationDrawable.
        backgroundAnimation = (AnimationDrawable) backgroundView.getBackground();
        backgroundAnimation.setExitFadeDuration(400);
        backgroundView.setVisibility(View.VISIBLE);
        backgroundAnimation.start();

        // For hosts the view is hidden, but the animation keeps running until finishLobby, the
        // player countdown path or release stops it.
        if (isHost) {
            backgroundView.setVisibility(View.GONE);
        }

        // userGroup decides which branch follows and feeds every later tournament check; if it or
        // its game-show info is null, isTournamentShow2 is false.
        userGroup = gameScreen.resetQuestionFlowView().getUserGroup();

        countDownText.setText("");
        countDownText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 44);

        countDownSecondaryText.setText("");
        countDownSecondaryText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 44);


        if (AppParamModel.getInstance().isLootDropEnabled()) {
            toastText.setVisibility(View.VISIBLE);
            toastText.setText("Stick around till the end of the game for a chance to win free prizes!");
            // Posts LootDropToastTask with this view, to run after 5000 ms on handler; release
            // removes it if it has not run yet.
            handler.postDelayed(new LootDropToastTask(this), 5000);
        }

        // The tournament views are looked up only in this branch, so in a plain show those fields
        // stay null, and updateLobbyText must only be reached through its isTournamentShow2 check.
        if (isTournamentShow2()) {
            tournamentContainer.setVisibility(View.VISIBLE);
            gameShowContainer.setVisibility(View.GONE);

            lobbyTitleText = (TextView) rootView.findViewById(R.id.lobbyTitleText);
            greenProgressBar = rootView.findViewById(R.id.progressBarGreen);
            purpleProgressBar = rootView.findViewById(R.id.progressBarPurple);
            memberDiscountView = (LocalizedTextView) rootView.findViewById(R.id.memberDiscountView);
            communityUsersCountText = (TextView) rootView.findViewById(R.id.communityShowUsersCountText);
            userCountText = (TextView) rootView.findViewById(R.id.userCountText);
            userCountText.setText(AppUtils.formatNumber(UserManager.getInstance().getUserModel().getKeyCount()));
            tickerImage = (ImageView) rootView.findViewById(R.id.ticker);
            lobbyDescriptionText = (TextView) rootView.findViewById(R.id.lobbyDescriptionText);
            lobbyButtonText = (TextView) rootView.findViewById(R.id.lobbyButtonText);
            lobbyFreeButtonText = (TextView) rootView.findViewById(R.id.lobbyFreeButtonText);

            // Called only after every view it writes has been looked up above.
            updateLobbyText();

            lobbyButtonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // When the requirement is unmet, a subscription purchase is tried first and
                    // then a key purchase, each only for a player not yet qualified. When it is
                    // met, the collectables spin or an invite runs instead.
                    GameShowInfo gameShowInfo = userGroup.getGameShowInfo();

                    if (JoyrideUtils.isTournamentRequirementUnmet(gameShowInfo)) {
                        if (isTournamentShow2()
                        && !userGroup.getGameShowInfo().isQualifiedForTournamentShow()
                        && AppManager.getInstance().getDiscoveryHelper().isSubscriptionAvailable(product)) {
                            // Reloads the product when the stored one is missing or is not a valid
                            // subscription, so the dialog is never given a product of the wrong
                            // type from an earlier refresh.
                            if (product == null || !product.isValid(SubscriptionProduct.class)) {
                                product = AppManager.getInstance().getDiscoveryHelper().getCurrentProduct();
                            }
                            Activity currentActivity = AppUtils.getCurrentActivity();
                            // A purchase and its click tracking happen only when the current
                            // activity is LaunchPadActivity; in any other activity the click does
                            // nothing.
                            if (currentActivity != null && currentActivity instanceof LaunchPadActivity) {
                                ((LaunchPadActivity) currentActivity).purchaseUiHandler.showPurchaseDialog(product,gameShowInfo.getGameShowId(), "get_keys_gameshow");
                                AppUtils.buildClickParams("lobby_view", "buy", gameShowInfo.getGameShowId(), product, null,null, 1);
                            }
                        } else if (isTournamentShow2()
                                && !userGroup.getGameShowInfo().isQualifiedForTournamentShow()
                            && AppManager.getInstance().getDiscoveryHelper().isKeyPurchaseAvailable(product)) {
                            // Same refresh rule as above, checked against ConsumableProduct,
                            // because this path buys by store product id.
                            if (product == null || !product.isValid(ConsumableProduct.class)) {
                                product = AppManager.getInstance().getDiscoveryHelper().getCurrentProduct();
                            }
                            Activity currentActivity = AppUtils.getCurrentActivity();
                            if (currentActivity != null && currentActivity instanceof LaunchPadActivity) {
                                ((LaunchPadActivity) currentActivity).purchaseUiHandler.purchaseProductById(product.getUnderlyingProduct().androidProductId);
                                AppUtils.buildClickParams("lobby_view", "buy", gameShowInfo.getGameShowId(), product, null,null, 1);
                            }
                        }
                    } else {

                        // The cast assumes that a component for which COLLECTABLES applies is a
                        // CollectableTournamentComponent.
                        if (gameShowInfo.getTournamentComponent().isApplicableResource(GameShowTournamentComponent.TournamentResource.COLLECTABLES)
                           && ((CollectableTournamentComponent)gameShowInfo.getTournamentComponent()).isCtaEventIdValid()) {

                            final String source = "lobby_view";
                            AppManager.getInstance().spinCollectible(source, gameShowInfo.getGameShowId());
                        } else {
                            // Cleared on the invite path; the next updateLobbyText reloads it.
                            product = null;
                            // The helper map starts with two entries, eventName and
                            // isUserTriggered, and the next three puts complete the invite's
                            // analytics properties.
                            Map<String, String> additionalProps = Utils.newHashMapFour("eventName", "invite","isUserTriggered", "1");
                            additionalProps.put("trigger_source", "MANUAL");
                            additionalProps.put("source", "game_show_top_share");
                            additionalProps.put("field_10", gameShowInfo.getShowTypeForBI() + "");
                            InviteManager.getInstance().inviteWithActivity(
                                    gameShowInfo.getGameShowSpecificInviteTrigger(),
                                    additionalProps, null, null);
                        }
                    }
                }
            });
            lobbyFreeButtonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled on click so repeated taps do not open the offerwall more than once.
                    // An OfferwallStateChanged event or the next updateLobbyText enables it again.
                    lobbyFreeButtonText.setEnabled(false);
                    AppUtils.buildClickParams("lobby_view", "Earn Free \uD83D\uDD11", CountdownLobbyView.this.gameScreen.resetQuestionFlowView().getGameShowInfo().getGameShowId(), product, null,null, 1);
                    AppManager.getInstance().getCollectablesHelper().showOfferwall();
                }
            });

        } else {
            // A plain game show hides the tournament panel and the collectables counts.
            collectablesCountView.setVisibility(View.GONE);
            tournamentContainer.setVisibility(View.GONE);
            gameShowContainer.setVisibility(View.VISIBLE);

            LobbyContentHolder lobbyContentHolder = AppManager.getInstance().getLobbyHelper();
            Context context = gameScreen.getContext();
            if (lobbyContentHolder.isLobbyEnabled()) {
                List<LobbyContent> lobbyContentList = lobbyContentHolder.loadContents();
                // The infinite scroll view is created only when the lobby is enabled and has at
                // least one content item; it goes into the container set by this constructor.
                if (lobbyContentList != null && lobbyContentList.size() > 0) {
                    lobbyContentHolder.scrollView = new LobbyInfiniteScrollView(context);
                    lobbyContentHolder.container.addView(lobbyContentHolder.scrollView);
                    lobbyContentHolder.scrollView.setContent(context);
                }
            }
        }
    }

    /**
     * Acts only when gameScreen reports isPaused; otherwise it posts showStartingShortly after
     * 2000 ms and leaves timerStarted false, so a later call can still run. With millis of 10000
     * or more, moderators get an 11-second timer and other players get the Lottie countdown.
     * Shorter values finish the lobby at once.
     */
    public void onCountdownExpired(long millis) {
        if (gameScreen.isPaused()) {
            if (!timerStarted) {
                timerStarted = true;
                Map<String, String> trackMap=Utils.newHashMapTwo("view_details1", "Timer");
                // The same view-open event is logged again when the moderator timer finishes.
                BiEventManager.getDefaultInstance().logViewOpen("gameshow_start_view", trackMap, null);
                if (millis >= 10000) {
                    if (gameScreen.resetQuestionFlowView().isModerator()) {
                        gameScreen.hideSecondaryButton();
                        // State code 25 is published before the moderator's own timer starts, and
                        // the block below publishes the state once more.
                        gameScreen.resetQuestionFlowView().setStateCode((short) 25);
                        gameScreen.resetQuestionFlowView().publishState();
                        gameScreen.onCountdownStarted();
                        // Integer division truncates, so 9500 ms left shows "9". onFinish calls
                        // finishLobby(false), since no animation end is involved here.
                        moderatorTimer = new CountDownTimer(11000, 1000) {
                            @Override
                            public void onTick(long timeLeft) {
                                countDownText.setText(String.valueOf(timeLeft / 1000));
                                countDownSecondaryText.setText(String.valueOf(timeLeft / 1000));
                            }

                            @Override
                            public void onFinish() {
                                finishLobby(false);
                                Map<String, String> trackMap = new HashMap<>();
                                trackMap.put("view_details1", "Timer");
                                BiEventManager.getDefaultInstance().logViewOpen("gameshow_start_view", trackMap, null);
                            }
                        }.start();
                    } else {
                        // Non-moderators stop the background and clear rootContainer unless a
                        // question panel is present. They then play the countdown animation, whose
                        // end listener calls finishLobby(true).
                        backgroundView.setVisibility(View.GONE);
                        backgroundAnimation.stop();

                        if (!gameScreen.hasQuestionPanel()) {
                            rootContainer.removeAllViews();
                        }
                        gameScreen.incrementAndRefresh();

                        // The call may have happened already during the earlier ticks. Either way
                        // countdownAnimation is non-null afterwards, provided animationStub or
                        // setCountdownAnimation supplied it.
                        initCountdownAnimation();
                        countdownAnimation.setVisibility(View.VISIBLE);
                        countdownAnimation.playAnimation();

                        // The lobby content is paused and removed once the animated countdown
                        // begins.
                        LobbyContentHolder lobbyContentHolder = AppManager.getInstance().getLobbyHelper();
                        if(lobbyContentHolder.scrollView != null) {
                            lobbyContentHolder.scrollView.pauseAutoScroll();
                        }
                        if(lobbyContentHolder.container != null) {
                            lobbyContentHolder.container.removeAllViews();
                        }
                    }
                } else {
                    finishLobby(false);
                }

                // The value looked up for state code 10 in timerConfig sets a floor for the
                // moderator's state, and any floor below 25 is replaced by 25. Example: state 25
                // and a lookup of 20 leave the first check false, then 20 < 25 sets 25. With state
                // 30 and a lookup of 20 the state becomes 25.
                if (gameScreen.resetQuestionFlowView().isModerator()) {
                    short maxWaitTime = gameScreen.resetQuestionFlowView().getGameStateObject().timerConfig.lookup((short) 10);
                    if (gameScreen.resetQuestionFlowView().getStateCode() < maxWaitTime) {
                        gameScreen.resetQuestionFlowView().setStateCode(maxWaitTime);
                    }

                    if (maxWaitTime < (short) 25) {
                        gameScreen.resetQuestionFlowView().setStateCode((short) 25);
                    }
                    gameScreen.resetQuestionFlowView().publishState();
                }
            }
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showStartingShortly();
                }
            }, 2000);
        }
    }

    /**
     * Both texts show the translated label, falling back to the given English default, at 34dp,
     * and a view-open event is logged with "Starting shortly".
     */
    public void showStartingShortly() {
        countDownText.setText(TranslationCache.translateOrDefault("GameShowScreen_StartingShortlyTitle_Label", "Starting shortly..."));
        countDownText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34);
        countDownSecondaryText.setText(TranslationCache.translateOrDefault("GameShowScreen_StartingShortlyTitle_Label", "Starting shortly..."));
        countDownSecondaryText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34);
        Map<String, String> trackMap=new HashMap<>();
        trackMap.put("view_details1", "Starting shortly");
        BiEventManager.getDefaultInstance().logViewOpen("gameshow_start_view", trackMap, null);
    }

    public void setAnimationStub(ViewStub animationStub) {
        this.animationStub = animationStub;
    }

    /**
     * Clearing the flag allows onCountdownExpired to run its expiry branch again.
     */
    public void setTimerStarted(boolean timerStarted) {
        this.timerStarted = timerStarted;
    }

    /**
     * Changes only a free button that is currently visible, enabling it only when the collectables
     * helper's state is READY.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Notification.OfferwallStateChanged notification) {
        TextView freeButton = lobbyFreeButtonText;
        if (freeButton != null && freeButton.getVisibility() == View.VISIBLE) {
            lobbyFreeButtonText.setEnabled(AppManager.getInstance().getCollectablesHelper().state == TapjoyManager.ManagerState.READY);
        }
    }

    /**
     * False when userGroup or its game-show info is null, so every tournament path behind this
     * check can read both without a null check.
     */
    public boolean isTournamentShow2() {
        return userGroup != null && userGroup.getGameShowInfo() != null && userGroup.getGameShowInfo().isTournamentShow();
    }

    /**
     * Runs only after a pre-game view has been inflated. Any exception, for example a missing
     * flContainer, is logged rather than thrown.
     */
    public final void hidePreGameInfo(){
        if(gameContainer != null && preGameView != null) {
            try {
                View preGameContainer = preGameView.findViewById(R.id.flContainer);
                preGameContainer.setVisibility(View.GONE);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    // Inflates the countdown animation on first use; returns true only when it was inflated now.
    public final boolean initCountdownAnimation() {
        // ViewStub.inflate works only once per stub, and this null check keeps it to a single
        // call.
        if (countdownAnimation == null) {
            countdownAnimation = (LottieAnimationView) animationStub.inflate();
            countdownAnimation.setAnimation(gameScreen.getBoardView().countDownAnimationFile);
            countdownAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The same event name is logged at start with is_start_flag 1 and at end with
                    // 0.
                    Map<String, String> map = Utils.newArrayMapTwo("is_start_flag", "1");
                    map.put("show_id", gameScreen.resetQuestionFlowView().getGameShowInfo().getGameShowId() + "");
                    BiEventManager.getDefaultInstance().logAnimationTriggered("-1", "count_down_animation", false, map);
                    gameScreen.onCountdownStarted();
                    super.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Map<String, String> map = Utils.newArrayMapTwo("is_start_flag", "0");
                    map.put("show_id", gameScreen.resetQuestionFlowView().getGameShowInfo().getGameShowId() + "");
                    BiEventManager.getDefaultInstance().logAnimationTriggered("-1", "count_down_animation", false, map);
                    // finishLobby clears rootContainer and hands over with resume true. The
                    // pre-game panel is then built in gameContainer, which finishLobby leaves
                    // untouched.
                    finishLobby(true);
                    gameScreen.getAudioController().resumeBackground();

                    // The welcome panel and message appear only when the game state asks for the
                    // pre-game view. The message is sent even when a question panel is present and
                    // no panel is built.
                    boolean shouldShowGameResultScreen = gameScreen.resetQuestionFlowView().getGameStateObject().shouldShowPreGame();
                    final ExtendedUserModel welcomeUser = gameScreen.resetQuestionFlowView().getGameStateObject().welcomeUser;
                    if (shouldShowGameResultScreen) {
                        if (!gameScreen.hasQuestionPanel()) {
                            gameContainer.removeAllViews();
                            rootContainer.removeAllViews();
                            preGameView = LayoutInflater.from(gameScreen.getContext()).inflate(R.layout.layout_pre_game_info_view, gameContainer, true);
                            final View preGameContainer = preGameView.findViewById(R.id.flContainer);
                            View llGameMessageInfo = preGameContainer.findViewById(R.id.llGameMessageInfo);
                            View backView = preGameContainer.findViewById(R.id.backInfoView);
                            final TextView tvMessageTop = (TextView) llGameMessageInfo.findViewById(R.id.tvMessageTop);
                            final TextView tvMessageBold = (TextView) llGameMessageInfo.findViewById(R.id.tvMessageBold);

                            GameShowTheme theme = gameScreen.getBoardView();
                            if (theme != null) {
                                if (theme.questionInfoBackColor != -1) {
                                    preGameContainer.setBackgroundColor(theme.questionInfoBackColor);
                                }
                                if (theme.secondaryBackgroundRes != -1) {
                                    backView.setVisibility(View.VISIBLE);
                                    backView.setBackgroundResource(theme.secondaryBackgroundRes);
                                }
                            }

                            // Grows the container to 190dp over 600 ms; the callback then fills in
                            // the welcome text for the read user.
                            transitionAnimator = JoyrideUtils.animateHeight(preGameContainer, AppUtils.dpToPx(190, gameScreen.getResources()), 600,
                                    () -> showWelcomeUser(preGameContainer, tvMessageTop, tvMessageBold, welcomeUser, llGameMessageInfo));
                            // Passing false resets compactMode and slides the panel using
                            // progressOffset or the 340dp default computed in updatePreGameLayout.
                            updatePreGameLayout(false);
                        }
                        gameScreen.sendWelcomeMessage(welcomeUser);
                    }
                    super.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancelled countdown releases the audio controller's current player.
                    // release removes this listener before cancelling, so release does not trigger
                    // it.
                    GameSoundPlayer soundPlayer=  gameScreen.getAudioController();
                    soundPlayer.releasePlayer(soundPlayer.player);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Loads the bold font from assets on every call and shows welcomeUser's name in bold, so
     * welcomeUser must not be null.
     */
    public static void showWelcomeUser(View preGameContainer, final TextView tvMessageTop, final TextView tvMessageBold, ExtendedUserModel welcomeUser, View llGameMessageInfo) {
        tvMessageTop.setTypeface(Typeface.createFromAsset(preGameContainer.getResources().getAssets(), "fonts/GreycliffCF-Bold.otf"));
        tvMessageTop.setText("Please Welcome");
        tvMessageTop.setLineSpacing((float) AppUtils.dpToPx(3f, tvMessageTop.getResources()), 1f);
        tvMessageBold.setText(welcomeUser.getUserName());

        llGameMessageInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Nothing happens when a question panel exists. Hosts get no animation: the tick for position
     * is posted after 3070 ms and the pre-game info is hidden at once. Players see the lets-play
     * Lottie splash, and its listener advances the game after the animation ends.
     */
    public void showLetsPlaySplash(final int position) {
        if (!gameScreen.hasQuestionPanel()) {
            rootContainer.removeAllViews();
            if (isHost) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gameScreen.onCountdownTick(position);
                    }
                }, 3070);
                hidePreGameInfo();
            } else {
                // inflate with attachToRoot returns gameContainer, so the lookup finds the
                // animation view inside the newly added splash layout.
                letsPlayAnimation = (LottieAnimationView) LayoutInflater.from(gameScreen.getContext()).inflate(R.layout.show_game_splash_animation, gameContainer, true).findViewById(R.id.lets_play_anim);
                letsPlayAnimation.setAnimation(gameScreen.getBoardView().letsPlayAnimationFile);
                letsPlayAnimation.addAnimatorListener(new SplashAnimationListener(this, position));
                letsPlayAnimation.playAnimation();
            }
        }
    }

    /**
     * resume is true from the countdown animation's end and false from the moderator timer and the
     * short-duration path. After release, gameScreen is null and nothing happens. A host without
     * question-flow or game-show info also returns early, leaving the background and launch pad as
     * they are.
     */
    public void finishLobby(boolean resume) {
        if (gameScreen == null) {
            return;
        }

        if (isHost) {
            GameShowGameViewModel questionFlowView = gameScreen.resetQuestionFlowView();
            if (questionFlowView == null || questionFlowView.getGameShowInfo() == null) {
                return;
            }
            // Hosts start publishing audio when the lobby ends; automated shows without a player
            // and with auto content also get their auto comments.
            OpenTokManager.getInstance().getPublisher().publisher.setPublishAudio(true);
            GameShowMetaData metaData = questionFlowView.getGameShowInfo().getMetaData();
            if (questionFlowView.isAutomatedWithoutPlayer() && metaData != null && metaData.getShowAutoContent() != null) {
                gameScreen.showAutoComments(gameScreen.buildAutoComments(), false);
            }
        }

        backgroundView.setVisibility(View.GONE);
        backgroundAnimation.stop();
        if (!gameScreen.hasQuestionPanel()) {
            rootContainer.removeAllViews();
        }

        // Only hidden, not released, so a later initCountdownAnimation finds it non-null and does
        // not inflate it again.
        if (countdownAnimation != null) {
            countdownAnimation.setVisibility(View.GONE);
        }
        gameScreen.showLaunchPad(resume);
    }

    /**
     * Re-runs updateLobbyText only when the show's tournament component uses the given resource.
     * For example, a friends-count update leaves a keys tournament untouched.
     */
    public final void refreshForResource(GameShowTournamentComponent.TournamentResource tournamentResource) {
        if (userGroup == null || userGroup.getGameShowInfo() == null) {
            return;
        }
        GameShowTournamentComponent tournamentComponent = userGroup.getGameShowInfo().getTournamentComponent();
        if (tournamentComponent != null && tournamentComponent.isApplicableResource(tournamentResource)) {
            updateLobbyText();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Notification.RemoteKeysUpdated userKeyUpdated) {
        // Key updates also call exitShowConfirmed on the game screen, whether or not the text was
        // refreshed.
        refreshForResource(GameShowTournamentComponent.TournamentResource.KEYS);
        if (gameScreen != null) {
            gameScreen.exitShowConfirmed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Notification.FriendCountUpdated friendCountUpdated) {
        refreshForResource(GameShowTournamentComponent.TournamentResource.FRIENDS);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Notification.RecruitedCountUpdated recruitCountUpdated) {
        refreshForResource(GameShowTournamentComponent.TournamentResource.RECRUITS);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Notification.UserCollectablesUpdated userCollectablesUpdated) {
        refreshForResource(GameShowTournamentComponent.TournamentResource.COLLECTABLES);
    }

    /**
     * Three different events (user collectables, collectables refresh and events refresh) all lead
     * to the same COLLECTABLES refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Notification.CollectablesRefreshed collectablesRefreshed) {
        refreshForResource(GameShowTournamentComponent.TournamentResource.COLLECTABLES);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Notification.EventsRefreshed eventsRefreshed) {
        refreshForResource(GameShowTournamentComponent.TournamentResource.COLLECTABLES);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Notification.SelnoMexUpdated notification) {
        // Handled like a remote key update: it refreshes for KEYS and then calls
        // exitShowConfirmed.
        refreshForResource(GameShowTournamentComponent.TournamentResource.KEYS);
        if (gameScreen != null) {
            gameScreen.exitShowConfirmed();
        }
    }

    /**
     * Does nothing outside tournament shows. It picks the title and description (community copy,
     * the qualified copy from the component, or per-resource copy for players not yet qualified),
     * then lets the discount text override the description. It then fills either the collectables
     * counts or the progress bar and ticker, and finally sets the main and free buttons.
     */
    public final void updateLobbyText() {
        if (isTournamentShow2()) {
            GameShowInfo currentGameShowInfo = userGroup.getGameShowInfo();
            LobbyTextCopy lobbyTextCopy = null;

            // Read up front for the discount check below, which treats a game state of 40 or
            // higher as frozen.
            short currentGameState = gameScreen.resetQuestionFlowView().getGameState();

            if (currentGameShowInfo.getGameShowTournamentType() == GameShowTournamentComponent.GameShowTournamentType.GameShowTournamentTypeCommunity) {
                lobbyTextCopy = ((CommunityTournamentComponent)currentGameShowInfo.getTournamentComponent()).getCommunityShowFullLobbyTextCopy();
            } else {
                if (currentGameShowInfo.isQualifiedForTournamentShow()) {
                    GameShowTournamentComponent tournamentComponent = currentGameShowInfo.getTournamentComponent();

                    if (tournamentComponent != null) {
                        lobbyTextCopy = tournamentComponent.getLobbyTextCopySufficientCountForTournamentShow();
                    } else {
                        // A qualified player in a non-community show whose component is null makes
                        // this method throw.
                        throw new RuntimeException("getMinCountToQualify::Tournament type is not handled");
                    }

                } else {
                    lobbyTextCopy = new LobbyTextCopy();
                    GameShowTournamentComponent tournamentComponent = currentGameShowInfo.getTournamentComponent();
                    if (tournamentComponent != null) {
                        if (tournamentComponent.isApplicableResource(GameShowTournamentComponent.TournamentResource.KEYS)) {
                           Product currentProduct = AppManager.getInstance().getDiscoveryHelper().getCurrentProduct();
                           // Product-specific text is used only when the requirement is unmet and
                           // a current product exists; otherwise both helpers get null.
                           if (JoyrideUtils.isTournamentRequirementUnmet(currentGameShowInfo) && currentProduct != null) {
                                lobbyTextCopy.description = JoyrideUtils.getTournamentLobbyDescription(currentProduct, currentGameShowInfo);
                                lobbyTextCopy.title = JoyrideUtils.getTournamentLobbyTitle(currentProduct);
                           } else {
                               lobbyTextCopy.description = JoyrideUtils.getTournamentLobbyDescription(null, currentGameShowInfo);
                               lobbyTextCopy.title = JoyrideUtils.getTournamentLobbyTitle((Product) null);
                           }
                        } else if (tournamentComponent.isApplicableResource(GameShowTournamentComponent.TournamentResource.FRIENDS)) {
                            lobbyTextCopy.title = AppParamModel.getInstance().getTournamentShowFriendsLobbyTitleForInSufficientCount();
                            lobbyTextCopy.description = AppParamModel.getInstance().getTournamentShowFriendsLobbyDescriptionForInSufficientCount();

                            int min = currentGameShowInfo.getMinCountToQualify(true);
                            // Example: a minimum of 5 with 3 counted gives toGo 2, and the
                            // qualifier unit fills both numbers into the description template.
                            int toGo = currentGameShowInfo.getMinCountToQualify(true) - currentGameShowInfo.getCurrentCount(true);
                            lobbyTextCopy.description = QualifierUnitFactory.getInstance()
                                    .getQualifierUnit(QualifierUnitFactory.QualifierUnitType.QualifierUnitTypeFriend, min, toGo)
                                    .updateString(lobbyTextCopy.description);

                        } else if (tournamentComponent.isApplicableResource(GameShowTournamentComponent.TournamentResource.RECRUITS)) {
                            lobbyTextCopy.title = AppParamModel.getInstance().getTournamentShowRecruitsLobbyTitleForInSufficientCount();
                            lobbyTextCopy.description = AppParamModel.getInstance().getTournamentShowRecruitsLobbyDescriptionForInSufficientCount();

                            int min = currentGameShowInfo.getMinCountToQualify(true);
                            int toGo = currentGameShowInfo.getMinCountToQualify(true) - currentGameShowInfo.getCurrentCount(true);
                            lobbyTextCopy.description = QualifierUnitFactory.getInstance()
                                    .getQualifierUnit(QualifierUnitFactory.QualifierUnitType.QualifierUnitTypeFriend, min, toGo)
                                    .updateString(lobbyTextCopy.description);

                        } else if (tournamentComponent.isApplicableResource(GameShowTournamentComponent.TournamentResource.COLLECTABLES)) {
                            CollectablesStore store = AppManager.getInstance().getCollectablesStoreHelper().getCurrentStore();
                            if (store != null) {
                                lobbyTextCopy.title = store.getV2TournamentShowCollectablesLobbyTitleForInsufficientCount();
                                // The store's text comes first, with <num> replaced by the
                                // component's minimum count. An empty or missing title or
                                // description then falls back to the matching app parameter, with
                                // the same replacement.
                                lobbyTextCopy.description = store.getV2TournamentShowCollectablesLobbyDescriptionForInsufficientCount().replace("<num>", String.valueOf(tournamentComponent.getMinCountToQualify(true)));
                            }
                            if (TextUtils.isEmpty(lobbyTextCopy.title)) {
                                lobbyTextCopy.title = AppParamModel.getInstance().getTournamentShowCollectablesDiscountLobbyTitleForInSufficientCount();
                            }
                            if (TextUtils.isEmpty(lobbyTextCopy.description)) {
                                lobbyTextCopy.description = AppParamModel.getInstance().getTournamentShowCollectablesDiscountLobbyDescriptionForInSufficientCount().replace("<num>", String.valueOf(tournamentComponent.getMinCountToQualify(true)));
                            }
                        }
                    } else {
                        // Without a component, the new copy keeps a null title and description.
                        AppUtils.isNeverEnabled();
                    }
                }

                SelnoMexManager selnoMexManager = AppManager.getInstance().getAccountHelper();
                int showId = (int) currentGameShowInfo.getGameShowId();
                Set<String> usersHavingDiscount = selnoMexManager.collectDiscountProviders(showId);
                Set<String> usersNotHavingDiscount = selnoMexManager.collectUsersWithoutDiscount(showId);
                SessionStateModel sessionState = AppManager.getInstance().getDeepLinkHelper().getSessionState();
                int totalInvited = sessionState.getSessionUsersInfo().size();
                // Session users minus one, minus both discount sets. Example: 5 session users, 1
                // with a discount and 2 without give 5 - 1 - 1 - 2 = 1.
                int notInvited = totalInvited - 1 - usersHavingDiscount.size() - usersNotHavingDiscount.size();
                String selnoMexDesc = "";
                // Only while the discount feature is active for this show. If this show holds the
                // discount, or the state is 40 or more, text appears only for a non-zero discount.
                // Otherwise subscribers get provider text (alone or not alone) when no show or
                // this show holds the discount, and non-provider text when another show does.
                // Non-subscribers are checked in order: discount holders, then uninvited session
                // users, then users without a discount, then alone.
                if (selnoMexManager.isDiscountFeatureActive(showId)) {
                    if (selnoMexManager.getDiscountShowId() == showId || currentGameState >= 40) {
                        if (selnoMexManager.getDiscountForShow(showId) > 0) {
                            selnoMexDesc = AppParamModel.getInstance().getTournamentShowDescAfterNonZeroSelnoMexFreezed();
                        }
                    } else if(AppManager.getInstance().getDiscoveryHelper().hasAnyEntitlement()) {
                        int discountShowId = selnoMexManager.getDiscountShowId();
                        if (discountShowId == -1 || discountShowId == showId) {
                            if (totalInvited <= 1) {
                                selnoMexDesc = AppParamModel.getInstance().getTournamentShowSelnoMexLobbyDescProviderSubscriberAlone();
                            } else {
                                selnoMexDesc = AppParamModel.getInstance().getTournamentShowSelnoMexLobbyDescProviderSubscriberNotAlone();
                            }
                        } else {
                            selnoMexDesc = AppParamModel.getInstance().getTournamentShowSelnoMexLobbyDescNonProviderSubscriber();
                        }
                    } else if (usersHavingDiscount.size() > 0) {
                        selnoMexDesc = AppParamModel.getInstance().getTournamentShowSelnoMexLobbyDescNonSubscriberWithSubsProvider();
                    } else if (notInvited > 0) {
                        selnoMexDesc = AppParamModel.getInstance().getTournamentShowSelnoMexLobbyDescNonSubscriberWithSubsNonProvider();
                    } else if (usersNotHavingDiscount.size() > 0) {
                        selnoMexDesc = AppParamModel.getInstance().getTournamentShowSelnoMexLobbyDescNonSubscriberWithNonSubscriber();
                    } else {
                        selnoMexDesc = AppParamModel.getInstance().getTournamentShowSelnoMexLobbyDescNonSubscriberAlone();
                    }
                }

                // The placeholder is matched case-insensitively. An empty result, for example when
                // the feature is off, leaves the description chosen above.
                selnoMexDesc = StringsKt.replace(selnoMexDesc, "<discount_percent>", String.valueOf(AppParamModel.getInstance().getSocialBenefitDiscount()), true);
                if (selnoMexDesc.length() > 0) {
                    lobbyTextCopy.description = selnoMexDesc;
                }
            }

            lobbyTitleText.setText(lobbyTextCopy.title);
            lobbyDescriptionText.setText(lobbyTextCopy.description);

            GameShowTournamentComponent tournamentComponent = userGroup.getGameShowInfo().getTournamentComponent();
            // Collectables shows show the counts view and hide the discount, both progress bars,
            // both count texts and the ticker. Other shows hide the counts view and show the
            // progress state.
            if (tournamentComponent != null && tournamentComponent.isApplicableResource(GameShowTournamentComponent.TournamentResource.COLLECTABLES)) {
                collectablesCountView.setVisibility(View.VISIBLE);
                memberDiscountView.setVisibility(View.GONE);
                purpleProgressBar.setVisibility(View.GONE);
                greenProgressBar.setVisibility(View.GONE);
                communityUsersCountText.setVisibility(View.GONE);
                userCountText.setVisibility(View.GONE);
                tickerImage.setVisibility(View.GONE);

                collectablesCountView.setUpViewForCounts(tournamentComponent.getRequiredResourcesMap(), true);
            } else {
                collectablesCountView.setVisibility(View.GONE);

                if (userGroup.getGameShowInfo().isQualifiedForTournamentShow()) {
                    tickerImage.setImageResource(R.drawable.tick_on);
                } else {
                    tickerImage.setImageResource(R.drawable.tick_off);
                }

                // Reloaded here on every refresh, so a product cleared by the invite click is
                // restored.
                product = AppManager.getInstance().getDiscoveryHelper().getCurrentProduct();

                // Any failure in this block, such as a null tournament component, is printed and
                // skipped. The ticker then keeps the image chosen just above.
                try {
                    currentGameShowInfo = userGroup.getGameShowInfo();
                    int currentCount = currentGameShowInfo.getCurrentCount(true);

                    userCountText.setText(AppUtils.formatNumber(currentCount));
                    tournamentComponent = currentGameShowInfo.getTournamentComponent();

                    communityUsersCountText.setText(tournamentComponent.getProgressCountForLP());

                    // Only one of the two count texts is visible, depending on whether the
                    // component draws its count inside the progress bar.
                    if (tournamentComponent.showInsideProgressBar()) {
                        userCountText.setVisibility(View.INVISIBLE);
                        communityUsersCountText.setVisibility(View.VISIBLE);
                    } else {
                        userCountText.setVisibility(View.VISIBLE);
                        communityUsersCountText.setVisibility(View.INVISIBLE);
                    }

                    // When reached, this replaces the qualified-based ticker set above with the
                    // component's all-conditions check.
                    if (tournamentComponent.areAllConditionsMet(false)) {
                        tickerImage.setImageResource(R.drawable.tick_on);
                    } else {
                        tickerImage.setImageResource(R.drawable.tick_off);
                    }
                    updateTournamentProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            currentGameShowInfo = userGroup.getGameShowInfo();
            boolean tapjoyFront = false;
            if (AppParamModel.getInstance().isTapjoyEnabled()) {
                AppParamModel param = AppParamModel.getInstance();
                // "NONE" hides the free button, "ALL" (also the default) allows it, and any other
                // value is matched against resource names. Example: "keys,friends" becomes KEYS
                // and FRIENDS, and it allows the button if either applies to a tournament show.
                // Names that are not enum constants are skipped.
                String enableAdPlacement = param.getStringValue("tapjoy_button_placement", "ALL");
                switch (enableAdPlacement) {
                    case "NONE":
                        tapjoyFront = false;
                        break;
                    case "ALL":
                        tapjoyFront = true;
                        break;
                    default:
                        // Any other value is a comma separated list of tournament resources.
                        if (currentGameShowInfo.isTournamentShow()) {
                            GameShowTournamentComponent tComp = currentGameShowInfo.getTournamentComponent();
                            List<String> eventPlacements = Arrays.asList(enableAdPlacement.split(","));
                            for (String ePlacement : eventPlacements) {
                                GameShowTournamentComponent.TournamentResource resource;
                                try {
                                    resource = GameShowTournamentComponent.TournamentResource.valueOf(ePlacement.toUpperCase());
                                } catch (IllegalArgumentException e) {
                                    resource = null;
                                }
                                if (resource != null && tComp.isApplicableResource(resource)) {
                                    tapjoyFront = true;
                                    break;
                                }
                            }
                        }
                        break;
                }
            }

            // The free button appears only when the placement allows it and the collectables
            // helper reports it is ready.
            final boolean freeCoinFront = tapjoyFront && AppManager.getInstance().getCollectablesHelper().isReady();

            String buttonText = null;

            // Stays 0 when the component is null or uses none of the four resources checked below;
            // otherwise it selects the tint for the button.
            int resourceId = 0;
            tournamentComponent = currentGameShowInfo.getTournamentComponent();
            if (tournamentComponent != null) {
                if (tournamentComponent.isApplicableResource(GameShowTournamentComponent.TournamentResource.KEYS)) {
                    resourceId = R.color.buy_keys_color;
                    if (tournamentComponent.isQualifiedForTournamentShow()) {
                        buttonText = "Invite Friends \uD83C\uDF81";
                    } else {
                        buttonText = "Get Keys \uD83D\uDD11";
                    }
                } else if (tournamentComponent.isApplicableResource(GameShowTournamentComponent.TournamentResource.FRIENDS)
                        ||
                        tournamentComponent.isApplicableResource(GameShowTournamentComponent.TournamentResource.RECRUITS)) {

                    buttonText = "Invite Friends \uD83C\uDF81";
                    resourceId = R.color.buy_keys_color;

                } else if (tournamentComponent.isApplicableResource(GameShowTournamentComponent.TournamentResource.COLLECTABLES)) {
                    if (((CollectableTournamentComponent)tournamentComponent).isCtaEventIdValid()) {
                        CollectablesStore store = AppManager.getInstance().getCollectablesStoreHelper().getCurrentStore();
                        buttonText = store != null ? store.getLobbySpinWithText() : null;
                        if (buttonText != null && buttonText.contains("<num>")) {
                            // <num> becomes the key count divided by the generation key cost,
                            // using integer division; for example, 25 keys at a cost of 10 shows
                            // 2.
                            buttonText = buttonText.replace("<num>", String.valueOf(UserManager.getInstance().getUserModel().getKeyCount() / AppManager.getInstance().getCollectablesStoreHelper().getGenerationKeyCost()));
                        }
                        resourceId = R.color.joyride_pink;
                    } else {
                        resourceId = R.color.buy_keys_color;
                        if (tournamentComponent.isQualifiedForTournamentShow()) {
                            buttonText = "Invite Friends \uD83C\uDF81";
                        } else {
                            buttonText = "Get Keys \uD83D\uDD11";
                        }
                    }
                }
            } else {
                AppUtils.isNeverEnabled();
            }

            // The purple rounded drawable is tinted with SRC_IN, so the chosen color replaces its
            // fill while keeping its shape.
            Drawable buttonBackground = ContextCompat.getDrawable(JoyrideApplication.instance, R.drawable.rounded_button_purple);
            buttonBackground.setColorFilter(ContextCompat.getColor(JoyrideApplication.instance, resourceId), PorterDuff.Mode.SRC_IN);

            lobbyButtonText.setText(buttonText);
            lobbyButtonText.setBackground(buttonBackground);
            lobbyFreeButtonText.setText("Earn Free \uD83D\uDD11");
            if (freeCoinFront) {
                lobbyFreeButtonText.setVisibility(View.VISIBLE);
                lobbyFreeButtonText.setEnabled(true);
            } else {
                lobbyFreeButtonText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Community shows pass false to the count, discount and length helpers, and all other
     * tournament types pass true. The maximum passed to the layout is fixed at 30.
     */
    public final void updateTournamentProgress() {
        if (isTournamentShow2()) {
            GameShowInfo currentGameShowInfo = userGroup.getGameShowInfo();
            boolean isTournamentShow = !(currentGameShowInfo.getGameShowTournamentType() == GameShowTournamentComponent.GameShowTournamentType.GameShowTournamentTypeCommunity);

            int minCountToQualify = currentGameShowInfo.getMinCountToQualify(isTournamentShow);
            int currentCount = currentGameShowInfo.getCurrentCount(isTournamentShow);
            int discount = currentGameShowInfo.getTournamentDiscount(isTournamentShow);
            int maxCount = 30;

            GameShowTournamentComponent tournamentComponent = currentGameShowInfo.getTournamentComponent();

            int uiCountMinimum = tournamentComponent.getMinProgressLength(isTournamentShow);
            // When the component does not allow the progress to go down, the green bar's current
            // width in dp becomes the minimum length, provided the bar has been laid out with a
            // width above zero.
            if (!tournamentComponent.allowProgressDecrement(isTournamentShow)) {
                int width = greenProgressBar.getWidth();
                if (width > 0) {
                    uiCountMinimum = AppUtils.pxToDp(width, greenProgressBar.getResources());
                }
            }

            JoyrideUtils.updateDiscountLayout(minCountToQualify, currentCount, discount, maxCount, uiCountMinimum, memberDiscountView, purpleProgressBar, greenProgressBar, true);
        }
    }

    /**
     * Listeners are removed before each Lottie animation is cancelled, so cancelling does not run
     * their callbacks, such as the audio release. Setting gameScreen to null makes a later
     * finishLobby return early, while other methods that use it would fail. Lobby content is
     * paused and removed as on the countdown path.
     */
    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        rootView.removeOnAttachStateChangeListener(detachListener);
        backgroundAnimation.stop();
        if(mainTimer != null) {
            mainTimer.cancel();
            mainTimer = null;
        }
        handler.removeCallbacksAndMessages(null);
        if(countdownAnimation != null) {
            countdownAnimation.removeAllAnimatorListeners();
            countdownAnimation.cancelAnimation();
        }
        if(letsPlayAnimation != null) {
            letsPlayAnimation.removeAllAnimatorListeners();
            letsPlayAnimation.cancelAnimation();
        }
        if(moderatorTimer != null) {
            moderatorTimer.cancel();
        }
        if (transitionAnimator != null) {
            transitionAnimator.cancel();
        }
        gameScreen = null;
        LobbyContentHolder lobbyContentHolder = AppManager.getInstance().getLobbyHelper();
        if(lobbyContentHolder.scrollView != null) {
            lobbyContentHolder.scrollView.pauseAutoScroll();
        }
        if(lobbyContentHolder.container != null) {
            lobbyContentHolder.container.removeAllViews();
        }
    }

    /**
     * animateParticipantReveal is true only when the feed has not scrolled yet and a pre-game view
     * already existed before this call. Both containers are cleared and the pre-game layout is
     * inflated again. The reveal then plays as a guest scale after a scroll, as a
     * single-participant scale when there is no reveal or no laid-out width, or otherwise as a
     * height animation.
     */
    public void showPreGameInfo(GameShowTheme theme, boolean hasScrolledOnce) {
        boolean animateParticipantReveal = !hasScrolledOnce && preGameView != null;

        if (!gameScreen.hasQuestionPanel()) {
            gameContainer.removeAllViews();
            rootContainer.removeAllViews();
            preGameView = LayoutInflater.from(gameScreen.getContext()).inflate(R.layout.layout_pre_game_info_view, gameContainer, true);
            View preGameContainer = preGameView.findViewById(R.id.flContainer);
            TextView tvMessageBold = (TextView) preGameView.findViewById(R.id.tvMessageBold);
            ImageView backInfoView = (ImageView) preGameContainer.findViewById(R.id.backInfoView);
            View llGameMessageInfo = preGameContainer.findViewById(R.id.llGameMessageInfo);
            // The panel height passed to the reveal listeners is 190 by default and 80 for
            // GameShowCrush.
            int height = 190;

            // Without a reveal, the container starts at width 1 and height 2dp, and for
            // GameShowCrush with known question bounds the progress offset is set to the question
            // top minus 80dp.
            if (!animateParticipantReveal) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) preGameContainer.getLayoutParams();
                layoutParams.width = 1;
                layoutParams.height = AppUtils.dpToPx(2, preGameView.getResources());
                preGameContainer.setLayoutParams(layoutParams);
                if (GameManager.getInstance().currentGame.gameType == GameType.GameShowCrush) {
                    if (gameScreen.getQuestionBounds() != null) {
                        progressOffset = gameScreen.getQuestionBounds().top - AppUtils.dpToPx(80, preGameContainer.getResources());
                    }
                }
            }

            updatePreGameLayout(compactMode);

            // GameShowCrush fixes the container height at 80dp before the reveal animation starts.
            if (GameManager.getInstance().currentGame.gameType == GameType.GameShowCrush) {
                ViewGroup.LayoutParams layoutParams = preGameContainer.getLayoutParams();
                layoutParams.height = AppUtils.dpToPx(80, gameScreen.getResources());
                preGameContainer.setLayoutParams(layoutParams);
                height = 80;
            }

            if (theme != null) {
                if (theme.questionInfoBackColor != -1) {
                    preGameContainer.setBackgroundColor(theme.questionInfoBackColor);
                }
            }

            if (hasScrolledOnce) {
                transitionAnimator = JoyrideUtils.playScaleSequenceWithDuration(preGameContainer, AppUtils.dpToPx((float) AppUtils.defaultCode, preGameContainer.getResources()), 700,
                        new GuestRevealListener(this, tvMessageBold, backInfoView, theme, llGameMessageInfo, preGameContainer, height));
            } else if (!animateParticipantReveal || preGameContainer.getWidth() <= 0) {
                transitionAnimator = JoyrideUtils.playScaleSequenceWithDuration(preGameContainer, AppUtils.dpToPx((float) AppUtils.defaultCode, preGameContainer.getResources()), 700,
                        new SingleParticipantRevealListener(this, tvMessageBold, llGameMessageInfo, backInfoView, theme, preGameContainer, height));
            } else {
                transitionAnimator = JoyrideUtils.animateHeight(preGameContainer, 5, 500,
                        new ParticipantRevealListener(this, tvMessageBold, llGameMessageInfo, preGameContainer, height, backInfoView, theme));
            }
        }
    }

    /**
     * Records the compact flag and slides the pre-game container horizontally. The distance is
     * progressOffset when it is positive, otherwise 720dp minus 190dp on each side, which is 340dp
     * (680 px at a density of 2).
     */
    public void updatePreGameLayout(boolean compact) {
        this.compactMode = compact;

        if (preGameView != null) {
            View preGameContainer = preGameView.findViewById(R.id.flContainer);
            int width = AppUtils.getMaxLayoutWidth();
            int maxSize = AppUtils.dpToPx(720, gameScreen.getResources());
            if (progressOffset > 0) {
                width = progressOffset;
            } else {
                width = maxSize - AppUtils.dpToPx(190, gameScreen.getResources()) - AppUtils.dpToPx(190, gameScreen.getResources());
            }
            int height = AppUtils.dpToPx(54, gameScreen.getResources());

            JoyrideUtils.playTranslateSet(preGameContainer, 0, width);
        }
    }
}
