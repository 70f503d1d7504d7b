package app.contest.viewmodel;

import app.util.Utils;

import kotlin.jvm.functions.Function0;

import y0.n.b.i;

/**
 * Factory for ContestManagerViewModel's lazy manager. It returns whatever Utils.getProvider gives.
 */
public final class ContestManagerProvider extends i implements Function0 {
    public static final ContestManagerProvider instance = new ContestManagerProvider();

    public ContestManagerProvider() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        return Utils.getProvider("AppManager.getInstance()");
    }
}
