/*
 * Binds each AuditionEvent in a fixed list to one card, choosing which groups, labels, buttons and
 * progress bar show from the event's fields and from AuditionConfig values. onBindViewHolder does
 * all of the per-row work in order, then calls setAuditionEntryAdapter to fill a horizontal nested
 * list with the event's filtered entries. Because holders are recycled, most checks set both the
 * shown and the hidden state, so a card never keeps the look of the event it showed before. Clicks
 * go to InfoClickListener, ActionClickListener and AdapterPositionFunction, each built from the
 * holder and, for the first two, the current event.
 */
package app.audition.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audition.AuditionConfig
import app.currency.CurrencyManager
import app.support.AppUtils
import app.support.ThrottledAction
import app.ui.room.GridSpacingDecoration
import app.util.Utils
import com.draviria.joyride.R
import com.draviria.joyride.audition.model.AuditionEvent
import com.draviria.joyride.milenor.model.enums.EventStatus
import audition.model.AuditionRecordTypes
import kotlinx.android.synthetic.main.item_audition_event_layout.view.*
import java.math.BigDecimal
import com.draviria.joyride.contest.view.customview.SlotsProgressView

/**
 * Rows are read from auditionEventList by position, and nothing here changes that list; throttle
 * is handed on to every nested entry adapter this class creates.
 */
