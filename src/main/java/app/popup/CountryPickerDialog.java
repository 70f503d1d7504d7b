/*
 * Shows a full-screen list of countries so the user can pick a dial code. The constructor inflates
 * the layout, wires the Done and back buttons and sets the title font; the adapter is attached
 * only in show(). Done logs an analytics event with the selected country's dial-code digits,
 * passes the selected country to the completion handler if there is one, then dismisses. Back logs
 * the same way and then runs the dialog's normal back handling.
 */
package app.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.callbacks.ICompletionHandlerWithParam;

import app.countrypicker.CountryAdapter;
import app.util.Utils;
import app.support.FontCache;
import app.analytics2.BiEventManager;

public class CountryPickerDialog extends Dialog {
    /**
     * Assigned at the end of the constructor; when null, Done only logs and dismisses.
     */
    public ICompletionHandlerWithParam completionHandler = null;

    public CountryAdapter adapter;
    public RecyclerView countriesList;

    public CountryPickerDialog(@NonNull Context context, ICompletionHandlerWithParam completionHandler) {
        super(context, R.style.full_screen_dialog);
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.activity_countries, null, false));

        adapter = new CountryAdapter();
        countriesList = findViewById(R.id.rv_countries);
        countriesList.setLayoutManager(new LinearLayoutManager(context));

        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the adapter's selection at click time, so it reports whatever the list
                // holds when Done is tapped.
                sendAnalytics("done", adapter.getSelectedCountry().getDialCodeDigits());
                // The field is read at click time, so a handler assigned after construction is
                // still used.
                if (CountryPickerDialog.this.completionHandler != null) {
                    CountryPickerDialog.this.completionHandler.onComplete(adapter.getSelectedCountry());
                }
                CountryPickerDialog.this.dismiss();
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAnalytics("back", adapter.getSelectedCountry().getDialCodeDigits());
                CountryPickerDialog.this.onBackPressed();
            }
        });

        Typeface boldFont = FontCache.getTypeface(2);
        TextView title = findViewById(R.id.tv_title);
        title.setTypeface(boldFont);
        this.completionHandler = completionHandler;
    }

    /**
     * Sends a fixed screenName of country_code_picker and the dial code as detailsTwo; the action
     * ("done" or "back") is passed to logOnboarding as the event name.
     */
    public final void sendAnalytics(String action, String newCountryCode) {
        ArrayMap parameters = Utils.newArrayMapFour("screenName", "country_code_picker",
                "detailsTwo", newCountryCode);

        BiEventManager.getDefaultInstance().logOnboarding(parameters, action);
    }

    @Override
    public void show() {
        super.show();
        // The adapter is attached after super.show(), so the list binds once the dialog is up;
        // every call to show() sets it again.
        countriesList.setAdapter(adapter);
    }
}
