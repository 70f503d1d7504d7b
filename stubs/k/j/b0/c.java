// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): the ShareApi Open Graph post step under the obfuscated name the code uses: once staged, posts the action.
package k.j.b0;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareOpenGraphAction;

public final class c {
    private final a shareApi;
    private final Bundle bundle;
    private final ShareOpenGraphAction action;
    private final b actionCallback;
    private final FacebookCallback<Sharer.a> callback;

    public c(a shareApi, Bundle bundle, ShareOpenGraphAction action, b actionCallback, FacebookCallback<Sharer.a> callback) {
        this.shareApi = shareApi;
        this.bundle = bundle;
        this.action = action;
        this.actionCallback = actionCallback;
        this.callback = callback;
    }

    /** onComplete */
    public void a() {
        String type = action.getActionType() != null ? action.getActionType() : "og.likes";
        new GraphRequest(AccessToken.k(), shareApi.a("objects/" + type), bundle, k.j.i.POST, actionCallback).c();
    }
}
