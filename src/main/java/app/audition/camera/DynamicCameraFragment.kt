/*
 * Hosts a GameOnCustomView beside a camera preview and records while the game runs. onCreate
 * builds an AuditionRecordingController from the "AuditionEvent" argument. onViewCreated adds the
 * game view and preview, keeps record start disabled until onGameStateLoaded, and sizes the camera
 * container from the event's dp values. startRecording starts the game timer and allocates a
 * bitmap whose canvas maps screen pixels onto the camera size, then calls super and posts a
 * FrameCaptureLoop. onGameEnd stores the scored output and stops recording, while onStop and
 * onDestroyView clear the recording flag.
 */
package app.audition.camera

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.constraintlayout.widget.ConstraintLayout
import app.audition.jumpcut.AuditionRecordingController
import app.audition.jumpcut.ViewportScaler
import app.util.Utils
import audition.upload.AuditionConfig.INSTANCE as AuditionConfig
import audition.upload.AuditionConfig.CameraSize.INSTANCE as CameraSize
import app.support.AppUtils
import com.draviria.joyride.AppManager
import com.draviria.joyride.R
import com.draviria.joyride.audition.audition_creation.interactor.IGameOnDelegate
import com.draviria.joyride.audition.audition_creation.view.customView.GameOnCustomView
import com.draviria.joyride.audition.model.AuditionEvent
import com.draviria.joyride.audition.model.BaseAuditionCreatorOutputData
import com.draviria.joyride.audition.model.gameon.GameOnAuditionData
import kotlinx.android.synthetic.main.fragment_audition_dynamic_view_capture.*

class DynamicCameraFragment : CaptureDialogFragment(), IGameOnDelegate {
    // Gets the screen size through setScale and, when all four event values parse, the container's
    // pixel region through setRegion.
    lateinit var auditionFaceTimeViewModel: ViewportScaler
    private var gameOnView: GameOnCustomView? = null
    @JvmField val tag = "AuditionCameraDynamic"

