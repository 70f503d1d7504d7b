/*
 * Generic callback that delivers either a typed result or a failure with an error string.
 */
package com.draviria.joyride.network.interfaces;

public interface IResponseListener<T> {
    void success(T t);
    void failure(Throwable t, String error);
}
