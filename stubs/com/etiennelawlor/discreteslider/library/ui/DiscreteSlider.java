// Stand-in for the DiscreteSlider widget (com.etiennelawlor.discreteslider): not served here; a
// small slider view with ten ticks (the text editor's shadow presets) and a position; a touch picks
// the nearest tick and notifies the listener.
package com.etiennelawlor.discreteslider.library.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DiscreteSlider extends View {

    public interface OnDiscreteSliderChangeListener {
        void onPositionChanged(int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The count is fixed at ten in this stub and has no setter, while the library's slider lets
     * the tick count be set.
     */
    private final int tickMarkCount = 10;
    private final float tickMarkRadius;
    private final float padding;
    private int position;
    private OnDiscreteSliderChangeListener listener;

    public DiscreteSlider(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to View here, so this stub ignores them, while the library's slider
     * reads its tick count, tick radius and colors from them.
     */
    public DiscreteSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        tickMarkRadius = 8 * density;
        // Ticks start and end 32dp in from the edges, where the text editor places its labels.
        padding = 32 * density;
    }

    public int getTickMarkCount() {
        return tickMarkCount;
    }

    public float getTickMarkRadius() {
        return tickMarkRadius;
    }

    public void setOnDiscreteSliderChangeListener(OnDiscreteSliderChangeListener listener) {
        this.listener = listener;
    }

    private float tickX(int i) {
        float start = padding + tickMarkRadius;
        return start + i * (getWidth() - 2 * start) / (tickMarkCount - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float start = tickX(0);
            float step = (tickX(tickMarkCount - 1) - start) / (tickMarkCount - 1);
            int tick = step <= 0 ? 0 : Math.round((event.getX() - start) / step);
            tick = Math.max(0, Math.min(tickMarkCount - 1, tick));
            if (tick != position) {
                position = tick;
                invalidate();
                if (listener != null) {
                    listener.onPositionChanged(tick);
                }
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(tickMarkRadius / 2);
        canvas.drawLine(tickX(0), cy, tickX(tickMarkCount - 1), cy, paint);
        for (int i = 0; i < tickMarkCount; i++) {
            canvas.drawCircle(tickX(i), cy, tickMarkRadius, paint);
        }
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(tickX(position), cy, tickMarkRadius * 1.5f, paint);
    }
}
