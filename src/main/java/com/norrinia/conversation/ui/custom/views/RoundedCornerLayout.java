/*
 * Clips its children to a rounded rectangle. draw() renders the normal view tree into an offscreen
 * bitmap, erases the corners with a cached alpha mask, and copies the result onto the real canvas.
 * It also draws two circles with paints that start transparent, so they add nothing visible until
 * another class sets a colour on them.
 */
package com.norrinia.conversation.ui.custom.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

public class RoundedCornerLayout extends FrameLayout {

    private Paint bitmapPaint;
    private Paint clearPaint;
    private float cornerRadius;
    private Bitmap maskBitmap;
    Paint borderPaint;
    Paint circlePaint;

    public RoundedCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context, attrs, 0);
    }

    /**
     * Builds an alpha-only mask that is opaque everywhere except inside the rounded rectangle,
     * where the CLEAR pass leaves it transparent; the opaque corners are the parts that get erased
     * later.
     */
    private Bitmap createMask(int width, int height) {
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawRect(0.0F, 0.0F, width, height, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        RectF rectF = new RectF(0.0F, 0.0F, width, height);
        canvas.drawRoundRect(rectF, this.cornerRadius, this.cornerRadius, paint);
        return mask;
    }

    private void initPaints(Context context, AttributeSet attrs, int defStyleAttr) {
        borderPaint = new Paint();
        borderPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.TRANSPARENT);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(10);

        circlePaint = new Paint();
        circlePaint.setColor(Color.TRANSPARENT);
        // This is 100 dp in pixels, for example 200 px at a density of 2; a radius larger than
        // half a side is clamped when drawn, so small views come out as ovals.
        this.cornerRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 100F,
                context.getResources().getDisplayMetrics());
        this.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // ViewGroups skip draw() by default when they have nothing of their own to paint; clearing
        // that flag makes the override below run.
        this.setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        // Bitmap.createBitmap rejects zero sizes, so a view that has not been laid out yet draws
        // nothing.
        if (canvas.getWidth() <= 0 || canvas.getHeight() <= 0) {
            return;
        }

        Bitmap offscreenBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(),
                Bitmap.Config.ARGB_8888);
        // We are going to create an offscreen bitmap and paint on it instead of doing that on canvas
        Canvas offscreenCanvas = new Canvas(offscreenBitmap);
        super.draw(offscreenCanvas);
        // The mask is reused on later draws of the same size and made anew when the size changes.
        if (this.maskBitmap == null || maskBitmap.getWidth() != canvas.getWidth() || maskBitmap.getHeight() != canvas.getHeight()) {
            this.maskBitmap = createMask(canvas.getWidth(), canvas.getHeight());
        }
        canvas.drawCircle(maskBitmap.getWidth() / 2, maskBitmap.getHeight() / 2, maskBitmap.getWidth() / 2, circlePaint);
        // CLEAR wipes the offscreen pixels wherever the mask is opaque, which is outside the
        // rounded rectangle, so the corners become transparent.
        offscreenCanvas.drawBitmap(maskBitmap, 0f, 0f, clearPaint);
        canvas.drawBitmap(offscreenBitmap, 0f, 0f, bitmapPaint);
        // The radius is reduced by 3 px so the 10 px stroke stays mostly inside the bounds; for
        // example, a width of 200 gives a radius of 97.
        canvas.drawCircle(maskBitmap.getWidth() / 2, maskBitmap.getHeight() / 2, (maskBitmap.getWidth() - 6) / 2, borderPaint);
    }
}
