package com.draviria.joyride.obs.serverapis;

import com.draviria.joyride.red5pro.models.R5PStreamInfo;

import e1.x.f;
import e1.x.v;

import retrofit2.Call;

/**
 * Sends a command to OBS as a call to the given url and returns the stream info.
 */
public interface OBSServerApi
{
    @f
    Call<R5PStreamInfo> sendCommandToOBS(@v String url);
}
