package app.audition.actions

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.audition.AuditionAnalytics
import app.audition.AuditionConfig
import app.audition.ClickEventType
import app.audition.viewmodel.AuditionDetailViewModel
import app.invite.InviteManager
import audition.cache.types.AuditionEntryAction
import com.draviria.joyride.R
import com.draviria.joyride.audition.audition_view.view.poll.PollAuditionView
import com.draviria.joyride.audition.model.AuditionEvent
import com.draviria.joyride.audition.model.UserAuditionEntry
import com.draviria.joyride.audition.model.poll.PollAuditionData
import com.draviria.joyride.invite.InviteTrigger
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import kotlin.jvm.internal.Ref

/**
 * One page of the entry pager: plays one entry's video in a loop and offers like, share, the
 * creator's profile and, for poll auditions, the vote. A view is counted once the video has played
 * for the configured number of seconds.
 */
class AuditionVideoFragment : Fragment() {

    @JvmField var userAuditionEntry: UserAuditionEntry? = null
    @JvmField var auditionViewModel: AuditionDetailViewModel? = null
    @JvmField var selectedEntryIndex = 0
    @JvmField var playbackPosition = 0L
    @JvmField var windowIndex = 0
    /** Milliseconds this page has played, summed over each start and release. */
    @JvmField var watchedTime = 0L
    @JvmField var likePending = false
    var isPlaying = true
    var exoPlayer: SimpleExoPlayer? = null

    private var auditionEvent: AuditionEvent? = null
    private var auditionId = 0L
    private var playStartedAt = 0L
    private var viewCounted = false
    private val handler = Handler(Looper.getMainLooper())
    private val viewCountTask = Runnable { sendViewCount() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_audition_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let { args ->
            // These keys are the ones AuditionPagerAdapter writes.
            userAuditionEntry = args.getParcelable("user_audition_entry_item")
            selectedEntryIndex = args.getInt("selected_audition_entry_index")
            auditionEvent = args.getParcelable("AUDITION_EVENT_DATA")
            auditionId = args.getLong("selected_audition_id")
        }
        // The view model is shared with the browse screen that hosts the entry pager, so changes
        // made here reach its grid.
        val host = parentFragment?.parentFragment ?: parentFragment ?: this
        auditionViewModel = ViewModelProviders.of(host).get(AuditionDetailViewModel::class.java)

        val entry = userAuditionEntry
        val userName = view.findViewById<TextView>(R.id.tv_user_name)
        userName.text = entry?.userProfileData?.userName
        val profileData = Ref.ObjectRef<Any?>()
        profileData.element = entry?.userProfileData
        AuditionClickBinder<Any>(this, profileData).accept(userName)

        view.findViewById<View>(R.id.player_view_audition).setOnClickListener { togglePlayback() }
        view.findViewById<View>(R.id.img_like_unlinke).setOnClickListener { toggleLike() }
        view.findViewById<View>(R.id.tv_share_audition).setOnClickListener { shareAudition(InviteTrigger.AuditionInvite) }

        (entry?.auditionSourceData as? PollAuditionData)?.let { poll ->
            val pollView = view.findViewById<PollAuditionView>(R.id.poll)
            pollView.visibility = View.VISIBLE
            pollView.bindPoll(poll, entry.getCompatibleAuditionViewerData(), entry.userVotedOption, AuditionPollOptionListener(this))
        }
        bindCounts()
    }

    override fun onResume() {
        super.onResume()
        // Only the page on screen plays; the pager marks it with the visible hint.
        if (userVisibleHint) {
            startPlayer()
        }
    }

    override fun onPause() {
        releasePlayer()
        super.onPause()
    }

    fun bindCounts() {
        val root = view ?: return
        val entry = userAuditionEntry
        root.findViewById<TextView>(R.id.tv_like_count).text = (entry?.likeCount ?: 0).toString()
        root.findViewById<TextView>(R.id.tv_score_view_count).text = (entry?.viewCount ?: 0).toString()
        root.findViewById<ImageView>(R.id.img_like_unlinke).setImageResource(
            if (entry?.isUserLike == true) R.drawable.ic_heart_red else R.drawable.ic_heart_outline_white)
    }

