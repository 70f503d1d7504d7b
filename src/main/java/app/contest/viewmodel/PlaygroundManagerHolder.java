/*
 * Holds a playground manager built through PlaygroundManagerProvider and kept in a lazy, returning
 * it cast to PlaygroundViewModel on each read.
 */
package app.contest.viewmodel;

import app.engage.core.LazyFactory;
import app.playground.flow.PlaygroundViewModel;

import kotlin.Lazy;
import kotlin.reflect.KProperty;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class PlaygroundManagerHolder {
    public static final KProperty[] PROPERTIES;
    public final Lazy playgroundManagerLazy = LazyFactory.lazy(PlaygroundManagerProvider.instance);

    // Property metadata for the lazily created playground manager
    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PlaygroundManagerHolder.class), "mPlaygroundManager", "getMPlaygroundManager()Lcom/draviria/joyride/playground/data/PlaygroundManager;");
        Reflection.property1(property);
        properties[0] = property;
        PROPERTIES = properties;
    }

    /**
     * The stored value is cast to PlaygroundViewModel, so the provider must yield that type or the
     * cast throws ClassCastException.
     */
    public final PlaygroundViewModel getPlaygroundManager() {
        Lazy lazy = this.playgroundManagerLazy;
        KProperty kProperty = PROPERTIES[0];
        return (PlaygroundViewModel) lazy.getValue();
    }
}
