/*
 * Picks one user group for the current user out of a list of candidate groups. matchGroups wraps
 * each group in a GroupStats, which holds the age mean and variance of its counted members, and
 * loads the matchmaking config for the party room. selectClosestGroups then narrows the stats in
 * stages: by variance, then by an age window that widens on each trial, then by the share of
 * members from the user's country or geo group. The survivors are sorted, and the first one gets
 * analytics data attached by applyBiInfo before it is returned. The current user comes from the
 * UserHelper singleton, and the default country and geo group are cached in GeoGroups' static
 * fields.
 */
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

public class GroupMatcher {
    /**
     * Returns a list with at most one group. It is empty when no group survives the filters, and
     * null when selectClosestGroups throws the ParseException it declares.
     */
    public static List<UserGroup> matchGroups(List<? extends UserGroup> groups, PartyRoomModel partyRoomModel) {
        try {
            MatchMakingConfig loadConfig = new MatchMakingConfig().loadConfig(partyRoomModel);
            groups.size();
            List<GroupStats> groupStatsList = new ArrayList<>();
            for (UserGroup userGroup : groups) {
                groupStatsList.add(new GroupStats(userGroup));
            }
            List selectClosestGroups = new GroupMatcher().selectClosestGroups(groupStatsList, loadConfig);
            // The sort uses GroupStats.compareTo, which compares the wrapped groups by count of
            // persons, so the order here decides which group is picked.
            Collections.sort(selectClosestGroups);
            List<UserGroup> result = new ArrayList<>();
            Iterator it = selectClosestGroups.iterator();
            // Only the first group after sorting is taken.
            if (it.hasNext()) {
                GroupStats groupStats = (GroupStats) it.next();
                // Analytics data is built only for the chosen group, after filtering has set its
                // tolerance and geo fields.
                new GroupMatcher().applyBiInfo(groupStats);
                result.add(groupStats.group);
            }
            return result;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores a map of string statistics on the group through setBiInfoData. Mean, variance and
     * tolerance are written with three decimals and the geo share with two. match_making_flag is
     * added, as "1", only when the current user is not trusted.
     */
    public final void applyBiInfo(GroupStats groupStats) {
        Map biInfo = new HashMap<>();
        biInfo.put("mean", String.format("%.3f", Float.valueOf(groupStats.mean)));
        biInfo.put("variance", String.format("%.3f", Float.valueOf(groupStats.variance)));
        biInfo.put("mean_tolerance", String.format("%.3f", Float.valueOf(groupStats.meanTolerance)));
        biInfo.put("mean_tol_change_count", Integer.toString(groupStats.toleranceChangeCount));
        biInfo.put("geo_percentage", String.format("%.2f", Float.valueOf(groupStats.geoPercentage)));
        biInfo.put("geo_country", UserHelper.getInstance().getCurrentUser().getUser().countryIsoCode);
        PartyRoomManager.getInstance();
        if (!PartyRoomManager.isCurrentUserTrusted()) {
            biInfo.put("match_making_flag", "1");
        }
        List paramValues = new ArrayList<>();
        paramValues.add(biInfo.get("mean"));
        paramValues.add(biInfo.get("variance"));
        paramValues.add(biInfo.get("mean_tol_change_count"));
        paramValues.add(biInfo.get("geo_percentage"));
        // Joins four of the values, each with a leading underscore, and then drops the first
        // underscore. For example, mean 21.5, variance 4, one tolerance change and geo share 50
        // give "21.500_4.000_1_50.00". mean_tolerance and geo_country are not part of this string.
        StringBuilder sb = new StringBuilder();
        for (String value : (List<String>) paramValues) {
            sb.append("_");
            sb.append(value);
        }
        biInfo.put("match_making_params", new StringBuilder(sb.toString().replaceFirst("_", "")).toString());
        groupStats.group.setBiInfoData(biInfo);
    }

    /**
     * With a null config the groups come back unfiltered. Otherwise each stage narrows the list,
     * and the kept GroupStats objects have meanTolerance, toleranceChangeCount and geoPercentage
     * written on them.
     */
    public final List<GroupStats> selectClosestGroups(List<GroupStats> groups, MatchMakingConfig matchMakingConfig) throws ParseException {
        if (matchMakingConfig == null) {
            return groups;
        }
        float varianceThreshold = matchMakingConfig.varianceThreshold;
        ArrayList lowVarianceGroups = new ArrayList();
        for (GroupStats groupStats : groups) {
            // The variance limit is inclusive, so a group whose variance equals the threshold is
            // kept.
            if (Boolean.valueOf(groupStats.variance <= varianceThreshold).booleanValue()) {
                lowVarianceGroups.add(groupStats);
            }
        }
        float ageInDecimal = UserHelper.getInstance().getCurrentUser().getUser().getAgeInDecimal();
        ArrayList ageMatches = new ArrayList();
        int trial = 0;
        // Widen the age tolerance step by step until some group falls inside it.
        while (trial <= matchMakingConfig.maxTolTrials) {
            float meanTol = matchMakingConfig.meanTol;
            float meanTolChange = matchMakingConfig.meanTolChange;
            // The tolerance is a percentage of the user's own age. For example, with meanTol 10,
            // meanTolChange 5, age 20 and trial 1: (5 + 10) * 20 = 300, divided by 100 gives 3, so
            // the window is 17 to 23 inclusive.
            float tolerance = ((((float) trial) * meanTolChange) + meanTol) * ageInDecimal;
            float ageDelta = tolerance / 100.0f;
            float minAge = ageInDecimal - ageDelta;
            float maxAge = ageDelta + ageInDecimal;
            ageMatches = new ArrayList();
            Iterator it = lowVarianceGroups.iterator();
            while (it.hasNext()) {
                GroupStats groupStats2 = (GroupStats) it.next();
                float mean = groupStats2.mean;
                // A mean of 0 marks a group with no counted members (see GroupStats), and such a
                // group passes the age test on every trial.
                if (mean == 0.0f) {
                    ageMatches.add(groupStats2);
                }
                if (mean >= minAge && mean <= maxAge) {
                    ageMatches.add(groupStats2);
                }
            }
            if (ageMatches.size() != 0) {
                Iterator it2 = ageMatches.iterator();
                while (it2.hasNext()) {
                    GroupStats groupStats3 = (GroupStats) it2.next();
                    float trialMeanTol = matchMakingConfig.meanTol;
                    // Records the tolerance percentage and the trial that produced the match,
                    // which applyBiInfo later reports.
                    groupStats3.meanTolerance = (((float) trial) * matchMakingConfig.meanTolChange) + trialMeanTol;
                    groupStats3.toleranceChangeCount = trial;
                }
                break;
            }
            trial++;
        }
        // Geo filtering runs only when the age stage left zero groups or two or more. A single age
        // match is returned as it is.
        if (ageMatches.size() != 1) {
            ArrayList geoMatches = new ArrayList();
            // The country-based pass runs only when the current user's geo group is the
            // "no_geo_group" value.
            if (GeoGroups.getGeoGroup(UserHelper.getInstance().getCurrentUser()).equals("no_geo_group")) {
                Iterator it3 = ageMatches.iterator();
                while (it3.hasNext()) {
                    GroupStats groupStats4 = (GroupStats) it3.next();
                    Float countryThreshold = matchMakingConfig.geoGroupSimilarityThreshold;
                    Boolean keep = true;
                    // When GeoGroups.geoGroups is null, every group is kept and geoPercentage
                    // stays at its default of -1.
                    if (GeoGroups.geoGroups != null) {
                        if (GeoGroups.defaultCountry == null) {
                            // The user's country is looked up once and cached in the static field,
                            // and later calls reuse it.
                            GeoGroups.defaultCountry = GeoGroups.getCountryCode(UserHelper.getInstance().getCurrentUser());
                        }
                        int size = groupStats4.users.size();
                        int sameCountryCount = 0;
                        if (!TextUtils.isEmpty(GeoGroups.defaultCountry)) {
                            for (User user : groupStats4.users) {
                                String countryCode = GeoGroups.getCountryCode(user);
                                if (!TextUtils.isEmpty(countryCode) && GeoGroups.defaultCountry.equals(countryCode)) {
                                    sameCountryCount++;
                                }
                            }
                        }
                        // A group is kept when its same-country count reaches threshold times
                        // size. For example, with threshold 0.5, four users and two from the
                        // default country, 2 >= 2.0, so it is kept with geoPercentage 50. When the
                        // default country is empty, nobody is counted.
                        if (Boolean.valueOf(((float) sameCountryCount) >= countryThreshold.floatValue() * ((float) size)).booleanValue()) {
                            groupStats4.geoPercentage = (((float) sameCountryCount) * 100.0f) / ((float) size);
                        } else {
                            keep = false;
                        }
                    }
                    if (keep.booleanValue()) {
                        geoMatches.add(groupStats4);
                    }
                }
            }
            // The geo-group comparison runs as a fallback when the country pass kept nothing or
            // did not run.
            if (geoMatches.size() == 0) {
                Iterator it4 = ageMatches.iterator();
                while (it4.hasNext()) {
                    GroupStats groupStats5 = (GroupStats) it4.next();
                    float geoGroupThreshold = matchMakingConfig.geoGroupSimilarityThreshold;
                    Boolean keepByGeoGroup = true;
                    if (GeoGroups.geoGroups != null) {
                        // Cached in the same way as the default country, on first use.
                        if (GeoGroups.defaultGeoGroup == null) {
                            GeoGroups.defaultGeoGroup = GeoGroups.getGeoGroup(UserHelper.getInstance().getCurrentUser());
                        }
                        int groupSize = groupStats5.users.size();
                        Iterator<User> it5 = groupStats5.users.iterator();
                        int sameGeoGroupCount = 0;
                        while (it5.hasNext()) {
                            if (GeoGroups.defaultGeoGroup.equals(GeoGroups.getGeoGroup(it5.next()))) {
                                sameGeoGroupCount++;
                            }
                        }
                        if (Boolean.valueOf(((float) sameGeoGroupCount) >= geoGroupThreshold * ((float) groupSize)).booleanValue()) {
                            groupStats5.geoPercentage = (((float) sameGeoGroupCount) * 100.0f) / ((float) groupSize);
                        } else {
                            keepByGeoGroup = false;
                        }
                    }
                    if (keepByGeoGroup.booleanValue()) {
                        geoMatches.add(groupStats5);
                    }
                }
            }
            // When both geo passes come up empty, the age matches are returned unchanged rather
            // than an empty list.
            if (geoMatches.size() != 0) {
                ageMatches = geoMatches;
            }
        }
        return ageMatches;
    }

    /**
     * Sorts the given list in place and returns that same list.
     */
    public final List<GroupStats> sortGroups(List<GroupStats> groups) {
        Collections.sort(groups);
        return groups;
    }
}
