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
 * Text view of the app's localized screens. Callers set lvIdentifier (and replacements) first and
 * then the English text: the view shows the translation of lvIdentifier, or the text given when there
 * is none. With lvType 0 and no identifier the text given is itself the key; lvType 1 keeps such text
 * as it is. The text replacements ("{Key}" to a value) and then the span replacements are applied to
 * the result, again whenever they change.
 */
public class LocalizedTextView extends AppCompatTextView {
    private String lvIdentifier;
    private int lvType;
    private final Map<String, String> textReplacements = new LinkedHashMap<>();
    private final Map<String, BaseSpanAttr> replacements = new LinkedHashMap<>();
    private CharSequence givenText;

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

    @Override
    public void setText(CharSequence text, BufferType type) {
        // TextView's own constructor sets text before the maps exist: localize takes them as null.
        givenText = text;
        super.setText(localize(getContext(), text, lvIdentifier, lvType, textReplacements, replacements), type);
    }

    private void refresh() {
        if (givenText != null || lvIdentifier != null) {
            setText(givenText);
        }
    }

    /** The text a localized view shows for the text it is given; LocalizedButton shares it. */
    static CharSequence localize(Context context, CharSequence text, String lvIdentifier, int lvType,
                                 Map<String, String> textReplacements, Map<String, BaseSpanAttr> replacements) {
        if (lvIdentifier != null) {
            text = text != null ? TranslationCache.translateOrDefault(lvIdentifier, text) : TranslationCache.translate(lvIdentifier);
        } else if (lvType == 0 && text != null && text.length() > 0) {
            text = TranslationCache.translate(text);
        }
        if (text == null) {
            return null;
        }
        if (textReplacements != null && !textReplacements.isEmpty()) {
            String replaced = text.toString();
            for (Map.Entry<String, String> entry : textReplacements.entrySet()) {
                replaced = replaced.replace(entry.getKey(), String.valueOf(entry.getValue()));
            }
            text = replaced;
        }
        return SpanFormatter.getInstance().applySpanAttributes(context, text, replacements);
    }
}
