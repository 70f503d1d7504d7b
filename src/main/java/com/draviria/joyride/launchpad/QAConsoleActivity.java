/*
 * A debug console screen whose public methods taking a View are shaped as button handlers. Each
 * handler does one job: it opens a QATableActivity table chosen by an intent extra, clears cached
 * data or files, shows sample dialogs, cycles through the stored filters, or counts contacts on a
 * background thread. The filter cycling keeps its position in the shared FilterStore.playIndex, so
 * repeated taps step through the filters across calls.
 */
package com.draviria.joyride.launchpad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.activities.BaseFullScreenActivity;
import com.draviria.joyride.filter.Filter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cache.manager.ContactManager;
import app.concurrent.PriorityTask;
import app.concurrent.priority.Priority;
import app.concurrent.ThreadManager;
import app.domain.PopupType;
import app.alerts.FileUtils;
import app.filter.store.FilterManager;
import app.filter.store.FilterStore;
import app.launchpad.QaCallbackClickListener;
import app.launchpad.QaClearRequestListener;
import app.pixel.PixelFilterManager;
import app.support.AppUtils;
import app.support.ElapsedTimeClock;
import app.support.PreferenceStore;
import app.popup.SkippableAlertDialog;
import app.util.Utils;

public class QAConsoleActivity extends BaseFullScreenActivity {
    public interface QAConsoleMarker {}

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qaconsole);
    }

    public void closeDebugMenu(View view) {
        finish();
    }

    /**
     * The three table handlers differ only in the DEBUG_MENU_TABLE_TYPE value, which tells
     * QATableActivity which table to show.
     */
    public void appParamsTapped(View view) {
        Intent intent = new Intent(this, QATableActivity.class);
        intent.putExtra("DEBUG_MENU_TABLE_TYPE", "DEBUG_MENU_TABLE_TYPE_APP_PARAMS");
        startActivity(intent);
    }

    public void sessionStateButtonTapped(View view) {
        Intent intent = new Intent(this, QATableActivity.class);
        intent.putExtra("DEBUG_MENU_TABLE_TYPE", "DEBUG_MENU_TABLE_TYPE_SESSION_STATE");
        startActivity(intent);
    }

    public void isTablet(View view) {
        Toast.makeText(this, AppUtils.isTablet() ? "YES" : "NO", Toast.LENGTH_LONG).show();
    }

    public void blockedFriendsTapped(View view) {
        Intent intent = new Intent(this, QATableActivity.class);
        intent.putExtra("DEBUG_MENU_TABLE_TYPE", "DEBUG_MENU_TABLE_TYPE_BLOCKED_FRIENDS");
        startActivity(intent);
    }

    /**
     * App data is cleared before the restart dialog appears. One QaCallbackClickListener serves
     * the primary, secondary and close actions, so every way of dismissing the dialog reaches the
     * same listener.
     */
    public void clearLocalCacheButtonTapped(View view) {
        AppUtils.clearAppData();
        Map<String, String> extras = new HashMap<>();
        extras.put("popupType", "error_popup");
        extras.put("popupName", "Restart Application");
        QaCallbackClickListener qaCallbackClickListener = new QaCallbackClickListener(this, new QaClearRequestListener(this));
        SkippableAlertDialog.Builder builder = new SkippableAlertDialog.Builder(PopupType.Default, "Restart Application", "Please restart application for changes to take effect");
        builder.primaryButtonText = "OK";
        builder.secondaryButtonText = "Cancel";
        builder.gifRes = -1;
        builder.showCloseButton = false;
        builder.putExtras(extras);
        builder.setPrimaryAction(qaCallbackClickListener, false);
        builder.secondaryClickListener = qaCallbackClickListener;
        builder.closeListener = qaCallbackClickListener;
        builder.showAsync();
    }

    /**
     * Throws an unchecked exception on the click path. Unless an uncaught-exception handler
     * intervenes, this ends the app process.
     */
    public void simulateCrashButtonTapped(View view) {
        throw new RuntimeException("Unexpected GameType.");
    }

    /**
     * Deletes the files first and then closes the console. clearVimojiAssetsButtonTapped follows
     * the same order.
     */
    public void clearDownloadedAssetsButtonTapped(View view) {
        FileUtils.deleteDefaultFile();
        finish();
    }

    public void clearPartyBlockersTapped(View view) {
        PreferenceStore.putStringWithExpiry("globalChatBlockersList", null, -1L);
    }

    public void clearVimojiAssetsButtonTapped(View view) {
        FileUtils.deleteVimojiFiles();
        finish();
    }

    /**
     * finish only schedules the activity to close, so the call to clear the social join state
     * after it still runs.
     */
    public void resetGueStateTapped(View view) {
        finish();
        AppManager.getInstance().getPresenceHelper().clearSocialJoinState();
    }

    public void nextFilterButtonTapped(View view) {

        FilterStore filterStore = FilterManager.getInstance().filterStore;
        Filter filter;
        // With no filters, filter stays null. Nothing is submitted, the label is unchanged and
        // playIndex is not touched.
        if (filterStore.filters.size() == 0) {
            filter = null;
        } else {
            // A negative playIndex is treated as the start of the list.
            if (filterStore.playIndex < 0) {
                filterStore.playIndex = 0;
            }
            // The filter at the current index is played, then the index moves on modulo the size.
            // With 3 filters and index 2, filter 2 plays and the index wraps to 0.
            filter = filterStore.filters.get(filterStore.playIndex);
            // advance cyclically to the next filter
            filterStore.playIndex = (filterStore.playIndex + 1) % filterStore.filters.size();
            Utils.newBuilderString("Get next filter to play with index:").append(filterStore.playIndex).toString();
        }
        // The augmentor is refreshed before getAugmentor reads it for submission.
        if (filter != null) {
            filter.updateAugmentor();
        }

        if (filter != null) {
            PixelFilterManager.getInstance().submitResult(filter.getAugmentor(), ElapsedTimeClock.getInstance().getRealtimeMillis());
            // The label shows the id of the filter just played, not the index that comes next.
            TextView filterBtn = findViewById(R.id.tvdNextFilterBtn);
            StringBuilder sb = Utils.newBuilderString("Next Filter: ");
            sb.append(filter.getFilterId());
            filterBtn.setText(sb.toString());
        }
    }

    public void showNotJoyrideContactDbSize(View view) {
        // The contact query runs as a high-priority task on the background pool so the UI thread
        // is not blocked. Only the fetch itself is timed.
        ThreadManager.getInstance().backgroundPool.execute(new PriorityTask(Priority.HIGH) {
            @Override
            public void run() {
                long timeInMillis = System.currentTimeMillis();
                List phoneContacts = ContactManager.getInstance().getNotJoyrideContacts();
                // The text holds the count and the elapsed milliseconds, for example "120, time
                // taken : 35".
                String countText = "" + phoneContacts.size() + ", time taken : " + (System.currentTimeMillis() - timeInMillis);
                // A pool thread has no Looper, so the toast is shown from the main thread.
                runOnUiThread(() -> Toast.makeText(QAConsoleActivity.this, countText, Toast.LENGTH_LONG).show());
            }
        });
    }

    /**
     * A sample dialog that is cancelable and has no close button. showDummyNotification is the
     * opposite case, not cancelable and with a close button.
     */
    public void showDummyPopup(View view) {
        SkippableAlertDialog.Builder builder = new SkippableAlertDialog.Builder(PopupType.Default, "Rate Jordan", "1. Skippable \n 2. No close button");
        builder.showCloseButton = false;
        builder.cancelable = true;
        builder.primaryButtonText = "Add Friend";
        builder.gifRes = R.drawable.avatar;
        builder.secondaryButtonText = "Cancel";
        builder.showAsync();
    }
    public void showDummyNotification(View view) {
        SkippableAlertDialog.Builder builder = new SkippableAlertDialog.Builder(PopupType.Default, "Small Popup", "1. Unskippable \n 2. with close button");
        builder.showCloseButton = true;
        builder.cancelable = false;
        builder.primaryButtonText = "primary";
        // Sets secondaryButtonText2 rather than secondaryButtonText, which the other dialogs set.
        builder.secondaryButtonText2 = "secondary";
        builder.gifRes = -1;
        builder.showAsync();
    }
}
