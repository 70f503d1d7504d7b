/*
 * Drives a share flow for an invite trigger: it builds the link, text, image and optional video
 * from InviteManager and extraInfo, shows a share-roll dialog, and hands the chosen content to
 * SharingRegistry. The dialog calls share with a platform. That either posts ActionBeforeShare and
 * waits for shareAfterPreShareAction, or goes straight to performShare. performShare counts
 * shares, may divert to guest registration, then shares a video file, an image file or a text
 * link, downloading remote media into the cache first. shareToApp, isVideoEntity and dralaNiaData
 * are state set before each share and read by the later steps, including the download callbacks.
 */
package app.dralania

import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.adjust.request.Notification
import app.alerts.FileUtils
import app.analytics2.BiEventManager
import app.concurrent.ThreadManager
import app.download.AssetDownloader
import app.dralania.model.DralaNiaData
import app.dralania.ui.DralaNiaRollDialog
import app.invite.InviteManager
import app.onboarding2.GuestRegistrationSource
import app.quest.UserService
import app.share.SharePlatform
import app.share.ShareResult
import app.share.SharingRegistry
import app.share.content.MediaShareContent
import app.share.content.BaseShareContent
import app.share.content.TextShareContent
import app.support.AppUtils
import app.support.BiEvent
import app.support.PreferenceStore
import app.util.Utils
import com.draviria.joyride.GsonParser
import com.draviria.joyride.downloads.IAssetDownloadEventListener
import com.draviria.joyride.genericshareroll.ShareRollActionListener
import com.draviria.joyride.invite.InviteTrigger
import com.draviria.joyride.models.AppParamModel
import com.draviria.joyride.social.share.SharingResultListener
import com.draviria.joyride.views.BaseViewController
import org.greenrobot.eventbus.EventBus
import retrofit2.Response
import java.io.File

/**
 * Acts as the dialog's action listener, SharingRegistry's result listener and AssetDownloader's
 * event listener, so one instance carries a share from platform choice to analytics.
 */
class DralaNiaHandler(val inviteTrigger: InviteTrigger, val shareParams: Map<Any, Any>?, var extraInfo: Map<Any, Any>?):ShareRollActionListener, SharingResultListener, IAssetDownloadEventListener{

    /**
     * Set by performShare and read by shareFile, which may run later from the download callback;
     * it decides whether MediaShareContent is built as video.
     */
    var isVideoEntity = false
    /**
     * Lateinit, so share must run before performShare, buildShareLink or shareEntity, or the read
     * throws UninitializedPropertyAccessException.
     */
    lateinit var shareToApp:SharePlatform
    /**
     * PreferenceStore key for the persisted share counter that performShare reads and increments.
     */
    var shareCountKey = "user_share_count_key"

    var dralaNiaData = DralaNiaData()
    var preShareHandling = false

    /**
     * Assigned at the end of init, since it has no initializer.
     */
    var shareChecker: ShareItemBuilder

    init{
        dralaNiaData.deepLinkUrl = InviteManager.getInstance().textBuilder.getShortenedInviteLink(inviteTrigger, extraInfo)
        dralaNiaData.shareText = InviteManager.getInstance().getInviteMessage(inviteTrigger, extraInfo)
        dralaNiaData.shareImageUrl = InviteManager.getInstance().textBuilder.getShareImageUrl(inviteTrigger)
        // Values are cast directly, so a non-Boolean under dralaNiaPreHandling or a non-String URL
        // throws ClassCastException; absent keys leave the defaults.
        extraInfo?.let{
            if(it["dralaNiaPreHandling"] != null){
                preShareHandling = it["dralaNiaPreHandling"] as Boolean
            }
            if(it["dralaNiaVideoUrl"] != null) {
                dralaNiaData.videoUrl = it["dralaNiaVideoUrl"] as String
            }
            if(it["dralaNiaWeblinkUrl"] != null) {
                dralaNiaData.webShareLink = it["dralaNiaWeblinkUrl"] as String
            }
        }
        shareChecker = ShareItemBuilder(inviteTrigger)
    }

