package app.createshow;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.popup.actions.PopupDialogFragment;
import app.quest.UserManager;
import backend.BackendServer;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.activities.SplashscreenActivity;
import com.draviria.joyride.models.user.UserModel;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The user's steps that the job tests of this part share: sign in, start the app, click a popup's button. */
public final class JobSteps {

    private JobSteps() {
    }

    /** A signed-in user, stored as the app stores him after login; the backend user is returned. */
    public static JsonObject signIn(BackendServer backend, String phone, String displayName) throws Exception {
        JsonObject user = backend.state.newUser(phone, "US", false);
        user.addProperty("isNew", false);
        user.addProperty("displayName", displayName);
        user.addProperty("userName", displayName.replaceAll("[^A-Za-z]", "").toLowerCase());
        UserManager.getInstance().saveUser(GsonParser.getInstance().getGson()
                .fromJson(backend.state.userModel(user.get("userId").getAsLong()), UserModel.class));
        return user;
    }

    /**
     * The app's start up to the screen the splash picks (its startup sync done), as in AppStartTest;
     * returns the intent of that screen.
     */
    public static Intent startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // a device always has its battery's state as a sticky broadcast; Robolectric has none
        app.sendStickyBroadcast(new Intent(android.content.Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 80).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            app.getContentResolver().acquireContentProviderClient(provider.authority).close();
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashscreenActivity.class.getName());
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class, launcher).setup().get();
        Intent[] next = new Intent[1];
        idleUntil(() -> {
            next[0] = shadowOf(app).getNextStartedActivity();
            if (next[0] != null && next[0].getComponent() == null) {
                next[0] = null;
            }
            return next[0] != null;
        }, 20000);
        assertNotNull("the splash did not move on: " + splash.state, next[0]);
        return next[0];
    }

    /** Waits for a popup with a button labelled so, and clicks it. */
    public static void clickAction(AppCompatActivity activity, String label) throws Exception {
        View[] button = new View[1];
        idleUntil(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof PopupDialogFragment && fragment.getView() != null) {
                    button[0] = find(fragment.getView(), label);
                    if (button[0] != null) {
                        return true;
                    }
                }
            }
            return false;
        }, 10000);
        assertNotNull("no popup with " + label + " in " + shown(activity), button[0]);
        app.wallet.MoneyJobs.tap(button[0]);
        // a popup's buttons act after a 300 ms debounce
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** The views with this id in the popups now shown. */
    public static java.util.List<View> popupViews(AppCompatActivity activity, int id) {
        java.util.List<View> views = new java.util.ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PopupDialogFragment && fragment.getView() != null) {
                collect(fragment.getView(), id, views);
            }
        }
        return views;
    }

    /** The views with this id shown by any fragment, nested ones and dialogs included. */
    public static java.util.List<View> dialogViews(AppCompatActivity activity, int id) {
        java.util.List<View> views = new java.util.ArrayList<>();
        collect(activity.getSupportFragmentManager(), id, views);
        return views;
    }

    private static void collect(androidx.fragment.app.FragmentManager manager, int id, java.util.List<View> views) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof androidx.fragment.app.DialogFragment && fragment.getView() != null) {
                collect(fragment.getView(), id, views);
            }
            if (fragment.isAdded()) {
                collect(fragment.getChildFragmentManager(), id, views);
            }
        }
    }

    private static void collect(View view, int id, java.util.List<View> views) {
        if (view.getId() == id) {
            views.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, views);
            }
        }
    }

    /** What the screen shows: the fragments, nested ones too, and the ids of their views; for failure messages. */
    public static String describe(AppCompatActivity activity) {
        StringBuilder out = new StringBuilder();
        describe(activity.getSupportFragmentManager(), "", out);
        return out.toString();
    }

    private static void describe(androidx.fragment.app.FragmentManager manager, String indent, StringBuilder out) {
        for (Fragment fragment : manager.getFragments()) {
            out.append(indent).append(fragment.getClass().getSimpleName()).append(':');
            if (fragment.getView() != null) {
                for (View view : all(fragment.getView(), new java.util.ArrayList<>())) {
                    if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
                        out.append(' ').append(view.getResources().getResourceEntryName(view.getId()))
                                .append(view.isShown() ? "" : "(hidden)");
                    }
                }
            }
            out.append('\n');
            if (fragment.isAdded()) {
                describe(fragment.getChildFragmentManager(), indent + "  ", out);
            }
        }
    }

    private static String shown(AppCompatActivity activity) {
        StringBuilder texts = new StringBuilder();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            texts.append(fragment.getClass().getSimpleName()).append(": ");
            if (fragment.getView() != null) {
                for (View view : all(fragment.getView(), new java.util.ArrayList<>())) {
                    if (view instanceof TextView) {
                        texts.append('[').append(((TextView) view).getText()).append(']');
                    }
                }
            }
            texts.append("; ");
        }
        return texts.toString();
    }

    private static java.util.List<View> all(View view, java.util.List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), views);
            }
        }
        return views;
    }

    static View find(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view.isClickable() || !(view.getParent() instanceof View) ? view : (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void idleUntil(BooleanSupplier done, long millis) throws Exception {
        app.social.SignedInApp.idleUntil(millis, done);
    }

    /** What outlives a test in the process is cleared after each test, as AppStartTest does. */
    public static void resetApp() throws Exception {
        com.draviria.joyride.activities.AppStartTest.resetAppStatics();
    }
}
