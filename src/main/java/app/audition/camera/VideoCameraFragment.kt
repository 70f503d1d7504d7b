/*
 * Plays a reference video from the controller's link list in player_view beside a camera preview,
 * and records into a bitmap whose size depends on the concrete fragment subclass. onCreate creates
 * the controller, restores the link index from retakeCount and applies a watermark. onViewCreated
 * selects the current link, sizes the bitmap and wires the refresh button, which moves to the next
 * link. playerReady means the gating below acts once per load: buffering and ready callbacks
 * change the recorder controls only after the player initializes or a refresh. startRecording
 * starts playback, posts a TextureFrameLoop and then calls super.
 */
package app.audition.camera

import android.graphics.Bitmap
import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.audition.ClickEventType
import app.audition.jumpcut.AuditionRecordingController
import app.model.TextValue
import audition.upload.AuditionConfig.INSTANCE as AuditionConfig
import audition.upload.AuditionConfig.VideoSize.INSTANCE as VideoSize
import audition.upload.AuditionConfig.VideoSizeAlt.INSTANCE as VideoSizeAlt
import com.draviria.joyride.AppManager
import com.draviria.joyride.R
import com.draviria.joyride.audition.model.AuditionEvent
import com.draviria.joyride.views.exoplayer.IPlayerListener
import com.draviria.joyride.views.exoplayer.MediaPlayerLifecycleObserver
import kotlinx.android.synthetic.main.fragment_audition_video_capture.*

open class VideoCameraFragment : CaptureDialogFragment(), IPlayerListener {
    private val tag = "AuditionCameraVideo"
    // Set by playerInitialized and by refresh, and cleared by the first stateReady that follows.
    private var playerReady = false
    @JvmField var recording = false
    @JvmField var videoSurface: TextureView? = null

    // Both stay -1 until onViewCreated assigns them from the subclass branch.
    private var bitmapHeight = -1
    private var bitmapWidth = -1
    // Index into videoLinks, written back to retakeCount so that a later onCreate resumes from the
    // same link.
    private var linkIndex = 0

    // The link text and the recording duration go into the TextValue. autoPlay is false on the
    // first load and true after a refresh.
    private fun playVideoLink(autoPlay: Boolean) {
        player_view.setDataModel(
            TextValue(null, null, 3).apply {
                text = videoLinks?.get(linkIndex)?.link
                count = controller?.getRecordingDuration()
            },autoPlay
        )
    }

    override fun initRecorder() {
       // The refresh button is hidden before the base recorder setup runs.
       btn_refresh.hide()
        super.initRecorder()
    }

    private fun updateRefreshButton(){
        // The button is shown only for two or more links; with null links its visibility is left
        // unchanged.
        videoLinks?.let {
            if (it.size > 1){
                btn_refresh.show()
            }else{
                btn_refresh.hide()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        controller = AuditionRecordingController()
        // Read before any view exists, so onViewCreated can pick the link at this index.
        linkIndex = AppManager.getInstance().storageHelper.createAuditionController.retakeCount
        val auditionEvent: AuditionEvent? = arguments?.getParcelable("AuditionEvent")
        auditionEvent?.let { controller?.auditionEvent = auditionEvent }
        controller?.initRecorder()
        cameraView?.bitmapFrameListener = controller?.recorder
        context?.let { context ->
            controller?.applyWaterMark(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_watermark_joyride
                )
            )
        }
    }

    override fun onDestroyView() {
        videoSurface = null
        recording = false
        super.onDestroyView()
    }

    override fun onStop() {
        recording = false
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        controller?.let {
            videoLinks = it.getVideoLinks()
            videoLinks?.let { videoLinks ->
                videoLinks[linkIndex]?.let { link ->
                    controller?.setCurrentVideoLink(link)
                }
            }
        }
        recorder.totalDuration = controller?.getRecordingDuration() ?: 20
        recorder.setDelegate(this)
        // The cast throws if the player's surface is not a TextureView.
        videoSurface = player_view.videoSurfaceView as TextureView
        player_view.setPlayerCallbackListener(this)
        MediaPlayerLifecycleObserver.instance.register(lifecycle)
        previewContainer?.layoutParams = ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        container_video_audition.addView(previewContainer)
        // The ratio shrinks one axis of the bitmap in the half-layout subclasses.
        val ratio = AppManager.instance.storageHelper.createAuditionController.getCameraPercent()
        // Any other subclass uses the full output size.
        when (this) {
            is CreateAuditionHalfHorizontalFragment -> {
                // For example, a video height of 640 with a ratio of 0.25 gives 640 × 2 × 0.75 =
                // 960.
                bitmapHeight =
                    (VideoSizeAlt.getVideoHeight() * 2 * (1 - ratio)).toInt()
                bitmapWidth = VideoSizeAlt.getVideoWidth()
            }
            is CreateAuditionHalfVerticalFragment -> {
                bitmapHeight = VideoSize.getVideoHeight()
                // Same formula applied to the width: a width of 360 with a ratio of 0.5 gives 360.
                bitmapWidth = (VideoSize.getVideoWidth() * 2 * (1 - ratio)).toInt()
            }
            is FaceTimeVideoFragment -> {
                bitmapHeight = AuditionConfig.getHeight()
                bitmapWidth = AuditionConfig.getWidth()
            }
            else -> {
                bitmapHeight = AuditionConfig.getHeight()
                bitmapWidth = AuditionConfig.getWidth()
            }
        }
        btn_refresh.setOnClickListener {
            playerReady = true
            // Wraps around: with 3 links, index 2 becomes 0. With null links, the Int.MAX_VALUE
            // divisor just adds 1.
            linkIndex = (linkIndex + 1) % (videoLinks?.size ?: Int.MAX_VALUE)
            AppManager.getInstance().storageHelper.createAuditionController.retakeCount = linkIndex
            videoLinks?.let {
                it[linkIndex]?.let { link ->
                    controller?.setCurrentVideoLink(link)
                    // The duration is refreshed because each link can have its own recording
                    // length.
                    recorder.totalDuration = controller?.getRecordingDuration() ?: 20
                }
            }
            playVideoLink(true)
            biEventsHandler.trackClick(
                "Refresh",
                "snap_video_capture_popup",
                ClickEventType.DefaultCreation
            )
        }
        // The bitmap uses the display metrics for its density and the subclass dimensions chosen
        // above.
        setCapturedBitmap(
            Bitmap.createBitmap(
                resources.displayMetrics,
                bitmapWidth,
                bitmapHeight,
                AuditionConfig.getBitmapConfig()
            )
        )
        // The first load does not autoplay; startRecording starts playback later.
        playVideoLink(false)
        updateRefreshButton()
    }

    override fun playerInitialized() {
        playerReady = true
    }

    override fun playerReleased() {
    }

    override fun startRecording() {
        // Playback starts and the texture loop is posted before super.startRecording runs.
        player_view.applyPlayWhenReady()
        recording = true
        captureHandler?.post(
            TextureFrameLoop(this)
        )
        super.startRecording()
    }

    override fun stateBuffering() {
        // Hides refresh and record start only while a load is pending.
        if (playerReady) {
            btn_refresh.hide()
            recorder.setRecordStartVisibilty(false)
        }
    }

    override fun stateReady() {
        if (playerReady) {
            // Shows the recorder and refresh state once, then clears playerReady so later ready
            // events leave the controls untouched.
            recorder.show()
            recorder.setRecordStartVisibilty(true)
            updateRefreshButton()
            playerReady = false
        }
    }
}
