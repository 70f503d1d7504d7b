/*
 * Posts form-encoded fields to a URL the caller gives in full and parses the reply as the user
 * diff model. FormUrlEncoded requires the field map, and each entry becomes one form field.
 */
package com.draviria.joyride.remote;

import com.draviria.joyride.models.diff.UserDiffDataModel;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

import java.util.Map;

import retrofit2.Call;

public interface UserDiffApi {

    @FormUrlEncoded
    @POST
    Call<UserDiffDataModel> fetchDiff(@Url String url, @FieldMap Map<String, String> options);
}
