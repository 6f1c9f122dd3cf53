/*
 * Draws a coloured oval behind a frame's other children. While listening, it pulses the oval's
 * alpha between 1 and 0.4 and scales it with the sound level. startAnimation shows the pulse and
 * replaces any running animator. stopAnimation cancels the animator and restores alpha, scale and
 * visibility, so a scale set by updateLevel lasts only until then.
 */
package com.norrinia.conversation.ui.record.speech;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A round pulse inside the given frame while listening; its size follows the sound level.
 */
public class SpeechIndicator {
    private static final int[] UNIT_COLORS = {0xFF2E9E5B, 0xFF1E6FD9, 0xFF8E44AD, 0xFFD35400};

    private final View pulse;
    private final GradientDrawable shape = new GradientDrawable();
    private ObjectAnimator animator;

    public SpeechIndicator(Context context, FrameLayout frame, int mode) {
        shape.setShape(GradientDrawable.OVAL);
        // The mode is clamped into 1..length and then shifted to a zero-based index. Mode 0 or
        // below takes the first colour, and mode 9 takes the last.
        shape.setColor(UNIT_COLORS[Math.max(0, Math.min(UNIT_COLORS.length - 1, mode - 1))]);
        pulse = new View(context);
        pulse.setBackground(shape);
        pulse.setVisibility(View.INVISIBLE);
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        // Index 0 puts the pulse beneath the frame's existing children, centred; its size is 72 dp
        // converted to pixels.
        frame.addView(pulse, 0, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
    }

    public void setColor(int color) {
        shape.setColor(color);
    }

    public boolean isAnimating() {
        return animator != null;
    }

    public void startAnimation() {
        // Stopping first keeps a single animator alive; otherwise the earlier infinite animator
        // would keep running unreferenced.
        stopAnimation();
        pulse.setVisibility(View.VISIBLE);
        animator = ObjectAnimator.ofFloat(pulse, "alpha", 1f, 0.4f);
        animator.setDuration(600);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        pulse.setAlpha(1f);
        pulse.setScaleX(1f);
        pulse.setScaleY(1f);
        pulse.setVisibility(View.INVISIBLE);
    }

    public void setListening(boolean listening) {
        pulse.setVisibility(listening ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Levels from -2 dB (quiet) to 10 dB (loud) grow the pulse up to 1.6 times.
     */
    public void updateLevel(double level) {
        // Example: level 4 gives (4 + 2) / 12 = 0.5, so the scale is 1.3. Levels below -2 clamp to
        // scale 1, and levels above 10 clamp to 1.6.
        float scale = 1f + 0.6f * (float) Math.max(0, Math.min(1, (level + 2) / 12));
        pulse.setScaleX(scale);
        pulse.setScaleY(scale);
    }
}
