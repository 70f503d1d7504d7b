/*
 * Builds and shows the popup where the player picks a game for a private match, then starts it.
 * showGameSelectionPopup loads the private games, preselects the first, fills the dialog with a
 * game list whose taps change selectedGame, and shows it with analytics extras. The confirm action
 * logs the choice, starts the battle for selectedGame and dismisses the dialog. The activity is
 * held weakly, so steps that need it check it and skip their UI work once it is gone.
 * showGameSelectionPopup must run before confirm, since it assigns jrPopupDialog and selectedGame.
 */
package app.garrevo.popup;

import android.util.ArrayMap;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.diff.local.enums.GameMode;
import com.draviria.joyride.playground.models.PlaygroundGame;
import com.draviria.joyride.garreVo.views.custom.GarreVoListView;
import com.draviria.joyride.views.dialog.jrpopup.JRAction;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.support.AppUtils;
import app.util.Utils;
import app.popup.actions.PopupDialogFragment;
import app.battle.join.BattleJoinViewModel;
import app.battle.join.GameEntryPoint;
import app.domain.PopupType;

import kotlin.jvm.internal.Intrinsics;

public final class GarreVoPopupController {
    /**
     * Weak, so the controller does not keep a destroyed activity alive; get() returns null once it
     * is collected.
     */
    public WeakReference<AppCompatActivity> activityRef;
    /**
     * Replaced with a new instance on every confirm.
     */
    public BattleJoinViewModel gameOnDecisionViewModel;
    public PopupDialogFragment jrPopupDialog;
    public List<PlaygroundGame> playgroundGames;
    /**
     * First game by default; changed by taps in the list and read by both confirm and
     * trackGameSelected.
     */
    public PlaygroundGame selectedGame;

    /**
     * Both arguments must be non-null, but only the activity is kept.
     */
    public GarreVoPopupController(AppCompatActivity appCompatActivity, String triggerSource) {
        if (appCompatActivity == null) {
            Intrinsics.checkParameterIsNotNull(null, "activity");
            throw null;
        } else if (triggerSource != null) {
            this.activityRef = new WeakReference<>(appCompatActivity);
        } else {
            Intrinsics.checkParameterIsNotNull(null, "triggerSource");
            throw null;
        }
    }

    /**
     * Posts a generic click event on the default EventBus describing the chosen game; with no game
     * selected it reports a minimum player count of 2 and an empty genre, and a null genre is also
     * sent as empty.
     */
    public final void trackGameSelected() {
        HashMap<String, Object> newHashMapFour = Utils.newHashMapFour("viewName", "private_match_game_selection", "buttonName", "private_game_selected");
        PlaygroundGame playgroundGame = this.selectedGame;
        newHashMapFour.put("clickDetailsFour", playgroundGame != null ? playgroundGame.getMinimumPlayerCount() : 2);
        PlaygroundGame playgroundGame2 = this.selectedGame;
        String genre;
        if (playgroundGame2 == null || (genre = playgroundGame2.getGenre()) == null) {
            genre = "";
        }
        newHashMapFour.put("clickDetailsSeven", genre);
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", newHashMapFour, EventBus.getDefault());
    }

