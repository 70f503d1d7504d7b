/*
 * A full-screen dialog that loads a broadcaster's tier details and shows the tier title, a
 * progress header and a tabbed pager of tiers. onViewCreated shows a loader and starts the fetch
 * through TierInfoRepository, handing a TierDetailsCallback that wraps this dialog;
 * bindTierDetails then fills the views and posts an analytics action. Between onStart and onStop
 * the dialog is subscribed to EventBus, so a tapped terms or partner-application requirement opens
 * the matching popup. A successful server call updates local state and refreshes the pager and
 * header on the main executor.
 */
package app.broadcaster.tier

import android.os.Bundle
import android.util.ArrayMap
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import app.ViewIds
import app.adjust.request.Notification
import app.battle.analytics.JoyrideUtils
import app.broadcaster.compensation.popup.AgreementPopup
import app.broadcaster.compensation.popup.ApplicationSubmittedPopup
import app.broadcaster.compensation.popup.PartnershipQuestionDialog
import app.broadcaster.compensation.popup.RewardPopup
import app.broadcaster.tiers.model.TierRequirement
import app.concurrent.ThreadManager
import app.quest.UserManager
import app.support.Logger
import app.support.PreferenceStore
import app.util.Utils
import com.google.android.material.tabs.TabLayout
import com.draviria.joyride.R
import com.draviria.joyride.broadcaster.model.PartnershipQuestionModel
import com.draviria.joyride.broadcaster.model.UserBroadcasterTierDetails
import com.draviria.joyride.broadcaster.tier.BroadcasterStatusTopView
import com.draviria.joyride.localization.spanAttr.BaseSpanAttr
import com.draviria.joyride.localization.spanAttr.TextSpanAttr
import com.draviria.joyride.localization.view.LocalizedTextView
import com.draviria.joyride.network.interfaces.IResponseListener
import localization.TranslationCache
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TierProgramDialog : DialogFragment()
{
	companion object
	{
		// Stores the possibly null details in the arguments Bundle under
		// "UserBroadcasterTierDetail", so they are kept when the system recreates the fragment.
		fun newInstance(details: UserBroadcasterTierDetails?): TierProgramDialog
		{
			val f = TierProgramDialog()
			val args = Bundle()
			args.putParcelable("UserBroadcasterTierDetail", details)
			f.arguments = args
			return f
		}
	}

	private var tierInfoRepository: TierInfoRepository? = null

	/**
	 * Null until bindTierDetails runs, which is why acceptTerms and refreshTierAdapter reach it
	 * only through safe calls.
	 */
	private var tierDetails: TierCalculator? = null

	/**
	 * Assigned only inside bindTierDetails, and only when a context is present.
	 */
	private lateinit var tierInfoPagerAdapter: TierPagerAdapter

	/**
	 * Set to true only by the back key, just before dismiss(); as a JvmField, Java code reads it
	 * as a plain field.
	 */
	@JvmField var dismissRequested = false

	/**
	 * On success, marks the terms as accepted in both the user model and the cached tier details,
	 * then rebuilds the views through TierRefreshRunnable on the main executor and posts
	 * RemoteWalletUpdated. On failure only a log line is written and no local state changes.
	 */
	fun acceptTerms() {
		JoyrideUtils.updateBroadcasterTnc2("ACCEPTED", object : IResponseListener<Void> {
			override fun success(response: Void?) {
				val userModel = UserManager.getInstance().getUserModel()
				userModel?.getUserBroadcasterDetail()?.tncStatus = "ACCEPTED"
				tierDetails?.tierDetails?.userTierDetails?.tncAccepted = true
				ThreadManager.getInstance().mainExecutor.execute(TierRefreshRunnable(this@TierProgramDialog))
				EventBus.getDefault().post(Notification.RemoteWalletUpdated())
			}

			override fun failure(error: Throwable?, errorMsg: String?)
			{
				// When error is null, the appended text is "null".
				Logger.logMessage(StringBuilder("Send TnC status api Failed").append(error?.toString()).toString())
			}

		});
	}

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		// The style has to be set here, before the dialog is created, for the full-screen theme to
		// apply.
		setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View
	{
		val view = inflater.inflate(R.layout.dialog_broadcast_tier_program, container, false)
		return view
	}

	/**
	 * Events arrive only while the dialog is registered, from onStart to onStop. A requirement
	 * value matching neither the terms nor the partner-application case is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onEvent(message: Notification.TierRequirementTapped) {
		val requirement = message.params["RequirementValue"]
		if (requirement == TierRequirement.Tnc.value) {
			AgreementPopup(activity as AppCompatActivity,
				{
					// The reward popup is shown right away and does not wait for the server result
					// of acceptTerms.
					acceptTerms()
					RewardPopup(activity as AppCompatActivity, {}).show()
				}, {}).show()
		} else if (requirement == TierRequirement.PartnerApplication.value) {
			PartnershipQuestionDialog(activity as AppCompatActivity,
				{
					// The confirmation popup appears whether or not the submission later succeeds.
					submitPartnerApplication(it)
					ApplicationSubmittedPopup(activity as AppCompatActivity, {}).show()
				}, {}).showDialog()
		}
	}

	override fun onStart()
	{
		super.onStart()
		// EventBus throws if the same subscriber registers twice, so registration happens only
		// when it is not already in place.
		if (!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this)
		}
	}

	override fun onStop()
	{
		if (EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().unregister(this)
		}
		super.onStop()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?)
	{
		super.onViewCreated(view, savedInstanceState)
		tierInfoRepository = TierInfoRepository()
		// The loader and its overlay are shown before the fetch starts, so they cover the screen
		// while the details are loading.
		view.findViewById<ProgressBar>(ViewIds.loader_tier_info).visibility = View.VISIBLE
		view.findViewById<View>(ViewIds.loader_overlay_tier_info).visibility = View.VISIBLE

		if (tierInfoRepository != null)
		{
			val tierDetailsFetchCallback = TierDetailsCallback(this)
			tierInfoRepository?.fetchTierDetails(tierDetailsFetchCallback)
		}

		// The listener returns true for every key, so all key events are consumed. Only the back
		// key sets dismissRequested and closes the dialog.
		dialog?.setOnKeyListener { dialog, keyCode, event ->
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				dismissRequested = true
				dismiss()
			}
			true
		}
	}

	fun refreshTierAdapter()
	{
		// Rebuilds the pager pages from the current tierDetails and updates the header.
		tierInfoPagerAdapter?.notifyDataSetChanged()
		// Skipped when there is no live view, since the view is gone after onDestroyView.
		view?.findViewById<BroadcasterStatusTopView>(ViewIds.broadcaster_status_top_view)?.updateTierProgress(tierDetails)

	}

	fun submitPartnerApplication(list: List<PartnershipQuestionModel>) {
		JoyrideUtils.sendBroadcasterApplication2(list, object : IResponseListener<Void> {
			override fun success(response: Void?) {
				// Saves that the partner application was filled before the UI refresh is queued.
				PreferenceStore.putBoolean("HOST_PARTNER_APPLICATION_FILLED", true)
				ThreadManager.getInstance().mainExecutor.execute {
					refreshTierAdapter()
				}
			}

			override fun failure(error: Throwable?, errorMsg: String?) {
				Logger.logMessage(StringBuilder("SendBroadcasterApplication Failed").append(error?.toString()).toString())
			}

		});
	}

	fun bindTierDetails(details: UserBroadcasterTierDetails?)
	{
		// Replaces the cached calculator, so any later refresh uses these details.
		tierDetails = TierCalculator(details)
		// A tier value of 0 gives "Rookie" and 50 gives "Streamer". Any other value, including
		// null details, gives "Partner"; for example, 100 gives "Partner".
		val tierTitle = when (details?.userTierDetails?.currentTierValue)
		{
			0   ->
			{
				"Rookie"
			}

			50  ->
			{
				"Streamer"
			}

			else-> "Partner"
		}

		val spanString: MutableMap<String, BaseSpanAttr> = LinkedHashMap()
		// The "{broadcaster}" key matches the placeholder in the title text set two lines below.
		spanString.put("{broadcaster}", TextSpanAttr("${TranslationCache.translate(tierTitle)}"))
		requireView().findViewById<LocalizedTextView>(ViewIds.tv_broadcaster_program_title).setReplacements(spanString)
		requireView().findViewById<TextView>(ViewIds.tv_broadcaster_program_title).text = "You're a {broadcaster}!"
		requireView().findViewById<View>(ViewIds.tab_shadow).visibility = View.VISIBLE
		requireView().findViewById<BroadcasterStatusTopView>(ViewIds.broadcaster_status_top_view).updateTierProgress(tierDetails)

		context?.let { context ->
			tierInfoPagerAdapter = TierPagerAdapter(context, tierDetails)
			// No tier details: first tab; tier 0: second tab; any other tier: third tab
			val userTierDetails = details?.userTierDetails
			// For example, a currentTierValue of 50 gives index 2, and null userTierDetails gives
			// index 0.
			val startIndex = if (userTierDetails == null) 0 else if (userTierDetails.currentTierValue == 0) 1 else 2
			requireView().findViewById<Group>(ViewIds.group_influencer).visibility = View.VISIBLE

			// A limit of 3 keeps up to three pages on each side of the current one alive, so
			// switching tabs does not rebuild them.
			requireView().findViewById<ViewPager>(ViewIds.tier_pager_adapter).offscreenPageLimit = 3
			requireView().findViewById<ViewPager>(ViewIds.tier_pager_adapter).adapter = tierInfoPagerAdapter
			requireView().findViewById<ViewPager>(ViewIds.tier_pager_adapter).currentItem = startIndex

			// setupWithViewPager creates the tabs from the adapter's page titles. The loop then
			// gives each tab a custom TextView that carries the same title.
			requireView().findViewById<TabLayout>(ViewIds.tabLayout).setupWithViewPager(requireView().findViewById<ViewPager>(ViewIds.tier_pager_adapter))
			val tabCount = requireView().findViewById<TabLayout>(ViewIds.tabLayout).tabCount
			for (i in 0..tabCount)
			{
				val inflater = LayoutInflater.from(context)
				val txtView = inflater.inflate(R.layout.custom_tab_txt, null) as TextView
				txtView.text = requireView().findViewById<TabLayout>(ViewIds.tabLayout).getTabAt(i)?.text
				requireView().findViewById<TabLayout>(ViewIds.tabLayout).getTabAt(i)?.customView = txtView
			}

			// These are the analytics fields for the popup-shown action. Null details turn into
			// the text "null" in the tier and count fields.
			val extraInfo = ArrayMap<String, String>()
			extraInfo["popupType"] = "settings"
			extraInfo["popupName"] = "broadcaster_tier"
			extraInfo["extra_info_19"] = "${details?.userTierDetails?.currentTierValue}"
			extraInfo["extra_info_3"] = "${details?.userTierDetails?.currentTierValue}"
			// The title of the tab the pager opens on (TierPagerAdapter.getPageTitle(startIndex));
			// the tier value itself goes in extra_info_19 and extra_info_3.
			val type = when (startIndex)
			{
				0   ->
				{
					"Rookie"
				}

				1   ->
				{
					"Streamer"
				}

				else-> "Partner"
			}
			extraInfo["extraInfo"] = type
			extraInfo["extra_info_4"] = "${details?.userTierDetails?.showsCount}"
			extraInfo["extra_info_5"] = "${details?.userTierDetails?.rating}"
			extraInfo["extra_info_14"] = "${details?.userTierDetails?.friendCount}"
			// Reported as 1 only when tncAccepted is true; false or null both give 0.
			extraInfo["extra_info_6"] = if (details?.userTierDetails?.tncAccepted == true) "1" else "0"


			Utils.postAction("NOTIFICATION_GENERIC_POP_SHOWN", extraInfo, EventBus.getDefault())
		}

		// The back arrow closes the dialog without setting dismissRequested.
		requireView().findViewById<ImageView>(ViewIds.img_back_arrow).setOnClickListener {
			dismiss()
		}
	}

	override fun onDestroyView()
	{
		super.onDestroyView()
	}
}
