/*
 * Handles the OkHttp outcome of the token grant request for an OAuth2Manager. If the response
 * succeeds, its body parses to an AuthToken and manager.b accepts it, the token is timestamped and
 * handed to manager.a, a successful GRANT is reported, and a success event plus a login-result
 * post follow. Network errors, non-2xx codes, missing bodies, parse errors and rejected tokens all
 * take the failure path: a failure event, a failed GRANT report and notifyLoginFailed.
 */
package snap.kit.login;

import okhttp3.Response;

import com.snapchat.kit.sdk.OAuth2Manager;
import com.snapchat.kit.sdk.core.models.AuthToken;

import java.io.IOException;

import snap.kit.login.analytics.types.GrantType;
import snap.kit.login.core.controller.LoginResultRunnable;
import snap.kit.login.core.controller.LoginStateControllerImpl;

import okhttp3.Call;
import okhttp3.Callback;

public class OAuthTokenCallback implements Callback {

    public final OAuth2Manager manager;

    public OAuthTokenCallback(OAuth2Manager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        OAuth2Manager.a(manager, new Runnable() {
            @Override
            public void run() {
                manager.i.get().push(manager.j.createEvent(false));
                manager.k_3.reportResult(GrantType.GRANT, false);
                manager.f.notifyLoginFailed();
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) {
        // isSuccessful means an HTTP code from 200 to 299; body() is checked for null before
        // charStream() is called on it.
        if (response.isSuccessful() && response.body() != null && response.body().charStream() != null) {
            AuthToken authToken;
            try {
                authToken = manager.h.fromJson(response.body().charStream(), AuthToken.class);
            } catch (RuntimeException e) {
                authToken = null;
            }
            if (authToken != null && manager.b(authToken)) {
                authToken.setLastUpdated(System.currentTimeMillis());
                manager.a(authToken);
                manager.l = null;
                manager.k_3.reportResult(GrantType.GRANT, true);

                manager.a(new Runnable() {
                    @Override
                    public void run() {
                        manager.i.get().push(manager.j.createEvent(true));
                        LoginStateControllerImpl controller = manager.f;
                        controller.handler.post(new LoginResultRunnable(controller));
                    }
                });

                // The response is closed before returning so its connection is released; the
                // failure path below closes it as well.
                response.close();
                return;
            }
        }

        // Unsuccessful response, missing body or invalid token
        response.close();
        OAuth2Manager.a(manager, new Runnable() {
            @Override
            public void run() {
                manager.i.get().push(manager.j.createEvent(false));
                manager.k_3.reportResult(GrantType.GRANT, false);
                manager.f.notifyLoginFailed();
            }
        });
    }
}
