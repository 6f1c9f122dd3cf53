/*
 * Room entity for one video row in table videomodelentity. It has plain text columns for title,
 * sentence, category, level, language and duration, plus lyrics and translates columns that
 * VideoConverters stores as JSON. Rows are built once through the constructor, read through
 * getters, and turned into the app's VideoModel by toVideoModel.
 */
package com.norrinia.conversation.data.room.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.norrinia.conversation.data.model.video.LyricVideo;
import com.norrinia.conversation.data.model.video.VideoModel;
import com.norrinia.conversation.data.model.video.VideoTranslation;

import java.util.List;

@Entity(tableName = "videomodelentity")
public class VideoEntity {
    @PrimaryKey
    @ColumnInfo(name = "_id")
    @NonNull
    String id;

    @ColumnInfo(name = "title")
    String title;

    /**
     * The sentence field lives in column sentense as spelled here; renaming that column changes
     * the table schema.
     */
    @ColumnInfo(name = "sentense")
    String sentence;

    @ColumnInfo(name = "category")
    String category;

    @ColumnInfo(name = "collectionId")
    String collectionId;

    @ColumnInfo(name = "user")
    String user;

    @ColumnInfo(name = "level")
    String level;

    @ColumnInfo(name = "titleMean")
    String titleMean;

    @ColumnInfo(name = "language")
    String language;

    @ColumnInfo(name = "duration")
    String duration;

    /**
     * Stored as a JSON string by the VideoConverters pair for List<LyricVideo>; a null list is
     * written as the text null and read back as null.
     */
    @ColumnInfo(name = "lyrics")
    List<LyricVideo> lyrics;

    @ColumnInfo(name = "translates")
    VideoTranslation translates;

    /**
     * Room can build rows through this constructor because each parameter name matches a field.
     */
    public VideoEntity(String id, String title, String sentence, String category, String collectionId, String user, String level, String titleMean, String language, String duration, List<LyricVideo> lyrics, VideoTranslation translates) {
        this.id = id;
        this.title = title;
        this.sentence = sentence;
        this.category = category;
        this.collectionId = collectionId;
        this.user = user;
        this.level = level;
        this.titleMean = titleMean;
        this.language = language;
        this.duration = duration;
        this.lyrics = lyrics;
        this.translates = translates;
    }

    public String getCategory() {
        return category;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public String getDuration() {
        return duration;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public String getLevel() {
        return level;
    }

    public List<LyricVideo> getLyrics() {
        return lyrics;
    }

    public String getSentence() {
        return sentence;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleMean() {
        return titleMean;
    }

    public VideoTranslation getTranslates() {
        return translates;
    }

    public String getUser() {
        return user;
    }

    /**
     * The call passes sentence seventh, after level, whereas this class's constructor takes it
     * third; arguments match by position, so check VideoModel's parameter order before reordering
     * either.
     */
    public VideoModel toVideoModel() {
        return new VideoModel(id, title, category, collectionId, user, level, sentence, titleMean, language, duration, lyrics, translates);
    }
}
