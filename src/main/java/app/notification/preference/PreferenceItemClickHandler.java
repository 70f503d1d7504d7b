package app.notification.preference;

import com.draviria.joyride.settings.notificationPreference.NotificationPreferenceModel;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Row-click callback of arity one that turns a position into a tracking call on the dialog.
 */
public final class PreferenceItemClickHandler extends kotlin.jvm.internal.Lambda implements Function1 {
    public final NotificationPreferenceDialog dialog;
    public final List preferences;
    public final String preferenceType;

    public PreferenceItemClickHandler(NotificationPreferenceDialog dialog, List preferences, String preferenceType) {
        super(1);
        this.dialog = dialog;
        this.preferences = preferences;
        this.preferenceType = preferenceType;
    }

    @Override
    public Object invoke(Object o) {
        // The argument arrives boxed and is read as an int position into the same list the adapter
        // displays.
        int position = ((Number) o).intValue();
        NotificationPreferenceModel model = (NotificationPreferenceModel) preferences.get(position);
        NotificationPreferenceDialog.handleItemClick(dialog, model, preferenceType);
        // Function1 must return a value, so Unit.INSTANCE is returned.
        return kotlin.Unit.INSTANCE;
    }
}
