/*
 * Chooses which game content to show next, favouring items that the fewest players in the session
 * have already seen. contentViewCounts holds a view count per content id. Each user's seen set is
 * added to it once through recordSeenContent. pickContentIds reads the counts, and markContentSeen
 * removes an item once it is shown in this session.
 */
package app.game.base;

import com.draviria.joyride.game.model.BaseGameContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.support.AppUtils;
import app.support.EntryValueComparator;
import app.support.Logger;

public class ContentSurfacingManager {

    /**
     * Keyed by content id as a string; counts are shorts and start at 0 for every item in
     * resetContent.
     */
    public Map<String,Short> contentViewCounts;

    public Set<String> reportedUserIds;

    public Set<String> seenContentIds;

    public ContentSurfacingManager(List<? extends BaseGameContent> gameContent , String userId , Set<String> seenContent) {
        String message = "creating new content surfacing manager with user ID " + userId + " and seen content " + seenContent;
        contentViewCounts = new HashMap<>();
        reportedUserIds = new HashSet<>();
        seenContentIds = new HashSet<>();
        resetContent(gameContent);
        recordSeenContent(seenContent ,userId);
    }

    /**
     * Clears all three collections, so earlier reports and session views are forgotten before the
     * counts are seeded again.
     */
    public void resetContent(List<? extends BaseGameContent> gameContent) {
        reportedUserIds.clear();
        seenContentIds.clear();
        contentViewCounts.clear();
        for (BaseGameContent singleGameContent: gameContent) {
            contentViewCounts.put(singleGameContent.getGameContentId() + "" , (short)0);
        }
    }

    public void recordSeenContent(Set<String> seenContent , String userId) {
        String message = "updating seen content " + seenContent + " for user " + userId;
        // A user who has already reported is skipped, so repeated reports never double-count. Ids
        // seen this session are not counted, and unknown ids are added with a count of 1.
        if (!reportedUserIds.contains(userId)) {
            if (seenContent != null) {
                for (String seenContentId: seenContent) {
                    if (!seenContentIds.contains(seenContentId)) {
                        short oldCount = 0;
                        if (contentViewCounts.containsKey(seenContentId)) {
                            oldCount = contentViewCounts.get(seenContentId);
                        }
                        contentViewCounts.put(seenContentId , (short)(oldCount + 1));
                    }

                }
            }
            reportedUserIds.add(userId);
            String reportedMessage = "users who have reported seen content are " + reportedUserIds;
        }
    }

    /**
     * Relies on EntryValueComparator placing the lowest count first. For example, with counts a:0,
     * b:0, c:1 and 3 wanted, a and b are collected at level 0. c then raises the level to 1, and
     * the list is trimmed to [a, b, c].
     */
    public List<String> pickContentIds(int numContentIds) {
        List<String> requiredContentIds = new LinkedList<>();
        if (contentViewCounts != null && contentViewCounts.size() > 0) {
            List<Map.Entry> orderByValue = new LinkedList<>(contentViewCounts.entrySet());

            Collections.sort(orderByValue, new EntryValueComparator());

            int currentLowestCount = (int)contentViewCounts.get(orderByValue.get(0).getKey());

            List<String> minContentList = new ArrayList<>();

            int i = 0;
            while (i < orderByValue.size()) {
                String thisContentId = (String)orderByValue.get(i).getKey();
                if ((int)contentViewCounts.get(thisContentId) == currentLowestCount) {
                    minContentList.add(thisContentId);
                    i++;

                    if (requiredContentIds.size() + minContentList.size() >= numContentIds) {
                        List<String> trimmedContentList = minContentList.subList(0 , numContentIds - requiredContentIds.size());
                        if (trimmedContentList != null) {
                            requiredContentIds.addAll(trimmedContentList);
                        }
                        return requiredContentIds;
                    }
                } else {
                    // The index is not advanced here, so a gap in counts such as 0 then 2 costs an
                    // extra pass at level 1 that matches nothing.
                    requiredContentIds.addAll(minContentList);
                    minContentList.clear();
                    currentLowestCount++;
                }
            }

            requiredContentIds.addAll(minContentList);

            Logger.logMessage("c0nt3nt :: picked content IDs " + AppUtils.joinStrings(requiredContentIds ,",") + " when map status was " + contentViewCounts.toString());

            int pendingNumberRequirement = numContentIds - requiredContentIds.size();

            // When fewer distinct ids exist than requested, ids are repeated from the start of the
            // sorted order. For example, with 2 items and 5 wanted, the result is both items, both
            // again, then the first once more.
            while (pendingNumberRequirement > 0) {
                int availableContent = 0;
                if (pendingNumberRequirement < orderByValue.size()) {
                    availableContent = pendingNumberRequirement;
                    pendingNumberRequirement = 0;
                } else {
                    availableContent = orderByValue.size();
                    pendingNumberRequirement -= orderByValue.size();
                }
                for (i = 0; i < availableContent; i++) {
                    requiredContentIds.add((String)orderByValue.get(i).getKey());
                }

            }
        }
        String message = "picked content IDs " + requiredContentIds;
        return requiredContentIds;
    }

    /**
     * Returns true once every counted item has been shown in this session. Later reports of this
     * id are ignored because it is now in seenContentIds.
     */
    public boolean markContentSeen(String contentId) {
        String message = "marking content seen in session with content ID " + contentId;
        seenContentIds.add(contentId);
        if (contentViewCounts.containsKey(contentId)) {
            contentViewCounts.remove(contentId);
        }
        return (contentViewCounts.size() <= 0);
    }
}