    public final void showGameSelectionPopup() {
        // May be null if the activity is gone; the dialog model is still built, but the confirm
        // text is null, no game list is attached and the dialog is not shown.
        AppCompatActivity appCompatActivity = this.activityRef.get();
        JRDialogDataModel jRDialogDataModel = new JRDialogDataModel();
        jRDialogDataModel.setTitle("Select a Game Room");
        jRDialogDataModel.setCancelButtonVisible(false);
        jRDialogDataModel.setOutsideCancelButtonVisible(true);
        ArrayList arrayList = new ArrayList();
        JRPopupActionItem jRPopupActionItem = new JRPopupActionItem();
        jRPopupActionItem.setActionButtonText(appCompatActivity != null ? appCompatActivity.getString(R.string.confirm) : null);
        jRPopupActionItem.setActionButtonColor(R.color.joyride_pink);
        // Runs when confirm is pressed and reads selectedGame as last set by a list tap.
        jRPopupActionItem.setJrAction(new JRAction() {
            @Override
            public final void apply() {
                trackGameSelected();
                gameOnDecisionViewModel = new BattleJoinViewModel();
                AppCompatActivity activity = activityRef.get();
                PlaygroundGame game = selectedGame;
                // With no activity or no game the battle is skipped, but the dialog is still
                // dismissed.
                if (activity != null && game != null) {
                    BattleJoinViewModel viewModel = gameOnDecisionViewModel;
                    if (viewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mGameOnDecisionViewModel");
                        throw null;
                    }
                    viewModel.startBattle(activity, game, GameMode.PRIVATE_GAME, GameEntryPoint.PRIVATE_GAME, null);
                }
                PopupDialogFragment dialog = jrPopupDialog;
                if (dialog == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
                    throw null;
                }
                dialog.dismissIfShowing();
            }
        });
        arrayList.add(jRPopupActionItem);
        jRDialogDataModel.setActionList(arrayList);
        AppManager instance = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object) instance, "AppManager.getInstance()");
        // Fetched afresh on each show, so the list reflects the current private games; a null or
        // empty list leaves selectedGame null.
        this.playgroundGames = instance.getGameHelper().getPrivateGames();
        List<PlaygroundGame> games = this.playgroundGames;
        this.selectedGame = (games != null && !games.isEmpty()) ? games.get(0) : null;
        // Assigned before the dialog is shown, which is what lets the confirm action find it.
        this.jrPopupDialog = PopupDialogFragment.Companion.newInstance(jRDialogDataModel);
        List<PlaygroundGame> gameList = this.playgroundGames;
        // The game list view is attached only when both the activity and the games exist;
        // otherwise no content view is set here.
        if (!(appCompatActivity == null || gameList == null)) {
            GarreVoListView garreVoListView = new GarreVoListView(appCompatActivity, null, 0, 6);
            garreVoListView.setData(gameList);
            garreVoListView.setListener(new GarreVoListView.GarreVoListener() {
                @Override
                public void onClickedGame(PlaygroundGame game) {
                    if (game == null) {
                        Intrinsics.checkParameterIsNotNull(null, "game");
                        throw null;
                    }
                    // Only records the choice; nothing starts until confirm.
                    selectedGame = game;
                }
            });
            PopupDialogFragment popupDialogFragment = this.jrPopupDialog;
            if (popupDialogFragment != null) {
                popupDialogFragment.contentView = garreVoListView;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
                throw null;
            }
        }
        PopupDialogFragment popupDialogFragment2 = this.jrPopupDialog;
        if (popupDialogFragment2 != null) {
            // Image area is 240 dp wide and 151 dp tall, converted with the activity's resources.
            int dpToPx = AppUtils.dpToPx(240.0f, appCompatActivity != null ? appCompatActivity.getResources() : null);
            popupDialogFragment2.imageHeight = AppUtils.dpToPx(151.0f, appCompatActivity != null ? appCompatActivity.getResources() : null);
            popupDialogFragment2.imageWidth = dpToPx;
            if (appCompatActivity != null) {
                PopupDialogFragment popupDialogFragment3 = this.jrPopupDialog;
                if (popupDialogFragment3 != null) {
                    FragmentManager supportFragmentManager = appCompatActivity.getSupportFragmentManager();
                    Intrinsics.checkExpressionValueIsNotNull((Object) supportFragmentManager, "context.supportFragmentManager");
                    PopupType popupType = PopupType.SelectGarreVoPopup;
                    ArrayMap popupInfo = new ArrayMap();
                    List<PlaygroundGame> countedGames = this.playgroundGames;
                    // Analytics extras: extra_info_4 holds the game count, or null when there is
                    // no list.
                    popupInfo.put("extra_info_4", countedGames != null ? Integer.valueOf(countedGames.size()) : null);
                    List<PlaygroundGame> namedGames = this.playgroundGames;
                    String genres = "";
                    // Genres are joined with comma and space; e.g. Quiz, Cards and Arcade give
                    // "Quiz, Cards, Arcade", one game gives just its genre, and no games give an
                    // empty string.
                    if (!(namedGames == null || namedGames.isEmpty())) {
                        String genre = namedGames.get(0).getGenre();
                        int size = namedGames.size();
                        for (int i = 1; i < size; i++) {
                            StringBuilder concatTwo = Utils.concatTwo(genre, ", ");
                            concatTwo.append(namedGames.get(i).getGenre());
                            genre = concatTwo.toString();
                        }
                        genres = genre;
                    }
                    popupInfo.put("extra_info_7", genres);
                    popupDialogFragment3.showDialog(supportFragmentManager, popupType, popupInfo);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
                throw null;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
        throw null;
    }
}
