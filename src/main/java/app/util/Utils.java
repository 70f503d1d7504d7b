/*
 * Gathers stateless static helpers that other code calls to shorten repeated sequences: small int
 * and long arithmetic, string and StringBuilder building, map, list and set population, Android
 * view and resource access guarded by Kotlin null checks, app-parameter reads, security-provider
 * algorithm registration, H.264 VLC table entries, logging and event-bus posting. The class holds
 * no fields, so each call depends only on its arguments and on process-wide singletons such as the
 * app manager, user manager and parameter model. Many helpers change a caller-supplied builder,
 * map, list, parcel or provider in place and then return a different object, so callers must use
 * the return value rather than assume it is the argument. Helpers that take a message string pass
 * it to Kotlin's null check, which throws with that text before any later step runs.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.ArrayMap;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.renderscript.Allocation;
import androidx.renderscript.Element;

import com.amazonaws.logging.Log;
import com.amazonaws.services.s3.internal.XmlWriter;
import com.applovin.impl.sdk.b.d;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzane;
import com.google.android.gms.internal.ads.zzbfa;
import com.draviria.joyride.AppManager;
import com.draviria.joyride.activities.GameShowUITestActivity;
import com.draviria.joyride.broadcaster.model.UserBroadcasterTierDetails;
import com.draviria.joyride.broadcaster.model.UserTierDetails;
import com.draviria.joyride.game.gameshow.custom.socialMenu.UserFriendInterface;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.SessionStateModel;
import com.draviria.joyride.models.payments.UserWallet;
import com.draviria.joyride.models.user.UserModel;
import com.pubnub.api.PubNubError;

import d1.a.b.l.l;
import d1.a.b.l.m;
import d1.a.b.l.p;
import d1.a.b.l.r;
import d1.a.e.b.c;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.adjust.request.EventRequest;
import app.adjust.request.StringNotification;
import app.audition.faceswap.AuditionManager;
import app.battle.analytics.BattleFlowHandler;
import app.battle.analytics.JoyrideUtils;
import app.battle.communication.BattleCommunicationHandler;
import app.contest.ContestFlowController;
import app.inapp.action.message.LogMessage;
import app.launchpad.LaunchPadModel;
import app.playground.flow.PlaygroundViewModel;
import app.quest.UserManager;
import app.support.AppUtils;
import app.support.Logger;
import localization.TranslationCache;
import com.bumptech.glide.RequestBuilder;
import kotlin.jvm.internal.Intrinsics;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;
import org.jcodec.codecs.h264.decode.BlockInterpolator;
import org.jcodec.codecs.h264.io.CAVLC;
import org.jcodec.common.io.VLC;
import org.jcodec.common.io.VLCBuilder;

/**
 * Static-only holder with no fields, so calls from different threads share nothing through this
 * class itself.
 */
public class Utils {
      /**
       * max acts as a scale factor and min2 as an additive offset, not as bounds: value 5, min 2,
       * max 3, min2 1 gives (5 - 2) * 3 + 1 = 10.
       */
      public static float scaleOffset(float value, float min, float max, float min2) {
            return ((value - min) * max) + min2;
      }

      /**
       * Plain int addition, so a total past Integer.MAX_VALUE wraps to a negative number without
       * any error.
       */
      public static int sumOfFour(int a, int b, int c, int d) {
            return (a + b) + c + d;
      }

      /**
       * Adds poffset and luma_stride to whatever BlockInterpolator.a returns for offset, mb_x and
       * mb_y; no range checks happen here.
       */
      public static int blockSumWithOffsets(int offset, int mb_x, int mb_y, int poffset, int luma_stride) {
            return BlockInterpolator.a(offset, mb_x, mb_y) + poffset + luma_stride;
      }

      /**
       * The three leading ints are summed into one first argument before the lookup: bw 1, bx 2,
       * by 3 with index 0 calls lut.a(6, 0).
       */
      public static int lookupSumAt(int bw, int bx, int by, l lut, int index) {
            return lut.a(bw + bx + by, index);
      }

      /**
       * Same summed first argument as lookupSumAt, plus offset added to the result; the M, P and R
       * variants differ only in the declared type of lut, so each binds to that type's own a
       * method.
       */
      public static int lookupSumOffsetM(int bw, int bx, int by, m lut, int index, int offset) {
            return lut.a(bw + bx + by, index) + offset;
      }

      /**
       * Same shape as lookupSumOffsetM, bound to p's a method.
       */
      public static int lookupSumOffsetP(int bw, int bx, int by, p lut, int index, int offset) {
            return lut.a(bw + bx + by, index) + offset;
      }

      /**
       * Same shape as lookupSumOffsetM, bound to r's a method.
       */
      public static int lookupSumOffsetR(int bw, int bx, int by, r lut, int index, int offset) {
            return lut.a(bw + bx + by, index) + offset;
      }

      /**
       * Two-term variant: bw 4 and bx 5 give a first argument of 9, and offset is added to the
       * result.
       */
      public static int lookupSumPairP(int bw, int bx, p lut, int index, int offset) {
            return lut.a(bw + bx, index) + offset;
      }

      /**
       * Two-term variant bound to r's a method; bw 4 and bx 5 again give a first argument of 9.
       */
      public static int lookupSumPairR(int bw, int bx, r lut, int index, int offset) {
            return lut.a(bw + bx, index) + offset;
      }

      /**
       * defaultValue comes first in this signature but is passed second, after key, to the model's
       * reader.
       */
      public static int intParam(int defaultValue, AppParamModel paramModel, String key) {
            return paramModel.getIntValue(key, defaultValue);
      }

