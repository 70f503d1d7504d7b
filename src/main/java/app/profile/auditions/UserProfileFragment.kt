/*
 * Shows a full-screen profile dialog for one user, built from the ProfilePopupDataModel that
 * newInstance stores in the arguments. onViewCreated reads that model, binds the header, action
 * and rating views, and may start the on-demand user fetch and the audition event fetch, handing
 * the fragment to the listener and observer objects. Audition entries are paged: loadMoreData
 * requests the next page at the current list size, merges it into auditionEvent and rebuilds
 * entries from its filtered list. The back button and the back key both go through
 * submitRatingAndDismiss, which may send a changed rating before closing.
 */
package app.profile.auditions

import android.os.Bundle
import android.util.ArrayMap
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.draviria.joyride.AppManager
import com.draviria.joyride.R
import com.draviria.joyride.audition.model.AuditionEvent
import com.draviria.joyride.audition.model.UserAuditionEntry
import com.draviria.joyride.models.AppParamModel
import com.draviria.joyride.models.UserProfileData
import com.draviria.joyride.pagination.PaginatedApiListener
import com.draviria.joyride.profilepopup.ProfilePopupDataModel
import com.draviria.joyride.profilepopup.SocialWinWithRatingView
import app.ui.room.LightFullScreenDialogFragment
import app.pagination.PaginatedAdapter
import app.pagination.PaginatedScrollListener
import app.support.GameShowManager
import app.support.ThrottledAction
import app.support.PreferenceStore
import app.support.AppUtils
import app.device.AppEnvironment
import app.profilepopup.ProfilePopupType
import app.profile.popup.tracking.ProfilePopupTracker
import app.util.Utils
import app.battle.analytics.JoyrideUtils
import app.audition.viewmodel.AuditionDetailViewModel
import kotlinx.android.synthetic.main.layout_user_profile_fragment.*

class UserProfileFragment : LightFullScreenDialogFragment(), PaginatedApiListener {
    // Null until onViewCreated reads the arguments; every use goes through safe calls, so ids fall
    // back to 0L when it is missing.
    @JvmField var profileData : ProfilePopupDataModel? = null
    // Holds a Lazy wrapper rather than delegating, so callers read .value; the first read builds
    // one tracker through ModelFactory.
    @JvmField val otherProfileViewModel = lazy(ModelFactory)

    // Positions in this list are the ones reported to the auditions_entries adapter through the
    // notify calls below.
    @JvmField var entries: ArrayList<UserAuditionEntry> = arrayListOf()
    // Scoped to this fragment through ViewModelProviders.of(this) and created on first use in
    // onViewCreated.
    private val auditionBrowseVideoViewModel by lazy { ViewModelProviders.of(this).get(AuditionDetailViewModel::class.java) }
    @JvmField var auditionEvent: AuditionEvent? = null
    @JvmField var paginationState: PaginatedScrollListener? = null

    // Looks the id up in the current view on each call; returns null before onCreateView or after
    // the view is gone.
    fun getCachedView(id: Int): View? = view?.findViewById(id)

    // Constructed with 1000L and passed to the profile_action binding.
    val clickThrottle = ThrottledAction(1000L)

