/*
 * Fills count placeholders in display text and makes the unit name beside them agree with the
 * number. updateString first replaces "<num>" with count, and only tries "<req>" with
 * countDifference if that leaves the text unchanged, so a text holding both gets just "<num>"
 * filled. The first position of the chosen placeholder is then used to put in the singular or
 * plural unit name.
 */
package com.draviria.joyride.models.utils;

import app.battle.analytics.JoyrideUtils;
import app.util.Utils;

public class QualifierUnit {

	public String unitName;

	public int count;
	public int countDifference;

	private String getUnitNameForCount() {
		return getUnitNameForQuantity(count);
	}

	private String getUnitNameForCountDifference() {
		return getUnitNameForQuantity(countDifference);
	}

	private String getUnitNameForQuantity(int aQuantity) {
		// Only quantities above 1 are plural, so 0 and negative values keep the singular; for
		// example "friend" with 3 becomes "friends".
		return aQuantity > 1 ? getUnitNamePlural() : unitName;
	}

	private String getUnitNamePlural() {
		return Utils.appendTwoStrings(new StringBuilder(), unitName, "s");
	}

	private String updateStringForCount(String aString) {
		int aCount = count;
		String unitName = getUnitNameForCount();

		return findAndReplace("<num>", aCount, unitName, aString);
	}

	private String updateStringForCountDifference(String aString) {
		int aCount = countDifference;
		String unitName = getUnitNameForCountDifference();

		return findAndReplace("<req>", aCount, unitName, aString);
	}

	// Replaces the placeholder with the count and fixes the unit name at that position.
	private String findAndReplace(String prefix, int aCount, String unitName, String aString) {
		// Taken before replacing, so it points at the first placeholder, which is where the number
		// now starts.
		int index = aString.indexOf(prefix);
		String updatedString = aString;
		if (index >= 0) {
			updatedString = updatedString.replace(prefix, aCount + "");
			updatedString = updateString(updatedString, index, unitName);
		}
		return updatedString;
	}

	public String updateString(String aString) {
		String updatedString = aString;

		updatedString = updateStringForCount(updatedString);

		// Text with no "<num>" comes back unchanged, and that is the cue to try "<req>".
		if (updatedString.equals(aString))
			updatedString = updateStringForCountDifference(updatedString);
		
		return updatedString;
	}

	private String updateString(String aString, int i, String unitName) {
		// The unitName parameter shadows the field, so this.unitName gives the singular form. Both
		// forms are tried because the text may hold either one.
		String prevName = this.unitName;
		String updatedString = JoyrideUtils.replaceAtIndex(prevName, unitName, aString, i);

		prevName = getUnitNamePlural();
		updatedString = JoyrideUtils.replaceAtIndex(prevName, unitName, updatedString, i);

		return updatedString;
	}
}
