/*
 * A zero-argument singleton function that supplies the value for EmailIdViewModel's lazy
 * repository. It fetches the AppManager singleton, failing if that is null, and returns its data
 * helper, which getRepository casts to KeyWallTaskLauncher.
 */
package app.taskemail.dialog;

import com.draviria.joyride.AppManager;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TaskManagerInitializer extends Lambda implements Function0 {

    public static final TaskManagerInitializer INSTANCE = new TaskManagerInitializer();

    public TaskManagerInitializer() {
        super(0);
    }

    @Override
    public Object invoke() {
        AppManager appManager = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(appManager, "AppManager.getInstance()");
        return appManager.getDataHelper();
    }
}
