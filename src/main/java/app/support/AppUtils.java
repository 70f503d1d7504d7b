/*
 * Static helpers shared across the app: formatting of numbers, prices, durations and ordinals;
 * conversion between JSON text, maps and gzip-plus-Base64 strings; checks on the current user,
 * session and game that decide video publishing and visibility; and builders for analytics click
 * maps. A few public static flags (shouldRefresh, shouldReload, forceFetch,
 * audioLevelStatsEnabled) are set by small setter methods here and read later by other code, so
 * they act as process-wide state. updatePublishingState combines isVisibleInLive and
 * isVisibleInGame, and both fall back to isSessionActive. Helpers that show or find dialogs go
 * through getCurrentActivity and cast it to AppCompatActivity.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.ContextThemeWrapper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.facebook.FacebookSdk;
import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.R;
import com.draviria.joyride.battle.view.activity.GameOnActivity;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.GenericErrorMessage;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.user.UserGameDetail;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.monetization.models.Product;
import com.draviria.joyride.remote.UsersApi;
import com.draviria.joyride.utils.RangedValue;
import com.draviria.joyride.views.BaseVideoViewController;
import com.opentok.android.Session;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

import app.alerts.FileUtils;
import app.alerts.UserHelper;
import app.analytics2.BiEventManager;
import app.analytics2.ClientLogData;
import app.battle.analytics.JoyrideUtils;
import app.chat.viewmodel.BaseViewModel;
import app.crash.CrashHandler;
import app.currency.CurrencyManager;
import app.device.AppEnvironment;
import app.domain.GameType;
import app.domain.PopupType;
import app.domain.RewardType;
import app.game.base.BaseGame;
import app.game.base.GameManager;
import app.gameshow.quizzo.controller.QuizzoController;
import app.launchpad.LaunchPadModel;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.onboarding2.GuestLoginManager;
import app.onboarding2.GuestRegistrationSource;
import app.permission.prompt.PermissionManager;
import app.quest.UserManager;
import app.session2.SessionStateHandler;
import app.opentok.OpenTokManager;
import app.opentok.publish.PublishController;
import app.ui.room.PopupDialogHelper;
import app.ui.room.ProgressDialogFragment;
import app.util.Utils;

/**
 * General Utility class related to the App.
 */
public class AppUtils {
    
    /**
     * Shared unseeded generator behind randomInt(int), so the sequence differs on every run of the
     * process.
     */
    public static Random random = new Random();
    /**
     * Set by resetAppState, and so also by onBadUserModel, and read through isRefreshPending;
     * nothing in this class sets it back to false.
     */
    public static boolean shouldRefresh = false;
    /**
     * Set by beforeActivePlayersUpdate; nothing in this class clears or reads it.
     */
    public static boolean shouldReload = false;
    public static int defaultCode = 405;
    // Set when a new presence connection starts: the next friend sync adds every friend again.
    public static boolean forceFetch = false;

    /**
     * Only raises the flag; nothing in this class lowers it, so whoever consumes the next friend
     * sync must reset it.
     */
    public static void init() {
        forceFetch = true;
    }

    // The video client is about to change its active cells: the views reload.
    public static void beforeActivePlayersUpdate() {
        shouldReload = true;
    }

    // Game sounds follow the phone's ringer: none in silent or vibrate mode.
    public static boolean isSoundEnabled() {
        // A missing audio service counts as sound on; a silent or vibrate ringer mode returns
        // false.
        android.media.AudioManager audioManager = (android.media.AudioManager) JoyrideApplication.instance.getSystemService(Context.AUDIO_SERVICE);
        return audioManager == null || audioManager.getRingerMode() == android.media.AudioManager.RINGER_MODE_NORMAL;
    }

    // A bad user model was reported: the launchpad refreshes when it is next ready.
    public static void onBadUserModel() {
        resetAppState();
    }

    /**
     * Used by formatMoney; the static block below fixes it to exactly two fraction digits, and
     * grouping and separators come from the default locale.
     */
    public static DecimalFormat twoDecimalFormat = new DecimalFormat();

    static {
        // Setting both minimum and maximum to 2 pads and rounds: 3 prints as "3.00" and 2.456 as
        // "2.46".
        twoDecimalFormat.setMaximumFractionDigits(2);
        twoDecimalFormat.setMinimumFractionDigits(2);
    }

    /**
     * Paired with getMaxLayoutWidth (720); as a mutable public static, any write here changes the
     * value for every reader.
     */
    public static int maxLayoutHeight = 1280;

    public static int getMaxLayoutWidth() {
        return 720;
    }

    /**
     * Reads the view model from the launchpad's current video view controller; returns null when
     * no controller is set.
     */
    public static BaseViewModel getCurrentVideoView(){
        BaseVideoViewController baseVideoViewController = LaunchPadModel.getInstance().getVideoViewController();
        if (baseVideoViewController != null) {
            return baseVideoViewController.viewModel;
        }
        return null;
    }
    
    /**
     * Formats the number in the given currency with the correct number of decimal places.
     * @param source Number to be formatted in aribitrary currency.
     * @param currency May be one of the standard currencyCodes (ISO 4217) {"USD", "INR",...} or "KEY".
     */
    public static String formatPrice(BigDecimal source, String currency, String currencyCode) {
        // For "KEY" the amount is truncated by intValue (12.9 becomes 12), grouped by formatNumber
        // and followed by the same escaped suffix keyCountWithIcon uses. Any other currency, null
        // included, is formatted by CurrencyManager using currencyCode rather than currency.
        if (currency!=null && currency.equals("KEY")) {
            return formatNumber(source.intValue()) + "\uD83D\uDD11";
        } else {
            return CurrencyManager.getInstance().formatConverted(source, currencyCode);
        }
    }
    
    public static String formatKeyOrCurrency(int source, String currency){
        String num = formatNumber(source);
        // Here the key symbol goes before the number, unlike formatPrice; every other currency,
        // null included, gets a "$" prefix, so 5000 with "USD" gives "$" plus the locale-grouped
        // 5000.
        if (currency!=null && currency.equals("KEY")) {
            return "\uD83D\uDD11"+  num;
        } else {
            return "$" +  num;
        }
    }
    
    public static String formatCount(String currencySymbol, float amount){
        // Same as formatCountRounded without forced rounding, so whole values print with no
        // decimals.
        return formatCountRounded(currencySymbol, amount, false);
    }
    
    /**
     * Worked examples: 2,500,000 becomes 2.5 with "M" giving "2.5M"; 15,000 becomes 15, whole,
     * giving "15k"; 9,999.5 stays below 10,000 so it keeps two decimals as "9999.50". Values from
     * 1,000 to 9,999 never get a "k".
     */
    public static String formatCountRounded(String currencySymbol, float amount, boolean doRounding){
        StringBuilder amountString = new StringBuilder(currencySymbol);
        String scale = "%.2f";
        String suffix = "", decimalSuffix = "";
        if(Float.compare(amount, 1000000) >= 0){
            amount = amount / 1000000;
            suffix = "M";
            scale = "%.1f";
        }else if(Float.compare(amount, 10000) >= 0){
            amount = amount / 1000;
            suffix = "k";
            scale = "%.1f";
        }
        // The whole-number test compares with Math.ceil; doRounding forces the String.format path
        // even for whole values, so 15,000 gives "15.0k" instead of "15k".
        if(amount == Math.ceil(amount) && !doRounding){
            decimalSuffix = String.valueOf((int)amount);
        }else{
            // String.format uses the default locale, so the decimal separator follows the device
            // setting.
            decimalSuffix = String.format(scale, amount);
        }
        amountString.append(decimalSuffix).append(suffix);
        return amountString.toString();
    }
    
    public static String formatCountBoxed(String currencySymbol, Double amount){
        // Unboxes the Double, so a null amount throws; the conversion to float can lose precision
        // on very large values.
        return formatCount(currencySymbol, amount.floatValue());
    }
    
    public static float[] parseFloatArray(String source) {
        // Drops the first and last characters whatever they are, so the input is expected as
        // "[1.5,2,3]", giving {1.5, 2.0, 3.0}. An empty list "[]" leaves one empty component and
        // Float.parseFloat then throws NumberFormatException.
        source = source.substring(1, source.length()-1);
        String[] components = source.split(",");
        float[] floats = new float[components.length];

        for (int i = 0; i < components.length; i++) {
            floats[i] = Float.parseFloat(components[i]);
        }
        return floats;
    }
    
    public static String ordinalSuffix(int i) { 
        String ordinal;
        // The last digit chooses the suffix: 1 gives "st", 22 gives "nd", 43 gives "rd"; negatives
        // leave a negative remainder and fall to "th".
        int slab = i % 10;

        switch (slab) {
            case 1:
                ordinal = "st";
                break;
            case 2:
                ordinal = "nd";
                break;
            case 3:
                ordinal = "rd";
                break;
            default:
                ordinal = "th";
                break;
        }
        
        // Numbers ending in 11 to 19 within each hundred override to "th": 13 and 112 give "th",
        // while 101 keeps "st".
        int fromHundred = i % 100;
        if(10 < fromHundred && fromHundred < 20){
            ordinal = "th";
        }

        return ordinal;
    }
    
