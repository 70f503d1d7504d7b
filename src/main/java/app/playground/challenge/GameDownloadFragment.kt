/*
 * Shows a download screen for a playground game while its Unity content and, for slide tutorials,
 * its slides are fetched, then hands the game to a game-mode handler once both are done.
 * onViewCreated reads the game from the arguments, sizes and loads the cover image, and starts
 * whichever downloads are needed, marking each one IN_PROGRESS. Progress callbacks from both
 * downloaders feed one progress bar, which shows the lower of the two active percents and never
 * goes backwards. Completion callbacks set their state and call notifyDownloadComplete, which
 * loads the game only when both states are COMPLETE. A Unity failure shows a popup whose action
 * retries or finishes GameOnActivity, an image failure finishes it directly, and tearing down the
 * view mid-download reports a cancel.
 */
package app.playground.challenge

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.ViewIds
import app.analytics2.BiEventManager
import app.battle.analytics.BattleAnalytics
import app.battle.analytics.BattleScreen
import app.battle.analytics.BattleGameType
import app.battle.analytics.GameTutorialManager
import app.battle.analytics.JoyrideUtils
import app.battle.viewmodel.BattleCommunicationViewModel
import app.concurrent.ThreadManager
import app.download.SlideDownloader
import app.playground.popup.GameInitFailedPopup
import app.support.AppUtils
import com.draviria.joyride.AppManager
import com.draviria.joyride.R
import com.draviria.joyride.battle.model.BattleEvent
import com.draviria.joyride.battle.view.activity.GameOnActivity
import com.draviria.joyride.diff.local.enums.GameMode
import com.draviria.joyride.diff.local.models.TutorialType
import com.draviria.joyride.imageDownloader.Interfaces.ImageDownloadListener
import com.draviria.joyride.playground.models.PlaygroundGame
import com.draviria.joyride.unity.UnityDownloadListener
import com.unity3d.player.UnityPlayer

class GameDownloadFragment : Fragment(), UnityDownloadListener, ImageDownloadListener {

    /**
     * Set from the PLAYGROUND_GAME argument; its genre is matched against the tag of each Unity
     * callback, so callbacks for another game are ignored.
     */
    private lateinit var playgroundGame: PlaygroundGame
    private var battleEvent: BattleEvent? = null

    private var imagesPercent = 0F
    private var unityPercent = 0F
    /**
     * Stays COMPLETE unless onViewCreated starts that download; notifyDownloadComplete needs both
     * states COMPLETE before it loads the game.
     */
    private var unityState = DownloadState.DOWNLOAD_COMPLETE
    private var imageState = DownloadState.DOWNLOAD_COMPLETE
    /**
     * Server time in seconds at setup; CDN events subtract it to report how long the download had
     * run.
     */
    private var downloadStartTime = 0L
    /**
     * Keeps the back-press cancel event to at most one per fragment instance.
     */
    private var backPressSent = false

    private enum class DownloadState {
        DOWNLOAD_IN_PROGRESS,
        DOWNLOAD_FAILED,
        DOWNLOAD_COMPLETE
    }

    // to display download percent
    private var displayedPercent: Float = 7F

