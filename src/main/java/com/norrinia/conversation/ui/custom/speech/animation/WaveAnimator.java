/*
 * Offsets each bar vertically from its start position by a sine of elapsed time, so the bars form
 * a travelling wave; start() sets running and the time base, and update() does nothing until then.
 */
package com.norrinia.conversation.ui.custom.speech.animation;

import com.norrinia.conversation.ui.custom.speech.SpeechBar;

import java.util.List;

/**
 * Animator that moves the bars along a sine wave with a 1500 ms period,
 * each bar shifted in phase by 120 degrees from the previous one.
 */
public class WaveAnimator implements BarController {

    private final List<SpeechBar> bars;
    private final int amplitude;
    private long startTime;
    private boolean running;

    public WaveAnimator(List<SpeechBar> bars, int amplitude) {
        this.amplitude = amplitude;
        this.bars = bars;
    }

    private void animateBar(SpeechBar bar, long elapsed, int index) {
        // Example: elapsed 375 ms at index 1 gives 90 + 120 = 210 degrees and a sine of -0.5, so
        // with amplitude 20 the bar's Y becomes startY - 10.
        double sin = Math.sin(Math.toRadians(elapsed / 1500.0F * 360.0F + index * 120.0F));
        bar.setY((int) (sin * amplitude) + bar.getStartY());
        bar.update();
    }

    @Override
    public void update() {
        if (running) {
            updateBars(bars);
        }
    }

    public void updateBars(List<SpeechBar> list) {
        long currentTime = System.currentTimeMillis();

        int period = 1500;
        // Moving the base forward by a whole period keeps elapsed small without changing the
        // phase, because the sine repeats every period; only one period is added per call.
        if (currentTime - startTime > period) {
            startTime += period;
        }

        long millis = currentTime - startTime;
        int index = 0;
        for (SpeechBar bar : list) {
            animateBar(bar, millis, index);
            index++;
        }
    }

    @Override
    public void start() {
        running = true;
        startTime = System.currentTimeMillis();
    }
}
