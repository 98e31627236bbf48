// Stand-in for the ToggleButton widget (com.zcw.togglebutton): not served here; a small switch
// view: a tap toggles it and notifies the listener, setToggleOff turns it off without notifying.
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButton extends View {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean toggleOn;
    private OnToggleChanged listener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        // Styled attributes are not read and the knob jumps without animation; the library widget
        // reads its colour and border attributes and animates.
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleOn = !toggleOn;
                invalidate();
                if (listener != null) {
                    listener.onToggle(toggleOn);
                }
            }
        });
    }

    public void setToggleOff() {
        toggleOn = false;
        invalidate();
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float r = h / 2f;
        rect.set(0, 0, getWidth(), h);
        paint.setColor(toggleOn ? Color.parseColor("#4EBB7F") : Color.LTGRAY);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(toggleOn ? getWidth() - r : r, r, r * 0.8f, paint);
    }
}
