/*
 * Turns the instruction dialog's Boolean result into a TikTok share: true calls shareToTikTok,
 * false does nothing.
 */
package app.share.handler;

import androidx.core.util.Consumer;

public class TikTokInstructionCallback implements Consumer<Boolean> {

    public final TikTokShareHandler handler;

    public TikTokInstructionCallback(TikTokShareHandler handler) {
        this.handler = handler;
    }

    @Override
    public void accept(Boolean aBoolean) {
        if (aBoolean) {
            handler.shareToTikTok();
        }
    }
}
