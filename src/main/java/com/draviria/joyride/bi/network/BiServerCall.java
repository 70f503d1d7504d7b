package com.draviria.joyride.bi.network;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface BiServerCall {

    /**
     * Posts a JSON body of BI events to the given URL.
     */
    @POST
    Call<Object> sendBIJsonData(@Url String url, @Body RequestBody body);
}
