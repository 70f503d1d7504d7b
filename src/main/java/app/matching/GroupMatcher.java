package app.matching;

import android.text.TextUtils;

import com.draviria.joyride.models.partyrooms.PartyRoomModel;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserGroup;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.alerts.UserHelper;
import app.matchmaking.config.MatchMakingConfig;
import app.matchmaking.geo.GeoGroups;
import app.support.PartyRoomManager;

/**
 * Picks one group for the current user. It filters by age variance, then by closeness of mean age,
 * then by shared country or geo group.
 */
public class GroupMatcher {
    /**
     * Returns at most one group, or null if a ParseException is thrown. An empty input yields an
     * empty list.
     */
    public static List<UserGroup> matchGroups(List<? extends UserGroup> list, PartyRoomModel partyRoomModel) {
        try {
            MatchMakingConfig loadConfig = new MatchMakingConfig().loadConfig(partyRoomModel);
            list.size();
            List<GroupStats> arrayList2 = new ArrayList<>();
            for (UserGroup userGroup : list) {
                arrayList2.add(new GroupStats(userGroup));
            }
            List selectClosestGroups = new GroupMatcher().selectClosestGroups(arrayList2, loadConfig);
            // Sorts with GroupStats.compareTo, which orders by the groups' person counts.
            Collections.sort(selectClosestGroups);
            List<UserGroup> arrayList = new ArrayList<>();
            Iterator it = selectClosestGroups.iterator();
            // Only the first group after sorting is taken.
            if (it.hasNext()) {
                GroupStats groupStats = (GroupStats) it.next();
                // Only the chosen group gets its BI data attached.
                new GroupMatcher().applyBiInfo(groupStats);
                arrayList.add(groupStats.group);
            }
            return arrayList;
        } catch (ParseException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the string map stored on the group. String.format uses the default locale, so the
     * decimal separator can differ by device.
     */
    public final void applyBiInfo(GroupStats groupStats) {
        Map hashMap = new HashMap<>();
        hashMap.put("mean", String.format("%.3f", Float.valueOf(groupStats.mean)));
        hashMap.put("variance", String.format("%.3f", Float.valueOf(groupStats.variance)));
        hashMap.put("mean_tolerance", String.format("%.3f", Float.valueOf(groupStats.meanTolerance)));
        hashMap.put("mean_tol_change_count", Integer.toString(groupStats.toleranceChangeCount));
        hashMap.put("geo_percentage", String.format("%.2f", Float.valueOf(groupStats.geoPercentage)));
        hashMap.put("geo_country", UserHelper.getInstance().getCurrentUser().getUser().countryIsoCode);
        PartyRoomManager.getInstance();
        // match_making_flag is present only for users who are not trusted.
        if (!PartyRoomManager.isCurrentUserTrusted()) {
            hashMap.put("match_making_flag", "1");
        }
        List arrayList3 = new ArrayList<>();
        arrayList3.add(hashMap.get("mean"));
        arrayList3.add(hashMap.get("variance"));
        arrayList3.add(hashMap.get("mean_tol_change_count"));
        arrayList3.add(hashMap.get("geo_percentage"));
        StringBuilder sb = new StringBuilder();
        for (String value : (List<String>) arrayList3) {
            sb.append("_");
            sb.append(value);
        }
        // Joins mean, variance, change count and geo percentage with underscores. replaceFirst
        // drops only the leading one, giving for example 31.500_4.250_2_75.00.
        hashMap.put("match_making_params", new StringBuilder(sb.toString().replaceFirst("_", "")).toString());
        groupStats.group.setBiInfoData(hashMap);
    }

    public final List<GroupStats> selectClosestGroups(List<GroupStats> list, MatchMakingConfig matchMakingConfig) throws ParseException {
        // Without a config, every group passes unfiltered and in input order.
        if (matchMakingConfig == null) {
            return list;
        }
        float f2 = matchMakingConfig.varianceThreshold;
        ArrayList arrayList = new ArrayList();
        for (GroupStats groupStats : list) {
            // Groups above the variance threshold are dropped; a value equal to it stays.
            if (Boolean.valueOf(groupStats.variance <= f2).booleanValue()) {
                arrayList.add(groupStats);
            }
        }
        float ageInDecimal = UserHelper.getInstance().getCurrentUser().getUser().getAgeInDecimal();
        ArrayList arrayList2 = new ArrayList();
        int i = 0;
        // Widen the age tolerance step by step until some group falls inside it.
        while (i <= matchMakingConfig.maxTolTrials) {
            float f3 = matchMakingConfig.meanTol;
            float f4 = matchMakingConfig.meanTolChange;
            float f6 = ((((float) i) * f4) + f3) * ageInDecimal;
            float f7 = f6 / 100.0f;
            float f8 = ageInDecimal - f7;
            float f9 = f7 + ageInDecimal;
            arrayList2 = new ArrayList();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                GroupStats groupStats2 = (GroupStats) it.next();
                float f10 = groupStats2.mean;
                // A mean of 0 means the group has no counted users, and such a group passes every
                // window.
                if (f10 == 0.0f) {
                    arrayList2.add(groupStats2);
                }
                if (f10 >= f8 && f10 <= f9) {
                    arrayList2.add(groupStats2);
                }
            }
            // The first non-empty window records its tolerance on each match and stops the
            // widening. If no window matches, the list stays empty and meanTolerance keeps its
            // default.
            if (arrayList2.size() != 0) {
                Iterator it2 = arrayList2.iterator();
                while (it2.hasNext()) {
                    GroupStats groupStats3 = (GroupStats) it2.next();
                    float f11 = matchMakingConfig.meanTol;
                    groupStats3.meanTolerance = (((float) i) * matchMakingConfig.meanTolChange) + f11;
                    groupStats3.toleranceChangeCount = i;
                }
                break;
            }
            i++;
        }
        // Geo filtering runs unless exactly one group remains. A single match is returned as is.
        if (arrayList2.size() != 1) {
            ArrayList arrayList3 = new ArrayList();
            // The country pass runs only when the user has no geo group; otherwise only the
            // geo-group pass below runs.
            if (GeoGroups.getGeoGroup(UserHelper.getInstance().getCurrentUser()).equals("no_geo_group")) {
                Iterator it3 = arrayList2.iterator();
                while (it3.hasNext()) {
                    GroupStats groupStats4 = (GroupStats) it3.next();
                    Float f12 = matchMakingConfig.geoGroupSimilarityThreshold;
                    Boolean bool = true;
                    // With no geo groups loaded, every group passes and geoPercentage stays -1.
                    if (GeoGroups.geoGroups != null) {
                        if (GeoGroups.defaultCountry == null) {
                            // Cached in a static on first use and reused by later calls.
                            GeoGroups.defaultCountry = GeoGroups.getCountryCode(UserHelper.getInstance().getCurrentUser());
                        }
                        int size = groupStats4.users.size();
                        int i2 = 0;
                        if (!TextUtils.isEmpty(GeoGroups.defaultCountry)) {
                            for (User user : groupStats4.users) {
                                String countryCode = GeoGroups.getCountryCode(user);
                                if (!TextUtils.isEmpty(countryCode) && GeoGroups.defaultCountry.equals(countryCode)) {
                                    i2++;
                                }
                            }
                        }
                        // A group is kept when the share of users from the default country reaches
                        // the threshold. For example, 3 of 4 users at threshold 0.75 passes and
                        // records 75.0.
                        if (Boolean.valueOf(((float) i2) >= f12.floatValue() * ((float) size)).booleanValue()) {
                            groupStats4.geoPercentage = (((float) i2) * 100.0f) / ((float) size);
                        } else {
                            bool = false;
                        }
                    }
                    if (bool.booleanValue()) {
                        arrayList3.add(groupStats4);
                    }
                }
            }
            // Falls back to geo-group matching when the country pass kept nothing or was skipped.
            if (arrayList3.size() == 0) {
                Iterator it4 = arrayList2.iterator();
                while (it4.hasNext()) {
                    GroupStats groupStats5 = (GroupStats) it4.next();
                    float f13 = matchMakingConfig.geoGroupSimilarityThreshold;
                    Boolean bool2 = true;
                    if (GeoGroups.geoGroups != null) {
                        // Holds the user's geo group, cached in a static on first use.
                        if (GeoGroups.defaultGeoGroup == null) {
                            GeoGroups.defaultGeoGroup = GeoGroups.getGeoGroup(UserHelper.getInstance().getCurrentUser());
                        }
                        int size2 = groupStats5.users.size();
                        Iterator<User> it5 = groupStats5.users.iterator();
                        int i3 = 0;
                        while (it5.hasNext()) {
                            if (GeoGroups.defaultGeoGroup.equals(GeoGroups.getGeoGroup(it5.next()))) {
                                i3++;
                            }
                        }
                        if (Boolean.valueOf(((float) i3) >= f13 * ((float) size2)).booleanValue()) {
                            groupStats5.geoPercentage = (((float) i3) * 100.0f) / ((float) size2);
                        } else {
                            bool2 = false;
                        }
                    }
                    if (bool2.booleanValue()) {
                        arrayList3.add(groupStats5);
                    }
                }
            }
            // If neither geo pass keeps a group, the age-matched list is returned unchanged.
            if (arrayList3.size() != 0) {
                arrayList2 = arrayList3;
            }
        }
        return arrayList2;
    }

    public final List<GroupStats> sortGroups(List<GroupStats> list) {
        Collections.sort(list);
        return list;
    }
}