    fun startPlayer() {
        val url = userAuditionEntry?.videoUrl ?: return
        val root = view ?: return
        val player = exoPlayer ?: ExoPlayerFactory.newSimpleInstance(context, DefaultRenderersFactory(context),
            DefaultTrackSelector(), DefaultLoadControl()).also { exoPlayer = it }
        root.findViewById<PlayerView>(R.id.player_view_audition).player = player
        player.repeatMode = Player.REPEAT_MODE_ALL
        player.prepare(ExtractorMediaSource.Factory(DefaultHttpDataSourceFactory("Exoplayer-audition", null))
            .createMediaSource(Uri.parse(url)), false, false)
        player.seekTo(windowIndex, playbackPosition)
        player.playWhenReady = isPlaying
        root.findViewById<View>(R.id.img_pause).visibility = if (isPlaying) View.GONE else View.VISIBLE
        if (isPlaying) {
            playStartedAt = SystemClock.elapsedRealtime()
            scheduleViewCount()
        }
    }

    /**
     * Keeps the position so the page resumes where it stopped, and adds the time played since the
     * last start to watchedTime.
     */
    fun releasePlayer() {
        exoPlayer?.let {
            playbackPosition = it.currentPosition
            windowIndex = it.currentWindowIndex
            it.release()
        }
        exoPlayer = null
        stopWatchClock()
    }

    private fun togglePlayback() {
        isPlaying = !isPlaying
        exoPlayer?.playWhenReady = isPlaying
        view?.findViewById<View>(R.id.img_pause)?.visibility = if (isPlaying) View.GONE else View.VISIBLE
        if (isPlaying) {
            playStartedAt = SystemClock.elapsedRealtime()
            scheduleViewCount()
        } else {
            stopWatchClock()
        }
        AuditionAnalytics(auditionEvent, userAuditionEntry)
            .trackClick(if (isPlaying) "play" else "pause", "audition_play", ClickEventType.AuditionPauseOrPlay)
    }

    private fun stopWatchClock() {
        if (playStartedAt > 0L) {
            watchedTime += SystemClock.elapsedRealtime() - playStartedAt
            playStartedAt = 0L
        }
        handler.removeCallbacks(viewCountTask)
    }

    private fun scheduleViewCount() {
        if (!viewCounted) {
            handler.removeCallbacks(viewCountTask)
            handler.postDelayed(viewCountTask,
                (AuditionConfig.instance.videoPlaySecondsForViewCountUpdate * 1000L - watchedTime).coerceAtLeast(0L))
        }
    }

    private fun sendViewCount() {
        val entry = userAuditionEntry ?: return
        val entryId = entry.id ?: return
        if (viewCounted || view == null) {
            return
        }
        viewCounted = true
        auditionViewModel?.submitEntryAction(AuditionEntryAction.view, entry.auditionId ?: auditionId, entryId)
            ?.observe(viewLifecycleOwner, AuditionViewCountObserver<Any>(this))
    }

    /**
     * The count and heart change at once; the server's entry replaces them when it answers. A tap
     * while a like is pending is ignored.
     */
    private fun toggleLike() {
        val entry = userAuditionEntry ?: return
        val entryId = entry.id ?: return
        if (likePending) {
            return
        }
        likePending = true
        val action = if (entry.isUserLike == true) AuditionEntryAction.unlike else AuditionEntryAction.like
        entry.isUserLike = action == AuditionEntryAction.like
        entry.likeCount = (entry.likeCount ?: 0) + if (action == AuditionEntryAction.like) 1 else -1
        bindCounts()
        auditionViewModel?.submitEntryAction(action, entry.auditionId ?: auditionId, entryId)
            ?.observe(viewLifecycleOwner, AuditionResponseObserver<Any>(this, action))
    }

    fun shareAudition(trigger: InviteTrigger) {
        val params = HashMap<String, String>()
        auditionEvent?.getExtraParamsForSharing()?.let { params.putAll(it) }
        userAuditionEntry?.getAuditionEntryValuesForGenericInvite()?.let { params.putAll(it) }
        InviteManager.getInstance().inviteWithActivity(trigger, null, params, null)
    }
}
