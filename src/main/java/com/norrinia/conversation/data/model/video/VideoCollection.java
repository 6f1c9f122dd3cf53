/*
 * Gson model of a named video collection within a category, holding its videos and an optional
 * translation, with static and instance helpers that turn it to and from a JSON string. Each
 * helper creates its own default Gson, so both depend only on the field annotations and use the
 * same keys.
 */
package com.norrinia.conversation.data.model.video;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class VideoCollection {
    @SerializedName("_id")
    String id;
    @SerializedName("name")
    String name;
    @SerializedName("category")
    String category;
    @SerializedName("translateCollection")
    VideoCollectionTranslation translateCollection;
    @SerializedName("videos")
    List<VideoModel> videos;

    /**
     * Leaves id and translateCollection null. With Gson's default settings, toJson then omits the
     * "_id" and "translateCollection" keys.
     */
    public VideoCollection(String name, String category, List<VideoModel> videos) {
        this.name = name;
        this.category = category;
        this.videos = videos;
    }

    public VideoCollection(String id, String name, String category, VideoCollectionTranslation translateCollection, List<VideoModel> videos) {
        this.id = id;
        this.name = name;
        this.category = category;
        this.translateCollection = translateCollection;
        this.videos = videos;
    }

    public String getCategory() {
        return category;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public VideoCollectionTranslation getTranslateCollection() {
        return translateCollection;
    }

    public List<VideoModel> getVideos() {
        return videos;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTranslateCollection(VideoCollectionTranslation translateCollection) {
        this.translateCollection = translateCollection;
    }

    public void setVideos(List<VideoModel> videos) {
        this.videos = videos;
    }

    /**
     * Returns null when json is null or empty, and malformed text makes Gson throw
     * JsonSyntaxException. The anonymous TypeToken names the concrete class, which here is the
     * same as VideoCollection.class.
     */
    public static VideoCollection fromJson(String json) {
        Gson gson = new Gson();
        TypeToken<VideoCollection> token = new TypeToken<VideoCollection>() {
        };
        return gson.fromJson(json, token.getType());
    }

    /**
     * Serializes a fresh instance built from the current fields. The videos list and the
     * translation are shared, not copied, so the output matches serializing this object.
     */
    public String toJson(){
        Gson gson = new Gson();

        return gson.toJson(new VideoCollection(id,name,category,translateCollection,videos));
    }
}
