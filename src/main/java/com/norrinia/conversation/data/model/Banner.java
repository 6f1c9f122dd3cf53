/*
 * Holds whether the banner is on and the picture it shows.
 */
package com.norrinia.conversation.data.model;

/**
 * The our-products banner: shown while its status is on, with its picture.
 */
public class Banner {
    private boolean status;
    private String avatar;

    public boolean isStatus() {
        return status;
    }

    public String getAvatar() {
        return avatar;
    }
}
