// Stand-in for the app's backend: an error answer (an HTTP status and a message the app can show).
package backend;

import com.google.gson.JsonObject;

public class ApiError extends Exception {

    public final int status;

    public ApiError(int status, String message) {
        super(message);
        this.status = status;
    }

    /** The body: {"message": ..., "errorMessage": ..., "status": ...}. */
    JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("message", getMessage());
        o.addProperty("errorMessage", getMessage());
        o.addProperty("status", status);
        return o;
    }
}