    fun showSharePopup(){

        // The dialog gets this handler as its listener, so choosing a platform comes back through
        // share.
        val shareRollDialog:DialogFragment = DralaNiaRollDialog(this)
        // Assumes the current activity is an AppCompatActivity; otherwise the cast throws.
        shareRollDialog.show((AppUtils.getCurrentActivity() as AppCompatActivity).supportFragmentManager, "share_roll_fragment")
        val extraData = hashMapOf<String, String>()
        extraData["popupType"] = "custom_share"
        extraData["popupName"] = "custom_share_roll"
        extraData["extraInfo"] = inviteTrigger.getBiValueForTrigger()
        extraInfo?.let{
            extraData["extra_info_2"] = GsonParser.getInstance().gson.toJson(it)
        }
        Utils.postHashAction("NOTIFICATION_GENERIC_POP_SHOWN", extraData, EventBus.getDefault())
    }

    override fun share(toApp: SharePlatform) {
        // Stored before branching, because the pre-share path reaches performShare later through
        // shareAfterPreShareAction.
        shareToApp = toApp
        if(preShareHandling){
            EventBus.getDefault().post(Notification.ActionBeforeShare())
        }else{
            performShare()
        }
    }

    override fun shareAfterPreShareAction(params: Map<Any, Any>?) {
        // Replaces extraInfo wholesale, so passing null drops aId and other keys used by
        // buildShareLink and trackButtonClick. The image URL is not recomputed, and video and web
        // URLs change only when the new params carry them.
        extraInfo = params
        dralaNiaData.deepLinkUrl = InviteManager.getInstance().textBuilder.getShortenedInviteLink(inviteTrigger, extraInfo)
        dralaNiaData.shareText = InviteManager.getInstance().getInviteMessage(inviteTrigger, extraInfo)

        params?.let{
            if(it["dralaNiaVideoUrl"] != null) {
                dralaNiaData.videoUrl = it["dralaNiaVideoUrl"] as String
            }
            if(it["dralaNiaWeblinkUrl"] != null) {
                dralaNiaData.webShareLink = it["dralaNiaWeblinkUrl"] as String
            }
        }

        performShare()
    }

    fun performShare(){
        // With maxCount 3, counts 0, 3 and 6 try the registration popup; counts 1, 2, 4 and 5 skip
        // it.
        val count = PreferenceStore.getInt(shareCountKey, 0)
        val maxCount = AppParamModel.getInstance().getIntValue("guest_share_max_count", 0)

        // Every maxCount-th share (every share when maxCount is 0) may be replaced by the guest registration popup
        val showRegistration = if(maxCount != 0 && count % maxCount!! != 0){
            false
        }else{
            AppUtils.showPopupIfPossible(GuestRegistrationSource.Virality)
        }

        // Incremented before the early return, so a share diverted to registration still counts.
        PreferenceStore.putInt(shareCountKey, count + 1)

        if(showRegistration){
            return
        }

        trackButtonClick("Continue", shareToApp)
        extraInfo?.let {
            if (it["inviteEventHandlingNeeded"] != null && it["inviteEventHandlingNeeded"] == true) {
                val platformAsString = SharingRegistry.getInstance().getPlatformName(shareToApp)
                BiEventManager.getDefaultInstance().logInvite(null, null,
                            "1", 0, platformAsString, InviteManager.getInstance().textBuilder.getTriggerName(inviteTrigger), null)
            }
        }
        // The video takes priority over the image and the text link, but only for platforms the
        // checker supports.
        if (!TextUtils.isEmpty(dralaNiaData.videoUrl) && shareChecker.isSupported(shareToApp)) {
            isVideoEntity = true
            // Save and TikTok receive the video URL as plain text, not a downloaded file.
            if(shareToApp == SharePlatform.Save || shareToApp == SharePlatform.TikTok){
                shareEntity(TextShareContent(dralaNiaData.videoUrl, ""))
                return
            }
            var dataUrl = dralaNiaData.videoUrl
            if (isHttpUrl(dataUrl)) {
                val lastSegment = dataUrl!!.split("/").last()
                val cachedFileName = "audition/share_" + lastSegment
                if(FileUtils.fileExists(cachedFileName)){
                    val file = FileUtils.getCacheFile(cachedFileName)
                    shareFile(file)
                    return
                }
                downloadAndShare(cachedFileName, dralaNiaData.videoUrl)
            } else {
                // A non-http video URL is treated as a path relative to the cache.
                val fileName = FileUtils.getCacheFile(dataUrl!!)
                shareFile(fileName)
            }
            return
        }
        if (!TextUtils.isEmpty(dralaNiaData.shareImageUrl)) {
            shareChecker.isEnabled(shareToApp)
            isVideoEntity = false
            var imageUrl = dralaNiaData.shareImageUrl
            if (isHttpUrl(imageUrl)) {
                val lastSegment = imageUrl!!.split("/").last()
                // Same cache scheme as for video, under images/ instead of audition/.
                val cachedFileName = "images/share_" + lastSegment
                if(FileUtils.fileExists(cachedFileName)){
                    val file = FileUtils.getCacheFile(cachedFileName)
                    shareFile(file)
                    return
                }
                downloadAndShare(cachedFileName, dralaNiaData.shareImageUrl)
            } else {
                val fileName = FileUtils.getCacheFile(imageUrl)
                shareFile(fileName)
            }
            return
        }
        // With no video or image, only the link and share text are sent.
        shareEntity(TextShareContent(buildShareLink(), dralaNiaData.shareText))
    }

