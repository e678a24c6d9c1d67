/*
 * Replacement for the MaterialRangeBar library, which no registry here serves: a two-pin range
 * slider for the filter screens and the housemate-age pages. The ticks run from tickStart to
 * tickEnd in steps of tickInterval; a layout sets them as attributes named tickStart, tickEnd and
 * tickInterval (plain, or in the app namespace when declared), otherwise the bar runs from 0 to
 * 2000 in steps of 1. Pin values are reported as text (whole numbers as integers, for example
 * "18"). setRangePinsByValue throws IllegalArgumentException for a value outside the ticks and,
 * like a drag, reports the new pins to the OnRangeBarChangeListener.
 */
package com.appyvet.materialrangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                   String leftPinValue, String rightPinValue);

        void onTouchStarted(RangeBar rangeBar);

        void onTouchEnded(RangeBar rangeBar);
    }

    private static final String APP_NAMESPACE = "http://schemas.android.com/apk/res-auto";
    private static final float DEFAULT_TICK_START = 0;
    private static final float DEFAULT_TICK_END = 2000;
    private static final float DEFAULT_TICK_INTERVAL = 1;
    private static final int DEFAULT_HEIGHT_DP = 64;
    private static final int BAR_COLOR = Color.parseColor("#BDBDBD");
    private static final int SELECTED_COLOR = Color.parseColor("#3F51B5");

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private float tickStart;
    private float tickEnd;
    private float tickInterval;
    private int tickCount;
    private int leftIndex;
    private int rightIndex;
    private OnRangeBarChangeListener onRangeBarChangeListener;
    // The pin a drag moves: true for the left pin, false for the right one.
    private boolean draggingLeft;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        tickStart = readFloat(attrs, "tickStart", DEFAULT_TICK_START);
        tickEnd = readFloat(attrs, "tickEnd", DEFAULT_TICK_END);
        tickInterval = readFloat(attrs, "tickInterval", DEFAULT_TICK_INTERVAL);
        if (tickInterval <= 0 || tickEnd < tickStart) {
            throw new IllegalArgumentException("RangeBar needs tickStart <= tickEnd and tickInterval > 0, got "
                    + tickStart + ".." + tickEnd + " step " + tickInterval);
        }
        tickCount = (int) Math.floor((tickEnd - tickStart) / tickInterval + 1e-4) + 1;
        leftIndex = 0;
        rightIndex = tickCount - 1;

        barPaint.setStrokeWidth(3 * density);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        pinPaint.setColor(SELECTED_COLOR);
        textPaint.setColor(SELECTED_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    // Reads a number attribute by name, from the app namespace or without a namespace.
    private static float readFloat(AttributeSet attrs, String name, float defaultValue) {
        if (attrs == null) {
            return defaultValue;
        }
        String value = attrs.getAttributeValue(APP_NAMESPACE, name);
        if (value == null) {
            value = attrs.getAttributeValue(null, name);
        }
        if (value == null) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException notANumber) {
            throw new IllegalArgumentException("RangeBar attribute " + name + " is not a number: " + value);
        }
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.onRangeBarChangeListener = listener;
    }

    /**
     * Moves the pins to the ticks nearest to the two values (the smaller value gets the left
     * pin) and reports them to the listener.
     *
     * @throws IllegalArgumentException if a value lies outside tickStart..tickEnd
     */
    public void setRangePinsByValue(float leftPinValue, float rightPinValue) {
        if (leftPinValue < tickStart || leftPinValue > tickEnd
                || rightPinValue < tickStart || rightPinValue > tickEnd) {
            throw new IllegalArgumentException("Pin values " + leftPinValue + ", " + rightPinValue
                    + " are outside the tick range " + tickStart + ".." + tickEnd);
        }
        int left = indexOf(Math.min(leftPinValue, rightPinValue));
        int right = indexOf(Math.max(leftPinValue, rightPinValue));
        leftIndex = left;
        rightIndex = right;
        invalidate();
        notifyRangeChanged();
    }

    private int indexOf(float value) {
        int index = Math.round((value - tickStart) / tickInterval);
        return Math.max(0, Math.min(index, tickCount - 1));
    }

    private String valueText(int index) {
        float value = tickStart + index * tickInterval;
        long whole = Math.round(value);
        if (Math.abs(value - whole) < 1e-3f) {
            return String.valueOf(whole);
        }
        return String.valueOf(value);
    }

    private void notifyRangeChanged() {
        if (onRangeBarChangeListener != null) {
            onRangeBarChangeListener.onRangeChangeListener(this, leftIndex, rightIndex,
                    valueText(leftIndex), valueText(rightIndex));
        }
    }

    private float pinRadius() {
        return 8 * density;
    }

    private float barLeft() {
        return getPaddingLeft() + pinRadius() * 2;
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - pinRadius() * 2;
    }

    private float xOf(int index) {
        if (tickCount <= 1) {
            return (barLeft() + barRight()) / 2f;
        }
        return barLeft() + (barRight() - barLeft()) * index / (tickCount - 1);
    }

    private int indexAt(float x) {
        if (tickCount <= 1 || barRight() <= barLeft()) {
            return 0;
        }
        int index = Math.round((x - barLeft()) / (barRight() - barLeft()) * (tickCount - 1));
        return Math.max(0, Math.min(index, tickCount - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = Math.round(DEFAULT_HEIGHT_DP * density);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(defaultHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        // The bar sits in the lower part; the pin values are written above the pins.
        float barY = top + (bottom - top) * 0.65f;

        barPaint.setColor(BAR_COLOR);
        canvas.drawLine(barLeft(), barY, barRight(), barY, barPaint);
        barPaint.setColor(SELECTED_COLOR);
        canvas.drawLine(xOf(leftIndex), barY, xOf(rightIndex), barY, barPaint);

        float radius = pinRadius();
        float textY = barY - radius - 6 * density;
        canvas.drawCircle(xOf(leftIndex), barY, radius, pinPaint);
        canvas.drawCircle(xOf(rightIndex), barY, radius, pinPaint);
        canvas.drawText(valueText(leftIndex), xOf(leftIndex), textY, textPaint);
        if (rightIndex != leftIndex) {
            canvas.drawText(valueText(rightIndex), xOf(rightIndex), textY, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float toLeft = Math.abs(x - xOf(leftIndex));
                float toRight = Math.abs(x - xOf(rightIndex));
                // With both pins on one tick, the side of the touch picks the pin.
                draggingLeft = toLeft < toRight || (toLeft == toRight && x < xOf(leftIndex));
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                if (onRangeBarChangeListener != null) {
                    onRangeBarChangeListener.onTouchStarted(this);
                }
                moveDraggedPin(x);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                moveDraggedPin(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                moveDraggedPin(x);
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                if (onRangeBarChangeListener != null) {
                    onRangeBarChangeListener.onTouchEnded(this);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            }
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    // Moves the dragged pin to the tick under x; a pin stops at the other one.
    private void moveDraggedPin(float x) {
        int index = indexAt(x);
        if (draggingLeft) {
            index = Math.min(index, rightIndex);
            if (index == leftIndex) {
                return;
            }
            leftIndex = index;
        } else {
            index = Math.max(index, leftIndex);
            if (index == rightIndex) {
                return;
            }
            rightIndex = index;
        }
        invalidate();
        notifyRangeChanged();
    }
}
