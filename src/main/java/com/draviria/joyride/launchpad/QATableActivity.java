/*
 * Shows one of three QA debug tables, chosen by the DEBUG_MENU_TABLE_TYPE intent extra read in
 * onCreate. App parameters are listed at once as sorted key/value rows appended to container, and
 * each value can be tapped to edit it. Session state is handed to a runnable. Blocked friends come
 * from a contacts request that runs later, and its result arrives through the success and failure
 * callbacks this activity implements. container is assigned in onCreate before any row is added,
 * and the activity itself is passed to the helper runnables and click listeners.
 */
package com.draviria.joyride.launchpad;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.activities.BaseFullScreenActivity;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.SessionStateModel;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.remote.ContactsApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import app.popup.SkippableAlertDialog;
import app.launchpad.EditParamClickListener;
import app.launchpad.AddViewRunnable;
import app.launchpad.UnblockRowRunnable;
import app.launchpad.SessionInfoRunnable;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.domain.PopupType;
import app.util.Utils;
import app.quest.UserManager;

import retrofit2.Call;

public class QATableActivity extends BaseFullScreenActivity implements IResponseListener {
    public final Context context = this;
    public static String defaultValue = "";
    public LinearLayout container;


    /**
     * Inflates a row_qa_table row and fills its key and value text views. Rows with an even
     * counter get a light grey background, so counters 0, 2 and 4 are shaded and 1 and 3 are not.
     * The layout is inflated with a null parent, so the caller must add the returned row itself.
     */
    public static LinearLayout buildRow(QATableActivity activity, String name, String value, int counter) {

        LayoutInflater inflater = activity.getLayoutInflater();
        LinearLayout newRow = (LinearLayout) inflater.inflate(R.layout.row_qa_table, null);
        TextView newRowKey = (TextView) newRow.findViewById(R.id.qa_debug_table_key);
        TextView newRowValue = (TextView) newRow.findViewById(R.id.qa_debug_table_value);
        newRowKey.setText(name);
        newRowValue.setText(value);
        newRowKey.setPadding(22, 22, 22, 22);
        newRowValue.setPadding(0, 22, 22, 22);
        if (counter % 2 == 0) {
            newRow.setBackgroundColor(Color.LTGRAY);
        }
        return newRow;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qatable);
        container = findViewById(R.id.llQaContainer);

        TableLayout qaTable = (TableLayout)findViewById(R.id.qa_table_multipurpose);

        String debugMenuType = this.getIntent().getStringExtra("DEBUG_MENU_TABLE_TYPE");
        // A type that matches no case leaves the table empty.
        switch (debugMenuType) {

            case "DEBUG_MENU_TABLE_TYPE_APP_PARAMS":
                Map<String, String> params = AppParamModel.getInstance().getAppParamDict();
                // Copying the keys into a TreeSet lists them in natural, case-sensitive String
                // order: keys "b", "A", "a" come out as "A", "a", "b".
                Set<String> sortedParams = new TreeSet<>(params.keySet());
                LayoutInflater inflater = getLayoutInflater();
                // counter starts at 1 and is tested before the increment, so the first, third and
                // fifth rows are shaded: row one checks 1 % 2 = 1, row two checks 2 % 2 = 0.
                int counter = 1;
                for (String key: sortedParams){
                    LinearLayout newRow = (LinearLayout) inflater.inflate(R.layout.row_qa_table, null);
                    TextView newRowKey = new TextView(this);
                    newRowKey.setText(key);
                    newRowKey.setPadding(22, 22, 22, 22);
                    newRowKey.setGravity(Gravity.LEFT);
                    TextView newRowValue = new TextView(this);
                    newRowValue.setText(params.get(key));
                    newRowValue.setTextColor(Color.BLUE);
                    newRowValue.setClickable(true);
                    newRowValue.setGravity(Gravity.LEFT);

                    newRowValue.setPadding(0, 22, 22, 22);
                    // The value view is tagged with its key, and the click listener receives the
                    // key together with the same map instance read above.
                    newRowValue.setTag(key);
                    newRowValue.setOnClickListener(new EditParamClickListener(QATableActivity.this, key, params));
                    newRow.addView(newRowKey);
                    newRow.addView(newRowValue);
                    if (counter++ % 2 != 0) {
                        newRow.setBackgroundColor(Color.LTGRAY);
                    }
                    container.addView(newRow);
                }
                break;
            case "DEBUG_MENU_TABLE_TYPE_BLOCKED_FRIENDS":
                UserModel user = UserManager.getInstance().getUserModel();
                // Without a phone number no request is sent, so neither callback runs and the
                // screen stays empty.
                if (user.getPhone() != null) {
                    Call<List<HashMap<String, UserModel>>> call = AppManager.getInstance().getCallbackHolder().apiClient.create(ContactsApi.class).getBlockedUsers(user.getPhone());
                    // This activity is the response listener, so the result comes back through
                    // success or failure below.
                    RequestManager.getInstance().enqueue(new RequestWrapper(call, null, this, RequestWrapper.RequestType.ERROR_FREE_REQUEST));
                }
                break;
            case "DEBUG_MENU_TABLE_TYPE_SESSION_STATE":
                SessionStateModel sessionInfo = Utils.currentSessionState();
                // onCreate already runs on the UI thread, so runOnUiThread runs this runnable
                // immediately instead of posting it.
                runOnUiThread(new SessionInfoRunnable(QATableActivity.this, sessionInfo));
                break;
        }
    }

    @Override
    public void failure(Throwable throwable, String message) {
        // Shows a dialog with a single OK button and the request's message as its body. No close
        // button is shown, and the secondary and cancel handlers are cleared.
        SkippableAlertDialog.Builder builder = new SkippableAlertDialog.Builder(PopupType.Default, "Couldn't fetch list of blocked users", message);
        builder.primaryButtonText = "OK";
        builder.secondaryButtonText = null;
        builder.gifRes = -1;
        builder.showCloseButton = false;
        SkippableAlertDialog.Builder configured = builder.putExtras(null).setPrimaryAction((View.OnClickListener) null);
        configured.secondaryClickListener = null;
        configured.cancelClickListener = null;
        configured.showAsync();
    }

    @Override
    public void success(Object response) {
        // The response is cast unchecked to the blocked-users shape, where each element is a map
        // holding the user under the "blockedUser" key.
        List<HashMap<String, UserModel>> blockedUsers = (List) response;
        // An empty list shows a single wrap-content text instead of rows.
        if (blockedUsers.size() == 0) {
            TextView noResultsText = new TextView(this);
            noResultsText.setText("No blocked blokes.");
            noResultsText.setPadding(22, 22, 22, 22);
            noResultsText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            runOnUiThread(new AddViewRunnable(this, noResultsText));
            return;
        }

        for (HashMap<String, UserModel> blockRes : blockedUsers) {
            // HashMap.get returns null when an entry lacks that key, so the runnable can receive a
            // null user.
            UserModel blockedUser = blockRes.get("blockedUser");
            // One runnable is posted per user. runOnUiThread moves the view work onto the UI
            // thread when this callback arrives on another thread.
            runOnUiThread(new UnblockRowRunnable(QATableActivity.this, blockedUser));
        }
    }
}
