/*
 * Holds the audition recording settings as one shared singleton: mutable static width, height,
 * bitrate, fps and bitmap config, plus a fixed thumbnail config, file names and paths, limits, and
 * preview and overlay sizes. The static block seeds the defaults: 960 by 544, bitrate 1500000 and
 * 30 fps. Nested holder classes derive video and camera dimensions from INSTANCE.getWidth and
 * getHeight through kotlin Lazy values. Each derived size is read from the config the first time
 * it is asked for and then stays fixed, so setWidth or setHeight must be called before any derived
 * size is read, or the change will not reach it.
 */
package audition.upload;

import android.graphics.Bitmap.Config;

import app.engage.core.LazyFactory;

import kotlin.Lazy;
import kotlin.reflect.KProperty;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class AuditionConfig {
    /**
     * Single shared instance; all getters and setters act on static fields, so every reference
     * sees the same values.
     */
    public static final AuditionConfig INSTANCE;

    /**
     * Configured width, 960 by default; the nested holders read it as a height, e.g. VideoSize
     * height 960 and VideoSizeAlt height 960/2 = 480.
     */
    public static int width;

    /**
     * Configured height, 544 by default; VideoSize halves it to a width of 272, and the camera
     * holders use 544 as the width.
     */
    public static int height;

    /**
     * Bitrate value, 1500000 by default, changeable at run time through setBitrate.
     */
    public static int bitrate;

    public static int fps;

    /**
     * Mutable bitmap format, ARGB_8888 by default, which stores 4 bytes per pixel with alpha.
     */
    public static Config bitmapConfig;

    /**
     * Fixed as RGB_565, which uses 2 bytes per pixel without alpha, half the memory of ARGB_8888;
     * it has no setter.
     */
    public static final Config thumbnailConfig;

    /**
     * Spells out folderName + "/" + recordingFileName; keep the three in step if any of them
     * changes.
     */
    public static final String recordingPath = "auditions/recording.mp4";

    /**
     * Likewise folderName joined with thumbnailFileName.
     */
    public static final String thumbnailPath = "auditions/record-thumbnail.jpeg";

    /**
     * 10*60*1000 = 600000 ms, ten minutes.
     */
    private static final int maxDurationMs = 10*60*1000;

    private static final int retryLimit = 18;

    private static final String folderName = "auditions";

    private static final String thumbnailFileName = "record-thumbnail.jpeg";

    private static final String recordingFileName = "recording.mp4";

    private static final int previewWidth = 560;

    private static final int previewHeight = 320;

    private static final int overlayWidth = 52;

    private static final int overlayHeight = 132;

    // Video height is the configured width, video width is half the configured height.
    public static final class VideoSize {
        /**
         * Kotlin property references for the delegated VIDEO_HEIGHT and VIDEO_WIDTH, in that index
         * order, built in the static block before the Lazy values.
         */
        public static final KProperty[] properties;
        public static final AuditionConfig.VideoSize INSTANCE;
        public static final Lazy videoHeight;
        public static final Lazy videoWidth;

        /**
         * Unboxes the lazily computed Number; the first call runs the lambda and reads the config
         * width as it stands at that moment.
         */
        public final int getVideoHeight() { return ((Number) videoHeight.getValue()).intValue(); }

        public final int getVideoWidth() { return ((Number) videoWidth.getValue()).intValue(); }

        static {
            KProperty[] delegatedProperties = new KProperty[2];
            PropertyReference1Impl heightProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VideoSize.class), "VIDEO_HEIGHT", "getVIDEO_HEIGHT()I");
            Reflection.property1(heightProperty);
            delegatedProperties[0] = heightProperty;
            PropertyReference1Impl widthProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VideoSize.class), "VIDEO_WIDTH", "getVIDEO_WIDTH()I");
            Reflection.property1(widthProperty);
            delegatedProperties[1] = widthProperty;
            properties = delegatedProperties;
            INSTANCE = new VideoSize();
            // With the defaults this yields height 960 and width 544/2 = 272; integer division
            // drops the remainder for odd heights, e.g. 545 also gives 272.
            videoHeight = LazyFactory.lazy(() -> AuditionConfig.INSTANCE.getWidth());
            videoWidth = LazyFactory.lazy(() -> AuditionConfig.INSTANCE.getHeight() / 2);
        }
    }

    // Video height is half the configured width, video width is the configured height.
    public static final class VideoSizeAlt {
        public static final KProperty[] properties;
        public static final AuditionConfig.VideoSizeAlt INSTANCE;
        public static final Lazy videoHeight;
        public static final Lazy videoWidth;

        public final int getVideoHeight() { return ((Number) videoHeight.getValue()).intValue(); }

        public final int getVideoWidth() { return ((Number) videoWidth.getValue()).intValue(); }

        static {
            KProperty[] delegatedProperties = new KProperty[2];
            PropertyReference1Impl heightProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VideoSizeAlt.class), "VIDEO_HEIGHT", "getVIDEO_HEIGHT()I");
            Reflection.property1(heightProperty);
            delegatedProperties[0] = heightProperty;
            PropertyReference1Impl widthProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VideoSizeAlt.class), "VIDEO_WIDTH", "getVIDEO_WIDTH()I");
            Reflection.property1(widthProperty);
            delegatedProperties[1] = widthProperty;
            properties = delegatedProperties;
            INSTANCE = new VideoSizeAlt();
            // The defaults give height 960/2 = 480 and width 544.
            videoHeight = LazyFactory.lazy(() -> AuditionConfig.INSTANCE.getWidth() / 2);
            videoWidth = LazyFactory.lazy(() -> AuditionConfig.INSTANCE.getHeight());
        }
    }

    /**
     * Camera dimensions swap the config axes: camera height is the configured width and camera
     * width the configured height, 960 and 544 by default.
     */
    public static final class CameraSize {
        public static final KProperty[] properties;
        public static final AuditionConfig.CameraSize INSTANCE;
        public static final Lazy cameraHeight;
        public static final Lazy cameraWidth;

        public final int getCameraHeight() { return ((Number) cameraHeight.getValue()).intValue(); }

        public final int getCameraWidth() { return ((Number) cameraWidth.getValue()).intValue(); }

        static {
            KProperty[] delegatedProperties = new KProperty[2];
            PropertyReference1Impl heightProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CameraSize.class), "CAMERA_HEIGHT", "getCAMERA_HEIGHT()I");
            Reflection.property1(heightProperty);
            delegatedProperties[0] = heightProperty;
            PropertyReference1Impl widthProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CameraSize.class), "CAMERA_WIDTH", "getCAMERA_WIDTH()I");
            Reflection.property1(widthProperty);
            delegatedProperties[1] = widthProperty;
            properties = delegatedProperties;
            INSTANCE = new CameraSize();
            cameraHeight = LazyFactory.lazy(() -> AuditionConfig.INSTANCE.getWidth());
            cameraWidth = LazyFactory.lazy(() -> AuditionConfig.INSTANCE.getHeight());
        }
    }

    /**
     * Same mapping as CameraSize, but with its own Lazy values, so it captures the config at its
     * own first read.
     */
    public static final class CameraSizeAlt {
        public static final KProperty[] properties;
        public static final AuditionConfig.CameraSizeAlt INSTANCE;
        public static final Lazy cameraHeight;
        public static final Lazy cameraWidth;

        public final int getCameraHeight() { return ((Number) cameraHeight.getValue()).intValue(); }

        public final int getCameraWidth() { return ((Number) cameraWidth.getValue()).intValue(); }

        static {
            KProperty[] delegatedProperties = new KProperty[2];
            PropertyReference1Impl heightProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CameraSizeAlt.class), "CAMERA_HEIGHT", "getCAMERA_HEIGHT()I");
            Reflection.property1(heightProperty);
            delegatedProperties[0] = heightProperty;
            PropertyReference1Impl widthProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CameraSizeAlt.class), "CAMERA_WIDTH", "getCAMERA_WIDTH()I");
            Reflection.property1(widthProperty);
            delegatedProperties[1] = widthProperty;
            properties = delegatedProperties;
            INSTANCE = new CameraSizeAlt();
            cameraHeight = LazyFactory.lazy(() -> AuditionConfig.INSTANCE.getWidth());
            cameraWidth = LazyFactory.lazy(() -> AuditionConfig.INSTANCE.getHeight());
        }
    }

    /**
     * No range check: any int, including zero or a negative value, is stored as is.
     */
    public final void setBitrate(int value) {
        bitrate = value;
    }

    public final int getBitrate() {
        return bitrate;
    }

    public final void setWidth(int value) {
        width = value;
    }

    public final void setHeight(int value) {
        height = value;
    }

    public final int getFps() {
        return fps;
    }

    public final Config getThumbnailConfig() {
        return thumbnailConfig;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final Config getBitmapConfig() {
        return bitmapConfig;
    }

    public final void setFps(int value) {
        fps = value;
    }

    public final void setBitmapConfig(Config value) {
        bitmapConfig = value;
    }

    public final String getThumbnailPath() {
        return thumbnailPath;
    }

    public final String getRecordingPath() {
        return recordingPath;
    }

    public final String getFolderName() {
        return folderName;
    }

    public final int getMaxDurationMs() {
        return maxDurationMs;
    }

    /**
     * Returns the constant 18; nothing in this config counts retries itself.
     */
    public final int getRetryLimit() {
        return retryLimit;
    }

    /**
     * The preview is 560 wide and 320 high, independent of the recording width and height.
     */
    public final int getPreviewWidth() {
        return previewWidth;
    }

    public final int getPreviewHeight() {
        return previewHeight;
    }

    public final String getThumbnailFileName() {
        return thumbnailFileName;
    }

    public final String getRecordingFileName() {
        return recordingFileName;
    }

    /**
     * The overlay size is fixed at 52 by 132.
     */
    public final int getOverlayWidth() {
        return overlayWidth;
    }

    public final int getOverlayHeight() {
        return overlayHeight;
    }

    static {
        // Reading INSTANCE from a holder lambda triggers this block first, so the derived sizes
        // see these defaults unless a setter ran before the first read.
        AuditionConfig instance = new AuditionConfig();
        INSTANCE = instance;
        width = 960;
        height = 544;
        bitrate = 1500000;
        fps = 30;
        bitmapConfig = Config.ARGB_8888;
        thumbnailConfig = Config.RGB_565;
    }
}
