package app.base.common.ui.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

public final class ClipboardUtils {

    /**
     * Puts the text on the clipboard under the label and tells the user it was copied.
     */
    public static void copyToClipboardWithToast(Context context, String text, String label) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
    }
}
