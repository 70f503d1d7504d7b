/*
 * Helpers that hand phone numbers and text to other apps through intents, plus a per-character
 * check of whether a number is dialable.
 */
package app.engage.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import androidx.annotation.NonNull;

import app.util.Utils;

public class IntentUtils {

    /**
     * Checks each character with PhoneNumberUtils.isDialable and stops at the first that fails; an
     * empty string passes.
     */
    public boolean isDialable(String number) {
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if (!PhoneNumberUtils.isDialable(c)) {
                return false;
            }
        }
        return true;
    }

    public void shareText(Context context, String text) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);

        context.startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    public void dialNumber(@NonNull Context context, @NonNull String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // Uri.encode stops characters such as # or spaces in the number from being read as URI
        // syntax inside the tel: URI.
        intent.setData(Uri.parse(Utils.newBuilderString("tel:").append(Uri.encode(number)).toString()));
        context.startActivity(intent);
    }


}
