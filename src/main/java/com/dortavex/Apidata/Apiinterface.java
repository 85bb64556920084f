/*
 * Declares the Retrofit endpoints as multipart POSTs whose form fields are sent as RequestBody
 * parts; each returns a Call that yields the parsed response wrapper once executed or enqueued.
 */
package com.dortavex.Apidata;

import com.dortavex.Responses.ContactUsResp;
import com.dortavex.Responses.ProfileResp;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface Apiinterface {

    @Multipart
    @POST("SchoolContactUs")
    Call<ContactUsResp> contactus(@Part("ClientId") RequestBody clientId);

    @Multipart
    @POST("UserProfile")
    Call<ProfileResp> userprofile(@Part("ClientId") RequestBody clientId,
                                  @Part("UserId") RequestBody userId,
                                  @Part("Category") RequestBody category);

}
