/*
 * Zero-argument Kotlin function that initializes AppSecurityHandler.instanceLazy. Its invoke
 * returns the handler built in the holder.
 */
package app.alerts;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InstanceFactory extends Lambda implements Function0 {

    public static final InstanceFactory INSTANCE = new InstanceFactory();

    @Override
    public Object invoke() {
        return AppSecurityHandler.InstanceHolder.holder.getInstance();
    }

    public InstanceFactory() {
        // Arity 0 matches Function0.
        super(0);
    }
}
