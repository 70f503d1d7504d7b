/*
 * Exposes the contest free-retry count, read through Utils.requiredIntParam from the app parameter
 * model under "contest_free_retry_count", with 3 passed alongside the key.
 */
package app.contest.config;

import app.util.Utils;

import com.draviria.joyride.models.AppParamModel;

public final class ContestConfig {
    public static final ContestConfig INSTANCE = new ContestConfig();

    public static final int getContestFreeRetryCount() {
        return Utils.requiredIntParam(3, AppParamModel.getInstance(), "contest_free_retry_count", "AppParamModel.getInstanc\u2026est_free_retry_count\", 3)");
    }
}
