/*
 * Shrinks and pulls in ViewPager pages by how far their center lies from the pager's center, so
 * the middle page appears largest and on top. The pixel shift comes from 180dp converted once in
 * the constructor.
 */
package com.norrinia.conversation.utils;

import android.content.Context;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

public class ZoomPageTransformer implements ViewPager.PageTransformer {
    private ViewPager viewPager;
    private int pageOffset;

    public ZoomPageTransformer(Context ctx) {
        pageOffset = dpToPx(ctx, 180);
    }

    private int dpToPx(Context ctx, float dp) {
        float density = ctx.getResources().getDisplayMetrics().density;

        // Adding 0.5 rounds to the nearest pixel: 180dp at density 2.0 gives 360.5, which becomes
        // 360.
        return (int) (dp * density + 0.5f);
    }

    @Override
    public void transformPage(View page, float position) {

        if (viewPager == null) {
            // The parent is cached on the first call and is expected to be the ViewPager itself.
            viewPager = (ViewPager) page.getParent();
        }

        float offset = page.getLeft() - viewPager.getScrollX() + (page.getMeasuredWidth() / 2) - (viewPager.getMeasuredWidth() / 2);
        // The pixel distance between centers becomes a fraction of the pager width, times 0.38.
        // With a 1000 px pager and a page one width to the right, offset is 0.38, the scale is
        // 0.62, and the page moves left by 0.38 of pageOffset.
        offset = offset * 0.38f / viewPager.getMeasuredWidth();

        float scaleFactor = 1 - Math.abs(offset);
        if (scaleFactor > 0) {
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            page.setTranslationX(-pageOffset * offset);
        }

        // Elevation follows the scale, so the centered page, with scale 1, is drawn above its
        // neighbors.
        ViewCompat.setElevation(page, scaleFactor);

    }
}
