/*
 * Draws one digit cell: a gray background with a coloured inner band, and five drums stacked
 * vertically around the centre one. The centre drum shows the integer part modulo 10. Once the
 * fractional part passes 0.6 it slides the stack up, bringing the next digit into view. setValue
 * and setBounds both relayout at once from the stored value and bounds.
 */
package com.ng.roll;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import me.alvanor.voicerecorder.R;

public class RollingDigit {
    private final int sideFrameWidth;
    private final int frameBgColor;
    private final Rect bounds = new Rect();
    private final Paint bgPaint = new Paint();

    /**
     * Index 2 is the front drum; 0, 1, 3 and 4 sit two and one drum heights above and below it.
     */
    private final Drum[] drums = new Drum[5];

    private double currentValue = 0;

    private static float frameRatio = 0.5f;

    // Keeps the drum still for most of the fraction and rolls only past 0.6.
    private static float shapeFraction(float v) {
        float t = v - 0.6f;
        // A float cast of value % 1 can round up to 1.0, which rolls fully. Otherwise 0.7 gives
        // about 0.1 and anything up to 0.6 gives 0, so the roll spans at most 0.4 of a drum.
        if (v == 1.0f) {
            return 1.0f;
        }
        return Math.max(t, 0);
    }

    /**
     * Copies the value, tint and place from drums[srcPos], so the source drum must be set first.
     */
    private static void positionDrum(Drum[] drums, int srcPos, int relOffset, int drumHeight) {
        Drum src = drums[srcPos];
        Drum out = drums[srcPos + relOffset];
        int value = src.getValue();
        // Wraps to 0..9: source 9 with offset 1 gives 0, source 1 with offset -2 gives 9.
        value = wrapIndex(value, relOffset, 10);
        out.setValue(value);
        out.setTint(src.getTint());
        // Placed from the source drum on every layout, so repeated layouts do not move it further.
        Rect srcBounds = src.getBounds();
        out.setBounds(srcBounds.left, srcBounds.top, srcBounds.right, srcBounds.bottom);
        out.offset(0, relOffset * drumHeight);
    }

    private void layoutDrums(double value) {
        float exceed = (float) (value % 1);
        float p = shapeFraction(exceed);
        float frameH = bounds.height();
        // The drum is a square half the cell height.
        float frontFrameH = RollingDigit.frameRatio * frameH;

        float left = (bounds.left) + (bounds.width() - frontFrameH) / 2f;
        // Centres the drum vertically, then lifts it by p drum heights; for bounds 0,0,60,100 and
        // p 0.2 this gives size 50, left 5, and top 15 instead of 25.
        float top = bounds.top + bounds.height() * 0.5f + -1.0f * p * frontFrameH - frontFrameH * 0.5f;

        // 42.7 gives 2.
        drums[2].setValue((int) (value % 10.0));
        drums[2].setBounds(
                (int) left,
                (int) top,
                (int) (left + frontFrameH),
                (int) (top + frontFrameH));

        int size = (int) frontFrameH;
        // Must follow the front drum's setup, since each neighbour copies its value, tint and
        // bounds.
        positionDrum(drums, 2, -2, size);
        positionDrum(drums, 2, -1, size);
        positionDrum(drums, 2, 1, size);
        positionDrum(drums, 2, 2, size);
    }

    private static int wrapIndex(int srcIndex, int relIndex, int maxLength) {
        // Adding maxLength keeps the sum non-negative for offsets down to -maxLength; the offsets
        // used here are -2 to 2.
        return (srcIndex + relIndex + maxLength) % maxLength;
    }

    public RollingDigit(Resources resources) {
        sideFrameWidth = resources.getDimensionPixelOffset(R.dimen.rolling_side_frame_width);
        frameBgColor = resources.getColor(R.color.rolling_frame_bg_color);

        bgPaint.setColor(frameBgColor);
        bgPaint.setAntiAlias(true);

        for (int i = 0; i < drums.length; i++) {
            drums[i] = new Drum();
        }
    }

    public void setValue(double value) {
        currentValue = value;
        layoutDrums(this.currentValue);
    }

    public void setBounds(Rect bounds) {
        this.bounds.set(bounds);
        layoutDrums(currentValue);
    }

    private void drawDrums(Canvas canvas) {
        for (int i = 0; i < drums.length; i++) {
            Drum drum = drums[i];
            drum.draw(canvas);
        }
    }

    private void drawFrame(Canvas canvas) {
        // Set on every draw, because the same paint is switched between gray and the frame colour.
        bgPaint.setColor(Color.GRAY);
        canvas.drawRect(bounds, bgPaint);

        // Side frame
        bgPaint.setColor(frameBgColor);
        // Inner band inset by sideFrameWidth on left and right, leaving gray strips at the sides.
        canvas.drawRect(
                bounds.left + sideFrameWidth,
                bounds.top, bounds.right - sideFrameWidth, bounds.bottom, bgPaint);
    }

    public void draw(Canvas canvas) {
        // Frame first so the drums paint over it.
        drawFrame(canvas);
        drawDrums(canvas);
    }
}
