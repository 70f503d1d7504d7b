/*
 * Builds the tournament rules popup in a single call to show. The rules template is filled from
 * the tournament detail in a fixed order and parsed into view attributes. Those attributes then
 * decide the header, buttons, content list and analytics name of a newly created
 * PopupDialogFragment. jrPopupDialog is shared state: show assigns it, and RulesButtonAction and
 * trackButtonClick read it later, so they throw if show returned before creating it. The consumer
 * receives true from the main button and false from the cancel listener.
 */
package app.milenor.manager;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;

import app.domain.PopupType;
import app.popup.actions.PopupDialogFragment;
import app.support.AppUtils;
import app.util.Utils;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.milenor.model.BTDetail;
import com.draviria.joyride.models.MelbeRaViewAttributes;
import com.draviria.joyride.models.ReleasePointItem;
import com.draviria.joyride.melbera.MelbeRaContentView;
import com.draviria.joyride.melbera.MelbeRaTopView;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Fills the placeholders of a tournament's rules template, parses the result as
 * MelbeRaViewAttributes JSON and shows it in a PopupDialogFragment. The activity is held
 * weakly, so this object does not keep it alive. When the activity is gone, no views are built and
 * nothing is shown.
 */
public final class TournamentRulesDialog {
    /**
     * Cleared once the activity is collected; show reads it once and uses that result for every
     * view it builds.
     */
    public WeakReference<AppCompatActivity> activityRef;
    /**
     * Replaced on each show call that has rules text; RulesButtonAction and trackButtonClick read
     * it afterwards.
     */
    public PopupDialogFragment jrPopupDialog;
    /**
     * Holds the raw template first, then each substituted version in turn, and finally the JSON
     * that gets parsed.
     */
    public String rulesText;

    /**
     * Throws on a null activity; only a weak reference is kept.
     */
    public TournamentRulesDialog(AppCompatActivity activityRef) {
        Intrinsics.checkParameterIsNotNull(activityRef,"activity");
        this.activityRef = new WeakReference<>(activityRef);
    }

