// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): a body that cannot be encoded as UTF-8.
package com.moengage.core.rest.exceptions;

public class UTF8EncodingException extends Exception {
    public UTF8EncodingException(String message) {
        super(message);
    }
}
