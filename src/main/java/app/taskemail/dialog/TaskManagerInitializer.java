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
        AppManager instance = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "AppManager.getInstance()");
        // getRepository casts this result to KeyWallTaskLauncher, so getDataHelper must return
        // that type.
        return instance.getDataHelper();
    }
}
