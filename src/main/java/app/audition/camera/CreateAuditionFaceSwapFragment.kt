/*
 * Runs a face swap recording screen in which a reference video plays while a camera preview is
 * sized from the audition's type info and placed inside a video container. onCreate builds an
 * AuditionRecordingController bound to the audition event. onViewCreated then uses that
 * controller's video links and duration, picks the link at the stored retake count, and sizes and
 * offsets the container in pixels. It stores that size in the shared audition controller's
 * stateTracker and attaches a ContainerLayoutListener that enlarges the preview after its first
 * layout. The refresh button is wired to NextVideoClickListener and hidden once recording is
 * initialized. EventBus notifications trigger a face-detected animation on the main thread.
 */
package app.audition.camera

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.audition.jumpcut.AuditionRecordingController
import audition.model.AuditionCameraData
import app.model.TextValue
import app.support.AppUtils
import com.draviria.joyride.AppManager
import com.draviria.joyride.R
import com.draviria.joyride.audition.audition_creation.view.customView.RecorderView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.draviria.joyride.views.custom.CustomLottieAnimationView
import com.draviria.joyride.views.exoplayer.ExoPlayerCustomView
import com.draviria.joyride.views.exoplayer.IPlayerListener
import com.draviria.joyride.views.exoplayer.MediaPlayerLifecycleObserver
import app.adjust.request.Notification.EmptyNotification2
import app.concurrent.ThreadManager

class CreateAuditionFaceSwapFragment : CaptureDialogFragment(), IPlayerListener {

    /**
     * Index into videoLinks of the reference clip to show and play; it is set from the shared
     * controller's retake count in onViewCreated and read by playCurrentLink.
     */
    @JvmField var linkIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The controller is created here, before onViewCreated, because onViewCreated reads its
        // videoLinks and recordingDuration.
        controller = AuditionRecordingController()
        controller?.auditionEvent = auditionEvent
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_create_audition_face_swap, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The stored retake count selects which video link this screen starts on.
        linkIndex = AppManager.getInstance().storageHelper.createAuditionController.retakeCount

        controller?.let { controller ->
            this.videoLinks = controller.videoLinks
            // If the list or the element is null, the title keeps its inflated text and
            // currentVideoLink is left unchanged.
            videoLinks?.get(linkIndex)?.let {
                requireView().findViewById<TextView>(app.ViewIds.tv_video_name).text = it.videoName
                this.controller?.currentVideoLink = it
            }
        }

        val portraitPlayerView = requireView().findViewById<ExoPlayerCustomView>(app.ViewIds.player_view)
        // Player callbacks come back to this fragment through the IPlayerListener overrides below.
        portraitPlayerView.setPlayerCallbackListener(this)
        MediaPlayerLifecycleObserver.instance.register(lifecycle)

        val recordView = requireView().findViewById<RecorderView>(app.ViewIds.recorder)

        // The duration falls back to 20 only when there is no controller.
        recordView.setTotalDuration(controller?.recordingDuration ?: 20)
        recordView.delegate = this
        recordView.setInteractionEnabled(false)

        val typeInfo = auditionEvent?.typeInfo
        // These dp values become the container's width, height, bottom margin and start margin
        // below.
        val cameraWidth = AppUtils.parseIntOrMinusOne(typeInfo?.cameraWidth)
        val cameraHeight = AppUtils.parseIntOrMinusOne(typeInfo?.cameraHeight)
        val bottomSpace = AppUtils.parseIntOrMinusOne(typeInfo?.offSetBottom)
        val leftSpace = AppUtils.parseIntOrMinusOne(typeInfo?.offSetLeft)

        AppUtils.parseIntOrMinusOne(typeInfo?.camFeedBorder)

        val previewContainer = requireView().findViewById<ConstraintLayout>(app.ViewIds.container_video_audition)
        val cLayoutParams = previewContainer.layoutParams
        // The sizes are converted from dp to pixels, so a cameraWidth of "180" yields 180 dp
        // scaled by the display density.
        cLayoutParams.width = AppUtils.dpToPx(cameraWidth.toFloat(), context?.resources)
        cLayoutParams.height = AppUtils.dpToPx(cameraHeight.toFloat(), context?.resources)

