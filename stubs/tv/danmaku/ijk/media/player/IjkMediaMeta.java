// Stand-in for ijkplayer (a native FFmpeg-based player, not served here): what is known of the stream (mVideoStream null until known).
package tv.danmaku.ijk.media.player;

public class IjkMediaMeta {

    public static class IjkStreamMeta {
        public int mWidth;
        public int mHeight;
    }

    public IjkStreamMeta mVideoStream;
}
