package com.draviria.joyride.localization.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Button of the app's localized screens: like LocalizedTextView, it shows the translation of
 * lvIdentifier (or the text it is given) with the span replacements applied.
 */
public class LocalizedButton extends AppCompatButton {
    private String lvIdentifier;
    private Map<String, BaseSpanAttr> replacements;
    private CharSequence givenText;

    public LocalizedButton(Context context) {
        super(context);
    }

    public LocalizedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocalizedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLvIdentifier(String lvIdentifier) {
        this.lvIdentifier = lvIdentifier;
        refresh();
    }

    public Map<String, BaseSpanAttr> getReplacements() {
        return replacements;
    }

    /** Span replacements ("{Key}" to a span) applied to the current text and to text set later. */
    public void setReplacements(Map<String, BaseSpanAttr> replacements) {
        this.replacements = replacements != null ? new LinkedHashMap<>(replacements) : null;
        refresh();
    }

    public void addReplacement(String key, BaseSpanAttr value) {
        if (replacements == null) {
            replacements = new LinkedHashMap<>();
        }
        replacements.put(key, value);
        refresh();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        givenText = text;
        super.setText(LocalizedTextView.localize(getContext(), text, lvIdentifier, 0, null, replacements), type);
    }

    private void refresh() {
        if (givenText != null || lvIdentifier != null) {
            setText(givenText);
        }
    }
}
