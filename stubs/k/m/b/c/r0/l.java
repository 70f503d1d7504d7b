// Stand-in for ExoPlayer 2 (video, the old API the code uses; not served here): TrackSelectionArray under the obfuscated name the code uses.
package k.m.b.c.r0;

public final class l {
}
