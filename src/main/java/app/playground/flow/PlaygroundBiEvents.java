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

/**
 * Builds analytics maps for playground clicks, popups and leaderboard views, then posts them. Most
 * missing optional strings are sent as "" and missing numbers as -1, so those keys are still
 * filled.
 */
public final class PlaygroundBiEvents {
    public final String tag = "PlaygroundBIEvents";

    /**
     * Both arguments are required and a null one throws, naming playgroundGame or score. A null
     * display name is stored as "" under extra_info_3. The score goes under extra_info_4 as given.
     */
    public final Map<String, Object> buildGameScoreInfo(PlaygroundGame playgroundGame, String str) {
        if (playgroundGame == null) {
            Intrinsics.checkParameterIsNotNull(null, "playgroundGame");
            throw null;
        } else if (str != null) {
            Map<String, Object> linkedHashMap = new LinkedHashMap<>();
            String gameDisplayName = playgroundGame.getGameDisplayName();
            if (gameDisplayName == null) {
                gameDisplayName = "";
            }
            linkedHashMap.put("extra_info_3", gameDisplayName);
            linkedHashMap.put("extra_info_4", str);
            return linkedHashMap;
        } else {
            Intrinsics.checkParameterIsNotNull(null, "score");
            throw null;
        }
    }

    /**
     * challenge is required, but playgroundGame may be null. With no game, genre is "", mode is
     * SINGLE_PLAYER, and live count and minimum player count are -1.
     */
    public final void logChallengerGameSelected(PlaygroundGame playgroundGame, UserSocialChallenge userSocialChallenge) {
        Object obj;
        Long l = null;
        if (userSocialChallenge != null) {
            HashMap newHashMapFour = Utils.newHashMapFour("viewName", "playground_tab", "buttonName", "game_selected");
            newHashMapFour.put("clickDetailsOne", "challenger_card");
            String genre = playgroundGame != null ? playgroundGame.getGenre() : null;
            if (genre == null) {
                genre = "";
            }
            newHashMapFour.put("clickDetailsThree", genre);
            // Any mode other than PVP_FREE, including a null game, is reported as SINGLE_PLAYER.
            String name = (playgroundGame != null ? playgroundGame.getGameMode() : null) == GameMode.PVP_FREE ? GameMode.PVP_FREE.name() : GameMode.SINGLE_PLAYER.name();
            newHashMapFour.put("clickDetailsTwo", name);
            newHashMapFour.put("clickDetailsFive", PlaygroundConfig.INSTANCE.getBiSource());
            // A null game and a null live count both become -1.
            if (playgroundGame == null || (obj = playgroundGame.getLiveCount()) == null) {
                obj = -1;
            }
            newHashMapFour.put("clickDetailsSix", obj);
            UserPublicProfile userPublicProfile = userSocialChallenge.fromUser;
            String uname = userPublicProfile != null ? userPublicProfile.getUname() : null;
            if (uname == null) {
                uname = "";
            }
            newHashMapFour.put("clickDetailsSeven", uname);
            // The score is stored as it is. logGenericClick stores it as a string instead.
            newHashMapFour.put("clickDetailsEleven", userSocialChallenge.score);
            Object valueOf = playgroundGame != null ? Integer.valueOf(playgroundGame.getMinimumPlayerCount()) : -1;
            newHashMapFour.put("clickDetailsFourteen", valueOf);
            UserPublicProfile userPublicProfile2 = userSocialChallenge.fromUser;
            if (userPublicProfile2 != null) {
                l = Long.valueOf(userPublicProfile2.getId());
            }
            Object obj2 = l;
            // A challenge without fromUser reports -1 as the id, just as its name falls back to
            // "".
            if (l == null) {
                obj2 = -1;
            }
            newHashMapFour.put("clickDetailsNineteen", obj2);
            Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", newHashMapFour, org.greenrobot.eventbus.EventBus.getDefault());
            return;
        }
        Intrinsics.checkParameterIsNotNull(null, "challenge");
        throw null;
    }

