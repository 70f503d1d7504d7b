package app.notification.preference;

import android.widget.CompoundButton;

import com.draviria.joyride.settings.notificationPreference.NotificationPreferenceModel;

/**
 * Keeps a friend row's model in step with its switch and tells the adapter which row changed.
 */
public final class PreferenceCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final NotificationPreferenceAdapter.FriendViewHolder holder;
    public final NotificationPreferenceModel preference;

    public PreferenceCheckedListener(NotificationPreferenceAdapter.FriendViewHolder friendViewHolder, NotificationPreferenceModel notificationPreferenceModel) {
        this.holder = friendViewHolder;
        this.preference = notificationPreferenceModel;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Checked maps to selected state 1 and unchecked to 0, the values the dialog's tracking
        // and the store read as on and off.
        this.preference.setSelectedState(isChecked ? 1 : 0);
        // Passes the position RecyclerView reports for the holder at the moment of the change, not
        // a position captured at bind time.
        this.holder.adapter.getShowNotificationChangeListener().invoke(Integer.valueOf(this.holder.getAdapterPosition()));
    }
}
