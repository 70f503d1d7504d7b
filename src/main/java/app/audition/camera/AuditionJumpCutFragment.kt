/*
 * Records an audition clip while a reference video plays, switching between the reference player
 * and the camera at timed points. onCreate builds the jump-cut view model, makes this fragment its
 * delegate and prepares the recorder and watermark. onViewCreated picks the clips still to record,
 * chooses the current one from the shared retake count and wires up the recorder view, player and
 * refresh button. Refresh moves to the next clip and reloads its link, duration and switch delays.
 * startRecording posts the frame loop and the switch ticker on background handlers when delays
 * exist, and onStop quits that thread and drops the ticker.
 */
package app.audition.camera

import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import app.ViewIds
import app.audition.ClickEventType
import app.audition.recording.AuditionJumpCutRecorder
import app.model.TextValue
import app.support.PreferenceStore
import app.support.AppUtils

import android.graphics.Bitmap

import audition.upload.AuditionConfig.INSTANCE as AuditionConfig

import com.draviria.joyride.R
import com.draviria.joyride.audition.audition_creation.interactor.IJumpCutVideoRecordingDelegate
import com.draviria.joyride.audition.audition_creation.view.customView.RecorderView
import app.audition.jumpcut.JumpCutViewModel as AuditionJumpCutViewModel
import com.draviria.joyride.AppManager
import com.draviria.joyride.audition.model.altFullScreen.AltFullScreenAuditionData
import com.draviria.joyride.views.exoplayer.ExoPlayerCustomView
import com.draviria.joyride.views.exoplayer.IPlayerListener
import com.draviria.joyride.views.exoplayer.MediaPlayerLifecycleObserver

class AuditionJumpCutFragment : CaptureDialogFragment(), IJumpCutVideoRecordingDelegate, IPlayerListener {

    /**
     * Set once in onViewCreated. currentIndex selects the item whose link, duration and switch
     * times are used.
     */
    var auditionDataList: List<AltFullScreenAuditionData>? = null
        private set
    /**
     * Starts from the shared retakeCount and wraps around the list on refresh, so a retake comes
     * back to the same clip.
     */
    private var currentIndex = 0
    @JvmField var videoTextureView: TextureView? = null
    /**
     * Gates stateBuffering and stateReady. playerInitialized and refresh set it, and the first
     * stateReady clears it, so later ready events leave the controls alone.
     */
    private var playerReady = false
    @JvmField var isRecording = false
    private val TAG = "AuditionJumpCutFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The delegate is set before initRecorder, so the view model can call onSwitchVideo on
        // this fragment.
        controller = AuditionJumpCutViewModel()
        (controller as? AuditionJumpCutViewModel)?.also { j ->
            j.delegate = this
        }
        controller?.auditionEvent = auditionEvent
        controller?.initRecorder()
        // The recorder receives the camera view's bitmap frames.
        cameraView?.bitmapFrameListener = controller?.recorder

