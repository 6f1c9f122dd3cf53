/*
 * Data holder with getters, setters and Parcelable support so instances can be passed through a
 * Parcel. Parcel reads are positional, so writeToParcel and the Parcel constructor must handle
 * fields in the same order.
 */
package com.norrinia.conversation.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Conversation implements Parcelable {
    private int id;
    private String contentWord;
    private String contentMean;
    private String mp3Name;
    private String romaji;
    private boolean isActive;
    private boolean isFavorite;
    private boolean isRecording;
    private int catId;
    private int level;
    private String recordMessage;
    private String person;

    /**
     * Leaves every field at its default: 0 for ints, false for flags, null for strings.
     */
    public Conversation() {
    }

    public int getCatId() {
        return catId;
    }

    public String getContentMean() {
        return contentMean;
    }

    public String getContentWord() {
        return contentWord;
    }

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getMp3Name() {
        return this.mp3Name;
    }

    public String getPerson() {
        return person;
    }

    public String getRecordMessage() {
        return recordMessage;
    }

    public String getRomaji() {
        return romaji;
    }

    public boolean isActive() {
        return this.isActive;
    }

    public boolean isFavorite() {
        return this.isFavorite;
    }

    public boolean isRecording() {
        return this.isRecording;
    }

    public void setActive(boolean active) {
        this.isActive = active;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setContentMean(String contentMean) {
        this.contentMean = contentMean;
    }

    public void setContentWord(String contentWord) {
        this.contentWord = contentWord;
    }

    public void setFavorite(boolean favorite) {
        this.isFavorite = favorite;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMp3Name(String mp3Name) {
        this.mp3Name = mp3Name;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public void setRecordMessage(String recordMessage) {
        this.recordMessage = recordMessage;
    }

    public void setRecording(boolean recording) {
        this.isRecording = recording;
    }

    public void setRomaji(String romaji) {
        this.romaji = romaji;
    }

    /**
     * Writes two ints, six strings, three flag bytes, then level. A new field has to go at the
     * same position here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.catId);
        dest.writeString(this.contentWord);
        dest.writeString(this.contentMean);
        dest.writeString(this.person);
        dest.writeString(this.mp3Name);
        dest.writeString(this.recordMessage);
        dest.writeString(this.romaji);
        // Each boolean takes one byte; the reader treats any nonzero byte as true.
        dest.writeByte(this.isActive ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFavorite ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRecording ? (byte) 1 : (byte) 0);
        dest.writeInt(this.level);
    }

    /**
     * Sets only id, both content strings and mp3Name; catId, level, the flags and the other
     * strings keep their defaults.
     */
    public Conversation(int id, String contentWord, String contentMean, String mp3Name) {
        this.id = id;
        this.contentWord = contentWord;
        this.contentMean = contentMean;
        this.mp3Name = mp3Name;
    }

    /**
     * Unlike setFavorite(boolean), this overload flips the current value, so two calls restore it.
     */
    public void setFavorite() {
        this.isFavorite = !(this.isFavorite);
    }

    /**
     * Reads in exactly the writeToParcel order; any mismatch would shift every later value into
     * the wrong field.
     */
    protected Conversation(Parcel in) {
        this.id = in.readInt();
        this.catId = in.readInt();
        this.contentWord = in.readString();
        this.contentMean = in.readString();
        this.person = in.readString();
        this.mp3Name = in.readString();
        this.recordMessage = in.readString();
        this.romaji = in.readString();
        this.isActive = in.readByte() != 0;
        this.isFavorite = in.readByte() != 0;
        this.isRecording = in.readByte() != 0;
        this.level = in.readInt();
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to allocate typed arrays.
     */
    public static final Parcelable.Creator<Conversation> CREATOR = new Parcelable.Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel source) {
            return new Conversation(source);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };

    /**
     * 0 means the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