    // Replaced with a new bitmap and canvas on each startRecording.
    @JvmField var bitmap: Bitmap? = null
    @JvmField var canvas: Canvas? = null
    private val displayMatrics by lazy { context?.resources?.displayMetrics }
    // Assigned a fresh object in onViewCreated; reading it earlier throws
    // UninitializedPropertyAccessException.
    lateinit var lockObject: Any
    @JvmField var ready = false
    // Set true in startRecording and cleared in onStop and onDestroyView.
    @JvmField var recording = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val auditionEvent: AuditionEvent? = arguments?.getParcelable("AuditionEvent")
        controller = AuditionRecordingController()
        auditionEvent?.let { controller?.auditionEvent = auditionEvent }
        controller?.initRecorder()
        cameraView?.bitmapFrameListener = controller?.recorder
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_audition_dynamic_view_capture, container, false)
    }

    override fun onDestroyView() {
        gameOnView = null
        recording = false
        super.onDestroyView()
    }

    // The stored score is the multiplier times the game score; for example, a multiplier of 2 and
    // a score of 150 give 300. A null recordType is stored as an empty string.
    override fun onGameEnd(score: Int) {
        auditionEvent?.let { event ->
            event.auditionData?.let {
                // Casting the first element throws if it is not GameOnAuditionData.
                val data = it[0] as GameOnAuditionData
                val output = BaseAuditionCreatorOutputData(event.recordType ?: "", data.getScoreMultiplier() * score)
                AppManager.getInstance().storageHelper.createAuditionController.outputData = output
            }
        }
        // Runs even when the event or its data is null, so a finished game always stops recording.
        stopRecording()
    }

    override fun onGameStateLoaded() {
        // When the fragment is not visible, record start stays disabled as onViewCreated left it.
        if (isVisible)
            recorder.setRecordStartEnabled(true)
    }

    override fun onStop() {
        recording = false
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lockObject = Any()

        context?.let {
            gameOnView = GameOnCustomView(it)
            gameOnView?.setAuditionEventData(auditionEvent)
            gameOnView?.setupLayout()
            gameOnView?.setListener(this)
            gameOnView?.layoutParams = ConstraintLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            container_gameon.addView(gameOnView)
        }
        // Falls back to 20 when there is no controller or it returns null.
        recorder.totalDuration = controller?.getRecordingDuration() ?: 20
        recorder.setDelegate(this)
        recorder.setRecordStartEnabled(false) //enable only when GameOn state is loaded
        recorder.setInteractionEnabled(false)
        previewContainer?.layoutParams = ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        container_video_audition.addView(previewContainer)
        auditionFaceTimeViewModel = ViewportScaler()
        // Without a context, AuditionConfig's width and height stand in for the screen size.
        val safeViewWidth: Int = context?.resources?.displayMetrics?.widthPixels ?: AuditionConfig.getWidth()
        val safeViewHeight: Int = context?.resources?.displayMetrics?.heightPixels ?: AuditionConfig.getHeight()
        auditionFaceTimeViewModel.setScale(safeViewWidth, safeViewHeight)
        // A result of -1 marks the value as absent for the check below.
        val width = AppUtils.parseIntOrMinusOne(auditionEvent?.typeInfo?.cameraWidth)
        val height = AppUtils.parseIntOrMinusOne(auditionEvent?.typeInfo?.cameraHeight)
        val top = AppUtils.parseIntOrMinusOne(auditionEvent?.typeInfo?.offSetTop)
        val end = AppUtils.parseIntOrMinusOne(auditionEvent?.typeInfo?.offSetRight)
        // Without all four values the container keeps its layout size and margins.
        if (width == -1 || height == -1 || top == -1 || end == -1) {
            return
        }
        // The four dp values are converted to pixels before they are applied as size and margins.
        container_video_audition.layoutParams.apply {
            this.width = AppUtils.dpToPx(width.toFloat(), context?.resources)
            this.height = AppUtils.dpToPx(height.toFloat(), context?.resources)
            (this as? ViewGroup.MarginLayoutParams)?.let {
                it.topMargin = AppUtils.dpToPx(top.toFloat(), context?.resources)
                it.marginEnd = AppUtils.dpToPx(end.toFloat(), context?.resources)
                // Runs only when the params carry margins, and it passes the converted pixel
                // values.
                auditionFaceTimeViewModel.setRegion(this.width, this.height, it.topMargin, it.marginEnd)
            }
        }.also { container_video_audition.layoutParams = it }
        // Runs after the params are reassigned, so the new size and margins take effect.
        container_video_audition.requestLayout()
    }

    override fun reset() {
        gameOnView?.cancelTimers()
    }

    override fun startRecording() {
        // The game timer starts before the bitmap is allocated.
        gameOnView?.startGameTimer()
        bitmap = Bitmap.createBitmap(
            CameraSize.getCameraWidth(),
            CameraSize.getCameraHeight(),
            AuditionConfig.getBitmapConfig()
        )

        "BitmapSize: Width : ${bitmap?.width} Height : ${bitmap?.height}".logD(tag)
        "ScreenSize: Width : ${displayMatrics?.widthPixels} Height : ${displayMatrics?.heightPixels}".logD(tag)

        canvas = Canvas(bitmap)
        "CANVAS SIZE before scaleWidth: ${canvas?.width} height: ${canvas?.height}".logD(tag)
        // The canvas scale is the bitmap size divided by the screen size. For example, a 720×1280
        // bitmap on a 1080×1920 screen gives 0.667 on each axis, so drawing in screen coordinates
        // fills the bitmap. A null bitmap or null metrics fall back to 1.
        val scaleWidth = (bitmap?.width ?: 1) / (displayMatrics?.widthPixels ?: 1).toFloat()
        val scaleHeight = (bitmap?.height ?: 1) / (displayMatrics?.heightPixels ?: 1).toFloat()
        canvas?.scale(scaleWidth, scaleHeight)
        recording = true
        // The controller records first: the capture loop ends at once when it does not.
        super.startRecording()
        // The loop gets this fragment and is posted only after super.startRecording.
        captureHandler?.post(
            FrameCaptureLoop(this)
        )
    }

    override fun takeScreenShot() {
        // Only sets the recorder's forceThumbnail flag.
        controller?.recorder?.forceThumbnail = true
    }
}