    fun buildShareLink(): String {
        val app = SharingRegistry.getInstance().getPlatformName(shareToApp)
        // Web link variant: the web share link carries the video id, referral and utm parameters
        if(!TextUtils.isEmpty(dralaNiaData.webShareLink)
            && shareChecker.isSnapchat(shareToApp) && shareChecker.isWeblinkShareVariant()) {
            var shareLink = dralaNiaData.webShareLink?:""
            // For example, audition_123.mp4 yields vid=123, appended with ? or & depending on
            // whether the link already has a query.
            val videoFileName = dralaNiaData.videoUrl?.split("/")?.last()
            if(!TextUtils.isEmpty(videoFileName)){
                val connector = if(shareLink.contains("?")) "&" else "?"
                shareLink = Utils.concatPair(
                    Utils.concatThreeDup(shareLink, connector, "vid="),
                    videoFileName?.replace("audition_","")?.replace(".mp4", "")?:""
                )
                if(AppUtils.isDebugEnabled()){
                    shareLink = Utils.concatThreeDup(shareLink, "&env=", "prod2")
                }
            }

            // The referral value is the deep link's last path segment without its query, so
            // .../abc?x=1 gives r=abc.
            val deeplinkName = dralaNiaData.deepLinkUrl?.split("/")?.last()
            if(deeplinkName != null){
                shareLink = Utils.concatTwo(shareLink, "&r=").append(deeplinkName.split("?").first()).toString()
            }
            shareLink = Utils.concatTwo(shareLink, "&utmCampaign=").append(inviteTrigger.getInviteTriggerAsString()).toString()
            shareLink = Utils.concatTwo(shareLink, "&utmContent=").append(UserService.getInstance().retrieveUser().getUserIdAsString()).toString()

            // Rewrites an existing utmMedium=a1 into utmMedium=a1_web plus the capitalized
            // platform name; if the web link lacks that exact text, nothing changes.
            if(extraInfo != null && (extraInfo!!["aId"] != null)){
                shareLink =shareLink.replace(
                    Utils.newBuilderString("utmMedium=").append(extraInfo!!["aId"] as String).toString(),
                    Utils.concatPair(
                        "utmMedium=",
                        Utils.concatPair(
                            (extraInfo!!["aId"]  as String + "_web"),
                            app.capitalize())
                        ))
            }

            return shareLink
        }else{
            var shareLink = dralaNiaData.deepLinkUrl?:""
            if(extraInfo != null && (extraInfo!!["aId"] != null)){
                val connector = if(shareLink.contains("?")) "&" else "?"
                shareLink = Utils.concatFour(
                    shareLink,
                    connector,
                    "utmMedium=",
                    Utils.concatPair(extraInfo!!["aId"] as String + "_app", app.capitalize())
                )
            }

            return shareLink
        }
    }

