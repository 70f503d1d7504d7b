/*
 * Shows a freshly recorded or face-swap audition clip in a looping ExoPlayer inside a full-screen
 * dialog, where the user can submit, retake or skip it, and logs analytics for each step.
 * newInstance packs the event id, video link and creation source into arguments. onViewCreated
 * reads them, loads the stored AuditionEvent and builds the view model and share handler that
 * later methods rely on. The player is built and released in onResume/onPause up to Android M, and
 * in onStart/onStop above it. A successful submit refreshes the screen the flow came from, runs an
 * optional callback and closes the dialog.
 */
package app.audition.camera

import android.app.ProgressDialog
import android.content.Context
import android.graphics.Bitmap
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProviders
import app.adjust.request.Notification
import app.audition.AuditionConfig
import app.audition.PopupEventType
import app.audition.creation.AuditionEntryPoint
import app.audition.jumpcut.ShareVideoViewModel
import audition.upload.AuditionConfig.INSTANCE as RecordingConfig
import app.audition.viewmodel.AuditionDetailViewModel
import app.alerts.FileUtils
import app.core.main.battle.analytics.AuditionFetcher
import app.currency.CurrencyManager
import app.domain.PopupType
import app.dralania.DralaNiaHandler
import app.dralania.model.CustomShareItemModel
import app.invite.InviteManager
import app.support.AppUtils
import app.text.AppStrings
import app.ui.room.FullScreenDialogFragment
import app.ui.room.PopupDialogHelper
import app.util.Utils
import com.google.android.exoplayer2.BasePlayer
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.draviria.joyride.AppManager
import com.draviria.joyride.R
import com.draviria.joyride.audition.model.AuditionEvent
import com.draviria.joyride.genericshareroll.view.ShareRollView
import com.draviria.joyride.invite.InviteTrigger
import com.draviria.joyride.localization.spanAttr.TextSpanAttr
import com.draviria.joyride.localization.view.LocalizedTextView
import app.quest.UserService
import java.io.File
import kotlin.jvm.internal.Ref
import java.io.FileOutputStream
import java.math.BigDecimal
import audition.model.AuditionRecordTypes
import audition.model.AuditionType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registers itself as the player's listener so that readiness can trigger face-swap thumbnail
 * capture.
 */
class AuditionSubmissionFragment : FullScreenDialogFragment(), Player.EventListener {

    /**
     * Built in onViewCreated, which runs before onStart, so onStop, the event handler and the
     * click listeners can use it.
     */
    internal lateinit var auditionSubmissionViewModel: ShareVideoViewModel

    /**
     * Zero when the argument key is missing, because Bundle.getLong defaults to 0. Stays null only
     * without arguments.
     */
    private var auditionEventId: Long? = null
    private var player: SimpleExoPlayer? = null
    private var auditionEvent: AuditionEvent? = null
    private var videoLink: String? = null
    /**
     * The activity's volume stream before this dialog opened, put back in onDestroy.
     */
    private var savedVolumeStream: Int = 0

    /**
     * Latest frame copied from the video surface for face swaps. submitClip writes it out as a
     * JPEG.
     */
    private var thumbnail: Bitmap? = null
    /**
     * Created in onViewCreated. Runs the delayed thumbnail capture, and submitClip cancels that
     * capture.
     */
    private var handler: Handler? = null

    /**
     * Name of an AuditionEntryPoint. After a successful submit it decides which screen gets
     * refreshed.
     */
    private var creationSource: String? = null

    /**
     * Server time in milliseconds, stamped when the view is created.
     */
    @JvmField var userInfo = 0L

    /**
     * When true, skip logs a capture-failure click with the shown texts instead of the share-popup
     * click.
     */
    @JvmField var trackClickDetails = false