        context?.also {
            controller?.applyWaterMark(ContextCompat.getDrawable(it, R.drawable.ic_watermark_joyride))
        }
    }

    override fun initRecorder() {
        // Hidden here; stateReady shows it again once the player is ready and there is more than
        // one clip.
        requireView().findViewById<ImageView>(ViewIds.btn_refresh).visibility = View.GONE
        (controller as AuditionJumpCutViewModel).apply {
            // The "jump_cut" thread and switchHandler exist only when there are delays. Without delays,
            // the ticker has nowhere to be posted.
            if (!hasNoDelays()) {
                handlerThread = HandlerThread("jump_cut")
                handlerThread?.start()
                switchHandler = Handler(handlerThread!!.looper)
            }
        }
        super.initRecorder()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_create_audition_jump_cut, container, false)
    }

    fun loadCurrentVideo(playVideo:Boolean) {
        // If the list or the item is null, the player still gets a TextValue, with no link or
        // count.
        var textValue = TextValue(null, null, 3)

        auditionDataList?.get(currentIndex).also { item ->
            item?.run {
                textValue = TextValue(null, null, 3).apply {
                    count = item.duration
                    text = item.link
                }
            }
        }
        // The first load passes false, so the clip is loaded without playing. Refresh passes true.
        requireView().findViewById<ExoPlayerCustomView>(ViewIds.player_view).setDataModel(textValue, playVideo)
    }

    /**
     * Holds the last value from onSwitchVideo; true means the reference player is shown.
     */
    @JvmField var isSwitchingVideo = true

    override fun onSwitchVideo(showMainVideo: Boolean) {
        // Stored even while the fragment is not visible, so the state is kept even though the view
        // is not updated.
        isSwitchingVideo = showMainVideo
        if (!isVisible) {
            return
        }
        if (isSwitchingVideo) {
            requireView().findViewById<ExoPlayerCustomView>(ViewIds.player_view).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ExoPlayerCustomView>(ViewIds.player_view).visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stays null if the controller is not the jump-cut view model. If the event has no
        // audition data, it becomes an empty list.
        auditionDataList = (controller as? AuditionJumpCutViewModel)?.run {
            val tempList = auditionEvent.auditionData as List<AltFullScreenAuditionData>?
            if (tempList == null) {
                ArrayList<AltFullScreenAuditionData>()
            } else {
                // Leave out items whose names are stored for this audition; if none remain, clear the stored set
                val set = PreferenceStore.getStringSet("audition_media_user_list_for_" + auditionEvent.auditionId, HashSet())
                val list = mutableListOf<AltFullScreenAuditionData>()
                tempList.forEach {
                    list.add(it)
                }
                for (item in tempList) {
                    if (set.contains(item.name)) {
                        list.remove(item)
                    }
                }
                // Once every clip has been used, the stored set is cleared and the full list is
                // offered again. For example, with three clips all stored, all three come back.
                if (list.size == 0) {
                    PreferenceStore.putStringSet(
                        "audition_media_user_list_for_" + auditionEvent.auditionId,
                        HashSet()
                    )
                    tempList
                } else {
                    list
                }
            }
        }
        // The index comes from the shared retake count, so a retake reopens the same clip.
        currentIndex = AppManager.getInstance().appComponent.createAuditionController.retakeCount
        controller?.also { c ->
            videoLinks = c.videoLinks
            videoLinks?.also {
                it[currentIndex]?.let { link ->
                    controller?.currentVideoLink = link
                }
            }
        }
        (requireView().findViewById<RecorderView>(ViewIds.recorder)).totalDuration = controller?.recordingDuration ?: 20
        // Delays for the current clip must be loaded before recording can start.
        applySwitchTimes()
        requireView().findViewById<RecorderView>(ViewIds.recorder).setDelegate(this)
        previewContainer?.run {
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // The preview is resized to wrap its content and then added to the video container.
        previewContainer?.run { requireView().findViewById<ConstraintLayout>(ViewIds.container_video_audition).addView(this) }
        // Expects the player's surface to be a TextureView; the cast throws otherwise.
        videoTextureView = (requireView().findViewById<ExoPlayerCustomView>(ViewIds.player_view)).videoSurfaceView as TextureView
        (requireView().findViewById<ExoPlayerCustomView>(ViewIds.player_view)).setPlayerCallbackListener(this)
        MediaPlayerLifecycleObserver.instance.register(lifecycle)
        requireView().findViewById<ImageView>(ViewIds.btn_refresh).setOnClickListener {
            // Lets the next buffering and ready callbacks hide and then re-show the controls for
            // the new clip.
            playerReady = true
            // With three clips and index 2: (2 + 1) % 3 = 0, so it wraps to the first clip.
            currentIndex = (currentIndex + 1) % (auditionDataList?.size ?: Int.MAX_VALUE)
            // Written back so that a later retake opens this clip.
            AppManager.getInstance().appComponent.createAuditionController.retakeCount = currentIndex
            videoLinks?.also {
                it[currentIndex]?.let { link ->
                    controller?.currentVideoLink = link
                    requireView().findViewById<RecorderView>(ViewIds.recorder).totalDuration = controller?.recordingDuration ?: 20
                }
            }
            applySwitchTimes()
            loadCurrentVideo(true)
            biEventsHandler.trackClick("Refresh", "snap_video_capture_popup", ClickEventType.DefaultCreation)
        }
        loadCurrentVideo(false)
        auditionDataList?.also {
            // The refresh button is shown only when there is another clip to move to.
            if (it.size > 1) {
                requireView().findViewById<ImageView>(ViewIds.btn_refresh).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ImageView>(ViewIds.btn_refresh).visibility = View.GONE
            }
        }
        // Arguments are width, then height: AuditionConfig.height, then
        // AuditionConfig.width.
        capturedBitmap = Bitmap.createBitmap(
            resources.displayMetrics,
            AuditionConfig.height,
            AuditionConfig.width,
            AuditionConfig.bitmapConfig
        )

    }

    override fun onDestroyView() {
        // Drops the player's surface so it is not held after the view is gone.
        videoTextureView = null
        isRecording = false
        super.onDestroyView()
    }

    override fun playerInitialized() {
        playerReady = true

    }

    fun onPlaybackPosition(duration: Long) {
    }

    override fun playerReleased() {
    }

    override fun startRecording() {
        (requireView().findViewById<ExoPlayerCustomView>(ViewIds.player_view)).applyPlayWhenReady()
        isRecording = true
        (controller as AuditionJumpCutViewModel)
                .run {
                    if (!hasNoDelays()) {
                        // The frame loop runs on captureHandler only in switching mode, that is,
                        // when there are delays.
                        captureHandler?.post(AltFullScreenFrameLoop(this@AuditionJumpCutFragment))
                    }
                }

        (controller as? AuditionJumpCutViewModel)?.apply {
            if (!hasNoDelays()) {
                lastTickTime = System.currentTimeMillis()
                // Delays are in seconds. For example, delays[segmentIndex] = 2.5 posts the ticker
                // after 2500 ms. lastTickTime marks the start of that segment.
                switchHandler?.postDelayed(ticker, (delays[segmentIndex] * 1000).toLong())
            } else {
                (recorder as? AuditionJumpCutRecorder)?.setUseSecondaryFrame(false)
                delegate?.run {  onSwitchVideo(false) }
            }
        }
        (controller as? AuditionJumpCutViewModel)?.apply {
            // The view model starts recording only after the ticker and frame loop have been
            // posted.
            startRecording()
        }
    }

    override fun stateBuffering() {
        // Reacts only after player initialization or a refresh.
        if (playerReady) {
            requireView().findViewById<ImageView>(ViewIds.btn_refresh).visibility = View.GONE
            requireView().findViewById<RecorderView>(ViewIds.recorder).setRecordStartVisibilty(false)
        }
    }

    override fun stateReady() {
        if (playerReady) {
            requireView().findViewById<RecorderView>(ViewIds.recorder).visibility = View.VISIBLE
            requireView().findViewById<RecorderView>(ViewIds.recorder).setRecordStartVisibilty(true)
            auditionDataList?.also {
                if (it.size > 1) {
                    requireView().findViewById<ImageView>(ViewIds.btn_refresh).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ImageView>(ViewIds.btn_refresh).visibility = View.GONE
                }
            }
            // Cleared so that only the first ready event after a load changes the controls.
            playerReady = false
        }
    }
    override fun onStop() {
        isRecording = false
        (controller as AuditionJumpCutViewModel).apply {
            // The thread is quit and the ticker removed. Both references are then set to null, so
            // the next initRecorder creates a fresh thread.
            handlerThread?.quitSafely()
            switchHandler?.removeCallbacks(ticker)
            switchHandler = null
            handlerThread = null
        }

        super.onStop()
    }

    private fun applySwitchTimes() {
        // If the clip has no switch times, the delays from the previous clip are kept.
        auditionDataList?.get(currentIndex)?.switchTimeInfoArray?.also {
            (controller as? AuditionJumpCutViewModel)?.delays = AppUtils.parseFloatArray(it)
        }
    }
}