    /**
     * buttonName (str) and score (str3) are required; a null str2 is sent as "".
     */
    public final void logExitPopupClick(String str, String str2, String str3) {
        if (str == null) {
            Intrinsics.checkParameterIsNotNull(null, "buttonName");
            throw null;
        } else if (str3 != null) {
            HashMap newHashMapFour = Utils.newHashMapFour("viewName", "exit_popup", "buttonName", str);
            newHashMapFour.put("clickDetailsOne", "playground_play");
            Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", newHashMapFour, Utils.putTwoEntriesAndBuild(newHashMapFour, "clickDetailsThree", str2 != null ? str2 : "", "clickDetailsFour", str3));
        } else {
            Intrinsics.checkParameterIsNotNull(null, "score");
            throw null;
        }
    }

    /**
     * Same checks and fallbacks as logExitPopupClick, but viewName is playground_game_end_popup
     * and no clickDetailsOne is set.
     */
    public final void logGameEndPopupClick(String str, String str2, String str3) {
        if (str == null) {
            Intrinsics.checkParameterIsNotNull(null, "buttonName");
            throw null;
        } else if (str3 != null) {
            HashMap newHashMapFour = Utils.newHashMapFour("viewName", "playground_game_end_popup", "buttonName", str);
            Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", newHashMapFour, Utils.putTwoEntriesAndBuild(newHashMapFour, "clickDetailsThree", str2 != null ? str2 : "", "clickDetailsFour", str3));
        } else {
            Intrinsics.checkParameterIsNotNull(null, "score");
            throw null;
        }
    }

    /**
     * triggerSource is required. LP gives playground_tab with game_selected.
     * PLAYGROUND_LEADERBOARD gives Leaderboard with game_selected. Any other entry point gives
     * matchmaking_view with play_alone.
     */
    public final void logGameSelected(PlaygroundGame playgroundGame, int i, GameEntryPoint gameEntryPoint) {
        Object obj;
        if (gameEntryPoint != null) {
            HashMap hashMap = new HashMap();
            GameEntryPoint gameEntryPoint2 = GameEntryPoint.LP;
            // str first serves as the Leaderboard view name, then is reused for clickDetailsOne.
            String str = "Leaderboard";
            String str2 = "playground_tab";
            if (gameEntryPoint != gameEntryPoint2) {
                if (gameEntryPoint == GameEntryPoint.PLAYGROUND_LEADERBOARD) {
                    str2 = str;
                } else {
                    str2 = "matchmaking_view";
                }
            }
            hashMap.put("viewName", str2);
            hashMap.put("buttonName", (gameEntryPoint == gameEntryPoint2 || gameEntryPoint == GameEntryPoint.PLAYGROUND_LEADERBOARD) ? "game_selected" : "play_alone");
            // clickDetailsOne is "public rooms" only for PVP_FREE; other modes and a null game
            // give "games".
            if ((playgroundGame != null ? playgroundGame.getGameMode() : null) == GameMode.PVP_FREE) {
                str = "public rooms";
            } else {
                str = "games";
            }
            hashMap.put("clickDetailsOne", str);
            String genre = playgroundGame != null ? playgroundGame.getGenre() : null;
            if (genre == null) {
                genre = "";
            }
            hashMap.put("clickDetailsThree", genre);
            hashMap.put("clickDetailsFour", Integer.valueOf(i));
            String name = (playgroundGame != null ? playgroundGame.getGameMode() : null) == GameMode.PVP_FREE ? GameMode.PVP_FREE.name() : GameMode.SINGLE_PLAYER.name();
            hashMap.put("clickDetailsTwo", name);
            hashMap.put("clickDetailsFive", PlaygroundConfig.INSTANCE.getBiSource());
            if (playgroundGame == null || (obj = playgroundGame.getLiveCount()) == null) {
                obj = -1;
            }
            hashMap.put("clickDetailsSix", obj);
            Object valueOf = playgroundGame != null ? Integer.valueOf(playgroundGame.getMinimumPlayerCount()) : -1;
            hashMap.put("clickDetailsFourteen", valueOf);
            Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", hashMap, org.greenrobot.eventbus.EventBus.getDefault());
            return;
        }
        Intrinsics.checkParameterIsNotNull(null, "triggerSource");
        throw null;
    }

