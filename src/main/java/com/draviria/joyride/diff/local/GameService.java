/*
 * Builds PlaygroundGame objects for a requested game mode from the platform game config that
 * AppManager's game config repository returns, and caches them by mode and game id. The public
 * lookups getAllGames and getGameByIdAndMode walk that config list and pass each match to
 * getPlaygroundGame. That method picks the game's entry for the mode, rejects disabled games or
 * modes, and then either serves the game from playgroundGameMap or builds it and stores it there.
 * A cached game is returned exactly as it was first built, so config changes show only after
 * clearCache or after a new map is set. getGameDisplayNameById reads the config directly and skips
 * both the cache and the enabled checks.
 */
package com.draviria.joyride.diff.local;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.diff.local.enums.GameMode;
import com.draviria.joyride.diff.local.enums.Orientation;
import com.draviria.joyride.diff.local.enums.ScoringType;
import com.draviria.joyride.diff.local.models.EngineData;
import com.draviria.joyride.diff.local.models.PlatformGameData;
import com.draviria.joyride.diff.local.models.PlatformGameModeData;
import com.draviria.joyride.diff.local.models.TutorialData;
import com.draviria.joyride.playground.models.PlaygroundGame;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class GameService {
   /**
    * Keyed by mode name, "::" and game id, so SINGLE_PLAYER with id g7 gives "SINGLE_PLAYER::g7";
    * the field is public and can also be replaced through the setter.
    */
   public Map<String, PlaygroundGame> playgroundGameMap = new LinkedHashMap<>();

   /**
    * Returns null when the game has no mode list, has no entry for the mode, or when either the
    * game or that mode entry is disabled; otherwise it returns the cached game or a newly built
    * one.
    */
   private final PlaygroundGame getPlaygroundGame(GameMode mode, PlatformGameData gameData) {
      List gameModeDataList = gameData.getGameModeDataList();
      PlatformGameModeData modeData;
      if(gameModeDataList != null) {
         Iterator iterator = gameModeDataList.iterator();

         Object candidate;
         // Takes the first entry whose mode is the requested constant, so later entries for the
         // same mode are ignored; enum identity makes != a correct comparison here.
         do {
            // Running off the end of the list leaves candidate null, which the check below reports
            // as no mode entry.
            if(!iterator.hasNext()) {
               candidate = null;
               break;
            }

            candidate = iterator.next();
         } while(((PlatformGameModeData)candidate).getGameMode() != mode);

         modeData = (PlatformGameModeData)candidate;
      } else {
         modeData = null;
      }

      if(modeData == null) {
         return null;
      } else {
         // The enabled checks run before the cache lookup, so a game disabled after it was cached
         // returns null here, even though its entry stays in the map until clearCache.
         if(gameData.isEnabled() && modeData.isEnabled()) {
            StringBuilder keyBuilder = new StringBuilder();
            keyBuilder.append(mode.name());
            keyBuilder.append("::");
            keyBuilder.append(gameData.getGameId());
            String cacheKey = keyBuilder.toString();
            // For BATTLE this lookup can hit only if the map was filled through the setter or the
            // public field, because this method never stores BATTLE games.
            PlaygroundGame cachedGame = this.playgroundGameMap.get(cacheKey);
            if(cachedGame != null) {
               return cachedGame;
            }

            // Images, ids and most flags come from gameData, while duration, rules text, round
            // count, player count preferences and social config come from the mode entry, so two
            // modes of one game share artwork but can differ in those values.
            String displayName = gameData.getDisplayName();
            String gameId = gameData.getGameId();
            ScoringType scoringType = gameData.getScoringType();
            Boolean resetAtStart = gameData.getResetAtStart();
            Boolean updateScoreOnCallback = gameData.getUpdateScoreOnCallback();
            Boolean autoStartGamePlay = gameData.getAutoStartGamePlay();
            Boolean shouldHidePlayerInfoInNativeCode = gameData.getShouldHidePlayerInfoInNativeCode();
            String gameImageURLString = gameData.getGameImageURLString();
            String rectBwGameImageURLString = gameData.getRectBwGameImageURLString();
            String rectGameImageURLString = gameData.getRectGameImageURLString();
            String gameBannerImageURLString = gameData.getGameBannerImageURLString();
            String pvtGameBannerImageURLString = gameData.getPvtGameBannerImageURLString();
            String image1X3URLString = gameData.get1X3ImageURLString();
            String image5X4URLString = gameData.get5X4ImageURLString();
            Integer duration = modeData.getDuration();
            String rulesText = modeData.getRulesText();
            int scoreToCompleteFue = gameData.getScoreToCompleteFue();
            Integer roundCount = modeData.getRoundCount();
            EngineData engineData = gameData.getEngineData();
            Orientation orientation = gameData.getOrientation();
            List<Integer> supportedPlayerCounts = gameData.getSupportedPlayerCounts();
            List<Integer> playerCountPreferences = modeData.getPlayerCountPreferences();
            Integer acceptablePauseTime = gameData.getAcceptablePauseTime();
            Integer disconnectionBufferTime = gameData.getDisconnectionBufferTime();
            boolean shouldHideMuteButton = gameData.getShouldHideMuteButton();
            String gameSessionType = gameData.getGameSessionType();
            String socialConfig = modeData.getSocialConfig();
            int defaultPlayerCount = gameData.getDefaultPlayerCount();
            boolean enableInGameResultPopup = gameData.getEnableInGameResultPopup();
            TutorialData tutorialData = gameData.getTutorialData();
            String gameColor = gameData.getGameColor();
            // The constructor takes its values by position, and the literals "", 1 and 1L fill
            // fixed slots after gameSessionType; inserting or reordering an argument shifts every
            // later value.
            PlaygroundGame game = new PlaygroundGame(displayName, gameId, scoringType, resetAtStart, updateScoreOnCallback, autoStartGamePlay, shouldHidePlayerInfoInNativeCode, gameImageURLString, rectBwGameImageURLString, rectGameImageURLString, gameBannerImageURLString, pvtGameBannerImageURLString, image1X3URLString, image5X4URLString, duration, rulesText, scoreToCompleteFue, roundCount, engineData, orientation, acceptablePauseTime, disconnectionBufferTime, shouldHideMuteButton, mode, playerCountPreferences, supportedPlayerCounts, gameSessionType, "", socialConfig, 1, 1L, defaultPlayerCount, enableInGameResultPopup, tutorialData, gameColor);
            // battle games are not cached
            if(mode != GameMode.BATTLE) {
               this.playgroundGameMap.put(cacheKey, game);
            }

            return game;
         } else {
            return null;
         }
      }
   }

   /**
    * Drops every cached game, so the next lookup rebuilds it from the current config.
    */
   public final void clearCache() {
      this.playgroundGameMap.clear();
   }

   /**
    * Keeps the repository's order and skips games that getPlaygroundGame rejects, so the result
    * may be empty but is never null; a null mode fails the Kotlin parameter check before any
    * config is read.
    */
   public final List<PlaygroundGame> getAllGames(GameMode mode) {
      if(mode != null) {
         AppManager appManager = AppManager.getInstance();
         Intrinsics.checkExpressionValueIsNotNull(appManager, "AppManager.getInstance()");
         List gameDataList = appManager.getDataManager().getLocalDataHandler().getGameConfigRepository().getGameData();
         ArrayList<PlaygroundGame> games = new ArrayList<>();
         Iterator iterator = gameDataList.iterator();

         while(iterator.hasNext()) {
            PlatformGameData gameData = (PlatformGameData)iterator.next();
            PlaygroundGame game = this.getPlaygroundGame(mode, gameData);
            if(game != null) {
               games.add(game);
            }
         }

         return games;
      } else {
         Intrinsics.checkParameterIsNotNull(null, "gameMode");
         throw null;
      }
   }

   /**
    * Resolves the first config entry whose id equals gameId, then applies the same mode and
    * enabled filtering as getAllGames; null means either that no entry has this id or that it has
    * no usable mode.
    */
   public final PlaygroundGame getGameByIdAndMode(String gameId, GameMode mode) {
      if(gameId != null) {
         if(mode != null) {
            AppManager appManager = AppManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(appManager, "AppManager.getInstance()");
            List gameDataList = appManager.getDataManager().getLocalDataHandler().getGameConfigRepository().getGameData();
            Iterator iterator = gameDataList.iterator();

            Object found;
            while(true) {
               if(iterator.hasNext()) {
                  Object candidate = iterator.next();
                  // Intrinsics.areEqual tolerates a config entry with a null id and treats it as a
                  // non-match.
                  if(!Intrinsics.areEqual(((PlatformGameData)candidate).getGameId(), gameId)) {
                     continue;
                  }

                  found = candidate;
                  break;
               }

               found = null;
               break;
            }

            PlatformGameData gameData = (PlatformGameData)found;
            if(gameData != null) {
               return this.getPlaygroundGame(mode, gameData);
            }

            return null;
         } else {
            Intrinsics.checkParameterIsNotNull(null, "gameMode");
            throw null;
         }
      } else {
         Intrinsics.checkParameterIsNotNull(null, "gameId");
         throw null;
      }
   }

   /**
    * Returns the display name of the first config entry with this id, or null when none matches;
    * unlike the other lookups it ignores the enabled flags and mode data and never touches the
    * cache.
    */
   public final String getGameDisplayNameById(String gameId) {
      String displayName;
      Iterator iterator;
      PlatformGameData gameData;
      search: {
         if(gameId != null) {
            displayName = null;
            AppManager appManager = AppManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(appManager, "AppManager.getInstance()");
            List gameDataList = appManager.getDataManager().getLocalDataHandler().getGameConfigRepository().getGameData();
            iterator = gameDataList.iterator();

            Object found;
            while(true) {
               if(iterator.hasNext()) {
                  Object candidate = iterator.next();
                  if(!Intrinsics.areEqual(((PlatformGameData)candidate).getGameId(), gameId)) {
                     continue;
                  }

                  found = candidate;
                  break;
               }

               found = null;
               break;
            }

            gameData = (PlatformGameData)found;
            if(gameData == null) {
               // Leaving the labelled block while displayName is still null is how a missing id
               // yields null.
               break search;
            }
         } else {
            Intrinsics.checkParameterIsNotNull(null, "gameId");
            throw null;
         }

         displayName = gameData.getDisplayName();
      }

      return displayName;
   }

   public final Map<String, PlaygroundGame> getPlaygroundGameMap() {
      return this.playgroundGameMap;
   }

   /**
    * A null map fails the Kotlin parameter check, which throws before the field changes.
    */
   public final void setPlaygroundGameMap(Map<String, PlaygroundGame> playgroundGameMap) {
      if(playgroundGameMap != null) {
         this.playgroundGameMap = playgroundGameMap;
      } else {
         Intrinsics.checkParameterIsNotNull(null, "<set-?>");
         throw null;
      }
   }
}
