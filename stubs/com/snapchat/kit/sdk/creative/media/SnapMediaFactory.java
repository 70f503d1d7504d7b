// Stand-in for Snap Kit (Creative Kit / Login Kit core, a sharing and sign-in host; not served on Central): checks media files against the send limits.
package com.snapchat.kit.sdk.creative.media;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import com.snapchat.kit.sdk.creative.exceptions.SnapMediaSizeException;
import com.snapchat.kit.sdk.creative.exceptions.SnapVideoLengthException;

import java.io.File;

public class SnapMediaFactory {
    private static final long MAX_PHOTO_BYTES = 5L * 1024 * 1024;
    private static final long MAX_VIDEO_BYTES = 300L * 1024 * 1024;
    private static final long MAX_VIDEO_MS = 60_000L;

    private final Context context;

    public SnapMediaFactory(Context context) {
        this.context = context;
    }

    public SnapPhotoFile getSnapPhotoFromFile(File file) throws SnapMediaSizeException {
        if (file.length() > MAX_PHOTO_BYTES) {
            throw new SnapMediaSizeException("Photo is larger than " + MAX_PHOTO_BYTES + " bytes");
        }
        return new SnapPhotoFile(file);
    }

    public SnapVideoFile getSnapVideoFromFile(File file) throws SnapMediaSizeException, SnapVideoLengthException {
        if (file.length() > MAX_VIDEO_BYTES) {
            throw new SnapMediaSizeException("Video is larger than " + MAX_VIDEO_BYTES + " bytes");
        }
        long durationMs = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null) {
                durationMs = Long.parseLong(duration);
            }
        } catch (RuntimeException ignored) {
            // unreadable metadata: the length cannot be checked
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (durationMs > MAX_VIDEO_MS) {
            throw new SnapVideoLengthException("Video is longer than " + (MAX_VIDEO_MS / 1000) + " seconds");
        }
        return new SnapVideoFile(file);
    }
}
