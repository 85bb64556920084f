/*
 * Wraps the contact record found under the reply's "Response" key, alongside the fields mapped by
 * APIResponse.
 */
package com.dortavex.Responses;

import com.dortavex.Entites.ContactUsResponce;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContactUsResp extends APIResponse{
    @Expose
    @SerializedName("Response")
    private ContactUsResponce response;

    /**
     * Returns null when the reply had no Response object.
     */
    public ContactUsResponce getContactUsResponse() {
        return response;
    }

    public void setContactUsResponse(ContactUsResponce response) {
        this.response = response;
    }
}
