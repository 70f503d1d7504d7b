/*
 * Keeps the list of battle events in a BattleEventStore and lets callers look up a battle, merge
 * incoming events or replace the whole list. replaceBattles first keeps one battle per id. It then
 * resolves each battle's game data to local PlaygroundGame entries in BATTLE mode, with the
 * battle's own settings laid over them. Finally it keeps only enabled battles that have at least
 * one resolved game. mergeEvents and replaceBattles both end by calling updateEventStatuses and
 * then postEvents on the store. The helper fields are public, and getCache, getGameStore and
 * getSession recreate their field when it has been set to null.
 */
package app.battle.manager;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.battle.model.BattleEvent;
import com.draviria.joyride.battle.model.BattleGameData;
import com.draviria.joyride.battle.model.GameSession;
import com.draviria.joyride.diff.local.enums.GameMode;
import com.draviria.joyride.models.Event;
import com.draviria.joyride.playground.models.PlaygroundGame;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.battle.analytics.BattleAnalytics;
import app.battle.analytics.BattleFlowHandler;
import app.battle.communication.BattleCommunicationHandler;
import app.battle.events.BattleEventStore;

import kotlin.jvm.internal.Intrinsics;

public final class BattleManager {
    /**
     * isPlaying reads this field directly rather than through getSession, so a null session there
     * counts as not playing instead of being recreated.
     */
    public BattleFlowHandler session = new BattleFlowHandler();
    public BattleEventStore battleStore = new BattleEventStore();
    public BattleCommunicationHandler gameStore = new BattleCommunicationHandler();
    public BattleAnalytics cache = new BattleAnalytics();


    /**
     * Linear scan of the store's events in list order: returns the first event whose battle id
     * equals battleId, or null when nothing matches or the list is empty.
     */
    public final BattleEvent findBattleById(long battleId) {
        BattleEvent battleEvent = null;
        BattleEventStore battleEventStore = getBattleStore();
        if (battleEventStore != null) {
            Iterator<BattleEvent> it = battleEventStore.events.iterator();
            while (true) {
                if (it.hasNext()) {
                    Object next = it.next();
                    if (((BattleEvent) next).getBattleId() == battleId) {
                        battleEvent = (BattleEvent) next;
                        break;
                    }
                } else {
                    break;
                }
            }
            return battleEvent;
        }
        return battleEvent;
    }

    /**
     * Creates and stores a new instance when the public field is null, so callers get a non-null
     * value after the field has been cleared.
     */
    public final BattleAnalytics getCache() {
        if (this.cache == null) {
            this.cache = new BattleAnalytics();
        }
        return this.cache;
    }

    public final BattleCommunicationHandler getGameStore() {
        if (this.gameStore == null) {
            this.gameStore = new BattleCommunicationHandler();
        }
        return this.gameStore;
    }

    /**
     * Returns the field, or a newly constructed store when the field is null, so callers in this
     * class always get a non-null store.
     */
    public final BattleEventStore getBattleStore() {
        BattleEventStore battleEventStore = this.battleStore;
        if (battleEventStore == null) {
            battleEventStore = new BattleEventStore();
        }
        return battleEventStore;
    }