    public static void reportAdId(String adId){
        // report adId only if it is not sent or is different than the saved one
        String currentId = PreferenceStore.getString("USER_AD_ID_KEY", "");
        // An empty stored id always sends; an identical stored id returns without any request.
        if(!TextUtils.isEmpty(currentId) && currentId.equals(adId)){
            return;
        }
        // The id is saved as soon as the request is queued, not when it succeeds, so a later call
        // with the same id returns early whatever happened to this request.
        Map<String, Object> params = Utils.newHashMapTwo("adId", adId);
        Call<Map> call = AppManager.getInstance()
            .getCallbackHolder().retrofit.create(UsersApi.class).sendUserAdId(UserManager.getInstance().getUserModel().getUserId(), params);
        RequestManager.getInstance().enqueue(new RequestWrapper(call, null, null, RequestWrapper.RequestType.ERROR_FREE_REQUEST));
        PreferenceStore.putStringWithExpiry("USER_AD_ID_KEY", adId, -1L);
    }
    
    /**
     * Builds text describing the view's bounds and position, in non-production builds only.
     * @param view whose bounds are described.
     */
    public static void logViewBounds(View view) {
        // Returns immediately in production builds, so the view is never measured there.
        if (!AppEnvironment.instance.isNonProduction()) {
            return;
        }
        Rect r = new Rect();
        view.getLocalVisibleRect(r);
        view.getGlobalVisibleRect(r);
        new StringBuilder().append("WIDTH        :").append(r.width()).toString();
        String height       = new StringBuilder().append("HEIGHT       :").append(r.height()).toString();
        String left         = new StringBuilder().append("LEFT         :").append(r.left).toString();
        String right        = new StringBuilder().append("RIGHT        :").append(r.right).toString();
        String top          = new StringBuilder().append("TOP          :").append(r.top).toString();
        String bottom       = new StringBuilder().append("BOTTOM       :").append(r.bottom).toString();
        String position     = new StringBuilder().append("(X,Y)        : (").append(view.getX()).append(", ").append(view.getY()).append(")").toString();
        String pivot        = new StringBuilder().append("PIVOT        : (").append(view.getPivotX()).append(", ").append(view.getPivotY()).append(")").toString();
            
    }
    
    /**
     * Counts zero bytes across the raw pixel buffer, not whole pixels, and divides by the buffer
     * length, giving a value from 0 to 1; a null bitmap gives 0.
     */
    public static float transparentPixelRatio(Bitmap bitmap) {
        if (bitmap==null) return 0.0f;
        // Sized to rowBytes times height so copyPixelsToBuffer has room for every row including
        // any row padding.
        ByteBuffer bb = ByteBuffer.allocate(bitmap.getRowBytes() * bitmap.getHeight());
        bitmap.copyPixelsToBuffer(bb);
        byte[] arr = bb.array();
        int zeroCount = 0;
        for(int i=0; i<arr.length; i++){
            if(arr[i] == 0){
                ++zeroCount;    
            }
        }
        return (float) zeroCount/arr.length;
    }
    
    public static boolean isTruthy(@NonNull final Object input) {
        // Booleans pass through; strings are true for "true" in any case or exactly "1"; Integers
        // are true when non-zero; every other type, a Long 1 included, is false.
        if (input instanceof Boolean) {
            return (boolean) input;
        } else if (input instanceof String) {
            return Boolean.parseBoolean((String) input) || "1".equals(input);
        } else if (input instanceof Integer) {
            return !(((Integer) input) == 0);
        }
        return false;
    }
    
    public static String pluralize(int count, String singularString, String pluralString) {
        // Zero and counts above one take the plural; exactly 1 and any negative count take the
        // singular, so -3 returns singularString.
        if (count == 0) {
            return pluralString;
        } else if (count > 1) {
            return pluralString;
        } else {
            return singularString;
        }
    }

    public static void setSurfacesOnTop(ViewGroup view, boolean value) {
        // Only direct children are visited, so SurfaceViews inside nested groups keep their
        // z-order; both the on-top and media-overlay flags receive the same value.
        for(int i=0; i<view.getChildCount(); i++) {
            View v = view.getChildAt(i);
            if ((v instanceof SurfaceView)) {
                SurfaceView sv = ((SurfaceView) v);
                sv.setZOrderOnTop(value);
                sv.setZOrderMediaOverlay(value);
            }
        }
    }
    
    public static void goToHomeScreen(){
        // Starts the launcher's main activity in a new task, sending the app to the background; it
        // needs a current activity to start from.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getCurrentActivity().startActivity(intent);
    }

    public static String formatNumber(Number x) {
        String formattedNumber = "0";
        // A null number returns "0"; otherwise grouping and separators follow the user locale held
        // by CurrencyManager.
        if (x == null) {
            return formattedNumber;
        }
        NumberFormat numberFormat = NumberFormat.getNumberInstance(
                CurrencyManager.getInstance().getUserLocale());
        formattedNumber = numberFormat.format(x);

        return formattedNumber;
    }

    public static NumberFormat getNumberFormat() {
        // Returns a fresh instance each call, so callers can change its settings without affecting
        // others.
        return NumberFormat.getNumberInstance(CurrencyManager.getInstance().getUserLocale());
    }

    public static void dismissProgressBar() {
        // Looks up the dialog by the same tag that showProgressBar and updateProgressBar use;
        // dismissAllowingStateLoss avoids an exception when the activity state has already been
        // saved.
        DialogFragment fragment = (ProgressDialogFragment) ((AppCompatActivity) getCurrentActivity())
                .getSupportFragmentManager().findFragmentByTag("generic_progress_bar");
        if (fragment == null) {
            return;
        }
        fragment.dismissAllowingStateLoss();
    }

    public static long getCurrentMillis(){
        return Utils.currentUserId();
    }

    public static long getCurrentUserId() {
        return Utils.currentUserId();
    }

    /**
     * Reads the id from the current user model, which must be present.
     */
    public static String getCurrentUserIdString() {
        return UserManager.getInstance().getUserModel().getUserIdAsString();
    }

    public static long getServerTimeSeconds() {
        // Reads the ElapsedTimeClock singleton in seconds; isNewUser compares this with the user's
        // creation time.
        ElapsedTimeClock elapsedTimeClock = ElapsedTimeClock.getInstance();
        long result = elapsedTimeClock.getElapsedSeconds();
        return result;
    }

    public static long getServerTimeMillis() {
        ElapsedTimeClock elapsedTimeClock = ElapsedTimeClock.getInstance();
        long result = elapsedTimeClock.getElapsedMillis();
        return result;
    }

    public static boolean isSocialGameplayEnabled(@NonNull GameType gameType) {
        AppParamModel paramModel = AppParamModel.getInstance();
        // The key has the form is_social_gameplay_enabled_ + game name + _android, and true is
        // passed as the default for Utils.boolParam.
        final String paramKey = Utils.newBuilderString("is_social_gameplay_enabled_")
                .append(gameType.getGameName())
                .append("_android")
                .toString();
        final boolean defaultValue = true;
        return Utils.boolParam(defaultValue, paramModel, paramKey);
    }

    public static int getDaySeconds() {
        // Seconds counted as one day, taken from the remote parameters; isNewUser multiplies it by
        // the day count.
        return AppParamModel.getInstance().getDayToSecMapping();
    }

    public static boolean isRefreshPending() {
        return shouldRefresh;
    }

    public static String formatDuration(int value) {
        // Seconds below a minute are dropped: 3725 gives 1 hour and 2 minutes, joined as "1 hour
        // and 2 minutes".
        int hours = value / 3600;
        int minutes = (value % 3600) / 60;

        String min_str = "";
        String hr_str = "";
        if (minutes == 1)
            min_str = Utils.concatIntStr(minutes, " minute");
        else if (minutes > 1)
            min_str = Utils.concatIntStr(minutes, " minutes");
        if (hours == 1)
            hr_str = Utils.concatIntStr(hours, " hour");
        else if (hours > 1)
            hr_str = Utils.concatIntStr(hours, " hours");
        // With only minutes or only hours the single part is returned; a value under 60 leaves
        // both empty and returns through the hours branch with an empty hour string.
        if (minutes > 0 && hours > 0)
            return Utils.concatThreeDup(hr_str, " and ", min_str);
        else if (minutes > 0) {
            return Utils.concatPair("", min_str);
        } else
            return Utils.concatPair("", hr_str);

    }

    public static boolean isNewUser(final int numDaysToCheck) {
        UserModel user = UserManager.getInstance().getUserModel();
        if (user != null) {
            // The window is numDaysToCheck + 1 days: with 2 and a day length of 86400 the account
            // counts as new while younger than 259200 seconds. A null user model returns false.
            final long seconds = getServerTimeSeconds() - user.getUserDetail().getCreationTime();
            final long checkSec = getDaySeconds() * (numDaysToCheck + 1);
            return seconds < checkSec;
        }
        return false;
    }

    public static int getBatteryPercent() {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver for the sticky battery broadcast only returns the last
        // battery intent; no receiver stays registered.
        Intent batteryStatus = JoyrideApplication.instance.getApplicationContext().registerReceiver(null, ifilter);
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Level over scale as a percentage truncated to int: 45 of 100 gives 45. If both extras
        // are missing, -1 over -1 yields 100.
        float batteryPct = 100 * (level / (float) scale);
        return (int) batteryPct;
    }

