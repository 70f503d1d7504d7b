package app.wallet;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.models.user.UserModel;
import com.google.gson.JsonObject;

import app.quest.UserManager;
import backend.BackendServer;

/** What the money jobs' tests share: a signed-in user, finding a view (they wait with SignedInApp.idleUntil). */
public final class MoneyJobs {

    private MoneyJobs() {
    }

    /** A registered user in the backend, stored on the device as the app stores him. */
    public static long signedIn(BackendServer backend, String phone, String name) throws Exception {
        return signedIn(backend, phone, name, "US");
    }

    public static long signedIn(BackendServer backend, String phone, String name, String country) throws Exception {
        JsonObject user = backend.state.newUser(phone, country, false);
        user.addProperty("isNew", false);
        user.addProperty("displayName", name);
        user.addProperty("userName", name.substring(0, 3).toLowerCase());
        return user.get("userId").getAsLong();
    }

    public static void store(BackendServer backend, long userId) throws Exception {
        UserManager.getInstance().saveUser(GsonParser.getInstance().getGson()
                .fromJson(backend.state.userModel(userId), UserModel.class));
    }

    /**
     * The backend for a test class. The app's process outlives a test class here (its singletons
     * keep the address they were built with), so the stand-in comes back on the address the
     * running app already uses, if any.
     */
    public static BackendServer startBackend() throws Exception {
        com.draviria.joyride.AppManager running = com.draviria.joyride.AppManager.instance;
        int port = running != null && running.callbackHolder != null ? running.callbackHolder.retrofit.baseUrl().port() : 0;
        return BackendServer.start(port).useForApp();
    }

    /** Before each test, what the app start test does (frames on the clock, this class's URLs). */
    public static void pauseFrames() throws Exception {
        Object appStart = new com.draviria.joyride.activities.AppStartTest();
        for (java.lang.reflect.Method before : appStart.getClass().getMethods()) {
            if (before.isAnnotationPresent(org.junit.Before.class)) {
                before.invoke(appStart);
            }
        }
    }

    /** What the next test's Application sets up again (EventBus, WorkManager, Glide), as the app start test resets it. */
    public static void resetEventBus() throws Exception {
        com.draviria.joyride.activities.AppStartTest.resetAppStatics();
        app.payout.PayoutManager.instance = null;
    }

    /** A view with the given text in one of the shown dialogs (plain ones and dialog fragments'). */
    public static View inDialogs(String text) {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            View found = dialog.isShowing() ? withText(dialog.getWindow().getDecorView(), text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A user's tap: the view is scrolled into its window and must be shown there, enabled and with a
     * size, with no window above (a dialog or popup over it) at its centre; the touch goes to the
     * window at the view's centre and lands on whatever lies on top there (a view that covers it
     * takes it). A button that acts on touch (the app's press animation) has its release animation
     * run to the end, as the frames would on a device.
     */
    public static void tap(View view) throws Exception {
        // a screen shown just now draws its frames first, as a device's does before a user sees it
        for (int frame = 0; frame == 0 || frame < 10 && view.getRootView().isLayoutRequested(); frame++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        // scrolled into the window, again if a list's update moved it back
        for (int scroll = 0; scroll < 3 && !inWindow(view); scroll++) {
            view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        android.graphics.Rect shown = new android.graphics.Rect();
        if (!view.isShown() || !view.isEnabled() || !view.getGlobalVisibleRect(shown) || shown.isEmpty()) {
            throw new AssertionError("a user can't tap " + view + ": shown " + view.isShown() + ", enabled "
                    + view.isEnabled() + ", in the window at " + shown.toShortString());
        }
        View root = view.getRootView();
        View over = over(root, shown.exactCenterX(), shown.exactCenterY());
        if (over != null) {
            throw new AssertionError("a user can't tap " + view + ": a window above covers it, " + over);
        }
        long now = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
        android.view.animation.Animation release = actsOnTouch(view) ? view.getAnimation() : null;
        if (release != null) {
            android.view.animation.Transformation frame = new android.view.animation.Transformation();
            long start = android.view.animation.AnimationUtils.currentAnimationTimeMillis();
            release.getTransformation(start, frame);
            release.getTransformation(start + release.computeDurationHint() + 1, frame);
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // the press redraws the window: the click waits for that frame, as on a device
        for (int frame = 0; frame < 10 && framePending(root); frame++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /**
     * The first showing window above the root's one that holds the root's point (x, y) on the screen, if any:
     * windows lie in the order of their Activity's own window, an Activity's dialogs and popups above it, each in the
     * order they were added.
     */
    private static View over(View root, float x, float y) throws Exception {
        java.util.List<View> windows = windows();
        int[] at = new int[2], window = new int[2];
        root.getLocationOnScreen(at);
        for (View other : windows) {
            other.getLocationOnScreen(window);
            if (other.isShown() && java.util.Arrays.compare(place(other, windows), place(root, windows)) > 0 && new android.graphics.RectF(
                    window[0], window[1], window[0] + other.getWidth(), window[1] + other.getHeight()).contains(at[0] + x, at[1] + y)) {
                return other;
            }
        }
        return null;
    }

    /** Every window of the process, in the order they were added. */
    @SuppressWarnings("unchecked")
    public static java.util.List<View> windows() throws Exception {
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        return new java.util.ArrayList<>((java.util.List<View>) views.get(global));
    }

    private static int[] place(View window, java.util.List<View> windows) {
        android.content.Context context = (window instanceof ViewGroup && ((ViewGroup) window).getChildCount() > 0
                ? ((ViewGroup) window).getChildAt(0) : window).getContext();
        while (!(context instanceof android.app.Activity) && context instanceof android.content.ContextWrapper) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        View own = context instanceof android.app.Activity ? ((android.app.Activity) context).getWindow().peekDecorView() : null;
        int base = windows.indexOf(own);
        return new int[]{base < 0 ? windows.indexOf(window) : base, window == own ? 0 : 1, windows.indexOf(window)};
    }

    private static boolean framePending(View root) throws Exception {
        Object viewRoot = root.getParent();
        if (viewRoot == null) {
            return false;
        }
        java.lang.reflect.Field scheduled = viewRoot.getClass().getDeclaredField("mTraversalScheduled");
        scheduled.setAccessible(true);
        return scheduled.getBoolean(viewRoot);
    }

    public static boolean inWindow(View view) {
        android.graphics.Rect shown = new android.graphics.Rect();
        return view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight();
    }

    /** A text a user reads whole: scrolled into the window, shown there at its full size, all of its words on the lines it has room for. */
    public static boolean shownWhole(TextView text) {
        text.requestRectangleOnScreen(new android.graphics.Rect(0, 0, text.getWidth(), text.getHeight()), true);
        android.text.Layout layout = text.getLayout();
        return text.isShown() && inWindow(text) && text.length() > 0 && layout != null
                && layout.getLineEnd(layout.getLineCount() - 1) == text.length() && layout.getEllipsisCount(layout.getLineCount() - 1) == 0
                && layout.getHeight() <= text.getHeight() - text.getCompoundPaddingTop() - text.getCompoundPaddingBottom();
    }

    private static boolean actsOnTouch(View view) throws Exception {
        java.lang.reflect.Field info = View.class.getDeclaredField("mListenerInfo");
        info.setAccessible(true);
        Object listeners = info.get(view);
        if (listeners == null) {
            return false;
        }
        java.lang.reflect.Field touch = listeners.getClass().getDeclaredField("mOnTouchListener");
        touch.setAccessible(true);
        return touch.get(listeners) != null;
    }

    /** The first shown view under root whose text is the given text. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
