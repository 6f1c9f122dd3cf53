/*
 * Three repeat settings: off, once and endless.
 */
package com.norrinia.conversation.common;

public enum  RepeatMode {
    REPEAT_OFF(1),
    REPEAT_ONCE(2),
    REPEAT_INFINITY(3);

    RepeatMode(int value) {
    }
}
