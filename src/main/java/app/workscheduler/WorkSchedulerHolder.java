/*
 * Process-wide holder reached through Companion.getInstance, which creates the single instance on
 * first use. Its workScheduler$delegate is a Lazy built from WorkSchedulerFactory.INSTANCE, so the
 * value behind it is created only when first requested. $$delegatedProperties keeps Kotlin
 * reflection metadata for the property named workScheduler.
 */
package app.workscheduler;

import app.engage.core.LazyFactory;

import kotlin.Lazy;
import kotlin.reflect.KProperty;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class WorkSchedulerHolder {

    public static final Companion Companion = new Companion(null);
    /**
     * Marked volatile so that a thread seeing a non-null reference under double-checked locking
     * also sees a fully constructed object.
     */
    public static volatile WorkSchedulerHolder instance;
    public final Lazy workScheduler$delegate = LazyFactory.lazy(WorkSchedulerFactory.INSTANCE);
    public static final KProperty[] $$delegatedProperties;

    static {
        PropertyReference1Impl workSchedulerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WorkSchedulerHolder.class), "workScheduler", "getWorkScheduler()Lcom/draviria/joyride/workmanager/WorkScheduler;");
        Reflection.property1(workSchedulerProperty);
        $$delegatedProperties = new KProperty[]{workSchedulerProperty};
    }

    public static final class Companion {
        private Companion() {
        }

        public final WorkSchedulerHolder getInstance() {
            // The unlocked check skips synchronization once the instance is set. The second check
            // inside the lock stops two threads that both saw null from creating two instances.
            if (WorkSchedulerHolder.instance == null) {
                synchronized (WorkSchedulerHolder.class) {
                    if (WorkSchedulerHolder.instance == null) {
                        WorkSchedulerHolder.instance = new WorkSchedulerHolder(null);
                    }
                }
            }
            return WorkSchedulerHolder.instance;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public WorkSchedulerHolder() {
    }

    /**
     * Only delegates to the no-argument constructor and ignores the marker, which is why
     * getInstance can pass null.
     */
    public WorkSchedulerHolder(DefaultConstructorMarker marker) {
        this();
    }
}
