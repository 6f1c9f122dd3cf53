/*
 * Holds the user and password sent as the JSON body of the token request.
 */
package com.norrinia.conversation.data.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST token.
 */
public class TokenRequest {
    /**
     * Gson writes each field under the key given in its SerializedName.
     */
    @SerializedName("user")
    String user;

    @SerializedName("password")
    String password;

    public TokenRequest(String user, String password) {
        this.user = user;
        this.password = password;
    }
}
