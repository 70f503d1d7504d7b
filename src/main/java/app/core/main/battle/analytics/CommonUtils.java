package app.core.main.battle.analytics;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BulletSpan;

import com.bumptech.glide.RequestManager;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import app.common.image.ImageUtils;

public final class CommonUtils {

    public static RequestManager getGlideRequestManagerFromContext(Context context) {
        return ImageUtils.getGlideRequestManagerFromContext(context);
    }

    /**
     * One bulleted line per item, the bullet gapWidth pixels from its text.
     */
    public static CharSequence buildBulletList(int gapWidth, String... items) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < items.length; i++) {
            int start = builder.length();
            builder.append(items[i].trim());
            if (i < items.length - 1) {
                builder.append("\n");
            }
            builder.setSpan(new BulletSpan(gapWidth), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    // Null for empty or malformed JSON, so callers fall back to their defaults.
    public static <T> T parseJsonToClass(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
