/*
 * Mirrors one feed entry, with field names equal to the feed's keys such as name_english and
 * package_name.
 */
package com.norrinia.conversation.data.model;

/**
 * One app of the product feed.
 */
public class News {
    private String icon;
    private String date;
    private String package_name;
    /**
     * The category number that ProductLoader compares with a row's id.
     */
    private int category;
    private String desc_english;
    private String country;
    private String name_english;
    private boolean status;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * date, country and category have setters only and no getters.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getDesc_english() {
        return desc_english;
    }

    public void setDesc_english(String desc_english) {
        this.desc_english = desc_english;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getName_english() {
        return name_english;
    }

    public void setName_english(String name_english) {
        this.name_english = name_english;
    }

    /**
     * Whether the app is offered now.
     */
    public boolean isStatus() {
        return status;
    }
}
