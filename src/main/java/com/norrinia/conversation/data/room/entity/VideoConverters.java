/*
 * Lets Room keep a VideoTranslation and a list of LyricVideo in single text columns by turning
 * each into a Gson JSON string and back. Room picks which pair to apply from the parameter and
 * return types, and each call builds its own Gson.
 */
package com.norrinia.conversation.data.room.entity;

import androidx.room.TypeConverter;

import com.norrinia.conversation.data.model.video.LyricVideo;
import com.norrinia.conversation.data.model.video.VideoTranslation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class VideoConverters {
    @TypeConverter
    public String serializeTranslation(VideoTranslation translation) {
        Type listType = new TypeToken<VideoTranslation>() {
        }.getType();
        Gson gson = new Gson();
        String json = gson.toJson(translation, listType);
        return json;
    }

    @TypeConverter
    public String serializeLyrics(List<LyricVideo> list) {
        // The TypeToken keeps the LyricVideo element type that List.class would lose to erasure,
        // so reading yields LyricVideo objects rather than generic maps.
        Type listType = new TypeToken<List<LyricVideo>>() {
        }.getType();
        Gson gson = new Gson();
        String json = gson.toJson(list, listType);
        return json;
    }

    @TypeConverter
    public List<LyricVideo> deserializeLyrics(String json) {
        Type listType = new TypeToken<List<LyricVideo>>() {
        }.getType();
        Gson gson = new Gson();
        List<LyricVideo> list = gson.fromJson(json, listType);
        return list;
    }

    @TypeConverter
    public VideoTranslation deserializeTranslation(String json) {
        Type listType = new TypeToken<VideoTranslation>() {
        }.getType();
        Gson gson = new Gson();
        VideoTranslation translation = gson.fromJson(json, listType);
        return translation;
    }

}
