/*
 * Generic callback that delivers either a result with a more-data flag or a failure with a status
 * string.
 */
package com.draviria.joyride.network.interfaces;

public interface IContactUploaderResponse<T> {
    void success(T t, boolean hasMoreData);
    void failure(Throwable t, String errorStatus);
}
