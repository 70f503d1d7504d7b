/*
 * Names the sync stages that DataManager's listener dispatches on, in the order the chain runs.
 */
package com.draviria.joyride.diff;

public enum DataSteps {
    INIT,
    GLOBAL,
    USER,
    LOCAL,
    SOCIAL
}
