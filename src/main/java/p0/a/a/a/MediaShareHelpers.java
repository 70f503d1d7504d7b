package p0.a.a.a;

import android.content.Context;
import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.DialogFeature;
import com.facebook.internal.DialogPresenter;
import com.facebook.share.internal.ShareContentValidation;
import com.facebook.share.model.ShareContent;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.TrackSelector;

/**
 * Shared static code that the compiler moved out of the player and Facebook share callers.
 */
public final class MediaShareHelpers {

    /** The validator for shares sent through the Graph API; created by the first caller. */
    public static ShareContentValidation.Validator apiShareValidator;

    public static SimpleExoPlayer newSimpleExoPlayer(Context context, RenderersFactory renderersFactory, TrackSelector trackSelector, LoadControl loadControl) {
        return ExoPlayerFactory.newSimpleInstance(context, renderersFactory, trackSelector, loadControl);
    }

    /** Logs the outcome of a share ("error", "cancelled", "succeeded") with its message. */
    public static void logShareResult(String outcome, String message) {
        Log.d("ShareResult", outcome + (message != null ? ": " + message : ""));
    }

    public static void validateShare(ShareContent content, ShareContentValidation.Validator validator) {
        ShareContentValidation.validate(content, validator);
    }

    /** Logs the failure and reports it to the callback, wrapping a non-Facebook exception. */
    public static void reportShareError(FacebookCallback<?> callback, Exception e) {
        FacebookException error = e instanceof FacebookException ? (FacebookException) e
                : new FacebookException("Error preparing share content: " + e.getLocalizedMessage());
        logShareResult("error", error.getMessage());
        if (callback != null) {
            callback.onError(error);
        }
    }

    public static boolean canPresentNativeDialog(DialogFeature feature) {
        return DialogPresenter.canPresentNativeDialogWithFeature(feature);
    }
}
