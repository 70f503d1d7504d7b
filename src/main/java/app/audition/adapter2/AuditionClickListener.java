/*
 * Handles a tap on one row of the audition list. It clears every event's selected flag, marks the
 * tapped event, and passes the row index to the adapter's callback. It then asks the adapter to
 * rebind the old and new rows, so the highlight follows the flags.
 */
package app.audition.adapter2;

import android.view.View;

import com.draviria.joyride.audition.model.AuditionEvent;

public final class AuditionClickListener implements View.OnClickListener {
    public final AuditionEventAdapter adapter;
    public final int position;

    public AuditionClickListener(AuditionEventAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int position = this.position;
        for (AuditionEvent auditionEvent : this.adapter.auditionEvents) {
            auditionEvent.setSelected(Boolean.valueOf(false));
        }
        this.adapter.auditionEvents.get(position).setSelected(Boolean.valueOf(true));
        this.adapter.listener.invoke(Integer.valueOf(this.position));
        // A negative selectedPosition means there is no earlier row. Otherwise that row is rebound
        // so its cleared flag hides its background.
        int previousPosition = this.adapter.selectedPosition;
        if (previousPosition >= 0) {
            this.adapter.notifyItemChanged(previousPosition);
        }
        this.adapter.notifyItemChanged(this.position);
        this.adapter.selectedPosition = this.position;
    }
}
