/*
 * Builds analytics payloads for playground screens and sends them. Each log method checks its
 * required strings, fills a map with fixed view and button names plus details taken from the game,
 * the challenge or the arguments, and hands it on. Clicks go out as NOTIFICATION_GENERIC_CLICK on
 * the default EventBus, popups as NOTIFICATION_GENERIC_POP_SHOWN, and leaderboard view open and
 * close go to BiEventManager. Optional text falls back to "". In the game-selection events,
 * missing numbers become -1. buildGameScoreInfo returns its map and posts nothing.
 */
package app.playground.flow;

import com.draviria.joyride.diff.local.enums.GameMode;
import com.draviria.joyride.models.UserPublicProfile;
import com.draviria.joyride.models.user.UserSocialChallenge;
import com.draviria.joyride.playground.models.PlaygroundGame;

import app.analytics2.BiEventManager;
import app.adjust.request.EventRequest;
import app.battle.join.GameEntryPoint;
import app.playground.config.PlaygroundConfig;
import app.util.Utils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class PlaygroundBiEvents {
    public final String tag = "PlaygroundBIEvents";

    /**
     * Both arguments are required, and the game is checked first. The LinkedHashMap keeps
     * extra_info_3 (the display name, or "" if null) ahead of extra_info_4 (the score) when
     * iterated. Each call returns a new map.
     */
    public final Map<String, Object> buildGameScoreInfo(PlaygroundGame playgroundGame, String score) {
        if (playgroundGame == null) {
            Intrinsics.checkParameterIsNotNull(null, "playgroundGame");
            throw null;
        } else if (score != null) {
            Map<String, Object> linkedHashMap = new LinkedHashMap<>();
            String gameDisplayName = playgroundGame.getGameDisplayName();
            if (gameDisplayName == null) {
                gameDisplayName = "";
            }
            linkedHashMap.put("extra_info_3", gameDisplayName);
            linkedHashMap.put("extra_info_4", score);
            return linkedHashMap;
        } else {
            Intrinsics.checkParameterIsNotNull(null, "score");
            throw null;
        }
    }

    /**
     * The challenge is required but the game may be null. With no game, genre falls back to "",
     * mode to SINGLE_PLAYER, and the live and minimum player counts to -1.
     */
    public final void logChallengerGameSelected(PlaygroundGame playgroundGame, UserSocialChallenge userSocialChallenge) {
        Object liveCount;
        Long fromUserId = null;
        if (userSocialChallenge != null) {
            // Fixed parts: the playground_tab view, the game_selected button and challenger_card
            // as clickDetailsOne. The rest come from the game and the challenge.
            HashMap newHashMapFour = Utils.newHashMapFour("viewName", "playground_tab", "buttonName", "game_selected");
            newHashMapFour.put("clickDetailsOne", "challenger_card");
            String genre = playgroundGame != null ? playgroundGame.getGenre() : null;
            if (genre == null) {
                genre = "";
            }
            newHashMapFour.put("clickDetailsThree", genre);
            // Only PVP_FREE is reported as itself. Every other mode, or no game at all, reports
            // SINGLE_PLAYER.
            String name = (playgroundGame != null ? playgroundGame.getGameMode() : null) == GameMode.PVP_FREE ? GameMode.PVP_FREE.name() : GameMode.SINGLE_PLAYER.name();
            newHashMapFour.put("clickDetailsTwo", name);
            // clickDetailsFive is whatever source PlaygroundConfig holds at call time, so events
            // sent at different moments can carry different sources.
            newHashMapFour.put("clickDetailsFive", PlaygroundConfig.INSTANCE.getBiSource());
            // The assignment sits inside the condition: liveCount takes the game's value, and -1
            // is used when there is no game or the value is null.
            if (playgroundGame == null || (liveCount = playgroundGame.getLiveCount()) == null) {
                liveCount = -1;
            }
            newHashMapFour.put("clickDetailsSix", liveCount);
            UserPublicProfile userPublicProfile = userSocialChallenge.fromUser;
            String uname = userPublicProfile != null ? userPublicProfile.getUname() : null;
            if (uname == null) {
                uname = "";
            }
            newHashMapFour.put("clickDetailsSeven", uname);
            // The score is stored as it is, without the String conversion that logGenericClick
            // applies.
            newHashMapFour.put("clickDetailsEleven", userSocialChallenge.score);
            Object minimumPlayerCount = playgroundGame != null ? Integer.valueOf(playgroundGame.getMinimumPlayerCount()) : -1;
            newHashMapFour.put("clickDetailsFourteen", minimumPlayerCount);
            UserPublicProfile fromUser = userSocialChallenge.fromUser;
            if (fromUser != null) {
                fromUserId = Long.valueOf(fromUser.getId());
            }
            Object reportedUserId = fromUserId;
            // The id travels as a Long, but a missing challenger gives the Integer -1, so
            // clickDetailsNineteen can hold two numeric types.
            if (fromUserId == null) {
                reportedUserId = -1;
            }
            newHashMapFour.put("clickDetailsNineteen", reportedUserId);
            // The event is posted under NOTIFICATION_GENERIC_CLICK on the default EventBus. The
            // return keeps control out of the null-challenge branch below.
            Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", newHashMapFour, org.greenrobot.eventbus.EventBus.getDefault());
            return;
        }
        Intrinsics.checkParameterIsNotNull(null, "challenge");
        throw null;
    }

    /**
     * buttonName and score are required; a null gameName is sent as "".
     */
    public final void logExitPopupClick(String buttonName, String gameName, String score) {
        // buttonName is checked before score, so when both are null only buttonName is reported.
        if (buttonName == null) {
            Intrinsics.checkParameterIsNotNull(null, "buttonName");
            throw null;
        } else if (score != null) {
            HashMap newHashMapFour = Utils.newHashMapFour("viewName", "exit_popup", "buttonName", buttonName);
            // clickDetailsOne is fixed to playground_play; logGameEndPopupClick has the same shape
            // otherwise but sends no clickDetailsOne.
            newHashMapFour.put("clickDetailsOne", "playground_play");
            // gameName falls back to "", while score, already checked, goes in as given.
            Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", newHashMapFour, Utils.putTwoEntriesAndBuild(newHashMapFour, "clickDetailsThree", gameName != null ? gameName : "", "clickDetailsFour", score));
        } else {
            Intrinsics.checkParameterIsNotNull(null, "score");
            throw null;
        }
    }

    /**
     * Same checks in the same order as logExitPopupClick (buttonName, then score). The view is
     * playground_game_end_popup, and gameName falls back to "".
     */
    public final void logGameEndPopupClick(String buttonName, String gameName, String score) {
        if (buttonName == null) {
            Intrinsics.checkParameterIsNotNull(null, "buttonName");
            throw null;
        } else if (score != null) {
            HashMap newHashMapFour = Utils.newHashMapFour("viewName", "playground_game_end_popup", "buttonName", buttonName);
            Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", newHashMapFour, Utils.putTwoEntriesAndBuild(newHashMapFour, "clickDetailsThree", gameName != null ? gameName : "", "clickDetailsFour", score));
        } else {
            Intrinsics.checkParameterIsNotNull(null, "score");
            throw null;
        }
    }

    /**
     * gameEntryPoint is required and is reported as triggerSource; the game may be null. Example:
     * entry point PLAYGROUND_LEADERBOARD with a PVP_FREE game gives viewName Leaderboard,
     * buttonName game_selected, clickDetailsOne public rooms and clickDetailsTwo PVP_FREE. Any
     * entry point other than LP or the leaderboard gives matchmaking_view and play_alone.
     */
    public final void logGameSelected(PlaygroundGame playgroundGame, int position, GameEntryPoint gameEntryPoint) {
        Object liveCount;
        // Every key is written even for a null game, so the payload carries the same keys each
        // time.
        if (gameEntryPoint != null) {
            HashMap hashMap = new HashMap();
            GameEntryPoint lpEntryPoint = GameEntryPoint.LP;
            // label first serves as the Leaderboard view name, then is reused for clickDetailsOne.
            String label = "Leaderboard";
            String viewName = "playground_tab";
            // LP keeps playground_tab, the leaderboard entry point takes label's current value,
            // and all others fall to matchmaking_view.
            if (gameEntryPoint != lpEntryPoint) {
                if (gameEntryPoint == GameEntryPoint.PLAYGROUND_LEADERBOARD) {
                    viewName = label;
                } else {
                    viewName = "matchmaking_view";
                }
            }
            hashMap.put("viewName", viewName);
            hashMap.put("buttonName", (gameEntryPoint == lpEntryPoint || gameEntryPoint == GameEntryPoint.PLAYGROUND_LEADERBOARD) ? "game_selected" : "play_alone");
            // A null game counts as not PVP_FREE and gives games.
            if ((playgroundGame != null ? playgroundGame.getGameMode() : null) == GameMode.PVP_FREE) {
                label = "public rooms";
            } else {
                label = "games";
            }
            hashMap.put("clickDetailsOne", label);
            String genre = playgroundGame != null ? playgroundGame.getGenre() : null;
            if (genre == null) {
                genre = "";
            }
            hashMap.put("clickDetailsThree", genre);
            // position is boxed as an Integer, not turned into a String.
            hashMap.put("clickDetailsFour", Integer.valueOf(position));
            String name = (playgroundGame != null ? playgroundGame.getGameMode() : null) == GameMode.PVP_FREE ? GameMode.PVP_FREE.name() : GameMode.SINGLE_PLAYER.name();
            hashMap.put("clickDetailsTwo", name);
            hashMap.put("clickDetailsFive", PlaygroundConfig.INSTANCE.getBiSource());
            if (playgroundGame == null || (liveCount = playgroundGame.getLiveCount()) == null) {
                liveCount = -1;
            }
            hashMap.put("clickDetailsSix", liveCount);
            // A null game gives -1; otherwise the int from getMinimumPlayerCount is boxed.
            Object minimumPlayerCount = playgroundGame != null ? Integer.valueOf(playgroundGame.getMinimumPlayerCount()) : -1;
            hashMap.put("clickDetailsFourteen", minimumPlayerCount);
            Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", hashMap, org.greenrobot.eventbus.EventBus.getDefault());
            return;
        }
        Intrinsics.checkParameterIsNotNull(null, "triggerSource");
        throw null;
    }

    /**
     * viewName and buttonName are required. clickDetailsTwo starts as solo_game_card and is
     * overwritten with challenger_card when a challenge is given. isWelcomePractice adds clickDetailsNine =
     * FUE.
     */
    public final void logGenericClick(String viewName, String buttonName, String gameName, UserSocialChallenge userSocialChallenge, boolean isWelcomePractice) {
        Object challengerId;
        if (viewName == null) {
            Intrinsics.checkParameterIsNotNull(null, "viewName");
            throw null;
        } else if (buttonName != null) {
            Map newHashMapFour = Utils.newHashMapFour("viewName", viewName, "buttonName", buttonName);
            newHashMapFour.put("clickDetailsOne", "playground_play");
            newHashMapFour.put("clickDetailsTwo", "solo_game_card");
            // With a challenge, clickDetailsSeven, Eleven and Nineteen are added. Without one,
            // those keys are absent rather than empty.
            if (userSocialChallenge != null) {
                newHashMapFour.put("clickDetailsTwo", "challenger_card");
                UserPublicProfile userPublicProfile = userSocialChallenge.fromUser;
                if (userPublicProfile != null) {
                    challengerId = Long.valueOf(userPublicProfile.getId());
                } else {
                    challengerId = null;
                }
                // String.valueOf turns a missing challenger into the text "null", not -1 as in
                // logChallengerGameSelected. An id of 42 becomes "42".
                newHashMapFour.put("clickDetailsNineteen", String.valueOf(challengerId));
                // Unlike logChallengerGameSelected, the score here is sent as its String form.
                newHashMapFour.put("clickDetailsEleven", String.valueOf(userSocialChallenge.score));
                UserPublicProfile fromUser = userSocialChallenge.fromUser;
                String uname = fromUser != null ? fromUser.getUname() : null;
                if (uname == null) {
                    uname = "";
                }
                newHashMapFour.put("clickDetailsSeven", uname);
            }
            // clickDetailsThree is always set, with "" for a null gameName.
            if (gameName != null) {
                gameName = gameName;
            } else {
                gameName = "";
            }
            newHashMapFour.put("clickDetailsThree", gameName);
            if (isWelcomePractice) {
                newHashMapFour.put("clickDetailsNine", "FUE");
            }
            // The event is posted directly as an EventRequest on the default EventBus rather than
            // through Utils.postHashAction. It is posted before the start check below, so the
            // click goes out even when a user action is also tracked.
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventRequest("NOTIFICATION_GENERIC_CLICK", newHashMapFour));
            // Only the "start" button also records a user action: challenger_game_start with a
            // challenge, solo_game_start without. viewName is reused to hold the action name.
            if (buttonName.equals("start")) {
                if (userSocialChallenge != null) {
                    viewName = "challenger_game_start";
                } else {
                    viewName = "solo_game_start";
                }
                BiEventManager.getDefaultInstance().trackUserAction(viewName);
                return;
            }
            return;
        } else {
            Intrinsics.checkParameterIsNotNull(null, "buttonName");
            throw null;
        }
    }

    /**
     * Only buttonName is required. The view and clickDetailsOne are both fixed to Leaderboard, and
     * detailTwo falls back to "".
     */
    public final void logLeaderboardButtonClick(String buttonName, String detailTwo) {
        if (buttonName != null) {
            HashMap newHashMapFour = Utils.newHashMapFour("viewName", "Leaderboard", "buttonName", buttonName);
            newHashMapFour.put("clickDetailsOne", "Leaderboard");
            if (detailTwo != null) {
                detailTwo = detailTwo;
            } else {
                detailTwo = "";
            }
            newHashMapFour.put("clickDetailsTwo", detailTwo);
            StringBuilder sb = new StringBuilder();
            sb.append("sendButtonClickEventInLeaderboard(): biInfo -> ");
            sb.append(newHashMapFour);
            Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", newHashMapFour, org.greenrobot.eventbus.EventBus.getDefault());
            return;
        }
        Intrinsics.checkParameterIsNotNull(null, "buttonName");
        throw null;
    }

    /**
     * Takes no required argument; a null gameName is sent as "". It differs from
     * logLeaderboardHeaderClick only in viewName: Leaderboard here, playground_tab there. Both use
     * the View_Leaderboard button and clickDetailsOne playground_tab.
     */
    public final void logLeaderboardClick(String gameName) {
        HashMap newHashMapFour = Utils.newHashMapFour("viewName", "Leaderboard", "buttonName", "View_Leaderboard");
        newHashMapFour.put("clickDetailsOne", "playground_tab");
        if (gameName != null) {
            gameName = gameName;
        } else {
            gameName = "";
        }
        newHashMapFour.put("clickDetailsTwo", gameName);
        StringBuilder sb = new StringBuilder();
        sb.append("sendGenericClickBiEventForLeaderboardClick(): biInfo -> ");
        sb.append(newHashMapFour);
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", newHashMapFour, org.greenrobot.eventbus.EventBus.getDefault());
    }

    /**
     * Called by FirstGameClickListener with the first single game's display name. See
     * logLeaderboardClick for the one field that differs.
     */
    public final void logLeaderboardHeaderClick(String gameName) {
        HashMap newHashMapFour = Utils.newHashMapFour("viewName", "playground_tab", "buttonName", "View_Leaderboard");
        newHashMapFour.put("clickDetailsOne", "playground_tab");
        if (gameName != null) {
            gameName = gameName;
        } else {
            gameName = "";
        }
        newHashMapFour.put("clickDetailsTwo", gameName);
        StringBuilder sb = new StringBuilder();
        sb.append("sendGenericClickBiEventForLeaderboardOnHeaderClick(): biInfo -> ");
        sb.append(newHashMapFour);
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", newHashMapFour, org.greenrobot.eventbus.EventBus.getDefault());
    }

    /**
     * buttonName is reused for clickDetailsOne only after it is already in the map, so the button
     * name sent is unaffected.
     */
    public final void logLeaderboardTabClick(String buttonName, String detailOne, String detailTwo) {
        // Only buttonName is required. detailOne and detailTwo each fall back to "" before going
        // into clickDetailsOne and clickDetailsTwo.
        if (buttonName != null) {
            HashMap newHashMapFour = Utils.newHashMapFour("viewName", "Leaderboard", "buttonName", buttonName);
            if (detailOne != null) {
                buttonName = detailOne;
            } else {
                buttonName = "";
            }
            newHashMapFour.put("clickDetailsOne", buttonName);
            if (detailTwo != null) {
                detailTwo = detailTwo;
            } else {
                detailTwo = "";
            }
            newHashMapFour.put("clickDetailsTwo", detailTwo);
            StringBuilder sb = new StringBuilder();
            sb.append("sendGameAndTabClickEventInLeaderboard(): biInfo -> ");
            sb.append(newHashMapFour);
            Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", newHashMapFour, org.greenrobot.eventbus.EventBus.getDefault());
            return;
        }
        Intrinsics.checkParameterIsNotNull(null, "buttonName");
        throw null;
    }

    /**
     * Only the duration is passed to logViewClose for Leaderboard_View; the other arguments are
     * null.
     */
    public final void logLeaderboardViewClose(long duration) {
        // duration is passed through unchanged, with no unit conversion or range check, so zero or
        // negative values are sent as they are.
        StringBuilder sb = new StringBuilder();
        sb.append("sendGenericViewCloseForLeaderboard(): duration -> ");
        sb.append(duration);
        BiEventManager.getDefaultInstance().logViewClose("Leaderboard_View", duration, null, null, null);
    }

    /**
     * tabName is required. view_details1 falls back to "". view_details5 and view_details6
     * are always the string "-1".
     */
    public final void logLeaderboardViewOpen(String gameName, String tabName) {
        // tabName is checked before anything is built, so a null tab logs nothing and throws.
        if (tabName != null) {
            Map hashMap = new HashMap();
            if (gameName != null) {
                gameName = gameName;
            } else {
                gameName = "";
            }
            hashMap.put("view_details1", gameName);
            hashMap.put("view_details2", tabName);
            hashMap.put("view_details5", "-1");
            hashMap.put("view_details6", "-1");
            StringBuilder sb = new StringBuilder();
            sb.append("sendGenericViewOpenForLeaderboard(): biInfo -> ");
            sb.append(hashMap);
            // Sent as a view open for Leaderboard_View, the same name logLeaderboardViewClose
            // uses, with null as the third argument.
            BiEventManager.getDefaultInstance().logViewOpen("Leaderboard_View", hashMap, null);
            return;
        }
        Intrinsics.checkParameterIsNotNull(null, "tabName");
        throw null;
    }

    /**
     * The first four strings are required and are checked in order, so only the first null one is
     * reported. extraInfo falls back to "".
     */
    public final void logPopupShown(String popUpType, String popUpName, String title, String subTitle, String extraInfo, Map<String, String> map) {
        if (popUpType == null) {
            Intrinsics.checkParameterIsNotNull(null, "popUpType");
            throw null;
        } else if (popUpName == null) {
            Intrinsics.checkParameterIsNotNull(null, "popUpName");
            throw null;
        } else if (title == null) {
            Intrinsics.checkParameterIsNotNull(null, "title");
            throw null;
        } else if (subTitle != null) {
            // popupType and popupName come first, then title as extraInfo and subTitle as
            // extra_info_2.
            HashMap newHashMapFour = Utils.newHashMapFour("popupType", popUpType, "popupName", popUpName);
            newHashMapFour.put("extraInfo", title);
            newHashMapFour.put("extra_info_2", subTitle);
            if (extraInfo != null) {
                extraInfo = extraInfo;
            } else {
                extraInfo = "";
            }
            newHashMapFour.put("extra_info_3", extraInfo);
            // Caller entries are copied last, so a key that matches a fixed one replaces it:
            // passing extraInfo mapped to X makes X, not title, the value sent. A null map adds
            // nothing.
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    newHashMapFour.put(entry.getKey(), entry.getValue());
                }
            }
            // NOTIFICATION_GENERIC_POP_SHOWN is the only popup-shown event in this class; the
            // other methods send generic clicks or view events.
            Utils.postHashAction("NOTIFICATION_GENERIC_POP_SHOWN", newHashMapFour, org.greenrobot.eventbus.EventBus.getDefault());
        } else {
            Intrinsics.checkParameterIsNotNull(null, "subTitle");
            throw null;
        }
    }
}
