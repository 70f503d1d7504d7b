/*
 * Builds and shows the prize-details popup where a broadcaster picks a create-show configuration,
 * and decides whether a loot drop is due. showSelectConfigurationPopup parses the configured
 * options from app parameters and keeps those eligible for the given game type. It wires a single
 * action button whose label follows the selection, and a press passes the chosen option to
 * listener, logs the click and dismisses. A shared index holder links the option view's selection
 * callback to that button. The activity is held weakly, so UI steps are skipped once it is gone,
 * and jrPopupDialog exists only after the popup has been built.
 */
package app.createshow;

import android.util.ArrayMap;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.domain.GameType;
import app.domain.PopupType;
import app.popup.actions.PopupDialogFragment;
import app.quest.UserService;
import app.support.AppUtils;
import app.support.PreferenceStore;
import app.util.Utils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.R;
import com.draviria.joyride.broadcaster.hostshow.SelectShowConfigurationPopup;
import com.draviria.joyride.broadcaster.model.CreateShowConfigOption;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.common.LootDropUserConfiguration;
import com.draviria.joyride.models.user.BroadcasterDetail;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.views.dialog.jrpopup.JRAction;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.IntRef;

public final class CreateShowDialogController {
    /**
     * Held weakly so the controller does not keep a finished activity alive; each use calls get()
     * and treats null as gone.
     */
    public WeakReference<AppCompatActivity> activityRef;
    /**
     * Assigned by showSelectConfigurationPopup; getJrPopupDialog throws until that happens.
     */
    public PopupDialogFragment jrPopupDialog;
    /**
     * Receives the option selected when the action button is pressed.
     */
    public final Function1<CreateShowConfigOption, Unit> listener;
    /**
     * Optional and may be null; run when the popup is cancelled.
     */
    public final Runnable onDismissRunnable;
    /**
     * Sent as clickDetailsSeven on the start-show click event.
     */
    public final String triggerSource;

    /**
     * Throws when activity, triggerSource or listener is null; only onDismissRunnable may be null.
     */
    public CreateShowDialogController(AppCompatActivity appCompatActivity, String triggerSource, Function1<? super CreateShowConfigOption, Unit> listener, Runnable onDismissRunnable) {
        if (appCompatActivity == null) {
            Intrinsics.checkParameterIsNotNull(null, "activity");
            throw null;
        }
        if (triggerSource == null) {
            Intrinsics.checkParameterIsNotNull(null, "triggerSource");
            throw null;
        }
        if (listener == null) {
            Intrinsics.checkParameterIsNotNull(null, "listener");
            throw null;
        }
        this.triggerSource = triggerSource;
        this.listener = (Function1<CreateShowConfigOption, Unit>) listener;
        this.onDismissRunnable = onDismissRunnable;
        this.activityRef = new WeakReference<>(appCompatActivity);
    }

    /**
     * Returns the popup, or throws UninitializedPropertyAccessException if
     * showSelectConfigurationPopup has not created it yet.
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
     * True when loot drop is enabled and the stored overall create-show count (default "1") has
     * reached the stored next loot-drop index. Both values are stored as strings and read with
     * Long.parseLong, so a non-numeric value throws NumberFormatException. Example: with count "5"
     * and no index stored ("0"), a new index is drawn, say 7, saved, and the result is false
     * because 5 < 7.
     */
    public final boolean shouldShowLootDrop() {
        AppParamModel appParamModel = AppParamModel.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(appParamModel, "AppParamModel.getInstance()");
        LootDropUserConfiguration lootDropUserConfiguration = appParamModel.getLootConfiguration();
        Intrinsics.checkExpressionValueIsNotNull(lootDropUserConfiguration, "config");
        if (!lootDropUserConfiguration.isEnable()) {
            return false;
        }
        String overallCount = PreferenceStore.getString("GLOBAL_OVERALL_CREATE_SHOW_COUNT", "1");
        Intrinsics.checkExpressionValueIsNotNull((Object) overallCount, "UserDefaultsUtil.getStri…L_CREATE_SHOW_COUNT, \"1\")");
        long parseLong = Long.parseLong(overallCount);
        String nextIndex = PreferenceStore.getString("CREATE_SHOW_NEXT_LOOT_DROP_INDEX", "0");
        Intrinsics.checkExpressionValueIsNotNull((Object) nextIndex, "UserDefaultsUtil.getStri…EXT_LOOT_DROP_INDEX, \"0\")");
        long parseLong2 = Long.parseLong(nextIndex);
        // No index stored yet: draw the next one and persist it
        if (parseLong2 == 0) {
            parseLong2 = lootDropUserConfiguration.getRandomnessConfig().getNext();
            PreferenceStore.putStringAndSync("CREATE_SHOW_NEXT_LOOT_DROP_INDEX", String.valueOf(parseLong2), true);
        }
        // Nothing here clears the stored index, so once the count reaches it, every later call
        // returns true while both stored values stay the same.
        return parseLong >= parseLong2;
    }

