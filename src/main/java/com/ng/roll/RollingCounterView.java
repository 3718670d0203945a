/*
 * Shows a double value as a row of rolling digit cells sized to fit the view. On each size change
 * it fits as many cells as the content width allows, each as wide as the height times an aspect
 * ratio resource, and centres the row. It then hands the current value to every cell again.
 * setValue either pushes the value straight to the cells or runs a 500 ms animator whose updates
 * do the same; a running animation is cancelled first, so the next one starts from the last shown
 * value.
 */
package com.ng.roll;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import me.alvanor.voicerecorder.R;

public class RollingCounterView extends View {
    private final Rect contentRect = new Rect();
    /**
     * Last value pushed to the cells; reused as the start of the next animation and when cells are
     * rebuilt.
     */
    private double currentValue = 0;
    /**
     * Empty until the first size change, so a value set before layout is only stored in
     * currentValue.
     */
    private RollingDigit[] digits = new RollingDigit[0];
    private ValueAnimator animator = null;
    private float aspectRatio;
    private Paint framePaint = new Paint();

    private ValueAnimator.AnimatorUpdateListener updateListener =
            new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    double value = (double) animation.getAnimatedValue();
                    setValueInternal(value);
                }
            };

    public RollingCounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RollingCounterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void animateTo(double value) {
        animator = new ValueAnimator();
        // Starts from currentValue, which already holds any animation just cancelled, so a new
        // animation does not jump.
        animator.setObjectValues(currentValue, value);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(500);
        animator.addUpdateListener(updateListener);
        animator.setEvaluator(new TypeEvaluator<Double>() {
            @Override
            public Double evaluate(float fraction, Double startValue, Double endValue) {
                // Linear blend of the two Doubles on the interpolated fraction; start 10, end 20
                // and fraction 0.25 give 12.5.
                return startValue + fraction * (endValue - startValue);
            }
        });
        animator.start();
    }

    private void init() {
        TypedValue tv = new TypedValue();
        getResources().getValue(R.dimen.rolling_digit_aspect_ratio, tv, true);
        // Cell width per unit of cell height, used in onSizeChanged.
        aspectRatio = tv.getFloat();

        int strokeWidth = getResources().getDimensionPixelOffset(R.dimen.rolling_counter_frame_width);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.BLACK);
        framePaint.setStrokeWidth(strokeWidth);
    }

    private static long countDigits(long value) {
        if (value == 0) {
            return 1;
        }
        // For 123, log10 is about 2.09; adding 1 and truncating gives 3. Zero is handled above
        // because log10(0) is negative infinity.
        return (long) (Math.log10(value) + 1);
    }

    private static Rect layoutDigit(Rect bounds, Rect out, float width, int index, int refOffset) {
        float lo = bounds.left + index * width + refOffset;
        // The right edge comes from the unrounded left, so fractional widths don't drift: width
        // 60.5, index 2, left 0, offset 10 gives 131 to 191.
        int left = (int) lo, right = (int) (lo + width);
        out.set(left, bounds.top, right, bounds.bottom);
        return out;
    }

    private void setValueInternal(double value) {
        currentValue = value;

        double v = value;
        long count = countDigits((long) value);
        // Fills cells from the right. The rightmost gets the full value and each next one the
        // value divided by 10 again, until the integer digits run out; the rest show 0. For 42.7
        // in four cells: 42.7, 4.27, then 0, 0.
        for (int i = digits.length - 1; i >= 0; i--) {
            if (count > 0) {
                digits[i].setValue(v);
                v = v / 10.0;
                count--;
            } else {
                digits[i].setValue(0);
            }
        }
        invalidate();
    }

    public void setValue(double value, boolean animated) {
        // Cancelling keeps two animators from writing to the cells at once.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        if (animated) {
            animateTo(value);
        } else {
            setValueInternal(value);
        }
    }

    public int getDigitCount() {
        return digits != null ? digits.length : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < digits.length; i++) {
            digits[i].draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        contentRect.set(getPaddingLeft(), getPaddingTop(),
                w - getPaddingRight(), h - getPaddingBottom());

        Rect bounds = new Rect();
        float digitWidth = multiply(contentRect.height(), aspectRatio);
        // For example, content 330 by 100 with ratio 0.6 gives width 60, five cells, and a 15 px
        // offset to centre the row.
        int nDigits = (int) (contentRect.width() / digitWidth);
        int refOff = (int) (0.5 * (contentRect.width() - nDigits * digitWidth));

        // All cells are rebuilt on every size change and are given the current value again.
        digits = new RollingDigit[nDigits];
        for (int i = 0; i < nDigits; i++) {
            digits[i] = new RollingDigit(getResources());
            RollingDigit digit = digits[i];
            digit.setBounds(layoutDigit(contentRect, bounds, digitWidth, i, refOff));
        }
        setValueInternal(currentValue);
    }

    private static float multiply(float a, float b) {
        return a * b;
    }
}
