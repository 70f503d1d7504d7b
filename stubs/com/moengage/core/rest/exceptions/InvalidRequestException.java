// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): a request that cannot be built.
package com.moengage.core.rest.exceptions;

public class InvalidRequestException extends Exception {
    public InvalidRequestException(String message) {
        super(message);
    }
}
