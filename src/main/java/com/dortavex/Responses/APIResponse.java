package com.dortavex.Responses;

import com.google.gson.annotations.SerializedName;

/**
 * What every API answer carries: whether it succeeded and, when not, the message to show.
 */
public class APIResponse {

    @SerializedName("Status")
    private Boolean status;
    @SerializedName("Message")
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
