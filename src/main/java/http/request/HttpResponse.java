/*
 * Holds the outcome of an HTTP call. The server's text goes into responseBody for a 200 reply and
 * into errorMessage otherwise.
 */
package http.request;

import androidx.annotation.Nullable;

import java.net.HttpURLConnection;

public class HttpResponse {

    public int responseCode;

    @Nullable
    public String responseBody;

    @Nullable
    public String errorMessage;

    public HttpResponse(int responseCode, @Nullable String content) {
        this.responseCode = responseCode;
        // Only exactly 200 counts as success, so a 201 or a 404 carrying "Not found" sets
        // errorMessage and leaves responseBody null.
        if (responseCode == HttpURLConnection.HTTP_OK) {
            this.responseBody = content;
        } else {
            errorMessage = content;
        }
    }

    @Override
    public String toString() {
        return "Response{" +
                "responseCode=" + responseCode +
                ", responseBody='" + responseBody + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
