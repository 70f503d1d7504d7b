package app.tooltip;

import com.draviria.joyride.filter.Filter;
import com.draviria.joyride.models.user.User;

import app.alerts.UserHelper;
import app.battle.analytics.JoyrideUtils;
import app.filter.store.FilterManager;

/**
 * Keeps the text of the filter tooltip and answers which filter the user has on.
 */
public class TooltipManager {
    public static TooltipManager instance;

    public String tooltipText = "";

    public static synchronized TooltipManager getInstance() {
        if (instance == null) {
            instance = new TooltipManager();
        }
        return instance;
    }

    /** The filter the current user owns now, or null when none. */
    public Filter getActiveFilter() {
        User user = UserHelper.getInstance().getCurrentUser();
        if (user == null || user.getFilterId() == null || user.getFilterId().isEmpty()) {
            return null;
        }
        return FilterManager.getInstance().getFilterById(user.getFilterId());
    }

    public void dismiss() {
        JoyrideUtils.hideTooltip();
    }
}
