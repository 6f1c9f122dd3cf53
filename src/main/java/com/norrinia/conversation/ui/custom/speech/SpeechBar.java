/*
 * Keeps one bar's centre and size and the rectangle drawn for it. A controller moves the bar with
 * setY, then update recomputes the rectangle around the new centre.
 */
package com.norrinia.conversation.ui.custom.speech;

import android.graphics.RectF;

/**
 * One rounded bar of a speech level view, centred on (x, y).
 */
public class SpeechBar {
    private final int x;
    private final int startY;
    private final int height;
    private final int radius;
    private final RectF rect;
    /**
     * The current centre line, while startY keeps the first value so that a bar can be returned to
     * it.
     */
    private int y;

    public SpeechBar(int x, int y, int height, int maxHeight, int radius) {
        this.x = x;
        this.y = y;
        this.startY = y;
        this.height = height;
        this.radius = radius;
        // The rectangle is 2×radius wide and height tall. For example x=10, y=50, height=20 and
        // radius=3 give left 7, top 40, right 13, bottom 60.
        this.rect = new RectF(x - radius, y - height / 2f, x + radius, y + height / 2f);
    }

    public RectF getRect() {
        return rect;
    }

    /**
     * Only stores the value; the rectangle moves at the next update call.
     */
    public void setY(int y) {
        this.y = y;
    }

    public int getStartY() {
        return startY;
    }

    public void update() {
        rect.set(x - radius, y - height / 2f, x + radius, y + height / 2f);
    }
}
