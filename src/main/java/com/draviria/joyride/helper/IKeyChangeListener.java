/*
 * Callback that receives the map of local string keys once a change is done.
 */
package com.draviria.joyride.helper;

import java.util.Map;

public interface IKeyChangeListener {
    void onLocalKeyChangeDone(Map<String, String> localKeys);
}
