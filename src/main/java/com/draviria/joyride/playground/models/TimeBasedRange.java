package com.draviria.joyride.playground.models;

/**
 * Min and Max Minute Range Values basis the input hourInt.
 */
public class TimeBasedRange {
	public int hourInt,min,max;
	/**
	 * Stores values exactly as given; min is never checked against max.
	 */
	public TimeBasedRange(int hourInt, int min, int max){
		this.hourInt = hourInt;
		this.min = min;
		this.max = max;
	}
}
