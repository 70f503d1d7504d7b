/*
 * Pairs a locale with a dialing code and a priority, and formats it as flag, display name and
 * "+code". Sorting puts the detected country first, then higher priority, then display name under
 * a collator that ignores accents and case. detectCountryCode fills the static countryCode that
 * every comparison reads. While it is empty, the country rule is skipped. Equality and hashing use
 * only the dial code and locale.
 */
package k.a.a.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.draviria.joyride.JoyrideApplication;

import java.io.Serializable;
import java.text.Collator;
import java.util.Locale;

import app.util.Utils;

public final class CountryDialCode implements Comparable, Serializable {
    public final transient Collator collator;
    public final int dialCode;
    public final Locale locale;
    public final short priority;
    public static String countryCode = null;

    public CountryDialCode(Locale locale, int dialCode) {
        this(locale, dialCode, (short) 0);
    }

    // Builds the flag from the regional indicator symbols of the two letter country code.
    public static String toFlagEmoji(Locale locale) {
        // The country needs at least two uppercase letters; with fewer, codePointAt throws.
        // Example: "US" gives offsets 85-65=20 and 83-65=18 from regional indicator A.
        String country = locale.getCountry();
        int firstSymbol = (Character.codePointAt(country, 0) - 65) + 127462;
        int secondSymbol = (Character.codePointAt(country, 1) - 65) + 127462;
        return new String(Character.toChars(firstSymbol)) + new String(Character.toChars(secondSymbol));
    }

    public static void detectCountryCode() {
        // The network ISO is read only while the value is null. An empty result falls back to the
        // default locale's country, and letter case does not matter because comparisons ignore it.
        if (countryCode == null) {
            countryCode = ((TelephonyManager) JoyrideApplication.instance.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
        }
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = Locale.getDefault().getCountry();
        }
    }

    public String getDialCodeDigits() {
        // Digits only, e.g. "44" where getDialCode gives "+44".
        return Utils.newBuilderString("").append(this.dialCode).toString();
    }

    public String getFlagEmoji() {
        return toFlagEmoji(this.locale);
    }

    @Override
    public int compareTo(Object other) {
        int compare;
        boolean isEmpty = TextUtils.isEmpty(countryCode);
        CountryDialCode otherCode = (CountryDialCode) other;
        if (!isEmpty) {
            // Example with countryCode "de": a German entry sorts before any other, two German
            // entries compare equal, and any other entry sorts after a German one.
            if (countryCode.equalsIgnoreCase(this.locale.getCountry())) {
                return countryCode.equalsIgnoreCase(otherCode.locale.getCountry()) ? 0 : -1;
            }
            if (countryCode.equalsIgnoreCase(otherCode.locale.getCountry())) {
                return 1;
            }
            short ownPriority = this.priority;
            short otherPriority = otherCode.priority;
            // Higher priority sorts first: priority 2 against 0 gives -1.
            if (ownPriority != otherPriority) {
                return ownPriority > otherPriority ? -1 : 1;
            }
            compare = this.collator.compare(this.locale.getDisplayCountry(), otherCode.locale.getDisplayCountry());
        } else {
            short ownPriority = this.priority;
            short otherPriority = otherCode.priority;
            if (ownPriority != otherPriority) {
                return ownPriority > otherPriority ? -1 : 1;
            }
            compare = this.collator.compare(this.locale.getDisplayCountry(), otherCode.locale.getDisplayCountry());
        }
        return compare;
    }

    @Override
    public boolean equals(Object obj) {
        // Priority is not compared, so entries that differ only in priority are equal, consistent
        // with hashCode.
        if (!(this == obj || obj != null && getClass() == obj.getClass())) {
            return false;
        }
        CountryDialCode countryDialCode = (CountryDialCode) obj;
        if (this.dialCode != countryDialCode.dialCode) {
            return false;
        }
        Locale locale2 = this.locale;
        Locale locale3 = countryDialCode.locale;

        return !(locale2 != null ? !locale2.equals(locale3) : locale3 != null);

    }

    @Override
    public int hashCode() {
        Locale locale2 = this.locale;
        return ((locale2 != null ? locale2.hashCode() : 0) * 31) + this.dialCode;
    }

    @Override
    public String toString() {
        return toFlagEmoji(this.locale) + " " + this.locale.getDisplayCountry() + " +" + this.dialCode;
    }

    public CountryDialCode(Locale locale, int dialCode, short priority) {
        this.collator = Collator.getInstance(Locale.getDefault());
        // PRIMARY strength, so accents and case do not affect name order.
        this.collator.setStrength(Collator.PRIMARY);
        this.locale = locale;
        this.dialCode = dialCode;
        this.priority = priority;
    }

    public String getDialCode() {
        return Utils.newBuilderString("+").append(this.dialCode).toString();
    }
}
