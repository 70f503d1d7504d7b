package app.audition.list;

import kotlin.jvm.functions.Function1;

import y0.n.b.h;

public final class ResultLambda extends y0.n.b.i implements Function1 {


    /**
     * A non-null result is forwarded to the entry dialog. A null one never returns normally.
     */
    public Object invoke(Object o) {
        y0.c it = (y0.c) o;
        if (it != null) {
            AuditionListFragment.forwardEntryDialog(owner, it);


            return y0.h.a;
        } else {
            h.a("it");
            throw (RuntimeException)null;
        }
    }

    public ResultLambda(AuditionListFragment owner) {
        super(1);
        this.owner = owner;
    }

    public final AuditionListFragment owner;
}
