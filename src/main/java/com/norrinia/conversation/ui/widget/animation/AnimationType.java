/*
 * The two fades Animations can play on a view.
 */
package com.norrinia.conversation.ui.widget.animation;

public enum AnimationType {
    FadeIn,
    FadeOut
}
