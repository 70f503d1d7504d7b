// Stand-in for the ULSee face-AR SDK (host with native face tracking, not rebuilt here): told whether a picture was taken.
package com.ulsee.masktryon;

public interface OnTakePicListener {
    void onTakePicSuccess();

    void onTakePicFail();
}
