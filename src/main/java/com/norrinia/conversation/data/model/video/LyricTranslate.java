/*
 * Gson model of one translated lyric line: its own "_id", the "lyricId" it refers to and the
 * translated text, each null when its key is absent.
 */
package com.norrinia.conversation.data.model.video;

import com.google.gson.annotations.SerializedName;

public class LyricTranslate {
    @SerializedName("_id")
    String id;
    @SerializedName("lyricId")
    String lyricId;
    @SerializedName("text")
    String text;

    public String getId() {
        return id;
    }

    public String getLyricId() {
        return lyricId;
    }

    public String getText() {
        return text;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLyricId(String lyricId) {
        this.lyricId = lyricId;
    }

    public void setText(String text) {
        this.text = text;
    }
}
