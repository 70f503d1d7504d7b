/*
 * Runs a full-screen dialog where the user replaces the profile picture, either from the gallery
 * or with a new selfie. The trigger source travels through the fragment arguments as an enum name
 * and is restored in onViewCreated. onViewCreated also posts a popup-shown event and loads the
 * current picture. The gallery path goes through a storage permission check, then a system
 * chooser, then onActivityResult and an ImageCropDialog whose result goes to a BitmapConsumer
 * built on this dialog. The selfie path tells LaunchPadActivity to prepare a capture, posts
 * EditProfileClicked and dismisses. onSelfieCaptured later stores the captured bitmap and closes
 * the dialog.
 */
package app.profile.dialog

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ViewIds
import app.alerts.FileUtils
import app.analytics2.BiEventManager
import app.battle.analytics.JoyrideUtils
import app.domain.PopupType as DialogType
import app.adjust.request.EventRequest
import app.adjust.request.Notification
import app.permission.prompt.PermissionManager
import app.permission.PermissionType
import app.quest.UserService
import app.ui.room.LightFullScreenDialogFragment
import k.a.a.util.ImageRequestBuilder
import com.draviria.joyride.R
import com.draviria.joyride.launchpad.LaunchPadActivity
import com.draviria.joyride.models.user.UserModel
import com.draviria.joyride.utils.permissions.interfaces.UserPermissionStatusListener
import app.util.Utils
import java.io.File

class SelfieDialogFragment :  LightFullScreenDialogFragment(), UserPermissionStatusListener {

    /**
     * Null until onViewCreated runs; onSelfieCaptured and the selfie button both read it.
     */
    var selfieTriggerSource: EntryPoint? = null

    fun requestExternalStoragePermission() {
        val additionalParams = Utils.newHashMapFour("trigger_source",
            "upload_profile_picture_enable",
            "buttonName",
            "enable access external storage")

        val pm: PermissionManager = PermissionManager.getInstance()
        // The return value is ignored. The dialog reacts in onPermissionGranted, having been added
        // as a listener by the gallery click handler beforehand.
        pm.checkPermission(PermissionType.ExternalStorage, true, false, additionalParams)
    }

    override fun keepListeningForever(): Boolean {
        return false
    }

    override fun onPermissionGranted(type: PermissionType) {
        // Only an ExternalStorage grant opens the gallery; other types, and denials, do nothing.
        if (type == PermissionType.ExternalStorage) {
            openGallery()
        }
    }

    override fun onPermissionDenied(permissionType: PermissionType) {}


    companion object {
        /**
         * Stores only the enum name under "SelfieTrigger", and onViewCreated converts it back with
         * valueOf.
         */
        fun newInstance(selfieTriggerSource: EntryPoint): SelfieDialogFragment {
            val fragment = SelfieDialogFragment()
            val args = Bundle()
            args.putString("SelfieTrigger", selfieTriggerSource.name);
            fragment.arguments = args
            return fragment
        }

        fun trackButtonClick(
            selfieDialogFragment: SelfieDialogFragment,
            buttonName: String
        ) {
            selfieDialogFragment.sendClickEvent(buttonName);
        }

        fun onSelfieCaptured(
            selfieDialogFragment: SelfieDialogFragment,
            selfieBitmap: Bitmap
        ) {
            // The unchecked cast throws unless the host is a LaunchPadActivity. The bitmap is
            // saved as a one-frame list named "Selfie", and the dialog is dismissed only
            // afterwards.
            val launchPadActivity: LaunchPadActivity =
                selfieDialogFragment.activity as LaunchPadActivity
            JoyrideUtils.saveProfileGif(
                launchPadActivity,
                listOf(selfieBitmap),
                "Selfie", true,
                selfieDialogFragment.selfieTriggerSource
            );
            selfieDialogFragment.dismiss();
        }
    }

    fun hasProfileImage(): Boolean {
        val userModel: UserModel = UserService.getInstance().userModel
        val profileImage: String? = userModel.getProfileImage(false);
        // True only for a non-null, non-empty image string; it drives extra_info_7 and
        // clickDetailsSeven.
        return profileImage != null && profileImage.isNotEmpty()
    }

