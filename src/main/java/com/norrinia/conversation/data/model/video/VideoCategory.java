/*
 * Gson model of a video category: its id, its name, the collections under it and a list of other
 * videos, plus a selection flag the caller sets. Gson fills the two lists from the "collections"
 * and "videoOthers" keys.
 */
package com.norrinia.conversation.data.model.video;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoCategory {
    @SerializedName("_id")
    String id;

    @SerializedName("nameCate")
    String nameCate;

    @SerializedName("collections")
    List<VideoCollection> collections;

    @SerializedName("videoOthers")
    List<VideoModel> otherVideos;
    /**
     * This field has no initializer, so it stays null until setSelected is called, unless the JSON
     * carries an "isSelected" key. Unboxing getSelected to boolean before then throws.
     */
    Boolean isSelected;

    /**
     * Leaves collections, otherVideos and isSelected null, so callers must check the lists for
     * null before iterating them.
     */
    public VideoCategory(String id, String nameCate) {
        this.id = id;
        this.nameCate = nameCate;
    }

    public VideoCategory(String id, String nameCate, List<VideoCollection> collections, List<VideoModel> otherVideos) {
        this.id = id;
        this.nameCate = nameCate;
        this.collections = collections;
        this.otherVideos = otherVideos;
    }

    public List<VideoCollection> getCollections() {
        return collections;
    }

    public String getId() {
        return id;
    }

    public String getNameCate() {
        return nameCate;
    }

    public List<VideoModel> getOtherVideos() {
        return otherVideos;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setCollections(List<VideoCollection> collections) {
        this.collections = collections;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNameCate(String nameCate) {
        this.nameCate = nameCate;
    }

    public void setOtherVideos(List<VideoModel> otherVideos) {
        this.otherVideos = otherVideos;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }
}
