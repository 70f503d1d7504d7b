package app.audition.list;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class ResultLambda extends kotlin.jvm.internal.Lambda implements Function1 {


    /**
     * A non-null result is forwarded to the entry dialog. A null one never returns normally.
     */
    public Object invoke(Object o) {
        kotlin.Pair it = (kotlin.Pair) o;
        if (it != null) {
            AuditionListFragment.forwardEntryDialog(owner, it);


            return kotlin.Unit.INSTANCE;
        } else {
            Intrinsics.checkParameterIsNotNull(null, "it");
            throw (RuntimeException)null;
        }
    }

    public ResultLambda(AuditionListFragment owner) {
        super(1);
        this.owner = owner;
    }

    public final AuditionListFragment owner;
}
