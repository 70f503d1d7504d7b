// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): ShareApi under the obfuscated name the code uses: builds Graph API parameters for a share.
package k.j.b0;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import org.json.JSONException;

import java.net.URLEncoder;
import java.io.UnsupportedEncodingException;

public final class a {
    /** message */
    public String a_4;
    /** graph node */
    public String b = "me";
    /** content */
    public final ShareContent c;

    public a(ShareContent content) {
        this.c = content;
    }

    /** getGraphPath */
    public String a(String pathAfterGraphNode) {
        try {
            return String.format("%s/%s", URLEncoder.encode(b, "UTF-8"), pathAfterGraphNode);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /** addCommonParameters */
    public void a(Bundle bundle, ShareContent content) {
        if (content.d() != null && !content.d().isEmpty()) {
            bundle.putString("ref", content.d());
        }
    }

    /** getSharePhotoCommonParameters */
    public Bundle a(SharePhoto photo, SharePhotoContent content) throws JSONException {
        Bundle bundle = new Bundle();
        a(bundle, content);
        return bundle;
    }

    /** stageOpenGraphAction: there are no images to stage, so the action goes on at once. */
    public void a(f stager, c listener) {
        listener.a();
    }

    static void deliver(com.facebook.GraphResponse response, FacebookCallback<Sharer.a> callback) {
        if (callback == null) {
            return;
        }
        if (response.error != null) {
            callback.onError(response.error);
        } else {
            callback.onSuccess(new Sharer.a(response.json != null ? response.json.optString("id", null) : null));
        }
    }

    static void fail(FacebookCallback<Sharer.a> callback, Exception e) {
        if (callback != null) {
            callback.onError(e instanceof FacebookException ? (FacebookException) e : new FacebookException(e));
        }
    }
}
