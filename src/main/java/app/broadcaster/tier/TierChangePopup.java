/*
 * Holds the state of a tier-change popup: the required change listener and a weak reference to the
 * hosting activity, so the popup does not keep that activity alive. The tierCalculator and dialog
 * fields are not set by the constructor. dialog must be assigned before
 * TierChangeDialogAction.apply reads it, or that call throws.
 */
package app.broadcaster.tier;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;

import app.popup.actions.PopupDialogFragment;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class TierChangePopup {
    public WeakReference<AppCompatActivity> activityRef;
    public TierCalculator tierCalculator;
    public PopupDialogFragment dialog;
    public final Function0<Unit> onTierChanged;

    /**
     * Each of the three arguments is checked for null through Kotlin's intrinsics and throws at
     * once if missing.
     */
    public TierChangePopup(String source, AppCompatActivity activity, Function0<Unit> broadcasterTierChangePopupListener) {
        if (source == null) {
            Intrinsics.checkParameterIsNotNull(null, "source");
            throw null;
        }


        if (activity == null) {
            Intrinsics.checkParameterIsNotNull(null, "activity");
            throw null;
        }

        if (broadcasterTierChangePopupListener == null) {
            Intrinsics.checkParameterIsNotNull(null, "broadcasterTierChangepopupListener");
            throw null;
        }
        this.onTierChanged = broadcasterTierChangePopupListener;

        activityRef = new WeakReference<>(activity);
    }
}
