/*
 * Decides for each game whether a tutorial should be shown, and maps game ids to colors and
 * background names. Two static tables filled in the static block, the supported ids and the
 * colors, feed getGameColor and getBackgroundName. Tutorial progress is read from PreferenceStore
 * under keys built from the game's genre, and slide images are checked or evicted through the
 * AppManager cache handler. shouldShowTutorial combines the Unity download check, the view-count
 * and completion checks and the slide cache check. Every member is static, and INSTANCE is only
 * used to reach two of them.
 */
package app.battle.analytics;

import app.support.PreferenceStore;
import app.util.Utils;
import com.draviria.joyride.AppManager;
import com.draviria.joyride.caching.interfaces.ICacheHandler;
import com.draviria.joyride.diff.local.enums.EngineType;
import com.draviria.joyride.diff.local.models.TutorialData;
import com.draviria.joyride.diff.local.models.TutorialType;
import com.draviria.joyride.playground.models.PlaygroundGame;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class GameTutorialManager {
    public static final GameTutorialManager INSTANCE = new GameTutorialManager();
    /**
     * Insertion-ordered and publicly mutable, so any change made elsewhere shows up directly in
     * getGameColor.
     */
    public static Map<String, String> gameColors = new LinkedHashMap<>();
    /**
     * getBackgroundName takes the longest id that is a prefix of the genre.
     */
    public static List<String> supportedGameIds = new ArrayList<>();
    /**
     * Returned for any id without an entry in gameColors, including null.
     */
    public static final String DEFAULT_GAME_COLOR = "#3B426E";

    static {
        // Insertion order does not change getBackgroundName's result: two distinct ids of equal
        // length can never both prefix the same genre, so ties cannot arise.
        supportedGameIds.add("brickbounce");
        supportedGameIds.add("flappy_bird");
        supportedGameIds.add("gemmatch");
        supportedGameIds.add("ludo");
        supportedGameIds.add("pool");
        supportedGameIds.add("rummy");
        supportedGameIds.add("rummy_pool");
        supportedGameIds.add("shootit");
        supportedGameIds.add("snake_block");
        supportedGameIds.add("squeezer");
        supportedGameIds.add("superstack");
        supportedGameIds.add("uno");
        supportedGameIds.add("poker");
        supportedGameIds.add("sheep_fight");
        // Each of the 14 supported ids above gets a color here, so getGameColor falls back only
        // for ids outside that list.
        gameColors.put("brickbounce", "#3C4075");
        gameColors.put("flappy_bird", "#00A39B");
        gameColors.put("gemmatch", "#B247D4");
        gameColors.put("ludo", "#1B38D3");
        gameColors.put("pool", "#134B81");
        gameColors.put("rummy", "#007352");
        gameColors.put("rummy_pool", "#7B31C4");
        gameColors.put("shootit", "#09142E");
        gameColors.put("snake_block", "#734CE0");
        gameColors.put("squeezer", "#5F21D4");
        gameColors.put("superstack", "#52AE9A");
        gameColors.put("uno", "#7121BF");
        gameColors.put("poker", "#8B12F8");
        gameColors.put("sheep_fight", "#016B51");
    }

    /**
     * Example: "ludo" gives "#1B38D3", while "chess" has no entry and gives DEFAULT_GAME_COLOR.
     */
    public static String getGameColor(String gameId) {
        String color = gameColors.get(gameId);
        return color != null ? color : DEFAULT_GAME_COLOR;
    }

    public static String getBackgroundName(String genre) {
        // longest supported id that the genre starts with
        String longestMatch = null;
        // Case-sensitive prefix match where the longest hit wins, so a genre "rummy_pool" matches
        // "rummy_pool" rather than "rummy". A null genre gives "bg_default_game".
        for (String gameId : supportedGameIds) {
            // A null genre fails this test for every id, so longestMatch stays null.
            if (genre != null && StringsKt.startsWith(genre, gameId, false)
                    && (longestMatch == null || gameId.length() > longestMatch.length())) {
                longestMatch = gameId;
            }
        }
        if (longestMatch != null) {
            String backgroundName = Utils.concatPair("bg_", longestMatch);
            if (backgroundName != null) {
                return backgroundName;
            }
        }
        // Example: the genre "chess" prefixes-matches no supported id and lands here.
        return "bg_default_game";
    }

    public static String getTutorialCompleteKey(String gameId) {
        return Utils.concatPair("TUT_COMPLETE_", gameId);
    }

    public static String getTutorialViewCountKey(String gameId) {
        return Utils.concatPair("TUT_VIEW_COUNT_", gameId);
    }

    public static int getTutorialViewCount(String gameId) {
        Intrinsics.checkParameterIsNotNull(gameId, "gameId");
        // The key is built inline rather than through getTutorialViewCountKey; a game never viewed
        // reads 0, and a null gameId throws before the lookup.
        return PreferenceStore.getInt("TUT_VIEW_COUNT_" + gameId, 0);
    }

    /**
     * A null game or one not eligible for tutorials is never pending.
     */
    public static boolean isTutorialPending(PlaygroundGame playgroundGame) {
        if (playgroundGame == null || !playgroundGame.isEligibleForTutorials()) {
            return false;
        }
        // The genre serves as the game id for the keys; three or more views end the tutorial for
        // good, while a count of 2 still allows it if it is not completed.
        if (getTutorialViewCount(playgroundGame.getGenre()) >= 3) {
            return false;
        }
        String genre = playgroundGame.getGenre();
        Intrinsics.checkParameterIsNotNull(genre, "gameId");
        // The completion flag defaults to false, so a game never marked complete counts as
        // pending.
        return !PreferenceStore.getBoolean(getTutorialCompleteKey(genre), false);
    }

    public static boolean shouldShowTutorial(PlaygroundGame playgroundGame) {
        // A Unity game that is not downloaded is enough on its own; otherwise both checks must
        // pass, and the slide cache lookup only runs once the view and completion check has
        // passed.
        return isUnityGameNotDownloaded(playgroundGame) || (isTutorialPending(playgroundGame) && INSTANCE.isSlideTutorialPending(playgroundGame));
    }

    public static boolean isSlideTutorialPending(PlaygroundGame playgroundGame) {
        if (playgroundGame != null) {
            TutorialData tutorialData = playgroundGame.getTutorialData();
            // This is true only when tutorial data exists, its type is Slide, and at least one
            // slide image is missing from the cache.
            if (!(tutorialData == null || tutorialData.toTutorialType() != TutorialType.Slide || INSTANCE.isTutorialCached(playgroundGame))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isUnityGameNotDownloaded(PlaygroundGame playgroundGame) {
        // A null game yields null here, which never equals UNITY, so the result is false.
        if ((playgroundGame != null ? playgroundGame.getEngineType() : null) == EngineType.UNITY) {
            AppManager instance = AppManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(instance, "AppManager.getInstance()");
            if (!instance.getUnityManager().isGameDownloaded(playgroundGame)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null game throws; all slide URLs are removed in a single cache call, and nothing happens
     * when there is no tutorial data or URL list.
     */
    public static void evictTutorialCache(PlaygroundGame playgroundGame) {
        Intrinsics.checkParameterIsNotNull(playgroundGame, "game");
        AppManager instance = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "AppManager.getInstance()");
        ICacheHandler cacheHandler = instance.getCacheHandler();
        TutorialData tutorialData = playgroundGame.getTutorialData();
        if (tutorialData != null) {
            List<String> slideUrls = tutorialData.getSlideUrls();
            if (slideUrls != null) {
                cacheHandler.removeEntryFromCache(slideUrls);
            }
        }
    }

    /**
     * This returns true when there is no tutorial data, no URL list or an empty list, and false at
     * the first image missing from the cache.
     */
    public static boolean isTutorialCached(PlaygroundGame playgroundGame) {
        Intrinsics.checkParameterIsNotNull(playgroundGame, "game");
        AppManager instance = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "AppManager.getInstance()");
        ICacheHandler cacheHandler = instance.getCacheHandler();
        TutorialData tutorialData = playgroundGame.getTutorialData();
        if (tutorialData != null) {
            List<String> slideUrls = tutorialData.getSlideUrls();
            if (slideUrls != null) {
                for (String str : slideUrls) {
                    if (!cacheHandler.doesImageExistsInCache(str)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
