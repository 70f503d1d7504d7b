/*
 * Shared zero-argument function that returns a new MemoryStatusUtil on every invoke;
 * DeviceStatusProvider passes it to LazyFactory.lazy for the memory delegate.
 */
package app.device.status;

import app.device.util.MemoryStatusUtil;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Creates the {@link MemoryStatusUtil} for the lazy delegate.
 */
public final class MemoryStatusUtilFactory extends Lambda implements Function0 {

    public static final MemoryStatusUtilFactory instance = new MemoryStatusUtilFactory();

    @Override
    public Object invoke() {
        return new MemoryStatusUtil();
    }

    /**
     * Arity 0 for Kotlin's Lambda base class matches Function0.
     */
    public MemoryStatusUtilFactory() {
        super(0);
    }
}
