/*
 * Keeps the stickers in a list drawn over the child views and turns touch events into changes of
 * the selected sticker's matrix. ACTION_DOWN picks a mode from the selected sticker's handles or
 * the topmost sticker under the finger, and takes a snapshot of that sticker's matrix. Each move
 * then rebuilds the matrix from the snapshot instead of adding to it. A second finger switches to
 * two-finger zoom, and any finger lift ends the mode. ACTION_UP reports a click, a finished drag
 * or zoom, or a delete.
 */
package com.caltemex.couple.photo.frames.editor.Stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker layer over the photo. One finger drags a sticker, two fingers scale and rotate it,
 * the bottom-right handle of the selected sticker scales and rotates it too, and its top-left
 * handle deletes it. A tap on a sticker reports a click; a touch that hits no sticker deselects the
 * current one and goes on to the views underneath. While locked the layer only draws, without
 * border or handles.
 */
public class StickerView extends FrameLayout {

    /**
     * Set once a text sticker has been added, so the text panel keeps its input instead of
     * resetting it.
     */
    public static boolean textStickerActive = false;

    /**
     * The gesture's mode: set on ACTION_DOWN or ACTION_POINTER_DOWN and reset to NONE when any
     * finger lifts; moves in NONE or DELETE change nothing.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM_WITH_TWO_FINGER = 2;
    private static final int ZOOM_WITH_ICON = 3;
    private static final int DELETE = 4;

    /**
     * Drawn in list order, so the last added is on top, and findSticker searches from the end so
     * the topmost sticker wins a touch.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Handle radius in pixels, 12 dp (36 px at density 3); a touch counts as on a handle within
     * 1.5 times that, 54 px.
     */
    private final float iconRadius;
    private final int touchSlop;
    /**
     * The selected sticker's matrix when its gesture began; every move or zoom starts again from
     * it, so rounding errors don't build up.
     */
    private final Matrix downMatrix = new Matrix();
    /**
     * The only sticker that gets a border and handles and the only one a gesture changes; null
     * when none is selected.
     */
    private Sticker currentSticker;
    private OnStickerOperationListener onStickerOperationListener;
    private boolean locked;
    private boolean constrained;
    private int mode = NONE;
    /**
     * Whether the current drag has passed the touch slop or a zoom was applied; a drag that never
     * moved ends as a click.
     */
    private boolean moved;
    /**
     * downX, downY hold the first finger at ACTION_DOWN; midX, midY hold the pivot for scaling and
     * rotation; oldDistance and oldRotation hold the distance and angle at the start of the
     * gesture, which later ones are compared with.
     */
    private float downX, downY, midX, midY, oldDistance, oldRotation;

    public interface OnStickerOperationListener {
        /**
         * Called after the new sticker has become the selected one.
         */
        void onStickerAdded(Sticker sticker);

        /** A tap on a sticker. */
        void onStickerClicked(Sticker sticker);

        /**
         * The sticker is no longer the current one: a touch went elsewhere, a new sticker was
         * added, or it was taken off the layer.
         */
        void onStickerDeselected(Sticker sticker);

        /**
         * Called on ACTION_UP after a drag that passed the touch slop.
         */
        void onStickerDragFinished(Sticker sticker);

        /** The delete handle was tapped; the view removes the sticker right after this call. */
        void onStickerRemoveRequested(Sticker sticker);

        /**
         * Called when a finger lifts during a two-finger zoom, or on ACTION_UP after a drag of the
         * bottom-right handle.
         */
        void onStickerZoomFinished(Sticker sticker);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        iconRadius = 12 * density;
        // How far, in pixels, a finger may wander before a touch counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStrokeWidth(density);
        markPaint.setColor(Color.WHITE);
        markPaint.setStrokeWidth(2 * density);
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        onStickerOperationListener = listener;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        // Redraws so the border and handles disappear or come back at once.
        invalidate();
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * When set, a sticker's centre is kept inside the view.
     */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /**
     * Adds the sticker centred in the view, scaled down to at most half the view's shorter side,
     * and selects it; a sticker that was current before is reported as deselected.
     */
    public void addSticker(Sticker sticker) {
        // Example: in a 1080 x 1920 view an 800 x 400 sticker gets scale 540 / 800 = 0.675,
        // becomes 540 x 270 and is moved to (270, 825); a 200 x 100 sticker gives 2.7, which is
        // capped at 1, so a sticker is never enlarged.
        float scale = Math.min(1f, Math.min(getWidth(), getHeight()) / 2f
                / Math.max(sticker.getWidth(), sticker.getHeight()));
        // setScale replaces whatever the matrix held, so a sticker that is added again starts
        // afresh.
        sticker.getMatrix().setScale(scale, scale);
        sticker.getMatrix().postTranslate((getWidth() - sticker.getWidth() * scale) / 2f,
                (getHeight() - sticker.getHeight() * scale) / 2f);
        stickers.add(sticker);
        // The old sticker is reported as deselected before the new one becomes current and
        // onStickerAdded runs.
        if (currentSticker != null && onStickerOperationListener != null) {
            onStickerOperationListener.onStickerDeselected(currentSticker);
        }
        currentSticker = sticker;
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
        invalidate();
    }

