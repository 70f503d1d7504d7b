/*
 * Rewrites placeholder text inside a CharSequence according to a map from placeholder string to
 * span attribute. For each entry whose key occurs in the text, the first occurrence is replaced by
 * plain text (type none), by styled and possibly translated text (type text), or by an inline
 * drawable (type image). Each step copies the current text into a new SpannableStringBuilder, so
 * later entries see the result of earlier ones. One shared instance is created on the first call
 * to getInstance.
 */
package localization.spans;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import androidx.core.content.ContextCompat;

import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;
import com.draviria.joyride.localization.spanAttr.ImageSpanAttr;
import com.draviria.joyride.localization.spanAttr.NoSpanAttr;
import com.draviria.joyride.localization.spanAttr.TextSpanAttr;

import java.util.Map;

import localization.TranslationCache;

public class SpanFormatter {
    public static SpanFormatter instance;

    public static SpanFormatter getInstance() {
        if (instance == null) {
            instance = new SpanFormatter();
        }
        return instance;
    }

    public CharSequence applySpanAttributes(Context context, CharSequence cs, Map<String, BaseSpanAttr> spans) {
        // A null or empty map returns cs unchanged, keeping its original type.
        if (spans != null && !spans.isEmpty()) {
            for (Map.Entry<String, BaseSpanAttr> span : spans.entrySet()) {
                // Only the first occurrence is replaced, because the start position comes from
                // indexOf. The type checks are separate ifs, so an attribute whose type matches
                // none of the three leaves the text as it was. Example: in "Tap {go} now" with key
                // {go}, the start is 4 and characters 4 to 8 are replaced.
                if (cs.toString().contains((CharSequence) span.getKey())) {
                    if (span.getValue().getType().equals("none")) {
                        String spanText = span.getKey();
                        NoSpanAttr spanValue = (NoSpanAttr) span.getValue();
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(cs);
                        int spanStart = cs.toString().indexOf(spanText);
                        cs = spannableStringBuilder.replace(spanStart, spanText.length() + spanStart, spanValue.getText());
                    }
                    if (span.getValue().getType().equals("text")) {
                        String spanText = span.getKey();
                        TextSpanAttr spanValue = (TextSpanAttr) span.getValue();
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(cs);
                        int spanStart = cs.toString().indexOf(spanText);
                        // The key is looked up in TranslationCache first; the attribute's own text
                        // is used only when no translation exists.
                        SpannableString extraSpannableString = new SpannableString(TranslationCache.translateOrDefault(spanText, spanValue.getText()));
                        // A color of -1 leaves the text color alone. Style 1 is bold and 2 is
                        // italic, so when both flags are set, two StyleSpans are applied.
                        if (spanValue.getColor() != -1) {
                            extraSpannableString.setSpan(new ForegroundColorSpan(spanValue.getColor()), 0, extraSpannableString.length(), 0);
                        }
                        if (spanValue.isUnderline()) {
                            extraSpannableString.setSpan(new UnderlineSpan(), 0, extraSpannableString.length(), 0);
                        }
                        if (spanValue.isBold()) {
                            extraSpannableString.setSpan(new StyleSpan(1), 0, extraSpannableString.length(), 0);
                        }
                        if (spanValue.isItalic()) {
                            extraSpannableString.setSpan(new StyleSpan(2), 0, extraSpannableString.length(), 0);
                        }
                        cs = spannableStringBuilder.replace(spanStart, spanText.length() + spanStart, extraSpannableString);
                    }
                    if (span.getValue().getType().equals("image")) {
                        String spanText = span.getKey();
                        ImageSpanAttr spanValue = (ImageSpanAttr) span.getValue();
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(cs);
                        int spanStart = cs.toString().indexOf(spanText);
                        Spannable extraSpannedString = Spannable.Factory.getInstance().newSpannable(spanText);
                        // getIdentifier returns 0 when the package has no drawable of that name.
                        // In that case nothing is loaded and the placeholder text stays, but cs
                        // still becomes the builder copy.
                        int imageId = context.getResources().getIdentifier(((ImageSpanAttr) span.getValue()).getSource(), "drawable", context.getPackageName());
                        Drawable imageDrawable = imageId != 0 ? ContextCompat.getDrawable(context, imageId) : null;
                        if (imageDrawable != null) {
                            // mutate gives this drawable its own state, so changes to it do not
                            // reach other drawables from the same resource. The bounds form a
                            // square whose side is the attribute's width.
                            imageDrawable.mutate();
                            int imageWidth = ((ImageSpanAttr) span.getValue()).getWidth();
                            imageDrawable.setBounds(0, 0, imageWidth, imageWidth);
                            // Alignment 1 is ALIGN_BASELINE. The image span covers the whole
                            // placeholder, and that text stays in the string beneath the image.
                            extraSpannedString.setSpan(new ImageSpan(imageDrawable, 1), 0, extraSpannedString.length(), 0);
                            spannableStringBuilder.replace(spanStart, spanText.length() + spanStart, extraSpannedString);
                        }
                        cs = spannableStringBuilder;
                    }
                }
            }
        }
        return cs;
    }
}
