/*
 * Shows the friends launchpad section as a two-column grid and manages the floating private-game
 * button, the create-show button and a loader overlay. onCreate builds a LaunchpadFriendsSection
 * and its FriendRequestSubscriber. onViewCreated hands that section to a LaunchpadAdapter, links
 * the two, and asks the section to refresh. onStart and onStop then register and unregister the
 * subscriber, so onCreate must run first to fill the lateinit field. The companion helpers take
 * the fragment explicitly, and the loader helpers need its view to exist.
 */
package app.launchpad.list

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.analytics2.BiEventManager
import app.launchpad.BaseLaunchpadFragment
import app.launchpad.FriendRequestSubscriber
import app.launchpad.LaunchPadModel
import app.onboarding2.GuestLoginManager
import app.onboarding2.GuestRegistrationSource
import app.garrevo.popup.GarreVoPopupController
import com.draviria.joyride.AppManager
import com.draviria.joyride.launchpad.LaunchPadActivity

class LpFriendsFragment : BaseLaunchpadFragment() {
    private val tag = "LpFriendsFragment"
    /**
     * Passed as both data arguments of the adapter; it gets its activity and listener only in
     * onViewCreated.
     */
    var tableModel: LaunchpadFriendsSection? = null
    lateinit var lpFriendsPayloadChangeListener: FriendRequestSubscriber
    /**
     * Builds a new insertion-ordered map on each call; the private button logs it with the
     * generic_click event.
     */
    fun friendsTrackingParams(): Map<String, String> = linkedMapOf(
        "viewName" to "friends_tab",
        "buttonName" to "start_private_game",
        "clickDetailsOne" to "playground_floating_button",
    )

    companion object {
        // The safe cast means nothing happens when the fragment is detached or its host is not an
        // AppCompatActivity.
        fun openLaunchPad(fragment: LpFriendsFragment) {
            (fragment.activity as? AppCompatActivity)?.let {
                AppManager.getInstance().presenceDataHelper.startCreateShow(
                    "LaunchPad",
                    it,
                    null,
                    ProgressBarConsumer<Any>(fragment),
                    null
                )
            }
        }

        fun getTrackingParams(fragment: LpFriendsFragment) =
            fragment.friendsTrackingParams()

        @JvmStatic
        fun hideLoader(fragment: LpFriendsFragment) {
            fragment.requireView().findViewById<ProgressBar>(ViewIds.loader_spinner).visibility =
                View.GONE
            fragment.requireView().findViewById<View>(ViewIds.loader_overlay).visibility =
                View.GONE
        }

        @JvmStatic
        fun showLoader(fragment: LpFriendsFragment) {
            fragment.requireView().findViewById<ProgressBar>(ViewIds.loader_spinner).visibility =
                View.VISIBLE
            fragment.requireView().findViewById<View>(ViewIds.loader_overlay).visibility =
                View.VISIBLE
            fragment.requireView().findViewById<View>(ViewIds.loader_overlay)
                .setOnTouchListener(NoOpTouchListener.instance)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The section and its FriendRequestSubscriber share one instance, built from the shared
        // LaunchPadModel.
        tableModel = LaunchPadModel.getInstance().run {
            LaunchpadFriendsSection(this)
        }.also {
            lpFriendsPayloadChangeListener = FriendRequestSubscriber(it)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // updatePrivateButton at the end of this method sets the same button to GONE, so it ends
        // up hidden but keeps its click listener.
        requireView().findViewById<Button>(ViewIds.btn_create_show).visibility = View.VISIBLE

        requireView().findViewById<Button>(ViewIds.btn_create_show).setOnClickListener {
            openLaunchPad(this)

        }
        // The "as Activity" cast throws if the context is null or not an Activity.
        val lpAdapter = LaunchpadAdapter(
            context as Activity,
            tableModel,
            tableModel
        )
        (requireView().findViewById<RecyclerView>(ViewIds.rvLaunchpadTable).apply {
            layoutManager = GridLayoutManager(this@LpFriendsFragment.context, 2).apply {
                // The lookup is given the adapter so the span of each position can depend on the
                // adapter's content within the 2-column grid.
                spanSizeLookup = SectionSpanSizeLookup(lpAdapter)
            }
            run {
                adapter = lpAdapter
            }
        })

        // The unchecked cast throws ClassCastException under any host other than
        // LaunchPadActivity. The listener is set before refreshTable so that the refresh reaches
        // the adapter.
        tableModel?.apply {
            activity = this@LpFriendsFragment.activity as LaunchPadActivity
            listener = lpAdapter
        }
        tableModel?.refreshTable()

        requireView().findViewById<ImageButton>(ViewIds.private_button).setOnClickListener {
            // The click is logged before the signup check, so it is recorded even when no game
            // popup follows.
            BiEventManager.getDefaultInstance().logEventWithParams("generic_click",
                getTrackingParams(this))
            (activity as? AppCompatActivity)?.takeIf {
                // The game selection popup opens only when showSignupPopup returns false.
                GuestLoginManager.getInstance().showSignupPopup(it, GuestRegistrationSource.GarreVo).not()
            }?.let {
                GarreVoPopupController(it, "").showGameSelectionPopup()
            }
        }
        updatePrivateButton()
    }

    fun updatePrivateButton() {
        // Hides create-show on every call; the private button is shown only while
        // hasPrivateGames() returns true.
        requireView().findViewById<Button>(ViewIds.btn_create_show).visibility = View.GONE
        if (AppManager.getInstance().gameHelper.hasPrivateGames()) {
            requireView().findViewById<ImageButton>(ViewIds.private_button).visibility = View.VISIBLE
        }else{
            requireView().findViewById<ImageButton>(ViewIds.private_button).visibility = View.GONE
        }
    }

    override fun onTabSelected(selected: Boolean) {
        // hasContent reads this flag back, so it reports content only while the tab is selected,
        // and false when the section is null.
        tableModel?.showAllSections=selected
    }

    override fun onStart() {
        super.onStart()
        // The subscriber is registered while the fragment is started and unregistered again in
        // onStop.
        lpFriendsPayloadChangeListener.register()
    }

    override fun onStop() {
        // Unregisters before super.onStop, mirroring the registration after super.onStart.
        lpFriendsPayloadChangeListener.unregister()
        super.onStop()
    }

    override fun hasContent(): Boolean {
        return tableModel?.showAllSections ?: false
    }

    override fun refreshTable() {
        tableModel?.refreshTable()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
