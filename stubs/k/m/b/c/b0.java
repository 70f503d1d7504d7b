// Stand-in for ExoPlayer 2 (video, the old API the code uses; not served here): PlaybackParameters under the obfuscated name the code uses.
package k.m.b.c;

public final class b0 {
    public final float a;
    public final float b;

    public b0(float speed, float pitch) {
        this.a = speed;
        this.b = pitch;
    }
}
