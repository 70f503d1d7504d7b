/*
 * Shows the shows launchpad as a two-column RecyclerView grid whose adapter and data come from a
 * ShowsLaunchpadViewModel built in onCreate. The view model is attached to the adapter and host
 * activity once the view exists, and then refreshes the table. A LaunchpadRefreshSubscriber
 * holding the same view model is registered in onStart and unregistered in onStop. The companion
 * helpers toggle a loading overlay and start show creation from the create button.
 */
package k.a.a.f.launchpad

import android.app.Activity
import android.os.Bundle
import android.util.Log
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
import app.launchpad.LaunchPadModel
import app.launchpad.LaunchpadRefreshSubscriber
import app.launchpad2.HomeTab
import app.support.GameShowManager
import app.support.Logger
import com.draviria.joyride.AppManager
import com.draviria.joyride.launchpad.LaunchPadActivity

class LaunchpadShowsFragment : BaseLaunchpadFragment() {
    val fragmentTag: String = "LpShowsFragment"
    var presenter: ShowsLaunchpadViewModel? = null
    /**
     * Set in onCreate, which runs before onStart and onStop, so register and unregister always
     * find it initialised.
     */
    private lateinit var payloadListener:LaunchpadRefreshSubscriber

    /**
     * Gives false while the presenter is null, and otherwise reflects the flag that onTabSelected
     * last stored.
     */
    override fun hasContent() = (presenter?.showAllSections?:false)

    fun updateCreateButtons() {
        // requireView throws if the view is gone, so this only works between onViewCreated and
        // onDestroyView.
        requireView()?.findViewById<ImageButton>(ViewIds.private_button)?.visibility = View.GONE
        requireView()?.findViewById<Button>(ViewIds.btn_create_show)?.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ShowsLaunchpadViewModel(LaunchPadModel.getInstance())
        // Built after the presenter so the subscriber receives the non-null instance, not null.
        payloadListener = LaunchpadRefreshSubscriber(presenter)
    }

    override fun onPause() {
        super.onPause()
    }
    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        payloadListener.register()
    }

    override fun onStop() {
        // Unregistered before super.onStop, mirroring onStart, so refreshes reach the presenter
        // only while the fragment is started.
        payloadListener.unregister()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = LaunchpadAdapter(context as Activity, presenter)
        // The grid has two columns, and the per-item span sizes are looked up from the same
        // adapter the list uses.
        val lm: RecyclerView.LayoutManager = GridLayoutManager(context, 2)
        (lm as GridLayoutManager).spanSizeLookup = SpanSizeProvider(adapter)

        requireView()?.findViewById<RecyclerView>(ViewIds.rvLaunchpadTable)?.layoutManager = lm
        requireView()?.findViewById<RecyclerView>(ViewIds.rvLaunchpadTable)?.adapter = adapter
        // Attached only after the RecyclerView has its layout manager and adapter, and before the
        // first refreshTable call below.
        presenter?.attach(adapter, activity as LaunchPadActivity)

        requireView()?.findViewById<Button>(ViewIds.btn_create_show)?.setOnClickListener {
            openLaunchPad(this)
        }

        Logger.log(Log.INFO, "GameShowNewLp", "LpShowFragment")
        presenter?.refreshTable()
        updateCreateButtons()
    }

    override fun onTabSelected(visibility: Boolean) {
        // This value is what hasContent later reports.
        presenter?.showAllSections = visibility
    }

    override fun refreshTable() {
        presenter?.refreshTable()
        // BiEvent
        run {
            val eventArgs = HashMap<String, String>()
            eventArgs["view_details1"] = HomeTab.Show.tabName
            // The current show count as a decimal string, so three shows gives "3".
            eventArgs["view_details9"] = GameShowManager.getInstance().showsCopy.size.toString()
            BiEventManager.getDefaultInstance().logViewOpen("", eventArgs, null);
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun showLoader(frag: LaunchpadShowsFragment) {
            frag.requireView()?.findViewById<ProgressBar>(ViewIds.loader_spinner)?.setVisibility(View.VISIBLE)
            frag.requireView()?.findViewById<View>(ViewIds.loader_overlay)?.setVisibility(View.VISIBLE)
            // the overlay swallows touches while the loader is shown
            frag.requireView()?.findViewById<View>(ViewIds.loader_overlay)?.setOnTouchListener { _, _ -> true }
        }

        @JvmStatic
        fun hideLoader(frag: LaunchpadShowsFragment) {
            frag.requireView()?.findViewById<ProgressBar>(ViewIds.loader_spinner)?.setVisibility(View.GONE)
            // The touch listener stays set, but a GONE overlay gets no touches, so input reaches
            // the list again.
            frag.requireView()?.findViewById<View>(ViewIds.loader_overlay)?.setVisibility(View.GONE)
        }

        @JvmStatic
        fun openLaunchPad(frag: LaunchpadShowsFragment) {
            val act = frag.activity
            // If the host is not an AppCompatActivity, or the fragment is detached and activity is
            // null, the click does nothing.
            if (act is AppCompatActivity) {
                AppManager.getInstance().getPresenceDataHelper().startCreateShow("LaunchPad", act, null, ProgressObserver<Any>(frag), null);
            }
        }

    }
}
