/*
 * Runs a Facebook login that asks for publish permissions, forwards the new access token to the
 * server, and reports the outcome to an IResponseListener; it also reads an attribution id from a
 * content provider. One shared instance is created lazily with double-checked locking.
 * loginWithFacebook registers its callback on the instance's callbackManager before starting the
 * login, and the SDK reports the result through that manager. Success needs publish_actions among
 * the newly granted permissions; the token is passed on only if the current token holds all three
 * publish permissions, otherwise null.
 */
package auth.client.facebook;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.draviria.joyride.AppManager;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.remote.LobbyContentApi;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.quest.UserManager;
import app.util.Utils;

import retrofit2.Call;

public class FacebookLoginSection {
    /**
     * Queried for an "aid" column by getAttributionId.
     */
    public static final Uri attributionIdUri = Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider");
    public CallbackManager callbackManager;

    /**
     * volatile so a thread passing the unlocked null check sees a fully built instance.
     */
    public static volatile FacebookLoginSection instance;

    /**
     * The first entry alone decides hasPublishActions; all three are requested at login and
     * checked on the current token.
     */
    public final String[] publishPermissions = {"publish_actions", "manage_pages", "publish_pages"};
    public FacebookLoginSection() {
        String[] permissions = new String[] {"user_education_history", "pages_show_list"};
        callbackManager = new CallbackManagerImpl();
    }

    public static FacebookLoginSection getInstance() {
        if (instance == null) {
            synchronized (FacebookLoginSection.class) {
                if (instance == null) {
                    instance = new FacebookLoginSection();
                }
            }
        }
        return instance;
    }

    public static boolean checkPublishActions(FacebookLoginSection section, LoginResult loginResult) {
        // Static bridge used from inside the anonymous callback.
        return section.hasPublishActions(loginResult);
    }

    /**
     * Each call registers a new callback on the same callbackManager before starting login.
     */
    public void loginWithFacebook(final Activity currentActivity, final IResponseListener listener) {
        final LoginManager loginManager = LoginManager.getInstance();
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        final String fbToken = loginResult.accessToken.getToken();
                        if(!TextUtils.isEmpty(fbToken)){
                            // Requires a loaded user model for user_id; the request has no
                            // listener, so its outcome is not reported.
                            Map<String,String> payload = Utils.newHashMapTwo("access_token", fbToken);
                            payload.put("user_id",UserManager.getInstance().getUserModel().getUserIdAsString());
                            Call<Void> sendFbAccessToken = AppManager.getInstance().getCallbackHolder().retrofitProvider.create(LobbyContentApi.class).sendFbAccessToken(payload);
                            RequestManager.getInstance().enqueue(new RequestWrapper(sendFbAccessToken, null, null, RequestWrapper.RequestType.ERROR_FREE_REQUEST));
                        }
                        if(checkPublishActions(FacebookLoginSection.this, loginResult)) {
                            // the current token is passed on only if it holds every publish permission
                            List<String> requiredPermissions = Arrays.asList(publishPermissions);
                            AccessToken currentToken = AccessToken.getCurrentAccessToken();
                            boolean hasAllPermissions = false;
                            if (currentToken != null) {
                                if (requiredPermissions.isEmpty()) {
                                    hasAllPermissions = true;
                                } else {
                                    Set<String> tokenPermissions = currentToken.getPermissions();
                                    if (tokenPermissions != null && !tokenPermissions.isEmpty()) {
                                        hasAllPermissions = tokenPermissions.containsAll(requiredPermissions);
                                    }
                                }
                            }
                            // Example: publish_actions granted but manage_pages missing from the
                            // current token gives listener.success(null).
                            String accessToken = null;
                            if (hasAllPermissions) {
                                AccessToken token = AccessToken.getCurrentAccessToken();
                                if (token != null) {
                                    accessToken = token.getToken();
                                }
                            }
                            listener.success(accessToken);
                        } else {
                            listener.failure(null, "User didn't give required permissions");
                        }
                    }

                    @Override
                    public void onCancel() {
                        listener.failure(null, "User Cancelled login");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        String message = "FacebookSection login error:" + exception;
                        // The listener gets only the exception's message, with a null error.
                        listener.failure(null, exception.getMessage());
                    }
                });
        loginManager.logInWithPublishPermissions(currentActivity, Arrays.asList(publishPermissions));
    }

    public final boolean hasPublishActions(LoginResult loginResult) {
        final Set<String> grantedPermissions = loginResult.recentlyGrantedPermissions;
        // Looks only at permissions granted in this login, not ones held from earlier.
        return grantedPermissions.contains(publishPermissions[0]);
    }

    /**
     * Returns null when the provider gives no cursor or no rows; the cursor is closed on both
     * paths that open it.
     */
    public String getAttributionId(ContentResolver contentResolver) {
        String[] projection = {"aid"};
        Cursor cursor = contentResolver.query(attributionIdUri, projection, null, null, null);
        if(cursor == null) {
            return null;
        }
        if(!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        String attributionId = cursor.getString(cursor.getColumnIndex("aid"));
        cursor.close();
        return attributionId;
    }
}