    public static String formatElapsedDays(Long elapsedMillis) {
        // Splits the millis into whole days, hours within the day and minutes within the hour.
        long days = TimeUnit.MILLISECONDS.toDays(elapsedMillis);
        long hours = TimeUnit.MILLISECONDS.toHours(elapsedMillis) % 24;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(elapsedMillis) % 60;
        // Minutes are always raised by one, so partial minutes round up and exact ones gain a
        // minute: 90,061,000 ms (1 day, 1 hour, 1 minute, 1 second) reports 2 mins, and 0 ms
        // reports 1 min.
        minutes++;

        String durationString = "";
        if (days > 0) {
            if (days == 1)
                durationString = Utils.concatLongWrap(durationString, days, " day, ");
            else
                durationString = Utils.concatLongWrap(durationString, days, " days, ");
        }
        if (hours > 0) {
            if (hours == 1)
                durationString = Utils.concatLongWrap(durationString, hours, " hr, ");
            else
                durationString = Utils.concatLongWrap(durationString, hours, " hrs, ");
        }
        // The minute part is always appended, while days and hours appear only when above zero.
        if (minutes == 1)
            durationString = Utils.concatLongWrap(durationString, minutes, " min ");
        else
            durationString = Utils.concatLongWrap(durationString, minutes, " mins ");

        return durationString;
    }

    public static int randomInt(int maxValue) {
        // maxValue must be positive or Random.nextInt throws IllegalArgumentException; the result
        // lies in 0 to maxValue - 1.
        return random.nextInt(maxValue);
    }

    /** The placeholder picture of a user who has none (the same one for every id). */
    public static int randomInt(long userId) {
        return R.drawable.ic_dp_gn;
    }

    public static String msFormat3(long val) {
        // Treats val as seconds: 3725 gives "01:02:05"; hours are not capped at 24, so 90000 gives
        // "25:00:00".
        return String.format("%02d:%02d:%02d", val / 3600, val % 3600 / 60, val % 60);
    }

    public static String collectionToString(Collection collection) {
        // Elements are rendered by objectToString, comma separated without spaces and wrapped in
        // braces; the length check above 1 detects whether an element is already written.
        StringBuilder sb = new StringBuilder().append("{");
        for (Object element : collection) {
            if (sb.length() > 1) {
                sb.append(",");
            }
            sb.append(objectToString(element));
        }
        sb.append("}");
        return sb.toString();
    }

    public static String objectToString(Object object) {
        // Null becomes "(null)"; maps print as [key:value,...] in the map's own iteration order,
        // and nested maps and collections recurse.
        if (object == null) {
            return "(null)";
        } else if (String.class.isInstance(object)) {
            return (String) object;
        } else if (Map.class.isInstance(object)) {
            Map map = (Map) object;
            StringBuilder sb = new StringBuilder().append("[");
            for (Object key : map.keySet()) {
                if (sb.length() > 1) {
                    sb.append(",");
                }
                sb.append(objectToString(key))
                        .append(":")
                        .append(objectToString(map.get(key)));
            }
            sb.append("]");
            return sb.toString();
        } else if (Collection.class.isInstance(object)) {
            Collection collection = (Collection) object;
            return collectionToString(collection);
        } else {
            return object.toString();
        }
    }

    public static String toTxtFileName(String value) {
        // Removes every run of underscore plus digits that sits right before a dot, so
        // "level_12.json" becomes "level.json"; JoyrideUtils.stripFileExtension then drops the
        // extension before ".txt" is added.
        value = value.replaceAll("_[\\d]+[\\.]", ".");
        return JoyrideUtils.stripFileExtension(value) + ".txt";
    }

    public static String toHttpUrl(String url) {
        // Only URLs that URLUtil classes as https are rewritten, and String.replace changes every
        // occurrence of the scheme text; all other input comes back unchanged.
        return URLUtil.isHttpsUrl(url) ? url.replace("https://", "http://") : url;
    }

    public static String toSnakeCase(String value) {
        // Inserts an underscore between a lowercase letter and the run of capitals after it, then
        // lowercases: "userName" gives "user_name" and "parseHTTPResponse" gives
        // "parse_httpresponse".
        return value.replaceAll("([a-z])([A-Z]+)", "$1_$2").toLowerCase();
    }

    /**
     * True for "ALL" and "ANDROID", for the subscriber values when the user is a subscriber,
     * or when the comma separated list holds the current user's id.
     */
    public static boolean isEnabledForUser(String value) {
        // An empty value is false; a null value throws on isEmpty.
        if (value.isEmpty()) {
            return false;
        }
        if (value.equalsIgnoreCase("ALL") || value.equalsIgnoreCase("ANDROID")) {
            return true;
        }
        // The two subscriber values pass only when Utils.isAppManagerFlag is true; otherwise they
        // fall through to the id list check and fail there.
        if ((value.equalsIgnoreCase("SUBSCRIBERS") || value.equalsIgnoreCase("SUBSCRIBERS_ANDROID"))
                && Utils.isAppManagerFlag()) {
            return true;
        }
        // Entries are not trimmed, so "12, 34" matches user 12 but not user 34, whose entry is "
        // 34".
        List<String> userIds = Arrays.asList(value.split(","));
        String userId = UserManager.getInstance().getUserModel().getUserIdAsString();
        return userIds != null && !userIds.isEmpty() && userIds.contains(userId);
    }

    public static String md5(String input) {
        String md5 = "";
        try {
            // Hashes the UTF-8 bytes; if MD5 is unavailable the trace is printed and the empty
            // string is returned.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(input.getBytes(StandardCharsets.UTF_8));
            byte[] byteData = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < byteData.length; i++) {
                hexString.append(Integer.toHexString(byteData[i] & 0xFF));
            }
            md5 = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5;
    }

    public static String formatMoney(String moneyString) {
        // Null or empty gives "0.00"; other input is parsed as a float, so non-numeric text throws
        // NumberFormatException.
        if (moneyString == null || moneyString.isEmpty()) return "0.00";
        return AppUtils.twoDecimalFormat.format(Float.parseFloat(moneyString));
    }

    public static String keyCountWithIcon(int keyCount) {
        // Same number-then-symbol form that formatPrice produces for "KEY".
        return AppUtils.formatNumber(keyCount) + "\uD83D\uDD11";
    }

    public static String formatShortNumber(long x, boolean lowercaseSuffix) {
        char[] c = new char[]{' ', 'K', 'M', 'B', 'T', 'P', 'E'};

        // Converting the number to scientific notation
        // to get the power of the number to 10
        double d = x;
        // digitGroup is the power of ten of x, and each step of three picks the next suffix: 1234
        // has digitGroup 3 and place 1, so "K".
        int digitGroup = (int) Math.floor(Math.log10(d));
        int place = digitGroup / 3;

        // Zero and negative numbers give an infinite or NaN logarithm whose int value is below 3,
        // so they use the grouped branch; the largest long reaches place 6, so the index always
        // stays inside the suffix array.
        if (digitGroup >= 3 && place < c.length) {
            DecimalFormat decimalFormat;
            // Whole multiples of the unit print with no decimal and anything else with one, so
            // 1234 gives "1.2K" and 1500 gives "1.5K".
            if (x % (long) Math.pow(10, place * 3) == 0){
                decimalFormat = AppUtils.wholeNumberFormat;
            }else{
                decimalFormat = AppUtils.oneDecimalWholeFormat;
            }
            String suffix = Character.toString(c[place]);
            if (lowercaseSuffix) {
                suffix = suffix.toLowerCase();
            }
            return decimalFormat.format(d / Math.pow(10, place * 3)) + suffix;
        } else {
            // Below 1000 the number prints with grouping only, so 999 stays "999" and -5000 prints
            // as "-5,000" in a locale using commas.
            return AppUtils.groupedNumberFormat.format(x);
        }
    }

    public static String formatWithSuffix(long value) {
        // Negatives and values below 1000 print as plain digits.
        if (value < 1000L) {
            return String.valueOf(value);
        }
        double number = value;
        // The exponent is the number of thousands groups: 1500 gives 1 and "1.5k", 2,500,000 gives
        // 2 and "2.5M"; oneDecimalFormat drops a trailing zero, so 2000 prints "2k".
        int exponent = (int) (Math.log(number) / Math.log(1000.0));
        return String.format("%s%c", oneDecimalFormat.format(number / Math.pow(1000.0, exponent)),
                "kMBTPE".charAt(exponent - 1));
    }

    public static int currencyDecimalCode(BigDecimal source, String currencyCode) {
        // USD shows no decimals only for whole amounts of at least 100 (150 gives 0, 150.50 and 99
        // give 2); INR shows one decimal only for fractional amounts below 10 (9.5 gives 1, 12.5
        // and 9 give 0); every other code gets 2. A null code throws.
        if (currencyCode.equals("USD")) {
            return source.compareTo(BigDecimal.valueOf(100)) >= 0 && isWholeAmount(source) ? 0 : 2;
        }
        if (currencyCode.equals("INR")) {
            return source.compareTo(BigDecimal.valueOf(10)) < 0 && !isWholeAmount(source) ? 1 : 0;
        }
        return 2;
    }

    public static boolean isWholeAmount(BigDecimal source) {
        // Zero counts as whole at any scale; otherwise only trailing zeros may follow the point,
        // so 5.00 is whole and 5.10 is not.
        return (source.signum() == 0 || source.scale() <= 0 || source.stripTrailingZeros().scale() <= 0);
    }

    public static String formatDate(long time, String format) {
        // A new formatter per call, using the device's default locale and time zone; an invalid
        // pattern throws IllegalArgumentException.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return dateFormat.format(calendar.getTime());
    }

    public static String formatFloat(float value) {
        // Whole values print without a point (3.0 gives "3") and others with Float's own text (2.5
        // gives "2.5"); values beyond int range fail the test and also go through "%s".
        int whole = (int) value;
        if (value == whole) {
            return String.format("%d", whole);
        }
        return String.format("%s", value);
    }

