/*
 * Sets a click listener on a TextView received through the Consumer callback. The listener is
 * given this binder, which carries the fragment and a Kotlin reference holder.
 */
package app.audition.actions;

import android.widget.TextView;

import androidx.core.util.Consumer;

public final class AuditionClickBinder<T> implements Consumer {


    @Override
    public void accept(Object it) {
        ((TextView) it).setOnClickListener(new ProfileOrPauseClickListener(this));
    }

    public AuditionClickBinder(AuditionVideoFragment owner, kotlin.jvm.internal.Ref.ObjectRef it) {
        this.owner = owner;
        this.owner2 = it;
    }

    public final AuditionVideoFragment owner;
    public final kotlin.jvm.internal.Ref.ObjectRef owner2;
}
