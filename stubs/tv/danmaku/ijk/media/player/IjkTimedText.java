// Stand-in for ijkplayer (a native FFmpeg-based player, not served here): a subtitle line.
package tv.danmaku.ijk.media.player;

public class IjkTimedText {

    private final String text;

    public IjkTimedText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