    public final BattleFlowHandler getSession() {
        if (this.session == null) {
            this.session = new BattleFlowHandler();
        }
        BattleFlowHandler battleFlowHandler = this.session;
        if (battleFlowHandler != null) {
            return battleFlowHandler;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * True only when the session's game session reports State.PLAY; a missing session, a missing
     * game session or a null state all give false.
     */
    public final boolean isPlaying() {
        GameSession gameSession;
        BattleFlowHandler battleFlowHandler = this.session;
        GameSession.State currentGameState = (battleFlowHandler == null || (gameSession = battleFlowHandler.gameSession) == null) ? null : gameSession.getCurrentGameState();
        return currentGameState == GameSession.State.PLAY;
    }


    /**
     * Only BattleEvent entries of events are used. With replaceKnownOnly set, known battles are replaced in
     * place and unknown ones ignored; otherwise the store is replaced, so a null events list clears it.
     * Statuses are updated and posted in both cases.
     */
    public final void mergeEvents(List<Event> events, boolean replaceKnownOnly) {
        BattleEventStore battleEventStore = getBattleStore();
        if (battleEventStore != null) {
            // Non-BattleEvent entries are dropped here, and a null events list leaves this list
            // empty.
            ArrayList<BattleEvent> battleEvents = new ArrayList<>();
            if (events != null) {
                Iterator<Event> it = events.iterator();
                while (it.hasNext()) {
                    Event next = it.next();
                    if (next instanceof BattleEvent) {
                        battleEvents.add((BattleEvent) next);
                    }
                }
            }
            if (replaceKnownOnly) {
                // Only replace battles that are already known, in place
                for (BattleEvent battleEvent : battleEvents) {
                    // indexOf relies on BattleEvent equality. Removing and re-adding at the same
                    // index keeps the battle's position in the list. If two incoming entries equal
                    // the same stored battle, each replaces it in turn and the later one remains.
                    int indexOf = battleEventStore.events.indexOf(battleEvent);
                    if (indexOf >= 0) {
                        battleEventStore.events.remove(indexOf);
                        battleEventStore.events.add(indexOf, battleEvent);
                    }
                }
            } else {
                battleEventStore.events.clear();
                battleEventStore.events.addAll(battleEvents);
            }
            battleEventStore.updateEventStatuses();
            battleEventStore.postEvents();
        }
    }

    public final void replaceBattles(List<BattleEvent> battles) {
        // A null list fails the Kotlin parameter check, which throws before the store is touched.
        if (battles == null) {
            Intrinsics.checkParameterIsNotNull(null, "battles");
            throw null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Battle list");
        sb.append(battles.size());
        sb.toString();
        BattleEventStore battleEventStore = getBattleStore();
        if (battleEventStore != null) {
            // Keep only the first battle for each battle id
            HashSet<Long> seenIds = new HashSet<>();
            ArrayList<BattleEvent> uniqueBattles = new ArrayList<>();
            for (BattleEvent battle : battles) {
                if (seenIds.add(Long.valueOf(battle.getBattleId()))) {
                    uniqueBattles.add(battle);
                }
            }
            for (BattleEvent battleEvent : uniqueBattles) {
                List games = battleEvent.getBattleGameDataList();
                if (games != null) {
                    ArrayList resolvedGames = new ArrayList();
                    for (Object gameData : games) {
                        // Each game data entry is looked up by its genre with GameMode.BATTLE.
                        // Entries with no local match are left out of the battle's games.
                        AppManager instance = AppManager.getInstance();
                        Intrinsics.checkExpressionValueIsNotNull((Object) instance, "AppManager.getInstance()");
                        PlaygroundGame gameByIdAndMode = instance.getDataManager().getLocalDataHandler().getGameService().getGameByIdAndMode(((BattleGameData) gameData).getGenre(), GameMode.BATTLE);
                        if (gameByIdAndMode != null) {
                            gameByIdAndMode.setGameMode(GameMode.BATTLE);
                            BattleGameData battleGameData = (BattleGameData) gameData;
                            // Duration, round count, player count preferences and supported player
                            // counts each take the battle's value when it is non-null, otherwise
                            // the game's own value. The looked-up game object is modified in
                            // place.
                            Integer duration = battleGameData.getDuration();
                            if (duration == null) {
                                duration = gameByIdAndMode.getDuration();
                            }
                            gameByIdAndMode.setDuration(duration);
                            Integer roundCount = battleGameData.getRoundCount();
                            if (roundCount == null) {
                                roundCount = gameByIdAndMode.getRoundCount();
                            }
                            gameByIdAndMode.setRoundCount(roundCount);
                            List<Integer> playerCountPreferences = battleGameData.getPlayerCountPreferences();
                            if (playerCountPreferences == null) {
                                playerCountPreferences = gameByIdAndMode.getPlayerCountPreferences();
                            }
                            gameByIdAndMode.setPlayerCountPreferences(playerCountPreferences);
                            List<Integer> supportedPlayerCounts = battleGameData.getSupportedPlayerCounts();
                            if (supportedPlayerCounts == null) {
                                supportedPlayerCounts = gameByIdAndMode.getSupportedPlayerCounts();
                            }
                            gameByIdAndMode.setSupportedPlayerCounts(supportedPlayerCounts);
                            // A null variant id leaves the game's existing variant untouched,
                            // while the four fields above are always written back.
                            String gameVariantId = battleGameData.getGameVariantId();
                            if (gameVariantId != null) {
                                gameByIdAndMode.setGameVariantId(gameVariantId);
                            }
                            Integer maxRankForWinner = battleGameData.getMaxRankForWinner();
                            // Without a value from the battle, maxRankForWinner becomes 1 instead
                            // of keeping the game's value: battle value 3 gives 3, null gives 1.
                            gameByIdAndMode.setMaxRankForWinner(maxRankForWinner != null ? maxRankForWinner.intValue() : 1);
                        } else {
                            gameByIdAndMode = null;
                        }
                        if (gameByIdAndMode != null) {
                            resolvedGames.add(gameByIdAndMode);
                        }
                    }
                    // Only matched games are in resolvedGames, so a battle whose genres all miss
                    // ends up with an empty list.
                    games = kotlin.collections.CollectionsKt.toMutableList((Collection) resolvedGames);
                } else {
                    // A battle without game data gets an empty battles, which the filter below
                    // removes.
                    games = new ArrayList();
                }
                battleEvent.setBattleGamesList(games);
            }
            // Keep enabled battles that have at least one resolved game
            ArrayList playableBattles = new ArrayList();
            for (BattleEvent candidate : uniqueBattles) {
                BattleEvent candidateEvent = candidate;
                List<PlaygroundGame> battleGamesList = candidateEvent.getBattleGamesList();
                // A null games battles counts as empty, so that battle is dropped.
                Boolean valueOf = battleGamesList != null ? Boolean.valueOf(battleGamesList.isEmpty()) : null;
                // A battle is kept only when its list is non-empty and it is enabled. For example,
                // an enabled battle with two game data entries, of which one resolves, is kept
                // with one game.
                if (!(valueOf != null ? valueOf.booleanValue() : true) && candidateEvent.isEnabled()) {
                    playableBattles.add(candidate);
                }
            }
            // The store's list is replaced entirely, so stored battles that are absent from the
            // input, or filtered out above, disappear.
            battleEventStore.events.clear();
            battleEventStore.events.addAll(playableBattles);
            battleEventStore.updateEventStatuses();
            battleEventStore.postEvents();
        }
    }
}
