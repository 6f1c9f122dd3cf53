/*
 * Gson target for a response whose "data" key holds a single VideoModel, read through getData
 * after parsing.
 */
package com.norrinia.conversation.data.model.response;

import com.norrinia.conversation.data.model.video.VideoModel;
import com.google.gson.annotations.SerializedName;

public class GetVideoTranslationResponse {
    @SerializedName("data")
    VideoModel data;

    public VideoModel getData() {
        return data;
    }

    public void setData(VideoModel data) {
        this.data = data;
    }
}
