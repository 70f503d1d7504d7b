/*
 * Turns a click into a call of an optional Kotlin no-argument function held as the target. Both
 * ids do the same thing.
 */
package unnamed;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FunctionClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;

    public FunctionClickListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                // A null target makes the click a no-op. The result is cast to Unit and then
                // dropped, so a function that returns anything else throws ClassCastException.
                Function0 function0 = (Function0) this.target;
                if (function0 != null) {
                    Unit unit = (Unit) function0.invoke();
                    return;
                }
                return;
            case 1:
                Function0 function02 = (Function0) this.target;
                if (function02 != null) {
                    Unit unit2 = (Unit) function02.invoke();
                    return;
                }
                return;
            default:
                throw null;
        }
    }
}