    public boolean removeSticker(Sticker sticker) {
        // A sticker that is not on the layer gives false and fires no callback.
        if (!stickers.remove(sticker)) {
            return false;
        }
        if (currentSticker == sticker) {
            currentSticker = null;
        }
        // Deselection is reported for any removed sticker, whether or not it was selected.
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerDeselected(sticker);
        }
        invalidate();
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the stickers appear above them.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker == null || locked) {
            return;
        }
        float[] c = currentSticker.getMappedCorners();
        for (int i = 0; i < 4; i++) {
            // Each edge joins corner i to the next one; j wraps from 3 to 0 to close the outline.
            int j = (i + 1) % 4;
            canvas.drawLine(c[2 * i], c[2 * i + 1], c[2 * j], c[2 * j + 1], borderPaint);
        }
        float r = iconRadius / 2;
        // Delete handle: a red circle with a cross on the top-left corner.
        iconPaint.setColor(Color.RED);
        // The handles sit at c[0], c[1] and c[4], c[5], which are corners 0 and 2, the same
        // corners isOnHandle tests.
        canvas.drawCircle(c[0], c[1], iconRadius, iconPaint);
        canvas.drawLine(c[0] - r, c[1] - r, c[0] + r, c[1] + r, markPaint);
        canvas.drawLine(c[0] - r, c[1] + r, c[0] + r, c[1] - r, markPaint);
        // Scale and rotate handle: a blue circle with a diagonal on the bottom-right corner.
        iconPaint.setColor(Color.BLUE);
        canvas.drawCircle(c[4], c[5], iconRadius, iconPaint);
        canvas.drawLine(c[4] - r, c[5] - r, c[4] + r, c[5] + r, markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While locked, touches get FrameLayout's default handling and no sticker changes.
        if (locked) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                mode = NONE;
                // Handles are tested before the sticker boxes because their circles reach outside
                // the box; where both handles overlap, the delete handle wins.
                if (currentSticker != null && isOnHandle(currentSticker, 0, downX, downY)) {
                    mode = DELETE;
                } else if (currentSticker != null && isOnHandle(currentSticker, 2, downX, downY)) {
                    mode = ZOOM_WITH_ICON;
                    float[] center = currentSticker.getMappedCenter();
                    midX = center[0];
                    midY = center[1];
                    oldDistance = distance(midX, midY, downX, downY);
                    oldRotation = rotation(midX, midY, downX, downY);
                } else {
                    // The previous sticker is reported only if the touch selected another sticker
                    // or none; touching it again reports nothing.
                    Sticker previous = currentSticker;
                    currentSticker = findSticker(downX, downY);
                    if (previous != null && previous != currentSticker && onStickerOperationListener != null) {
                        onStickerOperationListener.onStickerDeselected(previous);
                    }
                    if (currentSticker != null) {
                        mode = DRAG;
                    }
                }
                invalidate();
                // Returning false for ACTION_DOWN means the rest of this gesture is not sent to
                // this view.
                if (mode == NONE) {
                    // Nothing hit: the touch belongs to the photo underneath.
                    return false;
                }
                // currentSticker is not null here, since every mode other than NONE needs a
                // selected sticker.
                downMatrix.set(currentSticker.getMatrix());
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a second finger starts a two-finger zoom; a third finger leaves the mode
                // and pivot as they are. With no sticker selected, the event is still consumed.
                if (currentSticker != null && event.getPointerCount() == 2) {
                    mode = ZOOM_WITH_TWO_FINGER;
                    // The pivot stays at the fingers' starting midpoint for the whole zoom.
                    midX = (event.getX(0) + event.getX(1)) / 2;
                    midY = (event.getY(0) + event.getY(1)) / 2;
                    oldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    oldRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    downMatrix.set(currentSticker.getMatrix());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    // Example: with a slop of 24 px, a move of (10, 10) is 14 px and is ignored;
                    // once the slop is passed, moved stays set and the sticker follows the full
                    // offset from the down point, slop included.
                    if (!moved && Math.hypot(dx, dy) < touchSlop) {
                        return true;
                    }
                    moved = true;
                    // Starting again from the snapshot makes the translation the total offset
                    // since ACTION_DOWN.
                    currentSticker.getMatrix().set(downMatrix);
                    currentSticker.getMatrix().postTranslate(dx, dy);
                } else if (mode == ZOOM_WITH_TWO_FINGER && event.getPointerCount() >= 2) {
                    transform(distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)),
                            rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1)));
                } else if (mode == ZOOM_WITH_ICON) {
                    // The pivot is the sticker's centre: moving the finger from 100 px to 150 px
                    // away from it scales by 1.5, and turning the finger 30 degrees around it
                    // rotates by 30.
                    transform(distance(midX, midY, event.getX(), event.getY()),
                            rotation(midX, midY, event.getX(), event.getY()));
                } else {
                    return true;
                }
                // Applied after the move or zoom, so a centre pushed outside is pulled back in the
                // same frame.
                if (constrained) {
                    constrain(currentSticker);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == ZOOM_WITH_TWO_FINGER && onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerZoomFinished(currentSticker);
                }
                // Any finger lift ends the mode, so the remaining finger does not resume dragging;
                // its moves are ignored until the next ACTION_DOWN.
                mode = NONE;
                return true;
            case MotionEvent.ACTION_UP:
                Sticker sticker = currentSticker;
                // A delete counts only if the finger is still on the delete handle when it lifts;
                // sliding off cancels it.
                boolean deleteTapped = mode == DELETE && isOnHandle(sticker, 0, event.getX(), event.getY());
                if (onStickerOperationListener != null) {
                    if (deleteTapped) {
                        // Reported before removal, so the listener still finds the sticker on the
                        // layer; removeSticker then reports it as deselected too.
                        onStickerOperationListener.onStickerRemoveRequested(sticker);
                    } else if (mode == DRAG && !moved) {
                        onStickerOperationListener.onStickerClicked(sticker);
                    } else if (mode == DRAG) {
                        onStickerOperationListener.onStickerDragFinished(sticker);
                    } else if (mode == ZOOM_WITH_ICON) {
                        onStickerOperationListener.onStickerZoomFinished(sticker);
                    }
                }
                if (deleteTapped) {
                    removeSticker(sticker);
                }
                mode = NONE;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /**
     * Scales and rotates the sticker from its matrix at the start of the gesture, about the
     * gesture's centre.
     */
    private void transform(float newDistance, float newRotation) {
        // Example: fingers 200 px apart at the start and 300 px apart now give a scale of 1.5,
        // applied to the snapshot.
        float scale = newDistance / oldDistance;
        currentSticker.getMatrix().set(downMatrix);
        currentSticker.getMatrix().postScale(scale, scale, midX, midY);
        // Scale and rotation both turn about the same pivot, so that point stays where it is on
        // screen.
        currentSticker.getMatrix().postRotate(newRotation - oldRotation, midX, midY);
        moved = true;
    }

    private void constrain(Sticker sticker) {
        float[] center = sticker.getMappedCenter();
        // Moves the centre back to the nearest edge: a centre at x = -20 shifts by 20, and one at
        // x = 1100 in a 1080-wide view shifts by -20.
        float dx = center[0] < 0 ? -center[0] : center[0] > getWidth() ? getWidth() - center[0] : 0;
        float dy = center[1] < 0 ? -center[1] : center[1] > getHeight() ? getHeight() - center[1] : 0;
        sticker.getMatrix().postTranslate(dx, dy);
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    /**
     * Whether (x, y) is on the handle at the given corner (0 top-left, 2 bottom-right).
     */
    private boolean isOnHandle(Sticker sticker, int corner, float x, float y) {
        float[] c = sticker.getMappedCorners();
        // Corner k's point sits at indices 2k and 2k+1 of the mapped corners.
        return distance(c[2 * corner], c[2 * corner + 1], x, y) <= iconRadius * 1.5f;
    }

    private static float distance(float x0, float y0, float x1, float y1) {
        return (float) Math.hypot(x1 - x0, y1 - y0);
    }

    private static float rotation(float x0, float y0, float x1, float y1) {
        // Degrees from -180 to 180; a change from 170 to -170 gives -340, which rotates the same
        // way as +20.
        return (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
    }
}
