/*
 * Shows a popup for one achievement. The text, button label, title, score and image come from the
 * achievement's additional params. Tapping the single OK action runs an optional callback, posts a
 * click event and dismisses the dialog. The dialog is shown for PopupType.AchievementsInfo with
 * show params built from the achievement's stat and levels. It is only shown while the activity,
 * held weakly, is still alive.
 */
package k.a.a.achievements;

import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.draviria.joyride.achievements.model.AchievementDetail;
import com.draviria.joyride.achievements.views.AchievementDialogTopView;
import com.draviria.joyride.views.dialog.jrpopup.JRAction;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.ViewIds;
import app.battle.analytics.JoyrideUtils;
import app.domain.PopupType;
import app.popup.actions.PopupDialogFragment;
import k.a.a.util.ImageRequestBuilder;
import app.util.Utils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AchievementPopup {

  public PopupDialogFragment jrDialog;
  /**
   * Held weakly so the popup does not keep the activity alive. If the activity has been collected,
   * showPopup shows nothing.
   */
  public WeakReference<AppCompatActivity> activityRef;

  public AchievementPopup(AppCompatActivity activity) {
    if (activity == null) {
      Intrinsics.checkParameterIsNotNull(null, "activity");
      throw null;
    } else {
      this.activityRef = new WeakReference<AppCompatActivity>(activity);
    }
  }

  /**
   * Does nothing when the achievement has no additional params. The high score fills the
   * "<hs_score>" placeholder in popupScoreText, with "-" used when the score is null or not above
   * 0. For example, 120 turns "Best: <hs_score>" into "Best: 120", and 0 gives "Best: -".
   */
  public final void showPopup(AchievementDetail achievementDetail, Runnable onPositiveClick) {
    if (achievementDetail == null) {
      Intrinsics.checkParameterIsNotNull(null, "achievementDetail");
      throw null;
    } else {
      Map<String, String> additionalParams = achievementDetail.getAdditionalParams();
      if (additionalParams != null) {
        String secondScore;
        String firstScore;

        Integer highScore = achievementDetail.getHighScore();
        int score = highScore != null ? highScore : 0;
        if (score > 0) {
          firstScore = String.valueOf(score);
        } else {
          firstScore = "-";
        }

        Object scoreText = additionalParams.get("popupScoreText");
        if (scoreText != null) {
          secondScore = StringsKt.replace((String) scoreText, "<hs_score>", firstScore, false);
        } else {
          secondScore = null;
        }

        FragmentActivity activity = this.activityRef.get();

        JRDialogDataModel jrDialogPopupModel = new JRDialogDataModel();

        // Assigned before the action is built, because the OK action dismisses it through this
        // field.
        this.jrDialog = PopupDialogFragment.Companion.newInstance(jrDialogPopupModel);

        jrDialogPopupModel.setCancelButtonVisible(false);
        jrDialogPopupModel.setOutsideCancelButtonVisible(false);
        String popupMessage = additionalParams.get("popupMessage");
        jrDialogPopupModel.setSubtitle(popupMessage);

        ArrayList actionList = new ArrayList();
        JRPopupActionItem okActionItem = new JRPopupActionItem();
        String popupButtonText = additionalParams.get("popupCtatext");
        String defaultText = popupButtonText;
        // Defaults to "Okay" when no CTA text is given.
        if (popupButtonText == null) {
          defaultText = "Okay";
        }
        okActionItem.setActionButtonText(defaultText);
        // The order is: the caller's callback, then the click report, then dismissal.
        okActionItem.setJrAction(new JRAction() {
          @Override
          public final void apply() {
            if (onPositiveClick != null) {
              onPositiveClick.run();
            }

            AchievementPopup.this.reportClick(achievementDetail);
            jrDialog.dismissIfShowing();
          }
        });
        actionList.add(okActionItem);

        jrDialogPopupModel.setActionList(actionList);

        // These show params match the keys reportClick sends on tap: the stat name, current level
        // and next level.
        Map params = new HashMap();
        params.put("popupType", "profile_tab");
        StringBuilder sb = new StringBuilder();
        sb.append("achievement_");
        sb.append(achievementDetail.getStat());
        params.put("popupName", sb.toString());
        params.put("extraInfo", String.valueOf(achievementDetail.getCurrentLevel()));
        params.put("extra_info_2", String.valueOf(achievementDetail.getNextLevel()));

        // With no live activity, the dialog object is created but never shown.
        if (activity != null) {
          AchievementDialogTopView topView = new AchievementDialogTopView(activity, null, 0, 6);
          String popupTitle = additionalParams.get("popupTitle");
          String popupImageUrl = additionalParams.get("popupImage");

          View viewById = topView.findCachedView(ViewIds.tv_achievement_title);
          Intrinsics.checkExpressionValueIsNotNull(viewById, "tv_achievement_title");
          TextView title = (TextView) viewById;
          String titleText = popupTitle;
          // Missing title or score text is shown as "-".
          if (popupTitle == null) {
            titleText = "-";
          }
          title.setText(titleText);

          View viewById2 = topView.findCachedView(ViewIds.tv_score);
          Intrinsics.checkExpressionValueIsNotNull(viewById2, "tv_score");
          TextView scoreView = (TextView) viewById2;
          String scoreText2 = secondScore;
          if (secondScore == null) {
            scoreText2 = "-";
          }
          scoreView.setText(scoreText2);

          // The image view is loaded only when a URL is given; otherwise it keeps its default
          // content.
          if (popupImageUrl != null) {
            View viewById3 = topView.findCachedView(ViewIds.iv_achievements_img);
            ((ImageRequestBuilder) JoyrideUtils.getGlideRequestManagerFromContext(topView.getContext()).asDrawable().load(popupImageUrl)).into((ImageView) viewById3);
          }

          PopupDialogFragment jrDialog3 = this.jrDialog;
          // Kotlin lateinit guard; the field was always assigned earlier in this method.
          if (jrDialog3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
            throw null;
          }
          jrDialog3.topView = topView;
          FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
          Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "it.supportFragmentManager");
          PopupDialogFragment.showDialog$default(jrDialog3, supportFragmentManager, PopupType.AchievementsInfo, params, null, 8);
        }
      }
    }
  }

  /**
   * Posts a NOTIFICATION_GENERIC_CLICK action on the default EventBus. It names the button
   * "achievement_<stat>" and carries the current and next levels as click details.
   */
  public final void reportClick(AchievementDetail achievementDetail) {
    ArrayMap map = Utils.newArrayMapTwo("viewName", "profile_tab");
    StringBuilder sb = Utils.newBuilderString("achievement_");
    sb.append(achievementDetail.getStat());
    map.put("buttonName", sb.toString());
    map.put("click_details_one", String.valueOf(achievementDetail.getCurrentLevel()));
    map.put("click_details_two", String.valueOf(achievementDetail.getNextLevel()));
    Utils.postAction("NOTIFICATION_GENERIC_CLICK", map, org.greenrobot.eventbus.EventBus.getDefault());
  }

}
