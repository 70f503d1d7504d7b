/*
 * Response outcomes, each paired with a fixed statusCode; the codes are not in ascending
 * declaration order, so ordinal() and statusCode differ.
 */
package audition.cache.types;

public enum ResponseStatus {
    inSufficientData(0),
    success(200),
    minTimeoutResponse(1000),
    inProgress(2000),
    serverFailure(9000),
    responseFailure(5000),
    imageUploadFailure(500),
    thumbnailFailure(700);

    public final int statusCode;

    public final int getStatusCode() {
        return this.statusCode;
    }

    ResponseStatus(int statusCode) {
        this.statusCode = statusCode;
    }
}
