/*
 * A no-argument Kotlin function object that returns Utils.getProvider's result;
 * ContestListViewModel hands its single instance to LazyFactory.lazy to obtain the contest
 * controller.
 */
package app.contest.viewmodel;

import app.util.Utils;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ContestListManagerProvider extends Lambda implements Function0 {
    public static final ContestListManagerProvider instance = new ContestListManagerProvider();

    public ContestListManagerProvider() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        return Utils.getProvider("AppManager.getInstance()");
    }
}
