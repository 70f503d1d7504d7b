/*
 * Runs deferred connection-status work on the battle fragment. Every action first checks that the
 * fragment is visible, so work that runs after the fragment is hidden is dropped. Action values
 * outside 0 to 3 do nothing.
 */
package app.battle.result

import android.view.View
import kotlinx.android.synthetic.main.fragment_game_play_layout.*

/**
 * Runs one of the connection status actions on [fragment], selected by [action]:
 * 0 hides the status view, 1 refreshes the connection status, 2 sends the pending message,
 * 3 starts the retry countdown.
 */
class StatusUpdateRunnable(private val action: Int, private val fragment: BattleGameFragment) : Runnable {
        override fun run() {
            when (action) {
                // The view is hidden before the deferred disconnect notice is raised.
                0 -> if (fragment.isVisible) {
                    fragment.connection_status_view.visibility = View.GONE
                    BattleGameFragment.notifyChannelDisconnectedDeferred(fragment)
                }
                1 -> if (fragment.isVisible) {
                    BattleGameFragment.refreshConnectionStatus(fragment)
                }
                2 -> if (fragment.isVisible) {
                    val pendingMessage = fragment.pendingMessage
                    // No pending message, or a null viewModel, means nothing is sent.
                    if (pendingMessage != null) {
                        fragment.viewModel?.updateStreakResult(pendingMessage)
                    }
                }
                // The countdown starts only while the connection state is still RETRYING; any
                // other state drops it.
                3 -> if (fragment.isVisible && fragment.connectionState == BattleGameFragment.ConnectionState.RETRYING) {
                    val disconnectionBufferTime = fragment.playgroundGame?.disconnectionBufferTime
                    if (disconnectionBufferTime != null) {
                        // The buffer time becomes whole seconds: a buffer of 10 gives a 10,000 ms
                        // countdown ticking every 1000 ms, and a null buffer starts no timer.
                        val seconds = disconnectionBufferTime.toInt()
                        fragment.connection_status_view.showReconnecting(seconds)
                        fragment.reconnectTimer = ReconnectCountdownTimer(seconds, seconds * 1000L, 1000L, fragment)
                        fragment.reconnectTimer?.start()
                    }
                }
            }
        }
    }
