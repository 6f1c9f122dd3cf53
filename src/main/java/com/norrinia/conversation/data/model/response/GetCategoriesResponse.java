/*
 * Maps a response whose "data" array holds VideoCategory items; getData gives null when Gson finds
 * no such key.
 */
package com.norrinia.conversation.data.model.response;

import com.norrinia.conversation.data.model.video.VideoCategory;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCategoriesResponse {
    @SerializedName("data")
    List<VideoCategory> data;

    public List<VideoCategory> getData() {
        return data;
    }
}
