package app.contest.viewmodel;

import app.util.Utils;

import kotlin.jvm.functions.Function0;

import y0.n.b.i;

/**
 * Factory for PlaygroundManagerHolder's lazy value. The result of Utils.getFlow is cast to
 * PlaygroundViewModel there.
 */
public final class PlaygroundManagerProvider extends i implements Function0 {
    public static final PlaygroundManagerProvider instance = new PlaygroundManagerProvider();

    public PlaygroundManagerProvider() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        return Utils.getFlow("AppManager.getInstance()");
    }
}
