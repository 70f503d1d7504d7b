/*
 * Holds the playground manager as a Lazy value built from PlaygroundManagerFactory, plus a Kotlin
 * property reference that describes it.
 */
package app.playground.popup;

import app.engage.core.LazyFactory;

import kotlin.Lazy;
import kotlin.reflect.KProperty;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class PlaygroundManagerHolder {

    public static final KProperty[] delegatedProperties;

    /**
     * Built from the shared factory instance, whose invoke returns Utils.getFlow's result.
     */
    public final Lazy playgroundManager = LazyFactory.create(PlaygroundManagerFactory.instance);

    static {
        // A one-entry array that names the delegated property "mPlaygroundManager" together with
        // its getter signature.
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl reference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PlaygroundManagerHolder.class), "mPlaygroundManager", "getMPlaygroundManager()Lcom/draviria/joyride/playground/data/PlaygroundManager;");
        Reflection.property1(reference);
        properties[0] = reference;
        delegatedProperties = properties;
    }
}
