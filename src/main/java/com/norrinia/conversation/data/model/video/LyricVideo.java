/*
 * Gson model of one timed lyric line of a video, with its subtitle, its meaning and a
 * main-sentence flag, plus favorite and drill flags that default to false.
 */
package com.norrinia.conversation.data.model.video;

import com.google.gson.annotations.SerializedName;

public class LyricVideo{
    @SerializedName("_id")
    String id;
    /**
     * Times stay as the raw strings from the JSON, and nothing in this class parses them.
     */
    @SerializedName("startTime")
    String startTime;
    @SerializedName("endTime")
    String endTime;
    @SerializedName("subTitle")
    String subTitle;
    @SerializedName("mean")
    String mean;
    /**
     * Boxed, so it stays null when the key is missing, and unboxing getMainSentence to boolean
     * then throws.
     */
    @SerializedName("mainSentence")
    Boolean mainSentence;
    Boolean isFavorite = false;
    Boolean isDrill = false;

    public Boolean getDrill() {
        return isDrill;
    }

    public String getEndTime() {
        return endTime;
    }

    public Boolean getFavorite() {
        return isFavorite;
    }

    public String getId() {
        return id;
    }

    public Boolean getMainSentence() {
        return mainSentence;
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

    public void setDrill(Boolean drill) {
        isDrill = drill;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFavorite(Boolean favorite) {
        isFavorite = favorite;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMainSentence(Boolean mainSentence) {
        this.mainSentence = mainSentence;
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
}
