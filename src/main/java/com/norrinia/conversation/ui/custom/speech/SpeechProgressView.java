/*
 * Speech level view that keeps all drawing from SpeechProgressWhiteView and only sets its own five
 * colours when it is constructed.
 */
package com.norrinia.conversation.ui.custom.speech;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The coloured twin of SpeechProgressWhiteView, shown while the learner's voice is recorded.
 */
public class SpeechProgressView extends SpeechProgressWhiteView {

    public SpeechProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // parseColor turns each hex string into a packed ARGB int.
        setColors(new int[]{Color.parseColor("#2E9E5B"), Color.parseColor("#1E6FD9"),
                Color.parseColor("#8E44AD"), Color.parseColor("#D35400"), Color.parseColor("#F2994A")});
    }
}
