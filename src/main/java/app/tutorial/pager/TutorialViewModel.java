/*
 * Holds the selected game for the tutorial screen and carries out its analytics and bookkeeping.
 * setPlaygroundGame has to run first, since every other method reads the game and throws if it is
 * unset. trackTutorialStart raises the per-genre view count and logs a start event that depends on
 * the game mode. skipTutorial and completeTutorial post button-click events, and completeTutorial
 * also marks the genre's tutorial complete and evicts its cache.
 */
package app.tutorial.pager;

import androidx.lifecycle.ViewModel;

import com.draviria.joyride.diff.local.enums.GameMode;
import com.draviria.joyride.playground.models.PlaygroundGame;

import java.util.Map;

import app.analytics2.BiEventManager;
import app.battle.analytics.BattleAnalytics;
import app.battle.analytics.BattleScreen;
import app.battle.analytics.GameTutorialManager;
import app.engage.core.LazyFactory;
import app.support.PreferenceStore;
import app.util.Utils;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * [ViewModel] for TutorialFragment that holds the [PlaygroundGame] and the battle analytics
 * handler used to send analytics. Handles the logical part of TutorialFragment
 */
public final class TutorialViewModel extends ViewModel {

    /**
     * One-entry array of property references built in the static block. It is read once before the
     * lazy handler is used.
     */
    public static final KProperty[] delegatedProperties;
    /**
     * Uses the shared provider, so the logger cache is fetched only when getValue is first called.
     */
    public final Lazy battleBiHandler = LazyFactory
            .lazy(BattleBiHandlerProvider.instance);
    public PlaygroundGame playgroundGame;

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl property = new PropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(TutorialViewModel.class),
                "mBattleBiHandler", "getMBattleBiHandler()" +
                "Lcom/draviria/joyride/battle/helper/BattleBIEventsHandler;");
        Reflection.property1(property);
        properties[0] = property;
        delegatedProperties = properties;
    }

    public final void setPlaygroundGame(PlaygroundGame game) {
        if (game == null) {
            Intrinsics.checkParameterIsNotNull(null, "game");
            throw null;
        } else {
            this.playgroundGame = game;
        }
    }

    /**
     * Only reports the click; it changes no stored completion or count.
     */
    public final void skipTutorial() {
        trackButtonClick("skip");
    }

    /**
     * Reads the stored view count for the game's genre, adds one and writes it back. For example,
     * a stored 2 becomes 3. It then logs a start event chosen by game mode.
     */
    public final void trackTutorialStart() {
        GameTutorialManager tutorialManager = GameTutorialManager.INSTANCE;
        PlaygroundGame game = this.playgroundGame;
        if (game == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playgroundGame");
        }
        int tutorialViewCount = tutorialManager.getTutorialViewCount(game
                .getGenre())+1;
        tutorialManager = GameTutorialManager.INSTANCE;
        game = this.playgroundGame;
        if (game == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playgroundGame");
        }

        PreferenceStore.putInt(tutorialManager.getTutorialViewCountKey(game.getGenre()),
                tutorialViewCount);
        game = this.playgroundGame;
        if (game == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playgroundGame");
        }

        GameMode gameMode = game.getGameMode();
        if (gameMode != null) {
            // SINGLE_PLAYER and CONTEST log a view-open event, and the three battle modes report a
            // matchmaking view to the battle handler. A null mode or any other mode logs nothing.
            switch(gameMode) {
                case SINGLE_PLAYER:
                    this.sendAnalyticsEvent("playground_play");
                    break;
                case CONTEST:
                    this.sendAnalyticsEvent("contest_play");
                    break;
                case BATTLE:
                case PVP_FREE:
                case PRIVATE_GAME:

                    Lazy handlerLazy = this.battleBiHandler;
                    KProperty property = delegatedProperties[0];
                    BattleAnalytics battleBiHandler;
                    // If the lazy handler is null, the battle event is skipped without failing.
                    if ((battleBiHandler = (BattleAnalytics)handlerLazy.getValue()) != null) {
                        BattleAnalytics.trackBattleView$default(battleBiHandler,
                                 BattleScreen.BATTLE_MATCH_MAKING.getScreenName(),
                                "tutorial_started", -1L, -1L, 0L,
                                0L, null, null, null, 496);
                    }
                    break;
            }
        }

    }

    /**
     * Logs a view-open event whose metadata marks the tutorial start and names the game's genre as
     * the source.
     */
    public final void sendAnalyticsEvent(String eventName) {
        Map meta =  Utils.newHashMapTwo("view_details1",
                "tutorial_started");
        PlaygroundGame game = this.playgroundGame;
        if (game == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playgroundGame");
        }

        meta.put("source_view_names", game.getGenre());
        BiEventManager biEventManager = BiEventManager.getDefaultInstance();

        biEventManager.logViewOpen(eventName, meta, null);
    }

    /**
     * Reports the click first, then stores true under the genre's completion key, then asks the
     * tutorial manager to evict the cached data for this game.
     */
    public final void completeTutorial() {
        trackButtonClick("tutorial_completed");
        GameTutorialManager tutorialManager = GameTutorialManager.INSTANCE;
        PlaygroundGame game = this.playgroundGame;
        if (game == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playgroundGame");
        }

        PreferenceStore.putBoolean(tutorialManager.getTutorialCompleteKey(game.getGenre()), true);
        tutorialManager = GameTutorialManager.INSTANCE;
        game = this.playgroundGame;
        if (game == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playgroundGame");
        }

        tutorialManager.evictTutorialCache(game);
    }

    /**
     * Builds click metadata from the view and button names, adds a mode label and the genre, and
     * posts it as a generic click action on the default EventBus.
     */
    public final void trackButtonClick(String buttonName) {
        java.util.HashMap meta = Utils.newHashMapFour("viewName",
                "game_tutorial", "buttonName",
                buttonName);

        String value;
        PlaygroundGame game = this.playgroundGame;
        if (game == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playgroundGame");
        }

        GameMode gameMode = game.getGameMode();

        // The mode is mapped to a label: SINGLE_PLAYER gives "solo", BATTLE, PVP_FREE and
        // PRIVATE_GAME give "pvp", and CONTEST gives "contest". A null or other mode gives an
        // empty string.
        if (gameMode != null) {
            switch(gameMode) {
                case SINGLE_PLAYER:
                    value = "solo";
                    break;
                case BATTLE:
                case PVP_FREE:
                case PRIVATE_GAME:
                    value = "pvp";
                    break;
                case CONTEST:
                    value = "contest";
                    break;
                default:
                    value = "";
            }
        } else {
            value = "";
        }

        meta.put("clickDetailsOne", value);
        game = this.playgroundGame;
        if (game == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playgroundGame");
        }

        meta.put("clickDetailsSeven", game.getGenre());
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", meta,
        		org.greenrobot.eventbus.EventBus.getDefault());
    }

}