    override fun didFinishShareActionForEntity(
        entity: BaseShareContent?,
        result: ShareResult?,
        baseViewController: BaseViewController?,
        platformValue: String?,
        extra: Map<String, String>?
    ) {
        val success = SharingRegistry.getInstance().toResultCode(result)
        val platformName = SharingRegistry.getInstance().getPlatformName(SharingRegistry.getInstance().getPlatformFromValue(platformValue))
        val eventDetails = HashMap<String, String>()
        // The caller's extra entries go in first, so the isShared and platform_type keys overwrite
        // any with the same name.
        extra?.let(eventDetails::putAll)
        eventDetails.put("isShared", success.toString())
        eventDetails.put("platform_type", platformName)
        BiEventManager.getDefaultInstance().logBiData(BiEvent("show_share", eventDetails))
    }

    fun shareEntity(shareEntity:BaseShareContent) {
        SharingRegistry.getInstance().startShare(shareEntity, shareToApp, this, null, shareParams)
    }

    fun shareFile(file: File) {
        // Text and link are rebuilt at share time, so the values from shareAfterPreShareAction are
        // used.
        val mediaEntity = if(isVideoEntity) MediaShareContent(file, dralaNiaData.shareText, buildShareLink(),true)
        else MediaShareContent(file, dralaNiaData.shareText, buildShareLink(), false)
        shareEntity(mediaEntity)
    }

    fun downloadAndShare(filename:String, url:String?){
        val dataUri = Uri.parse(url)
        val sharedFile = FileUtils.getCacheFileUri(filename)
        // The progress bar is shown on the main handler before the download starts; the success
        // and failure callbacks dismiss it.
        ThreadManager.getInstance().mainExecutor.handler.post(ShowLoadingTask)
        AssetDownloader().download(dataUri, sharedFile,this, AssetDownloader.DownloadPriority.High)
    }

    fun isHttpUrl(url: String?): Boolean {
        // A substring check, so https and any URL containing http anywhere count; null gives
        // false.
        return url?.contains("http") ?: false
    }

    override fun onAssetDownloadSuccess(uri: Uri?, entity: Response<*>?, response: okhttp3.Request?) {
        ThreadManager.getInstance().mainExecutor.handler.post(DownloadSuccessTask)
        // Shares from the local path of the downloaded file, using the isVideoEntity value set
        // before the download.
        val file = File(uri?.path)
        shareFile(file)
    }

    /**
     * Only the progress bar is dismissed and a toast shown; no share is attempted.
     */
    override fun onAssetDownloadFailure(exception: Throwable?, uri: Uri?) {
        ThreadManager.getInstance().mainExecutor.handler.post(DownloadFailedTask)
    }

    override fun onAssetDownloadProgressUpdate(progress: Float, uri: Uri?) {
        ThreadManager.getInstance().mainExecutor.handler.post(DownloadProgressTask(progress))
    }

    /**
     * Stateless runnables are singletons; DownloadProgressTask is a class because each post
     * carries its own progress value.
     */
    object DownloadSuccessTask :Runnable{
        override fun run() {
            AppUtils.dismissProgressBar()
        }
    }

    object ShowLoadingTask :Runnable{
        override fun run() {
            AppUtils.showProgressBar()
        }
    }

    object DownloadFailedTask :Runnable{
        override fun run() {
            AppUtils.dismissProgressBar()
            Toast.makeText(AppUtils.getCurrentActivity(), "could not download the video, please try again", Toast.LENGTH_SHORT).show()
        }
    }

    class DownloadProgressTask(private val progress: Float):Runnable{
        override fun run() {
            AppUtils.updateProgressBar(progress)
        }
    }

    fun trackButtonClick(buttonName: String, medium: SharePlatform?) {
        val extraData = Utils.newHashMapFour("viewName", "custom_share_roll", "buttonName", buttonName)
        extraData["clickDetailsOne"] = inviteTrigger.getBiValueForTrigger()

        extraInfo?.let{
            extraData["clickDetailsTwo"] = GsonParser.getInstance().gson.toJson(it)
        }
        // Only the Continue button adds the platform name, taken from medium.
        if(buttonName == "Continue"){
            extraData["clickDetailsSeven"] = SharingRegistry.getInstance().getPlatformName(medium)
        }
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", extraData, EventBus.getDefault())
    }
}
