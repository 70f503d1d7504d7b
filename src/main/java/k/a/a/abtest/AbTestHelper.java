/*
 * Works out which numbered variant of an A/B test each key maps to, using remote app params, local
 * preferences and analytics. getVariant looks for a numeric "winner" param under the permutation
 * saved for the key in winnerCache: a country code, a device type or "NONE". When no permutation
 * is saved yet, it picks one and persists it. computeVariant uses such a winner when it finds one;
 * otherwise it reuses a stored variant or makes a weighted random pick, stores it and reports the
 * group to analytics. resolveVariant memoizes computeVariant in resultCache, and load clears that
 * cache.
 */
package k.a.a.abtest;

import android.text.TextUtils;
import android.util.Pair;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.user.UserModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import app.analytics2.BiEventManager;
import app.quest.UserManager;
import app.support.DeviceInfo;
import app.support.PreferenceStore;
import app.util.Utils;

public class AbTestHelper {

    /**
     * Shared generator for the weighted pick in computeVariant.
     */
    public static final Random random = new Random();
    /**
     * While false, getVariant neither chooses nor persists a permutation, and getVariantParams
     * returns null. Only the geo-free winner params can still produce a result.
     */
    public static boolean enabled = false;
    /**
     * Maps each key to (variant index, whether it came from a winner param). It is filled only by
     * resolveVariant, and only when a computation went ahead.
     */
    public static Map<String, Pair<Integer, Boolean>> resultCache = new ConcurrentHashMap<>();



    /**
     * Drops the results resolved before the diff's params were in place, so later lookups resolve
     * them again.
     */
    public static void load() {
        resultCache.clear();
    }

    /**
     * Reports each tag's variation to analytics under its variationName. A null or empty map does
     * nothing.
     */
    public static void reportVariations(Map<String, Integer> updatedTagMap) {
        if (updatedTagMap != null && !updatedTagMap.isEmpty()) {
            Iterator<String> itr = updatedTagMap.keySet().iterator();
            while (itr.hasNext()) {
                String tagName = itr.next();
                Integer selectedVariation = updatedTagMap.get(tagName);
                BiEventManager.getDefaultInstance().setAbTestGroup(tagName, variationName(selectedVariation));
            }
        }
    }


    /**
     * Computes and stores the variant for each listed key in turn, so later reads find a stored
     * preference.
     */
    public static void initTags() {
        computeVariant("subs_benefit_variation", "Monetization");
        computeVariant("wowza_enabled_ABTest", "Shows::");
        computeVariant("purchaseOfferVariation", "Monetization");
        computeVariant("product_plan_display_variation", "Monetization");
        computeVariant("singleProductPopupUi", "Monetization");
        computeVariant("isPurchaseDuringOnboarding", "Monetization");
        computeVariant("planOrderingVariation", "Monetization");
        computeVariant("miniSelectNewUserCostVariation", "Shows::");
        computeVariant("top_merchandise_buy_cta_variation", "LaunchPadActivity");
        computeVariant("close_button_subscription_dialog_variation", "SubscriptionPopup");
        computeVariant("winner_crown_you_won_popup_ab_test", "WinnerCrownSubscriptionPopup");
        computeVariant("weblink_share_variation_for_audition", "WeblinkShare");
        computeVariant("battle_results_sccreen_rematch_icon_Abtest", "BattleResultsScreen");
        computeVariant("kyc_flow_Abtest", "KycFlowAbTest");
    }

    /**
     * Maps a key to the permutation its params were found under: a country code, a device type or
     * "NONE". It is written through persistWinner.
     */
    public static Map<String, String> winnerCache;

    // Restores the persisted key-to-permutation choices.
    static {
        // The map is read raw from preferences. When nothing is saved, an empty map is used, so
        // the map is never null.
        Map map = PreferenceStore.getObject("ABTEST_COUNTRY_ISO_CODE", null, HashMap.class);
        if (map == null) {
            winnerCache = new HashMap<>();
        } else {
            winnerCache = map;
        }
    }

    /**
     * Returns the winner param for the key, or "" when none exists. With no saved permutation, the
     * country-specific winner is tried first and then the device-type one, and the first numeric
     * match is persisted. If neither matches, getVariantParams persists whichever permutation its
     * params matched. The map is then read again, so the final lookup uses that permutation.
     */
    public static String getVariant(String key) {
        String winner = winnerCache.get(key);
        if (winner == null) {
            String gecCode = getCountryIsoCode(key);
            String deviceType = AppManager.getInstance().getContextHelper().getDeviceType();
            if (!TextUtils.isEmpty(gecCode) && enabled) {
                String winnerParam = getWinnerParam(key, gecCode);
                if (!TextUtils.isEmpty(winnerParam) && TextUtils.isDigitsOnly(winnerParam)) {
                    persistWinner(key, gecCode);
                } else {
                    winnerParam = getWinnerParam(key, deviceType);
                    if (!TextUtils.isEmpty(winnerParam) && TextUtils.isDigitsOnly(winnerParam)) {
                        persistWinner(key, deviceType);
                    } else {
                        // The returned params are not used here. The call matters because it
                        // persists a permutation, which the next read picks up.
                        winnerParam = getVariantParams(key);
                    }
                }
                winner = winnerCache.get(key);
            } else {
                // A null winner makes getWinnerParam check only the plain "_android_winner" and
                // "_winner" params.
                winner = null;
            }
        }
        return getWinnerParam(key, winner);
    }

