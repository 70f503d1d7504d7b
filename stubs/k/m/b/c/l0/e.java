// Stand-in for ExoPlayer 2 (video, the old API the code uses; not served here): DefaultExtractorsFactory under the obfuscated name the code uses.
package k.m.b.c.l0;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;

public final class e implements ExtractorsFactory {
}
