package com.draviria.joyride.audition.model.faceswap;

import android.os.Parcel;

import com.draviria.joyride.audition.model.BaseAuditionData;

/**
 * Audition Data specific to Face Swap type template
 */

public class FaceSwapAuditionData extends BaseAuditionData {

    /**
     * Adds no fields; all state comes from the base parcel constructor.
     */
    public FaceSwapAuditionData(Parcel source) {
        super(source);
    }

}
