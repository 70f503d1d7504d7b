/*
 * Shared zero-argument function that returns a new DiskStatusUtil on every invoke;
 * DeviceStatusProvider passes it to LazyFactory.lazy for the disk delegate.
 */
package app.device.status;

import app.device.util.DiskStatusUtil;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Creates the {@link DiskStatusUtil} for the lazy delegate.
 */
public final class DiskStatusUtilFactory extends Lambda implements Function0 {

    public static final DiskStatusUtilFactory instance = new DiskStatusUtilFactory();

    @Override
    public Object invoke() {
        return new DiskStatusUtil();
    }

    /**
     * Arity 0 for Kotlin's Lambda base class matches Function0.
     */
    public DiskStatusUtilFactory() {
        super(0);
    }
}
