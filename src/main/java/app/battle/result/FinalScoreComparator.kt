/*
 * Orders session summaries by finalScore, highest first, because o2 is compared against o1: scores
 * 5 and 9 sort as 9, 5.
 */
package app.battle.result

import com.draviria.joyride.battle.model.UserPvpSessionSummary

class FinalScoreComparator : java.util.Comparator<UserPvpSessionSummary> {
            override fun compare(o1: UserPvpSessionSummary, o2: UserPvpSessionSummary): Int {
                return compareValues(o2.finalScore, o1.finalScore)
            }

        }
