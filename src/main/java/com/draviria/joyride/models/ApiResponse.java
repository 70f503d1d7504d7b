/*
 * Holds a Boolean success flag and a payload of any type for one response. Both fields are public
 * and mutable, so callers can read or replace them directly or through the accessors.
 */
package com.draviria.joyride.models;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ApiResponse<T> {

    public Boolean isSuccessful;
    public T responseData;

    public final T getResponseData() {
        return this.responseData;
    }

    public final void setResponseData(T responseData) {
        this.responseData = responseData;
    }

    /**
     * Returns the boxed flag, which can be null, so callers that unbox it must handle the null
     * case.
     */
    public final Boolean isSuccessful() {
        return this.isSuccessful;
    }

    public final void setSuccessful(Boolean isSuccessful) {
        this.isSuccessful = isSuccessful;
    }

    public ApiResponse(Boolean isSuccessful, T responseData) {
        this.isSuccessful = isSuccessful;
        this.responseData = responseData;
    }

    // Default-arguments constructor: mask bit 1 drops isSuccessful, bit 2 drops responseData
    public ApiResponse(Boolean isSuccessful, Object responseData, int defaultsMask, DefaultConstructorMarker marker) {
        this((defaultsMask & 1) != 0 ? null : isSuccessful, (T) ((defaultsMask & 2) != 0 ? null : responseData));
    }

    public ApiResponse() {
        // Mask 3 sets both bits, so the no-argument form builds a response whose flag and payload
        // are both null.
        this(null, null, 3, null);
    }
}
