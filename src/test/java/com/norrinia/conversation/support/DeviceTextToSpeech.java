/*
 * A TextToSpeech shadow that reports success from initTts and also calls the init listener from a
 * task on the main looper.
 */
package com.norrinia.conversation.support;

import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * A speech engine that reports itself ready right after it is made, as a device's does.
 */
@Implements(TextToSpeech.class)
public class DeviceTextToSpeech extends ShadowTextToSpeech {

    @Override
    @Implementation
    protected int initTts() {
        // Posted so that the listener runs after the constructor returns, on the next idle; if no
        // listener is set, nothing is called.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getOnInitListener() != null) {
                getOnInitListener().onInit(TextToSpeech.SUCCESS);
            }
        });
        return TextToSpeech.SUCCESS;
    }
}
