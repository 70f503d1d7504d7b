/*
 * Builds and shows a dialog where the user picks which kind of show to host. show() turns the
 * presence data helper's step list into picker options and preselects the first one. It then wires
 * three callbacks: the picker view updates selectedStep, gameType and the button label; the action
 * button logs a click, dismisses the dialog and hands the choice to listener; and cancelling runs
 * onClose. The activity and the flow are held weakly, so each use reads them again and allows for
 * null. With no live activity, the dialog is built but never shown.
 */
package app.createshow;

import android.graphics.drawable.Drawable;
import android.util.ArrayMap;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import app.domain.GameType;
import app.domain.PopupType;
import app.popup.actions.PopupDialogFragment;
import app.quest.UserManager;
import app.util.Utils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.broadcaster.hostshow.HostAShowSelectView;
import com.draviria.joyride.broadcaster.model.GameWiseCreateShowStepModel;
import com.draviria.joyride.broadcaster.model.ThemeInfoModel;
import com.draviria.joyride.models.user.BroadcasterDetail;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.views.dialog.jrpopup.JRAction;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class CreateShowSelectPopup {
    /**
     * Receives the chosen game type and step when the action button is pressed, after the dialog
     * has been dismissed.
     */
    public final Function2<GameType, GameWiseCreateShowStepModel, Unit> listener;
    /**
     * Stays null until show() creates it. getJrPopupDialog and the other guarded reads throw
     * Kotlin's uninitialized-property exception while it is null.
     */
    public PopupDialogFragment jrPopupDialog;
    /**
     * Set by show() to the first option's step and replaced whenever the picker reports a new
     * choice. The action button does nothing while it is null.
     */
    public GameWiseCreateShowStepModel selectedStep;
    /**
     * Starts as GameShowTrivia and is recomputed from selectedStep's type string. When that string
     * is null, trivia's game name is used instead.
     */
    public GameType gameType;
    /**
     * Weak references do not keep the flow or the activity from being garbage collected, so each
     * get() may return null and every use checks for it.
     */
    public WeakReference<CreateShowFlow> handlerRef;
    public WeakReference<AppCompatActivity> activityRef;
    /**
     * May be null; the cancel callback checks it before running it.
     */
    public final Runnable onClose;

    /**
     * Returns the dialog only after show() has assigned it; an earlier call throws instead of
     * returning null.
     */
    public final PopupDialogFragment getJrPopupDialog() {
        PopupDialogFragment popupDialogFragment = this.jrPopupDialog;
        if (popupDialogFragment != null) {
            return popupDialogFragment;
        }
        Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
        throw null;
    }

    /**
     * Builds the analytics map for a Start Show click and posts it through Utils.postHashAction on
     * the default EventBus.
     */
    public final void logStartShowClick(Map<String, String> map) {
        HashMap newHashMapFour = Utils.newHashMapFour("viewName", "create_show_select", "buttonName", "Start Show");
        newHashMapFour.put("clickDetailsSeven", this.triggerSource);
        AppManager appManagerInstance = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(appManagerInstance, "AppManager.getInstance()");
        // The minimum user count and the broadcaster tier are stored as decimal strings, so a tier
        // value of 3 becomes "3".
        newHashMapFour.put("clickDetailsFive", String.valueOf(appManagerInstance.getPresenceDataHelper().getMinUserCount()));
        UserModel userModel = UserManager.getInstance().getUserModel();
        Intrinsics.checkExpressionValueIsNotNull(userModel, "UserService.getInstance().retrieveUser()");
        BroadcasterDetail userBroadcasterDetail = userModel.getUserBroadcasterDetail();
        Intrinsics.checkExpressionValueIsNotNull(userBroadcasterDetail, "UserService.getInstance(…r().userBroadcasterDetail");
        newHashMapFour.put("clickDetailsTwenty", String.valueOf(userBroadcasterDetail.getTierValue()));
        // The caller's entries go in after the fixed keys and replace any key with the same name.
        // The game name is added last, so it overrides a caller's clickDetailsOne whenever
        // gameType has a non-null name.
        newHashMapFour.putAll(map);
        GameType currentType = this.gameType;
        if (currentType != null) {
            String gameName = currentType.getGameName();
            if (gameName != null) {
                newHashMapFour.put("clickDetailsOne", gameName);
            }
        }
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", newHashMapFour, org.greenrobot.eventbus.EventBus.getDefault());
    }

    /**
     * Identifies where the popup was opened from; it is sent both with the click event and with
     * the dialog's show extras.
     */
    public final String triggerSource;

    /**
     * Each call builds a new option list and a new dialog and replaces jrPopupDialog. map holds
     * the caller's analytics info and is reused for the click log and the show extras.
     */
    public final void show(final Map<String, String> map) {
        Intrinsics.checkParameterIsNotNull(map, "biInfo");
        final ArrayList arrayList = new ArrayList();
        AppManager appManagerInstance = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(appManagerInstance, "AppManager.getInstance()");
        // A null step list leaves the option list empty. Steps are visited in list order, which is
        // also the order of the options.
        List<GameWiseCreateShowStepModel> list = appManagerInstance.getPresenceDataHelper().gameWiseSteps;
        if (list != null) {
            for (GameWiseCreateShowStepModel gameWiseCreateShowStepModel : list) {
                // Each step is tested against every game type below. The constants differ, so a
                // step adds at most one option, and a step matching none adds nothing.
                if (GameType.GameShowTrivia == GameType.getGameTypeFromString(gameWiseCreateShowStepModel.getGameType())) {
                    AppCompatActivity currentActivity = this.activityRef.get();
                    // If the activity is gone, the intro text is null but the option is still
                    // added.
                    String intro = currentActivity != null ? currentActivity.getString(com.draviria.joyride.R.string.quizzo_create_show_intro) : null;
                    // Mask 24 includes bit 8, so icon is forced to null while the step, image
                    // address and intro text are kept.
                    arrayList.add(new CreateShowOption(gameWiseCreateShowStepModel,
                            "https://media.showcdn.example/sde-prod/45871/76878/76867/image/20190326064617266.png",
                            intro, null, false, 24));
                }
                if (GameType.GameShowTopPop == GameType.getGameTypeFromString(gameWiseCreateShowStepModel.getGameType())) {
                    AppCompatActivity currentActivity = this.activityRef.get();
                    String intro = currentActivity != null ? currentActivity.getString(com.draviria.joyride.R.string.top_pop_create_show_intro) : null;
                    arrayList.add(new CreateShowOption(gameWiseCreateShowStepModel,
                            "https://media.showcdn.example/sde-prod/45871/76878/76867/image/20190326064646141.png",
                            intro, null, false, 24));
                }
                if (GameType.GameShowMusicMania == GameType.getGameTypeFromString(gameWiseCreateShowStepModel.getGameType())) {
                    AppCompatActivity currentActivity = this.activityRef.get();
                    String intro = currentActivity != null ? currentActivity.getString(com.draviria.joyride.R.string.music_mania_create_show_intro) : null;
                    arrayList.add(new CreateShowOption(gameWiseCreateShowStepModel,
                            "https://media.showcdn.example/sde-prod/45871/76878/76867/image/20190326064513174.png",
                            intro, null, false, 24));
                }
                if (GameType.GameShowSold == GameType.getGameTypeFromString(gameWiseCreateShowStepModel.getGameType())) {
                    AppCompatActivity currentActivity = this.activityRef.get();
                    // Unlike the other types, this option needs a live activity to load its
                    // drawable, so it is skipped entirely when the activity is gone.
                    if (currentActivity != null) {
                        Drawable drawable = ContextCompat.getDrawable(currentActivity, com.draviria.joyride.R.drawable.icon_sold_cover_image);
                        AppCompatActivity textActivity = this.activityRef.get();
                        String intro = textActivity != null ? textActivity.getString(com.draviria.joyride.R.string.sold_create_show_intro) : null;
                        // Mask 18 includes bit 2, so imageUrl becomes null and the cover comes
                        // from the drawable instead.
                        arrayList.add(new CreateShowOption(gameWiseCreateShowStepModel, null, intro, drawable, false, 18));
                    }
                }
                if (GameType.GameShowTCrushButton == GameType.getGameTypeFromString(gameWiseCreateShowStepModel.getGameType())) {
                    AppCompatActivity currentActivity = this.activityRef.get();
                    String intro = currentActivity != null ? currentActivity.getString(com.draviria.joyride.R.string.t_crush_create_show_intro) : null;
                    arrayList.add(new CreateShowOption(gameWiseCreateShowStepModel,
                            "https://media.showcdn.example/sde-prod/45871/76878/76867/image/2019032606472160.png",
                            intro, null, false, 24));
                }
                if (GameType.GameShowFilmFrenzy == GameType.getGameTypeFromString(gameWiseCreateShowStepModel.getGameType())) {
                    AppCompatActivity currentActivity = this.activityRef.get();
                    String intro = currentActivity != null ? currentActivity.getString(com.draviria.joyride.R.string.film_frenzy_create_show_intro) : null;
                    arrayList.add(new CreateShowOption(gameWiseCreateShowStepModel,
                            "https://media.showcdn.example/sde-prod/45871/76878/76867/image/20190326064444984.png",
                            intro, null, false, 24));
                }
                if (GameType.GameShowAskAway == GameType.getGameTypeFromString(gameWiseCreateShowStepModel.getGameType())) {
                    AppCompatActivity currentActivity = this.activityRef.get();
                    String intro = currentActivity != null ? currentActivity.getString(com.draviria.joyride.R.string.ask_away_create_show_intro) : null;
                    arrayList.add(new CreateShowOption(gameWiseCreateShowStepModel,
                            "https://content.showcdn.example/content/prod/gameshows/1565760350605backgroundGif.png",
                            intro, null, false, 24));
                }
                if (GameType.GameShowFeatured == GameType.getGameTypeFromString(gameWiseCreateShowStepModel.getGameType())) {
                    AppCompatActivity currentActivity = this.activityRef.get();
                    String intro = currentActivity != null ? currentActivity.getString(com.draviria.joyride.R.string.featured_create_show_intro) : null;
                    arrayList.add(new CreateShowOption(gameWiseCreateShowStepModel,
                            "https://content.showcdn.example/content/prod/gameshows/1568141515203backgroundGif.png",
                            intro, null, false, 24));
                }
                if (GameType.GameTypeGameShowWebViewScore == GameType.getGameTypeFromString(gameWiseCreateShowStepModel.getGameType())) {
                    String str = "";
                    // The condition assigns themeInfoModel and str as it goes. A null list, an
                    // empty list, a null first theme or a null image address each fall through to
                    // the default.
                    List<ThemeInfoModel> themeInfoModels = gameWiseCreateShowStepModel.getThemeInfoModels();
                    ThemeInfoModel themeInfoModel;
                    // fall back to the default image when no theme image is available
                    if (themeInfoModels == null || themeInfoModels.isEmpty() || (themeInfoModel = themeInfoModels.get(0)) == null
                            || (str = themeInfoModel.getImageURL()) == null) {
                        str = "https://content.showcdn.example/content/prod/gameshows/1571992545005backgroundGif.png";
                    }
                    AppCompatActivity currentActivity = this.activityRef.get();
                    String intro = currentActivity != null ? currentActivity.getString(com.draviria.joyride.R.string.web_view_score_create_show_intro) : null;
                    arrayList.add(new CreateShowOption(gameWiseCreateShowStepModel, str, intro, null, false, 24));
                }
            }
        }
        // With at least one option, the first one becomes the preselected choice. With none,
        // selectedStep and gameType keep their earlier values, which on a first call are null and
        // GameShowTrivia.
        boolean z = !arrayList.isEmpty();
        if (z) {
            this.selectedStep = ((CreateShowOption) arrayList.get(0)).step;
            GameWiseCreateShowStepModel firstStep = this.selectedStep;
            String gameType = firstStep != null ? firstStep.getGameType() : null;
            String gameName = GameType.GameShowTrivia.getGameName();
            // For example, a first step whose type string is null is looked up by trivia's game
            // name, so gameType becomes trivia.
            this.gameType = GameType.getGameTypeFromString(gameType != null ? gameType : gameName);
        }
        // Read once here; the title, the button label, the picker view and showing the dialog all
        // use this one reference.
        final AppCompatActivity activity = this.activityRef.get();
        final JRDialogDataModel jRDialogDataModel = new JRDialogDataModel();
        jRDialogDataModel.setTitle(activity != null ? activity.getString(com.draviria.joyride.R.string.select_show_title) : null);
        jRDialogDataModel.setCancelButtonVisible(true);
        jRDialogDataModel.setOutsideCancelButtonVisible(false);
        PopupDialogFragment.Factory companion = PopupDialogFragment.Companion;
        // The dialog is created from the data model before the model's action list is set; the
        // same model object receives that list below.
        this.jrPopupDialog = companion.newInstance(jRDialogDataModel);
        final ArrayList arrayList2 = new ArrayList();
        JRPopupActionItem jRPopupActionItem = new JRPopupActionItem();
        CreateShowFlow createShowFlow = this.handlerRef.get();
        // The label starts as Continue when the flow reports the preselected step as a bonus round
        // or theme. Otherwise, including when the flow is gone, it starts as Start Show.
        if (createShowFlow != null && createShowFlow.isBonusRoundOrTheme(this.selectedStep)) {
            jRPopupActionItem.setActionButtonText(activity != null ? activity.getString(com.draviria.joyride.R.string.continue_str) : null);
        } else {
            jRPopupActionItem.setActionButtonText(activity != null ? activity.getString(com.draviria.joyride.R.string.start_show) : null);
        }
        jRPopupActionItem.setActionButtonColor(com.draviria.joyride.R.color.joyride_pink);
        // Runs when the action button is pressed. It reads the popup's fields at that moment, so
        // it acts on whatever choice the picker last reported.
        jRPopupActionItem.setJrAction(new JRAction() {
            @Override
            public final void apply() {
                CreateShowSelectPopup popup = CreateShowSelectPopup.this;
                GameType selectedType = popup.gameType;
                if (selectedType != null) {
                    GameWiseCreateShowStepModel selected = popup.selectedStep;
                    if (selected != null) {
                        // Logging and dismissing happen before the listener is invoked, so the
                        // dialog is already dismissed when the caller handles the choice.
                        popup.logStartShowClick(map);
                        PopupDialogFragment dialog = popup.jrPopupDialog;
                        if (dialog == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
                            throw null;
                        }
                        dialog.dismiss();
                        popup.listener.invoke(selectedType, selected);
                    }
                }
            }
        });
        arrayList2.add(jRPopupActionItem);
        jRDialogDataModel.setActionList(arrayList2);
        PopupDialogFragment popupDialogFragment = this.jrPopupDialog;
        if (popupDialogFragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
            throw null;
        }
        // Attached as the dialog's cancel callback; it runs onClose only if one was supplied.
        popupDialogFragment.cancelListener = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                Runnable runnable = CreateShowSelectPopup.this.onClose;
                if (runnable != null) {
                    runnable.run();
                }
                return Unit.INSTANCE;
            }
        };
        // Without a live activity, no picker view is attached as content and the selection
        // listener is never installed.
        if (activity != null) {
            HostAShowSelectView hostAShowSelectView = new HostAShowSelectView(activity, null, 0, 6);
            // The view receives the full option list, and its listener is the only path that
            // changes the selection after show().
            hostAShowSelectView.setData(arrayList);
            PopupDialogFragment contentDialog = this.jrPopupDialog;
            if (contentDialog == null) {
                Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
                throw null;
            }
            contentDialog.contentView = hostAShowSelectView;
            // Called with the step the user taps. It updates the selection the same way show()
            // sets the default, including the trivia fallback for a null type string.
            hostAShowSelectView.setListener(new Function1<GameWiseCreateShowStepModel, Unit>() {
                @Override
                public Unit invoke(GameWiseCreateShowStepModel step) {
                    Intrinsics.checkParameterIsNotNull(step, "it");
                    CreateShowSelectPopup popup = CreateShowSelectPopup.this;
                    popup.selectedStep = step;
                    String stepGameType = step.getGameType();
                    String gameName = GameType.GameShowTrivia.getGameName();
                    if (stepGameType == null) {
                        stepGameType = gameName;
                    }
                    popup.gameType = GameType.getGameTypeFromString(stepGameType);
                    CreateShowFlow flow = popup.handlerRef.get();
                    if (flow == null || !flow.isBonusRoundOrTheme(CreateShowSelectPopup.getSelectedStep(popup))) {
                        // activity is non-null here because this listener is only installed inside
                        // the activity check. The action list's first entry is the single button
                        // added above.
                        JRPopupActionItem actionItem = jRDialogDataModel.getActionList().get(0);
                        if (actionItem != null) {
                            actionItem.setActionButtonText(activity.getString(com.draviria.joyride.R.string.start_show));
                        }
                    } else {
                        JRPopupActionItem actionItem = jRDialogDataModel.getActionList().get(0);
                        if (actionItem != null) {
                            actionItem.setActionButtonText(activity.getString(com.draviria.joyride.R.string.continue_str));
                        }
                    }
                    // The label is changed on the model's action item first, then the dialog is
                    // asked to refresh its actions.
                    popup.getJrPopupDialog().refreshActions();
                    return Unit.INSTANCE;
                }
            });
        }
        // These are the extras passed when the dialog is shown: the trigger source and the
        // broadcaster tier, followed by the caller's map, whose entries replace these keys if the
        // names match.
        ArrayMap arrayMap = new ArrayMap();
        arrayMap.put("extraInfo", this.triggerSource);
        UserModel userModel = UserManager.getInstance().getUserModel();
        Intrinsics.checkExpressionValueIsNotNull(userModel, "UserService.getInstance().retrieveUser()");
        BroadcasterDetail userBroadcasterDetail = userModel.getUserBroadcasterDetail();
        Intrinsics.checkExpressionValueIsNotNull(userBroadcasterDetail, "UserService.getInstance(…r().userBroadcasterDetail");
        arrayMap.put("extra_info_19", String.valueOf(userBroadcasterDetail.getTierValue()));
        arrayMap.putAll(map);
        // The dialog is shown through the activity's support fragment manager only while the
        // activity is alive; otherwise show() returns having built it but not shown it.
        if (activity != null) {
            PopupDialogFragment shownDialog = this.jrPopupDialog;
            if (shownDialog != null) {
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "context.supportFragmentManager");
                shownDialog.showDialog(supportFragmentManager, PopupType.CreateShowSelectPopup, arrayMap);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
            throw null;
        }
    }

    /**
     * activity, triggerSource, createShowFlow and listener are checked for null here; onClose is
     * optional.
     */
    public CreateShowSelectPopup(AppCompatActivity appCompatActivity, String triggerSource, CreateShowFlow createShowFlow, Function2<? super GameType, ? super GameWiseCreateShowStepModel, Unit> listener, Runnable onClose) {
        Intrinsics.checkParameterIsNotNull(appCompatActivity, "activity");
        Intrinsics.checkParameterIsNotNull(triggerSource, "triggerSource");
        Intrinsics.checkParameterIsNotNull(createShowFlow, "createShowHandler");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.triggerSource = triggerSource;
        this.listener = (Function2<GameType, GameWiseCreateShowStepModel, Unit>) listener;
        this.onClose = onClose;
        this.activityRef = new WeakReference<>(appCompatActivity);
        this.handlerRef = new WeakReference<>(createShowFlow);
        // This default holds until show() picks the first option or the user chooses another.
        this.gameType = GameType.GameShowTrivia;
    }

    /**
     * Static accessor for selectedStep, used by the picker listener.
     */
    public static final GameWiseCreateShowStepModel getSelectedStep(CreateShowSelectPopup createShowSelectPopup) {
        return createShowSelectPopup.selectedStep;
    }
}
