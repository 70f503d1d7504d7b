/*
 * Wraps any value together with the wall-clock time, in milliseconds, when the wrapper was
 * created.
 */
package com.draviria.joyride.models;

public class SharedPreferenceEncryptedObject {
	public Object sharedPreferenceObject;
	public long timeStamp;

	public SharedPreferenceEncryptedObject(Object sharedPreferenceObject) {
		this.sharedPreferenceObject = sharedPreferenceObject;
		this.timeStamp = System.currentTimeMillis();
	}
}
