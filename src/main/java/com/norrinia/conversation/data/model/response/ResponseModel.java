/*
 * Generic envelope that Gson fills from a "data" payload and a numeric "success" field; each stays
 * null when its key is absent.
 */
package com.norrinia.conversation.data.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseModel<T> {
    /**
     * T is erased at runtime, so Gson builds the concrete data type only when parsing passes a
     * type token that names T.
     */
    @SerializedName("data")
    @Expose
    private T data = null;
    @SerializedName("success")
    @Expose
    private Integer successCode;

    public T getData() {
        return data;
    }

    public Integer getSuccessCode() {
        return successCode;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setSuccessCode(Integer successCode) {
        this.successCode = successCode;
    }
}