    fun openGallery() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        // The request code 456 is passed here, but onActivityResult never compares it.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 456)
    }

     override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result that carries a data Uri goes on, whatever the request or result code. When
        // the Uri cannot be turned into a file path, the method ends without feedback.
        if (data != null && data.data != null) {
            val path = FileUtils.getPathFromUri(context, data.data)
            if (path != null) {
                val profileUri = Uri.fromFile(File(path))
                val imageCropDialog =
                    ImageCropDialog.FACTORY.newInstance(profileUri)
                imageCropDialog.onCropped = BitmapConsumer<Bitmap>(this) as androidx.core.util.Consumer<Bitmap>
                // Shown through childFragmentManager, so the crop dialog is nested in this
                // dialog's fragment manager.
                imageCropDialog.show(childFragmentManager, "Image_Crop");
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.dialog_upload_profile_pic,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument falls back to ProfileTab. A stored name that no EntryPoint constant
        // matches makes valueOf throw IllegalArgumentException.
        selfieTriggerSource = EntryPoint.valueOf(
            arguments?.getString("SelfieTrigger") ?: EntryPoint.ProfileTab.name
        )

        val params = linkedMapOf<String, String>().apply {
            put("popupType", DialogType.ProfilePicturePopup.type)
            put("popupName", DialogType.ProfilePicturePopup.getName())
            // extra_info is always "False", while extra_info_7 reflects hasProfileImage at the
            // moment the view is created.
            put("extra_info", "False")
            if (hasProfileImage()) {
                put("extra_info_7", "True")
            } else {
                put("extra_info_7", "False")
            }
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(EventRequest("NOTIFICATION_GENERIC_POP_SHOWN", params))
        BiEventManager.getDefaultInstance()
            .trackUserAction("profile_picture_editor_visited")

        val userService = UserService.getInstance()
        val profileUri: Uri? = userService.profileImageUri
        val userModel: UserModel = UserService.getInstance().userModel
        // For a local Uri, the current time goes into a MediaStoreSignature. That makes Glide's
        // cache key different on every load, so a changed image at the same Uri is not served from
        // cache. context!! throws if the dialog is detached.
        if (profileUri != null) {
            (JoyrideUtils.getGlideRequestManagerFromContext(context!!).asDrawable().load(profileUri) as ImageRequestBuilder<*>)
                .applyAnyOptions(
                    com.bumptech.glide.request.RequestOptions.signatureOf(
                        com.bumptech.glide.signature.MediaStoreSignature(
                            "image/png", System.currentTimeMillis(), 0
                        )
                    )
                )
                .applyAnyOptions(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                .into(requireView().findViewById<ImageView>(ViewIds.img_user))
        } else {
            // Without a local Uri, the remote URL is loaded with ic_dp_gn as the placeholder,
            // circle-cropped like the local case.
            val profileAsUrl: Uri = userModel.getProfileAsUrl(false)
            JoyrideUtils.getGlideRequestManagerFromContext(context!!).load(profileAsUrl).applyAnyOptions(
                com.bumptech.glide.request.RequestOptions.circleCropTransform()
            ).applyAnyOptions(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.ic_dp_gn))
                .into(requireView().findViewById<ImageView>(ViewIds.img_user))
        }

        requireView().findViewById<ConstraintLayout>(ViewIds.container_btn_gallery)
            .setOnClickListener {
                trackButtonClick(this, "upload_profie_picture")
                val manager = PermissionManager.getInstance()
                // Here checkPermission is called with both flags false. If it returns true, the
                // gallery opens at once; otherwise the dialog registers as listener and then
                // requests the permission.
                if (manager.checkPermission(PermissionType.ExternalStorage, false, false)) {
                    openGallery()
                } else {
                    PermissionManager.getInstance()
                        .addListener(this, PermissionType.ExternalStorage)
                    requestExternalStoragePermission()
                }
            }
        requireView().findViewById<ConstraintLayout>(ViewIds.container_btn_gif)
            .setOnClickListener {
                val eventAttributes: HashMap<String, Any> = HashMap<String, Any>()
                // selfieTriggerSource was set earlier in this method, so it is non-null by the
                // time a click arrives.
                eventAttributes.put("SELFIE_OVERLAY_TRIGGER", selfieTriggerSource!!)
                (activity as? LaunchPadActivity)?.prepareSelfieCapture();
                trackButtonClick(this, "take_profile_picture")
                org.greenrobot.eventbus.EventBus.getDefault().post(
                    Notification.EditProfileClicked(
                        eventAttributes
                    )
                )
                // The dialog dismisses itself right after posting, so the selfie result is handled
                // through onSelfieCaptured and not while this view is showing.
                this.dismiss()
            }
        requireView().findViewById<ImageView>(ViewIds.iv_cancel_selfie)
            .setOnClickListener { this.dismiss() }
    }

    fun sendClickEvent(buttonName: String?) {
        // Values may be null because buttonName is nullable; clickDetailsSeven follows the same
        // hasProfileImage rule as extra_info_7.
        val params = linkedMapOf<String, String?>().apply {
            put("viewName", DialogType.ProfilePicturePopup.getName())
            put("buttonName", buttonName)
            if (hasProfileImage()) {
                put("clickDetailsSeven", "True")
            } else {
                put("clickDetailsSeven", "False")
            }
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(EventRequest(
            "NOTIFICATION_GENERIC_CLICK",
            params))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
