/*
 * Replacement for the StepIndicator library, which no registry here serves: a row of numbered
 * step circles for the place-advert wizards (PlaceAdvert_RoomsToRent, PlaceAdvert_RoomWanted).
 * setupWithViewPager takes the step count from the pager's adapter and follows page changes,
 * setCurrentStepPosition highlights a step, and a tap on a step is reported to the
 * StepIndicator.OnClickListener with the step's position.
 */
package com.layer_net.stepindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class StepIndicator extends View {

    /** Receives the position of the step the user tapped. */
    public interface OnClickListener {
        void onClick(int position);
    }

    private static final int DEFAULT_HEIGHT_DP = 48;
    private static final int DONE_COLOR = Color.parseColor("#3F51B5");
    private static final int CURRENT_COLOR = Color.parseColor("#FF4081");
    private static final int TODO_COLOR = Color.parseColor("#BDBDBD");

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int stepsCount;
    private int currentStepPosition;
    private OnClickListener onClickListener;

    public StepIndicator(Context context) {
        super(context);
        init();
    }

    public StepIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StepIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        circlePaint.setStrokeWidth(2 * density);
        linePaint.setStrokeWidth(2 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    /**
     * Shows one step per page of the pager's adapter, highlights the pager's current page and
     * follows the pager when the user swipes. The adapter must be set before this call.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        stepsCount = adapter != null ? adapter.getCount() : 0;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentStepPosition(position);
            }
        });
        setCurrentStepPosition(viewPager.getCurrentItem());
    }

    /** Highlights the step at position (0-based); earlier steps are shown as done. */
    public void setCurrentStepPosition(int position) {
        currentStepPosition = Math.max(0, Math.min(position, Math.max(0, stepsCount - 1)));
        invalidate();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = Math.round(DEFAULT_HEIGHT_DP * getResources().getDisplayMetrics().density);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(defaultHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private float slotWidth() {
        return (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / stepsCount;
    }

    private float centerX(int step) {
        return getPaddingLeft() + slotWidth() * (step + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stepsCount <= 0) {
            return;
        }
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float centerY = (top + bottom) / 2f;
        float radius = Math.min((bottom - top) / 2f, slotWidth() / 2f) * 0.7f;
        if (radius <= 0) {
            return;
        }

        for (int step = 0; step < stepsCount - 1; step++) {
            linePaint.setColor(step < currentStepPosition ? DONE_COLOR : TODO_COLOR);
            canvas.drawLine(centerX(step) + radius, centerY, centerX(step + 1) - radius, centerY, linePaint);
        }

        textPaint.setTextSize(radius);
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2f;
        for (int step = 0; step < stepsCount; step++) {
            float x = centerX(step);
            if (step < currentStepPosition) {
                circlePaint.setStyle(Paint.Style.FILL);
                circlePaint.setColor(DONE_COLOR);
                textPaint.setColor(Color.WHITE);
            } else if (step == currentStepPosition) {
                circlePaint.setStyle(Paint.Style.FILL);
                circlePaint.setColor(CURRENT_COLOR);
                textPaint.setColor(Color.WHITE);
            } else {
                circlePaint.setStyle(Paint.Style.STROKE);
                circlePaint.setColor(TODO_COLOR);
                textPaint.setColor(TODO_COLOR);
            }
            canvas.drawCircle(x, centerY, radius, circlePaint);
            canvas.drawText(String.valueOf(step + 1), x, centerY - textOffset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (stepsCount <= 0 || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                int step = (int) ((event.getX() - getPaddingLeft()) / slotWidth());
                step = Math.max(0, Math.min(step, stepsCount - 1));
                if (onClickListener != null) {
                    onClickListener.onClick(step);
                }
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
