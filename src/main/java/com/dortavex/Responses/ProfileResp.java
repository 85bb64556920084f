/*
 * Maps the reply's "Response" object to the profile record, beside the APIResponse base fields.
 */
package com.dortavex.Responses;

import com.dortavex.Entites.ProfileResponce;
import com.google.gson.annotations.SerializedName;

public class ProfileResp extends APIResponse {
    @SerializedName("Response")
    private ProfileResponce responce;

    public ProfileResponce getprofiledetails() {
        return responce;
    }

    public void setprofiledetails(ProfileResponce responce) {
        this.responce = responce;
    }
}
