/*
 * Stateless function, shared through INSTANCE, that maps an invite model to its user's id string.
 * A null model is rejected, and a null id fails the expression check with an exception. Since it
 * holds no state, one instance serves all callers.
 */
package app.garrevo.invite;

import com.draviria.joyride.garreVo.model.InviteUserModel;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UserIdExtractor extends Lambda<String> implements Function1<InviteUserModel, String> {
    public static final UserIdExtractor INSTANCE = new UserIdExtractor();

    public UserIdExtractor() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public String invoke(InviteUserModel inviteUserModel) {
        if (inviteUserModel == null) {
            Intrinsics.checkParameterIsNotNull(null, "it");
            throw null;
        }
        String userId = inviteUserModel.getUserModel().getUserId();
        Intrinsics.checkExpressionValueIsNotNull((Object) userId, "it.userModel.userId");
        return userId;
    }
}
