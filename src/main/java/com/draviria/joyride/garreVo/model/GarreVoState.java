/*
 * Lists the three lifecycle states a GarreVo room moves through.
 */
package com.draviria.joyride.garreVo.model;

public enum GarreVoState {
	CREATED,
	PLAYING,
	ENDED;

	private GarreVoState(){
	}
}
