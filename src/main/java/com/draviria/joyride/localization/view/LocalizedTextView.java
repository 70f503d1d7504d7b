package com.draviria.joyride.localization.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;

import java.util.LinkedHashMap;
import java.util.Map;

import localization.TranslationCache;
import localization.spans.SpanFormatter;

/**
 * Text view of the app's localized screens. With lvType 0 its text is the translation of
 * lvIdentifier; with lvType 1 it keeps the text it is given. Either way the text replacements
 * ("{Key}" to a value) and then the span replacements are applied to it.
 */
public class LocalizedTextView extends AppCompatTextView {
    public String lvIdentifier;
    public int lvType;
    public final Map<String, String> textReplacements = new LinkedHashMap<>();
    public final Map<String, BaseSpanAttr> replacements = new LinkedHashMap<>();

    public LocalizedTextView(Context context) {
        super(context);
    }

    public LocalizedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocalizedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getLvIdentifier() {
        return lvIdentifier;
    }

    public void setLvIdentifier(String lvIdentifier) {
        this.lvIdentifier = lvIdentifier;
        refresh();
    }

    public void setLvType(int lvType) {
        this.lvType = lvType;
        refresh();
    }

    public void addReplacement(String key, BaseSpanAttr value) {
        replacements.put(key, value);
        refresh();
    }

    public void setReplacements(Map<String, BaseSpanAttr> replacements) {
        this.replacements.clear();
        if (replacements != null) {
            this.replacements.putAll(replacements);
        }
        refresh();
    }

    public void addTextReplacement(String key, String value) {
        textReplacements.put(key, value);
        refresh();
    }

    private void refresh() {
        CharSequence text = lvType == 0 && lvIdentifier != null ? TranslationCache.translate(lvIdentifier) : getText();
        if (text == null) {
            return;
        }
        if (!textReplacements.isEmpty()) {
            String replaced = text.toString();
            for (Map.Entry<String, String> entry : textReplacements.entrySet()) {
                replaced = replaced.replace(entry.getKey(), String.valueOf(entry.getValue()));
            }
            text = replaced;
        }
        setText(SpanFormatter.getInstance().applySpanAttributes(getContext(), text, replacements));
    }
}
