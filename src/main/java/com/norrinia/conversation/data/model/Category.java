/*
 * Carries one category row between screens as a Parcelable.
 */
package com.norrinia.conversation.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A unit's category: its Korean title, the meaning in the chosen language (empty when it still
 * has to be translated) and the four progress flags. An id of 0 marks "not found".
 */
public class Category implements Parcelable {
    /**
     * 0 is also what the no-argument constructor leaves.
     */
    private int id;
    private String word;
    private String mean;
    private int level;
    private boolean isRead;
    private boolean isLearn;
    private boolean isTest;
    private boolean isPractive;

    /**
     * Leaves every field at its default: id 0, null texts and all flags false.
     */
    public Category() {
    }

    public Category(int id, String word, String mean, int level,
                    boolean isRead, boolean isLearn, boolean isTest, boolean isPractive) {
        this.id = id;
        this.word = word;
        this.mean = mean;
        this.level = level;
        this.isRead = isRead;
        this.isLearn = isLearn;
        this.isTest = isTest;
        this.isPractive = isPractive;
    }

    public int getId() {
        return id;
    }

    public String getWord() {
        return word;
    }

    public String getMean() {
        return mean;
    }

    public int getLevel() {
        return level;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public boolean getIsLearn() {
        return isLearn;
    }

    public boolean getIsTest() {
        return isTest;
    }

    public boolean getIsPractive() {
        return isPractive;
    }

    /**
     * The reads must follow the exact order of writeToParcel, or fields would take each other's
     * values.
     */
    protected Category(Parcel in) {
        this(in.readInt(), in.readString(), in.readString(), in.readInt(),
                in.readByte() != 0, in.readByte() != 0, in.readByte() != 0, in.readByte() != 0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(word);
        dest.writeString(mean);
        dest.writeInt(level);
        // Each flag travels as one byte, 1 or 0.
        dest.writeByte((byte) (isRead ? 1 : 0));
        dest.writeByte((byte) (isLearn ? 1 : 0));
        dest.writeByte((byte) (isTest ? 1 : 0));
        dest.writeByte((byte) (isPractive ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild a Category from a Parcel.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
