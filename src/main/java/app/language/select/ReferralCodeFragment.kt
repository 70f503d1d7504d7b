/*
 * Full-screen dialog where the user enters a referral code and has it checked by the server.
 * onViewCreated wires the input field, the done and close controls and the back key to listener
 * objects. applyReferralCode sends the code through Retrofit and RequestManager; on an accepted
 * reply it updates the in-memory user and the cached user diff, posts a keys-updated event and may
 * send a friend request to the code. referralApplied and referralCode carry the outcome to
 * trackAndDismiss, which logs a view-close event with the seconds since openTime was set in
 * onViewCreated, then dismisses.
 */
package app.language.select

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import app.ViewIds
import app.adjust.request.Notification
import app.analytics2.BiEventManager
import app.battle.analytics.JoyrideUtils
import app.concurrent.ThreadManager
import app.valnorix.FriendActionManager
import app.network.request.RequestManager
import app.network.request.RequestWrapper
import app.quest.AttributionManager
import app.quest.UserManager
import app.support.ElapsedTimeClock
import app.support.FontCache
import app.ui.room.FullScreenDialogFragment
import com.draviria.joyride.AppManager
import com.draviria.joyride.GsonParser
import com.draviria.joyride.JoyrideApplication
import com.draviria.joyride.R
import com.draviria.joyride.diff.DiffDataCacheHandler
import com.draviria.joyride.localization.view.LocalizedTextView
import com.draviria.joyride.models.AppParamModel
import com.draviria.joyride.models.diff.UserDiffDataModel
import com.draviria.joyride.models.user.UserModel
import com.draviria.joyride.network.interfaces.IResponseListener
import com.draviria.joyride.remote.ReferralApi
import org.greenrobot.eventbus.EventBus
import retrofit2.Call

class ReferralCodeFragment : FullScreenDialogFragment() {

