/*
 * Builds matchmaking tolerances for the current user from a JSON config of parallel lists,
 * choosing one column by the user's age. loadConfig uses the party room's MATCH_MAKING_CONFIG
 * property and falls back to the app-wide parameter of the same key. The age_groups list picks an
 * index, and that same index is read from every tuning list, so all lists must be aligned and at
 * least that long. A parse failure inside the try, a missing key or a short list gives null
 * instead of a config.
 */
package app.matchmaking.config;

import android.text.TextUtils;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.partyrooms.PartyRoomModel;
import com.draviria.joyride.models.partyrooms.PartyRoomPropertyModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.alerts.UserHelper;

public class MatchMakingConfig {
    public float meanTol;                     // initial tolerance
    public float varianceThreshold;           // variance threshold
    public float meanTolChange;               // amount by which mean_tol should be increased to use next tolerance
    public int maxTolTrials;                // total tolerances to try
    public float geoGroupSimilarityThreshold; // similarity threshold, configured as a percentage and stored as a fraction

    /**
     * Returns a new instance and neither reads nor changes the receiver's fields. The user lookup
     * and the property scan run before the try, so failures there reach the caller.
     */
    public MatchMakingConfig loadConfig(PartyRoomModel partyRoomModel) {

        float ageOfCurrentUser = UserHelper.getInstance().getCurrentUser().getUser().getAgeInDecimal();

        PartyRoomPropertyModel partyRoomPropertyModel = null;
        for (PartyRoomPropertyModel prp:partyRoomModel.partyRoomProperties) {
            if (prp.propertyKey.equals("MATCH_MAKING_CONFIG")) {
                partyRoomPropertyModel = prp;
                break;
            }
        }

        if (partyRoomPropertyModel == null) {
            partyRoomPropertyModel = new PartyRoomPropertyModel();
            partyRoomPropertyModel.propertyKey = "MATCH_MAKING_CONFIG";
            // Spaces are stripped only from this fallback value, not from a room property.
            partyRoomPropertyModel.propertyValue = AppParamModel.getInstance().getStringValue("MATCH_MAKING_CONFIG", "")
                    .replace(" ", "");
        }

        Map<String, List<String>> matchMap = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(partyRoomPropertyModel.propertyValue)) {
                // Single quotes become double quotes before parsing, and the rewritten string is
                // stored back on the property model.
                partyRoomPropertyModel.propertyValue = partyRoomPropertyModel.propertyValue.replace("'", "\"");
                matchMap = GsonParser.getSharedInstance().gson.fromJson(partyRoomPropertyModel.propertyValue, Map.class);
                int index = -1;

                // index of the last age group not above the user's age
                List<String> ageGroupList = matchMap.get("age_groups");
                // Example: age_groups ["13","18","25"] with age 20.5 gives index 1, while age 10
                // breaks at once and leaves -1.
                for (String ageGroupStr: ageGroupList) {
                    int ageGroup = Integer.valueOf(ageGroupStr);
                    if (ageGroup > ageOfCurrentUser) {
                        break;
                    }
                    index ++;
                }

                // A user younger than every group uses the first column. An empty age_groups list
                // makes get(0) throw, and the method returns null.
                if (index == -1) index++;

                int ageGroup = Integer.valueOf(ageGroupList.get(index));

                MatchMakingConfig matchMakingConfig = new MatchMakingConfig();

                matchMakingConfig.meanTol = Float.parseFloat(matchMap.get("mean_tol").get(index));
                matchMakingConfig.varianceThreshold = Float.parseFloat(matchMap.get("variance_threshold").get(index));
                matchMakingConfig.meanTolChange = Float.parseFloat(matchMap.get("mean_tol_change").get(index));
                matchMakingConfig.maxTolTrials = Integer.parseInt(matchMap.get("max_tol_trials").get(index));

                // Percent to fraction: "80" becomes 0.8.
                matchMakingConfig.geoGroupSimilarityThreshold = Float.parseFloat(matchMap.get("geo_group_similarity_threshold").get(index)) / 100f;

                return matchMakingConfig;
            }
        } catch (Exception e) {
            String message = e.getMessage();
        }

        return null;
    }
}
