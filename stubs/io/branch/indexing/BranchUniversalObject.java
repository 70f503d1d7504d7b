// Stand-in for the Branch SDK (deep-link/attribution host, not rebuilt here): a linked piece of content: its identifier and metadata
// (members under their real names).
package io.branch.indexing;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import io.branch.referral.Branch;

public class BranchUniversalObject {

    /** The content's metadata; getCustomMetadata() gives its custom fields. */
    public static class ContentMetadata {
        final HashMap<String, String> customMetadata = new HashMap<>();

        public HashMap<String, String> getCustomMetadata() {
            return new HashMap<>(customMetadata);
        }
    }

    private final JSONObject source;
    private final String canonicalIdentifier;
    private final ContentMetadata metadata = new ContentMetadata();

    private BranchUniversalObject(JSONObject source) {
        this.source = source;
        this.canonicalIdentifier = source.optString("$canonical_identifier", null);
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = source.opt(key);
            if (value != null && value != JSONObject.NULL) {
                metadata.customMetadata.put(key, String.valueOf(value));
            }
        }
    }

    /** The object described by a link's parameters (createInstance). */
    public static BranchUniversalObject createInstance(JSONObject params) {
        return new BranchUniversalObject(params != null ? params : new JSONObject());
    }

    /** The object of the link this session was opened from, or null. */
    public static BranchUniversalObject getReferredBranchUniversalObject() {
        Branch branch = Branch.getInstance();
        if (branch == null || branch.getLatestReferringParams().length() == 0) {
            return null;
        }
        return createInstance(branch.getLatestReferringParams());
    }

    /** The canonical identifier. */
    public String getCanonicalIdentifier() {
        return canonicalIdentifier;
    }

    public ContentMetadata getContentMetadata() {
        return metadata;
    }

    /** The link parameters the object was made from. */
    public JSONObject convertToJson() {
        return source;
    }

    @Override
    public String toString() {
        return source.toString();
    }
}
