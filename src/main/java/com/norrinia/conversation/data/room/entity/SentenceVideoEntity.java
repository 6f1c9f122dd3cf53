/*
 * Room entity for table sentencevideomodelentity that pairs a sentence and its translation with
 * the videoId they belong to; the constructor sets the values and the getters read them.
 */
package com.norrinia.conversation.data.room.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "sentencevideomodelentity")
public class SentenceVideoEntity {
    @PrimaryKey
    @ColumnInfo(name = "_id")
    @NonNull
    String id;

    @ColumnInfo(name = "videoId")
    String videoId;
    @ColumnInfo(name = "sentence")
    String sentence;
    /**
     * The translation field is stored in column sentence_translation, so raw queries must use that
     * column name rather than the field name.
     */
    @ColumnInfo(name = "sentence_translation")
    String translation;

    public SentenceVideoEntity(String id, String videoId, String sentence, String translation) {
        this.id = id;
        this.videoId = videoId;
        this.sentence = sentence;
        this.translation = translation;
    }

    public String getId() {
        return id;
    }

    public String getSentence() {
        return sentence;
    }

    public String getTranslation() {
        return translation;
    }

    public String getVideoId() {
        return videoId;
    }
}
