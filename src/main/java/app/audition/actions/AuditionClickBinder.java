package app.audition.actions;

import android.widget.TextView;

import androidx.core.util.Consumer;

public final class AuditionClickBinder<T> implements Consumer {


    @Override
    public void accept(Object it) {
        ((TextView) it).setOnClickListener(new ProfileOrPauseClickListener(this));
    }

    public AuditionClickBinder(AuditionVideoFragment owner, y0.n.b.q it) {
        this.owner = owner;
        this.owner2 = it;
    }

    public final AuditionVideoFragment owner;
    public final y0.n.b.q owner2;
}