    /**
     * Builds the configuration popup for gameType and shows it if the activity is still alive.
     * shouldContinue chooses the default button label (Continue or Start Show). map holds extra
     * analytics fields, which are merged into both the popup-shown event and the start-show click
     * event. Throws when gameType or map is null.
     */
    public final void showSelectConfigurationPopup(GameType gameType, boolean shouldContinue, Map<String, String> map) {
        if (gameType == null) {
            Intrinsics.checkParameterIsNotNull(null, "gameType");
            throw null;
        }
        if (map == null) {
            Intrinsics.checkParameterIsNotNull(null, "biInfo");
            throw null;
        }
        // Index of the selected option, shared by the action button and the selection callback; it
        // starts at 0, so the first eligible option is used until the user picks another.
        IntRef intRef = new IntRef();
        intRef.element = 0;
        AppCompatActivity appCompatActivity = this.activityRef.get();
        JRDialogDataModel jRDialogDataModel = new JRDialogDataModel();
        AppParamModel cn = AppParamModel.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(cn, "AppParamModel.getInstance()");
        String createShowConfigurationOptions = cn.getCreateShowConfigurationOptions();
        GsonParser gsonParser = GsonParser.getSharedInstance();
        Intrinsics.checkExpressionValueIsNotNull(gsonParser, "GsonParser.getInstance()");
        // Parses the JSON option list from app parameters using OptionListTypeToken for the
        // element type.
        List<CreateShowConfigOption> list = (List) gsonParser.gson.fromJson(createShowConfigurationOptions, new OptionListTypeToken().getType());
        List<CreateShowConfigOption> arrayList = new ArrayList<>();
        AppManager cn2 = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(cn2, "AppManager.getInstance()");
        CreateShowManager createShowManager = cn2.getPresenceDataHelper();
        // An option is kept when the create-show manager returns a non-null result for it, and
        // that result either lists no eligible show types (null means any) or lists this game's
        // name. The option added is the one parsed from JSON.
        Iterator it = list.iterator();
        while (it.hasNext()) {
            CreateShowConfigOption createShowConfigOption = (CreateShowConfigOption) it.next();
            CreateShowConfigOption createShowConfigOption3 = createShowManager.filterEligibleOption(createShowConfigOption);
            if (createShowConfigOption3 != null) {
                boolean contains = true;
                List<String> eligibleShowTypes = createShowConfigOption3.getEligibleShowTypes();
                if (eligibleShowTypes != null) {
                    contains = eligibleShowTypes.contains(gameType.getGameName());
                }
                if (contains) {
                    arrayList.add(createShowConfigOption);
                }
            }
        }
        int textResId;
        String buttonText;
        // The label is chosen once here and stays null when the activity is gone.
        if (shouldContinue) {
            if (appCompatActivity == null) {
                buttonText = null;
            } else {
                textResId = R.string.continue_str;
                buttonText = appCompatActivity.getString(textResId);
            }
        } else if (appCompatActivity == null) {
            buttonText = null;
        } else {
            textResId = R.string.start_show;
            buttonText = appCompatActivity.getString(textResId);
        }
        jRDialogDataModel.setTitle(appCompatActivity != null ? appCompatActivity.getString(R.string.prize_details) : null);
        AppUtils.isNeverEnabled();
        jRDialogDataModel.setCancelButtonVisible(true);
        jRDialogDataModel.setOutsideCancelButtonVisible(false);
        // The fragment is created from the model before the action list is attached; the action
        // item is set on that same model afterwards.
        this.jrPopupDialog = PopupDialogFragment.Companion.newInstance(jRDialogDataModel);
        ArrayList<JRPopupActionItem> arrayList2 = new ArrayList<>();
        JRPopupActionItem jRPopupActionItem = new JRPopupActionItem();
        jRPopupActionItem.setActionButtonText(buttonText);
        jRPopupActionItem.setActionButtonColor(R.color.joyride_pink);
        // On press, the option at the shared index goes to listener, then the click is logged,
        // then the popup is dismissed. With no eligible options, get(0) throws
        // IndexOutOfBoundsException.
        jRPopupActionItem.setJrAction(new JRAction() {
            @Override
            public final void apply() {
                CreateShowDialogController.this.listener.invoke(arrayList.get(intRef.element));
                CreateShowDialogController.this.trackStartShowClick(arrayList.get(intRef.element), map);
                // Read from the field at press time rather than captured when the action was
                // built.
                DialogFragment dialogFragment = CreateShowDialogController.this.jrPopupDialog;
                if (dialogFragment == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
                    throw null;
                }
                dialogFragment.dismiss();
            }
        });
        arrayList2.add(jRPopupActionItem);
        jRDialogDataModel.setActionList(arrayList2);
        PopupDialogFragment popupDialog = this.jrPopupDialog;
        if (popupDialog != null) {
            // Set as the popup's cancel listener; runs onDismissRunnable when one was given.
            final class DismissCallback extends Lambda implements Function0 {
                @Override
                public Object invoke() {
                    Runnable runnable = CreateShowDialogController.this.onDismissRunnable;
                    if (runnable != null) {
                        runnable.run();
                    }
                    return Unit.INSTANCE;
                }

                public DismissCallback() {
                    super(0);
                }
            }
            popupDialog.cancelListener = new DismissCallback();
            // The option view needs a live activity; without one, the popup gets no content view
            // and no selection callback.
            if (appCompatActivity != null) {
                SelectShowConfigurationPopup showConfigurationPopup = new SelectShowConfigurationPopup(appCompatActivity, null, 0, 6);
                PopupDialogFragment popupDialogFragment = this.jrPopupDialog;
                if (popupDialogFragment != null) {
                    popupDialogFragment.contentView = showConfigurationPopup;
                    // The view shows the filtered list, so the indices its listener reports index
                    // into that same list.
                    showConfigurationPopup.setShowConfigurationOptions(arrayList);
                    // Default label that the selection callback restores for options other than
                    // the newbie show.
                    String actionText = buttonText;
                    // Stores the picked index in the shared holder, then relabels the single
                    // action button: start_show for the option identified as CS_NEWBIE_SHOW,
                    // otherwise the default label. Example: with shouldContinue true, picking that
                    // option turns Continue into Start Show, and picking any other turns it back.
                    // refreshActions is then called on the popup.
                    final class OptionSelectedCallback extends Lambda implements Function1 {
                        @Override
                        public Object invoke(Object optionIndex) {
                            int intValue = ((Number) optionIndex).intValue();
                            intRef.element = intValue;
                            if (Intrinsics.areEqual((Object) arrayList.get(intValue).getIdentifier(), (Object) "CS_NEWBIE_SHOW")) {
                                JRPopupActionItem actionItem = jRDialogDataModel.getActionList().get(0);
                                if (actionItem != null) {
                                    // Uses the activity captured when the popup was built, not the
                                    // weak reference.
                                    actionItem.setActionButtonText(appCompatActivity.getString(R.string.start_show));
                                }
                            } else {
                                JRPopupActionItem actionItem = jRDialogDataModel.getActionList().get(0);
                                if (actionItem != null) {
                                    actionItem.setActionButtonText(actionText);
                                }
                            }
                            CreateShowDialogController.this.getJrPopupDialog().refreshActions();
                            return Unit.INSTANCE;
                        }

                        public OptionSelectedCallback() {
                            super(1);
                        }
                    }
                    showConfigurationPopup.setListener(new OptionSelectedCallback());
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
                    throw null;
                }
            }
            // Popup-shown analytics: extra_info_4 is the number of eligible options and
            // extra_info_19 the broadcaster's tier value. The caller's map is merged last, so its
            // entries replace these on equal keys.
            Map arrayMap = new ArrayMap();
            arrayMap.put("extra_info_4", String.valueOf(arrayList.size()));
            UserModel user = UserService.getInstance().retrieveUser();
            Intrinsics.checkExpressionValueIsNotNull(user, "UserService.getInstance().retrieveUser()");
            BroadcasterDetail userBroadcasterDetail = user.getUserBroadcasterDetail();
            Intrinsics.checkExpressionValueIsNotNull(userBroadcasterDetail, "UserService.getInstance(…r().userBroadcasterDetail");
            arrayMap.put("extra_info_19", String.valueOf(userBroadcasterDetail.getTierValue()));
            arrayMap.putAll(map);
            // Shown only while the activity is alive; otherwise the method returns with the popup
            // created but never shown.
            if (appCompatActivity != null) {
                PopupDialogFragment dialogFragment = this.jrPopupDialog;
                if (dialogFragment != null) {
                    FragmentManager supportFragmentManager = appCompatActivity.getSupportFragmentManager();
                    Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "context.supportFragmentManager");
                    // Shown on the activity's support fragment manager under
                    // PopupType.SelectShowConfigurationPopup, carrying the analytics map.
                    PopupDialogFragment.showDialog$default(dialogFragment, supportFragmentManager, PopupType.SelectShowConfigurationPopup, arrayMap, null, 8);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
                    throw null;
                }
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
            throw null;
        }
    }