    /**
     * Elapsed-clock seconds when the view was created; -1 until onViewCreated sets it.
     */
    private var openTime: Long = -1
    /**
     * Set only after the server accepts a code; while null, no view_details1 is logged.
     */
    private var referralCode: String? = null
    /**
     * Outcome of the last server reply: false after a failure or an unrecognised message.
     */
    @JvmField
    var referralApplied: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.referral_code_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        openTime = ElapsedTimeClock.getInstance().elapsedSeconds
        val typeface = FontCache.getTypeface(2)
        requireView().findViewById<LocalizedTextView>(ViewIds.add_referral_code_header).typeface = typeface
        requireView().findViewById<LocalizedTextView>(ViewIds.tvReferralCode).typeface = typeface
        requireView().findViewById<LocalizedTextView>(ViewIds.referral_code_error_message).typeface = typeface
        // The error message starts empty and INVISIBLE, which keeps its layout space, unlike GONE.
        requireView().findViewById<LocalizedTextView>(ViewIds.referral_code_error_message).setText("")
        requireView().findViewById<LocalizedTextView>(ViewIds.referral_code_error_message).visibility = View.INVISIBLE
        requireView().findViewById<EditText>(ViewIds.et_referral_code_settings).inputType = 145
        // Focus goes to the input and the soft keyboard is requested implicitly, so typing can
        // start at once.
        requireView().findViewById<EditText>(ViewIds.et_referral_code_settings).requestFocus()
        val imm = JoyrideApplication.instance.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(requireView().findViewById<EditText>(ViewIds.et_referral_code_settings), InputMethodManager.SHOW_IMPLICIT)
        requireView().findViewById<EditText>(ViewIds.et_referral_code_settings).typeface = typeface
        // The input filter, editor action listener and text watcher all go on the same EditText
        // and receive this fragment.
        JoyrideUtils.addInputFilter(requireView().findViewById<EditText>(ViewIds.et_referral_code_settings), context)
        requireView().findViewById<EditText>(ViewIds.et_referral_code_settings).setOnEditorActionListener(ReferralEditorActionListener(this))
        requireView().findViewById<EditText>(ViewIds.et_referral_code_settings).addTextChangedListener(ReferralCodeTextWatcher(this))
        requireView().findViewById<LocalizedTextView>(ViewIds.tv_done).typeface = typeface
        // The done button and both close images share ReferralCodeClickListener, told apart only
        // by the integer passed in.
        requireView().findViewById<LocalizedTextView>(ViewIds.tv_done).setOnClickListener(ReferralCodeClickListener(0, this))
        requireView().findViewById<ImageView>(ViewIds.close_button_referral_fragment).setOnClickListener(ReferralCodeClickListener(1, this))
        requireView().findViewById<ImageView>(ViewIds.iv_close_referral_code).setOnClickListener(ReferralCodeClickListener(2, this))
        // Back is consumed on both down and up so it goes no further, but only ACTION_UP
        // dismisses, with source "3", so one press dismisses once.
        val backKeyListener = object: View.OnKeyListener{
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event?.action == KeyEvent.ACTION_UP) {
                        ReferralCodeFragment.dismissWithSource(this@ReferralCodeFragment, "3")
                    }
                    return true
                }
                return false
            }
        }
        // Set on both the root and the EditText, because key events go to the focused view.
        view.setOnKeyListener(backKeyListener)
        requireView().findViewById<EditText>(ViewIds.et_referral_code_settings).setOnKeyListener(backKeyListener)
    }

    fun applyReferralCode(referralCode: String?) {
        // Null or empty codes are ignored: no request, no state change. The reply arrives later,
        // so UI updates go through updateIfVisible, which does nothing unless the fragment is
        // visible.
        if (!referralCode.isNullOrEmpty()) {
            val callback: IResponseListener<*> = object : IResponseListener<Any?> {
                override fun failure(error: Throwable, extraInfo: String) {
                    this@ReferralCodeFragment.referralApplied = false
                    updateIfVisible(this@ReferralCodeFragment)
                }

                override fun success(response: Any?) {
                    val response = response as Map<String, String>
                    // Only this exact message counts as applied; any other reply, even a
                    // successful one, is handled like a failure.
                    if (response["message"].equals("valid referral code applied")) {
                        this@ReferralCodeFragment.referralApplied = true
                        val userModel = UserManager.getInstance().userModel
                        userModel.userData?.setReferralCode(referralCode)
                        userModel.setReferralCode(referralCode)
                        val keyCount = response["keyCount"]
                        // keyCount is optional; when present it must parse as an integer, or toInt
                        // throws.
                        if (!keyCount.isNullOrEmpty()) {
                            userModel.setKeyCount(keyCount.toInt())
                        }
                        // The model is stored back and its userData copied into the cached user
                        // diff, so both hold the new code and key count.
                        UserManager.getInstance().userModel = userModel
                        updateCachedUser(userModel)
                        updateIfVisible(this@ReferralCodeFragment)
                        this@ReferralCodeFragment.referralCode = referralCode
                        EventBus.getDefault()
                            .post(Notification.RemoteKeysUpdated())

                        if(referralCode.isNotEmpty()) {
                            val appParamModel = AppParamModel.getInstance()
                            // With auto friend requests enabled, a request goes to the user named
                            // by the code, tagged with the ReferralSourceMap source.
                            if(appParamModel.isAutoFriendReqEnabled) {
                                FriendActionManager.getInstance()
                                    .sendFriendRequestByUserName(referralCode, ReferralSourceMap(), false)
                            }
                        }
                    } else {
                        this@ReferralCodeFragment.referralApplied = false
                        updateIfVisible(this@ReferralCodeFragment)
                    }
                }
            }
            val params: MutableMap<String, String> = HashMap()
            val kiwiWebLinkUUID = AttributionManager.getInstance().webLinkData
            // Web link attribution data is sent as kiwiWebLinkData only when present.
            if (!kiwiWebLinkUUID.isNullOrEmpty()) {
                params["kiwiWebLinkData"] = kiwiWebLinkUUID
            }
            val call: Call<*> = AppManager.getInstance().callbackHolder.retrofit.create(ReferralApi::class.java)
                .isReferralCodeValid(UserManager.getInstance().userModel.userId, referralCode, params)
            RequestManager.getInstance()
                .enqueue(RequestWrapper(call as Call<Any?>, null, callback as IResponseListener<Any?>, RequestWrapper.RequestType.APP_REQUEST))
        }
    }

    fun updateCachedUser(finalModel: UserModel) {
        // Only the userData of the cached "userDiff" JSON is rewritten; with no cache entry or no
        // user in it, nothing is saved.
        val resultString = DiffDataCacheHandler.getInstance().getCachedData("userDiff")
        if (resultString != null) {
            val diffData = GsonParser.getInstance().
            gson.fromJson(resultString, UserDiffDataModel::class.java)
            if (diffData != null && diffData.user != null) {
                val userDiffDataModel = diffData.user
                userDiffDataModel.userData = finalModel.userData
                val json = GsonParser.getInstance().gson.toJson(diffData)
                DiffDataCacheHandler.getInstance().saveCacheFromServerData(json, "userDiff")
            }
        }
    }

    fun trackAndDismiss(viewDetail8: String) {
        // Seconds since onViewCreated, cut to Int for the event.
        val timeSpent = ElapsedTimeClock.getInstance().elapsedSeconds - openTime
        val intTimeSpent:Int = timeSpent.toInt()
        //bi events
        val bEventParams: MutableMap<String, String> = HashMap()
        if(referralCode != null)
            bEventParams.put("view_details1", referralCode!!)
        // view_details2 is "1" when the code was applied and "2" otherwise; view_details8 is the
        // dismissal source passed in.
        bEventParams.put("view_details2",
            if (referralApplied) "1" else
                "2")
        bEventParams.put("view_details8", viewDetail8)
        BiEventManager.getDefaultInstance().logViewClose("Add_referral_code_view",
            intTimeSpent.toLong(), bEventParams, null, null)
        // The event is logged before the dialog is dismissed.
        dismiss()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun releaseViews() {
    }

    /** The view of this dialog with the given id; null once the view is gone. */
    fun findViewCached(id: Int): View? = view?.findViewById(id)

    companion object {
        @JvmStatic
        fun updateIfVisible(finalFragment: ReferralCodeFragment) {
            // The result runnable is posted to the main thread only while the fragment is visible;
            // otherwise the result is never shown.
            if (finalFragment.isVisible) {
                ThreadManager.getInstance().mainExecutor.handler.post(ReferralCodeResultRunnable(finalFragment))
            }
        }

        @JvmStatic
        fun dismissWithSource(finalFragment: ReferralCodeFragment, viewDetail8: String) {
            finalFragment.trackAndDismiss(viewDetail8)
        }
    }
}
