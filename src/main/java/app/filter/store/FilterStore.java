package app.filter.store;

import com.draviria.joyride.filter.Filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data model store for Filter Models
 * @see Filter
 */
public class FilterStore {
	public List<Filter> filters = new ArrayList<>();
	/**
	 * Lookup by filter id. getFilterById reads only this map, not the list.
	 */
	public Map<String, Filter> filtersById = new HashMap<>();
	public int filterCount;
	/**
	 * The QA console cycles through the filters from this index.
	 */
	public int playIndex;
}
