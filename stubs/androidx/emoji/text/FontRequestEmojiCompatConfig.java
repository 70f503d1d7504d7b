// Stand-in for androidx.emoji FontRequestEmojiCompatConfig (not served here): keeps the font request; the font is never downloaded.
package androidx.emoji.text;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.provider.FontRequest;

public class FontRequestEmojiCompatConfig extends EmojiCompat.Config {
    private final Context context;
    private final FontRequest request;

    public FontRequestEmojiCompatConfig(@NonNull Context context, @NonNull FontRequest request) {
        this.context = context.getApplicationContext();
        this.request = request;
    }
}
