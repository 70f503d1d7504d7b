// Stand-in for ExoPlayer 2 (video, the old API the code uses; not served here): Timeline under the obfuscated name the code uses (no windows: nothing is parsed).
package k.m.b.c;

public abstract class g0 {
}
