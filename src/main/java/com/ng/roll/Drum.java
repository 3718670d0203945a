/*
 * Draws one digit centred in a rectangle: callers set the value, tint and bounds (or shift them
 * with offset), then draw paints the value at a text size of 80% of the bounds height.
 */
package com.ng.roll;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/** One face of a digit cell: a digit 0-9 drawn centred in its bounds in its tint. */
public class Drum {
    private final Rect bounds = new Rect();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int value;
    private int tint = Color.WHITE;

    public Drum() {
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getTint() {
        return tint;
    }

    public void setTint(int tint) {
        this.tint = tint;
    }

    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
    }

    public void offset(int dx, int dy) {
        bounds.offset(dx, dy);
    }

    public void draw(Canvas canvas) {
        paint.setColor(tint);
        paint.setTextSize(bounds.height() * 0.8f);
        // Centres the glyph vertically, since ascent is negative: with ascent -40 and descent 10,
        // (10 - 40) / 2 = -15, so the baseline sits 15 px below the centre.
        float baseline = bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2;
        // The value is not clamped, so a value of 12 prints "12" in one cell.
        canvas.drawText(String.valueOf(value), bounds.exactCenterX(), baseline, paint);
    }
}
