/*
 * Two-valued enum of engine kinds, UNITY or WEB, with no extra state.
 */
package com.draviria.joyride.diff.local.enums;

public enum EngineType {
   UNITY,
   WEB;
}
