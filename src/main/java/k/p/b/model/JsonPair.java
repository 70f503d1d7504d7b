package k.p.b.model;

import org.json.JSONObject;

/**
 * Used to store a tuple of jsons
 */
public class JsonPair {

    public final JSONObject first;
    public final JSONObject second;

    /**
     * Stores both references as given, and either one may be null.
     */
    public JsonPair(JSONObject first, JSONObject second) {
        this.first = first;
        this.second = second;
    }
}