    /**
     * A null permutation is ignored. Each call writes the whole map back to preferences.
     */
    public static void persistWinner(String key, String permutation) {
        if (permutation == null)
            return;

        winnerCache.put(key, permutation);
        PreferenceStore.putObject("ABTEST_COUNTRY_ISO_CODE", winnerCache);
    }

    public static void initLogTags() {
        computeVariant("socialMenuButtonTextVariation", "socialMenuButtonTextVariationLogTag");
        computeVariant("consumableShopVariation", "Monetization");
        computeVariant("tapjoyOfferWallVisibilityVariation", "tapjoyOfferWallVisibilityVariation");
        computeVariant("guest_user_login_Abtest","guest_login");
        computeVariant("playground_leaderboard_position_ab_test","PLAYGROUND_TAG");
        computeVariant("sms_virality_task_in_keywall_ab_test", "SMS_VIRALITY_TASK_TAG");
        computeVariant("bottom_navigation_text_variation","bottomNavigation");
        computeVariant("sharing_image_attachment_Abtest", "sharingImageAttachmentAbTest");
        computeVariant("pvt_friend_invite_abtest", "PvtFriendInviteAbTest");
    }


    /**
     * Calls computeVariant only when a variant is already stored for the key or a numeric winner
     * exists. Otherwise it returns (-1, false) without caching, so a later call tries again.
     */
    public static Pair<Integer, Boolean> resolveVariant(String key, String tag) {
        if (!resultCache.containsKey(key)) {
            boolean computeResult;
            if (PreferenceStore.hasKey(key)) {
                computeResult = true;
            } else {
                String countryIsoCode = getVariant(key);
                computeResult = TextUtils.isEmpty(countryIsoCode) ? false : TextUtils.isDigitsOnly(countryIsoCode);
            }

            if (computeResult) {
                Pair<Integer, Boolean> result = computeVariant(key, tag);
                resultCache.put(key, result);
                return result;
            }

            return new Pair<>(-1, false);
        } else {
            return resultCache.get(key);
        }
    }

    /**
     * A numeric winner param overrides everything. It is parsed and returned with isWinner true,
     * and the stored variant and its analytics group are removed, so nothing is persisted. Without
     * a winner, the stored int is used, or a weighted pick is made when none is stored. That
     * result is saved and reported.
     */
    public static Pair<Integer, Boolean> computeVariant(String key, String tag) {
        boolean isWinner = false;
        int variantFound;

        String result = getVariant(key);
        if (!TextUtils.isEmpty(result) && TextUtils.isDigitsOnly(result)) {
            String variation = "abTest winnervariationfound : "+ result+ ", for key: "+key;
            variantFound = Integer.parseInt(result);
            BiEventManager.getDefaultInstance().removeAbTestGroup(key);
            PreferenceStore.remove(key);
            isWinner = true;
        } else {
            // -1 is the marker for "no stored variant".
            variantFound = PreferenceStore.getInt(key, -1);
            String variation = "abTest found variant : "+ variantFound+ ", for key: "+key;
            if (variantFound < 0) {
                String params = getVariantParams(key);
                if (TextUtils.isEmpty(params)) {
                    // Empty params give baseline 0, which is neither stored nor reported.
                    return new Pair<>(0, isWinner);
                }

                // Weighted random pick: params holds comma-separated weights per variant.
                String delims = ",";
                String[] variation1 = TextUtils.split(params, delims);
                int size = variation1.length;
                if (size > 0) {
                    int[] arrVal = new int[size];
                    for (int i = 0; i < size; i++) {
                        // Weights become running totals. For example, "30,70" gives [30, 100]. A
                        // non-numeric weight makes Integer.parseInt throw NumberFormatException.
                        Integer val = Integer.parseInt(variation1[i]);
                        if (i == 0) {
                            arrVal[i] = val;
                        } else {
                            arrVal[i] = val + arrVal[i-1] ;
                        }
                    }

                    // Draws from 0 up to the total, excluding the total. The first running total
                    // above the draw is the chosen index. With [30, 100], a draw of 45 picks
                    // variant 1; with "100,0", every draw picks 0. A total of 0 makes nextInt
                    // throw IllegalArgumentException.
                    int random1 = random.nextInt(arrVal[size - 1]);
                    for (int j = 0; j < size; j++) {
                        if (random1 < arrVal[j]) {
                            String variations = "abTest found variant : " + j+ ", for key: "+key + ", random:"+ random1;
                            variantFound = j;
                            break;
                        }
                    }
                }

            }

            // Falls back to baseline if no index was chosen.
            if (variantFound < 0) {
                variantFound = 0;
            }

            // Stored so later calls reuse the same variant instead of picking again.
            PreferenceStore.putInt(key, variantFound);
            BiEventManager.getDefaultInstance().setAbTestGroup(key, variationName(variantFound));
        }

        return new Pair<>(variantFound, isWinner);

    }

