package k.e.a.a;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draviria.joyride.models.payments.UserWallet;
import com.draviria.joyride.models.user.UserModel;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import app.adjust.request.EventRequest;
import app.quest.UserManager;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shared code that the compiler moved out of several callers (outlined helpers).
 */
public final class OutlinedHelpers {

    public static HashMap mapOf(String key1, String value1, String key2, String value2) {
        HashMap map = new HashMap();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }

    public static HashMap mapOf(String key, String value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

    public static void postEventRequest(String action, HashMap map, EventBus bus) {
        bus.post(new EventRequest(action, map));
    }

    public static UserWallet currentUserWallet(String msg) {
        UserModel userModel = UserManager.getInstance().getUserModel();
        Intrinsics.checkExpressionValueIsNotNull(userModel, msg);
        return userModel.getUserWallet();
    }

    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }
}
