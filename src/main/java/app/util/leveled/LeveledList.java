package app.util.leveled;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Items grouped under integer level keys, each level its own list; size counts items across all
 * levels.
 */
public class LeveledList<ItemType> {

    public int currentLevel = 0;
    public int size = 0;
    /**
     * maxLevel only ever grows, to the highest level an item has been promoted into.
     */
    public int maxLevel = 1;

    // each level is an independent list
    public Map<Integer, List<ItemType>> levels = new HashMap<>();


    public final List<ItemType> getCurrent() {
        return getOrCreateLevel(currentLevel);
    }

    // try to promote item one level
    public final boolean promote(ItemType item) {
        // HashMap keys come in no fixed order, so if an item sits in several levels, any one of
        // them may be the one promoted.
        for (int key : levels.keySet()) {
            List<ItemType> level = levels.get(key);

            if (level.contains(item)) {
                // remove it from this list
                level.remove(item);
                // The decrement and the increment below cancel, so a promotion leaves size
                // unchanged.
                size--;


                getOrCreateLevel(key + 1).add(item);
                size++;
                maxLevel = Math.max(maxLevel, key + 1);
                // Returning right after the add stops the loop over a key set that may have just
                // gained a new level.
                return true;
            }
        }

        // item was not there in any list
        return false;
    }


    /**
     * Levels are created empty on first access, so reading a level that does not exist still adds
     * it to the map.
     */
    public final List<ItemType> getOrCreateLevel(int level) {
        List<ItemType> theList = levels.get(level);
        if (theList == null) {
            theList = new LinkedList<>();
            levels.put(level, theList);
        }
        return theList;
    }

}
