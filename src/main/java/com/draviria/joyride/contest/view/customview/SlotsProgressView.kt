/*
 * Shows remaining slots out of a total as a progress bar plus a translated text line. Children are
 * inflated into the view at construction, and updateProgress reaches them through findCachedView,
 * which memoizes lookups by id in a lazily created map.
 */
package com.draviria.joyride.contest.view.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ViewIds
import localization.TranslationCache
import app.support.AppUtils
import com.draviria.joyride.R

class SlotsProgressView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defaultStyle: Int = 0
) : ConstraintLayout(context, attrs, defaultStyle) {

    init {
        // Children attach directly to this layout, before any updateProgress call.
        LayoutInflater.from(context).inflate(R.layout.view_slots_progress_view, this)
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * The bar shows remaining slots against the total, but a nonzero share under
     * minimumProgressToShow percent is raised to that floor: 2 remaining of 100 is 2%, so the bar
     * shows 5.
     */
    fun updateProgress(remainingSlots: Int, totalSlots: Int, customLabel: String? = null, minimumProgressToShow: Int = 5) {
        (findCachedView(ViewIds.slots_progress) as ProgressBar).max = totalSlots

        (findCachedView(ViewIds.slots_progress) as ProgressBar).progress = remainingSlots

        /*
         * this is to handle, if it is showing less than 5% of progress even when remainingSlots are not zero.
         * considering 5% as minimum progress to display.
         */
        if (((remainingSlots.toDouble() / totalSlots) * 100 < minimumProgressToShow) && remainingSlots != 0) {
            //set progress on the basis of minimumProgressToShow
            (findCachedView(ViewIds.slots_progress) as ProgressBar).progress = ((minimumProgressToShow.toDouble() / 100) * totalSlots).toInt()
        }

        // customLabel wins when given; otherwise a remaining count above one takes the plural key,
        // while 0 or 1 takes the singular one.
        val descriptionText = customLabel ?: if (remainingSlots > 1) {
            TranslationCache.translateOrDefault( "ContestDetailsScreen_SlotLeftTitle_Label", "Entries").toString()
        } else {
            TranslationCache.translateOrDefault("ContestDetailsScreen_SlotEntryTitle_Label", "Entry").toString()
        }
        (findCachedView(ViewIds.tv_slots_info) as TextView).text = String.format("%s/%s %s", AppUtils.formatNumber(remainingSlots), AppUtils.formatNumber(totalSlots), descriptionText.toLowerCase())
    }

    fun findCachedView(id: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var cached = viewCache!!.get(id)
        // A null result is stored too, so a missing id is looked up again on every call.
        if (null == cached) {
            cached = findViewById(id)
            viewCache!!.put(id, cached)
        }
        return cached
    }
}
