package app.render.animation.config;

/**
 * Size, length and frame rate used for rendered animations; lowered on weaker GPUs.
 */
public final class AnimationConfig {
    public static final AnimationConfig INSTANCE = new AnimationConfig();

    public final int defaultDuration = 300000;
    public int width = 1280;
    public int height = 720;
    public int duration = defaultDuration;
    public int frameRate = 30;

    public int getDefaultDuration() {
        return defaultDuration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }
}
