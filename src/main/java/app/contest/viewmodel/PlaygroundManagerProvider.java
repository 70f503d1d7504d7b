/*
 * A no-argument Kotlin function object returning the result of Utils.getFlow;
 * PlaygroundManagerHolder passes its single instance to LazyFactory.lazy.
 */
package app.contest.viewmodel;

import app.util.Utils;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class PlaygroundManagerProvider extends Lambda implements Function0 {
    public static final PlaygroundManagerProvider instance = new PlaygroundManagerProvider();

    public PlaygroundManagerProvider() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        return Utils.getFlow("AppManager.getInstance()");
    }
}
