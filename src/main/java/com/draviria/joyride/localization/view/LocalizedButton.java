package com.draviria.joyride.localization.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;

import java.util.LinkedHashMap;
import java.util.Map;

import localization.spans.SpanFormatter;

/**
 * Button of the app's localized screens; its text is set by the screen that holds it.
 */
public class LocalizedButton extends AppCompatButton {
    private Map<String, BaseSpanAttr> replacements;

    public LocalizedButton(Context context) {
        super(context);
    }

    public LocalizedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocalizedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Map<String, BaseSpanAttr> getReplacements() {
        return replacements;
    }

    /** Span replacements ("{Key}" to a span) applied to the current text and to text set later. */
    public void setReplacements(Map<String, BaseSpanAttr> replacements) {
        this.replacements = replacements != null ? new LinkedHashMap<>(replacements) : null;
        CharSequence text = getText();
        if (text != null) {
            setText(text.toString());
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (replacements != null && !replacements.isEmpty() && text != null) {
            text = SpanFormatter.getInstance().applySpanAttributes(getContext(), text, replacements);
        }
        super.setText(text, type);
    }
}
