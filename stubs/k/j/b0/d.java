// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): the ShareApi photo-upload callback under the obfuscated name the code uses: reports once every upload has answered.
package k.j.b0;

import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.share.Sharer;

import java.util.ArrayList;

public final class d implements GraphRequest.Callback {
    private final ArrayList results;
    private final ArrayList errors;
    private final k.j.y.u pending;
    private final FacebookCallback<Sharer.a> callback;

    public d(a shareApi, ArrayList results, ArrayList errors, k.j.y.u pending, FacebookCallback<Sharer.a> callback) {
        this.results = results;
        this.errors = errors;
        this.pending = pending;
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCompleted(GraphResponse response) {
        if (response.error != null) {
            errors.add(response);
        } else if (response.json != null) {
            results.add(response.json);
        }
        int left = ((Integer) pending.a) - 1;
        pending.a = left;
        if (left == 0) {
            if (!errors.isEmpty()) {
                a.deliver((GraphResponse) errors.get(0), callback);
            } else {
                a.deliver(new GraphResponse(results.isEmpty() ? null : (org.json.JSONObject) results.get(0), null), callback);
            }
        }
    }
}