    /**
     * viewName and buttonName are required. clickDetailsTwo starts as solo_game_card and is
     * overwritten with challenger_card when a challenge is given. z adds clickDetailsNine = FUE.
     */
    public final void logGenericClick(String str, String str2, String str3, UserSocialChallenge userSocialChallenge, boolean z) {
        Object obj;
        if (str == null) {
            Intrinsics.checkParameterIsNotNull(null, "viewName");
            throw null;
        } else if (str2 != null) {
            Map newHashMapFour = Utils.newHashMapFour("viewName", str, "buttonName", str2);
            newHashMapFour.put("clickDetailsOne", "playground_play");
            newHashMapFour.put("clickDetailsTwo", "solo_game_card");
            if (userSocialChallenge != null) {
                newHashMapFour.put("clickDetailsTwo", "challenger_card");
                UserPublicProfile userPublicProfile = userSocialChallenge.fromUser;
                if (userPublicProfile != null) {
                    obj = Long.valueOf(userPublicProfile.getId());
                } else {
                    obj = null;
                }
                // String.valueOf turns a missing id into the text "null", not -1 as
                // logChallengerGameSelected sends.
                newHashMapFour.put("clickDetailsNineteen", String.valueOf(obj));
                newHashMapFour.put("clickDetailsEleven", String.valueOf(userSocialChallenge.score));
                UserPublicProfile userPublicProfile2 = userSocialChallenge.fromUser;
                String uname = userPublicProfile2 != null ? userPublicProfile2.getUname() : null;
                if (uname == null) {
                    uname = "";
                }
                newHashMapFour.put("clickDetailsSeven", uname);
            }
            if (str3 != null) {
                str3 = str3;
            } else {
                str3 = "";
            }
            newHashMapFour.put("clickDetailsThree", str3);
            if (z) {
                newHashMapFour.put("clickDetailsNine", "FUE");
            }
            // The EventRequest is posted directly here rather than through Utils.postHashAction.
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventRequest("NOTIFICATION_GENERIC_CLICK", newHashMapFour));
            // Only the "start" button also records a user action: challenger_game_start with a
            // challenge, solo_game_start without. str is reused to hold the action name.
            if (str2.equals("start")) {
                if (userSocialChallenge != null) {
                    str = "challenger_game_start";
                } else {
                    str = "solo_game_start";
                }
                BiEventManager.getDefaultInstance().trackUserAction(str);
                return;
            }
            return;
        } else {
            Intrinsics.checkParameterIsNotNull(null, "buttonName");
            throw null;
        }
    }

    /**
     * buttonName is required; a null second value is sent as "" under clickDetailsTwo.
     */
    public final void logLeaderboardButtonClick(String str, String str2) {
        if (str != null) {
            HashMap newHashMapFour = Utils.newHashMapFour("viewName", "Leaderboard", "buttonName", str);
            newHashMapFour.put("clickDetailsOne", "Leaderboard");
            if (str2 != null) {
                str2 = str2;
            } else {
                str2 = "";
            }
            newHashMapFour.put("clickDetailsTwo", str2);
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
     * Leaderboard opened from the playground tab; a null value is sent as "" under
     * clickDetailsTwo.
     */
    public final void logLeaderboardClick(String str) {
        HashMap newHashMapFour = Utils.newHashMapFour("viewName", "Leaderboard", "buttonName", "View_Leaderboard");
        newHashMapFour.put("clickDetailsOne", "playground_tab");
        if (str != null) {
            str = str;
        } else {
            str = "";
        }
        newHashMapFour.put("clickDetailsTwo", str);
        StringBuilder sb = new StringBuilder();
        sb.append("sendGenericClickBiEventForLeaderboardClick(): biInfo -> ");
        sb.append(newHashMapFour);
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", newHashMapFour, org.greenrobot.eventbus.EventBus.getDefault());
    }

    /**
     * Same as logLeaderboardClick, except viewName is playground_tab.
     */
    public final void logLeaderboardHeaderClick(String str) {
        HashMap newHashMapFour = Utils.newHashMapFour("viewName", "playground_tab", "buttonName", "View_Leaderboard");
        newHashMapFour.put("clickDetailsOne", "playground_tab");
        if (str != null) {
            str = str;
        } else {
            str = "";
        }
        newHashMapFour.put("clickDetailsTwo", str);
        StringBuilder sb = new StringBuilder();
        sb.append("sendGenericClickBiEventForLeaderboardOnHeaderClick(): biInfo -> ");
        sb.append(newHashMapFour);
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", newHashMapFour, org.greenrobot.eventbus.EventBus.getDefault());
    }

    /**
     * str is reused for clickDetailsOne only after buttonName is already in the map, so the button
     * name sent is unaffected.
     */
    public final void logLeaderboardTabClick(String str, String str2, String str3) {
        if (str != null) {
            HashMap newHashMapFour = Utils.newHashMapFour("viewName", "Leaderboard", "buttonName", str);
            if (str2 != null) {
                str = str2;
            } else {
                str = "";
            }
            newHashMapFour.put("clickDetailsOne", str);
            if (str3 != null) {
                str3 = str3;
            } else {
                str3 = "";
            }
            newHashMapFour.put("clickDetailsTwo", str3);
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
     * Only the duration j is passed to logViewClose for Leaderboard_View; the other arguments are
     * null.
     */
    public final void logLeaderboardViewClose(long j) {
        StringBuilder sb = new StringBuilder();
        sb.append("sendGenericViewCloseForLeaderboard(): duration -> ");
        sb.append(j);
        BiEventManager.getDefaultInstance().logViewClose("Leaderboard_View", j, null, null, null);
    }

    /**
     * tabName (str2) is required. view_details1 falls back to "". view_details5 and view_details6
     * are always the string "-1".
     */
    public final void logLeaderboardViewOpen(String str, String str2) {
        if (str2 != null) {
            Map hashMap = new HashMap();
            if (str != null) {
                str = str;
            } else {
                str = "";
            }
            hashMap.put("view_details1", str);
            hashMap.put("view_details2", str2);
            hashMap.put("view_details5", "-1");
            hashMap.put("view_details6", "-1");
            StringBuilder sb = new StringBuilder();
            sb.append("sendGenericViewOpenForLeaderboard(): biInfo -> ");
            sb.append(hashMap);
            BiEventManager.getDefaultInstance().logViewOpen("Leaderboard_View", hashMap, null);
            return;
        }
        Intrinsics.checkParameterIsNotNull(null, "tabName");
        throw null;
    }

    /**
     * The first four strings are required and are checked in order, so only the first null one is
     * reported. str5 falls back to "".
     */
    public final void logPopupShown(String str, String str2, String str3, String str4, String str5, Map<String, String> map) {
        if (str == null) {
            Intrinsics.checkParameterIsNotNull(null, "popUpType");
            throw null;
        } else if (str2 == null) {
            Intrinsics.checkParameterIsNotNull(null, "popUpName");
            throw null;
        } else if (str3 == null) {
            Intrinsics.checkParameterIsNotNull(null, "title");
            throw null;
        } else if (str4 != null) {
            HashMap newHashMapFour = Utils.newHashMapFour("popupType", str, "popupName", str2);
            newHashMapFour.put("extraInfo", str3);
            newHashMapFour.put("extra_info_2", str4);
            if (str5 != null) {
                str5 = str5;
            } else {
                str5 = "";
            }
            newHashMapFour.put("extra_info_3", str5);
            if (map != null) {
                // Extra entries are copied last, so a key equal to a fixed one, such as extraInfo,
                // overwrites it.
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    newHashMapFour.put(entry.getKey(), entry.getValue());
                }
            }
            Utils.postHashAction("NOTIFICATION_GENERIC_POP_SHOWN", newHashMapFour, org.greenrobot.eventbus.EventBus.getDefault());
        } else {
            Intrinsics.checkParameterIsNotNull(null, "subTitle");
            throw null;
        }
    }
}
