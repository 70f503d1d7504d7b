/*
 * Binds a list of popup action items to buttons in a RecyclerView, inflating one row layout per
 * holder and styling it on each bind. onCreateViewHolder records the parent's context, and
 * onBindViewHolder uses it to load drawables and colours. Each bind sets the label's replacements,
 * identifier and text, attaches a click listener, then picks a filled or outlined style from the
 * item's button type. The holder keeps the layout's original text colours so a reused row can go
 * back to them.
 */
package app.popup.actions

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.support.AppUtils
import app.support.DebouncedRunner
import app.util.Utils
import com.draviria.joyride.R
import com.draviria.joyride.localization.view.LocalizedTextView
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem

class UserActionAdapter(private val userActionList: List<JRPopupActionItem>, @JvmField val debounce: DebouncedRunner) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set in onCreateViewHolder. A bind that ran before any holder was created would throw on this
     * unset lateinit property.
     */
    private lateinit var context: Context

    override fun getItemCount(): Int = userActionList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val viewHolder = holder as ActionViewHolder
        val item = userActionList[i]
        // Each attribute entry is added as a text replacement on the label before the identifier
        // and text are set.
        item?.attrMap?.let {
            it.entries.forEach {
                viewHolder.itemView.findViewById<LocalizedTextView>(ViewIds.btn_action)
                    .addReplacement(it.key, it.value)
            }
        }
        viewHolder.itemView.findViewById<LocalizedTextView>(ViewIds.btn_action).lvIdentifier = item?.identifier
        viewHolder.itemView.findViewById<LocalizedTextView>(ViewIds.btn_action).text = item?.actionButtonText

        val itemClickListener = ActionItemClickListener(viewHolder, item)
        // The listener is set before the enabled check. Setting a click listener makes the view
        // clickable, so the later isClickable = false for a disabled item must come after this
        // line to take effect.
        viewHolder.itemView.setOnClickListener(itemClickListener)
        if (item != null && item.actionButtonType == JRPopupActionItem.ActionButtonType.solid) {
            viewHolder.itemView.background = ContextCompat.getDrawable(context, R.drawable.background_rounded_solid_joyride_pink)
            // A resource id of 0 means no colour was given, so the layout's text colour is used.
            if (item.actionButtonTextColor > 0) {
                viewHolder.itemView.findViewById<LocalizedTextView>(ViewIds.btn_action).setTextColor(
                    ContextCompat.getColor(context, item.actionButtonTextColor)
                )
            } else {
                // Rows are reused, so without this reset a colour from an earlier item would stay
                // on the label.
                viewHolder.itemView.findViewById<LocalizedTextView>(ViewIds.btn_action).setTextColor(viewHolder.defaultTextColors)
            }
            if (item.isEnabled) {
                viewHolder.itemView.isClickable = true
                viewHolder.itemView.alpha = 1f

                if (item.actionButtonColor > 0) {
                    viewHolder.itemView.background.setColorFilter(
                        ContextCompat.getColor(context, item.actionButtonColor), PorterDuff.Mode.SRC_ATOP
                    )
                }
            } else {
                viewHolder.itemView.isClickable = false
                // A disabled solid button shows at half opacity with a grey tint over the pink
                // background.
                viewHolder.itemView.alpha = 0.5f
                viewHolder.itemView.background.setColorFilter(
                    ContextCompat.getColor(context, R.color.coolGrey), PorterDuff.Mode.SRC_ATOP
                )
            }
        } else {
            // Every non-solid type, and a null item, gets the outlined style.
            viewHolder.itemView.background = ContextCompat.getDrawable(context, R.drawable.background_rounded_corner_circular)
            viewHolder.itemView.isClickable = true
            viewHolder.itemView.alpha = 1f
            // The stroke is 2dp converted to pixels. mutate() keeps the stroke change from
            // reaching other drawables loaded from the same resource.
            if (item != null && item.actionButtonColor > 0) {
                viewHolder.itemView.findViewById<LocalizedTextView>(ViewIds.btn_action).setTextColor(
                    ContextCompat.getColor(context, item.actionButtonColor)
                )
                (viewHolder.itemView.background.mutate() as GradientDrawable).setStroke(
                    AppUtils.dpToPx(2f, context.resources),
                    ContextCompat.getColor(context, item.actionButtonColor)
                )
            } else {
                viewHolder.itemView.findViewById<LocalizedTextView>(ViewIds.btn_action).setTextColor(viewHolder.defaultTextColors)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        context = parent.context
        val inflatedView = Utils.inflateLayout(parent, R.layout.list_item_user_profile_action, parent, false)
        return ActionViewHolder(inflatedView)
    }

    inner class ActionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // The item click listener posts through the adapter's debounce.
        @JvmField val adapter: UserActionAdapter = this@UserActionAdapter
        /**
         * Read at creation, before any bind changes the colour, so it keeps the layout's own
         * colours.
         */
        val defaultTextColors = itemView.findViewById<LocalizedTextView>(ViewIds.btn_action).textColors
    }
}