    /**
     * Uses the user's country code. If it is empty, or no user is set, the device country is used,
     * but only for keys listed as used before phone verification; otherwise "" is returned.
     */
    public static String getCountryIsoCode(String key) {
        UserModel userModel = UserManager.getInstance().getUserModel();
        String countryIsoCode = (userModel != null) ? userModel.countryIsoCode : "";
        List keysUsedInOnBoarding = AppParamModel.getInstance().getAbtestKeysUsedBeforePhoneVerification();
        if (TextUtils.isEmpty(countryIsoCode) && keysUsedInOnBoarding.contains(key)) {
            countryIsoCode = DeviceInfo.getCountryCode(JoyrideApplication.instance);
        }
        return countryIsoCode;
    }

    /**
     * Checks params in this order: key_android_<country>, key_<country>, key_android_<device>,
     * key_<device>, key_android, then key, which defaults to "100,0". The level that matched is
     * persisted as the country code, the device type or "NONE". For example, if only key_android
     * is set, "NONE" is persisted and its value returned. It returns null when disabled or when
     * there is no country code.
     */
    public static String getVariantParams(String key) {
        String gecCode = getCountryIsoCode(key);
        String deviceType = AppManager.getInstance().getContextHelper().getDeviceType();
        if (TextUtils.isEmpty(gecCode) || !enabled) {
            return null;
        } else {
            String countryName = key + "_android_" + gecCode;
            String countryAndroidName = AppParamModel.getInstance().getStringValue(countryName, null);
            if (TextUtils.isEmpty(countryAndroidName)) {
                countryName = key + "_" + gecCode;
                countryAndroidName = AppParamModel.getInstance().getStringValue(countryName, null);
            }
            if (TextUtils.isEmpty(countryAndroidName)) {
                countryName = key + "_android_" + deviceType;
                String deviceAndroidName = AppParamModel.getInstance().getStringValue(countryName, null);
                if (TextUtils.isEmpty(deviceAndroidName)) {
                    countryName = key + "_" + deviceType;
                    deviceAndroidName = AppParamModel.getInstance().getStringValue(countryName, null);
                }
                if (TextUtils.isEmpty(deviceAndroidName)) {
                    countryName = key + "_android";
                    String androidName = AppParamModel.getInstance().getStringValue(countryName, null);
                    if (TextUtils.isEmpty(androidName)) {
                        countryName = key;
                        androidName =  AppParamModel.getInstance().getStringValue(countryName, "100,0");
                    }
                    countryName = key;
                    // "NONE" marks that no country- or device-specific params exist.
                    persistWinner(countryName,"NONE");
                    deviceAndroidName = androidName;
                }else{
                    persistWinner(key,deviceType);
                }
                countryAndroidName = deviceAndroidName;
            }else {
                persistWinner(key,gecCode);
            }
            return countryAndroidName;
        }
    }

    /**
     * A null or "NONE" geo uses the suffix "_winner". Any other geo uses a suffix built by
     * Utils.concatThreeDup from "_", the geo and "_winner". The android-prefixed param is
     * preferred, and "" means no winner.
     */
    public static String getWinnerParam(String key, String geo) {
        String winnerKey = "_winner";
        if (geo != null && !"NONE".equals(geo)) {
            winnerKey = Utils.concatThreeDup("_", geo, winnerKey);
        }
        String winnerParam = AppParamModel.getInstance().getStringValue(key + "_android" + winnerKey, "");
        if (!TextUtils.isEmpty(winnerParam))
            return winnerParam;

        return AppParamModel.getInstance().getStringValue(key + winnerKey, "");
    }

    /**
     * 0 maps to "baseline". Any other index is passed with the "Variation " prefix to
     * Utils.concatIntOnly.
     */
    public static String variationName(int tag) {
        if (tag == 0) {
            return "baseline";
        }
        return Utils.concatIntOnly("Variation ",tag);
    }
}