        // The margins are set only when the params are MarginLayoutParams; otherwise only the size
        // changes.
        if (cLayoutParams is MarginLayoutParams) {
            cLayoutParams.bottomMargin = AppUtils.dpToPx(bottomSpace.toFloat(), context?.resources)
            cLayoutParams.marginStart = AppUtils.dpToPx(leftSpace.toFloat(), context?.resources)
        }

        previewContainer.layoutParams = cLayoutParams

        // The inherited preview view gets wrap-content params before it is added, so its own
        // content decides the size that ContainerLayoutListener later measures and enlarges.
        this.previewContainer?.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        previewContainer.addView(this.previewContainer)

        // cLayoutParams now holds pixel sizes, so the stored AuditionCameraData is in pixels, not
        // dp.
        val cameraData = AuditionCameraData(cLayoutParams.width, cLayoutParams.height)
        AppManager.getInstance().storageHelper.createAuditionController.stateTracker = cameraData
        previewContainer.requestLayout()

        // cardViewHeight is used as the video title's bottom margin; it is converted with toInt
        // and then from dp to pixels.
        auditionEvent?.cardViewHeight?.let { bottomMargin ->
            val videoTitle = requireView().findViewById<TextView>(app.ViewIds.tv_video_name)
            val cardViewParams = videoTitle.layoutParams
            if (cardViewParams is MarginLayoutParams) {
                cardViewParams.bottomMargin =
                    AppUtils.dpToPx(bottomMargin.toInt().toFloat(), context?.resources)
            }
            videoTitle.layoutParams = cardViewParams
            videoTitle.requestLayout()
        }

        val refreshBtn = requireView().findViewById<ImageView>(app.ViewIds.btn_refresh)
        refreshBtn.setOnClickListener(NextVideoClickListener(this))
        // The refresh button is shown only when there is more than one link; with a null list its
        // visibility stays as inflated.
        videoLinks?.let {
            if (it.size > 1) {
                refreshBtn.visibility = View.VISIBLE
            } else {
                refreshBtn.visibility = View.GONE
            }
        }
        // The listener is registered after the preview has been added to the container, so it
        // fires on a layout pass that has measured the preview inside it.
        this.previewContainer?.viewTreeObserver?.addOnGlobalLayoutListener(ContainerLayoutListener(this))
        // Loads the current link without auto-play; startRecording later calls applyPlayWhenReady
        // on the same player view.
        playCurrentLink(false)
    }

    override fun startRecording() {
        val portraitPlayerView = requireView().findViewById<ExoPlayerCustomView>(app.ViewIds.player_view)
        // The player's applyPlayWhenReady runs before the base class starts recording.
        portraitPlayerView.applyPlayWhenReady()
        super.startRecording()
    }

    override fun initRecorder() {
        val refreshBtn = requireView().findViewById<ImageView>(app.ViewIds.btn_refresh)
        // Once the recorder is initialized, the clip switch button and the clip title are both
        // hidden.
        refreshBtn.visibility = View.GONE

        val nameTv = requireView().findViewById<TextView>(app.ViewIds.tv_video_name)
        nameTv.visibility = View.GONE

        super.initRecorder()
    }

    fun playCurrentLink(autoPlay: Boolean) {
        // The player's data model carries the recording duration in count and the clip URL in
        // text.
        val textData = TextValue(null, null, 3)
        textData.count = controller?.recordingDuration
        textData.text = videoLinks?.get(linkIndex)?.link
        val portraitPlayerView = requireView().findViewById<ExoPlayerCustomView>(app.ViewIds.player_view)
        portraitPlayerView.setDataModel(textData, autoPlay)
    }

    /**
     * The IPlayerListener state callbacks are no-ops in this fragment.
     */
    override fun stateReady() {

    }

    override fun stateBuffering() {

    }

    override fun playerReleased() {

    }

    override fun playerInitialized() {

    }

    override fun onStop() {
        // Unregisters before the base onStop; the isRegistered check lets this run even when the
        // fragment is not subscribed.
        unregisterEventBus()
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe
    fun onEvent(message: EmptyNotification2) {
        // EventBus delivers on the posting thread by default, so the view work is posted to the
        // main handler.
        ThreadManager.getInstance().mainExecutor.handler.post(::onStraightFaceDetected)
    }

    private fun onStraightFaceDetected() {
        requireView().findViewById<CustomLottieAnimationView>(app.ViewIds.straightFaceDetected)
            .playAnimation()
    }
}
