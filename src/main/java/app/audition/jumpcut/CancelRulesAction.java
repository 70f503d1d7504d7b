/*
 * Kotlin no-argument function for the rules popup's cancel button: it records a cancel click for
 * AuditionRulesPopup, then runs onCancel when one was given.
 */
package app.audition.jumpcut;

import app.audition.AuditionAnalytics;
import app.audition.ClickEventType;
import app.domain.PopupType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CancelRulesAction extends Lambda<Unit> implements Function0<Unit> {
    public final AuditionAnalytics analytics;
    public final Runnable onCancel;

    public CancelRulesAction(AuditionAnalytics analytics, Runnable onCancel) {
        // Arity 0 matches Function0, whose invoke takes no arguments.
        super(0);
        this.analytics = analytics;
        this.onCancel = onCancel;
    }

    @Override
    public Unit invoke() {
        this.analytics.trackClick("cancel", PopupType.AuditionRulesPopup.name(), ClickEventType.DefaultCreation);
        Runnable runnable = this.onCancel;
        if (runnable != null) {
            runnable.run();
        }
        // Returning Unit lets Kotlin callers treat this as a plain no-value function.
        return Unit.INSTANCE;
    }
}