    /**
     * Resolved once, on first use, by calling the companion object as a function; a null result
     * skips the screen-state event in onViewCreated.
     */
    private val battleBiHandler by lazy(BattleBiHandlerProvider)


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.download_game, container, false)


    override fun onDestroyView() {
        // Any teardown of the view while a download is still running is reported as a plain
        // cancel, not a back-press cancel.
        reportCancel(false)
        super.onDestroyView()
    }


    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.run {
            // Without a parcelable game argument the rest of this setup is skipped, so no image
            // loads and no download starts.
            playgroundGame = getParcelable("PLAYGROUND_GAME") ?: return@run

            // Optional; when it is absent, the cancel BI event sends battle_id as the text "null".
            battleEvent = arguments?.getParcelable("Battle_Event")

            val dm = context?.resources?.displayMetrics
            if (null != dm) {
                // The card is 80% of the screen width and its height is 80% of that, e.g. 1080 px
                // gives 864 by 691.
                val imageWidthScaled = dm.widthPixels.toDouble().times(0.8)
                view.findViewById<CardView>(ViewIds.container_img_game).layoutParams.width =
                        imageWidthScaled.toInt()
                view.findViewById<CardView>(ViewIds.container_img_game).layoutParams.height = (imageWidthScaled * 0.8).toInt()
            }


            context?.let {
                JoyrideUtils
                        .getGlideRequestManagerFromContext(it)
                        .load(playgroundGame.image5X4URLString)
                        .into(view.findViewById(ViewIds.img_battle_type) as ImageView)
            }

            // Taken before any download starts so that every elapsed time counts from here.
            downloadStartTime = AppUtils.getServerTimeSeconds()

            AppManager.getInstance().unityManager.fireCDNEvents("downloadStart", -1L)

            // BI event: screen view state while the game downloads
            battleBiHandler?.trackViewState(
                    if (GameMode.PRIVATE_GAME == playgroundGame.gameMode)
                        BattleScreen.PRIVATE_LOBBY.screenName
                    else
                        BattleScreen.BATTLE_MATCH_MAKING.screenName,
                    "downloading_game"
            )

            view.findViewById<ImageView>(ViewIds.btn_dismiss).setOnClickListener { activity?.onBackPressed() }
            
            // start unity download and display progress
            if (GameTutorialManager.isUnityGameNotDownloaded(playgroundGame)) {
                // Set before the download call so that reportCancel and the progress merge treat
                // Unity as pending from the start.
                unityState = DownloadState.DOWNLOAD_IN_PROGRESS
                AppManager.getInstance().unityManager.downloadGame(playgroundGame, this@GameDownloadFragment)
                // Asks the Unity side, via its JoyrideGame object and DownloadGame method, to
                // begin the download with the manager's payload.
                UnityPlayer.UnitySendMessage("JoyrideGame", "DownloadGame", AppManager.getInstance().unityManager.getPayload())
            }

            // check if any slide download required
            if (GameTutorialManager.isSlideTutorialPending(playgroundGame)) {
                // Slides are fetched only for a pending Slide tutorial that has slide URLs; any
                // other case leaves imageState COMPLETE.
                playgroundGame.tutorialData?.let { // check if tutorial type is Slide ?
                    if (it.toTutorialType() == TutorialType.Slide) {
                        it.slideUrls?.let {
                            imageState = DownloadState.DOWNLOAD_IN_PROGRESS
                            SlideDownloader(it, this@GameDownloadFragment)
                        }
                    }
                }
            }
        }
    }

    override fun onUnityDownloadCompleted(tag: String?) {
        if (tag != playgroundGame.genre) return  // ignore different game download message

        unityState = DownloadState.DOWNLOAD_COMPLETE

        notifyDownloadComplete()
    }

    override fun onImagesDownloaded() {
        imageState = DownloadState.DOWNLOAD_COMPLETE
        notifyDownloadComplete()
    }


    override fun onUnityDownloadFailed(attempts: Int, tag: String?) {
        if (tag != playgroundGame.genre) return // ignore different game download message

        // An attempts count of 3 or less offers a retry; 4 or more makes the popup's action finish
        // the activity instead.
        val shouldRetry = attempts <= 3
        // Restart download on user confirmation
        (AppUtils.getCurrentActivity() as? GameOnActivity)?.let { activity ->
            GameInitFailedPopup().show(activity, playgroundGame, Runnable {
                if (shouldRetry) {
                    // Restart unity game download here
                    AppManager.getInstance().unityManager.fireCDNEvents(
                            "downloadStart" + if (attempts > 0) attempts else "", -1L)
                    UnityPlayer.UnitySendMessage("JoyrideGame", "DownloadGame", AppManager.getInstance().unityManager.getPayload())
                } else {
                    finishActivity()
                }
            }, "downloadFail", shouldRetry)
        }

        if (!shouldRetry) {
            // FAILED keeps notifyDownloadComplete from loading and means reportCancel no longer
            // counts Unity as in progress.
            unityState = DownloadState.DOWNLOAD_FAILED
            AppManager.getInstance().unityManager.fireCDNEvents(
                    "downloadFailAfterAllRetry",
                    AppUtils.getServerTimeSeconds() - downloadStartTime, "")
        }
    }


    override fun onImagesDownloadFailed() {
        finishActivity()
    }

    override fun onImagesDownloadUpdate(percent: Float) {
        // Lower percents arriving out of order are dropped, so each source's percent only rises.
        if (percent < imagesPercent) return

        // Reaching 100 marks the images complete; the load check itself runs from
        // onImagesDownloaded.
        if (percent.toInt() == 100) imageState = DownloadState.DOWNLOAD_COMPLETE

        imagesPercent = percent
        // While Unity is still pending the lower of the two is shown, e.g. Unity at 40 and images
        // at 70 shows 40.
        if (unityState == DownloadState.DOWNLOAD_COMPLETE) {
            showProgress(imagesPercent)
        } else {
            showProgress(minOf(unityPercent, imagesPercent))
        }
    }

    override fun updateUnityDownloadPercent(percent: Float) {
        if (percent < unityPercent) return

        if (percent.toInt() == 100) unityState = DownloadState.DOWNLOAD_COMPLETE

        unityPercent = percent

        // Mirrors the image merge: images at 20 and Unity at 90 shows 20 until the images catch
        // up.
        if (imageState == DownloadState.DOWNLOAD_COMPLETE) {
            showProgress(unityPercent)
        } else {
            showProgress(minOf(unityPercent, imagesPercent))
        }
    }


    /**
     * Reports only while at least one download is in progress. A back-press call fires its CDN
     * event once; any other call fires the CDN cancel plus a BI event carrying the game name, when
     * known, and the battle id.
     */
    internal fun reportCancel(fromBackPress: Boolean) {
        if (unityState == DownloadState.DOWNLOAD_IN_PROGRESS || imageState == DownloadState.DOWNLOAD_IN_PROGRESS) {
            if (fromBackPress) {
                if (!backPressSent) {
                    backPressSent = true
                    AppManager.getInstance().unityManager.fireCDNEvents(
                            "downloadCancelBackPress",
                            AppUtils.getServerTimeSeconds() - downloadStartTime)
                }
            } else {
                AppManager.getInstance().unityManager.fireCDNEvents(
                        "downloadCancel",
                        AppUtils.getServerTimeSeconds() - downloadStartTime)

                // BI event: battle details for the cancelled download
                linkedMapOf(
                        "view_name" to BattleScreen.BATTLE_MATCH_MAKING.screenName,
                        "battle_state" to "downloading_game_cancel"
                ).apply {
                    playgroundGame.genre?.let { put("game_name", it) }
                    put("battle_id", battleEvent?.battleId.toString())
                }.let {
                    BiEventManager.getDefaultInstance().logEventWithParams(BattleGameType.BATTLE.eventName, it)
                }
            }
        }

    }

    private fun finishActivity() {
        // Posted to the main executor's handler rather than run inline, so finishing happens on a
        // later pass of that handler's queue.
        ThreadManager.getInstance().mainExecutor.handler.post(FinishActivityTask);
    }

    /**
     * Finishes the current activity only if it is a GameOnActivity; any other activity is left
     * open.
     */
    private object FinishActivityTask : Runnable{
        override fun run() {
            AppUtils.getCurrentActivity().let { (it as? GameOnActivity)?.finish() }
        }
    }


    /**
     * Percents below the last shown value are dropped; the shown value starts at 7, so updates
     * under 7 change nothing.
     */
    private fun showProgress(percent: Float) {

        // Does not allow the shown percent to decrease
        if(percent < displayedPercent) return

        // Runs only while the fragment is visible; a hidden update does not raise
        // displayedPercent, so the same value can still be shown later.
        isVisible.takeIf { it }?.run {
            displayedPercent = percent

            requireView().findViewById<TextView>(ViewIds.tv_progress).text = "${percent.toInt()} %"

            if (percent >= 75) requireView().findViewById<TextView>(ViewIds.tv_download_msg).text = "Almost there..."

            (requireView().findViewById<ProgressBar>(ViewIds.download_progress_bar))?.apply {
                // The animated setter exists from API 24 (N); older devices set the value
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    setProgress(percent.toInt(), true)
                } else {
                    progress = percent.toInt()
                }
            }
        }
    }

    private fun notifyDownloadComplete() {
        // Nothing is loaded once the fragment is no longer added to its activity.
        if (!isAdded) return


        if (imageState == DownloadState.DOWNLOAD_COMPLETE &&
                unityState == DownloadState.DOWNLOAD_COMPLETE) {

            // The handler is looked up by the game mode's name; when the resolver returns none,
            // nothing loads.
            ViewModelProviders.of(this).get(BattleCommunicationViewModel::class.java)
                    .resolveGameModeHandler(playgroundGame.gameMode?.name)?.loadGame(playgroundGame)
        }
    }

    /**
     * A companion object that is itself a function returning the logger's cache, so it can be
     * passed straight to lazy.
     */
    companion object BattleBiHandlerProvider : () -> BattleAnalytics? {

        override fun invoke() = AppManager.getInstance().logger.cache

    }



}