    private lateinit var dralaNiaRollHandler: DralaNiaHandler
    /**
     * Filled by the handler's share checker in onViewCreated, then given to the share roll view.
     */
    private val shareItems: ArrayList<CustomShareItemModel> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to the voice-call stream when there is no activity, so onDestroy always has a
        // value to restore.
        savedVolumeStream = activity?.volumeControlStream ?: AudioManager.STREAM_VOICE_CALL
        // Set the activity to change media volume.
        activity?.volumeControlStream = AudioManager.STREAM_MUSIC
        // Paired with the shown notification posted in onDestroy.
        EventBus.getDefault().post(Notification.LpAuditionHidden())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.view_audition_submission_screen, container, false)
    }

    override fun onDestroy() {
        // Restore the previous volume control stream.
        activity?.volumeControlStream = savedVolumeStream
        EventBus.getDefault().post(Notification.LpAuditionShown())
        super.onDestroy()
    }

    override fun releaseViews() {
    }

    /**
     * Delivered on the main thread only while registered, between onStart and onStop. The share
     * runs inside submitClip's callback, so it happens only after a successful submit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: Notification.ActionBeforeShare) {
        submitClip {
            // The deep link and share text are built even when extra is null. The video and web
            // link overrides apply only when those keys hold values.
            val extra = auditionSubmissionViewModel.getExtraShareParams() as? Map<String, Any?>
            dralaNiaRollHandler.extraInfo = extra as Map<Any, Any>?
            val data = dralaNiaRollHandler.dralaNiaData
            data.setDeepLinkUrl(InviteManager.getInstance().getInviteText(dralaNiaRollHandler.inviteTrigger, extra))
            data.setShareText(InviteManager.getInstance().getInviteMessage(dralaNiaRollHandler.inviteTrigger, extra))
            if (extra != null) {
                if (extra["dralaNiaVideoUrl"] != null) {
                    data.setVideoUrl(extra["dralaNiaVideoUrl"] as String)
                }
                if (extra["dralaNiaWeblinkUrl"] != null) {
                    data.setWebShareLink(extra["dralaNiaWeblinkUrl"] as String)
                }
            }

            dralaNiaRollHandler.performShare()
        }

    }

    override fun onPause() {
        // Up to Android M the player lives from onResume to onPause. Newer versions keep it from
        // onStart to onStop.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            player?.release()
            player = null
        }
        super.onPause()
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // For face swaps, grabs a frame as soon as playback is ready and schedules a second grab
        // after the delay given by the thumbnail info. That way submitClip still has a frame if it
        // runs before the delay passes.
        if (playbackState == Player.STATE_READY && isFaceSwap()) {
            val faceSwapHandler = Utils.getAppComponent("AppManager.getInstance()").createAuditionController.thumbnailInfo
            val time = faceSwapHandler?.getTimeToFetchThumbnail()
            thumbnail = (requireView().findViewById<PlayerView>(R.id.submitted_video_view).videoSurfaceView as TextureView).bitmap
            time?.let { handler?.postDelayed(captureThumbnailTask, it) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Also builds a player on newer versions if none exists at resume.
        if ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) || player == null) {
            setupPlayer()
        }
        // Face-swap status is refreshed on every resume. Its LiveData observer is attached in
        // onViewCreated.
        if (AuditionRecordTypes.typeOf(auditionEvent?.recordType) == AuditionType.AuditionTypeFaceSwap) {
            auditionSubmissionViewModel.refreshStatus()
        }
    }

    override fun onStart() {
        super.onStart()
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            setupPlayer()
        }
        // Checked first because EventBus throws when a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (AuditionRecordTypes.typeOf(auditionEvent?.recordType) == AuditionType.AuditionTypeFaceSwap) {
            auditionSubmissionViewModel.registerEventBus()
        }
    }

    override fun onStop() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            player?.release()
            player = null
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        auditionSubmissionViewModel.unregisterEventBus()
        super.onStop()
    }

    /**
     * Creates a new looping player, binds it to the video view and starts playback as soon as
     * media is prepared.
     */
    private fun setupPlayer() {
        // Create a default TrackSelector
        val trackSelector = DefaultTrackSelector()
        player = p0.a.a.a.MediaShareHelpers.newSimpleExoPlayer(context, DefaultRenderersFactory(context), trackSelector, DefaultLoadControl())
        player?.repeatMode = Player.REPEAT_MODE_ALL
        requireView().findViewById<PlayerView>(R.id.submitted_video_view).player = player
        player?.playWhenReady = true
        player?.verifyApplicationThread()

        // Adds this fragment as a player listener so onPlayerStateChanged is called.
        player?.player?.listeners?.addIfAbsent(BasePlayer.ListenerHolder(this))

        val playerView = requireView().findViewById<PlayerView>(R.id.submitted_video_view)
        playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        player?.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT)
        // Face-swap media is not prepared here. preparePlayback reads their result video URL when
        // it is called.
        if (!isFaceSwap()) {
            preparePlayback()
        }
    }

    /**
     * False when there is no event or it has no record type.
     */
    private fun isFaceSwap() = if (auditionEvent?.recordType != null) {
        AuditionRecordTypes.typeOf(auditionEvent!!.recordType) == AuditionType.AuditionTypeFaceSwap
    } else false

    fun preparePlayback() {
        // Face swaps play the result video URL. Other clips play the cached local recording, and
        // nothing is prepared if that file is missing.
        val uri = if (isFaceSwap()) {
            val faceSwapHandler = Utils.getAppComponent("AppManager.getInstance()").createAuditionController.thumbnailInfo
            Uri.parse(faceSwapHandler?.getResultVideoUrl()) ?: return
        } else {
            val file = FileUtils.getCacheFile(RecordingConfig.getRecordingPath())
            if (!file.exists()) return
            Uri.fromFile(file)
        }
        // Produces DataSource instances through which media data is loaded.
        val dataSourceFactory = DefaultDataSourceFactory(activity!!, "Exoplayer-local")
        val mediaSource = ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
        // The two false flags ask ExoPlayer to keep the current position and state instead of
        // resetting them.
        player?.prepare(mediaSource, false, false)
        val playerView = requireView().findViewById<PlayerView>(R.id.submitted_video_view)
        playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        player?.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        userInfo = AppUtils.getServerTimeMillis()
        // Hide the error test view by default
        showVideoView()
        handler = Handler()
        val bundle = arguments
        if (bundle != null) {
            // The event is looked up in local storage by this id.
            auditionEventId = bundle.getLong("AuditionEventId")
            auditionEvent = AppManager.getInstance().storageHelper.getEvent(auditionEventId!!)
        }
        bundle?.getString("videoLink")?.let {
            videoLink = it
        }

        bundle?.getString("AuditionCreationSource")?.let {
            creationSource = it
        }

        // A missing id or link falls back to 0 or an empty string.
        auditionSubmissionViewModel = ShareVideoViewModel(auditionEventId ?: 0L, videoLink ?: "")

        // The share handler receives the view model's pre-handling map for invite sharing.
        dralaNiaRollHandler = DralaNiaHandler(InviteTrigger.PostCreationAuditionInvite, null, auditionSubmissionViewModel.createPreHandlingMap())

        showTitles(AuditionConfig.instance.snapVideoShareTitle, AuditionConfig.instance.snapVideoShareText)

        view.findViewById<LocalizedTextView>(R.id.skip).setOnClickListener(ActionClickListener(ACTION_SKIP, this))

        dralaNiaRollHandler.shareChecker.collectShareItems(shareItems, 4)
        view.findViewById<ShareRollView>(R.id.post_audition_share_roll).setShareItems(shareItems as ArrayList<out CustomShareItemModel>, dralaNiaRollHandler, false) { }

        // A cost numerically equal to zero, at any scale, shows plain Retake. Non-cash costs are
        // truncated: 2.5 shows as 2.
        auditionEvent?.let { event ->
            if (event.finalRetakeCost.compareTo(BigDecimal.ZERO) == 0) {
                view.findViewById<TextView>(R.id.tv_retake).text = "Retake"
            } else if (event.finalRetakeCurrency == "CASH") {
                val formattedCash = CurrencyManager.getInstance().formatConverted(event.finalRetakeCost, event.finalCurrencyCode)
                view.findViewById<TextView>(R.id.tv_retake).text = "Retake $formattedCash"
            } else {
                view.findViewById<TextView>(R.id.tv_retake).text = "Retake \uD83D\uDD11 ${event.finalRetakeCost.toInt()}"
            }
        }
        // Retake shows only when the event explicitly allows it. A missing event hides it.
        view.findViewById<TextView>(R.id.tv_retake).visibility = if (auditionEvent?.isRetakeAllowed == true) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.tv_retake).setOnClickListener(RetakeClickListener(this))
        view.findViewById<TextView>(R.id.tv_submit).text = AuditionConfig.instance.auditionSubmitButtonText
        view.findViewById<TextView>(R.id.tv_submit).setOnClickListener(ActionClickListener(ACTION_SUBMIT, this))

        AppUtils.dismissProgressBar()

        // Sizes the player between 70 dp margins on each side, scaling the height by the recording
        // config's width/height ratio. Example: on a 1080 px screen at density 3, the margins are
        // 420 px, so the width is 660. With config width 720 and height 1280 the height is 0.5625
        // × 660 = 371.25, truncated to 371.
        val screenWidth: Int = (context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.width
        val sidePadding = AppUtils.dpToPx(70f, context?.resources) * 2
        val parentWidth = screenWidth - sidePadding
        val parentHeight = (RecordingConfig.getWidth().toFloat() / RecordingConfig.getHeight().toFloat()) * parentWidth
        val playerView = view.findViewById<PlayerView>(R.id.submitted_video_view)
        val params = playerView.layoutParams
        params.width = parentWidth.toInt() // set width you want to set on screen
        params.height = parentHeight.toInt() // set height you want to set on screen
        playerView.layoutParams = params
        playerView.requestLayout()

        if (isFaceSwap()) {
            // Status updates are observed only for face swaps, and only while this fragment's
            // lifecycle is active.
            auditionSubmissionViewModel.getStatusLiveData().observe(this, SubmissionStateObserver<Any>(this))
        }
        // Logs the popup as shown, using the title that showTitles just set.
        var eventProperties = HashMap<String, String>()
        eventProperties["title"] = view.findViewById<TextView>(R.id.tv_submission_title).text.toString()
        auditionSubmissionViewModel.getAnalytics().trackPopupShown("audition", "snap_video_share_popup", PopupEventType.PreView, eventProperties)
    }

    /**
     * Writes any face-swap thumbnail, blocks the screen with a progress dialog, then submits.
     * onSubmitted runs only on success, before the dialog closes. A failure leaves the dialog open
     * and shows an error popup.
     */
    internal fun submitClip(onSubmitted: () -> Unit = {}) {

        if (isFaceSwap()) {
            // Cancels the pending delayed capture so the frame written is the one already held.
            handler?.removeCallbacks(captureThumbnailTask)
            val recordFolderName = RecordingConfig.getFolderName()
            val cacheFolder = FileUtils.getCacheFile(recordFolderName)
            cacheFolder.mkdir()
            // If no frame was captured, the opened stream still creates the thumbnail file but
            // leaves it empty.
            if (cacheFolder.canWrite()) {
                val thumbFile = File(cacheFolder, RecordingConfig.getThumbnailFileName())
                val outputStream = FileOutputStream(thumbFile)
                thumbnail?.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                outputStream.close()
            }
        }

        val progressDialog = ProgressDialog(context)
        // Not cancelable, so the user cannot dismiss it while the submit request is running.
        progressDialog.setCancelable(false)
        progressDialog.setMessage("Submitting Clip...")
        progressDialog.show()
        auditionSubmissionViewModel.submit { successful ->
            progressDialog.dismiss()
            if (successful) {
                // Compared with the entry-point enum names. A browse entry refetches the audition
                // for the detail view model, if the browse fragment is found. A main-screen fab or
                // card refreshes storage. Any other source, or null, refreshes nothing.
                when (creationSource) {
                    AuditionEntryPoint.Audition_Browse.name -> {
                        var viewModel: AuditionDetailViewModel? = null
                        val singleAuditionFragment = activity?.supportFragmentManager?.findFragmentByTag("AUDITION_BROWSE_SCREEN")
                        if (singleAuditionFragment != null) {
                            viewModel = ViewModelProviders.of(singleAuditionFragment).get(AuditionDetailViewModel::class.java)
                        }
                        // The view model travels in a Ref.ObjectRef, so the listener gets null
                        // when no browse fragment was found.
                        AuditionFetcher.fetchAuditionById(auditionEventId ?: 0L,
                                UserService.getInstance().retrieveUser().userId,
                                0,
                                null,
                                AuditionResponseListener(Ref.ObjectRef<AuditionDetailViewModel?>().also { it.element = viewModel }))
                    }
                    AuditionEntryPoint.LP_Audition_Fab.name,
                    AuditionEntryPoint.Lp_Audition_card.name -> AppManager.getInstance().storageHelper.refresh()
                }
                onSubmitted()
                dismissAllowingStateLoss()
            } else {
                showPostError()
            }
        }
    }

    fun hideSubmitGroup() {
        // INVISIBLE rather than GONE, so the group keeps its space in the layout.
        requireView().findViewById<Group>(R.id.group_video_submit).visibility = View.INVISIBLE
    }

    fun showSubmitGroup() {
        requireView().findViewById<Group>(R.id.group_video_submit).visibility = View.VISIBLE
    }

    fun showVideoView() {
        requireView().findViewById<PlayerView>(R.id.submitted_video_view).visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.no_video_view).visibility = View.GONE
    }

    /**
     * The player is made INVISIBLE, keeping its measured size, while the no-video frame shows the
     * given text.
     */
    fun showNoVideoMessage(text: String) {
        requireView().findViewById<PlayerView>(R.id.submitted_video_view).visibility = View.INVISIBLE
        requireView().findViewById<FrameLayout>(R.id.no_video_view).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.no_video_text).text = text
    }

    fun reportCaptureFailure(title: String, subtitle: String) {
        val faceSwapHandler = Utils.getAppComponent("AppManager.getInstance()").createAuditionController.thumbnailInfo
        // The reason falls back to "Failed" when there is no thumbnail info or message.
        val map = mapOf(Pair("title", title), Pair("subtitle", subtitle), Pair("reason", faceSwapHandler?.getVideoCreationMessage() ?: "Failed"))
        auditionSubmissionViewModel.getAnalytics().trackPopupShown("audition", "snap_video_capture_fail", PopupEventType.FaceSwap, map)
    }

    private fun showPostError() {
        val keysToReplaceToTextSpanAttrMapHashMap = HashMap<String, TextSpanAttr>()
        // The {Email} placeholder in the popup body is replaced with a span holding the developer
        // email.
        keysToReplaceToTextSpanAttrMapHashMap["{Email}"] = TextSpanAttr(AppStrings.developerEmail)

        val activity = AppUtils.getCurrentActivity() as AppCompatActivity
        val dialogProps = PopupDialogHelper(activity)
        dialogProps.show(
                "Oops, failed to post the video",
                "Please try again. If this error persists, please contact {Email}",
                "okay",
                R.color.lp_blue_color,
                PopupType.AuditionSubmissionFailed,
                keysToReplaceToTextSpanAttrMapHashMap,
                NoOpRunnable)
    }

    fun hideLoader() {
        // The overlay's touch blocker stays attached, but a GONE view receives no touches.
        requireView().findViewById<ProgressBar>(R.id.loader_spinner).visibility = View.GONE
        requireView().findViewById<View>(R.id.loader_overlay).visibility = View.GONE
    }

    fun showLoader() {
        requireView().findViewById<ProgressBar>(R.id.loader_spinner).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.loader_overlay).visibility = View.VISIBLE
        // The overlay consumes every touch, so nothing beneath it can be tapped while loading.
        requireView().findViewById<View>(R.id.loader_overlay).setOnTouchListener(ConsumeTouchListener)
    }

    fun showTitles(title: String, subTitle: String) {
        requireView().findViewById<TextView>(R.id.tv_submission_title).text = title
        requireView().findViewById<TextView>(R.id.tv_submission_subtitle).text = subTitle
    }

    /**
     * Does nothing once the view is gone. Otherwise it replaces the held thumbnail with the
     * current texture frame.
     */
    private val captureThumbnailTask = Runnable {
        view?.findViewById<PlayerView>(R.id.submitted_video_view)?.let {
            thumbnail = (it.videoSurfaceView as TextureView).bitmap
        }
    }

    companion object Factory {
        /**
         * The bundle keys must match the ones onViewCreated reads back.
         */
        fun newInstance(eventId: Long, videoLinkName: String, creationSource: String): AuditionSubmissionFragment {
            val auditionSubmissionFragment = AuditionSubmissionFragment()
            val bundle = Bundle()
            bundle.putLong("AuditionEventId", eventId)
            bundle.putString("videoLink", videoLinkName)
            bundle.putString("AuditionCreationSource", creationSource)
            auditionSubmissionFragment.arguments = bundle
            return auditionSubmissionFragment
        }
    }
}
