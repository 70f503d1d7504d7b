/*
 * Stateless singleton callback that passes its argument, cast to List, to
 * PreferenceStore.applyUserProperties and returns null.
 */
package app.support;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ListResultHandler implements Function1 {
    public static final ListResultHandler INSTANCE = new ListResultHandler();

    private ListResultHandler() {
    }

    @Override
    public final Object invoke(Object properties) {
        PreferenceStore.applyUserProperties((List) properties);
        return null;
    }
}
