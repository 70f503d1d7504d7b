package snap.kit.login.core.metrics.events;

import com.snapchat.kit.sdk.core.metrics.model.ServerEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the analytics event sent after a login token request.
 */
public class TokenManager {

    public ServerEvent createEvent(boolean success) {
        Map<String, Object> data = new HashMap<>();
        data.put("success", success);
        data.put("timestamp", System.currentTimeMillis());
        return new ServerEvent("snap_kit_login_token", data);
    }
}
