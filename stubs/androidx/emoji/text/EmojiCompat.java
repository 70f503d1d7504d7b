// Stand-in for androidx.emoji EmojiCompat (not served here): no emoji font is fetched, so loading ends failed and text keeps the system's own emoji.
package androidx.emoji.text;

import androidx.annotation.NonNull;

public class EmojiCompat {
    public static final int LOAD_STATE_LOADING = 0;
    public static final int LOAD_STATE_SUCCEEDED = 1;
    public static final int LOAD_STATE_FAILED = 2;

    private static volatile EmojiCompat instance;

    private final Config config;
    private volatile int loadState = LOAD_STATE_LOADING;

    private EmojiCompat(Config config) {
        this.config = config;
    }

    public static EmojiCompat init(@NonNull Config config) {
        if (instance == null) {
            synchronized (EmojiCompat.class) {
                if (instance == null) {
                    EmojiCompat compat = new EmojiCompat(config);
                    compat.loadState = config.loadMetadata() ? LOAD_STATE_SUCCEEDED : LOAD_STATE_FAILED;
                    instance = compat;
                }
            }
        }
        return instance;
    }

    public static EmojiCompat get() {
        EmojiCompat compat = instance;
        if (compat == null) {
            throw new IllegalStateException("EmojiCompat is not initialized. Please call EmojiCompat.init() first");
        }
        return compat;
    }

    public int getLoadState() {
        return loadState;
    }

    // Without emoji metadata there are no spans to add: the text is returned as given.
    public CharSequence process(CharSequence charSequence) {
        return charSequence;
    }

    public abstract static class Config {
        // Whether the emoji metadata could be loaded; this stand-in has no metadata loader.
        boolean loadMetadata() {
            return false;
        }
    }
}
