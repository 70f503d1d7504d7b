/*
 * Closes the dialog held by a DialogHolder and then reports false to an optional Consumer, acting
 * as a Kotlin no-argument function. Ids 0 and 1 do the same thing.
 */
package unnamed;

import androidx.core.util.Consumer;

import app.melbera2.DialogHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DismissCallbackFunction extends Lambda implements Function0 {
    public final int id;
    public final Object target;
    public final Object callback;

    public DismissCallbackFunction(int id, Object target, Object callback) {
        super(0);
        this.id = id;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            // The dialog is dismissed first, and then the consumer, if one was given, receives
            // false. A null callback is skipped. A non-null callback that is not a Consumer throws
            // ClassCastException at the cast.
            case 0:
                ((DialogHolder) this.target).dialog.dismiss();
                Consumer consumer = (Consumer) this.callback;
                if (consumer != null) {
                    consumer.accept(false);
                }
                return Unit.INSTANCE;
            case 1:
                ((DialogHolder) this.target).dialog.dismiss();
                Consumer consumer2 = (Consumer) this.callback;
                if (consumer2 != null) {
                    consumer2.accept(false);
                }
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
