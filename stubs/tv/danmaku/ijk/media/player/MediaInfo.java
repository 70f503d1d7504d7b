// Stand-in for ijkplayer (a native FFmpeg-based player, not served here): the player's media description.
package tv.danmaku.ijk.media.player;

public class MediaInfo {
    public String mMediaPlayerName;
    public IjkMediaMeta mMeta;
}
