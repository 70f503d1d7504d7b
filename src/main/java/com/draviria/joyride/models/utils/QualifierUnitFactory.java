/*
 * A lazily created shared factory that builds QualifierUnit objects for keys, friends or referrals
 * with the given counts.
 */
package com.draviria.joyride.models.utils;

public class QualifierUnitFactory {

	public static volatile QualifierUnitFactory qualifierUnitFactory;

	public enum QualifierUnitType {
		QualifierUnitTypeKey,
		QualifierUnitTypeFriend,
		QualifierUnitTypeReferral
	}

	public static QualifierUnitFactory getInstance() {
		// Double-checked locking: the volatile field lets other threads see a fully built
		// instance, and the second check stops two threads that both saw null from each creating
		// one.
		if (qualifierUnitFactory == null) {
			synchronized (QualifierUnitFactory.class) {
				if (qualifierUnitFactory == null)
					qualifierUnitFactory = new QualifierUnitFactory();
			}
		}
		return qualifierUnitFactory;
	}

	public QualifierUnit getQualifierUnit(QualifierUnitType type, int aCount, int countDifference) {

		QualifierUnit qualifierUnit = new QualifierUnit();
		// Each call returns a new unit, and a null type throws NullPointerException at this
		// switch.
		switch (type) {
			case QualifierUnitTypeKey:
				qualifierUnit.unitName = "key";
				break;
			case QualifierUnitTypeFriend:
				qualifierUnit.unitName = "friend";
				break;
			case QualifierUnitTypeReferral:
				qualifierUnit.unitName = "referral";
				break;
		}
		qualifierUnit.count = aCount;
		qualifierUnit.countDifference = countDifference;
		return qualifierUnit;
	}
}
