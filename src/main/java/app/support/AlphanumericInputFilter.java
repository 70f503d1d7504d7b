/*
 * Keeps only characters that Character.isLetterOrDigit accepts in the typed or pasted text. If any
 * character is dropped, it shows a short toast and cancels it 300 ms later.
 */
package app.support;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

public final class AlphanumericInputFilter implements InputFilter {
    public final Context context;

    public AlphanumericInputFilter(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder builder = new StringBuilder();
        for (int i = start; i < end; i++) {
            char character = source.charAt(i);
            if (Character.isLetterOrDigit(character)) {
                builder.append(character);
            }
        }
        boolean allCharsValid = (builder.length() == end - start) ? true : false;
        if (!allCharsValid) {
            final Toast toast = Toast.makeText(context, "Only 0-9,a-z supported", Toast.LENGTH_SHORT);
            toast.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, 300);
        }
        // Returning null tells Android to keep the source unchanged, and returning the filtered
        // string replaces it, so pasting a1-b2 inserts a1b2.
        return allCharsValid ? null : builder.toString();
    }
}
