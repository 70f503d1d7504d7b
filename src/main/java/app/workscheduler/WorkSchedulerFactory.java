/*
 * Zero-argument function singleton whose invoke builds a new WorkSchedulerTags on every call.
 * WorkSchedulerHolder passes INSTANCE to LazyFactory.lazy.
 */
package app.workscheduler;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class WorkSchedulerFactory extends Lambda<WorkSchedulerTags> implements Function0<WorkSchedulerTags> {
    public static final WorkSchedulerFactory INSTANCE = new WorkSchedulerFactory();

    @Override
    public WorkSchedulerTags invoke() {
        return new WorkSchedulerTags();
    }

    public WorkSchedulerFactory() {
        // The 0 passed to Lambda is the function's arity, matching Function0.
        super(0);
    }
}
