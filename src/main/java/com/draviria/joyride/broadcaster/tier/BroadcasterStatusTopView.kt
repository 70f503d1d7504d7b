/*
 * Shows a broadcaster's progress through the rookie, streamer and partner tiers. The init block
 * inflates the layout into this view. updateTierProgress then reads two values from a
 * TierCalculator and sets them on two progress bars. It picks the highest tier reached, outlines
 * and tints that tier's icon in the tier color, and gives both bars that tier's progress drawable.
 * Child views are fetched through findCachedView, which keeps findViewById results in a lazily
 * created map.
 */
package com.draviria.joyride.broadcaster.tier

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat

import com.draviria.joyride.R

import java.util.HashMap

import app.ViewIds
import app.broadcaster.tier.TierCalculator
import app.support.AppUtils
import app.util.Utils

class BroadcasterStatusTopView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Maps a view id to the view found for it. It is created on the first findCachedView call.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * The last calculator passed to updateTierProgress, which may be null.
     */
    private var tierStatus: TierCalculator? = null

    init {
        // This must run before any findCachedView call, because every id looked up comes from this
        // layout.
        LayoutInflater.from(context).inflate(R.layout.layout_broadcaster_status_top_view, this)
    }

    /**
     * A null tierStatus makes both values null, so neither bar is changed, but the final else
     * branch still applies rookie styling. For example, displayProgress 100 with progressPercent
     * 60 selects streamer, while progressPercent 100 selects partner whatever displayProgress is.
     */
    fun updateTierProgress(tierStatus: TierCalculator?, animate: Boolean = false) {
        this.tierStatus = tierStatus
        val displayProgress = this.tierStatus?.getDisplayProgress()
        val progressPercent = this@BroadcasterStatusTopView.tierStatus?.getProgressPercent()
        // When a value is null its bar keeps whatever progress it showed before.
        if (displayProgress != null) {
            (findCachedView(ViewIds.progress_streamer) as ProgressBar).apply {
                setProgress(displayProgress)
            }
        }
        if (progressPercent != null) {
            (findCachedView(ViewIds.progress_partner) as ProgressBar).apply {
                setProgress(progressPercent)
            }
        }
        // Highlights the highest tier reached: partner, then streamer, else rookie.
        if (progressPercent == 100) {
            context?.apply {
                (Utils.getMutableBackground(findCachedView(ViewIds.img_partner) as ImageView, "img_partner") as GradientDrawable).apply {
                    setStroke(
                        AppUtils.dpToPx(3f, resources),
                        ContextCompat.getColor(context, R.color.partner_tier_color)
                    )
                    setColor(Color.WHITE)
                }
                (findCachedView(ViewIds.img_partner) as ImageView).apply {
                    setColorFilter(ContextCompat.getColor(context, R.color.partner_tier_color))
                }
                (findCachedView(ViewIds.progress_streamer) as ProgressBar).apply {
                    progressDrawable =
                        ContextCompat.getDrawable(context, R.drawable.progress_drawable_partner)
                }
                (findCachedView(ViewIds.progress_partner) as ProgressBar).apply {
                    progressDrawable =
                        ContextCompat.getDrawable(context, R.drawable.progress_drawable_partner)
                }
            }
        } else if (displayProgress == 100) {
            context?.apply {
                (Utils.getMutableBackground(findCachedView(ViewIds.img_streamer) as ImageView, "img_streamer") as GradientDrawable).apply {
                    setStroke(
                        AppUtils.dpToPx(3f, resources),
                        ContextCompat.getColor(context, R.color.streamer_tier_color)
                    )
                    setColor(Color.WHITE)
                }
                (findCachedView(ViewIds.img_streamer) as ImageView).apply {
                    setColorFilter(ContextCompat.getColor(context, R.color.streamer_tier_color))
                }
                (findCachedView(ViewIds.progress_streamer) as ProgressBar).apply {
                    progressDrawable =
                        ContextCompat.getDrawable(context, R.drawable.progress_drawable_streamer)
                }
                (findCachedView(ViewIds.progress_partner) as ProgressBar).apply {
                    progressDrawable =
                        ContextCompat.getDrawable(context, R.drawable.progress_drawable_streamer)
                }
            }
        } else {
            // This is the fallback for any other case, including null values from a missing
            // calculator.
            context?.apply {
                (Utils.getMutableBackground(findCachedView(ViewIds.img_rookie) as ImageView, "img_rookie") as GradientDrawable).apply {
                    setStroke(
                        AppUtils.dpToPx(3f, resources),
                        ContextCompat.getColor(context, R.color.rookie_tier_color)
                    )
                    setColor(Color.WHITE)
                }
                (findCachedView(ViewIds.img_rookie) as ImageView).apply {
                    setColorFilter(ContextCompat.getColor(context, R.color.rookie_tier_color))
                }
                (findCachedView(ViewIds.progress_streamer) as ProgressBar).apply {
                    progressDrawable =
                        ContextCompat.getDrawable(context, R.drawable.progress_drawable_rookie)
                }
                (findCachedView(ViewIds.progress_partner) as ProgressBar).apply {
                    progressDrawable =
                        ContextCompat.getDrawable(context, R.drawable.progress_drawable_rookie)
                }
            }
        }
        // animate only controls the status tag group. True makes the group visible, and false
        // makes it GONE, so it takes no layout space.
        if (animate) {
            (findCachedView(ViewIds.status_tag_group) as Group).visibility = View.VISIBLE
        } else {
            (findCachedView(ViewIds.status_tag_group) as Group).visibility = View.GONE
        }
    }

    // Looks a view up by id once and caches it.
    fun findCachedView(viewId: Int): View? {
        // The map is created on first use rather than in init.
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        // Only non-null results are effectively cached. An id that findViewById cannot find is
        // looked up again on every call and returns null, which makes the callers' non-null casts
        // throw.
        if (viewCache!![viewId] == null) {
            viewCache!![viewId] = findViewById(viewId)
        }
        return viewCache!![viewId]
    }
}
