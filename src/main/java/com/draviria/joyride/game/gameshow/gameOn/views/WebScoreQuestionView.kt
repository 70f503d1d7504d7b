/*
 * Provides the web-score variant of the TopPop question view, using its own layout and a banner
 * and hiding the stars counter. Answer feedback and answered-state updates do nothing in this
 * view. Both freeze-countdown hooks reset the countdown and show it at once.
 * layoutForFreezeCountDown re-anchors the question container and countdown with ConstraintLayout
 * constraints. When a countdown is used, it positions the countdown from the web view position and
 * the playback rate. The winners view comes from bindPreBonusView and is hidden by
 * hidePreBonusWinner.
 */
package com.draviria.joyride.game.gameshow.gameOn.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ViewIds
import app.game.base.GameManager
import app.gameshow.host.GameShowSession
import app.gameshow.host.ChannelDefs.AnswerState
import app.gameshow.webview.GameWebViewHelper
import app.support.AppUtils
import app.support.GameShowManager
import com.draviria.joyride.R
import com.draviria.joyride.game.gameshow.filmfrenzy.FilmFrenzyPrizeQuestionInfoView
import com.draviria.joyride.game.gameshow.toppop.views.TopPopQuestionView

class WebScoreQuestionView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : TopPopQuestionView(context, attrs, defStyleAttr) {
    /**
     * This stays null until bindPreBonusView runs, and until then hidePreBonusWinner does nothing.
     */
    private var winnersView: WebScoreWinnersView? = null

    var webViewDelegate: WebScoreQuestionFlowView.webViewDelegate? = null
        set(value) {
            // The value is always stored, but it is forwarded only when questionFlowView is a
            // WebScoreQuestionFlowView.
            field = value
            (questionFlowView as? WebScoreQuestionFlowView)?.setViewDelegate(value)
        }

    override fun getLayoutId(): Int {
        return R.layout.layout_web_score_question
    }

    override fun inflateViews(attributeSet: AttributeSet?): View {
        // The superclass inflates first, so the child views exist before findViewById.
        val view = super.inflateViews(attributeSet)

        findViewById<FilmFrenzyPrizeQuestionInfoView>(ViewIds.questionInfoMM).apply {
            setImageBackground(R.drawable.welcome_banner_web_score)
            setBackPadding(0, 0, 0, 0)
        }
        // INVISIBLE keeps the counter's space in the layout.
        starsCounter.visibility = View.INVISIBLE

        return view
    }

    override fun shouldUseFreezeCountdown(): Boolean {
        return false
    }

    override fun updateFreezeCountdown(visible: Boolean) {
        freezeCountDown.showCountdown()
    }

    /**
     * In ConstraintLayout.LayoutParams, -1 is UNSET, which clears that constraint.
     */
    fun layoutForFreezeCountDown(withCountDown: Boolean) {
        if (withCountDown) {
            (questionContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
                // The container's bottom moves from the parent to the countdown's top, and the
                // countdown's top attaches to the container's bottom.
                bottomToBottom = -1
                bottomToTop = freezeCountDown.id
            }
            (freezeCountDown.layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomToTop = -1
                topToBottom = questionContainer.id
                (GameManager.getInstance().currentGame as? GameShowSession)?.let { gameShow ->
                    gameShow.gameShowInfo.gameType.gameName
                    val name = gameShow.gameShowInfo.genre
                    val vLoc = intArrayOf(0, 0)
                    questionContainer.getLocationOnScreen(vLoc)
                    val top = GameWebViewHelper.getWebViewTopPx(name)
                    val middle = GameWebViewHelper.getWebViewMidPx(name)
                    val scaleFactor = GameShowManager.getInstance().playbackRate
                    // Measured heights are divided by the playback rate, so at rate 2 a 400px
                    // container counts as 200px.
                    val expectedContainerBottom =
                        (questionContainer.measuredHeight / scaleFactor) + vLoc[1]
                    val extraHeight = freezeCountDown.measuredHeight / scaleFactor
                    // Offset from the container's bottom to the web view position plus half the countdown height
                    topMargin = AppUtils.dpToPx((top + middle).toFloat(), context.resources)
                        .minus((expectedContainerBottom + extraHeight / 2).toInt())

                }
            }
        } else {
            (questionContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
                // Without a countdown, the container is pinned to the root's bottom and the
                // countdown sits above it with zero margin.
                bottomToBottom = rootLayout.id
                bottomToTop = -1
            }
            (freezeCountDown.layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomToTop = questionContainer.id
                topToBottom = -1
                topMargin = 0
            }
        }
    }

    override fun hidePreBonusWinner() {
        winnersView?.visibility = View.GONE
    }

    override fun applyBackgroundColor() {
        // The container background is set to transparent.
        questionContainer.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * This override has an empty body, so calls do nothing in this view.
     */
    override fun showAnswerFeedback(
        select: String?,
        index: Int,
        isCorrect: Boolean,
        isTimePlusOne: Boolean,
        answerResult: AnswerState?,
        showEffect: Boolean
    ) {
    }

    override fun setAnswered(answered: Boolean) {
    }

    override fun prepareFreezeCountdown(
        shouldShow: Boolean,
        useActualTime: Boolean
    ) {
        // Whatever the arguments are, the countdown is reset to idle and shown immediately.
        freezeCountDown.resetToIdleInstant()
        freezeCountDown.showCountdown()
    }

    override fun bindPreBonusView(parentView: View) {
        winnersView = parentView.findViewById(ViewIds.ewPreBonus)
    }
}
