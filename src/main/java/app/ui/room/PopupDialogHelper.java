/*
 * Builds and shows a popup for an activity from a title, subtitle, optional primary button and
 * listeners. The shorter show overloads route through show$default, which swaps in defaults by bit
 * mask. The full overload then fills a JRDialogDataModel, creates the fragment, wires its
 * callbacks and shows it. The fragment is kept in the dialog field, which the button, cancel and
 * back callbacks read when they fire.
 */
package app.ui.room;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.draviria.joyride.R;
import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;
import com.draviria.joyride.views.dialog.jrpopup.JRAction;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import app.popup.actions.PopupDialogFragment;
import app.text.Formatter;
import app.domain.PopupType;

import kotlin.jvm.internal.Intrinsics;

public final class PopupDialogHelper {
    /**
     * Held weakly, so the helper does not keep the activity alive. If it has been cleared, show
     * still builds the dialog but never displays it.
     */
    public WeakReference<AppCompatActivity> activityRef;
    public PopupDialogFragment dialog;

    public PopupDialogHelper(AppCompatActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Each set bit in defaultsMask replaces one argument. Bit 8 sets the color to lp_blue_color.
     * Bits 32 to 256 set the map, runnable, cancel listener and properties to null. Bit 512 sets
     * the cancel flag to false, and bit 1024 sets the bottom-sheet flag to true.
     */
    public static void show$default(PopupDialogHelper helper, String title, String subtitle, String primaryButtonText, int buttonColor, PopupType dialogType, Map attrMap, Runnable primaryButtonRunnable, Runnable cancelListener, Map properties, boolean displayCancelOnOutsideTouch, boolean withBottomSheet, int defaultsMask) {
        helper.show(title, subtitle, primaryButtonText, (defaultsMask & 8) != 0 ? R.color.lp_blue_color : buttonColor, dialogType, (defaultsMask & 32) != 0 ? null : attrMap, (defaultsMask & 64) != 0 ? null : primaryButtonRunnable, (defaultsMask & 128) != 0 ? null : cancelListener, (defaultsMask & 256) != 0 ? null : properties, (defaultsMask & 512) != 0 ? false : displayCancelOnOutsideTouch, (defaultsMask & 1024) != 0 ? true : withBottomSheet);
    }

    public final void show(String title, String subtitle, String primaryButtonText, @ColorRes int buttonColor, PopupType dialogType) {
        // 2016 sets bits 32 through 1024. Only the button color passes through, and
        // withBottomSheet ends up true despite the false argument.
        show$default(this, title, subtitle, primaryButtonText, buttonColor, dialogType, null, null, null, null, false, false, 2016);
    }

    public final void show(String title, String subtitle, String primaryButtonText, @ColorRes int buttonColor, PopupType dialogType, Map<String, ? extends BaseSpanAttr> attrMap, Runnable primaryButtonRunnable) {
        // 1920 sets bits 128 through 1024. This keeps attrMap and the runnable, nulls the cancel
        // listener and properties, and forces withBottomSheet to true.
        show$default(this, title, subtitle, primaryButtonText, buttonColor, dialogType, attrMap, primaryButtonRunnable, null, null, false, false, 1920);
    }

    public final void show(String title, String subtitle, String primaryButtonText, @ColorRes int buttonColor, PopupType dialogType, Map<String, ? extends BaseSpanAttr> attrMap, Runnable primaryButtonRunnable, Runnable cancelListener, Map<String, Object> properties, boolean displayCancelOnOutsideTouch, boolean withBottomSheet) {
        // Title, subtitle and dialogType are required. A null one fails the Kotlin null check
        // before any dialog is built.
        if (title == null) {
            Intrinsics.checkParameterIsNotNull(null, "title");
            throw null;
        }
        if (subtitle == null) {
            Intrinsics.checkParameterIsNotNull(null, "subtitle");
            throw null;
        }
        if (dialogType == null) {
            Intrinsics.checkParameterIsNotNull(null, "dialogType");
            throw null;
        }
        AppCompatActivity appCompatActivity = this.activityRef.get();
        JRDialogDataModel jRDialogDataModel = new JRDialogDataModel();
        this.dialog = PopupDialogFragment.Companion.newInstance(jRDialogDataModel);
        jRDialogDataModel.setTitle(title);
        jRDialogDataModel.setSubtitle(subtitle);
        // withBottomSheet only toggles the title separator, and displayCancelOnOutsideTouch
        // toggles only the cancel button. The outside cancel button is always hidden.
        jRDialogDataModel.setTitleSeparatorVisible(withBottomSheet);
        jRDialogDataModel.setOutsideCancelButtonVisible(false);
        jRDialogDataModel.setCancelButtonVisible(displayCancelOnOutsideTouch);
        jRDialogDataModel.setAttrMap((Map) attrMap);
        ArrayList arrayList = new ArrayList();
        // Without button text, the action list stays empty and primaryButtonRunnable is never
        // used.
        if (primaryButtonText != null) {
            final JRPopupActionItem jRPopupActionItem = new JRPopupActionItem();
            jRPopupActionItem.setActionButtonText(primaryButtonText);
            jRPopupActionItem.setIdentifier(Formatter.format(dialogType.getIdentifierPrefix(), "_primary_button"));
            jRPopupActionItem.setAttrMap((Map) attrMap);
            jRPopupActionItem.setActionButtonColor(buttonColor);
            arrayList.add(jRPopupActionItem);
            // Runs the caller's Runnable first, then dismisses the dialog the helper holds at that
            // moment.
            jRPopupActionItem.setJrAction(new JRAction() {
                @Override
                public final void apply() {
                    Runnable runnable = primaryButtonRunnable;
                    if (runnable != null) {
                        runnable.run();
                    }
                    PopupDialogFragment popupDialogFragment = PopupDialogHelper.this.dialog;
                    if (popupDialogFragment != null) {
                        popupDialogFragment.dismissIfShowing();
                    }
                }
            });
        }
        PopupDialogFragment popupDialogFragment = this.dialog;
        if (popupDialogFragment != null) {
            // Cancel (index 0) and back (index 1) share one cancelListener.
            popupDialogFragment.cancelListener = new PopupActionCallback(0, this, cancelListener);
        }
        PopupDialogFragment popupDialogFragment2 = this.dialog;
        if (popupDialogFragment2 != null) {
            popupDialogFragment2.backButtonListener = new PopupActionCallback(1, this, cancelListener);
        }
        jRDialogDataModel.setActionList(arrayList);
        PopupDialogFragment popupDialogFragment3 = this.dialog;
        if (popupDialogFragment3 != null) {
            // Outside touches never cancel this popup, whatever the flags say.
            popupDialogFragment3.cancelOnTouchOutside = false;
        }
        if (appCompatActivity != null) {
            PopupDialogFragment popupDialogFragment4 = this.dialog;
            if (popupDialogFragment4 != null) {
                FragmentManager supportFragmentManager = appCompatActivity.getSupportFragmentManager();
                Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "context.supportFragmentManager");
                popupDialogFragment4.showDialog(supportFragmentManager, dialogType, properties);
            }
        }
    }
}
