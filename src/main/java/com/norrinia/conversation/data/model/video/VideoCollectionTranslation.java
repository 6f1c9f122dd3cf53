/*
 * Gson and Parcel model of a collection's translated title, keyed by its own id and by the
 * collection it belongs to. writeToParcel and the Parcel constructor must keep the same field
 * order (id, collection id, then title), or values land in the wrong fields when CREATOR rebuilds
 * the object.
 */
package com.norrinia.conversation.data.model.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VideoCollectionTranslation implements Parcelable {
    @SerializedName("_id")
    String id;
    @SerializedName("collectionId")
    String idCollection;
    @SerializedName("title")
    String title;

    protected VideoCollectionTranslation(Parcel in) {
        id = in.readString();
        idCollection = in.readString();
        title = in.readString();
    }

    public static final Creator<VideoCollectionTranslation> CREATOR = new Creator<VideoCollectionTranslation>() {
        @Override
        public VideoCollectionTranslation createFromParcel(Parcel in) {
            return new VideoCollectionTranslation(in);
        }

        @Override
        public VideoCollectionTranslation[] newArray(int size) {
            return new VideoCollectionTranslation[size];
        }
    };

    public String getId() {
        return id;
    }

    /**
     * Returns the collection id that Gson fills from "collectionId", not a display name; setName
     * writes that same field.
     */
    public String getName() {
        return idCollection;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String idCollection) {
        this.idCollection = idCollection;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(idCollection);
        dest.writeString(title);
    }
}
