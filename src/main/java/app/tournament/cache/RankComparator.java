/*
 * Sorts leaderboard items by ascending rank, treating a null rank as 0, and breaks exact rank ties
 * so that the current user's item comes first.
 */
package app.tournament.cache;

import com.draviria.joyride.milenor.model.BTLeaderBoardItem;

import java.util.Comparator;

import app.util.Utils;

public final class RankComparator<T> implements Comparator<T> {
    public static final RankComparator INSTANCE = new RankComparator();

    @Override
    public int compare(T first, T second) {
        int result;
        BTLeaderBoardItem item1 = (BTLeaderBoardItem) first;
        BTLeaderBoardItem item2 = (BTLeaderBoardItem) second;
        Long rank = item1.getRank();
        long rankValue = rank != null ? rank.longValue() : 0L;
        Number rank2 = item2.getRank();
        if (rank2 == null) {
            rank2 = 0;
        }
        // A null second rank was replaced by an Integer, which fails the Long check, so that case
        // always takes the subtraction path; two missing ranks there still give 0.
        if (!(rank2 instanceof Long) || rankValue != ((Long) rank2).longValue()) {
            Long rank3 = item1.getRank();
            Long rank4 = item2.getRank();
            long otherRank = rank4 != null ? rank4.longValue() : 0L;
            long difference;
            if (rank3 != null) {
                difference = rank3.longValue() - otherRank;
            } else {
                difference = 0L - otherRank;
            }
            // For example, ranks 3 and 5 give -2, which places the first item earlier.
            result = (int) difference;
        } else {
            // Equal ranks put the current user first
            Long userId = item1.getUserId();
            Long userId2 = item2.getUserId();
            // The current user's id is fetched on every tie, so each tied comparison costs a user
            // lookup.
            long currentUserId = Utils.currentUserIdChecked("UserService.getInstance().retrieveUser()");
            // For equal ranks, the current user's item is placed first; other items compare as
            // equal.
            boolean firstIsUser = userId != null && userId.longValue() == currentUserId;
            boolean secondIsUser = userId2 != null && userId2.longValue() == currentUserId;
            result = firstIsUser == secondIsUser ? 0 : (firstIsUser ? -1 : 1);
        }
        return result;
    }
}