    // The offset is the number of entries already displayed, so the request continues after them;
    // with 20 shown and 35 after the merge, rows 20 to 34 are reported as inserted.
    override fun loadMoreData() {
        val offset = entries.size
        paginationState?.isLoading = true
        (auditions_entries.adapter as PaginatedAdapter).addLoadingFooter()
        // The own profile uses a fixed id, other users an id derived from their user id
        val showId : Long = if (Utils.currentUserId() == (profileData?.userData?.userId ?: 0L)) -2L else (-1 * (profileData?.userData?.userId ?: 0L) + -20)
        // For another user with id 7 showId is -1*7 + -20 = -27, for the own profile -2; the
        // result is observed with this fragment as lifecycle owner.
        AppManager.getInstance().storageHelper.fetchAudition(showId, offset).observe(this, Observer { response ->
            paginationState?.isLoading = false
            (auditions_entries.adapter as PaginatedAdapter).removeLoadingFooter()
            // Compared with true so a null flag counts as failure; loading state and footer were
            // already cleared either way.
            if (response.isSuccessful == true) {
                if (response.responseData?.userAuditionEntries != null) {
                    auditionEvent?.userAuditionEntries?.addAll(response.responseData?.userAuditionEntries!!)
                    // distinctBy keeps the first entry for each id, so overlapping pages do not
                    // repeat rows: ids 1,2,3 plus a page 3,4 give 1,2,3,4. The list is cleared and
                    // refilled in place rather than replaced.
                    auditionEvent?.userAuditionEntries?.let { all ->
                        val unique = all.distinctBy { it.id }
                        all.clear()
                        all.addAll(unique)
                    }
                    // The displayed list comes from the filtered entries, not the merged raw list,
                    // so it can be shorter than what was fetched.
                    val list = auditionEvent?.filteredAuditionEntries
                    entries.clear()
                    entries.addAll(list as MutableList<UserAuditionEntry>)
                }
                val newSize =  entries.size
                // Paging stops only when the displayed count equals totalEntry exactly; a null
                // total never matches.
                if (newSize == auditionEvent?.totalEntry) {
                    paginationState?.isEndReached = true
                }
                val adapter = auditions_entries.adapter
                adapter?.notifyItemRangeInserted(offset, newSize - offset)
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.layout_user_profile_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Same key that newInstance writes.
        profileData = arguments?.getParcelable("userProfileData")
        bindProfileViews()

        // The on-demand user fetch runs only when the app parameter enables it.
        if (AppParamModel.getInstance().isOnDemandUserDataFromServerEnabled) {
            JoyrideUtils.fetchOnDemandUserData(profileData?.userData?.userId.toString(), ProfileLoadListener(this))
        }
        // The cached audition event is fetched only outside the Joyride app, by user id or 0L.
        if (!AppEnvironment.instance.isJoyrideApp) {
            AppManager.getInstance()
                .storageHelper
                .auditionCache
                .fetchEvent(profileData?.userData?.userId ?: 0L).observe(this, AuditionObserver<Any>(this))
        }

        backButton.setOnClickListener {
            submitRatingAndDismiss()
        }
        more_profile.setOnClickListener {
            profileData?.let { showOverflowMenu(it) }
        }
        // Returning true consumes the back key so the dialog does not also handle it.
        dialog?.setOnKeyListener { _, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    submitRatingAndDismiss()
                    true
                }
                else -> false
            }
        }

        // first is the position and second the replacement entry; only that row is redrawn.
        auditionBrowseVideoViewModel.selectedEntry.observe(this, Observer { auditionEntry ->
            entries.removeAt(auditionEntry.first)
            entries.add(auditionEntry.first, auditionEntry.second)
            auditions_entries.adapter?.notifyItemChanged(auditionEntry.first)
        })

        // The emitted value is ignored; entries are rebuilt from auditionEvent's filtered list and
        // every row is redrawn.
        auditionBrowseVideoViewModel.userAuditionEntries.observe(this, Observer { _ ->
            val sorted = auditionEvent?.filteredAuditionEntries
            entries.clear()
            entries.addAll(sorted as MutableList<UserAuditionEntry>)
            auditions_entries.adapter?.notifyDataSetChanged()
        })

    }

    // Sends a rating only for an enabled profile, when the view reports a value of 0 or more that
    // differs from the stored one (default -1): stored 3 and shown 5 sends "5", stored 5 and shown
    // 5 sends nothing. The dialog is dismissed in every case.
    fun submitRatingAndDismiss() {
        profileData?.let { data ->
            if (data.isEnabled) {
                val userId = profileData?.userData?.userId
                val rating = PreferenceStore.getInt("USER_RATING_MAP_" + userId, -1)
                // Falls back to -1 when ratings_view is not a SocialWinWithRatingView or gives no
                // rating, which blocks the send.
                val updatedRating = (ratings_view as? SocialWinWithRatingView)?.getUpdatedRating() ?: -1

                if ((updatedRating > -1) && rating != updatedRating) {
                    val params = ArrayMap<String, String>()
                    params["toUserId"] = userId.toString()
                    params["fromUserId"] = AppUtils.getCurrentUserIdString()
                    params["rating"] = updatedRating.toString()
                    JoyrideUtils.updateRating2(params, RatingResponseListener(userId, updatedRating))
                    val metric = HashMap<String, String>()
                    metric["viewName"] = "influencer_rating_popup"
                    metric["buttonName"] = "$updatedRating"
                    val gameShowId = if (GameShowManager.getInstance().currentShow != null) GameShowManager.getInstance().currentShow.gameShowId else -1L
                    metric["clickDetailsOne"] = "show"
                    metric["clickDetailsThree"] = gameShowId.toString()
                }
            }
        }
        dismiss()
    }

    // Every view is reached through safe calls; the rating view is bound only for
    // BroadcasterUserProfile and hidden otherwise, with isEnabled defaulting to false.
    fun bindProfileViews() {
        profile_top_view?.bindProfile(profileData?.userData, ondemandDataFetch = NoOpRunnable)
        profile_action?.bind(profileData?.userData, clickThrottle, profileData?.extraInfo, profileData?.kind)
        tv_user_title?.setText(profileData?.userData?.userName)
        if (profileData?.mode == ProfilePopupType.BroadcasterUserProfile) {
            ratings_view?.bindUserData(
                profileData?.userData,
                profileData?.isEnabled?:false,
                false
            )
        } else {
            ratings_view?.setVisibility(View.GONE)
        }
    }

    // Shows nothing when the fragment has no activity.
    fun showOverflowMenu(data: ProfilePopupDataModel) {
        val fragment = ProfileOverflowDialog.newInstance(data)
        activity?.supportFragmentManager?.let { fragment.show(it, "profile_overflow") }
    }

    // Each invoke returns a new tracker; through lazy it runs at most once per fragment.
    object ModelFactory : () -> ProfilePopupTracker {
        override fun invoke(): ProfilePopupTracker {
            return ProfilePopupTracker()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Null data is ignored; the existing userData is updated in place and no view is rebound here.
    fun updateUserProfile(data: UserProfileData?) {
        data?.let { profileData?.userData?.populateFromUserProfileData(it) }
    }

    // Given to the header binding as a callback that does nothing.
    object NoOpRunnable : Runnable {
        override fun run() {
        }
    }

    companion object {
        /**
         * Keeping the model in the arguments lets the framework restore it when it recreates the
         * fragment.
         */
        fun newInstance(config: ProfilePopupDataModel): UserProfileFragment {
            val fragment = UserProfileFragment()
            val args = Bundle()
            args.putParcelable("userProfileData", config)
            fragment.arguments = args
            return fragment
        }
    }

}
