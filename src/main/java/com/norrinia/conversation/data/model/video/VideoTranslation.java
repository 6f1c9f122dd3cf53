/*
 * Gson model of a video's translation: a translated title and sentence plus a list of
 * LyricTranslate lines, tied to its video by the "videoId" key.
 */
package com.norrinia.conversation.data.model.video;

import androidx.room.ColumnInfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoTranslation {
    @SerializedName("_id")
    @ColumnInfo
    String id;
    @SerializedName("videoId")
    String videoId;
    @SerializedName("title")
    String title;
    /**
     * Uses the same "sentense" key spelling as VideoModel, matched literally by Gson.
     */
    @SerializedName("sentense")
    String sentence;
    @SerializedName("lyrics")
    List<LyricTranslate> lyrics;

    public String getId() {
        return id;
    }

    public List<LyricTranslate> getLyrics() {
        return lyrics;
    }

    public String getSentence() {
        return sentence;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLyrics(List<LyricTranslate> lyrics) {
        this.lyrics = lyrics;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
