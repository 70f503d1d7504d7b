/*
 * Builds and shows a dialog that lists the playable auditions from the shared audition cache, with
 * a single "create audition" action. The list view's listener keeps the current choice in
 * selectedEvent, and the first event after sorting is preselected. The action logs an analytics
 * click labelled from triggerSource, dismisses the dialog and passes the chosen event to the
 * caller's listener. Cancelling the dialog runs onClose. When no cached event qualifies, the
 * dialog object is created but never shown.
 */
package app.audition.jumpcut;

import android.util.ArrayMap;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.audition.audition_creation.view.customView.SelectAuditionEventPopupView;
import com.draviria.joyride.audition.model.AuditionEvent;
import com.draviria.joyride.views.dialog.jrpopup.JRAction;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.audition.AuditionAnalytics;
import app.audition.ClickEventType;
import audition.model.AuditionRecordTypes;
import app.audition.creation.AuditionEntryPoint;
import app.domain.PopupType;
import app.popup.actions.PopupDialogFragment;
import app.text.Formatter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class AuditionSelectPopup {
    /**
     * May be null, in which case cancelling does nothing beyond closing.
     */
    public final Runnable onClose;

    /**
     * Assigned in showSelectPopup, and getJrPopupDialog throws until that has run.
     */
    public PopupDialogFragment jrPopupDialog;
    /**
     * The event the action will hand to the listener. It is not cleared between showings.
     */
    public AuditionEvent selectedEvent;
    public final String triggerSource;

    /**
     * Bit 1 of mask replaces triggerSource with "" and bit 2 replaces onClose with null, so mask = 3 gives an
     * empty trigger source and no close callback. A null triggerSource with bit 1 clear ends in an
     * exception.
     */
    public AuditionSelectPopup(String triggerSource, Runnable onClose, int mask) {
        triggerSource = (mask & 1) != 0 ? "" : triggerSource;
        onClose = (mask & 2) != 0 ? null : onClose;
        if (triggerSource == null) {
            Intrinsics.checkParameterIsNotNull(null, "triggerSource");
            throw null;
        }
        this.triggerSource = triggerSource;
        this.onClose = onClose;
    }

    /**
     * Throws an uninitialized-property exception if called before showSelectPopup.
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
     * All three arguments are required, and a null for any of them throws before anything is
     * built.
     */
    public final void showSelectPopup(AppCompatActivity appCompatActivity, Function1<? super AuditionEvent, Unit> function1, Map<String, String> map) {
        if (appCompatActivity == null) {
            Intrinsics.checkParameterIsNotNull(null, "context");
            throw null;
        }
        if (function1 == null) {
            Intrinsics.checkParameterIsNotNull(null, "listener");
            throw null;
        }
        if (map == null) {
            Intrinsics.checkParameterIsNotNull(null, "biInfo");
            throw null;
        }
        final JRDialogDataModel jRDialogDataModel = new JRDialogDataModel();
        jRDialogDataModel.setTitle(appCompatActivity.getString(R.string.choose_audition));
        jRDialogDataModel.setCancelButtonVisible(true);
        jRDialogDataModel.setOutsideCancelButtonVisible(false);
        this.jrPopupDialog = PopupDialogFragment.Companion.newInstance(jRDialogDataModel);
        ArrayList arrayList = new ArrayList();
        JRPopupActionItem jRPopupActionItem = new JRPopupActionItem();
        // The identifier is built from the CreateAuditionPopup prefix and "_primary_button", the
        // same value the selection listener sets again later.
        jRPopupActionItem.setIdentifier(Formatter.format(PopupType.CreateAuditionPopup.getIdentifierPrefix(), "_primary_button"));
        jRPopupActionItem.setActionButtonText(appCompatActivity.getString(R.string.create_audition));
        jRPopupActionItem.setActionButtonColor(R.color.joyride_pink);
        jRPopupActionItem.setJrAction(new JRAction() {
            @Override // com.draviria.joyride.views.dialog.jrpopup.JRAction
            public final void apply() {
                // With no event selected, a tap does nothing and the dialog stays open.
                AuditionEvent auditionEvent = AuditionSelectPopup.this.selectedEvent;
                if (auditionEvent != null) {
                    HashMap hashMap = new HashMap();
                    // Maps the entry point to clickDetailsOne. LP_Audition_Fab gives
                    // "lp_audition", Audition_Featured gives "audition_browse_featured", the two
                    // playback entry points give "audition_play_featured" and
                    // "audition_play_friends", and any other value, including "", gives
                    // "audition_browse_friends".
                    hashMap.put("clickDetailsOne", Intrinsics.areEqual((Object) AuditionSelectPopup.this.triggerSource, (Object) AuditionEntryPoint.LP_Audition_Fab.name()) ? "lp_audition" : Intrinsics.areEqual((Object) AuditionSelectPopup.this.triggerSource, (Object) AuditionEntryPoint.Audition_Featured.name()) ? "audition_browse_featured" : Intrinsics.areEqual((Object) AuditionSelectPopup.this.triggerSource, (Object) AuditionEntryPoint.Audition_Playback_Featured.name()) ? "audition_play_featured" : Intrinsics.areEqual((Object) AuditionSelectPopup.this.triggerSource, (Object) AuditionEntryPoint.Audition_Playback_Friends.name()) ? "audition_play_friends" : "audition_browse_friends");
                    new AuditionAnalytics(auditionEvent, null, 2).trackClick("create_audition", "create_audition_options", ClickEventType.CreateAudition, hashMap);
                    // The dialog is dismissed before the listener is invoked.
                    AuditionSelectPopup.this.getJrPopupDialog().dismiss();
                    function1.invoke(auditionEvent);
                }
            }
        });
        arrayList.add(jRPopupActionItem);
        jRDialogDataModel.setActionList(arrayList);
        PopupDialogFragment popupDialogFragment = this.jrPopupDialog;
        if (popupDialogFragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
            throw null;
        }
        popupDialogFragment.cancelListener = new Function0<Unit>() {
            @Override // kotlin.jvm.functions.Function0
            public Unit invoke() {
                Runnable runnable = AuditionSelectPopup.this.onClose;
                if (runnable != null) {
                    runnable.run();
                }
                return Unit.INSTANCE;
            }
        };
        SelectAuditionEventPopupView selectAuditionEventPopupView = new SelectAuditionEventPopupView(appCompatActivity, null, 0, 6);
        ArrayList arrayList2 = new ArrayList();
        AppManager appManager = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object) appManager, "AppManager.getInstance()");
        // Reads the current value of the cache's LiveData. A null value leaves the candidate list
        // empty, so no dialog is shown.
        List<AuditionEvent> list = (List) appManager.getStorageHelper().auditionCache.eventsLiveData.getValue();
        if (list != null) {
            Intrinsics.checkExpressionValueIsNotNull((Object) list, "it");
            for (AuditionEvent auditionEvent : list) {
                Long auditionId = auditionEvent.getAuditionId();
                // An event is kept when its id is null or not -1 and its record type is playable.
                // Every cached event, kept or not, has its selected flag cleared so no highlight
                // is carried over from an earlier showing.
                if ((auditionId == null || auditionId.longValue() != -1) && AuditionRecordTypes.isPlayable(auditionEvent.getRecordType())) {
                    arrayList2.add(auditionEvent);
                }
                auditionEvent.setSelected(false);
            }
        }
        // The sort order comes from AuditionEndTimeComparator, and index 0 after sorting becomes
        // the default selection.
        kotlin.collections.CollectionsKt.sortWith((List) arrayList2, (Comparator) AuditionEndTimeComparator.INSTANCE);
        if (!arrayList2.isEmpty()) {
            this.selectedEvent = (AuditionEvent) arrayList2.get(0);
            AuditionEvent auditionEvent2 = this.selectedEvent;
            if (auditionEvent2 != null) {
                auditionEvent2.setSelected(true);
            }
            selectAuditionEventPopupView.setData(arrayList2);
            PopupDialogFragment popupDialogFragment2 = this.jrPopupDialog;
            if (popupDialogFragment2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
                throw null;
            }
            popupDialogFragment2.contentView = selectAuditionEventPopupView;
            // A tap records the new selection and sets the first action's identifier and text to
            // the same values, then refreshes the actions. A null event throws.
            selectAuditionEventPopupView.setListener(new Function1<AuditionEvent, Unit>() {
                @Override // kotlin.jvm.functions.Function1
                public Unit invoke(AuditionEvent auditionEvent3) {
                    AuditionEvent auditionEvent4 = auditionEvent3;
                    if (auditionEvent4 == null) {
                        Intrinsics.checkParameterIsNotNull(null, "it");
                        throw null;
                    }
                    AuditionSelectPopup.this.selectedEvent = auditionEvent4;
                    JRPopupActionItem jRPopupActionItem2 = jRDialogDataModel.getActionList().get(0);
                    if (jRPopupActionItem2 != null) {
                        jRPopupActionItem2.setIdentifier(Formatter.format(PopupType.CreateAuditionPopup.getIdentifierPrefix(), "_primary_button"));
                    }
                    JRPopupActionItem jRPopupActionItem3 = jRDialogDataModel.getActionList().get(0);
                    if (jRPopupActionItem3 != null) {
                        jRPopupActionItem3.setActionButtonText(appCompatActivity.getString(R.string.create_audition));
                    }
                    AuditionSelectPopup.this.getJrPopupDialog().refreshActions();
                    return Unit.INSTANCE;
                }
            });
            // For example, five events with entry costs 0, 0, null, 10 and 0 give extra_info_4 "5"
            // and extra_info_5 "3", because a null cost is not counted as free.
            int size = arrayList2.size();
            Iterator it = arrayList2.iterator();
            int i = 0;
            while (it.hasNext()) {
                Integer entryKeyCost = ((AuditionEvent) it.next()).getEntryKeyCost();
                if (entryKeyCost != null && entryKeyCost.intValue() == 0) {
                    i++;
                }
            }
            ArrayMap arrayMap = new ArrayMap();
            arrayMap.put("extra_info_4", String.valueOf(size));
            arrayMap.put("extra_info_5", String.valueOf(i));
            // The caller's entries are added last, so they override extra_info_4 or extra_info_5
            // if the caller uses the same keys.
            arrayMap.putAll(map);
            PopupDialogFragment popupDialogFragment3 = this.jrPopupDialog;
            if (popupDialogFragment3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
                throw null;
            }
            FragmentManager supportFragmentManager = appCompatActivity.getSupportFragmentManager();
            Intrinsics.checkExpressionValueIsNotNull((Object) supportFragmentManager, "context.supportFragmentManager");
            popupDialogFragment3.showDialog(supportFragmentManager, PopupType.CreateAuditionPopup, arrayMap);
        }
    }
}
