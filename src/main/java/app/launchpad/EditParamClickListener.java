/*
 * Opens an edit dialog for one QA parameter when the parameter's text view is clicked. The clicked
 * view's tag becomes the key and is kept in the shared static QATableActivity.defaultValue. The
 * dialog is prefilled from paramMap under that key. SAVE writes the typed text to both paramMap
 * and PreferenceStore under the same key and then shows a confirmation popup. Cancel only closes
 * the dialog.
 */
package app.launchpad;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.domain.PopupType;
import app.popup.SkippableAlertDialog;
import app.support.PreferenceStore;
import app.util.Utils;

import com.draviria.joyride.launchpad.QATableActivity;

import java.util.Map;

public class EditParamClickListener implements View.OnClickListener
{
    public final String paramName;
    public final Map paramMap;
    public final QATableActivity activity;

    public EditParamClickListener(QATableActivity qaTableActivity, String paramName, Map paramMap)
    {
        this.activity = qaTableActivity;
        this.paramName = paramName;
        this.paramMap = paramMap;
    }

    @Override
    public void onClick(View view)
    {
        // The tag must be a String, or the cast throws; the map and store use this key, while
        // paramName only appears in the title.
        QATableActivity.defaultValue = (String) ((TextView) view).getTag();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.context);
        builder.setTitle(Utils.newBuilderString("Edit Param: ").append(this.paramName).toString());
        final EditText input = new EditText(this.activity.getApplicationContext());
        // A key with no entry in the map gives null, which leaves the field empty.
        input.setText((CharSequence)this.paramMap.get(QATableActivity.defaultValue));
        input.setTextColor(Color.BLACK);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(input);
        builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                SkippableAlertDialog.Builder builder;

                // The key is read from the static field when SAVE is pressed, not copied at click
                // time, so the tag from the most recent click is the one saved.
                String inp = input.getText().toString();
                paramMap.put(QATableActivity.defaultValue, inp);
                // Passed an expiry argument of -1L, so the value is stored beyond the in-memory
                // map.
                PreferenceStore.putStringWithExpiry(QATableActivity.defaultValue, inp, -1L);
                // For a key "url" the message reads "Updated 'url' successfully!", with an empty
                // second text.
                builder = new SkippableAlertDialog.Builder(PopupType.Default,
                        Utils.appendTwoStrings(Utils.newBuilderString("Updated '"), QATableActivity.defaultValue,"' successfully!"), "");
                builder.primaryButtonText = "OK";
                builder.gifRes = null;
                builder.backgroundRes = -1;
                builder.showCloseButton = false;
                builder.putExtras(null);

                SkippableAlertDialog.Builder shownBuilder = builder.setPrimaryAction(null);
                shownBuilder.secondaryButtonText2 = null;
                shownBuilder.cancelClickListener = null;
                shownBuilder.showAsync();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }
}
