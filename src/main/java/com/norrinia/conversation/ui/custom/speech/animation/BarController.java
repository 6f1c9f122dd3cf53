/*
 * Two-step contract for animating the bars of a speech view.
 */
package com.norrinia.conversation.ui.custom.speech.animation;

/**
 * Moves the bars of a speech level view: start() once, then update() before each draw.
 */
public interface BarController {
    void start();

    void update();
}