    /**
     * consumer may be null; it gets true when the main button is pressed and false when the popup
     * is cancelled.
     */
    public final void show(BTDetail tournamentDetail, PopupType dialogType, Consumer<Boolean> consumer) {
        Intrinsics.checkParameterIsNotNull(tournamentDetail, "tournamentDetail");
        Intrinsics.checkParameterIsNotNull(dialogType, "dialogType");
        this.rulesText = tournamentDetail.getRulesText();
        String text = this.rulesText;
        // Without a template, nothing is built and jrPopupDialog keeps whatever value it had
        // before.
        if (text == null) {
            return;
        }
        int i;
        String tierNames = "";
        List<Integer> broadcasterTier = tournamentDetail.getBroadcasterTier();
        // Joins tier names into a readable list. For tiers [1, 2, 3] the result is name(1) + ", "
        // + name(2) + " and " + name(3); a single tier gives just its name, and an empty or null
        // list leaves the text empty.
        if (broadcasterTier != null && broadcasterTier.size() - 1 >= 0) {
            i = 0;
            while (true) {
                Integer tier = broadcasterTier.get(i);
                // A null entry is looked up as tier -1.
                int tierValue = tier != null ? tier.intValue() : -1;
                // i == 0 is tested first, so a one-element list takes the no-separator path even
                // though index 0 is also its last index.
                if (i == 0 || i != broadcasterTier.size() - 1) {
                    if (i == 0) {
                        tierNames = Utils.newBuilderString(tierNames).append(AppUtils.getTierName(tierValue)).toString();
                    } else {
                        tierNames = Utils.concatTwo(tierNames,", ").append(AppUtils.getTierName(tierValue)).toString();
                    }
                } else {
                    tierNames = Utils.concatTwo(tierNames," and ").append(AppUtils.getTierName(tierValue)).toString();
                }
                // The loop stops after the last index, so it runs once per element.
                if (i == broadcasterTier.size() - 1) {
                    break;
                }
                i++;
            }
        }
        // Fill the placeholders of the rules template
        text = this.rulesText;
        // Each replacement is literal and case-sensitive and replaces every occurrence; rulesText
        // is never null past the early return.
        this.rulesText = text != null ? StringsKt.replace(text, "<tier>", tierNames, false) : null;
        text = this.rulesText;
        Integer prizeAmount = tournamentDetail.getPrizeAmount();
        // A missing prize amount is formatted as 0 with the given prize type.
        this.rulesText = text != null ? StringsKt.replace(text, "<prize>", AppUtils.formatKeyOrCurrency(prizeAmount != null ? prizeAmount.intValue() : 0, tournamentDetail.getPrizeType()), false) : null;
        text = this.rulesText;
        // The entry cost becomes the number followed by a key symbol; for example, 5 gives "5🔑".
        this.rulesText = text != null ? StringsKt.replace(text, "<key_cost>", String.valueOf(tournamentDetail.getEntryKeyRequirement()) + "🔑", false) : null;
        text = this.rulesText;
        // The winner count is the number of reward shares; for example, [50, 30, 20] gives "3".
        this.rulesText = text != null ? StringsKt.replace(text, "<max_winner_count>", String.valueOf(tournamentDetail.getRewardDistribution() != null ? Integer.valueOf(tournamentDetail.getRewardDistribution().size()) : null), false) : null;
        text = this.rulesText;
        // Start and end use the same pattern: 12-hour time with AM/PM, then month/day/year.
        this.rulesText = text != null ? StringsKt.replace(text, "<start>", AppUtils.formatDate(tournamentDetail.getStartTime(), "hh:mm a MM/dd/yyyy"), false) : null;
        text = this.rulesText;
        this.rulesText = text != null ? StringsKt.replace(text, "<end>", AppUtils.formatDate(tournamentDetail.getEndTime(), "hh:mm a MM/dd/yyyy"), false) : null;
        String rewardDistributionText = "";
        List<Integer> rewardDistribution = tournamentDetail.getRewardDistribution();
        // Builds one phrase per reward share from the reward template and joins them like the tier
        // list. For shares [50, 30, 20], the first phrase gets position rank 1 with its suffix and
        // "50%", and the three phrases join as first + ", " + second + " and " + third.
        if (rewardDistribution != null && rewardDistribution.size() - 1 >= 0) {
            i = 0;
            while (true) {
                String rewardDistributionTemplateText = tournamentDetail.getRewardDistributionTemplateText();
                text = rewardDistributionTemplateText != null ? StringsKt.replace(rewardDistributionTemplateText, "<position>", AppUtils.formatRankWithSuffix(i + 1), false) : null;
                if (text != null) {
                    text = StringsKt.replace(text, "<percent>", rewardDistribution.get(i) + "%", false);
                }
                if (text != null) {
                    // <prize> must be filled here because the rulesText <prize> replacement ran
                    // before these phrases are inserted; every phrase shows the full prize amount,
                    // not its share.
                    prizeAmount = tournamentDetail.getPrizeAmount();
                    text = StringsKt.replace(text, "<prize>", AppUtils.formatKeyOrCurrency(prizeAmount != null ? prizeAmount.intValue() : 0, tournamentDetail.getPrizeType()), false);
                }
                // The first phrase gets no separator; with a single share, index 0 is also the
                // last and still takes this branch.
                if (i == 0) {
                    rewardDistributionText = Utils.concatPair(rewardDistributionText, text);
                } else if (i == rewardDistribution.size() - 1) {
                    rewardDistributionText = Utils.concatThreeDup(rewardDistributionText," and ", text);
                } else {
                    rewardDistributionText = Utils.concatThreeDup(rewardDistributionText,", ", text);
                }
                if (i == rewardDistribution.size() - 1) {
                    break;
                }
                i++;
            }
        }
        text = this.rulesText;
        // Inserted last, so placeholders inside the reward phrases are not touched by the earlier
        // rulesText replacements.
        this.rulesText = text != null ? StringsKt.replace(text, "<reward_distribution>", rewardDistributionText, false) : null;
        // May be null, and each view step below checks it.
        final AppCompatActivity context = this.activityRef.get();
        // The fully substituted rules text is read as MelbeRaViewAttributes JSON.
        final MelbeRaViewAttributes tournamentRulesJson = GsonParser.getInstance().gson.fromJson(this.rulesText, MelbeRaViewAttributes.class);
        final JRDialogDataModel dialogData = new JRDialogDataModel();
        // Created before any configuration, so the later jrPopupDialog checks within this call
        // find it set.
        this.jrPopupDialog = PopupDialogFragment.Companion.newInstance(dialogData);
        // An empty image string, or no parsed attributes at all, gives a plain title with the
        // separator hidden. Otherwise a top view built from the attributes is used, but only while
        // the activity exists.
        if (TextUtils.isEmpty(tournamentRulesJson != null ? tournamentRulesJson.getImageString() : null)) {
            dialogData.setTitle(tournamentRulesJson != null ? tournamentRulesJson.getTitle() : null);
            dialogData.setTitleSeparatorVisible(false);
        } else if (context != null) {
            MelbeRaTopView newMelbeRaView = new MelbeRaTopView(context, null, 0, 6);
            // Reaching this branch implies the attributes are non-null, since a null parse result
            // takes the title branch above.
            Intrinsics.checkExpressionValueIsNotNull(tournamentRulesJson, "tournamentRulesJson");
            newMelbeRaView.setData(tournamentRulesJson);
            PopupDialogFragment popupDialogFragment = this.jrPopupDialog;
            if (popupDialogFragment != null) {
                popupDialogFragment.topView = newMelbeRaView;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
                throw null;
            }
        }
        String secondaryButtonText = tournamentRulesJson != null ? tournamentRulesJson.getSecondaryButtonText() : null;
        // A secondary text shows the cancel button with that label; otherwise cancel visibility is
        // left at the model's default.
        if (secondaryButtonText != null) {
            dialogData.setCancelButtonVisible(true);
            PopupDialogFragment popupDialogFragment2 = this.jrPopupDialog;
            if (popupDialogFragment2 != null) {
                popupDialogFragment2.cancelButtonText = secondaryButtonText;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
                throw null;
            }
        }
        final String buttonText = tournamentRulesJson != null ? tournamentRulesJson.getButtonText() : null;
        // At most one action button is added. Its RulesButtonAction gets this dialog so it can
        // track the click and dismiss jrPopupDialog.
        if (buttonText != null) {
            ArrayList<JRPopupActionItem> actionItems = new ArrayList<>();
            JRPopupActionItem jrPopupActionItem = new JRPopupActionItem();
            jrPopupActionItem.setActionButtonText(buttonText);
            jrPopupActionItem.setJrAction(new RulesButtonAction(buttonText, this, tournamentRulesJson, context, consumer, dialogData));
            actionItems.add(jrPopupActionItem);
            dialogData.setActionList(actionItems);
        }
        PopupDialogFragment popupDialogFragment = this.jrPopupDialog;
        if (popupDialogFragment != null) {
            // Set even when consumer is null, because the callback checks it before use.
            popupDialogFragment.cancelListener = new RulesDismissCallback(consumer);
            Collection textAttributes = tournamentRulesJson != null ? tournamentRulesJson.getTextAttributes() : null;
            // The content list is built only for a non-empty attribute list and a live activity; a
            // missing spaceGap becomes 0.
            if (textAttributes != null && !textAttributes.isEmpty() && context != null) {
                MelbeRaContentView contentView = new MelbeRaContentView(context, null, 0, 6, null);
                List<ReleasePointItem> textAttributeItems = tournamentRulesJson.getTextAttributes();
                // Read again after the emptiness check; a null here ends in a
                // NullPointerException.
                if (textAttributeItems == null) {
                    Intrinsics.throwNpe();
                }
                Integer spaceGap = tournamentRulesJson.getSpaceGap();
                contentView.setupAdapter(textAttributeItems,spaceGap != null ? spaceGap.intValue() : 0);
                PopupDialogFragment popupDialogFragment2 = this.jrPopupDialog;
                if (popupDialogFragment2 != null) {
                    popupDialogFragment2.contentView = contentView;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
                    throw null;
                }
            }
            // Extra data for showing: the title under "extraInfo" when present, otherwise an empty
            // map.
            HashMap hashMap = new HashMap();
            if (tournamentRulesJson != null && tournamentRulesJson.getTitle() != null) {
                hashMap.put("extraInfo", tournamentRulesJson.getTitle());
            }
            PopupDialogFragment popupDialogFragment3 = this.jrPopupDialog;
            if (popupDialogFragment3 != null) {
                String name = dialogType.getName();
                Intrinsics.checkExpressionValueIsNotNull(name, "dialogType.getName()");
                // The type's name is stored on the fragment, while the type itself is passed to
                // showDialog.
                popupDialogFragment3.popupName = name;
                // Without a live activity the method returns with the popup configured and stored
                // but never handed to a fragment manager.
                if (context != null) {
                    PopupDialogFragment popupDialogFragment4 = this.jrPopupDialog;
                    if (popupDialogFragment4 != null) {
                        FragmentManager supportFragmentManager = context.getSupportFragmentManager();
                        Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "context.supportFragmentManager");
                        popupDialogFragment4.showDialog(supportFragmentManager, dialogType, hashMap);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
                    throw null;
                }
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
        throw null;
    }

    /**
     * Sends the button text under "buttonName" through the popup's click tracking; throws if show
     * has not yet created jrPopupDialog.
     */
    public final void trackButtonClick(String buttonText) {
        HashMap extra = Utils.newHashMapTwo("buttonName",buttonText);
        PopupDialogFragment popupDialogFragment = this.jrPopupDialog;
        if (popupDialogFragment != null) {
            popupDialogFragment.trackClick(extra);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
            throw null;
        }
    }
}
