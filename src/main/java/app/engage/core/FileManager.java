package app.engage.core;

import android.content.Context;

/**
 * The SDK's file store (campaign images, gifs) under the name its callers use.
 */
public class FileManager extends ChallengeClickHandler {
    public FileManager(Context context) {
        super(context);
    }
}