      /**
       * Holds the read value as an Integer so Kotlin's null check can run with msg as its text
       * before the value is unboxed for return.
       */
      public static int requiredIntParam(int defaultValue, AppParamModel paramModel, String key, String msg) {
            Integer value = paramModel.getIntValue(key, defaultValue);
            Intrinsics.checkExpressionValueIsNotNull(value, msg);
            return value;
      }

      /**
       * BigInteger.mod always returns a value from 0 to divisor - 1, so value -7 with divisor 3
       * gives 2, not -1; a divisor of zero or less throws ArithmeticException, and a remainder
       * beyond int range keeps only its low 32 bits through intValue.
       */
      public static int modToInt(long divisor, BigInteger value) {
            return value.mod(BigInteger.valueOf(divisor)).intValue();
      }

      /**
       * The null check on view runs first, using viewMsg as its failure text, so no resources are
       * read from a missing view.
       */
      public static int dpToPx(View view, String viewMsg, float dp) {
            Intrinsics.checkExpressionValueIsNotNull(view, viewMsg);
            return AppUtils.dpToPx(dp, view.getResources());
      }

      /**
       * Checks the view, then its context, each with its own message, and converts through the
       * context's resources rather than the view's.
       */
      public static int dpToPxWithContext(View view, String viewMsg, String contextMsg, float dp) {
            Intrinsics.checkExpressionValueIsNotNull(view, viewMsg);
            Context context = view.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, contextMsg);
            return AppUtils.dpToPx(dp, context.getResources());
      }

      /**
       * Walks two levels of getUser before reading the tier; a null at either level throws
       * NullPointerException.
       */
      public static int broadcastTierOf(UserFriendInterface userFriend) {
            return userFriend.getUser().getUser().getBroadcastTier();
      }

      /**
       * offset is added after zzbfa.zzq has combined multiplier and value; a null value is handed
       * on unchanged.
       */
      public static int hashIntegerOffset(Integer value, int multiplier, int offset) {
            return zzbfa.zzq(multiplier, value) + offset;
      }

      /**
       * Long counterpart of hashIntegerOffset, using zzbfa.zzd.
       */
      public static int hashLongOffset(Long value, int multiplier, int offset) {
            return zzbfa.zzd(multiplier, value) + offset;
      }

      /**
       * String.hashCode can be negative and the int math wraps: "a" hashes to 97, so offset 3 and
       * multiplier 2 give (97 + 3) * 2 = 200; a null value throws NullPointerException.
       */
      public static int hashStringScale(String value, int offset, int multiplier) {
            return (value.hashCode() + offset) * multiplier;
      }

      /**
       * All in long: a 2, b 3, c 4, d 5 gives 2 * 3 + 4 + 5 = 15.
       */
      public static long longScaleSum(long a, long b, long c, long d) {
            return (a * b) + c + d;
      }

      // The resolved colors are discarded; only the resources are returned.
      public static Resources loadColorsResources(GameShowUITestActivity activity, int id1, int id2, int id3, int id4) {
            // Each getColor still throws Resources.NotFoundException for an unknown id, so a bad
            // id stops the call before the return.
            activity.getResources().getColor(id1);
            activity.getResources().getColor(id2);
            activity.getResources().getColor(id3);
            activity.getResources().getColor(id4);
            return activity.getResources();
      }

      /**
       * mutate gives this view's background a state not shared with other drawables from the same
       * resource, so later tint or alpha changes stay local; a view with no background throws
       * NullPointerException.
       */
      public static Drawable getMutableBackground(ImageView view, String viewMsg) {
            Intrinsics.checkExpressionValueIsNotNull(view, viewMsg);
            return view.getBackground().mutate();
      }

      /**
       * msg and th reach only zzane.zzb; the returned RemoteException is built without message or
       * cause.
       */
      public static RemoteException createRemoteException(String msg, Throwable th) {
            zzane.zzb(msg, th);
            return new RemoteException();
      }

      /**
       * The context comes from parent but the root is vg; per LayoutInflater, attachToRoot true
       * returns vg itself, and false returns the inflated layout's own root view.
       */
      public static View inflateLayout(ViewGroup parent, int layoutResId, ViewGroup vg, boolean attachToRoot) {
            return LayoutInflater.from(parent.getContext()).inflate(layoutResId, vg, attachToRoot);
      }

      /**
       * Checks the activity first, then the manager it returns, each with its own message.
       */
      public static FragmentManager getSupportFragmentManagerChecked(FragmentActivity activity, String activityMsg, String managerMsg) {
            Intrinsics.checkExpressionValueIsNotNull(activity, activityMsg);
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, managerMsg);
            return supportFragmentManager;
      }

      /**
       * TimeUnit.toMillis saturates at Long.MAX_VALUE or Long.MIN_VALUE instead of wrapping; 2
       * seconds becomes 2000 before being boxed and passed with key to d.a.
       */
      public static d toMillisParam(TimeUnit unit, long duration, String key) {
            return d.a(key, Long.valueOf(unit.toMillis(duration)));
      }

      /**
       * The binder is read before recycle because a recycled parcel must not be touched again; the
       * caller gives up the parcel with this call.
       */
      public static IObjectWrapper readWrapper(Parcel in) {
            IObjectWrapper obtain = IObjectWrapper.a.a(in.readStrongBinder());
            in.recycle();
            return obtain;
      }

      /**
       * String.valueOf turns a null tier into the text null; the returned tier details come from
       * details and have no link to the map write.
       */
      public static UserTierDetails putTierDetails(Integer tier, ArrayMap map, String key, UserBroadcasterTierDetails details) {
            map.put(key, String.valueOf(tier));
            return details.getUserTierDetails();
      }

      /**
       * Builds a PubNub error carrying only the code and message; other builder fields keep their
       * defaults.
       */
      public static PubNubError buildPubNubError(int code, String message) {
            return PubNubError.builder().errorCode(code).message(message).build();
      }

      /**
       * Calls happen strictly in the order j, then a with second, then a with third, and the last
       * call's result is returned.
       */
      public static c chainAdd(c root, c second, c third) {
            return root.j().a(second).a(third);
      }

      /**
       * If key1 equals key2, value2 overwrites value1; the returned bus is the process-wide
       * default EventBus and has no link to the map.
       */
      public static org.greenrobot.eventbus.EventBus putTwoEntriesAndBuild(HashMap map, String key1, String value1, String key2, String value2) {
            map.put(key1, value1);
            map.put(key2, value2);
            return org.greenrobot.eventbus.EventBus.getDefault();
      }

      /**
       * The map receives value, while the boxed mapped char is returned separately and is not
       * stored.
       */
      public static Character putCharEntry(char value, HashMap map, Character key, char mapped) {
            map.put(key, value);
            return mapped;
      }

      /**
       * Only a negative offset no smaller than -size reads an element: size 5 with offset -1 reads
       * index 4, the last element; zero or any positive offset throws IndexOutOfBoundsException.
       */
      public static Object listGetOffset(List list, int offset) {
            return list.get(list.size() + offset);
      }

      /**
       * a + b is added as ints before appending, so 2 and 3 append "5", not "23".
       */
      public static String appendSum(int a, int b, StringBuilder sb) {
            sb.append(a + b);
            return sb.toString();
      }

      /**
       * capacity only presizes the buffer: too small just means growth, while a negative value
       * throws NegativeArraySizeException.
       */
      public static String buildSizedString(int capacity, String prefix, int mid) {
            return new StringBuilder(capacity).append(prefix).append(mid).toString();
      }

      /**
       * prefix "r", 1, ":", 2 yields "r1:2"; capacity affects only the initial storage.
       */
      public static String buildFiveParts(int capacity, String prefix, int midOne, String sep, int midTwo) {
            return new StringBuilder(capacity).append(prefix).append(midOne).append(sep).append(midTwo).toString();
      }

      /**
       * Integer.toHexString reads value as unsigned and uses lowercase, so 255 appends "ff" and -1
       * appends "ffffffff".
       */
      public static String appendHex(int value, StringBuilder sb) {
            sb.append(Integer.toHexString(value));
            return sb.toString();
      }

      /**
       * A null adapter or layout manager appends the text null rather than throwing, which keeps
       * the text usable when the view is not yet set up.
       */
      public static String appendExceptionLabel(RecyclerView rv, StringBuilder sb) {
            sb.append(" ").append(rv).append(", adapter:").append(rv.getAdapter()).append(", layout:").append(rv.getLayoutManager()).append(", context:").append(rv.getContext());
            return sb.toString();
      }

      /**
       * Appends the sequence's element count as decimal digits, then returns the builder's whole
       * content.
       */
      public static String appendSize(org.bouncycastle.asn1.ASN1Sequence collection, StringBuilder sb) {
            sb.append(collection.size());
            return sb.toString();
      }

      /**
       * A null exception message appends the text null.
       */
      public static String appendIoMessage(IOException err, StringBuilder sb) {
            sb.append(err.getMessage());
            return sb.toString();
      }

      /**
       * getName gives binary names, so a nested class appears as Outer$Inner.
       */
      public static String appendClassName(Class type, StringBuilder sb) {
            sb.append(type.getName());
            return sb.toString();
      }

      public static String appendClassNameWithSuffix(Class type, StringBuilder sb, String suffix) {
            sb.append(type.getName());
            sb.append(suffix);
            return sb.toString();
      }

      /**
       * The simple name is appended twice, around sep, before suffix.
       */
      public static String appendSimpleNamePair(Class type, StringBuilder sb, String sep, String suffix) {
            sb.append(type.getSimpleName());
            sb.append(sep);
            sb.append(type.getSimpleName());
            sb.append(suffix);
            return sb.toString();
      }

      /**
       * Appends only the message, without the exception's class name; a null message appends null.
       */
      public static String appendExceptionMessage(Exception err, StringBuilder sb) {
            sb.append(err.getMessage());
            return sb.toString();
      }

      /**
       * A null obj throws NullPointerException at getClass.
       */
      public static String appendObjectClassName(Object obj, StringBuilder sb) {
            sb.append(obj.getClass().getName());
            return sb.toString();
      }

      /**
       * The ints are converted in place during concatenation: "a", 1, "-", 2 gives "a1-2".
       */
      public static String concatMixed(String prefix, int mid, String sep, int suffix) {
            return prefix + mid + sep + suffix;
      }

      public static String concatLong(String prefix, long value) {
            return prefix + value;
      }

      /**
       * A null uri concatenates as the text null.
       */
      public static String concatUri(String prefix, Uri uri) {
            return prefix + uri;
      }

      /**
       * Uses the fragment's toString between prefix and suffix; a null fragment appears as null.
       */
      public static String concatFragment(String prefix, Fragment fragment, String suffix) {
            return prefix + fragment + suffix;
      }

      /**
       * The identifier's toString, its dotted form, sits between prefix and suffix.
       */
      public static String concatAlgorithm(String prefix, org.bouncycastle.asn1.ASN1ObjectIdentifier algorithm, String suffix) {
            return prefix + algorithm + suffix;
      }

      /**
       * Uses the file's path string; a null file appears as null.
       */
      public static String concatFile(String prefix, File file) {
            return prefix + file;
      }

      public static String concatObject(String prefix, Object obj) {
            return prefix + obj;
      }

      /**
       * The int is appended as decimal digits, then suffix as a single character.
       */
      public static String appendIntChar(StringBuilder sb, int value, char suffix) {
            sb.append(value);
            sb.append(suffix);
            return sb.toString();
      }

      /**
       * replace throws StringIndexOutOfBoundsException if start is negative, beyond the length, or
       * past end, while an end past the length is clamped: "abcdef" with 1, 3, "X" and '!' gives
       * "aXdef!".
       */
      public static String replaceRangeAppendChar(StringBuilder sb, int start, int end, String replacement, char suffix) {
            return sb.replace(start, end, replacement).append(suffix).toString();
      }

      /**
       * value 12 and suffix "px" append "12px" to whatever sb already holds.
       */
      public static String appendIntString(StringBuilder sb, int value, String suffix) {
            sb.append(value);
            sb.append(suffix);
            return sb.toString();
      }

      /**
       * Long counterpart of appendIntString.
       */
      public static String appendLongString(StringBuilder sb, long value, String suffix) {
            sb.append(value);
            sb.append(suffix);
            return sb.toString();
      }

      /**
       * Both chars are appended as characters in order, not summed as numbers.
       */
      public static String appendStringChars(StringBuilder sb, String base, char a, char b) {
            sb.append(base);
            sb.append(a);
            sb.append(b);
            return sb.toString();
      }

      public static String appendTwoStrings(StringBuilder sb, String a, String b) {
            sb.append(a);
            sb.append(b);
            return sb.toString();
      }

      /**
       * The list is appended through its toString, for example [a, b].
       */
      public static String appendListString(StringBuilder sb, List list, String suffix) {
            sb.append(list);
            sb.append(suffix);
            return sb.toString();
      }

      /**
       * Appends the text true or false before suffix.
       */
      public static String appendBoolString(StringBuilder sb, boolean value, String suffix) {
            sb.append(value);
            sb.append(suffix);
            return sb.toString();
      }

      /**
       * Appends the fully qualified class name of params; a null params throws
       * NullPointerException.
       */
      public static String appendCipherClassName(CipherParameters params, StringBuilder sb) {
            sb.append(params.getClass().getName());
            return sb.toString();
      }

      /**
       * Arrays.copyOf keeps exactly length arguments: a shorter length drops the rest, a longer
       * one pads with nulls that print as null, and a negative one throws
       * NegativeArraySizeException; formatting uses the default locale.
       */
      public static String formatChecked(Object[] args, int length, String fmt, String msg) {
            String formatted = String.format(fmt, Arrays.copyOf(args, length));
            Intrinsics.checkExpressionValueIsNotNull((Object) formatted, msg);
            return formatted;
      }

      /**
       * The locale controls digits and separators; the null check runs on the formatted text, and
       * the translated text from TranslationCache is what is returned.
       */
      public static String formatLocaleTrimmed(Object[] args, int length, Locale locale, String fmt, String msg) {
            String formatted = String.format(locale, fmt, Arrays.copyOf(args, length));
            Intrinsics.checkExpressionValueIsNotNull((Object) formatted, msg);
            return TranslationCache.translate((CharSequence) formatted).toString();
      }

      /**
       * Starts a fresh builder holding just that one character.
       */
      public static StringBuilder newBuilderChar(char value) {
            return new StringBuilder().append(value);
      }

      /**
       * capacity is only the initial size; the four strings are appended in order and the builder,
       * not a String, is returned.
       */
      public static StringBuilder newBuilderFour(int capacity, String a, String b, String c, String d) {
            return new StringBuilder(capacity).append(a).append(b).append(c).append(d);
      }

      /**
       * tv is only null-checked and never read again; the new builder starts with prefix.
       */
      public static StringBuilder newBuilderChecked(TextView tv, String viewMsg, String prefix) {
            Intrinsics.checkExpressionValueIsNotNull(tv, viewMsg);
            return new StringBuilder().append(prefix);
      }

      public static StringBuilder newBuilderString(String value) {
            return new StringBuilder().append(value);
      }

      /**
       * "n=", 3, ";" starts the builder as "n=3;".
       */
      public static StringBuilder newBuilderStrIntStr(String prefix, int mid, String suffix) {
            return new StringBuilder().append(prefix).append(mid).append(suffix);
      }

      /**
       * Alternates strings and ints, so "a", 1, "b", 2, "c" gives "a1b2c".
       */
      public static StringBuilder newBuilderFive(String one, int two, String three, int four, String five) {
            return new StringBuilder().append(one).append(two).append(three).append(four).append(five);
      }

      public static StringBuilder newBuilderStrLongStr(String prefix, long mid, String suffix) {
            return new StringBuilder().append(prefix).append(mid).append(suffix);
      }

      /**
       * Returns a builder so callers can keep appending after the two parts.
       */
      public static StringBuilder concatTwo(String a, String b) {
            return new StringBuilder().append(a).append(b);
      }

      public static StringBuilder concatThree(String a, String b, String c) {
            return new StringBuilder().append(a).append(b).append(c);
      }

      /**
       * Holds two entries, or one if the keys are equal, in which case value2 wins.
       */
      public static HashMap newHashMapFour(String key1, String value1, String key2, String value2) {
            HashMap map = new HashMap();
            map.put(key1, value1);
            map.put(key2, value2);
            return map;
      }

      public static StringBuilder concatFive(String a, String b, String c, String d, String e) {
            return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
      }

      /**
       * sb keeps the appended identifier, and its whole text becomes the key registered against
       * factoryName; the returned builder is new and empty, so continuing on sb would grow the old
       * key.
       */
      public static StringBuilder addAlgorithmLib(StringBuilder sb, org.bouncycastle.asn1.ASN1ObjectIdentifier algorithm, ConfigurableProvider provider, String factoryName) {
            sb.append(algorithm);
            provider.addAlgorithm(sb.toString(), factoryName);
            return new StringBuilder();
      }

      /**
       * Registers like addAlgorithmLib, then returns a new builder that already holds tail.
       */
      public static StringBuilder addAlgorithmLibWithSuffix(StringBuilder sb, org.bouncycastle.asn1.ASN1ObjectIdentifier algorithm, ConfigurableProvider provider, String factoryName, String tail) {
            sb.append(algorithm);
            provider.addAlgorithm(sb.toString(), factoryName);
            return new StringBuilder().append(tail);
      }

      /**
       * Here the built text is the second argument and factoryName the first, the reverse of
       * addAlgorithmLib.
       */
      public static StringBuilder addAlgorithmPair(StringBuilder sb, String base, String suffix, ConfigurableProvider provider, String factoryName) {
            sb.append(base);
            sb.append(suffix);
            provider.addAlgorithm(factoryName, sb.toString());
            return new StringBuilder();
      }

      /**
       * sb plus base forms the registered key; the returned builder starts with suffix.
       */
      public static StringBuilder addAlgorithmStrSuffix(StringBuilder sb, String base, ConfigurableProvider provider, String factoryName, String suffix) {
            sb.append(base);
            provider.addAlgorithm(sb.toString(), factoryName);
            return new StringBuilder().append(suffix);
      }

      /**
       * Uses the three-argument registration that takes name, identifier and value together, then
       * returns an empty builder.
       */
      public static StringBuilder registerAlgorithmLib(ConfigurableProvider provider, String name, org.bouncycastle.asn1.ASN1ObjectIdentifier algorithm, String value) {
            provider.addAlgorithm(name, algorithm, value);
            return new StringBuilder();
      }

      public static StringBuilder registerAlgorithm(ConfigurableProvider provider, String name, String value) {
            provider.addAlgorithm(name, value);
            return new StringBuilder();
      }

      /**
       * Registers name to value, then returns a builder that starts with suffix.
       */
      public static StringBuilder registerAlgorithmSuffix(ConfigurableProvider provider, String name, String value, String suffix) {
            provider.addAlgorithm(name, value);
            return new StringBuilder().append(suffix);
      }

      /**
       * n1 is registered before n2.
       */
      public static StringBuilder registerTwoAlgorithms(ConfigurableProvider provider, String n1, String v1, String n2, String v2) {
            provider.addAlgorithm(n1, v1);
            provider.addAlgorithm(n2, v2);
            return new StringBuilder();
      }

      /**
       * order changes the caller's buffer too, so it stays in native order afterwards; the float
       * view starts at the buffer's current position and holds remaining bytes divided by four
       * floats.
       */
      public static FloatBuffer nativeFloatBuffer(ByteBuffer buffer) {
            return buffer.order(ByteOrder.nativeOrder()).asFloatBuffer();
      }

      /**
       * Stores list under the boxed key, then returns a new list presized to capacity holding only
       * value; the caller's list is not touched.
       */
      public static ArrayList putAndNewList(int key, HashMap map, ArrayList list, int capacity, String value) {
            map.put(key, list);
            ArrayList newList = new ArrayList(capacity);
            newList.add(value);
            return newList;
      }

      /**
       * A negative capacity throws IllegalArgumentException, and that happens only after list and
       * map have already changed.
       */
      public static ArrayList addAndPutList(ArrayList list, String value, int key, HashMap map, ArrayList second, int capacity) {
            list.add(value);
            map.put(key, second);
            return new ArrayList(capacity);
      }

      /**
       * Returns a new map with exactly one entry.
       */
      public static HashMap newHashMapTwo(String key, String value) {
            HashMap map = new HashMap();
            map.put(key, value);
            return map;
      }

      /**
       * The request is only built for url with the view's context; nothing loads until the caller
       * gives it a target, for example with into.
       */
      public static RequestBuilder buildImageRequest(View view, String viewMsg, String url) {
            Intrinsics.checkExpressionValueIsNotNull(view, viewMsg);
            return JoyrideUtils.getGlideRequestManagerFromContext(view.getContext()).asDrawable().load(url);
      }

      /**
       * Both entries are added to root in order before the final no-argument a call, whose result
       * is returned.
       */
      public static VLC buildVlcTwo(VLCBuilder root, int bitsA, String codeA, int bitsB, String codeB) {
            return root.a(bitsA, codeA).a(bitsB, codeB).a();
      }

      /**
       * Starts a new builder and adds the two entries in order, returning the builder so more can
       * be added.
       */
      public static VLCBuilder newVlcBuilder(int bitsA, String codeA, int bitsB, String codeB) {
            return new VLCBuilder().a(bitsA, codeA).a(bitsB, codeB);
      }

      /**
       * The second and third keys pack two values by shifting the first left four bits: numX 2 and
       * numY 3 give (2 << 4) | 3 = 35, which stays unambiguous only while numY and numW lie in 0
       * to 15.
       */
      public static void addCavlcEntries(int tableIndex, int totalBits, VLCBuilder builder, String emptyCode, int numX, int numY, String codeB, int numZ, int numW, String codeC) {
            builder.a(CAVLC.b(tableIndex, totalBits), emptyCode);
            builder.a((numX << 4) | numY, codeB);
            builder.a((numZ << 4) | numW, codeC);
      }

      public static void buildDiscardedPair(int capacity, String a, String b) {
            new StringBuilder(capacity).append(a).append(b).toString();
      }

      public static void buildDiscardedTriple(int capacity, String a, String b, String c) {
            new StringBuilder(capacity).append(a).append(b).append(c).toString();
      }

      /**
       * Any earlier entry under key is replaced.
       */
      public static void putCodeEntry(int code, String message, HashMap map, String key) {
            map.put(key, new d1.a.f.b.h.d(code, message));
      }

      // The resolved colors are discarded.
      public static void warmColors(Resources res, int idAt0, GameShowUITestActivity activity, int idAt1, int idAt2) {
            // idAt0 is resolved through res, the other two through the activity's own resources.
            res.getColor(idAt0);
            activity.getResources().getColor(idAt1);
            activity.getResources().getColor(idAt2);
      }

      /**
       * A reader must take two ints in the same order; a null second throws NullPointerException
       * when unboxed.
       */
      public static void writeIntPair(Parcel dest, int first, Integer second) {
            dest.writeInt(first);
            dest.writeInt(second);
      }

      /**
       * findViewById returns null when neither view nor any descendant has resId, and the check
       * turns that into an exception carrying missingMsg before setVisibility.
       */
      public static void setVisibilityById(View view, int resId, String missingMsg, int visibility) {
            View child = view.findViewById(resId);
            Intrinsics.checkExpressionValueIsNotNull(child, missingMsg);
            child.setVisibility(visibility);
      }

      /**
       * view supplies only the context; the drawable is set on dst.
       */
      public static void setImageFromResource(View view, String viewMsg, int iconResId, ImageView dst) {
            Intrinsics.checkExpressionValueIsNotNull(view, viewMsg);
            dst.setImageDrawable(ContextCompat.getDrawable(view.getContext(), iconResId));
      }

      /**
       * The color is resolved with the view's context, then applied to dst.
       */
      public static void setTextColorFromResource(View view, String viewMsg, int colorResId, LocalizedTextView dst) {
            Intrinsics.checkExpressionValueIsNotNull(view, viewMsg);
            dst.setTextColor(ContextCompat.getColor(view.getContext(), colorResId));
      }

      /**
       * Calls a with name and sb, then the no-argument a twice, in that order.
       */
      public static void writeXmlSection(XmlWriter writer, String name, StringBuilder sb) {
            writer.a(name, sb);
            writer.a();
            writer.a();
      }

      /**
       * sb keeps the appended message afterward; a null message logs the text null.
       */
      public static void logExceptionWith(Exception err, StringBuilder sb, int priority, String level) {
            sb.append(err.getMessage());
            Logger.log(priority, level, sb.toString());
      }

      public static void discardConcatIntStr(String base, int value) {
            String text = base + value;
      }

      /**
       * post delivers the request to the bus's subscribers for EventRequest; map is passed along
       * as given.
       */
      public static void postAction(String action, Map map, org.greenrobot.eventbus.EventBus bus) {
            bus.post(new EventRequest(action, map));
      }

      public static void discardConcatFragment(String base, Fragment fragment) {
            String text = base + fragment;
      }

      /**
       * Integer division drops the milliseconds, so 12,345 ms gives 12 seconds.
       */
      public static long getCurrentTimeSeconds() {
            return System.currentTimeMillis() / 1000;
      }

      /**
       * Wraps only the action string; no map travels with this event.
       */
      public static void postEvent(String action, org.greenrobot.eventbus.EventBus bus) {
            bus.post(new StringNotification(action));
      }

      /**
       * Concatenates before logging, so a null part appears as null.
       */
      public static void logConcat(String base, String suffix, int priority, String level) {
            Logger.log(priority, level, base + suffix);
      }

      /**
       * SparseArray.put replaces whatever was stored at slot.
       */
      public static void putPairInArray(String actor, String emotion, SparseArray array, int slot) {
            array.put(slot, new Pair(actor, emotion));
      }

      /**
       * Sends the joined text to the given sink as one line.
       */
      public static void sendConcat(String base, String suffix, com.google.firebase.crashlytics.internal.LogSink sink) {
            sink.log(base + suffix);
      }

      /**
       * Same as postAction but typed to HashMap.
       */
      public static void postHashAction(String action, HashMap map, org.greenrobot.eventbus.EventBus bus) {
            bus.post(new EventRequest(action, map));
      }

      /**
       * Joins subject with message's string form and logs it at verbose level.
       */
      public static void debugConcat(String subject, LogMessage message) {
            app.engage.core.Log.logVerbose(subject + message);
      }

      /**
       * Changes sb in place and returns nothing; callers read sb afterward.
       */
      public static void appendFourVoid(StringBuilder sb, int a, String b, int c, String d) {
            sb.append(a).append(b).append(c).append(d);
      }

      /**
       * sb keeps value and suffix after logging.
       */
      public static void logBuilderDebug(StringBuilder sb, int value, String suffix, Log logger) {
            sb.append(value);
            sb.append(suffix);
            logger.debug(sb.toString());
      }

      /**
       * marker is appended as a single character between message and suffix.
       */
      public static void appendVoidMixed(StringBuilder sb, String message, char marker, String suffix) {
            sb.append(message).append(marker).append(suffix);
      }

      /**
       * Logs the whole content of sb, not just message.
       */
      public static void logBuilderWithLevel(StringBuilder sb, String message, int priority, String level) {
            sb.append(message);
            Logger.log(priority, level, sb.toString());
      }

      /**
       * Changes sb in place, appending the three strings in order.
       */
      public static void appendThree(StringBuilder sb, String a, String b, String c) {
            sb.append(a).append(b).append(c);
      }

      public static void appendFour(StringBuilder sb, String a, String b, String c, String d) {
            sb.append(a).append(b).append(c).append(d);
      }

      /**
       * out receives all of sb, including anything sb held before this call.
       */
      public static void appendToOther(StringBuilder sb, String message, String suffix, StringBuilder out) {
            sb.append(message).append(suffix);
            out.append(sb.toString());
      }

      /**
       * Appends true or false, then logs the builder's whole content.
       */
      public static void logBuilderBool(StringBuilder sb, boolean value, int priority, String level) {
            sb.append(value);
            Logger.log(priority, level, sb.toString());
      }

      /**
       * HashSet drops repeats, so the set grows by zero to four elements.
       */
      public static void addFourToSet(HashSet set, String a, String b, String c, String d) {
            set.add(a);
            set.add(b);
            set.add(c);
            set.add(d);
      }

      /**
       * Appends the list's element count as decimal digits, then logs the builder's whole content.
       */
      public static void logListSize(List list, StringBuilder sb, int priority, String level) {
            sb.append(list.size());
            Logger.log(priority, level, sb.toString());
      }

      /**
       * Reads through the app manager singleton and its discovery helper on every call; nothing is
       * cached.
       */
      public static boolean isAppManagerFlag() {
            return AppManager.getInstance().getDiscoveryHelper().hasAnyEntitlement();
      }

      /**
       * Uses Element.isCompatible against the allocation type's own element.
       */
      public static boolean isElementCompatible(Allocation allocation, Element e) {
            return allocation.getType().getElement().isCompatible(e);
      }

      /**
       * defaultValue comes back when the model has no value for key.
       */
      public static boolean boolParam(boolean defaultValue, AppParamModel paramModel, String key) {
            return paramModel.getBoolValue(key, defaultValue);
      }

      /**
       * Holds a Boolean so the null check can run with msg before unboxing.
       */
      public static boolean requiredBoolParam(boolean defaultValue, AppParamModel paramModel, String key, String msg) {
            Boolean value = paramModel.getBoolValue(key, defaultValue);
            Intrinsics.checkExpressionValueIsNotNull(value, msg);
            return value;
      }

      /**
       * value 2, offset 3, factor 4, extra 1 gives (2 + 3) * 4 + 1 = 21.
       */
      public static int scaleThenAdd(int value, int offset, int factor, int extra) {
            return ((value + offset) * factor) + extra;
      }

      /**
       * Same two-level getUser path as broadcastTierOf.
       */
      public static int winCountOf(UserFriendInterface userFriend) {
            return userFriend.getUser().getUser().getWinCountForSubscriber();
      }

      /**
       * String.valueOf turns null into "null", so a null value counts as length 4 instead of
       * throwing.
       */
      public static int stringLengthOffset(String value, int offset) {
            return String.valueOf(value).length() + offset;
      }

      /**
       * Reads the user id through the user manager singleton without a null check on the model.
       */
      public static long currentUserId() {
            return UserManager.getInstance().getUserModel().getUserId();
      }

      // The resolved colors are discarded; only the activity's resources are returned.
      public static Resources warmColorsReturn(Resources res, int idA, GameShowUITestActivity activity, int idB, int idC) {
            res.getColor(idA);
            activity.getResources().getColor(idB);
            activity.getResources().getColor(idC);
            return activity.getResources();
      }

      /**
       * Holds two entries, or one with value2 if the keys are equal.
       */
      public static ArrayMap newArrayMapFour(String key1, String value1, String key2, String value2) {
            ArrayMap map = new ArrayMap();
            map.put(key1, value1);
            map.put(key2, value2);
            return map;
      }

      /**
       * intern returns a shared instance for equal identifiers, so repeated calls with one name
       * give the same object; a malformed name throws IllegalArgumentException.
       */
      public static org.bouncycastle.asn1.ASN1ObjectIdentifier newAlgorithmDefaults(String name) {
            return new org.bouncycastle.asn1.ASN1ObjectIdentifier(name).intern();
      }

      /**
       * distance 1 reads the last element; a distance of 0 or more than the size throws
       * IndexOutOfBoundsException.
       */
      public static Object listGetReverse(List list, int distance) {
            return list.get(list.size() - distance);
      }

      /**
       * The int converts first: 7 and "x" give "7x".
       */
      public static String concatIntStr(int value, String suffix) {
            return value + suffix;
      }

      public static String buildTwoStr(int capacity, String a, String b) {
            return new StringBuilder(capacity).append(a).append(b).toString();
      }

      public static String buildThreeStr(int capacity, String a, String b, String c) {
            return new StringBuilder(capacity).append(a).append(b).append(c).toString();
      }

      public static String appendSimpleNameSuffix(Class type, StringBuilder sb, String suffix) {
            sb.append(type.getSimpleName());
            sb.append(suffix);
            return sb.toString();
      }

      /**
       * toString includes the exception's class name before its message, unlike getMessage.
       */
      public static String appendExceptionString(Exception err, StringBuilder sb) {
            sb.append(err.toString());
            return sb.toString();
      }

      /**
       * "[", 5, "]" gives "[5]".
       */
      public static String concatIntWrap(String prefix, int mid, String suffix) {
            return prefix + mid + suffix;
      }

      public static String concatLongWrap(String prefix, long mid, String suffix) {
            return prefix + mid + suffix;
      }

      public static String concatFiveDup(String one, String two, String three, String four, String five) {
            return one + two + three + four + five;
      }

      /**
       * Returns all of sb, including any earlier content.
       */
      public static String appendFourReturn(StringBuilder sb, int a, String b, int c, String d) {
            sb.append(a).append(b).append(c).append(d);
            return sb.toString();
      }

      public static String appendThreeReturn(StringBuilder sb, String a, String b, String c) {
            sb.append(a).append(b).append(c);
            return sb.toString();
      }

      public static void discardConcatThree(String one, String two, String three) {
            String text = one + two + three;
      }

      /**
       * Void form of addAlgorithmLib; sb keeps the appended identifier.
       */
      public static void addAlgorithmVoid(StringBuilder sb, org.bouncycastle.asn1.ASN1ObjectIdentifier algorithm, ConfigurableProvider provider, String factoryName) {
            sb.append(algorithm);
            provider.addAlgorithm(sb.toString(), factoryName);
      }

      /**
       * As in addAlgorithmPair, factoryName is the key and the built text the value.
       */
      public static void addAlgorithmPairVoid(StringBuilder sb, String base, String suffix, ConfigurableProvider provider, String factoryName) {
            sb.append(base).append(suffix);
            provider.addAlgorithm(factoryName, sb.toString());
      }

      /**
       * (5 - 2) * 3 + 1 = 10; a negative difference gives a negative result.
       */
      public static int scaleDiff(int a, int b, int factor, int extra) {
            return ((a - b) * factor) + extra;
      }

      /**
       * Checks the user model for null with msg before reading the id.
       */
      public static long currentUserIdChecked(String msg) {
            UserModel userModel = UserManager.getInstance().getUserModel();
            Intrinsics.checkExpressionValueIsNotNull(userModel, msg);
            return userModel.getUserId();
      }

      public static SessionStateModel currentSessionState() {
            return AppManager.getInstance().getDeepLinkHelper().getSessionState();
      }

      public static String concatIntOnly(String prefix, int value) {
            return prefix + value;
      }

      /**
       * Reads from the AppParamModel singleton, not a passed model, and null-checks the result.
       */
      public static String getStringParamChecked(String key, String defaultValue, String msg) {
            String value = AppParamModel.getInstance().getStringValue(key, defaultValue);
            Intrinsics.checkExpressionValueIsNotNull((Object) value, msg);
            return value;
      }

      public static String concatFour(String one, String two, String three, String four) {
            return one + two + three + four;
      }

      /**
       * capacity only presizes the builder and is not appended.
       */
      public static StringBuilder newBuilderIntStr(int capacity, String suffix) {
            return new StringBuilder(capacity).append(suffix);
      }

      /**
       * LinkedHashMap keeps insertion order for any entries the caller adds later.
       */
      public static LinkedHashMap newLinkedMapTwo(String key, String value) {
            LinkedHashMap map = new LinkedHashMap();
            map.put(key, value);
            return map;
      }

      /**
       * Int division truncates toward zero: (7 - 2) * 3 / 4 = 3 and (2 - 7) * 3 / 4 = -3; divisor
       * 0 throws ArithmeticException.
       */
      public static int scaleDivide(int a, int b, int factor, int divisor) {
            return ((a - b) * factor) / divisor;
      }

      public static String concatThreeDup(String one, String two, String three) {
            return one + two + three;
      }

      /**
       * Only the app manager is null-checked; the returned value comes from getStorageHelper.
       */
      public static AuditionManager getAppComponent(String msg) {
            AppManager appManager = AppManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(appManager, msg);
            return appManager.getStorageHelper();
      }

      public static void discardConcatTwo(String one, String two) {
            String text = one + two;
      }

      /**
       * 2 * 3 + 4 + 5 = 15 in int, wrapping on overflow.
       */
      public static int productSum(int a, int b, int c, int d) {
            return (a * b) + c + d;
      }

      /**
       * Only the app manager is null-checked; getLogger's result is used directly for getSession.
       */
      public static BattleFlowHandler getManager(String msg) {
            AppManager appManager = AppManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(appManager, msg);
            return appManager.getLogger().getSession();
      }

      /**
       * Joins subject and extra, then logs at error level.
       */
      public static void callLogger(String subject, String extra) {
            app.engage.core.Log.logError(subject + extra);
      }

      /**
       * Divides before adding: (3 * 4) / 5 + 1 = 3.
       */
      public static int productDivSum(int a, int b, int divisor, int extra) {
            return ((a * b) / divisor) + extra;
      }

      public static ArrayMap newArrayMapTwo(String key, String value) {
            ArrayMap map = new ArrayMap();
            map.put(key, value);
            return map;
      }

      /**
       * Same path as getManager but ends in getGameStore.
       */
      public static BattleCommunicationHandler getRouter(String msg) {
            AppManager appManager = AppManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(appManager, msg);
            return appManager.getLogger().getGameStore();
      }

      public static String concatPair(String one, String two) {
            return one + two;
      }

      /**
       * Returns the contest flow controller after null-checking the app manager.
       */
      public static ContestFlowController getProvider(String msg) {
            AppManager appManager = AppManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(appManager, msg);
            return appManager.getContestFlowController();
      }

      /**
       * Null-checks the launch pad model singleton, then returns its activity.
       */
      public static LaunchPadActivity getLaunchPadManager(String msg) {
            LaunchPadModel launchPadModel = LaunchPadModel.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(launchPadModel, msg);
            return launchPadModel.getActivity();
      }

      /**
       * Null-checks the user model, then returns its wallet.
       */
      public static UserWallet getUserWallet(String msg) {
            UserModel userModel = UserManager.getInstance().getUserModel();
            Intrinsics.checkExpressionValueIsNotNull(userModel, msg);
            return userModel.getUserWallet();
      }

      /**
       * Returns getRetentionHelper's result after null-checking the app manager.
       */
      public static PlaygroundViewModel getFlow(String msg) {
            AppManager appManager = AppManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(appManager, msg);
            return appManager.getRetentionHelper();
      }
}
