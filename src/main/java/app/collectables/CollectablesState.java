/*
 * Holds the loaded stores, collectables and per-collectable user counts that the manager,
 * generator and analytics share. updateStores keeps stores sorted by descending order, so
 * getCurrentStore returns the highest-order store enabled for the launch pad top.
 * updateCollectables rebuilds the lookup maps and derives per-collectable values from that store's
 * generation settings, so probabilities are only computed once a current store exists. Counts
 * change under lock, and each update posts an EventBus notification afterwards.
 */
package app.collectables;

import android.util.LongSparseArray;
import android.util.SparseIntArray;

import com.draviria.joyride.models.Collectable;
import com.draviria.joyride.models.CollectablesStore;
import com.draviria.joyride.models.Event;
import com.draviria.joyride.models.user.UserCollectable;
import com.draviria.joyride.models.user.UserCollectableDiffModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.adjust.request.Notification;
import app.launchpad.LaunchPadModel;

/**
 * The state of collectable related models within the app.
 *
 */
public class CollectablesState {
	/**
	 * Null until the first updateStores call; getCurrentStore returns null meanwhile.
	 */
	public List<CollectablesStore> stores;
	public Map<String, CollectablesStore> storesByEventId = new HashMap<>();
	/**
	 * Counts by collectable id, accessed under lock in this class; an id never stored reads as 0.
	 */
	public SparseIntArray keyCounts = new SparseIntArray();

	public LongSparseArray<Collectable> collectablesById = new LongSparseArray<>();
	public List<Collectable> collectables = new LinkedList<>();
	public Map<String, Collectable> collectablesByReferenceId = new HashMap<>();
	public Map<String, Float> probabilities = new HashMap<>();

	public Object lock = new Object();

	public CollectablesStore getCurrentStore() {
		if (stores != null) {
			for (CollectablesStore store : stores) {
				if (store.isEnabledForLpTop()) {
					return store;
				}

			}
		}
		return null;
	}

	/**
	 * Adds each diff to the stored count, treating a missing id as 0, e.g. 3 with diff -1 becomes
	 * 2; the event is posted after the lock is released.
	 */
	public void applyCollectableDiffs(List<UserCollectableDiffModel> diffs) {
		synchronized (lock) {
			for(UserCollectableDiffModel diff: diffs) {
				int currentCount = keyCounts.get(diff.getCollectableId());
				int newCount = currentCount + diff.getDiff();
				keyCounts.put(diff.getCollectableId(), newCount);
			}
		}

		org.greenrobot.eventbus.EventBus.getDefault().post(new Notification.UserCollectablesUpdated());
	}

	/**
	 * Replaces all counts; a null list leaves them empty.
	 */
	public void replaceUserCollectables(List<UserCollectable> userCollectables) {
		synchronized (lock) {
			keyCounts.clear();
			if (userCollectables != null) {
				for (UserCollectable collectable : userCollectables) {
					keyCounts.put(collectable.getCollectableId(), collectable.getCount());
				}
			}
		}

		org.greenrobot.eventbus.EventBus.getDefault().post(new Notification.UserCollectablesUpdated());
	}

	public void updateStores(List<Event> events, boolean isEventsFromDb) {
		List<CollectablesStore> newStores = new LinkedList<>();
		Map<String, CollectablesStore> newStoresByEventId = new HashMap<>();
		// Database events are merged into the existing map, so stores seen before stay even if
		// absent now; network events replace the map with exactly the stores in the list, and a
		// null network list leaves the map alone but empties stores.
		if (isEventsFromDb) {
			if (events != null) {
				for (Event event : events) {
					if (event instanceof CollectablesStore) {
						storesByEventId.put(event.getEventId(), (CollectablesStore) event);
					}
				}
			}
			newStores = new ArrayList<>(storesByEventId.values());
		} else if (events != null) {
			for (Event e : events) {
				if (e instanceof CollectablesStore) {
					newStores.add((CollectablesStore) e);
				}
			}
			for (CollectablesStore store : newStores) {
				newStoresByEventId.put(store.getEventId(), store);
			}
			storesByEventId = newStoresByEventId;
		}
		// Descending by order, so getCurrentStore picks the highest-order enabled store.
		Collections.sort(newStores, (CollectablesStore a, CollectablesStore b) -> compareStoreOrder(a, b));

		// Launch pad data is refreshed when a current store existed before the swap and either
		// none exists after it or its enabled flag differs from the earlier one's.
		CollectablesStore currentStore = getCurrentStore();
		if (currentStore != null) {
			boolean wasEnabledForTop = currentStore.isEnabledForLpTop();
			stores = newStores;
			currentStore = getCurrentStore();
			if (currentStore != null) {
				if (wasEnabledForTop != currentStore.isEnabledForLpTop()) {
					LaunchPadModel.getInstance().refreshAllData();
				}
			} else {
				LaunchPadModel.getInstance().refreshAllData();
			}
		} else {
			stores = newStores;
		}

		org.greenrobot.eventbus.EventBus.getDefault().post(new Notification.EventsRefreshed());
	}

	public void updateCollectables(List<Collectable> collectables) {
		List<Collectable> allCollectables = collectables;
		if (allCollectables == null) {
			allCollectables = new ArrayList<>();
		}

		collectablesById.clear();
		collectablesByReferenceId.clear();
		probabilities.clear();

		// The caller's list is sorted in place and kept as collectables.
		Collections.sort(allCollectables, (Collectable a, Collectable b) -> a.getReferenceId().compareTo(b.getReferenceId()));
		this.collectables = allCollectables;

		for (Collectable collectable : allCollectables) {
			collectablesById.put(collectable.getId(), collectable);
			collectablesByReferenceId.put(collectable.getReferenceId(), collectable);
		}

		CollectablesStore currentStore = getCurrentStore();
        if (currentStore != null) {
            int N = currentStore.getGenerationParam().getMaxOutput();
            int keyWeight = currentStore.getGenerationParam().getKeyWeight();
            // E.g. key weight 10 over 3 slots gives an offset of 30.
            int offset = keyWeight * N;

            int keyCost = currentStore.getGenerationParam().getGenerationKeyCost();

            int sum = 0;
            for (Collectable c : allCollectables) {
                sum += c.getWeight();
            }

            // key share plus the rounded chance that no slot gets a key or collectable
            int reserved = offset + (int) Math.round(Math.pow(1.0F - (keyWeight + sum) / 100.0F, N) * 100.0);

            for (Collectable c : allCollectables) {
                // E.g. N 3, key weight 10, weights summing to 30: reserved is 30 + round(0.6^3 ×
                // 100) = 52, so a weight-20 collectable gets 48 / 60 = 0.8; a weight of 0 gives a
                // float infinity here.
                float f = (100.0F - reserved) / (c.getWeight() * N);
                probabilities.put(c.getReferenceId(), f);
            }
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new Notification.CollectablesRefreshed());
	}

	public static int compareStoreOrder(CollectablesStore a, CollectablesStore b) {
		// Descending: orders 5 and 2 give 2 - 5 = -3, so the order-5 store sorts first.
		return b.getOrder() - a.getOrder();
	}

	/**
	 * Unknown ids return 0.
	 */
	public int getKeyCount(int id) {
		synchronized (lock) {
			return keyCounts.get(id);
		}
	}
}
