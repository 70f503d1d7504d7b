// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): the ShareApi feed-post callback under the obfuscated name the code uses.
package k.j.b0;

import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.share.Sharer;

public final class e implements GraphRequest.Callback {
    private final FacebookCallback<Sharer.a> callback;

    public e(a shareApi, FacebookCallback<Sharer.a> callback) {
        this.callback = callback;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        a.deliver(response, callback);
    }
}
