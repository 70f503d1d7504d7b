/*
 * Response listener for a rating request: on success it saves the submitted rating for the rated
 * user in preferences, so RatingPopup.submitRating can compare against it next time; failures only
 * get parameter checks and store nothing.
 */
package app.profilepopup;

import com.draviria.joyride.network.interfaces.IResponseListener;

import app.support.PreferenceStore;
import app.util.Utils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class RatingCallback implements IResponseListener<Object> {
    public final int rating;
    public final Long userId;

    @Override
    public void failure(@NotNull Throwable throwable, @NotNull String s) {
        if(throwable == null) {
            Intrinsics.checkParameterIsNotNull(null, "error");
        }

        if(s == null) {
            Intrinsics.checkParameterIsNotNull(null, "extraInfo");
        }

    }

    @Override
    public void success(Object response) {
        // The key is the prefix plus the user id, the same key submitRating reads, so a failed
        // send keeps the old value and a later dismiss sends again.
        PreferenceStore.putInt(Utils.newBuilderString("USER_RATING_MAP_").append
                (this.userId).toString(), this.rating);
    }

    public RatingCallback(final Long userId, final int rating) {
        this.userId = userId;
        this.rating = rating;
    }
}
