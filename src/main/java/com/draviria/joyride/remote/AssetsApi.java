package com.draviria.joyride.remote;

import b1.x;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import k.m.h.n;

import retrofit2.Call;

public interface AssetsApi {
    /**
     * The caller passes the full URL, which replaces the base URL for this call.
     */
    @GET
    Call<n> fetchJson(@Url String resource);

    /**
     * The body is streamed rather than buffered, so the caller must read and close it.
     */
    @Streaming
    @GET
    Call<x> getFile(@Url String fileUrl);
}
