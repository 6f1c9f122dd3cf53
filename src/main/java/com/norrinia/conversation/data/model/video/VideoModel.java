/*
 * Gson model of one video: its metadata strings, the list of timed LyricVideo lines and a
 * VideoTranslation holding translated lyrics. toVideoModelEntity copies all twelve fields into a
 * VideoEntity, and a Parcel constructor restores only the string fields.
 */
package com.norrinia.conversation.data.model.video;

import android.os.Parcel;

import com.norrinia.conversation.data.room.entity.VideoEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoModel {
    @SerializedName("_id")
    String id;
    @SerializedName("title")
    String title;
    /**
     * The JSON key is spelled "sentense", and Gson matches it literally, so changing the
     * annotation's spelling would stop the field from being filled.
     */
    @SerializedName("sentense")
    String sentence;
    @SerializedName("category")
    String categoryId;
    @SerializedName("collectionId")
    String collectionId;
    @SerializedName("titleMean")
    String titleMean;
    @SerializedName("user")
    String userAuthor;
    @SerializedName("level")
    String level;
    @SerializedName("language")
    String language;
    /**
     * Duration is kept as the raw string that was sent, and nothing here converts it to a number.
     */
    @SerializedName("duration")
    String duration;
    @SerializedName("lyrics")
    List<LyricVideo> lyrics;
    @SerializedName("translates")
    VideoTranslation translates;

    /**
     * Here sentence comes after level, while toVideoModelEntity passes it third, so keep each call
     * matched to its own constructor's parameter order.
     */
    public VideoModel(String id, String title, String categoryId, String collectionId, String userAuthor, String level, String sentence, String titleMean, String language, String duration, List<LyricVideo> lyrics, VideoTranslation translates) {
        this.id = id;
        this.title = title;
        this.categoryId = categoryId;
        this.collectionId = collectionId;
        this.userAuthor = userAuthor;
        this.level = level;
        this.sentence = sentence;
        this.titleMean = titleMean;
        this.language = language;
        this.duration = duration;
        this.lyrics = lyrics;
        this.translates = translates;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public String getDuration() {
        return duration;
    }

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

    public String getUserAuthor() {
        return userAuthor;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLyrics(List<LyricVideo> lyrics) {
        this.lyrics = lyrics;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleMean(String titleMean) {
        this.titleMean = titleMean;
    }

    public void setTranslates(VideoTranslation translates) {
        this.translates = translates;
    }

    public void setUserAuthor(String userAuthor) {
        this.userAuthor = userAuthor;
    }

    /**
     * Positional arguments must follow VideoEntity's constructor order; swapping two String
     * arguments still compiles but puts values in the wrong fields. The lyrics list and
     * translation object are passed as the same references, with no copy made here.
     */
    public VideoEntity toVideoModelEntity(){
        return new VideoEntity(id,title,sentence,categoryId,collectionId,userAuthor,level,titleMean,language,duration,lyrics,translates);
    }

    // Reads only the plain string fields; lyrics and translations are not restored.
    protected VideoModel(Parcel in) {
        // Reads in the order id, title, categoryId, collectionId, userAuthor, level, sentence,
        // titleMean, language, duration. readString consumes values by position, so the parcel
        // must have been written in exactly this order.
        id = in.readString();
        title = in.readString();
        categoryId = in.readString();
        collectionId = in.readString();
        userAuthor = in.readString();
        level = in.readString();
        sentence = in.readString();
        titleMean = in.readString();
        language = in.readString();
        duration = in.readString();
    }
}
