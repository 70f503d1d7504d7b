package app.gameshow.launchpad

import android.media.MediaPlayer
import com.sprylab.android.widget.TextureVideoView

/**
 * This listener is triggered when the video view is prepared to display the video.
 */
class VideoPreparedListener(
    val gameShowFragment: GameShowFragment,
    val textureView: TextureVideoView
) :
    MediaPlayer.OnPreparedListener {

    /**
     * Throws if mp is null. The view is attached only when a video size is reported.
     */
    override fun onPrepared(mp: MediaPlayer?) {
        mp!!.isLooping = true
        mp.setOnVideoSizeChangedListener(VideoSizeListener(this))
    }



}
