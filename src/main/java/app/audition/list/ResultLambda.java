/*
 * Forwards a pair of integers to the list fragment, which opens its entry dialog with them.
 */
package app.audition.list;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class ResultLambda extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements Function1<kotlin.Pair<Integer, Integer>, kotlin.Unit> {


    public kotlin.Unit invoke(kotlin.Pair<Integer, Integer> o) {
        kotlin.Pair it = (kotlin.Pair) o;
        // A null pair raises Kotlin's parameter-null error instead of opening the dialog.
        if (it != null) {
            owner.openEntryDialog(it);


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
