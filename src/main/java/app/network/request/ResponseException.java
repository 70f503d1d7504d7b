package app.network.request;

/**
 * A request the server answered with an error status; statusCode is that HTTP status.
 */
public class ResponseException extends Exception {

    public final int statusCode;

    public ResponseException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }
}
