package app.gameshow.launchpad

import android.media.MediaPlayer

/**
 * This listener is triggered when video view size is changed.
 */
class VideoSizeListener(private val parent: VideoPreparedListener) :
    MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Width and Height are unused; every size change attaches the same texture view again.
     */
    override fun onVideoSizeChanged(mp: MediaPlayer?, Width: Int, Height: Int) {

        parent.gameShowFragment.attachVideoView(parent.textureView)

    }

}
