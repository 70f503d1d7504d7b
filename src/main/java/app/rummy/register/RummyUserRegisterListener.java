/*
 * Response listener for a rummy user registration request that logs every outcome and reduces it
 * to one boolean for onComplete. A valid status counts as success, and so does an invalid_form
 * status whose trimmed message is one of two exact already-exists texts. On success it stores the
 * id held in owner under a fixed preference key. Anything else, including a network failure,
 * counts as failure.
 */
package app.rummy.register;

import com.draviria.joyride.network.interfaces.IResponseListener;

import java.util.Map;

import app.support.AppUtils;
import app.support.PreferenceStore;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.text.StringsKt;

public final class RummyUserRegisterListener implements IResponseListener {
    public final ObjectRef owner;
    public final Function1 onComplete;

    /**
     * Passes success to onComplete after the AppUtils call, whose result does not affect the
     * outcome.
     */
    public final void finish(String eventId, boolean success) {
        AppUtils.isNeverEnabled();

        onComplete.invoke(success);
    }

    @Override
    public void failure(Throwable throwable, String failureMessage) {
        AppUtils.sendClientLog("Rummy User Register Response: failure " + failureMessage, true);
        this.finish("rummyUserFailed", false);
    }

    @Override
    public void success(Object extra) {
        // A response that is not a Map throws ClassCastException here; a null one takes the
        // failure branch.
        Map result = (Map)extra;
        AppUtils.sendClientLog("Rummy User Register Response: data " + result, true);
        String userId;
        if (Intrinsics.areEqual(result != null ? result.get("status") : null, (Object) "valid")) {
            userId = (String)this.owner.element;
            PreferenceStore.putStringAndSync("battle_rummy_game_user_id_new", userId, false);
            this.finish("rummyUserCreated", true);
        } else if (Intrinsics.areEqual(result != null ? result.get("status") : null, (Object) "invalid_form") && (Intrinsics.areEqual((Object) StringsKt.trim((CharSequence)String.valueOf(result != null ? result.get("message") : null)).toString(), (Object) "This Is already exists.") || Intrinsics.areEqual((Object) StringsKt.trim((CharSequence)String.valueOf(result != null ? result.get("message") : null)).toString(), (Object) "Email already exists."))) {
            userId = (String)this.owner.element;
            PreferenceStore.putStringAndSync("battle_rummy_game_user_id_new", userId, false);
            this.finish("rummyUserAlreadyExists", true);
        } else {
            this.finish("rummyUserFailed", false);
        }
    }

    public RummyUserRegisterListener(ObjectRef owner, Function1 onComplete) {
        this.owner = owner;
        this.onComplete = onComplete;
    }

}
