/*
 * Reacts to matchmaking channel updates for the create-game fragment. Each update stores the
 * pair's first value as the room code and keeps its second value as the response data. It then
 * acts on the fragment's current event name, not on the pair. The events handled are channel loss,
 * room errors, create and match responses, and channel subscription. Nearly all handling writes
 * fragment fields or calls fragment and view-model methods. The fragment's viewModel must
 * therefore be initialised before a create, match or subscription event arrives.
 */
package app.solberio.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.ViewIds;
import app.battle.analytics.BattleFailureReason;
import app.battle.analytics.BattleFlowHandler;
import app.battle.result.LoadState;
import app.fue.FueManager;
import app.gameshow.host.GameSoundPlayer;
import app.garrevo.popup.GarreVoViewModel;
import app.util.Utils;

import com.draviria.joyride.R;
import com.draviria.joyride.battle.model.GameSession;
import com.draviria.joyride.custom.CodeView;
import com.draviria.joyride.localization.view.LocalizedTextView;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class SolbeRioObserver<T> implements Observer<kotlin.Pair> {
    public final GarreVoCreateFragment host;

    public SolbeRioObserver(GarreVoCreateFragment garreVoCreateFragment) {
        this.host = garreVoCreateFragment;
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(kotlin.Pair pair) {
        // A null pair clears the room code and leaves data null, so every handler below must
        // tolerate null data.
        this.host.roomCode = pair != null ? (String) pair.getFirst() : null;
        Map data;
        if (pair != null) {
            data = (Map) pair.getSecond();
        } else {
            data = null;
        }
        // Builds the debug message; the result is not used.
        new StringBuilder().append("SolbeRio: ").append(GarreVoCreateFragment.getCurrentEvent(this.host)).toString();
        // A null event, or one not matched below, leaves the update with no effect beyond storing
        // the room code.
        String event = GarreVoCreateFragment.getCurrentEvent(this.host);
        if (event != null) {
            switch (event) {
                case "DISCONNECTED_PVT_MATCH_MAKING": {
                    // Losing the channel always marks it unsubscribed, reports a
                    // channel-disconnected failure and tracks matchmaking_failed, whether or not a
                    // retry follows.
                    GarreVoCreateFragment.setChannelSubscribed(this.host, false);
                    GarreVoCreateFragment.reportFailure(this.host, BattleFailureReason.MATCH_MAKING_CHANNEL_DISCONNECTED.name(), false, 2);
                    GarreVoCreateFragment.trackEvent(this.host, "matchmaking_failed", null, null, 6);
                    GarreVoCreateFragment fragment = this.host;
                    if (fragment.retryPending) {
                        // The pending flag is cleared first, so one pending retry allows at most
                        // one reconnect attempt even if the channel drops again.
                        fragment.retryPending = false;
                        // Times are whole seconds. Connected at 100 and dropped at 101 gives 1,
                        // which reconnects; dropped at 102 gives 2, which does not.
                        long now = Utils.getCurrentTimeSeconds();
                        GarreVoCreateFragment current = this.host;
                        // Reconnect only if the channel dropped shortly after connecting
                        if (now - current.lastConnectTime < 2) {
                            current.retryConnection();
                        }
                    }
                    break;
                }
                case "PRI_ERROR_RES": {
                    GarreVoCreateFragment fragment = this.host;
                    // Any error response ends a join-by-code attempt, even when the error value is
                    // missing.
                    fragment.joiningByCode = false;
                    Object errorValue;
                    if (data != null) {
                        errorValue = data.get("error");
                    } else {
                        errorValue = null;
                    }
                    // Only a String error changes the UI. A missing or non-string value leaves the
                    // screen as it is.
                    String error = errorValue instanceof String ? (String) errorValue : null;
                    if (error != null) {
                        TextView errorLabel = (LocalizedTextView) fragment.getCachedView(ViewIds.error_label);
                        Intrinsics.checkExpressionValueIsNotNull(errorLabel, "error_label");
                        errorLabel.setVisibility(View.VISIBLE);
                        TextView errorText = (LocalizedTextView) fragment.getCachedView(ViewIds.error_label);
                        Intrinsics.checkExpressionValueIsNotNull(errorText, "error_label");
                        String message;
                        // An unrecognised code still shows the error label, but with empty text.
                        switch (error) {
                            case "SLOTS_FULL":
                                message = "Game Room Full!";
                                break;
                            case "LATE_ENTRY":
                                message = "Game Started!";
                                break;
                            case "INVALID_ROOM":
                                message = "Invalid Room ID!";
                                break;
                            default:
                                message = "";
                                break;
                        }
                        errorText.setText(message);
                        // Swaps the progress spinner for the error icon and re-enables the create
                        // button, returning the lobby to CREATE.
                        ProgressBar nextProgress = (ProgressBar) fragment.getCachedView(ViewIds.next_pb);
                        Intrinsics.checkExpressionValueIsNotNull(nextProgress, "next_pb");
                        nextProgress.setVisibility(View.GONE);
                        ImageView nextImage = (ImageView) fragment.getCachedView(ViewIds.next_image);
                        Intrinsics.checkExpressionValueIsNotNull(nextImage, "next_image");
                        nextImage.setVisibility(View.VISIBLE);
                        ((ImageView) fragment.getCachedView(ViewIds.next_image))
                                .setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_error));
                        TextView createButton = (LocalizedTextView) fragment.getCachedView(ViewIds.create_game_button);
                        Intrinsics.checkExpressionValueIsNotNull(createButton, "create_game_button");
                        createButton.setEnabled(true);
                        fragment.setState(GarreVoCreateFragment.LobbyState.CREATE);
                        // SLOTS_FULL and LATE_ENTRY both report game_room_full, and unrecognised
                        // codes report nothing. The code entry view is then reset for every string
                        // error.
                        switch (error) {
                            case "SLOTS_FULL":
                            case "LATE_ENTRY":
                                fragment.trackCodeResult("game_room_full");
                                break;
                            case "INVALID_ROOM":
                                fragment.trackCodeResult("invalid_code");
                                break;
                            default:
                                break;
                        }
                        ((CodeView) fragment.getCachedView(ViewIds.code_view)).reset();
                    }
                    break;
                }
                case "PRI_CREATE_RES": {
                    GarreVoCreateFragment fragment = this.host;
                    GarreVoViewModel viewModel = fragment.viewModel;
                    if (viewModel == null) {
                        // viewModel is a late-initialised property, so if it is still null this
                        // throws instead of continuing.
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    // The data map is passed on even when it is null.
                    viewModel.onCreateMatchReceived(data);
                    // The game is loaded only while its load state is still NOT_LOADED, so a later
                    // response does not load it again.
                    if (fragment.gameLoadState == LoadState.NOT_LOADED) {
                        fragment.loadGame();
                    }
                    // For a code join, the code is shown as validated and createdRunnable is
                    // posted 1500 ms later on the fragment's handler. The flag is cleared first so
                    // that a later create response takes the normal path.
                    if (fragment.joiningByCode) {
                        fragment.joiningByCode = false;
                        fragment.onCodeValidated();
                        fragment.handler.postDelayed(fragment.createdRunnable, 1500L);
                        fragment.trackCodeResult("valid_code");
                    } else if (fragment.currentState != GarreVoCreateFragment.LobbyState.WAITING) {
                        // In a fresh create, where the lobby is not yet WAITING, friend-invite
                        // variant two shows the popup instead of the waiting screen. Otherwise
                        // sounds are paused, the lobby enters WAITING and MATCH_CREATED is logged.
                        GarreVoViewModel currentViewModel = fragment.viewModel;
                        if (currentViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                        if (currentViewModel.isFriendInviteVariantTwo()) {
                            fragment.showFriendInvitePopup(true);
                        } else {
                            GameSoundPlayer gameSoundPlayer = fragment.gameLoader;
                            if (gameSoundPlayer != null) {
                                gameSoundPlayer.pauseAll();
                            }
                            fragment.setState(GarreVoCreateFragment.LobbyState.WAITING);
                            fragment.updateWaitingUi(false);
                            fragment.logMatchStatus("MATCH_CREATED");
                        }
                    } else {
                        // When the lobby is already WAITING, the same waiting steps run again
                        // without the variant check.
                        GameSoundPlayer gameSoundPlayer = fragment.gameLoader;
                        if (gameSoundPlayer != null) {
                            gameSoundPlayer.pauseAll();
                        }
                        fragment.setState(GarreVoCreateFragment.LobbyState.WAITING);
                        fragment.updateWaitingUi(false);
                        fragment.logMatchStatus("MATCH_CREATED");
                    }
                    // matchmaking is tracked for every create response that reaches this point,
                    // whichever branch ran.
                    GarreVoCreateFragment.trackEvent(this.host, "matchmaking", null, null, 6);
                    break;
                }
                case "PRI_MATCH_RES": {
                    GarreVoCreateFragment fragment = this.host;
                    GarreVoViewModel viewModel = fragment.viewModel;
                    if (viewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    viewModel.onPrivateMatchFound(data);
                    if (fragment.gameLoadState == LoadState.NOT_LOADED) {
                        fragment.loadGame();
                    }
                    // Mirrors the create response. A code join waits 1500 ms and then runs
                    // matchedRunnable; any other join logs MATCH_FOUND and starts the match at
                    // once.
                    if (fragment.joiningByCode) {
                        fragment.joiningByCode = false;
                        fragment.onCodeValidated();
                        fragment.handler.postDelayed(fragment.matchedRunnable, 1500L);
                        fragment.trackCodeResult("valid_code");
                    } else {
                        fragment.logMatchStatus("MATCH_FOUND");
                        fragment.startMatch();
                    }
                    // After any match response, the first-PvP-battle flag is cleared. Any pending
                    // action on the battle flow handler is also dropped, if that handler exists.
                    FueManager fueManager = FueManager.getInstance();
                    Intrinsics.checkExpressionValueIsNotNull(fueManager, "FueManager.getInstance()");
                    fueManager.setFirstPvpBattle(false);
                    BattleFlowHandler battleFlowHandler = fragment.getBattleFlowHandler();
                    if (battleFlowHandler != null) {
                        battleFlowHandler.pendingAction = null;
                    }
                    GarreVoCreateFragment.trackEvent(this.host, "matchmaking_complete", null, null, 6);
                    break;
                }
                case "MATCH_MAKING_CHANNEL_SUBSCRIBED": {
                    // On subscription, a stored replay room takes priority over a stored last
                    // room. With neither stored, the lobby returns to CREATE.
                    GarreVoCreateFragment.setChannelSubscribed(this.host, true);
                    GarreVoCreateFragment fragment = this.host;
                    GarreVoViewModel viewModel = fragment.viewModel;
                    if (viewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    // A missing game session counts as having no replay room.
                    GameSession session = viewModel.getGameSession();
                    if ((session != null ? session.getReplayRoomId() : null) != null) {
                        GarreVoViewModel replayViewModel = fragment.viewModel;
                        if (replayViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                        GameSession replaySession = replayViewModel.getGameSession();
                        String replayRoomId;
                        if (replaySession != null) {
                            replayRoomId = replaySession.getReplayRoomId();
                        } else {
                            replayRoomId = null;
                        }
                        if (replayRoomId == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        // The replay id is cleared right after its request is sent, so a later
                        // subscription does not send it again.
                        replayViewModel.sendReplayRequest(replayRoomId);
                        GarreVoViewModel clearViewModel = fragment.viewModel;
                        if (clearViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                        GameSession clearSession = clearViewModel.getGameSession();
                        if (clearSession != null) {
                            clearSession.setReplayRoomId(null);
                        }
                        break;
                    }
                    GarreVoViewModel lastRoomViewModel = fragment.viewModel;
                    if (lastRoomViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    GameSession lastRoomSession = lastRoomViewModel.getGameSession();
                    // Reached only when no replay room is stored.
                    if ((lastRoomSession != null ? lastRoomSession.getLastRoomId() : null) != null) {
                        GarreVoViewModel rejoinViewModel = fragment.viewModel;
                        if (rejoinViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                        GameSession rejoinSession = rejoinViewModel.getGameSession();
                        String lastRoomId;
                        if (rejoinSession != null) {
                            lastRoomId = rejoinSession.getLastRoomId();
                        } else {
                            lastRoomId = null;
                        }
                        if (lastRoomId == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        // The last room is rejoined the same way, and its id is likewise cleared
                        // after the join request is sent.
                        rejoinViewModel.sendJoinRequest(lastRoomId);
                        GarreVoViewModel clearViewModel = fragment.viewModel;
                        if (clearViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                        GameSession clearSession = clearViewModel.getGameSession();
                        if (clearSession != null) {
                            clearSession.setLastRoomId(null);
                        }
                        break;
                    }
                    fragment.setState(GarreVoCreateFragment.LobbyState.CREATE);
                    break;
                }
                default:
                    break;
            }
        }
    }
}
