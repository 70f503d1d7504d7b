package app.filter.store;

import com.draviria.joyride.models.filters.UserFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Data store of all filters for a User.
 */
public class UserFilterStore {
	/**
	 * Starts empty, never null.
	 */
	public List<UserFilter> userFilters = new ArrayList<>();

	public UserFilterStore() {
		new ArrayList<>();
	}
}
