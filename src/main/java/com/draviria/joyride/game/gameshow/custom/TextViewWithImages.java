/*
 * Shows text in which markers of the form [img src=NAME/] are drawn as drawable resources:
 * replaceWithImage turns plain text into markers, and the overridden setText finds each marker,
 * looks its name up among drawables and covers it with a square ImageSpan sized to the line height
 * minus margin. Markers whose name has no drawable, or that overlap an image span reaching outside
 * them, stay as text.
 */
package com.draviria.joyride.game.gameshow.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.support.AppUtils;

public class TextViewWithImages extends AppCompatTextView {
    /**
     * Margin in pixels, 6 dp by default; it shrinks each image below the line height.
     */
    public int margin = AppUtils.dpToPx(6f, getContext().getResources());

    public TextViewWithImages(final Context context) {
        super(context);
    }

    public TextViewWithImages(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextViewWithImages(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void replaceWithImage(String text, String replace, String imageName) {
        // Every occurrence is replaced; replacing coins with ic_coin in Win 5 coins gives Win 5
        // [img src=ic_coin/].
        final String value = text.replace(replace, "[img src=" + imageName + "/]");
        setText(value, BufferType.SPANNABLE);
    }

    public void setMargin(int margin) {
        this.margin = AppUtils.dpToPx(margin, getContext().getResources());
    }

    @Override
    public void setText(final CharSequence source, final BufferType type) {
        final Context context = getContext();
        // Quoted parts match the brackets literally; the name group takes only letters, digits and
        // underscores, so a marker holding spaces stays as text.
        String patternStr = "\\Q[img src=\\E([a-zA-Z0-9_]+?)\\Q/]\\E";
        Spannable s = Spannable.Factory.getInstance().newSpannable(source);
        Pattern p = Pattern.compile(patternStr);
        Matcher matcher = p.matcher(s);
        while (matcher.find()) {
            boolean emptyCurrentSpans = true;
            ImageSpan[] imageSpans = s.getSpans(matcher.start(), matcher.end(), ImageSpan.class);
            // Image spans wholly inside the marker are dropped so repeated setText calls do not
            // stack them; one reaching outside stops the replacement.
            for (ImageSpan span : imageSpans) {
                int spanStart = s.getSpanStart(span);
                int spanEnd = s.getSpanEnd(span);
                if (spanStart >= matcher.start() && spanEnd <= matcher.end()) {
                    s.removeSpan(span);
                } else {
                    emptyCurrentSpans = false;
                    break;
                }
            }
            CharSequence imageName = s.subSequence(matcher.start(1), matcher.end(1));
            final String imageNameStr = imageName.toString().trim();
            // An unknown name yields id 0, and the marker then stays as text.
            int id = context.getResources().getIdentifier(imageNameStr, "drawable", context.getPackageName());

            if (emptyCurrentSpans && id != 0) {
                // Square side is line height minus margin, for example 60 - 18 = 42 px with a 6 dp
                // margin at density 3.
                int size = getLineHeight() - margin;
                Drawable imageDrawable = context.getResources().getDrawable(id).mutate();
                imageDrawable.setBounds(0, 0, size, size);
                ImageSpan span = new ImageSpan(imageDrawable, DynamicDrawableSpan.ALIGN_BASELINE);
                s.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.setText(s, BufferType.SPANNABLE);
    }


}
