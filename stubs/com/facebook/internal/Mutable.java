// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): Mutable.
package com.facebook.internal;

public class Mutable<T> {
    public T value;

    public Mutable(T value) {
        this.value = value;
    }
}
