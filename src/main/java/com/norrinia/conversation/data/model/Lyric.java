/*
 * Parcelable holder for six string fields with getters and setters. The only constructor reads
 * from a Parcel, so instances come from CREATOR and are changed afterwards through the setters.
 */
package com.norrinia.conversation.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Lyric implements Parcelable {
    private String _id;
    private String startTime;
    private String endTime;
    private String mean;
    private String subTitle;
    private String idTemp;


    /**
     * Reads _id, idTemp, startTime, endTime, subTitle and mean in the order writeToParcel writes
     * them; changing one order without the other misassigns fields.
     */
    protected Lyric(Parcel in) {
        this._id = in.readString();
        this.idTemp = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.subTitle = in.readString();
        this.mean = in.readString();
    }

    public static final Creator<Lyric> CREATOR = new Creator<Lyric>() {
        @Override
        public Lyric createFromParcel(Parcel in) {
            return new Lyric(in);
        }

        @Override
        public Lyric[] newArray(int size) {
            return new Lyric[size];
        }
    };

    public String getEndTime() {
        return endTime;
    }

    public String getIdTemp() {
        return idTemp;
    }

    public String getMean() {
        return mean;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String get_id() {
        return _id;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIdTemp(String idTemp) {
        this.idTemp = idTemp;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * Must keep the same six-string order as the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeString(this.idTemp);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.subTitle);
        dest.writeString(this.mean);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
