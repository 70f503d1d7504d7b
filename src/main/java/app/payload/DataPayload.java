/*
 * Wraps a JSON payload, which is initialised to an empty object at construction.
 */
package app.payload;

import org.json.JSONObject;

public class DataPayload {

    public JSONObject payload;

    public DataPayload(){
        payload = new JSONObject();
    }

}
