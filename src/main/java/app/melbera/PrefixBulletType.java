/*
 * Maps three bullet styles to the ints that ReleasePointAdapter compares with each point's prefix
 * value.
 */
package app.melbera;

public enum PrefixBulletType {
	NOTHING(0), BULLET_DASH(2), BULLET_DOT(1);

	public final int value;

	private PrefixBulletType(int value) {
		this.value = value;
	}

	public final int getValue() {
		return this.value;
	}

}