    /**
     * Parses the configured options and returns the first whose id equals optionId. Returns null when
     * none matches.
     */
    public final CreateShowConfigOption findOptionById(Integer optionId) {
        AppParamModel cn = AppParamModel.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(cn, "AppParamModel.getInstance()");
        String createShowConfigurationOptions = cn.getCreateShowConfigurationOptions();
        GsonParser gsonParser = GsonParser.getSharedInstance();
        Intrinsics.checkExpressionValueIsNotNull(gsonParser, "GsonParser.getInstance()");
        // Parses the JSON again on each call. Intrinsics.areEqual treats two nulls as equal, so a
        // null optionId matches the first option whose id is null.
        for (CreateShowConfigOption option : (List<CreateShowConfigOption>) gsonParser.gson.fromJson(createShowConfigurationOptions,
                new CreateShowConfigTypeToken().getType())) {
            if (Intrinsics.areEqual(option.getOptionId(), optionId)) {
                return option;
            }
        }
        return null;
    }

    /**
     * Posts a generic click event on the default EventBus with buttonName fixed to Start Show,
     * even when the button read Continue. clickDetailsFive is the minimum user count,
     * clickDetailsOne the option identifier (left out when null), clickDetailsSeven the trigger
     * source and clickDetailsTwenty the broadcaster tier. biInfo is merged last, so it overrides
     * any of these on equal keys.
     */
    public final void trackStartShowClick(CreateShowConfigOption option, Map<String, String> biInfo) {
        HashMap map = Utils.newHashMapFour("viewName", "show_config_select", "buttonName", "Start Show");
        AppManager cn = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(cn, "AppManager.getInstance()");
        map.put("clickDetailsFive", String.valueOf(cn.getPresenceDataHelper().getMinUserCount()));
        if (option.getIdentifier() != null) {
            // The identifier is read a second time after the null check; if it now returns null, a
            // NullPointerException is thrown.
            String identifier = option.getIdentifier();
            if (identifier == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            map.put("clickDetailsOne", identifier);
        }
        map.put("clickDetailsSeven", this.triggerSource);
        UserModel user = UserService.getInstance().retrieveUser();
        Intrinsics.checkExpressionValueIsNotNull(user, "UserService.getInstance().retrieveUser()");
        BroadcasterDetail userBroadcasterDetail = user.getUserBroadcasterDetail();
        Intrinsics.checkExpressionValueIsNotNull(userBroadcasterDetail, "UserService.getInstance(…r().userBroadcasterDetail");
        map.put("clickDetailsTwenty", String.valueOf(userBroadcasterDetail.getTierValue()));
        map.putAll(biInfo);
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", map, org.greenrobot.eventbus.EventBus.getDefault());
    }
}
