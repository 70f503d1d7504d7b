/*
 * Chooses and shows one dialog of a KYC flow based on the saved verification status. start stores
 * the activity and reads the status, and for users who have not started it may consult an A/B
 * variant before routing to showStep. showStep turns each step into a dialog fragment or a popup,
 * and end dismisses both fragments by their tags. start must run first, because the lateinit
 * activity reference is only set there.
 */
package app.kyc.flow

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import k.a.a.abtest.AbTestHelper
import app.domain.PopupType
import app.support.AppUtils
import app.ui.room.PopupDialogHelper
import com.draviria.joyride.R
import com.draviria.joyride.payout.model.KycUserInfo
import java.lang.ref.WeakReference
import java.util.LinkedList
import payout.kyc.ui.KycUploadFragment
import payout.kyc.ui.KycUserDetailsFragment

class KycFlowController(){
    private val userDetailsTag = "KycUserDetailsFragment"
    private val uploadTag = "KycImageUploadFragment"
    /**
     * A step is pushed and popped within the same showStep call, so it never holds more than one
     * item between calls.
     */
    private val stepStack = LinkedList<KycStep>()
    /**
     * When the activity has been collected, get() returns null and the start, upload and end steps
     * do nothing.
     */
    lateinit var mActivity: WeakReference<AppCompatActivity>
    /**
     * Must be set before the upload step, because it is passed to the fragment under
     * "KYC_USER_INFO_DATA".
     */
    @JvmField var userInfo: KycUserInfo? = null

    fun start(
        activity: AppCompatActivity,
        // When set, the A/B test check is skipped for users who have not started KYC
        forceKyc: Boolean
    ): Boolean {
        mActivity = WeakReference(activity)
        // Returns true only when the start, pending or rejected step was shown; every other path
        // returns false.
        when(KycStatus.Companion(null).fromPreferences()) {
            KycStatus.NotStarted -> {
                if (!forceKyc) {
                    val variant = AbTestHelper.resolveVariant("kyc_flow_Abtest", "KycFlowAbTest").first
                    // Variant 1 returns false without showing any dialog, unless forceKyc is set.
                    if (variant == 1) return false
                }
                showStep(KycStep.KycStart)
            }
            KycStatus.Pending -> showStep(KycStep.KycPending)
            KycStatus.Rejected -> showStep(KycStep.KycRejected)
            KycStatus.Verified -> {
                // showStep has no branch for this step, so nothing appears.
                showStep(KycStep.KycVerified)
                return false
            }
            else -> {
                return false
            }
        }
        return true
    }

    fun end() {
        showStep(KycStep.KycEnd)
    }

    fun showStep(step: KycStep) {
         stepStack.push(step)
         if (stepStack.size > 0) {
            // The popped value is always the step just passed in.
            when (stepStack.pop()) {
               KycStep.KycStart-> {
                   mActivity.get()?.let{
                       KycUserDetailsFragment().show(it.supportFragmentManager, userDetailsTag)
                   }
               }
               KycStep.KycUploadImage -> {
                   mActivity.get()?.let {
                       val bundle = Bundle()
                       bundle.putParcelable("KYC_USER_INFO_DATA", userInfo)
                       val fragment = KycUploadFragment()
                       fragment.arguments = bundle
                       fragment.show(it.supportFragmentManager, uploadTag)
                   }
               }
               KycStep.KycEnd -> {
                   // The safe cast yields null when no fragment carries the tag, so the dismiss is
                   // skipped.
                   val userDetailsDialog = mActivity.get()?.supportFragmentManager?.findFragmentByTag(userDetailsTag) as? DialogFragment
                   userDetailsDialog?.dismiss()
                   dismissUploadDialog()
                   // Empties the stack so no earlier steps remain after the flow ends.
                   stepStack.clear()
               }
                KycStep.KycPending -> {
                   // Uses the current activity, not mActivity, and the hard cast throws if that
                   // activity is not an AppCompatActivity.
                   val dialogHelper = PopupDialogHelper(AppUtils.getCurrentActivity() as AppCompatActivity)
                    val content = "KYC verification takes about 48 hours from the time of submission. " +
                            "Reach out to help@support.example if it is pending since 48 hours."
                    dialogHelper.show("Pending Verification", content, "Okay", R.color.joyride_pink, PopupType.KycVerificationPendingPopup, null, null, null, null, false, true)
                }
                KycStep.KycRejected -> {
                   val dialogHelper = PopupDialogHelper(AppUtils.getCurrentActivity() as AppCompatActivity)
                    val content = "Most KYC rejections happen due to a mismatch in credentials or blur/unclear IDs. " +
                            "Please resend the ID via email to process again."
                    dialogHelper.show("Your KYC is rejected",
                        content,
                        "Send Email", R.color.joyride_pink,
                        PopupType.KycRejectedPopup,
                        null, KycResubmitEmailRunnable(this), null, null, false, true
                    )
                }
               // Remaining steps show nothing
               else -> {
               }
             }
         }
    }

    /**
     * Has no effect when no upload dialog is attached under uploadTag.
     */
    fun dismissUploadDialog() {
        mActivity.get()?.let{
            val uploadDialog = it.supportFragmentManager.findFragmentByTag(uploadTag) as? DialogFragment
            uploadDialog?.dismiss()
        }
    }
}
