/*
 * Supplies the profile screen's stat labels, each read as a configurable string parameter with an
 * English default that is used when none is set.
 */
package app.profile.labels;

import app.util.Utils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ProfileLabels {

    /**
     * Single static Companion instance through which callers reach these getters, in the Kotlin
     * companion-object style.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
        }

        public final String getAuditionsWonLabel() {
            return Utils.getStringParamChecked("profile_auditions_won_text", "Wins", "AppParamModel.getInstanc…itions_won_text\", \"Wins\")");
        }

        public final String getHeartsLabel() {
            return Utils.getStringParamChecked("profile_heart_label_text", "Hearts", "AppParamModel.getInstanc…rt_label_text\", \"Hearts\")");
        }

        public final String getShowsCreatedLabel() {
            return Utils.getStringParamChecked("profile_shows_hosted_text", "Shows Created", "AppParamModel.getInstanc…d_text\", \"Shows Created\")");
        }

        public final String getShowsWonLabel() {
            // Shares the default text Wins with getAuditionsWonLabel but reads its own key.
            return Utils.getStringParamChecked("profile_shows_won_text", "Wins", "AppParamModel.getInstanc…_shows_won_text\", \"Wins\")");
        }

        public final String getUserRatingLabel() {
            // The default keeps the literal [TOTAL] token; this getter does not replace it.
            return Utils.getStringParamChecked("profile_user_rating_text", "[TOTAL] Ratings", "AppParamModel.getInstanc…text\", \"[TOTAL] Ratings\")");
        }
    }
}
