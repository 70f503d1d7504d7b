package app.dralania.ui;

import org.greenrobot.eventbus.EventBus;

import app.adjust.request.Notification.DralaNiaRollDismissed;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

/**
 * Posts DralaNiaRollDismissed on the default EventBus, then dismisses the dialog. The
 * secondary roll uses it.
 */
public final class DismissDialogAction extends Lambda<Unit> implements Function0<Unit> {

    @Override
    public Unit invoke() {
        EventBus.getDefault().post(new DralaNiaRollDismissed());
        DralaNiaRollDialog.dismissSelf(dialog);
        return Unit.INSTANCE;
    }

    public final DralaNiaRollDialog dialog;

    public DismissDialogAction(DralaNiaRollDialog dialog) {
        super(0);
        this.dialog = dialog;
    }
}
