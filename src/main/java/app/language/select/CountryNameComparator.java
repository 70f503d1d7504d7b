/*
 * Orders CountryGroup items by display name using String.compareTo, which is case-sensitive:
 * "Zulu" sorts before "english" because uppercase letters have lower code values.
 */
package app.language.select;

import com.draviria.joyride.models.CountryGroup;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class CountryNameComparator<T> implements Comparator<T> {
   /**
    * Holds no state, so one shared raw-typed instance serves every sort; compare casts both
    * arguments to CountryGroup.
    */
   public static final CountryNameComparator INSTANCE = new CountryNameComparator<>();

   @Override
   public int compare(Object first, Object second) {
      CountryGroup countryGroup = (CountryGroup)first;
      CountryGroup otherCountryGroup = (CountryGroup)second;
      Intrinsics.checkExpressionValueIsNotNull(countryGroup, "countryGroup");
      String displayName = countryGroup.getDisplayName();
      Intrinsics.checkExpressionValueIsNotNull(otherCountryGroup, "otherCountryGroup");
      String otherDisplayName = otherCountryGroup.getDisplayName();
      Intrinsics.checkExpressionValueIsNotNull(otherDisplayName, "otherCountryGroup.displayName");
      return displayName.compareTo(otherDisplayName);
   }
}
