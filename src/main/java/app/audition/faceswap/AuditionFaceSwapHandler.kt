/*
 * Drives one server-side face-swap video for an audition and exposes its progress through the
 * ServerVideoCreator getters, which all read the single faceSwapData object. Construction
 * registers the handler on the default EventBus, and the first EmptyNotification3 starts an upload
 * of the cached face image to S3 and unregisters the handler. A successful upload stores the image
 * URL and submits faceSwapData to AuditionApi through RequestManager. The request is resubmitted
 * while the reply lacks a videoUrl and is not marked as a server failure. Success, server failure
 * and request failure are announced by posting FaceSwapProcess, after which callers read the
 * getters.
 */
package app.audition.faceswap

import android.widget.Toast
import com.draviria.joyride.AppManager
import com.draviria.joyride.JoyrideApplication
import com.draviria.joyride.audition.data.AuditionApi
import com.draviria.joyride.audition.helper.ServerVideoCreator
import com.draviria.joyride.audition.model.faceswap.FaceSwapData
import com.draviria.joyride.network.interfaces.IResponseListener
import app.alerts.FileUtils
import app.quest.UserManager
import app.support.AppUtils
import app.support.Logger
import app.network.request.RequestManager
import app.network.request.RequestWrapper
import app.device.AppEnvironment
import app.adjust.request.Notification.EmptyNotification3
import app.adjust.request.Notification.FaceSwapProcess
import app.battle.analytics.JoyrideUtils
import audition.cache.types.ResponseStatus
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AuditionFaceSwapHandler(
    auditionId: Long,
    val frameCount: Int
) : ServerVideoCreator {

    val TAG = "AuditionFaceSwapHandler"

    /**
     * Until an upload starts, the getters report insufficient data with the
     * "proper_face_not_detected" message.
     */
    private var faceSwapData: FaceSwapData = FaceSwapData().also {
        it.auditionId = auditionId
        it.progressStatusCode = ResponseStatus.inSufficientData
        it.progressMessage = "proper_face_not_detected"
    }

    /**
     * Converts a frame count to milliseconds at 24 frames per second using Int arithmetic before
     * widening. For example, 48 frames gives 2000 and 50 frames gives 50000 / 24 = 2083 after
     * truncation.
     */
    private var timeToFetchThumbnail: Long = (frameCount * 1000 / 24).toLong()

    override fun getResultVideoUrl(): String? {
        return faceSwapData.resultVideoUrl
    }

    override fun getResultVideoThumbnailUrl(): String? {
        return faceSwapData.resultVideoThumbnailUrl
    }

    override fun getVideoCreationStatus(): ResponseStatus? {
        return faceSwapData.progressStatusCode
    }

    override fun getVideoCreationMessage(): String? {
        return faceSwapData.progressMessage
    }

    override fun getTimeToFetchThumbnail(): Long {
        return timeToFetchThumbnail
    }

    private var pendingUpload = true

    /**
     * Registering at construction lets the first EmptyNotification3 start the upload without any
     * further call.
     */
    init {
        registerEventBus()
    }

    fun setVideoUrl(videoUrl : String?) {
        faceSwapData.videoUrl = videoUrl
    }

    fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Unregisters after the first notification whether or not an upload was started, so any later
     * notification has no effect.
     */
    @Subscribe
    fun onEvent(message: EmptyNotification3) {
        if(pendingUpload) {
            uploadFaceImage()
        }
        unregisterEventBus()
    }

    fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun uploadFaceImage() {
        // The status is set before the asynchronous upload, so the getters report progress while
        // the upload runs.
        faceSwapData.progressStatusCode = ResponseStatus.inProgress
        faceSwapData.progressMessage = "straight_face_image_uploading"

        val faceImageFile = FileUtils.getCacheFile("auditions/straight_face_best_image.jpeg")

        val awsFilePrefix = "prod2"

        // The key is built from the user id and the server time in milliseconds, so each attempt
        // gets its own object. The full path then becomes
        // audition/prod2/face/audition_<userId>_<millis>.jpg.
        val imageS3Key = String.format(
            "audition_%s_%d",
            UserManager.getInstance().userModel.userIdAsString,
            AppUtils.getServerTimeMillis()
        )

        val fullKey = String.format(
            "audition/%s/face/%s.jpg",
            awsFilePrefix,
            imageS3Key
        )

        JoyrideUtils.uploadFileToS3(faceImageFile,
            fullKey,
            "image/jpeg",

            object : IResponseListener<Any?> {

                override fun success(response: Any?) {
                    // A successful call that returns no URL is treated the same as a failed
                    // upload.
                    val faceImageUrl: String? = response as String?
                    if (faceImageUrl != null) {
                        handleFaceImageResult(true, faceImageUrl)
                    } else {
                        handleFaceImageResult(false)
                    }
                }

                override fun failure(throwable: Throwable?, rawResponse: String?) {
                    handleFaceImageResult(false)
                    Logger.logException(throwable)
                }
            }
        )

    }

    /**
     * On success, the status is set to creating_video. The request is sent only when both
     * auditionId and the user model are present; otherwise the status stays inProgress and nothing
     * is posted.
     */
    fun handleFaceImageResult(isUploadSuccess: Boolean, faceImageUrl: String? = null) {
        if (isUploadSuccess) {
            faceSwapData.imageUrl = faceImageUrl
            faceSwapData.progressStatusCode = ResponseStatus.inProgress
            faceSwapData.progressMessage = "creating_video"

            val auditionId = faceSwapData.auditionId
            auditionId?.let { auditionIdValue ->
                val requestListener = object : IResponseListener<Any?> {

                    // A null response is ignored, which leaves the status unchanged and posts
                    // nothing.
                    override fun success(response: Any?) {

                        (response as Map<String, Any>?)?.let { responseMap ->
                            if (responseMap.containsKey("videoUrl")) {
                                // The presence of the videoUrl key alone marks success, and the
                                // thumbnail URL is optional.
                                faceSwapData.resultVideoUrl = responseMap["videoUrl"] as String?
                                if (responseMap.containsKey("thumbnailUrl")) {
                                    faceSwapData.resultVideoThumbnailUrl = responseMap["thumbnailUrl"] as String?
                                }

                                faceSwapData.progressStatusCode = ResponseStatus.success

                                faceSwapData.progressMessage = "success"

                                EventBus.getDefault().post(FaceSwapProcess())
                            } else {
                                // Without a statusCode key, the previous inProgress status is
                                // kept, so the reply falls through to resubmission. Code 1000 maps
                                // to minTimeoutResponse and 2000 to inProgress, and both lead to
                                // resubmission. Any other code maps to serverFailure.
                                if (responseMap.containsKey("statusCode")) {
                                    val statusCode = responseMap["statusCode"] as Long?
                                    when (statusCode) {
                                        1000L -> faceSwapData.progressStatusCode = ResponseStatus.minTimeoutResponse
                                        2000L -> faceSwapData.progressStatusCode = ResponseStatus.inProgress
                                        else -> faceSwapData.progressStatusCode = ResponseStatus.serverFailure
                                    }
                                }

                                faceSwapData.progressMessage = responseMap["message"] as String

                                // Only serverFailure ends the loop here. The other statuses
                                // re-enter handleFaceImageResult with the same URL, which sends
                                // the request again.
                                if(faceSwapData.progressStatusCode == ResponseStatus.serverFailure) {
                                    EventBus.getDefault().post(FaceSwapProcess())
                                } else {
                                    // still in progress: submit the uploaded image again
                                    faceImageUrl?.let {
                                        handleFaceImageUrl(it)
                                    }
                                }

                            }
                        }
                    }

                    override fun failure(throwable: Throwable?, rawResponse: String?) {
                        faceSwapData.progressStatusCode = ResponseStatus.responseFailure
                        faceSwapData.progressMessage = "response_failure"
                        EventBus.getDefault().post(FaceSwapProcess())

                        if (AppEnvironment.instance.isNonProduction) {
                        }
                    }
                }

                val userModel = UserManager.getInstance().userModel
                userModel?.let { model ->

                    val api = AppManager.getInstance().callbackHolder.apiClient.create(AuditionApi::class.java)
                    val call =
                        (api as AuditionApi).submitFaceImageForSwap(
                            model.userIdAsString,
                            auditionIdValue,
                            faceSwapData
                        )
                    RequestManager.getInstance().enqueue(
                        RequestWrapper(
                            call,
                            null,
                            requestListener as IResponseListener<Map<String, Any>>,
                            RequestWrapper.RequestType.FACE_SWAP_REQUEST
                        )
                    )
                }
            }



        } else {
            // An upload failure sets the status without posting FaceSwapProcess, so observers see
            // it only through getVideoCreationStatus.
            faceSwapData.progressStatusCode = ResponseStatus.imageUploadFailure
            faceSwapData.progressMessage = "face_image_upload_failure"
            if (AppEnvironment.instance.isNonProduction) {
                Toast.makeText(JoyrideApplication.instance, "Face Image Upload Failed.", Toast.LENGTH_SHORT).show()
            }


        }
    }

    /**
     * Submits an already uploaded image URL by taking the upload-success path; resubmission uses
     * this method.
     */
    fun handleFaceImageUrl(faceImageUrlOnServer : String) {
        handleFaceImageResult(true, faceImageUrlOnServer)
    }
}
