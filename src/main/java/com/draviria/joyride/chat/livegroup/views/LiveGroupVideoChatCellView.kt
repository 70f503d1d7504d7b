package com.draviria.joyride.chat.livegroup.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.call.state.RevealState
import app.chat.livegroup.ui.CallStatus
import app.opentok.OpenTokParticipant
import app.support.AppUtils
import com.draviria.joyride.R
import com.draviria.joyride.models.user.ExtendedUserModel
import com.draviria.joyride.views.IParticipantCellView

/**
 * One participant's cell in the in-game video call: the participant's video when there is one,
 * otherwise a placeholder with the user's name, and a status line for the call state.
 */
class LiveGroupVideoChatCellView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle), IParticipantCellView {

    var liveGroupVideoChatCellViewListener: ILiveGroupVideoChatCellViewListener? = null
    var paused = false
    private var cellParticipant: OpenTokParticipant? = null
    private var userModel: ExtendedUserModel? = null
    private var callStatus = CallStatus.INIT
    private var muted = false
    private val nameLabel = TextView(context)
    private val statusLabel = TextView(context)

    init {
        addView(nameLabel, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START))
        addView(statusLabel, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        statusLabel.setOnClickListener { onStatusClicked() }
    }

    fun setupViewForVideoType(participant: OpenTokParticipant) {
        this.cellParticipant = participant
        attachVideo()
        updateStatusLabelForParticipant()
    }

    fun setupViewForNonVideoType(userModel: ExtendedUserModel) {
        this.userModel = userModel
        nameLabel.text = userModel.userFirstname
        updateCellViewState(CallStatus.INIT)
    }

    fun onViewStateChanged(muted: Boolean) {
        this.muted = muted
        cellParticipant?.container?.visibility = if (muted || paused) View.INVISIBLE else View.VISIBLE
    }

    fun onVideoCallEnded() {
        paused = false
        updateCellViewState(CallStatus.END_CALL)
    }

    /** Shown on the other participants' placeholders once the user starts or accepts a call. */
    fun refresh() {
        updateCellViewState(CallStatus.CALL_IN_PROGRESS)
    }

    fun updateCellViewState(status: CallStatus) {
        callStatus = status
        val text = when (status) {
            CallStatus.NO_PERMISSION -> R.string.livegroup_cell_no_permission
            CallStatus.NON_FRIEND -> R.string.livegroup_cell_add_friend
            CallStatus.CALL_IN_PROGRESS -> R.string.livegroup_cell_connecting
            CallStatus.END_CALL -> R.string.livegroup_cell_call_ended
            CallStatus.VOICE_ONLY_CALL -> R.string.livegroup_cell_voice_only
            CallStatus.VIDEO -> if (paused) R.string.livegroup_cell_paused else 0
            CallStatus.INIT -> 0
        }
        if (text == 0) {
            statusLabel.visibility = View.GONE
        } else {
            statusLabel.setText(text)
            statusLabel.visibility = View.VISIBLE
        }
    }

    private fun attachVideo() {
        val container = cellParticipant?.container ?: return
        if (container.parent !== this) {
            (container.parent as? ViewGroup)?.removeView(container)
            addView(container, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        onViewStateChanged(muted)
    }

    private fun onStatusClicked() {
        val listener = liveGroupVideoChatCellViewListener ?: return
        when (callStatus) {
            CallStatus.NO_PERMISSION -> listener.onVideoCallPermissionViewClicked()
            CallStatus.NON_FRIEND -> userModel?.let { listener.onFriendRequestSent(it.userId) }
            CallStatus.VIDEO -> {
                // Only the user's own cell pauses or resumes the published video.
                val self = cellParticipant ?: return
                if (AppUtils.isCurrentUser(self.userId)) {
                    paused = !paused
                    listener.onPauseCallViewClicked(paused)
                    onViewStateChanged(muted)
                    updateCellViewState(CallStatus.VIDEO)
                }
            }
            else -> {}
        }
    }

    override fun reload() {
        attachVideo()
        updateStatusLabelForParticipant()
    }

    override fun getParticipant(): OpenTokParticipant? = cellParticipant

    override fun updateStatusLabelForParticipant() {
        val current = cellParticipant ?: return
        updateCellViewState(if (current.videoState == RevealState.ShowingVideo) CallStatus.VIDEO else CallStatus.CALL_IN_PROGRESS)
    }
}
