/*
 * Checks the user's account age in whole days against the operation and value fields inherited
 * from Condition, with extraParam giving either a comma-separated list of days or an upper day
 * bound.
 */
package com.draviria.joyride.models.condition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.quest.UserManager;
import app.support.AppUtils;

public class DsiCondition extends Condition {
    public DsiCondition(String o, int v) {
        super(o, v);
    }

    /**
     * Integer division drops partial days, e.g. an age of 200000 seconds with a 86400-second day
     * gives 2; a zero day length throws ArithmeticException.
     */
    public long getDsiInDay() {
        long dsiInSecs = UserManager.getInstance().getAccountAge();
        long daySecs = AppUtils.getDaySeconds();
        long diff = dsiInSecs / daySecs;
        return diff;
    }

    /**
     * Null or non-numeric extraParam yields 0, because Integer.parseInt throws
     * NumberFormatException for both.
     */
    public int getExtraParamInt() {
        int val = 0;
        try {
            val = Integer.parseInt(extraParam);
        } catch (NumberFormatException ignored) {

        }

        return val;
    }

    /**
     * Splits on bare commas without trimming, so "3, 7" yields "3" and " 7", and " 7" never
     * matches day 7.
     */
    public List<String> getExtraParamList() {
        List<String> dsiArray;
        if (extraParam != null) {
            String[] dsiArr = extraParam.split(",");
            dsiArray = Arrays.asList(dsiArr);
        } else {
            dsiArray = new ArrayList<>();
        }

        return dsiArray;
    }

    /**
     * Compares the plain decimal form of the day count, so "07" in extraParam does not match day
     * 7.
     */
    public boolean isDsiInExtraParam(long dsi) {
        List<String> dsiArray = getExtraParamList();
        String dsiString = "" + dsi;
        return dsiArray.contains(dsiString);

    }

    @Override
    public boolean isSatisfied() {
        // A missing operation leaves the condition satisfied.
        boolean val = true;
        if (operation != null) {
            long dsi = getDsiInDay();

            switch (operation) {
                case ">":
                    val = dsi > value;
                    break;
                case "<=":
                    val = dsi <= value;
                    break;
                // Matches when the day equals value or appears in the extraParam list, e.g. value
                // 1 with extraParam "3,7" passes on days 1, 3 and 7.
                case "=":
                    if (dsi == value || isDsiInExtraParam(dsi)) {
                        val = true;
                    } else {
                        val = false;
                    }
                    break;
                case "><":
                    // range from value up to the day given in extraParam
                    if (dsi >= value && dsi <= getExtraParamInt()) {
                        val = true;
                    } else {
                        val = false;
                    }
                    break;
                case "%":
                    // Checked first because dsi % 0 would throw ArithmeticException; otherwise
                    // value 7 passes on days 0, 7, 14 and so on.
                    if (value == 0) {
                        val = false;
                    } else {
                        val = (dsi % value == 0);
                    }
                    break;
                // An unrecognised operation string makes the condition fail.
                default:
                    val = false;
            }


        }
        return val;
    }

}
