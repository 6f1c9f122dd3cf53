/*
 * Maps a response whose "data" array holds the videos of one collection; a missing key leaves
 * getData null.
 */
package com.norrinia.conversation.data.model.response;

import com.norrinia.conversation.data.model.video.VideoModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetVideoByCollectionResponse {
    @SerializedName("data")
    List<VideoModel> data;

    public List<VideoModel> getData() {
        return data;
    }
}
