/*
 * Adapts a Kotlin Function0 to an Android click listener: every click runs the callback and
 * ignores the clicked view.
 */
package app.profilepopup;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class ClickDelegate implements View.OnClickListener {
    public final Function0 callback;

    public ClickDelegate(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        this.callback.invoke();
    }
}
