/*
 * Base for one tour step's overlay. Subclasses register views by key, render into the fragment's
 * container and decide what activate does. reveal lazily creates a single FueFragment bound to
 * this handler and adds it over android.R.id.content, and dismiss removes it while it is visible.
 * FueManager reads the revealed flag these two methods set before it reveals or ends a step. The
 * completion reward text is parsed from an app parameter and cached.
 */
package app.fue;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.reflect.TypeToken;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.models.AppParamModel;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import app.currency.CurrencyManager;
import app.support.AppUtils;
import app.util.Utils;

public abstract class FueStepHandler {
    public boolean revealed = false;
    public Map<String, View> views;
    public String rewardText = null;

    public FueFragment fragment;
    /**
     * A repeated key replaces the earlier view.
     */
    public void registerView(String key, View view) {
        if (views == null) {
            views = new HashMap<>();
        }
        views.put(key, view);
    }

    public abstract void renderInto(ViewGroup parent);

    public FueStep getStep() {
        return FueStep.None;
    }

    public String getStorageKey() {
        FueStep step = getStep();
        // For example, a handler that keeps the base getStep gets "fue_data_none".
        return Utils.newBuilderString("fue_data_").append(step.getStepId()).toString();
    }

    public void dismiss() {

        String message = "Dismiss " + getStep().getStepId();
        revealed = false;
        // revealed is cleared in every case. The fragment is removed only while visible, using
        // commitAllowingStateLoss so the removal still goes through after the activity has saved
        // its state.
        if (fragment != null && fragment.isVisible()) {
            final AppCompatActivity appCompatActivity =
                    (AppCompatActivity) AppUtils.getCurrentActivity();
            appCompatActivity.getSupportFragmentManager().beginTransaction().
                    remove(fragment).commitAllowingStateLoss();
        }
    }

    public void onClose() {
    }

    public void reveal() {
        String message = "Reveal " + getStep().getStepId();
        if (fragment == null) {
            fragment = new FueFragment();
            fragment.handler = this;
        }
        revealed = true;
        AppCompatActivity appCompatActivity = (AppCompatActivity) AppUtils.getCurrentActivity();
        // After the activity has saved its state, the add is skipped but revealed stays true, so
        // startStep will not retry until dismiss clears the flag.
        if (!appCompatActivity.getSupportFragmentManager().isStateSaved()) {
            appCompatActivity.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, "FueFragment")
                    .commit();
        }
    }

    public abstract void activate();

    /**
     * LaunchPadActivity's start hands the current mile stone back to its handler, which activates it.
     */
    public void handleLastMileStone() {
        activate();
    }

    public View getView(String vKey) {
        if (this.views == null) {
            return null;
        }

        return this.views.get(vKey);
    }

    public String getCompletionReward() {
        // Parsing runs only while rewardText is null or empty. The fallback JSON maps USD and INR
        // to display strings.
        if (TextUtils.isEmpty(rewardText)) {
            final String payloadJson = AppParamModel.getInstance()
                    .getStringValue("fue_completion_display_reward",
                            "{\"USD\":\"$1\",\"INR\":\"Rs.20\"}");
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            Map<String, String> rewardMap =
                    GsonParser.getInstance().gson.fromJson(payloadJson, type);
            // The currency is upper-cased before the lookup, e.g. "inr" reads the INR entry. A
            // currency missing from the map leaves rewardText null, so the next call parses again.
            rewardText =
                    rewardMap.get(CurrencyManager.getInstance().getUserCurrency().toUpperCase());

        }

        return rewardText;
    }
}
