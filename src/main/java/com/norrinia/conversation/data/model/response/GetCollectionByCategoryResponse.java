/*
 * Gson target for a response whose "data" key holds one VideoCategory, which is read back through
 * getData after parsing.
 */
package com.norrinia.conversation.data.model.response;

import com.norrinia.conversation.data.model.video.VideoCategory;
import com.google.gson.annotations.SerializedName;

public class GetCollectionByCategoryResponse {
    @SerializedName("data")
    VideoCategory data;

    public VideoCategory getData() {
        return data;
    }

    public void setData(VideoCategory data) {
        this.data = data;
    }
}
