// Stand-in for the AppLovin SDK (ads host, not rebuilt here): an internal setting key with its default value.
package com.applovin.impl.sdk.b;

public class d<T> {

    private final String name;
    private final T defaultValue;

    private d(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public static <T> d<T> a(String name, T defaultValue) {
        return new d<>(name, defaultValue);
    }

    public String a() {
        return name;
    }

    public T b() {
        return defaultValue;
    }
}
