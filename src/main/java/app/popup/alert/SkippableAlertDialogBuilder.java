package app.popup.alert;

import android.view.View;

import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;

import java.util.HashMap;
import java.util.Map;

import app.domain.PopupType;
import app.popup.SkippableAlertDialog;

/**
 * A SkippableAlertDialog builder whose button texts, listeners, gif and replacements are set as
 * plain fields; they are handed to the dialog when it is shown. A field left null keeps what the
 * builder already holds.
 */
public class SkippableAlertDialogBuilder extends SkippableAlertDialog.Builder {
    public String positiveButtonText;
    public String negativeButtonText;
    public String primaryActionText;
    public String secondaryActionText;
    public View.OnClickListener positiveButtonClickListener;
    public View.OnClickListener primaryActionListener;
    public View.OnClickListener secondaryActionListener;
    public boolean dismissOnPrimaryAction;
    public Map<String, BaseSpanAttr> replacementMap;
    public Map<String, BaseSpanAttr> spanAttributes;
    public Integer gif;
    public boolean init;

    public SkippableAlertDialogBuilder(PopupType popupInfo, String title, String subtitle) {
        super(popupInfo, title, subtitle);
    }

    /**
     * Values are stored by their string form; a null map is ignored.
     */
    @Override
    public SkippableAlertDialogBuilder putExtras(Map extraParams) {
        if (extraParams != null) {
            Map<String, String> strings = new HashMap<>();
            for (Object entry : extraParams.entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                strings.put(String.valueOf(e.getKey()), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
            super.putExtras(strings);
        }
        return this;
    }

    @Override
    public void showAsync() {
        String primaryText = positiveButtonText != null ? positiveButtonText : primaryActionText;
        if (primaryText != null) {
            primaryButtonText = primaryText;
        }
        String secondaryText = negativeButtonText != null ? negativeButtonText : secondaryActionText;
        if (secondaryText != null) {
            secondaryButtonText = secondaryText;
        }
        View.OnClickListener primaryListener = positiveButtonClickListener != null ? positiveButtonClickListener : primaryActionListener;
        if (primaryListener != null) {
            primaryClickListener = primaryListener;
        }
        if (dismissOnPrimaryAction) {
            dismissOnPrimaryClick = true;
        }
        if (secondaryActionListener != null) {
            secondaryClickListener = secondaryActionListener;
        }
        Map<String, BaseSpanAttr> replacements = replacementMap != null ? replacementMap : spanAttributes;
        if (replacements != null) {
            spanAttrs = replacements;
        }
        if (gif != null) {
            gifRes = gif;
        }
        super.showAsync();
    }
}
