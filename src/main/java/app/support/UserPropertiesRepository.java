/*
 * Calls the server's user-properties endpoints through the Retrofit UsersApi and the shared
 * RequestManager queue. Both operations do nothing unless the app parameter for server user
 * properties is on and a user model is present. Fetch delivers results to its listener through
 * UserPropertiesFetchListener, while update sends the change and ignores the reply.
 */
package app.support;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.UserPropertyModel;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.remote.UsersApi;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.quest.UserManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UserPropertiesRepository {

    /**
     * Holds the two operations and is reached through the static companion field.
     */
    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Builds the getUserProperties call for the current user's id and enqueues it. The
         * listener is invoked later, and only on a successful reply; it is never invoked when the
         * feature is off or no user exists.
         */
        public final void fetchUserProperties(Function1<? super List<UserPropertyModel>, Unit> listener) {
            Intrinsics.checkParameterIsNotNull(listener, "listener");
            if (AppParamModel.getInstance().userPropertiesOnServerEnabled()) {
                UserModel user = UserManager.getInstance().getUserModel();
                if (user != null) {
                    String userId = user.getUserIdAsString();
                    UserPropertiesFetchListener fetchListener = new UserPropertiesFetchListener(listener);
                    RequestWrapper request = new RequestWrapper(

                                    AppManager.getInstance().getCallbackHolder().retrofit.create(UsersApi.class)
                                            .getUserProperties(userId),
                            null, fetchListener, RequestWrapper.RequestType.APP_REQUEST
                    );
                    RequestManager.getInstance().enqueue(request);
                }
            }
        }

        /**
         * Both arguments must be non-null or the check throws. The body is an insertion-ordered
         * map of propertyKey and propertyValue, and with no response listener the result is
         * ignored.
         */
        public final void updateUserProperty(String key, String value) {
            Intrinsics.checkParameterIsNotNull(key, "key");
            Intrinsics.checkParameterIsNotNull(value, "value");
            if (AppParamModel.getInstance().userPropertiesOnServerEnabled()) {
                UserModel user = UserManager.getInstance().getUserModel();
                if (user != null) {
                    String userId = user.getUserIdAsString();
                    Map requestBody = new LinkedHashMap();
                    requestBody.put("propertyKey", key);
                    requestBody.put("propertyValue", value);
                    RequestWrapper request = new RequestWrapper(

                                    AppManager.getInstance().getCallbackHolder().retrofit.create(UsersApi.class)
                                            .updateUserProperties(userId, requestBody),
                            null, null, RequestWrapper.RequestType.APP_REQUEST
                    );
                    RequestManager.getInstance().enqueue(request);
                }
            }
        }
    }

    public static final Companion companion = new Companion(null);
}