class AuditionAdapter(
    val auditionEventList: List<AuditionEvent>,
    val throttle: ThrottledAction,
    val createClickListener: (AuditionEvent) -> Unit,
    val moreClickListener: (AuditionEvent) -> Unit,
    val userAuditionTapListener: (Pair<Int, Int>) -> Unit
) :
    RecyclerView.Adapter<AuditionAdapter.AuditionEventViewHolder>() {
    override fun getItemCount(): Int = auditionEventList.size


    override fun onBindViewHolder(holder: AuditionEventViewHolder, position: Int) {
        val auditionEvent = auditionEventList[position]
        holder.itemView.displayName.text = auditionEvent.displayName


        // Separator visibility set in this block is set again by the prize check below, so the
        // prize check decides it.
        if (auditionEvent.isNonTournamentAudition) {
            holder.itemView.group_featured.visibility = View.GONE
            holder.itemView.tv_audition_info.visibility = View.GONE
            holder.itemView.separator.isVisible = false
        } else {
            holder.itemView.group_featured.visibility = View.VISIBLE
            holder.itemView.separator.isVisible = true

            holder.itemView.tv_audition_info.visibility =
                if (auditionEvent.timerViewVisibility) View.VISIBLE else View.GONE
        }

        // Elvis binds tighter than ==, so this reads (prizeAmount ?: 0) == 0, and a null or zero
        // prize both hide the prize group.
        if (auditionEvent.prizeAmount ?: 0 == 0) {
            holder.itemView.group_audition_prize.visibility = View.GONE
            holder.itemView.separator.isVisible = false
        } else {
            holder.itemView.group_audition_prize.visibility = View.VISIBLE
            holder.itemView.separator.visibility = View.VISIBLE
            // CASH prizes are formatted by CurrencyManager in the event's final currency code; any
            // other type is the key symbol joined to the raw amount, so 50 gives "🔑50".
            val prize = if (auditionEvent.prizeType == "CASH") {
                CurrencyManager.getInstance().formatConverted(
                    auditionEvent.prizeAmount?.toBigDecimal(),
                    auditionEvent.finalCurrencyCode
                )
            } else {
                "🔑".plus(auditionEvent.prizeAmount)
            }
            holder.itemView.tv_prize_audition.text = prize

            // The {Count} replacement is registered before the template text is set, using the
            // size of rewardDistribution, with null counting as 0.
            holder.itemView.tv_top_prize_title.addTextReplacement(
                "{Count}",
                (auditionEvent.rewardDistribution?.size ?: 0).toString()
            )

            holder.itemView.tv_top_prize_title.text = "TOP {Count} PRIZE"

        }
        holder.itemView.tv_audition_entry_count.text = auditionEvent.totalEntry.toString()
        holder.itemView.tv_auditions_entry_title.text = AuditionConfig.instance.getAuditionCountLabelText()
        // Both the cutoff and the extra count use the configured visible count.
        // With 12 entries and a visible count of 5, the label gets 7.
        if ((auditionEvent.totalEntry ?: 0) > AuditionConfig.instance.getNoOfEntriesInLpAuditionCard() && auditionEvent.isTournament) {
            val moreCount =
                (auditionEvent.totalEntry
                    ?: 0) - (AuditionConfig.instance.getNoOfEntriesInLpAuditionCard())
            holder.itemView.tv_see_more.setLvIdentifier("AuditionsScreen_AuditionCardNumberMore_Label")
            holder.itemView.tv_see_more.addTextReplacement("{Count}", "$moreCount")
            holder.itemView.tv_see_more.text = holder.itemView.context.getString(R.string.see_more_count)
        } else {
            holder.itemView.tv_see_more.setLvIdentifier("AuditionsScreen_AuditionCardSeeMore_Label")
            holder.itemView.tv_see_more.text = holder.itemView.context.getString(R.string.see_more)
        }
        // Only the last branch starts a countdown; the other two cancel the timer first, so a
        // countdown started for a previous event on this recycled view stops.
        if (auditionEvent.status == EventStatus.concludedWithRewards) {
            holder.itemView.tv_audition_info.run {
                cancelTimer()
                text = holder.itemView.context.getString(R.string.audition_winner_title, auditionEvent.winnersCount)
            }

        } else if (auditionEvent.status == EventStatus.notStartedVisible) {
            holder.itemView.tv_audition_info.run {
                cancelTimer()
                text = "START IN ${AppUtils.formatElapsedDays(auditionEvent.remainingTimeToStart)}"
            }

        } else {
            holder.itemView.tv_audition_info.run {
                // 60000L is one minute in milliseconds, passed with the "ends in" prefix and a
                // ContestOverRunnable tied to this holder.
                startCountDown(
                    auditionEvent.timeLeftToEnd,
                    60000L,
                    holder.itemView.context.getString(R.string.ends_in) + " ",
                    ContestOverRunnable(holder)
                )
            }
        }

        holder.itemView.tv_create_audition.setOnClickListener(
            InfoClickListener(
                holder,
                auditionEvent
            )
        )

        val maxEntries = auditionEvent.maxEntryCount
        val totalEntries = auditionEvent.totalEntry
        // The create button only shows for playable record types; for others it is hidden and its
        // text and enabled state are left as they were.
        if (AuditionRecordTypes.isPlayable(auditionEvent.recordType)) {
            holder.itemView.tv_create_audition.visibility = View.VISIBLE

            // Only a cost above zero is shown as a price; zero gives the "+" label. KEY costs drop
            // the fraction through toBigInteger, so 25.7 is formatted as 25.
            if (auditionEvent.finalEntryCost.compareTo(BigDecimal.ZERO) > 0) {
                val entryCost = auditionEvent.finalEntryCost
                val entryCurrencyType = auditionEvent.finalEntryCurrency
                val currencyCode = auditionEvent.finalCurrencyCode

                val costText = when (entryCurrencyType) {
                    "KEY" -> "🔑 ".plus(AppUtils.formatNumber(entryCost.toBigInteger()))
                    "CASH" -> CurrencyManager.getInstance().formatConverted(entryCost, currencyCode)
                    else -> entryCost.toString()
                }
                holder.itemView.tv_create_audition.text = costText
            } else {
                holder.itemView.tv_create_audition.text = "+"
            }

            // The button is disabled only when a positive maximum is set and entries have reached
            // it, for example max 10 with 10 entries; a null or zero maximum never disables it.
            if (maxEntries != null && maxEntries > 0 && totalEntries != null && maxEntries <= totalEntries) {
                holder.itemView.tv_create_audition.isEnabled = false
                holder.itemView.tv_create_audition.isClickable = false
                holder.itemView.tv_create_audition.background =
                    holder.itemView.context.resources.getDrawable(R.drawable.btn_style_launchpad_gray_disable)
            } else {
                holder.itemView.tv_create_audition.isEnabled = true
                holder.itemView.tv_create_audition.isClickable = true
                holder.itemView.tv_create_audition.background =
                    holder.itemView.context.resources.getDrawable(R.drawable.btn_style_launchpad_pink)
            }
        } else {
            holder.itemView.tv_create_audition.visibility = View.GONE
        }


        // The empty-state message and arrow need a playable event with exactly 0 entries; a null
        // entry total hides them.
        if (AuditionRecordTypes.isPlayable(
                auditionEvent.recordType
            ) && auditionEvent.totalEntry == 0
        ) {
            holder.itemView.tv_no_auditions_message.visibility = View.VISIBLE
            holder.itemView.arrow_create.visibility = View.VISIBLE
        } else {
            holder.itemView.tv_no_auditions_message.visibility = View.GONE
            holder.itemView.arrow_create.visibility = View.GONE
        }


        // The progress bar needs a positive maximum; a null total is drawn as 0 of that maximum.
        if (maxEntries != null && maxEntries > 0) {
            holder.itemView.pb_contests.visibility = View.VISIBLE
            (holder.itemView.pb_contests as SlotsProgressView).updateProgress(totalEntries ?: 0, maxEntries)
        } else {
            holder.itemView.pb_contests.visibility = View.GONE
        }
        setAuditionEntryAdapter(
            holder,
            auditionEvent
        )
        holder.itemView.tv_see_more.setOnClickListener(
            ActionClickListener(
                holder,
                auditionEvent
            )
        )

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AuditionEventViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_audition_event_layout,
                parent,
                false
            )
        return AuditionEventViewHolder(view)

    }


    /**
     * Builds the nested entry list for a card, or refreshes it when the recycled view already has
     * one.
     */
    private fun setAuditionEntryAdapter(
        holder: AuditionEventViewHolder,
        auditionEvent: AuditionEvent
    ) {
        val auditionEntries = auditionEvent.filteredAuditionEntries
        // A null status is passed on as notExist, and a null winner count as 0.
        val eventStatus = auditionEvent.status ?: EventStatus.notExist
        val winnersCount = auditionEvent.winnersCount ?: 0

        // The layout manager, spacing decoration and adapter are set up only on the first bind of
        // a view, so later binds do not stack more decorations on the same RecyclerView.
        if (holder.itemView.rv_audition_entries.adapter == null) {
            val auditionEntryAdapter = AuditionEntryAdapter(
                auditionEntries,
                eventStatus,
                winnersCount,
                AdapterPositionFunction(holder) as (Int) -> Unit, throttle
            )

            // Entries scroll horizontally and are not reversed.
            val lm = LinearLayoutManager(holder.itemView.context, RecyclerView.HORIZONTAL, false)
            holder.itemView.rv_audition_entries.layoutManager = lm
            val spanCount = Utils.dpToPxWithContext(holder.itemView, "itemView", "context", 2F)
            holder.itemView.rv_audition_entries.addItemDecoration(
                GridSpacingDecoration(spanCount, 0)
            )
            holder.itemView.rv_audition_entries.adapter = auditionEntryAdapter
        } else {
            (holder.itemView.rv_audition_entries.adapter as AuditionEntryAdapter).updateDataList(
                auditionEntries
            )
            (holder.itemView.rv_audition_entries.adapter as AuditionEntryAdapter).eventStatus =
                eventStatus
        }
    }

    /**
     * owner gives code that holds only the holder a way to reach the adapter that created it.
     */
    inner class AuditionEventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val owner: AuditionAdapter
            get() = this@AuditionAdapter
    }

}
