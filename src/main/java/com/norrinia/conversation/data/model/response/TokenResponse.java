/*
 * Holds the "token" string Gson reads from a response; it has no setter.
 */
package com.norrinia.conversation.data.model.response;

import com.google.gson.annotations.SerializedName;

public class TokenResponse {
    @SerializedName("token")
    String token;

    public String getToken() {
        return token;
    }
}
