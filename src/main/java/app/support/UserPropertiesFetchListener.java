/*
 * Handles the server reply to a user-properties fetch. When the map's status is exactly success,
 * its userProperties value is serialized to JSON and parsed as a list of UserPropertyModel. That
 * list is then handed to the callback. Any other reply, and any failed request, never calls the
 * callback.
 */
package app.support;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.network.interfaces.IResponseListener;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class UserPropertiesFetchListener implements IResponseListener {
    public final Function1 listener;

    public UserPropertiesFetchListener(Function1 listener) {
        this.listener = listener;
    }

    @Override
    public void success(Object data) {
        // data must be a Map; a null one passes the cast and then fails the check on the next
        // line.
        Map response = (Map) data;
        Intrinsics.checkParameterIsNotNull(response, "data");

        Object status = response.get("status");
        String statusString = status instanceof String ? (String) status : null;
        if (kotlin.text.StringsKt.equals(statusString, "success", false)) {
            Object userProperties = response.get("userProperties");
            if (userProperties != null) {
                // Parse errors, and exceptions thrown by the callback itself, are swallowed by
                // this try.
                try {
                    GsonParser parser = GsonParser.getSharedInstance();
                    Intrinsics.checkExpressionValueIsNotNull(parser, "GsonParser.getInstance()");
                    // Serializing and reparsing turns whatever generic structure the reply holds
                    // into typed UserPropertyModel objects.
                    String userPropertiesString = parser.gson.toJson(userProperties);
                    Intrinsics.checkExpressionValueIsNotNull(userPropertiesString, "userPropertiesString");
                    if (userPropertiesString.length() <= 0) {
                        return;
                    }

                    parser = GsonParser.getSharedInstance();
                    Intrinsics.checkExpressionValueIsNotNull(parser, "GsonParser.getInstance()");
                    Type type = (new UserPropertyListToken()).getType();
                    List properties = (List) parser.gson.fromJson(userPropertiesString, type);
                    this.listener.invoke(properties);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void failure(Throwable error, String message) {
        String.valueOf(error);
    }
}
