// Stand-in for the ULSee face-AR SDK (host with native face tracking, not rebuilt here): base of the recorder's encoders: d() prepares, g() starts, h() stops.
package com.ulsee.record;

public abstract class MediaEncoder {

    protected volatile boolean prepared;
    protected volatile boolean recording;

    public void d() {
        prepared = true;
    }

    public void g() {
        if (prepared) {
            recording = true;
        }
    }

    public void h() {
        recording = false;
    }
}