    public static boolean showCashRewardBanDialog(String gameId, String gameName, long amount) {
        UserModel user = UserManager.getInstance().getUserModel();
        GenericErrorMessage errorMessage = user.getCashRewardGameBan();
        // Without a ban message on the user there is never a popup.
        if (errorMessage == null) {
            return false;
        }
        boolean allGameBan = user.isCashRewardAllGameBanned();
        boolean gameBan = false;
        // The game-specific check runs only when there is no all-game ban; it reads the first
        // detail whose game id matches and is banned only if its ban state equals
        // CASH_REWARD_GAME.
        if (!allGameBan && user.getUserGameDetails() != null) {
            String checkMessage = "Checking now for game specific ban :" + gameId;

            for (UserGameDetail userGameDetail : user.getUserGameDetails()) {
                if (userGameDetail.getGameId().equals(gameId)) {
                    gameBan = RewardType.CASH_REWARD_GAME.equals(userGameDetail.getGameBanState());
                    break;
                }
            }
        }

        if (!gameBan && !allGameBan) {
            return false;
        }

        Utils.logBuilderWithLevel(new StringBuilder().append("User found banned with all :").append(allGameBan).append(", genre:")
                .append(gameBan).append(" -> "),
            gameId, 5, "[b@n][cash]");

        final String message;
        // The <game_name> placeholder is emptied for an all-game ban and filled with the game name
        // otherwise, so the same server text serves both cases.
        if (allGameBan) {
            message = errorMessage.getMessage().replace("<game_name>", "");
        } else {
            message = errorMessage.getMessage().replace("<game_name>", gameName);
        }

        String messageFromHtml;
        // API 24 and above needs the flag form of Html.fromHtml; older versions use the
        // one-argument form. Either way the markup is turned into plain text for the popup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            messageFromHtml = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            messageFromHtml = Html.fromHtml(message).toString();
        }

        PopupDialogHelper dialog = new PopupDialogHelper((AppCompatActivity) getCurrentActivity());
        // The extra parameters carry the name, amount and id to the popup, and the same three
        // values go to DelayedCallRunnable for the button action.
        Map extraParams = Utils.newHashMapTwo("extraInfo", gameName);
        extraParams.put("extra_info_3", amount);
        extraParams.put("extra_info_7", gameId);
        dialog.show(errorMessage.getTitle(), messageFromHtml, errorMessage.getButton(),
            R.color.joyride_pink, PopupType.ContestSoftBlock, null,
            new DelayedCallRunnable(gameName, gameId, amount),
            null, extraParams, false,
            true);

