/*
 * Shows the playground tab: it splits the view model's game list into public (PVP_FREE) and
 * single-player lists, fills two two-column grids, and sends taps to a game-join view model.
 * onViewCreated must run before the rest, because it obtains the view model, attaches the LiveData
 * observers, styles the leaderboard row by A/B variant and starts loading. EventBus events,
 * registered in onCreate and unregistered in onDestroy, reload content or recompute the top
 * padding. The two list objects are passed to the adapters when those are first built, and each
 * later update clears and refills those same lists before calling notifyDataSetChanged. After each
 * list update a one-time view analytics event is sent, and a pending deep link to a public game
 * may be consumed.
 */
package app.playground.challenge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import k.a.a.abtest.AbTestHelper
import app.adjust.request.Notification
import app.adjust.request.TaggedNotification
import app.analytics2.BiEventManager
import app.battle.join.GameEntryPoint
import app.battle.join.GameOnDecisionViewModel
import app.fue.FueManager
import app.fue.FueStep
import app.fue.steps.PracticeWelcomeTip
import app.valnorix.FriendActionManager
import app.dralania.DralaNiaHandler
import app.dralania.model.CustomShareItemModel
import app.launchpad2.HomeTab
import app.moengage.MoEngageState
import app.onboarding2.GuestLoginManager
import app.onboarding2.GuestRegistrationSource
import app.playground.config.PlaygroundConfig
import app.playground.leaderboard.LpGameAdapter as LpPlaygroundAdapter
import app.playground.leaderboard.PlaygroundPublicGamesAdapter as LpPlaygroundPublicGamesAdapter
import app.playground.popup.LpPlaygroundViewModel
import app.profilepopup.ProfileEntryPoint
import app.profilepopup.ProfilePopupType
import app.quest.UserService
import app.support.AppUtils
import app.support.Logger
import app.support.ThrottledAction
import app.ui.room.GridSpacingDecoration
import com.draviria.joyride.AppManager
import com.draviria.joyride.R
import com.draviria.joyride.diff.local.enums.GameMode
import com.draviria.joyride.genericshareroll.view.ShareRollViewLarge
import com.draviria.joyride.invite.InviteTrigger
import com.draviria.joyride.launchpad.LaunchPadActivity
import com.draviria.joyride.localization.view.LocalizedTextView
import com.draviria.joyride.models.UserPublicProfile
import com.draviria.joyride.playground.models.LPChallengeData
import com.draviria.joyride.playground.models.PlaygroundGame
import com.draviria.joyride.playground.playground_view.view.GarreVoCard
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LpPlaygroundFragment : Fragment() {

    private val TAG = "LpPlaygroundFragment"
    /**
     * Receives the top padding in updateTopPadding; it stays null until onViewCreated, so a
     * padding event that arrives earlier does nothing.
     */
    private var mainContainer: View? = null
    /**
     * Shown or hidden from hasPrivateGames, then toggled by the private button.
     */
    private var privateGamesCard: GarreVoCard? = null
    /**
     * Assigned in onViewCreated; searchGames or updateGameLists called before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mLpPlaygroundViewModel: LpPlaygroundViewModel
    /**
     * Created on first use in selectGame or startChallengeGame and scoped to this fragment.
     */
    private val mGameOnDecisionViewModel: GameOnDecisionViewModel by lazy {
        ViewModelProviders.of(this).get(GameOnDecisionViewModel::class.java)
    }
    /**
     * Cleared and refilled on every games or filteredGames emission; the same instance is handed
     * to the public-games adapter.
     */
    @JvmField val publicGames = mutableListOf<PlaygroundGame>()
    @JvmField val singleGames = mutableListOf<PlaygroundGame>()
    /**
     * Only its size is read here, as field_22 of the one-time view event.
     */
    val challengeGames = mutableListOf<LPChallengeData>()
    /**
     * Kept per fragment instance and not saved in the bundle, so a recreated fragment sends the
     * view event again.
     */
    private var analyticsSent = false
    /**
     * The one instance is passed to both adapters, so both grids share its 2000 ms window.
     */
    val debouncer = ThrottledAction(2000L)
    private var selectedPosition = -1
    /**
     * Read only when the single-games adapter is first built; a later change does not reach an
     * existing adapter.
     */
    private var leaderboardHidden = false
    private val shareItems = mutableListOf<CustomShareItemModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws when an already registered subscriber registers again, so the check is
        // needed. Registration happens before any view exists, which is why the handlers guard
        // against missing state.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_layout_lp_playground, container, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(friendRequestMessage: TaggedNotification) {

        when (friendRequestMessage.eventName) {
            "NOTIFICATION_FRIEND_REQUEST_SENT" -> {
                // mLpPlaygroundViewModel is assigned only in onViewCreated, so this handler skips
                // the reload until that has run.
                if (::mLpPlaygroundViewModel.isInitialized) mLpPlaygroundViewModel.loadContent()
            }
        }
    }

    override fun onDestroy() {
        // Unregistering here stops events from reaching a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override
    fun onPause() {
        super.onPause()
    }

    override
    fun onResume() {
        super.onResume()
    }

    override
    fun onStart() {
        super.onStart()
    }

    override
    fun onStop() {
        super.onStop()
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be found before updateTopPadding runs at the end of this method.
        mainContainer = view.findViewById(R.id.main_container_layout)
        privateGamesCard = view.findViewById(R.id.cvPrivateGames)

        mLpPlaygroundViewModel = ViewModelProviders.of(this).get(LpPlaygroundViewModel::class.java)
        // Both observers feed updateGameLists. The flag is true only for the full list and matters
        // only when the adapters are first built, where it allows the FUE layout listener; a null
        // emission throws because of the !! operator.
        mLpPlaygroundViewModel.games.observe(
                viewLifecycleOwner, Observer { games -> updateGameLists(games!!, true) })
        mLpPlaygroundViewModel.filteredGames.observe(
                viewLifecycleOwner, Observer { games -> updateGameLists(games!!, false) })
        // A new ChallengesObserver bound to this fragment is created for each emission and handed
        // the list.
        mLpPlaygroundViewModel.challenges.observe(
                viewLifecycleOwner, Observer { challenges ->
            ChallengesObserver<List<LPChallengeData>>(this).onChanged(challenges)
        })

        view.findViewById<LocalizedTextView>(ViewIds.tv_playground_header).setText(PlaygroundConfig.INSTANCE.getPlaygroundHeading())
        view.findViewById<LocalizedTextView>(ViewIds.tv_public_title).setText(PlaygroundConfig.INSTANCE.getNGamesHeading())
        view.findViewById<LocalizedTextView>(ViewIds.tv_single_title).setText(PlaygroundConfig.INSTANCE.getSingleGamesHeading())
        view.findViewById<LocalizedTextView>(ViewIds.tv_party_title).setText(PlaygroundConfig.INSTANCE.getPrivateGamesHeading())
        view.findViewById<LocalizedTextView>(ViewIds.tv_challenges_title).setText(PlaygroundConfig.INSTANCE.getChallengeHeading())

        // Opens the leaderboard for the first public game; it does nothing while that list is
        // empty. During the welcome step the first game is the starter game.
        view.findViewById<LinearLayout>(ViewIds.leaderboard_view).setOnClickListener {
            if (publicGames.isNotEmpty()) {
                showLeaderboard(publicGames[0])
            }
        }
        // The first element of the variant selects the styling: 1 uses pink, 2 uses gray, and any
        // other value hides the row.
        val abTestVariant = AbTestHelper.resolveVariant("playground_leaderboard_position_ab_test", "PLAYGROUND_TAG")
        if (abTestVariant.first == 1) {
            view.findViewById<LinearLayout>(ViewIds.leaderboard_view).visibility = View.VISIBLE
            context?.let {
                view.findViewById<ImageView>(ViewIds.iv_leaderboard).setImageDrawable(ContextCompat.getDrawable(it, R.drawable.ic_leaderboard))
                view.findViewById<LocalizedTextView>(ViewIds.tv_leaderboard).setTextColor(it.resources.getColor(R.color.joyride_pink))
                view.findViewById<ImageView>(ViewIds.iv_right_arrow).setImageDrawable(ContextCompat.getDrawable(it, R.drawable.ic_front_arrow_pink))
            }
        } else if (abTestVariant.first == 2) {
            view.findViewById<LinearLayout>(ViewIds.leaderboard_view).visibility = View.VISIBLE
            context?.let {
                view.findViewById<ImageView>(ViewIds.iv_leaderboard).setImageDrawable(ContextCompat.getDrawable(it, R.drawable.ic_leaderboard_gray))
                view.findViewById<LocalizedTextView>(ViewIds.tv_leaderboard).setTextColor(it.resources.getColor(R.color.coolGrey))
                view.findViewById<ImageView>(ViewIds.iv_right_arrow).setImageDrawable(ContextCompat.getDrawable(it, R.drawable.ic_front_arrow_gray))
            }
        } else {
            view.findViewById<LinearLayout>(ViewIds.leaderboard_view).visibility = View.GONE
        }
        // For example, variant 0 gives true and variant 2 gives false; the single-games adapter
        // receives this flag.
        leaderboardHidden = abTestVariant.first <= 0

        // Called after the observers are attached, so the results flow into updateGameLists.
        mLpPlaygroundViewModel.reloadGames()
        mLpPlaygroundViewModel.loadContent()

        val showPrivateGames = AppManager.getInstance().gameHelper.hasPrivateGames()
        if (showPrivateGames) {
            view.findViewById<ImageButton>(ViewIds.private_button).visibility = View.VISIBLE
            privateGamesCard?.visibility = View.VISIBLE
        } else {
            view.findViewById<ImageButton>(ViewIds.private_button).visibility = View.GONE
            privateGamesCard?.visibility = View.GONE
        }

        // Posts a generic click event with buildTrackingParams before flipping the card's
        // visibility.
        view.findViewById<ImageButton>(ViewIds.private_button).setOnClickListener {
            EventBus.getDefault().post(TaggedNotification("NOTIFICATION_GENERIC_CLICK", buildTrackingParams() as Map<String, Any>))
            // Toggle the private games card
            if (privateGamesCard?.visibility == View.VISIBLE) privateGamesCard?.visibility = View.GONE
            else privateGamesCard?.visibility = View.VISIBLE
        }
        val paramsMap = mutableMapOf<Any, Any>()
        paramsMap.put("inviteEventHandlingNeeded", true)
        val params = DralaNiaHandler(InviteTrigger.SocialUiInvite, null, paramsMap)

        // mutableListOf returns an ArrayList on the JVM, so this cast succeeds. The list is filled
        // in place and then read both by the share roll view and by the analytics event.
        params.shareChecker.collectShareItems(shareItems as ArrayList<CustomShareItemModel>, 4)
        view.findViewById<ShareRollViewLarge>(ViewIds.share_roll_view).setShareItems(shareItems, params, true, {
        })
        updateTopPadding()
    }

    /**
     * Recomputes the padding whenever the top beak changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(notification: Notification.TopBeakMessageAdjusted) {
        updateTopPadding()
    }

    /**
     * The padding is the menu height, plus the beak height when shouldShowPurchasePopup is true.
     * For example, a 56px menu with a 24px beak gives 80px; getDimension returns a float in pixels
     * that toInt truncates.
     */
    private fun updateTopPadding() {
        mainContainer?.let {
            val playgroundTopMenuHeight = resources.getDimension(R.dimen.lp_top_menu_layout_height).toInt()
            if (AppManager.getInstance().discoveryHelper.shouldShowPurchasePopup()) {
                val topBeakViewHeight = resources.getDimension(R.dimen.lp_padding_beak_view_visible).toInt()
                it.setPadding(0, (playgroundTopMenuHeight + topBeakViewHeight), 0, 0)
            } else {
                it.setPadding(0, playgroundTopMenuHeight, 0, 0)
            }
        }
    }

    // Reads the main container's visibility; the value is not used.
    fun readMainContainerVisibility() {
        requireView().findViewById<ConstraintLayout>(ViewIds.main_container_layout).visibility
    }

    /**
     * Rebuilds both lists from one emission. Games in any mode other than PVP_FREE or
     * SINGLE_PLAYER are dropped.
     */
    private fun updateGameLists(games: MutableList<PlaygroundGame>, notUpdatedOnCurrentRequest: Boolean) {
        publicGames.clear()
        singleGames.clear()
        val pubGames = games.filter { it.gameMode == GameMode.PVP_FREE }
        if (pubGames.isNotEmpty()) publicGames.addAll(pubGames)
        val sinGames = games.filter { it.gameMode == GameMode.SINGLE_PLAYER }
        if (sinGames.isNotEmpty()) singleGames.addAll(sinGames)

        for (game in publicGames) {
            // liveCount is overwritten on each update with the value the view model returns for
            // the game's genre.
            game.liveCount = mLpPlaygroundViewModel.getGenreIdFor(game.genre)
        }

        // During the WelcomePublicGame FUE step the starter game is moved to the front of the list.
        if (isWelcomePublicGame()) {
            val gameIdForStarterCourse = mLpPlaygroundViewModel.
                    getInstructionModel().gameId
            // A game's genre is matched against the instruction model's gameId. For example, [A,
            // B, C] with C matching becomes [C, A, B].
            val starterGame = publicGames.firstOrNull { it.genre == gameIdForStarterCourse }
            if (starterGame != null) {
                publicGames.remove(starterGame)
                publicGames.add(0, starterGame)
            }
        }

        // requireView throws if the view is gone; the observers use viewLifecycleOwner, so they
        // fire only while a view exists.
        val rvPublicGames = requireView().findViewById<RecyclerView>(ViewIds.rv_public_games)
        val rvSingleGames = requireView().findViewById<RecyclerView>(ViewIds.rv_single_games)
        // Adapters exist only after the first update, so later updates just notify. The casts
        // assume the adapter types set in the else branch.
        if (rvPublicGames.adapter != null && rvSingleGames.adapter != null) {
            (rvPublicGames.adapter as LpPlaygroundPublicGamesAdapter).notifyDataSetChanged()
            (rvSingleGames.adapter as LpPlaygroundAdapter).notifyDataSetChanged()
        } else {
            val adapter = LpPlaygroundPublicGamesAdapter(publicGames, debouncer, ::selectGame)
            // Two columns with 16dp spacing, converted to pixels from the context's resources.
            rvPublicGames.layoutManager = GridLayoutManager(context, 2)
            rvPublicGames.addItemDecoration(GridSpacingDecoration(AppUtils.dpToPx(16f, context?.resources), 2, AppUtils.dpToPx(16f, context?.resources), AppUtils.dpToPx(16f, context?.resources)))
            rvPublicGames.adapter = adapter
            val saLegacyAdapter = LpPlaygroundAdapter(singleGames, debouncer, ::selectGame, ::showLeaderboard, leaderboardHidden)
            rvSingleGames.layoutManager = GridLayoutManager(context, 2)
            rvSingleGames.addItemDecoration(GridSpacingDecoration(AppUtils.dpToPx(16f, context?.resources), 2, AppUtils.dpToPx(16f, context?.resources), AppUtils.dpToPx(16f, context?.resources)))
            rvSingleGames.adapter = saLegacyAdapter

            if (notUpdatedOnCurrentRequest) {
                val fueManager = FueManager.getInstance()
                if (!fueManager.isFinished && AppUtils.isNewUser(0) && isWelcomePublicGame()) {
                    // The cast throws if the host activity is not a LaunchPadActivity.
                    if ((activity as LaunchPadActivity).getCurrentHomeTab() == HomeTab.Playground) {

                        var forceAutoAnchor: Boolean = false
                        // Removes itself on the first layout pass while the FUE is unfinished, and
                        // forceAutoAnchor blocks a repeat. If the FUE is already finished when a
                        // pass runs, the listener stays registered.
                        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                if (!forceAutoAnchor && !fueManager.isFinished) {
                                    forceAutoAnchor = true
                                    rvPublicGames.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                }
                            }
                        }
                        rvPublicGames.viewTreeObserver.addOnGlobalLayoutListener(listener)
                    }
                }
            }
        }

        if (!analyticsSent) {
            val publicCount = publicGames.size
            val totalCount = singleGames.size + publicCount
            val eventParams = HashMap<String, String>()
            eventParams["view_details1"] = HomeTab.Playground.tabName
            val stringBuilder = StringBuilder()
            // Builds "name: index," pairs. For example, channels A and B give "A: 0,B: 1," and the
            // trailing comma is cut below; no items give an empty string.
            for (i in 0 until shareItems.size) {
                stringBuilder.append(shareItems[i].channel.name + ": " + i + ",")
            }
            val shareItemNames = stringBuilder.toString()
            eventParams["view_details2"] = if (shareItemNames.isNotEmpty())
                shareItemNames.substring(0, shareItemNames.length - 1) else shareItemNames
            eventParams["view_details5"] = totalCount.toString()
            eventParams["field_22"] = challengeGames.size.toString()
            eventParams["view_details8"] = publicCount.toString()
            // The view event is logged with an empty first argument.
            BiEventManager.getInstance(context).logViewOpen("", eventParams, null)
            analyticsSent = true
        }

        // A pending public-game deep link is acted on only while the fragment is visible.
        if (isVisible) {
            val bundle = MoEngageState.pendingBundle
            // The deep-link type is compared case-insensitively.
            if (bundle != null && "public_game".equals(bundle.getString("jr_deeplink_type"), true)) {
                val gametype = bundle.getString("jr_game_type")
                if (gametype != null) {
                    var publicGameIndex = -1
                    // The first public game whose genre equals the deep link's game type wins.
                    for ((i, item) in publicGames.withIndex()) {
                        if (item.genre == gametype) {
                            publicGameIndex = i
                            break
                        }
                    }
                    if (publicGameIndex >= 0) {
                        selectGame(publicGames[publicGameIndex], publicGameIndex, true)
                        Logger.log(3, "MoEngageDeepLinkHandler", "onLastDeepLinkCompleted(): ")
                        // The bundle is cleared only when a match is found; otherwise it stays
                        // pending for later updates.
                        MoEngageState.pendingBundle = null
                    }
                    return
                }
            }
        }
    }

    private fun isWelcomePublicGame() = FueManager.getInstance().currentStep ==
            FueStep.WelcomePublicGame

    /**
     * isFirst is true only for the deep-link call here. On that path, during the unfinished
     * welcome step for a new user, the click is tracked and the step is stopped unless the user is
     * a guest.
     */
    fun selectGame(game: PlaygroundGame, position: Int, isFirst: Boolean) {
        selectedPosition = position
        if (isFirst) {
            val genre = game.genre
            val fueManager = FueManager.getInstance()
            if (!fueManager.isFinished && AppUtils.isNewUser(0) && isWelcomePublicGame()) {
                FueManager.getInstance().analytics.trackPublicGameClick("game_selected", genre)

                if (!UserService.getInstance().isGuest) {
                    fueManager.stopStep(FueStep.WelcomePublicGame)
                }
            }
        }
        // Nothing is joined when the host is not an AppCompatActivity.
        if (activity as? AppCompatActivity != null) {
            mGameOnDecisionViewModel.joinGame(activity as AppCompatActivity, game,
                    position = selectedPosition, entryPoint = GameEntryPoint.LP, challenge = null)
        }
    }

    /**
     * Joins with position -1 and the CHALLENGE entry point, passing the challenge instead of null.
     */
    fun startChallengeGame(game: PlaygroundGame, challengeData: LPChallengeData) {
        if (activity as? AppCompatActivity != null) {
            mGameOnDecisionViewModel.joinGame(activity as AppCompatActivity, game,
                    position = -1, entryPoint = GameEntryPoint.CHALLENGE, challenge = challengeData.challenge)
        }
    }

    /**
     * A null profile is ignored. addFriend chooses between sending a friend request and opening
     * the profile popup.
     */
    fun onChallengerProfileAction(profile: UserPublicProfile?, addFriend: Boolean) {
        if (profile == null) return
        if (addFriend) {
            val guestLoginManager = GuestLoginManager.getInstance()
            // The friend request and its click event are sent only when showSignupPopup returns
            // false. The activity cast throws if the fragment is detached.
            if (!guestLoginManager.showSignupPopup(activity as AppCompatActivity, GuestRegistrationSource.Friends)) {
                val requestParams = hashMapOf("source" to "playground_challenger_card")
                FriendActionManager.getInstance().sendFriendRequestByUserName(profile.uname, requestParams, false)
                val clickParams = HashMap<String, String>()
                clickParams["viewName"] = "playground_challenger_card"
                clickParams["buttonName"] = "Add friend"
                clickParams["clickDetailsOne"] = profile.id.toString()
                EventBus.getDefault().post(TaggedNotification("NOTIFICATION_GENERIC_CLICK", clickParams as Map<String, Any>))
            }
        } else {
            // The profile popup is shown on AppUtils.getCurrentActivity rather than on this
            // fragment's activity, with the social-challenge entry point and extra click details.
            val roomHelper = AppManager.getInstance().roomHelper
            val profileDetails = roomHelper.fromUserPublicProfile(profile)
            profileDetails.kind = ProfileEntryPoint.SOCIAL_CHALLENGE
            val genericExtraInfo: LinkedHashMap<String, String> = LinkedHashMap()
            genericExtraInfo["clickDetailsNineteen"] = profile.id.toString()
            genericExtraInfo["clickDetailsSix"] = "challenge_view"
            genericExtraInfo["clickDetailsSeven"] = "Add Friends"
            profileDetails.extraInfo = genericExtraInfo
            roomHelper.showProfilePopup(AppUtils.getCurrentActivity() as AppCompatActivity,
                    ProfilePopupType.OtherUserProfile, profileDetails)
        }
    }

    fun buildTrackingParams(): HashMap<String, String> {
        val trackingParams = hashMapOf("viewName" to "playground_tab", "buttonName" to "start_private_game")
        trackingParams["clickDetailsOne"] = "playground_floating_button"
        return trackingParams
    }

    /**
     * Results return through the filteredGames observer, which calls updateGameLists with false.
     */
    fun searchGames(queryString: String, search: Boolean) {
        mLpPlaygroundViewModel.filterGames(queryString, search)
    }

    /**
     * Does nothing when the fragment is detached. The click goes to FUE analytics while the
     * practice welcome tip is showing, and to the retention events otherwise.
     */
    fun showLeaderboard(game: PlaygroundGame) {
        activity?.let {
            val args = Bundle()
            args.putParcelable("PLAYGROUND_GAME", game)
            val dialog = PlaygroundLeaderboardFragment()
            dialog.arguments = args
            dialog.show(it.getSupportFragmentManager(), "LeaderboardFragment")
            val practiceTip = FueManager.getInstance().getHandler(FueStep.WelcomePractice) as? PracticeWelcomeTip
            if (practiceTip != null && practiceTip.showing) {
                FueManager.getInstance().analytics.trackLeaderboardClick(game.gameDisplayName)
            } else {
                AppManager.getInstance().retentionHelper.playgroundBiEvents.logLeaderboardClick(game.gameDisplayName)
            }
        }
    }
}
