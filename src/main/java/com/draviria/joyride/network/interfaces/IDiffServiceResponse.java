/*
 * Diff service callback that adds a success variant carrying the time of the request in
 * milliseconds.
 */
package com.draviria.joyride.network.interfaces;

import com.draviria.joyride.models.diff.UserDiffDataModel;

public interface IDiffServiceResponse  extends IResponseListener<UserDiffDataModel> {
    void success(Object map, long diffRequestedTimeMillis);
}
