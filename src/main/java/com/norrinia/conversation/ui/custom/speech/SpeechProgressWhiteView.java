/*
 * Draws five rounded white bars centred in the view and animates them in a continuous redraw loop.
 * init converts sizes from dp to pixels and creates the wave animator. The bars themselves are
 * built on the first measure pass, once the view's size is known. Each onDraw advances the
 * animator, paints the bars and requests another frame while animating is set.
 */
package com.norrinia.conversation.ui.custom.speech;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.norrinia.conversation.ui.custom.speech.animation.BarController;
import com.norrinia.conversation.ui.custom.speech.animation.WaveAnimator;

import java.util.ArrayList;
import java.util.List;

public class SpeechProgressWhiteView extends View {
    private Paint paint;

    private final List<SpeechBar> bars = new ArrayList<>();

    private int barRadius;
    private int barGap;
    private int animationSpeed;

    private float density;

    private int singleColor = Color.WHITE;
    private int[] barColors = new int[]{
            Color.parseColor("#ffffff"),
            Color.parseColor("#ffffff"),
            Color.parseColor("#ffffff"),
            Color.parseColor("#ffffff"),
            Color.parseColor("#ffffff")};

    //in dp

    private final static int[] DEFAULT_BAR_HEIGHTS = {60, 46, 70, 54, 64};
    /**
     * Bar heights in dp, one per bar; createBars scales them by the screen density.
     */
    private int[] barMaxHeights = {60, 76, 58, 80, 55};

    private BarController animator;

    private boolean animating;

    public SpeechProgressWhiteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        density = metrics.density;
        // Sizes scale with density; at density 2 the radius is 8 px, the gap 16 px and the speed
        // 6.
        barRadius = (int) (4 * density);
        barGap = (int) (8 * density);
        int animationSpeedDip = 3;
        animationSpeed = (int) (animationSpeedDip * density);
        // Low-density screens get doubled speed; at density 1.5 the speed is (int) 4.5 = 4,
        // doubled to 8.
        if (density <= 1.5f) animationSpeed *= 2;

        // The animator receives the bars list while it is still empty; createBars later fills that
        // same list instance.
        startAnimation();
        animating = true;
    }

    private List<Integer> computeBarHeights() {
        List<Integer> heights = new ArrayList<>();

        if (barMaxHeights == null) {
            for (int i = 0; i < 5; i++) {
                // Converts dp to pixels, so 60 dp at density 2 gives 120 px.
                heights.add((int) (DEFAULT_BAR_HEIGHTS[i] * density));
            }
        } else {
            for (int i = 0; i < 5; i++) {
                heights.add((int) (barMaxHeights[i] * density));
            }
        }

        return heights;
    }

    private void createBars() {
        List<Integer> barHeights = computeBarHeights();
        // Offsets the first bar so the middle one lands on the centre; with width 400, radius 8
        // and gap 16, left is 200 - 32 - 32 = 136 and bar 2 gets x = 136 + 2 * 32 = 200.
        int left = getMeasuredWidth() / 2 - barGap * 2 - barRadius * 4;
        for (int i = 0; i < 5; i++) {
            final int x = left + (barRadius * 2 + barGap) * i;
            final int y = getMeasuredHeight() / 2;
            SpeechBar bar = new SpeechBar(x, y, barRadius * 2, barHeights.get(i), barRadius);

            bars.add(bar);
        }
    }

    private void startAnimation() {
        animator = new WaveAnimator(bars, animationSpeed);
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bars.isEmpty()) return;

        // The bars are advanced before painting, so each frame shows the newest state.
        if (animating) {
            animator.update();
        }

        for (int i = 0; i < bars.size(); i++) {
            SpeechBar bar = bars.get(i);
            // The per-bar colour array takes precedence; singleColor is used only when barColors
            // is null and singleColor is not -1.
            if (barColors != null) {
                paint.setColor(barColors[i]);
            } else if (singleColor != -1) {
                paint.setColor(singleColor);
            }

            RectF rect = bar.getRect();
            canvas.drawRoundRect(rect, barRadius, barRadius, paint);
        }

        if (animating) {
            // Requesting a redraw from inside onDraw keeps frames coming for as long as animating
            // stays true.
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Bars are built only once, so later size changes or height settings do not move or resize
        // them.
        if (bars.isEmpty()) {
            createBars();
        }
    }

    /**
     * Heights must be set before the first measure to take effect; a shorter array is padded with
     * its first entry, so {50, 70} becomes {50, 70, 50, 50, 50}.
     */
    public void setBarMaxHeightsInDp(int[] barMaxHeightsInDp) {
        if (barMaxHeightsInDp == null) {
            return;
        }
        this.barMaxHeights = new int[5];
        if (barMaxHeightsInDp.length < 5) {
            System.arraycopy(barMaxHeightsInDp, 0, barMaxHeights, 0, barMaxHeightsInDp.length);
            for (int i = barMaxHeightsInDp.length; i < 5; i++) {
                barMaxHeights[i] = barMaxHeightsInDp[0];
            }
        } else {
            System.arraycopy(barMaxHeightsInDp, 0, barMaxHeights, 0, 5);
        }
    }

    /**
     * Colours are read on every draw, so a change shows on the next frame; short arrays are padded
     * with their first colour, and any entries past five are dropped.
     */
    public void setColors(int[] colors) {
        if (colors == null) {
            return;
        }
        this.barColors = new int[5];
        if (colors.length < 5) {
            System.arraycopy(colors, 0, barColors, 0, colors.length);
            for (int i = colors.length; i < 5; i++) {
                barColors[i] = colors[0];
            }
        } else {
            System.arraycopy(colors, 0, barColors, 0, 5);
        }
    }

    public void setSingleColor(int singleColor) {
        this.singleColor = singleColor;
    }
}
