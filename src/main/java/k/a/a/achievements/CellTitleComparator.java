/*
 * Orders achievements by the "cellTitle" entry of their additional params, comparing
 * case-insensitively. A missing title counts as "", so those achievements sort first. A null
 * achievement or null params makes compare throw NullPointerException.
 */
package k.a.a.achievements;

import com.draviria.joyride.achievements.model.AchievementDetail;

import java.util.Comparator;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class CellTitleComparator<T> implements Comparator {

  /**
   * Shared stateless instance.
   */
  public static final CellTitleComparator INSTANCE = new CellTitleComparator();

  @Override
  public int compare(Object t1, Object t2) {
    AchievementDetail achievement1 = (AchievementDetail) t1;
    AchievementDetail achievement2 = (AchievementDetail) t2;
    Map<String, String> params1 = achievement1 != null ? achievement1.getAdditionalParams() : null;
    if (params1 == null) {
      Intrinsics.throwNpe();
      throw null;
    }
    String cellTitle1 = params1.get("cellTitle");
    if (cellTitle1 == null) {
      cellTitle1 = "";
    }
    Map<String, String> params2 = achievement2 != null ? achievement2.getAdditionalParams() : null;
    if (params2 == null) {
      Intrinsics.throwNpe();
      throw null;
    }
    String cellTitle2 = params2.get("cellTitle");
    if (cellTitle2 == null) {
      cellTitle2 = "";
    }
    // compareToIgnoreCase, so "apple" and "Apple" compare equal.
    return cellTitle1.compareToIgnoreCase(cellTitle2);
  }
}
