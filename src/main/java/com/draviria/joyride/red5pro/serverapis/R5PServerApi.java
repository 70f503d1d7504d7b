package com.draviria.joyride.red5pro.serverapis;

import com.draviria.joyride.red5pro.models.R5PStreamInfo;

import e1.x.f;
import e1.x.v;

import retrofit2.Call;

public interface R5PServerApi {
    /**
     * Returns a Retrofit Call. Nothing is sent until it is executed or enqueued.
     */
    @f
    Call<R5PStreamInfo> getStreamInfo(@v String url);
}
