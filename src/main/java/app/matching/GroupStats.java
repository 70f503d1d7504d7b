/*
 * Wraps a UserGroup and computes age statistics over its counted members: those with a non-zero
 * decimal age who are not trusted according to PartyRoomManager. The constructor filters the
 * members and then computes their mean and population variance. GroupMatcher reads these values
 * and writes the tolerance and geo fields during matching. Ordering is delegated to the wrapped
 * group.
 */
package app.matching;

import androidx.annotation.NonNull;

import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserGroup;
import com.draviria.joyride.models.user.UserModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.support.PartyRoomManager;

public class GroupStats implements Comparable {
    public final UserGroup group;
    /**
     * After construction this holds only the counted members, not the group's full user list.
     */
    public List<User> users;
    public float mean = 0.0f;
    public float variance = 0.0f;
    /**
     * Left unset until GroupMatcher finds the group inside an age window on some trial.
     */
    public float meanTolerance;
    public int toleranceChangeCount;
    /**
     * -1 means no geo share has been computed for this group.
     */
    public float geoPercentage = -1.0f;

    public GroupStats(UserGroup userGroup) {
        this.group = userGroup;
        this.users = this.group.getUserListInGroup();
        ArrayList countedUsers = new ArrayList();
        Iterator<User> it = this.users.iterator();
        while (it.hasNext()) {
            User member = it.next();
            UserModel user = member.getUser();
            if (Boolean.valueOf(user.getAgeInDecimal() != 0.0f && !PartyRoomManager.isTrustedUser(user)).booleanValue()) {
                countedUsers.add(member);
            }
        }
        this.users = countedUsers;
        computeMean();
        // Variance divides by the member count. For example, ages 20 and 24 give mean 22, squared
        // deviations 4 + 4 = 8, and variance 4.
        if (this.users.size() != 0) {
            float mean = computeMean();
            float squaredDeviationSum = 0.0f;
            for (User groupUser : this.users) {
                float deviation = groupUser.getUser().getAgeInDecimal() - mean;
                squaredDeviationSum += deviation * deviation;
            }
            if (squaredDeviationSum != 0.0f) {
                this.variance = squaredDeviationSum / ((float) this.users.size());
                return;
            } else {
                this.variance = 0.0f;
                return;
            }
        } else {
            this.variance = 0.0f;
        }
    }

    /**
     * Stores the mean in the field and returns it. The result is 0 when there are no counted users
     * or when their ages sum to zero.
     */
    public final float computeMean() {
        if (this.users.size() == 0) {
            this.mean = 0.0f;
            return 0.0f;
        }
        float ageSum = 0.0f;
        Iterator<User> it = this.users.iterator();
        while (it.hasNext()) {
            ageSum += it.next().getUser().getAgeInDecimal();
        }
        if (ageSum != 0.0f) {
            this.mean = ageSum / ((float) this.users.size());
            return this.mean;
        }
        this.mean = 0.0f;
        return 0.0f;
    }

    public UserGroup getGroup() {
        return this.group;
    }

    @Override
    public int compareTo(@NonNull Object obj) {
        // The argument must be a GroupStats, or the cast throws ClassCastException.
        return getGroup().compareUsingCountOfPersons(((GroupStats) obj).getGroup());
    }
}
