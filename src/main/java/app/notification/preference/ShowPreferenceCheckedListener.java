package app.notification.preference;

import android.widget.CompoundButton;

import com.draviria.joyride.settings.notificationPreference.NotificationPreferenceModel;

/**
 * Keeps a show row's model in step with its switch and tells the adapter which row changed.
 */
public final class ShowPreferenceCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final NotificationPreferenceAdapter.ShowViewHolder holder;
    public final NotificationPreferenceModel preference;

    public ShowPreferenceCheckedListener(NotificationPreferenceAdapter.ShowViewHolder showViewHolder, NotificationPreferenceModel notificationPreferenceModel) {
        this.holder = showViewHolder;
        this.preference = notificationPreferenceModel;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Checked becomes selected state 1 and unchecked 0, the values read elsewhere as on and
        // off.
        this.preference.setSelectedState(isChecked ? 1 : 0);
        // The adapter listener receives the holder's position as RecyclerView reports it when the
        // switch changes.
        this.holder.adapter.getShowNotificationChangeListener().invoke(Integer.valueOf(this.holder.getAdapterPosition()));
    }
}
