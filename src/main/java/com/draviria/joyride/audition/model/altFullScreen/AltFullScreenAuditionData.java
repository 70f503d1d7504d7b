/*
 * Audition data for an alternate full-screen template: it adds one public string, returned
 * unchanged by its getter, and passes the Parcel only to the base constructor.
 */
package com.draviria.joyride.audition.model.altFullScreen;

import android.os.Parcel;

import com.draviria.joyride.audition.model.BaseAuditionData;

public class AltFullScreenAuditionData extends BaseAuditionData {

    public String switchTimeInfoArray;

    public AltFullScreenAuditionData(Parcel source) {
        super(source);
    }

    public String getSwitchTimeInfoArray() {
        return switchTimeInfoArray;
    }
}