        return true;

    }

    public static boolean isValidEmail(String email) {
        // Requires letters, digits or ._%+- before the @, one or more dotted labels after it and a
        // final part of 2 to 4 letters, so a 6-letter top-level domain fails; a null email throws.
        return Pattern.compile("^[A-Z0-9a-z\\._%+-]+@([A-Za-z0-9-]+\\.)+[A-Za-z]{2,4}$").matcher(email).matches();
    }

    public static boolean isAtLeastOne(int number) {
        return number >= 1;
    }

    public static boolean isValidUrl(String url) {
        try {
            new URL(url);
            return true;
        } catch (MalformedURLException e) {
            return false;
        }
    }

    public static boolean isGameShowType(GameType showType) {
        return showType.isGameShow();
    }

    public static String getGameShowCode(GameType showType) {
        String gameCode = null;
        // Show types listed in the switch get fixed codes, a show type without a case returns
        // null, and non-show types return the game's launchpad status token.
        if (isGameShowType(showType)) {
            switch (showType){
                case GameShowTrivia:
                    gameCode = "GAME_SHOW_TRIVIA";
                    break;
                case GameShowTCrush:
                    gameCode = "GAME_SHOW_TCRUSH";
                    break;
                case GameShowMusicMania:
                    gameCode = "GAME_SHOW_MUSICMANIA";
                    break;
                case GameShowTCrushButton:
                    gameCode = "GAME_SHOW_TCRUSH_BUTTON";
                    break;
                case GameShowSold:
                    gameCode = "GAME_SHOW_SOLD";
                    break;
                case GameShowFeatured:
                    gameCode = "GAME_SHOW_FEATURED";
                    break;
                case GameShowFilmFrenzy:
                    gameCode = "GAME_SHOW_FILM_FRENZY";
                    break;
                case GameShowTopPop:
                    gameCode = "GAME_SHOW_TOP_POP";
                    break;
                case GameShowSwipe:
                    gameCode = "GAME_SHOW_SWIPE";
                    break;
                case GameShowCrush:
                    gameCode = "GAME_SHOW_CRUSH";
                    break;
                case GameShowDrawzzle:
                    gameCode = "GAME_SHOW_DRAWZZLE";
                    break;
                case GameShowAskAway:
                    gameCode = "GAME_SHOW_ASK_AWAY";
                    break;
                case GameShowViewingExperienceWebView:
                    gameCode = "GAME_SHOW_WEB_VIEW_ONLY";
                    break;
                case GameTypeGameShowWebViewScore:
                    gameCode = "GAME_SHOW_WEB_VIEW_SCORE";
                    break;
                default:
                    break;
            }
        }
        else {
            gameCode = showType.getLaunchPadStatusTokenForGame();
        }
        return gameCode;
    }

    public static Map<String, Object> toMap(com.google.gson.JsonElement json) {
        // Null input and any Gson failure both return null.
        if (json == null) {
            return null;
        }
        // A com.google.gson.JsonPrimitive is wrapped under the single key "event" using its h() value. Everything else
        // is parsed into a string-keyed map.
        if (json instanceof com.google.gson.JsonPrimitive) {
            Map<String, Object> map = new HashMap<>();
            map.put("event", json.getAsString());
            return map;
        } else {
            Map<String, Object> map;
            try {
                Type mapType = new com.google.gson.reflect.TypeToken<Map<String, Object>>() {}.getType();
                map = (HashMap) GsonParser.getSharedInstance().gson.fromJson(json, mapType);
            } catch (Exception e) {
                String errorMessage = "error casting jsonelement to map: " + json;
                map = null;
            }
            return map;
        }
    }

    public static Map<String, Object> jsonToObjectMap(String jsonString) {
        try {
            // Values are kept as org.json objects, so nested objects and arrays stay JSONObject or
            // JSONArray and JSON null stays JSONObject.NULL; invalid JSON yields an empty map, not
            // null.
            Map<String, Object> map = new HashMap<String, Object>();
            JSONObject jObject = new JSONObject(jsonString);
            Iterator<?> keys = jObject.keys();

            while( keys.hasNext() ){
                String key = (String)keys.next();
                Object value = jObject.get(key);
                map.put(key, value);
            }
            return map;
        } catch (JSONException e) {
            return new HashMap<String, Object>();
        }
    }

    public static Map<String, String> jsonToStringMap(String jsonString) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            JSONObject jObject = new JSONObject(jsonString);
            Iterator<?> keys = jObject.keys();

            while( keys.hasNext() ){
                String key = (String)keys.next();
                // getString turns numbers and booleans into text, so {"a":1} maps "a" to "1".
                String value = jObject.getString(key);
                map.put(key, value);
            }
            return map;
        } catch (JSONException e) {
            return new HashMap<String, String>();
        }
    }


    public static Map<String, Object> jsonStringToMap(String jsonString) {
        Map<String, Object> map;
        try {
            Type mapType = new com.google.gson.reflect.TypeToken<Map<String, Object>>() {}.getType();
            // Unlike jsonToObjectMap, a parse failure here returns null rather than an empty map.
            map = (Map) GsonParser.getSharedInstance().gson.fromJson(jsonString, mapType);
        } catch (Exception e) {
            Utils.discardConcatTwo("error casting json string to map: ", jsonString);
            map = null;
        }
        return map;
    }

    public static final int parseIntOrMinusOne(String intString) {
        try {
            // Null, empty and non-numeric text all give -1, so a real "-1" cannot be told apart
            // from a failure.
            return !TextUtils.isEmpty(intString)? Integer.parseInt(intString) : -1;
        } catch (NumberFormatException nfe) {}
        return -1;
    }

    public static final long parseLongOrDefault(String longString) {
        try {
            // Same pattern as parseIntOrMinusOne with -99 as the failure value.
            return !TextUtils.isEmpty(longString) ? Long.parseLong(longString) : -99L;
        } catch (NumberFormatException nfe) {}
        return -99L;
    }
    
    public static int getRandomRawId(long seed) {
        // Picks the full-size raw resource for the seed rather than the thumbnail.
        return pickRawResource(seed, false);
    }
    
    public static int pickRawResource(long userId, boolean thumbnail) {
        // Negative ids are clamped to 0, then the id modulo the array length picks the entry; with
        // one entry in each array every id maps to index 0.
        userId = userId < 0 ? 0 : userId;
        if (thumbnail) {
            return thumbnailRawIds[(int) userId % thumbnailRawIds.length];
        }
        return rawResourceIds[(int) userId % rawResourceIds.length];
    }

    /**
     * Public mutable arrays; pickRawResource indexes by their current length, so entries can be
     * added without changing it.
     */
    public static int[] thumbnailRawIds = new int[]{R.raw.dp0thumb};
    public static int[] rawResourceIds = new int[]{R.raw.dp0};
    public static String digitsOnly(String inputValue) {
        // Removes every non-digit, so "a1b2" gives "12"; null and empty input are returned as they
        // are.
        return !TextUtils.isEmpty(inputValue) ? inputValue.replaceAll("\\D+", "") : inputValue;
    }

    public static String getSupportedLanguage() {
        // Uses the three-letter ISO 639-2 code of the device locale, and falls back to "und", the
        // ISO code for an undetermined language, when it is not in the remotely supplied list.
        String locale = Locale.getDefault().getISO3Language();
        if(AppParamModel.getInstance().getSupportedLanguageLocales().contains(locale)){
            return locale;
        }
        return "und";
    }

    public static String mapToJsonString(Map map) {
        String json;
        try {
            // A Gson failure gives the empty string instead of throwing.
            json = GsonParser.getSharedInstance().gson.toJson(map);
        } catch (Exception e) {
            Utils.newBuilderString("error casting map to json string: ").append(e.getMessage()).toString();
            json = "";
        }
        return json;
    }

    public static boolean isDebugEnabled() {
        return AppEnvironment.instance.debugEnabled;
    }

    public static Context getAppContext() {
        return JoyrideApplication.instance;
    }

    public static String toJson(Object value) {
        try {
            // Same as mapToJsonString for any object: the empty string on failure.
            return GsonParser.getSharedInstance().gson.toJson(value);
        } catch (Exception e) {
            return "";
        }
    }

    public static float rangedValueFor(String rangedValues, float inputKey) {
        // Null or empty JSON, unparsable JSON and no matching entry all give 0.
        if (!TextUtils.isEmpty(rangedValues)) {
            List<RangedValue> values = null;

            try {
                Type listType = new com.google.gson.reflect.TypeToken<List<RangedValue>>() {
                }.getType();
                values = (List<RangedValue>) GsonParser.getSharedInstance().gson.fromJson(rangedValues, listType);
            } catch (Exception e) {
            }
            if (values != null) {
                int minRange, maxRange, rangedValue;
                // Entries are tried in list order and the first match wins; min, max and value are
                // truncated to int before use.
                for (RangedValue value : values) {
                    minRange = (int) value.min;
                    maxRange = (int) value.max;
                    rangedValue = (int) value.value;
                    // A negative min means no lower bound, so the entry matches when the input is
                    // below max.
                    if (minRange < 0) {
                        if (maxRange >= 0) {
                            if (inputKey < maxRange) {
                                return rangedValue;
                            }
                        }
                    } else if (maxRange < 0) {
                        if (minRange >= 0) {
                            if (inputKey >= minRange) {
                                return rangedValue;
                            }
                        }
                    } else if (minRange <= maxRange) {
                        if (inputKey >= minRange && inputKey < maxRange) {
                            return rangedValue;
                        }
                    }
                }
            }
        }
        return 0.0f;
    }
    public static boolean isContactsPreAskShown() {
        // The pre-ask flag is stored under the permission name with a _PRE_ASK_SHOWN suffix,
        // defaulting to false.
        return PreferenceStore.getBoolean("android.permission.READ_CONTACTS_PRE_ASK_SHOWN", false);
    }

    public static String joinStrings(List<String> inputStrings, String delimiter) {
        // A null list gives null and an empty list gives the empty string.
        if (inputStrings == null) return null;
        return TextUtils.join(delimiter, inputStrings);
    }

    public static <T> boolean hasSameElements(List<T> inputList1, List<T> inputList2) {
        // Order and duplicates are ignored, so [a, a, b] and [b, a] compare equal; a null list
        // throws.
        HashSet<T> set1 = new HashSet<>(inputList1);
        HashSet<T> set2 = new HashSet<>(inputList2);
        return set1.equals(set2);
    }

    public static boolean isInGroupGame() {
        // Any show type counts as a group game straight away; other types need a session state
        // whose users are known and whose active count is above 1.
        if(GameType.isShow(GameManager.getInstance().currentGame.gameType)) return true;
        SessionStateHandler stateHandler = AppManager.getInstance().getDeepLinkHelper();
        if (stateHandler == null) return false;
        if(stateHandler.getSessionState() == null) return false;
        // Only its users count: the session's game is still a show just left until the next game has started.
        return stateHandler.getSessionState().getSessionUsers() != null && stateHandler.getSessionState().getActiveUsersCount() > 1;
    }

    public static boolean isWithOthersInGame() {
        // Show games use the social-gameplay notion of being alone, all others the plain one; a
        // missing helper or session state gives false.
        SessionStateHandler stateHandler = AppManager.getInstance().getDeepLinkHelper();
        if (stateHandler == null) return false;
        if(stateHandler.getSessionState() == null) return false;
        if(GameType.isShow(GameManager.getInstance().currentGame.gameType))
            return !stateHandler.getSessionState().isAloneForSocialGamePlay();
        else{
            return !stateHandler.getSessionState().isAlone();
        }
    }

    public static boolean isWithOthersInSocialGame() {
        // Non-show games always return false before the session is examined.
        if (!GameType.isShow(GameManager.getInstance().currentGame.gameType)) return false;
        SessionStateHandler stateHandler = AppManager.getInstance().getDeepLinkHelper();
        if (stateHandler == null) return false;
        if(stateHandler.getSessionState() == null) return false;
        return !stateHandler.getSessionState().isAloneForSocialGamePlay();
    }

    public static boolean isTablet() {
        // Reads a boolean resource, so the answer follows the resource qualifiers of the current
        // configuration.
        return JoyrideApplication.instance.getResources().getBoolean(R.bool.isTablet);
    }
    
    public static boolean isAppReady(){
        return ((JoyrideApplication) JoyrideApplication.instance.getApplicationContext()).hasLiveActivity();
    }

    public static Activity getCurrentActivity() {
        return ((JoyrideApplication) JoyrideApplication.instance.getApplicationContext()).getCurrentActivity();
    }

    public static String getCurrentScreenName() {
        // The launchpad reports its own screen name; any other activity gives its snake-cased
        // class name, e.g. "com.app.ui.SettingsActivity" becomes "com.app.ui.settings_activity".
        Activity activity = getCurrentActivity();
        if (activity instanceof LaunchPadActivity) {
            return ((LaunchPadActivity) activity).getCurrentScreenName();
        }
        return toSnakeCase(activity.getClass().getName());
    }

    // Starts or stops video publishing and toggles in-game visibility to match the current state.
    public static void updatePublishingState() {
        // Video publishing and in-game visibility are decided by separate checks, so a user can
        // publish video without being visible in the game or the other way round.
        if (isVisibleInLive()) {
            PublishController.getInstance().startVideo();
        } else {
            PublishController.getInstance().stopVideo();
        }
        if (isVisibleInGame()) {
            AppManager.getInstance().getVisibilityController().setVisible(true);
        } else {
            AppManager.getInstance().getVisibilityController().setVisible(false);
        }
    }

    public static void liftViewAboveKeyboard(View view, Rect keyboardRect) {
        // Without a keyboard rectangle the view is left as it is.
        if (keyboardRect==null) {
            
            return;
        }
        
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        
        ViewGroup.LayoutParams viewParams = view.getLayoutParams();
        // Half the keyboard height is added to the current bottom margin, so each call lifts
        // further and nothing here lowers it again. Only RelativeLayout and FrameLayout params are
        // supported; any other type throws.
        if (viewParams instanceof  RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewParams;
            params.bottomMargin += keyboardRect.height()/2;
        } else if (viewParams instanceof  FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewParams;
            params.bottomMargin += keyboardRect.height()/2;
        } else {
            throw new RuntimeException("Dana No relevant view to be pushed up");
        }
        // Needed for the changed margin to take effect.
        view.requestLayout();
    }

    public static String getActiveSessionId() {
        OpenTokManager openTokManager = OpenTokManager.sharedManager;
        String sessionId = null;
        // Returns the empty string rather than null when the manager, its session wrapper or the
        // session id is missing.
        if (openTokManager != null && openTokManager.getOpenTokSession() != null) {
            Session openTokSession = OpenTokManager.sharedManager.getOpenTokSession().mSession;
            if (openTokSession != null) {
                sessionId = openTokSession.getSessionId();
            }
        }
        return sessionId == null ? "" : sessionId;
    }

    public static <T extends Comparable> Pair<Integer, Boolean> binarySearchInsertIndex(List<T> list, T object) {
        // A null or empty list gives insert index 0, not found.
        if (list == null || list.size() == 0)
            return new Pair<>(0, false);

        int first = 0;
        int last = list.size() - 1;
        int middle = (first + last) / 2;

        // The list must be sorted ascending by compareTo; a match is found with equals. Example:
        // [10, 20, 30] with 25 checks 20 then 30, ends with first = 2 and returns (2, false).
        while (first <= last) {
            T obj = list.get(middle);
            if (obj == null) {
                Logger.log(4, "Utility", "[hereNowTrace] getIndexForBinaryInsert null obj found");
                // A null element stops the search while first is still at most last, so the result
                // is (0, false).
                break;
            }

            if (obj.equals(object))
                return new Pair<>(middle, true);
            else if (obj.compareTo(object) < 0)
                first = middle + 1;
            else
                last = middle - 1;


            middle = (first + last) / 2;
        }

        if (first > last)
            return new Pair<>(first, false);

        return new Pair<>(0, false);
    }
    
    public static String compressToBase64(String text) {
        // Null text gives null.
        if (text == null) return null;
        byte[] compressed = null;
        ByteArrayOutputStream os = new ByteArrayOutputStream(text.length());
        try {
            GZIPOutputStream gos = new GZIPOutputStream(os);
            // getBytes uses the platform default charset, which decompressFromBase64 also uses to
            // rebuild the text.
            gos.write(text.getBytes());
            // Closing writes the gzip trailer, so the bytes are read only after the stream is
            // closed; an IOException is rethrown unchecked.
            gos.close();
            compressed = os.toByteArray();
            os.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // Base64.DEFAULT wraps lines in the output. Strings must be decoded with the same flag, as
        // decompressFromBase64 does.
        return Base64.encodeToString(compressed, Base64.DEFAULT);
    }

    public static String decompressFromBase64(String encoded) {
        // Invalid Base64 makes Base64.decode throw IllegalArgumentException, which this method
        // does not catch.
        byte[] compressed = Base64.decode(encoded, Base64.DEFAULT);
        ByteArrayInputStream is = new ByteArrayInputStream(compressed);
        try {
            GZIPInputStream zis = new GZIPInputStream(is, 512);
            StringBuilder builder = new StringBuilder();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] data = new byte[512];
            int readNum ;
            // Reads in 512-byte chunks into one buffer and decodes only at the end, so a
            // multi-byte character split across chunks still decodes correctly.
            while ((readNum = zis.read(data)) != -1) {
                out.write(data, 0, readNum);
            }
            builder.append(new String(out.toByteArray()));
            zis.close();
            is.close();
            return builder.toString();
        } catch (IOException e) {
            // Input that is not gzip data is reported as a non-fatal and gives null.
            CrashHandler.reportException(e);
        }
        return null;
    }

    public static void sendClientLog(String logString, boolean forceSend) {
        // Unforced logs are dropped while the remote parameter disables sending client logs
        // through BI; forced logs always go.
        if (!forceSend && !AppParamModel.getInstance().isSendingClientLogViaBiEnabled()) {
            return;
        }
        final ClientLogData clientLogData = new ClientLogData(logString);
        BiEventManager.getDefaultInstance().logBiData(clientLogData);
    }
    
    public static void logInfo(String logString) {
        // Not forced, so the remote switch decides whether it is sent.
        AppUtils.sendClientLog(logString, false);
    }

    public static boolean showPopupIfPossible(GuestRegistrationSource source) {
        Activity activity = getCurrentActivity();
        // Only an AppCompatActivity can host the signup popup; otherwise false is returned without
        // asking GuestLoginManager.
        if (activity != null && activity instanceof AppCompatActivity) {
            return GuestLoginManager.getInstance()
                .showSignupPopup((AppCompatActivity) activity, source);
        }
        return false;
    }
    
    public static boolean isAppActive() {
        Utils.newBuilderString("isAppActive-").append(isAppStarted()).toString();
        String gameSession = "gameSession-" + AppManager.getInstance().getMatchDataHelper().busy;
        String battleSession = "battleSession-" + AppManager.getInstance().getLogger().isPlaying();

        // Active means in the foreground, the match data helper not busy and the logger not
        // playing.
        return isAppStarted() && !AppManager.getInstance().getMatchDataHelper().busy && !AppManager.getInstance().getLogger().isPlaying();
    }

    public static boolean isAppStarted() {
        Context appContext = JoyrideApplication.instance;
        // A missing application instance or application context counts as not started.
        if (appContext != null
            && appContext.getApplicationContext() != null) {
            return ((JoyrideApplication) JoyrideApplication.instance.getApplicationContext()).isInForeground();
        }

        return false;
    }

    public static boolean isCurrentUser(long userId) {
        return userId == Utils.currentUserId();
    }

    public static void showDefaultError() {
        Activity activity = getCurrentActivity();
        if (activity instanceof AppCompatActivity) {
            // Shown only over an AppCompatActivity; the button's callback is an empty Runnable.
            new PopupDialogHelper((AppCompatActivity) activity).show("Oops!", "Error fetching data. Try again later.", "okay",
                R.color.joyride_pink, PopupType.DefaultError, null, new Runnable() {
                    @Override
                    public void run() {
                    }
                }, null, null, false, true);
        }
    }

    public static void showProgressBar() {
        // At most one progress dialog is added under the shared tag; while one is found, later
        // calls return at once.
        FragmentManager fragmentManager = ((AppCompatActivity)getCurrentActivity()).getSupportFragmentManager();
        ProgressDialogFragment fragment =
                (ProgressDialogFragment) fragmentManager.findFragmentByTag("generic_progress_bar");
        if (fragment != null) {
            return;
        }
        fragment = new ProgressDialogFragment();
        fragment.show(fragmentManager, "generic_progress_bar");
    }

    public static void updateProgressBar(float mProgress) {
        // Progress updates are dropped when no dialog with the shared tag is found.
        ProgressDialogFragment fragment = (ProgressDialogFragment) ((AppCompatActivity) getCurrentActivity())
                .getSupportFragmentManager().findFragmentByTag("generic_progress_bar");
        if (fragment == null) {
            return;
        }
        fragment.setProgress(mProgress);
    }

    public static void logSoftBlockClick(String gameName, String gameId, long amount) {
        // Sends the soft-block popup's button click with the same game name, id and amount that
        // showCashRewardBanDialog attaches to that popup.
        final HashMap<String, Object> clickParams = new HashMap<>();
        clickParams.put("viewName", PopupType.ContestSoftBlock.getName());
        clickParams.put("buttonName", "okay");
        clickParams.put("clickDetailsOne", gameName);
        clickParams.put("clickDetailsThree", gameId);
        clickParams.put("clickDetailsSeven", amount);
        Utils.postAction("NOTIFICATION_GENERIC_CLICK", clickParams, org.greenrobot.eventbus.EventBus.getDefault());
    }

    public static void openUrlInBrowser(@NonNull Context context, String url) {
        // Any URL without "http" somewhere in it is ignored.
        if (!url.contains("http")) return;

        try {

            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(url));
            context.startActivity(browserIntent);

        } catch (Exception err) {
            // Any failure to start the view intent, for example no app able to open it, shows a
            // toast instead of throwing.
            Toast.makeText(context, "Please install browser", Toast.LENGTH_SHORT).show();
        }
    }

    public static void sendFeedbackEmail(@NonNull Activity context, String emailId, @NonNull String subject, @NonNull String body,
                                         int requestCode) {
        PackageManager packageManager = context.getPackageManager();
        Intent emailIntent;
        // The user's broadcaster tier is put in square brackets before the subject.
        String tier = UserManager.getInstance().getUserModel().getUserBroadcasterDetail().getTier();

        final String LINE_SEPARATOR = System.getProperty("line.separator");
        // Line separators become <br/> so that Html.fromHtml below turns them back into line
        // breaks while also reducing any markup in the body to plain text.
        body = body.replaceAll(LINE_SEPARATOR, "<br/>");
        String uriText = new StringBuilder().append("mailto:").append(emailId).append("?subject=")
            .append(Uri.encode("[" + tier + "] " + subject)).append("&body=")
            .append(Uri.encode(
                Html.fromHtml(body).toString()))
            .toString();
        Uri uri = Uri.parse(uriText);
        emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
        // A positive request code starts the chooser for a result; zero or negative starts it
        // normally.
        if (requestCode > 0) {
            context.startActivityForResult(Intent.createChooser(emailIntent, emailChooserTitle(packageManager, emailIntent))
                , requestCode);
        } else {
            context.startActivity(Intent.createChooser(emailIntent, emailChooserTitle(packageManager, emailIntent)));
        }
    }

    public static String emailChooserTitle(PackageManager packageManager, Intent emailIntent) {
        String title = "Select email app : ";
        // The chooser title gets an extra warning when any matching email handler's package name
        // contains a fixed vendor name.
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(emailIntent,
            PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfos != null) {
            for (ResolveInfo info : resolveInfos) {
                if (info.activityInfo.packageName.toLowerCase()
                    .contains("paypal")) {
                    title = Utils.concatPair(title, "(Don't use Paypal)");
                    break;
                }
            }
        }
        return title;
    }

    public static Map<String, String> buildPurchasePopupParams(String filterName, Product product,
                                                               long contestId, String contestName,
                                                               String details, String extraInfo) {
        // Popup analytics keyed extra_info_N, starting from the popup type and filter name.
        Map<String, String> clickInfoMap = Utils.newArrayMapFour("popupType", "inapp_purchase_popup",
                "popupName", filterName);
            if (!TextUtils.isEmpty(extraInfo)) {
                clickInfoMap.put("extraInfo", extraInfo);
            }

        // A non-positive contest id falls back to the current game show's id, which is written
        // here even when it is not positive, unlike buildClickParamsWithExtra.
        if (contestId <= 0) {
            GameShowInfo show = GameShowManager.getInstance().getCurrentShow();
            if (show != null) {
                contestId = show.getGameShowId();
                clickInfoMap.put("extra_info_3", Utils.newBuilderString("").append(contestId).toString());
            }
        } else {
            clickInfoMap.put("extra_info_3", contestId + "");
        }

        int userKeyCount = UserManager.getInstance().getUserModel().getKeyCount();
        clickInfoMap.put("extra_info_4", Utils.newBuilderString("").append(userKeyCount).toString());
        if (product != null) {
            if (!TextUtils.isEmpty(product.getIds())) {
                clickInfoMap.put("extra_info_2", Utils.newBuilderString("").append(product.getIds()).toString());
            }
            clickInfoMap.put("extra_info_5", Utils.newBuilderString("").append(product.getProductsSize()).toString());
            // The underlying product must not be null once a product is passed; price and
            // description are added only when a store product exists.
            Product basicProduct = product.getUnderlyingProduct();
            clickInfoMap.put("extra_info_6", Utils.newBuilderString("").append(basicProduct.totalRewardQuantity()).toString());
            clickInfoMap.put("extra_info_9", basicProduct.androidProductId + "");
            if (basicProduct.appStoreProduct != null) {
                clickInfoMap.put("extra_info_10", basicProduct.getPriceInLocaleFormat() + "");
                if (basicProduct.appStoreProduct.description != null) {
                    clickInfoMap.put("extra_info_30", basicProduct.appStoreProduct.description);
                }
            }
            Product.StoreAttributes storeAttributes = basicProduct.getStoreAttributes();
            if (storeAttributes != null) {
                clickInfoMap.put("extra_info_11", storeAttributes.rewardFrequency + "");
                if (!TextUtils.isEmpty(storeAttributes.basePrice)) {
                    clickInfoMap.put("extra_info_12", storeAttributes.basePrice);
                }
                if (!TextUtils.isEmpty(storeAttributes.productType)) {
                    clickInfoMap.put("extra_info_13", storeAttributes.productType);
                }
                clickInfoMap.put("extra_info_14", Utils.appendLongString(new StringBuilder(), storeAttributes.launchDate, ""));
                clickInfoMap.put("extra_info_15", storeAttributes.introductoryBasePrice);
            }
            // extra_info_17 is a 1 or 0 flag telling whether discounted product ids exist, and
            // extra_info_18 carries them.
            if (basicProduct.getDiscountedProductIds() != null) {
                clickInfoMap.put("extra_info_17", "1");
                clickInfoMap.put("extra_info_18", basicProduct.getDiscountedProductIds());
            } else {
                clickInfoMap.put("extra_info_17", "0");
            }
        }
        if (!TextUtils.isEmpty(contestName)) {
            clickInfoMap.put("extra_info_7", contestName);
        }
        if (!TextUtils.isEmpty(details)) {
            clickInfoMap.put("extra_info_8", details);
        }
        return clickInfoMap;
    }

    public static Map<String, String> buildClickParams(String screenName, String buttonName, long contestId,
                                                       Product product, String contestName, String details, int extra) {
        // Passes no discounted ids, so whenever a product is given clickDetailsSeventeen is "0".
        return buildClickParamsWithExtra(screenName, buttonName, contestId, product, contestName, details, extra, null);
    }

    public static Map<String, String> buildClickParamsWithExtra(String screenName, String buttonName, long contestId,
                                                       Product product, String contestName, String details, int extra, String discountedIds) {
        final String BUTTON_NAME = "buttonName";
        final String VIEW_NAME = "viewName";
        final String CONTEST_DETAILS_ONE = "clickDetailsOne";
        final String CONTEST_DETAILS_TWO = "clickDetailsTwo";
        final String CONTEST_DETAILS_THREE = "clickDetailsThree";
        final String CONTEST_DETAILS_FOUR = "clickDetailsFour";
        final String CONTEST_DETAILS_FIVE = "clickDetailsFive";
        
        // Same data as buildPurchasePopupParams under clickDetails keys, but this method also
        // posts the map as NOTIFICATION_GENERIC_CLICK, so calling it records a click as well as
        // returning the map.
        ArrayMap<String, String> clickInfoMap = Utils.newArrayMapFour(BUTTON_NAME, buttonName,
            VIEW_NAME, screenName);
        if (!TextUtils.isEmpty(contestName)) {
            clickInfoMap.put(CONTEST_DETAILS_ONE, contestName);
        }
        // The show id is added only when it is positive.
        if (contestId <= 0) {
            GameShowInfo show = GameShowManager.getInstance().getCurrentShow();
            if (show != null && show.getGameShowId() > 0) {
                clickInfoMap.put(CONTEST_DETAILS_THREE,
                    Utils.newBuilderString("").append(show.getGameShowId()).toString());
            }
        } else {
            clickInfoMap.put(CONTEST_DETAILS_THREE, contestId + "");
        }
        int userKeyCount = UserManager.getInstance().getUserModel().getKeyCount();
        clickInfoMap.put(CONTEST_DETAILS_FOUR, Utils.newBuilderString("").append(userKeyCount).toString());
        clickInfoMap.put(CONTEST_DETAILS_FIVE, extra + "");
        if (product != null) {
            Product basicProduct = product.getUnderlyingProduct();
            clickInfoMap.put("clickDetailsSix", Utils.newBuilderString("").append(basicProduct.totalRewardQuantity()).toString());
            clickInfoMap.put("clickDetailsNine", basicProduct.androidProductId + "");
            if (basicProduct.appStoreProduct != null) {
                clickInfoMap.put("clickDetailsTen", basicProduct.getPriceInLocaleFormat() + "");
                if (basicProduct.appStoreProduct.description != null) {
                    clickInfoMap.put("clickDetailsThirtyOne", basicProduct.appStoreProduct.description);
                }
            }
            Product.StoreAttributes storeAttributes = basicProduct.getStoreAttributes();
            if (storeAttributes != null) {
                clickInfoMap.put("clickDetailsEleven", storeAttributes.rewardFrequency + "");
                if (!TextUtils.isEmpty(storeAttributes.basePrice)) {
                    clickInfoMap.put("clickDetailsTweleve", storeAttributes.basePrice);
                }
                if (!TextUtils.isEmpty(storeAttributes.productType)) {
                    clickInfoMap.put("clickDetailsThirteen", storeAttributes.productType);
                }
                clickInfoMap.put("clickDetailsFourteen", Utils.appendLongString(new StringBuilder(), storeAttributes.launchDate, ""));
                clickInfoMap.put("clickDetailsFifteen", storeAttributes.introductoryBasePrice + "");
            }
            // Empty details fall back to the product's ids before being written as
            // clickDetailsTwo.
            if(TextUtils.isEmpty(details)){
                details = basicProduct.getIds();
            }
            if (discountedIds != null) {
                clickInfoMap.put("clickDetailsSeventeen", "1");
                clickInfoMap.put("clickDetailsEighteen", discountedIds);
            } else {
                clickInfoMap.put("clickDetailsSeventeen", "0");
            }
        }
        if (!TextUtils.isEmpty(details)) {
            clickInfoMap.put(CONTEST_DETAILS_TWO, details + "");
        }
        // Posted before returning, so changes the caller makes to the returned map are not in the
        // posted event.
        Utils.postAction("NOTIFICATION_GENERIC_CLICK", clickInfoMap, org.greenrobot.eventbus.EventBus.getDefault());
        return clickInfoMap;
    }
    /**
     * Used by formatWithSuffix: at most one decimal with a trailing zero dropped, so 2.0 prints
     * "2" and 1.5 prints "1.5".
     */
    public static DecimalFormat oneDecimalFormat = new DecimalFormat("0.#");

    /**
     * The three formats below serve formatShortNumber: no decimals, exactly one decimal, and
     * grouped whole numbers.
     */
    public static final DecimalFormat wholeNumberFormat = new DecimalFormat("#0");
    public static final DecimalFormat oneDecimalWholeFormat = new DecimalFormat("#0.0");
    public static final DecimalFormat groupedNumberFormat = new DecimalFormat("#,##0");

    public static void dismissDialogFragments(FragmentManager fragmentManager) {
        List<Fragment> fragmentsList = fragmentManager.getFragments();
        // Dismisses every DialogFragment at any depth, also descending into the children of
        // fragments that were dismissed.
        if (fragmentsList == null) return;
        for (Fragment fragment : fragmentsList) {
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
            FragmentManager childrenFragmentManager = fragment.getChildFragmentManager();
            if (childrenFragmentManager != null) {
                dismissDialogFragments(childrenFragmentManager);
            }
        }
    }

    public static String formatCompactNumber(int count) {
        // Millions are truncated, not rounded, to one decimal: 1,250,000 gives x = 12 and "1.2M",
        // 3,000,000 gives "3M"; below a million formatNumber groups the digits.
        if (count >= 1000000) {
            int x = count / 100000;
            int r = x / 10;
            boolean hasRemainder = r * 10 != x;
            return ((hasRemainder ? x / 10.0 + "" : r + "") + "M");
        } else {
            return formatNumber(count);
        }
    }

    public static void clearAppData() {
        // Deletes every entry, except "lib", in the parent of the directory that
        // FacebookSdk.getCacheDir reports.
        File cacheDirectory = new File(FacebookSdk.getCacheDir().getParent());
        if(cacheDirectory.exists()){
            String[] fileNames = cacheDirectory.list();
            for (String fileName :
                    fileNames) {
                if (!fileName.equals("lib")) {
                    FileUtils.deleteRecursively(new File(cacheDirectory, fileName));
                }
            }
        }
        Context appCtx = JoyrideApplication.instance;
        SharedPreferences prefs  = appCtx.getSharedPreferences(appCtx.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // commit writes synchronously, so the preference file is empty when the method returns.
        prefs.edit().clear().commit();
    }

    public static int getColorSafe(Context context, int colorResId) {
        try {
            // Any failure, such as a missing color resource, returns black instead of throwing.
            return ContextCompat.getColor(context, colorResId);
        } catch(Exception e) {
            return Color.BLACK;
        }
    }

    public static int countCrownTiers(int winnerBadgeCount) {
        final String winnerCrownTier = AppParamModel.getInstance().getWinnerCrownTier();
        // The remote parameter lists ascending thresholds separated by commas, e.g. "5,20,50"; a
        // badge count of 25 passes two and returns 2. Entries are not trimmed, so "5, 20" throws
        // NumberFormatException.
        String[] crownTiers = winnerCrownTier.split(",");
        int threshold = 0;
        for (String crownTier : crownTiers) {
            if(winnerBadgeCount < Integer.valueOf(crownTier)) break;
            ++threshold;
        }
        return threshold;
    }

    public static int dpToPx(float dp, Resources resources) {
        // Adds 0.5 before truncating to round: 10 dp at density 2.75 is 27.5, rounded to 28 px.
        return (int) (resources.getDisplayMetrics().density * dp + 0.5F);
    }

    public static int pxToDp(int px, Resources resources) {
        // Subtracts 0.5 then truncates: 28 px at density 2.75 gives 27.5 / 2.75 = 10 dp.
        return (int) ((px - 0.5F) / resources.getDisplayMetrics().density);
    }

    public static int getVisibleDisplayHeight(Activity activity) {
        // A null activity gives 0; otherwise the height of the window's visible frame, which
        // leaves out areas covered by system bars or the soft keyboard.
        if (activity == null) {
            return 0;
        }
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return Math.abs(rect.height());
    }

    public static int getScreenWidth(Resources resources) {
        // Reads the metrics of the given resources, so the values follow the current orientation.
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        return width;
    }

    public static int getScreenHeight(Resources resources) {
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        return height;
    }

    public static String formatRankWithSuffix(int rank) {
        String ordinal;
        // Same suffix rules as ordinalSuffix, with the number written before the suffix: 23 gives
        // "23rd" and 112 gives "112th".
        int slab = rank % 10;

        switch (slab) {
            case 1:
                ordinal = "st";
                break;
            case 2:
                ordinal = "nd";
                break;
            case 3:
                ordinal = "rd";
                break;
            default:
                ordinal = "th";
                break;
        }

        int fromHundred = rank % 100;
        if (10 < fromHundred && fromHundred < 20) {
            ordinal = "th";
        }
        return Utils.concatIntStr(rank, ordinal);
    }

    public static boolean isActivityAlive(Context context) {

        if (context == null) {
            return false;
        }

        // An Activity counts as alive until it is destroyed; theme wrappers are unwrapped through
        // their base contexts until an Activity turns up; any other context, the application
        // included, is false.
        if (context instanceof Activity) {
            return !((Activity) context).isDestroyed();
        }

        if (context instanceof ContextThemeWrapper) {
            return isActivityAlive(((ContextThemeWrapper) context).getBaseContext());
        }

        return false;
    }

    public static String getAvatarColor(long id) {
        String[] colors = {"#00DF00", "#00E0FF", "#A542FB", "#FF006E"};
        // The same id always gets the same one of the four colors: id 6 gives index 2.
        int index = (int) (id % colors.length);
        return colors[index];
    }

    public static Uri buildThumbnailUri(boolean isThumbnail, String avatarUrl, long userId) {
        Uri thumnailUri;
        // A non-empty avatar URL that is not the text "null" is used as is; otherwise the URI
        // points at the user's raw placeholder resource in this package.
        if (!TextUtils.isEmpty(avatarUrl) && !avatarUrl.equalsIgnoreCase("null")) {
            thumnailUri = Uri.parse(avatarUrl);
        } else {
            thumnailUri = Uri.parse(Utils.newBuilderString
                ("android.resource://")
                .append(JoyrideApplication.instance.getPackageName())
                .append("/")
                .append(getRandomRawId(userId)).toString());
        }

        // For thumbnails, every ".gif" in a non-empty avatar URL becomes "_thumbnail.gif", so
        // "a/b.gif" becomes "a/b_thumbnail.gif".
        if(isThumbnail && !TextUtils.isEmpty(avatarUrl)){
            thumnailUri = Uri.parse(avatarUrl.replaceAll("\\.gif", "_thumbnail.gif"));
        }
        return thumnailUri;
    }

    public static Boolean isSessionActive() {
        // The checks run in order and the first true one wins; only when a session id exists does
        // being not alone in the session decide the result.
        if (AppManager.getInstance().isInitialized())
            return true;
        if (GameShowManager.getInstance().isPresenceReady()) {
            return true;
        }

        if (AuditionAdapter.isActive()) {
            return true;
        }
        if (LaunchPadModel.getInstance().getListener() != null) {
            return true;
        }
        if (AppManager.getInstance().getStorageHelper().settings.enabled) {
            return true;
        }
        if (Utils.currentSessionState() != null && AppManager.getInstance().getDeepLinkHelper().getSessionState().getSessionId() != null) {
            if (!AppManager.getInstance().getDeepLinkHelper().getSessionState().isAlone())
                return true;
            return false;
        }
        return false;
    }

    /** A number without a trailing ".0": 10f gives "10", 12.5f gives "12.5". */
    public static String getCleanNumber(float value) {
        if (value == (long) value) {
            return String.valueOf((long) value);
        }
        return String.valueOf(value);
    }

    public static boolean isOnLaunchOrGameScreen() {
        Activity activity = AppUtils.getCurrentActivity();
        return (activity instanceof LaunchPadActivity || activity instanceof GameOnActivity);
    }

    public static boolean isNeverEnabled() {
        return false;
    }

    /**
     * A singleton left over from an earlier run of the process was found on start; it is recorded
     * as a non-fatal.
     */
    public static void onStaleInstance() {
        // Recorded as a non-fatal through the crash handler, without throwing.
        CrashHandler.reportException(new IllegalStateException("stale instance found when the app was created again"));
    }

    /** False once AppManager has taken over an audio device that was already running. */
    public static boolean audioLevelStatsEnabled = true;

    /**
     * Nothing in this class sets the flag back to true.
     */
    public static void disableAudioLevelStats() {
        audioLevelStatsEnabled = false;
    }

    /**
     * While the app is in front, pushes are not shown in the system tray; the in-app banner shows
     * them instead.
     */
    public static boolean shouldSuppressPush() {
        // Same value as isAppStarted.
        return isAppStarted();
    }

    /** Makes the launchpad refresh when it next becomes ready. */
    public static void resetAppState() {
        // Only raises the flag that isRefreshPending reports.
        shouldRefresh = true;
    }

    public static void logNotificationEvent() {
        Logger.log(3, "SessionStateHandler", "session notification processed");
    }

    /** The screen size in pixels, width then height. */
    public static android.graphics.Point getDeviceSize() {
        DisplayMetrics metrics = JoyrideApplication.instance.getResources().getDisplayMetrics();
        // Follows the current configuration, so width and height swap with orientation.
        return new android.graphics.Point(metrics.widthPixels, metrics.heightPixels);
    }
    
    public static boolean isVisibleInGame() {
        GameShowManager gameShowManager = GameShowManager.getInstance();
        // In a game show with presence ready, the host or a challenger is always visible; for a
        // social playable show a ghost user is hidden and anyone else falls back to
        // isSessionActive; any other show hides the user. Without presence, isSessionActive
        // decides.
        if(gameShowManager.isPresenceReady()){
            if(gameShowManager.isCurrentUserHost()){
                return true;
            }else if(gameShowManager.isCurrentUserChallenger()){
                return true;
            }else if(gameShowManager.challenger) {
                return true;
            }
            else if (gameShowManager.isSocialGamePlayable()) {
                if (UserHelper.getInstance().getCurrentUser().isGhostInGameShow()) {
                    return false;
                }
            }
            else {
                return false;
            }
        }
        return isSessionActive();
    }

    public static Boolean isInLobbyView() {
        // True only when a session is active, no game show presence is ready and the session state
        // is not in a game.
        return isSessionActive() && !GameShowManager.getInstance().isPresenceReady()
            && !AppManager.getInstance().getDeepLinkHelper().getSessionState().isInGame();
    }

    public static boolean isStandardView() {
        boolean isStandardView = true;
        // An active Quizzo game in a presence-ready show turns off the standard view; otherwise
        // isSessionActive decides.
        if (GameShowManager.getInstance().isPresenceReady()) {
            BaseGame game = GameManager.getInstance().getActiveGame();
            if (game != null && game instanceof QuizzoController) {
                isStandardView = false;
            }
        }
        return isStandardView && isSessionActive();
    }

    public static boolean isVisibleInLive() {
        // Same decision as isVisibleInGame, but the video call permission must be granted first or
        // the result is false.
        if(!PermissionManager.getInstance().isVideoCallAllowed()){
            return false;
        }

        GameShowManager gameShowManager = GameShowManager.getInstance();
        if (gameShowManager.isPresenceReady()) {
            if (gameShowManager.isCurrentUserHost()) {
                return true;
            } else if (gameShowManager.isCurrentUserChallenger()) {
                 return true;
            } else if (gameShowManager.challenger) {
                return true;
            }
            if (gameShowManager.isSocialGamePlayable()) {
                if (UserHelper.getInstance().getCurrentUser().isGhostInGameShow()) {
                    return false;
                }
            } else return false;
        }
        return isSessionActive();
    }

    public static boolean isGameShowActive() {
        GameType type = GameManager.getInstance().currentGame.gameType;
        // A null type and the JoyRide and Feat types count as no active show.
        return type != null && type != GameType.JoyRide && type != GameType.Feat;

    }

    public static <V> V getOrFallback(Map<String, V> map, Object key, V fallback) {
        // A key present with a null value returns null, not the fallback.
        return map.containsKey(key) ? map.get(key) : fallback;
    }

    /**
     * Rounding given double value to the given precision.
     */
    public static Double roundDouble(Double value, int precision) {
        // Goes through the Double's text, so 2.675 rounds half up to 2.68 instead of rounding the
        // nearest binary value; precision 0 gives 3.0 for 2.5.
        BigDecimal d = new BigDecimal(value.toString());
        d = d.setScale(precision, RoundingMode.HALF_UP);
        return d.doubleValue();
    }

    public static int getDefaultViewHeight() {
        return 486;
    }

    public static int getDefaultViewWidth() {
        return 320;
    }

    public static String getTierName(int tier) {
        // 0 gives "Rookie", 50 gives "Streamer", and any other value, negatives included, gives
        // "Partner".
        if (tier != 0) {
            if (tier != 50) {
                return "Partner";
            }
            return "Streamer";
        }
        return "Rookie";
    }

    public static int tierFlag(int value) {
        // Values of 100 or more give 1, everything below gives 0.
        if (value >= 100) {
            return 1;
        }
        return 0;
    }

}
