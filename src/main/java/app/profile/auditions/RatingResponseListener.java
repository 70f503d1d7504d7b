/*
 * Handles the reply to a user rating request. On success it stores the rating locally under a key
 * built from the USER_RATING_MAP_ builder that Utils returns, with the rated user's id appended.
 */
package app.profile.auditions;

import app.support.PreferenceStore;
import app.util.Utils;

import com.draviria.joyride.network.interfaces.IResponseListener;

import kotlin.jvm.internal.Intrinsics;

public final class RatingResponseListener implements IResponseListener<Object> {
    public final Long userId;
    public final int rating;

    public RatingResponseListener(Long userId, int rating) {
        this.userId = userId;
        this.rating = rating;
    }

    @Override
    public void failure(Throwable throwable, String error) {
        // Returns quietly only when both the throwable and the message are non-null; any other
        // combination throws.
        if (throwable == null) {
            Intrinsics.checkParameterIsNotNull(null, "error");
            throw null;
        } else if (error != null) {
        } else {
            Intrinsics.checkParameterIsNotNull(null, "extraInfo");
            throw null;
        }
    }

    @Override
    public void success(Object response) {
        StringBuilder newBuilderString = Utils.newBuilderString("USER_RATING_MAP_");
        // A null user id is appended as the text null.
        newBuilderString.append(this.userId);
        PreferenceStore.putInt(newBuilderString.toString(), this.rating);
    }
}
