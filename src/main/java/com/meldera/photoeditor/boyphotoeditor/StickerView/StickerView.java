/*
 * Keeps one bitmap's centre and scale, and rebuilds its on-screen rectangle from them whenever it
 * draws or gets a down touch. A down touch picks what the gesture does from where it lands. The
 * delete mark ends the gesture at once. The resize mark or the body start a mode that later move
 * events apply until up or cancel clears it. The listener hears about a delete tap, about a body
 * touch that brings the sticker forward, and about a body touch on a sticker not yet in edit mode.
 * lastX and lastY carry the previous touch point between events, so a drag moves by the finger's
 * step.
 */
package com.meldera.photoeditor.boyphotoeditor.StickerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * One picture sticker over the photo. In edit mode it shows a frame with a delete mark at the
 * top-left corner and a resize mark at the bottom-right one. It is dragged by its body and scaled
 * by its resize mark; a touch that hits none of it is left to the views below.
 */
public class StickerView extends View {

    /**
     * Callbacks raised from touch handling; none is called while no listener is set.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * Gesture modes, chosen on a down touch and reset to NONE on up or cancel.
     */
    private static final int NONE = 0, DRAG = 1, RESIZE = 2;
    /**
     * Radius in pixels for both drawing the corner marks and hit-testing them, so a touch counts
     * as on a mark just where its circle is drawn.
     */
    private static final float MARK_RADIUS = 24f;

    private Bitmap bitmap;
    /**
     * The drawn rectangle is derived from these: a 100x60 bitmap at scale 2 centred at (200, 150)
     * spans 100..300 across and 90..210 down.
     */
    private float centerX, centerY, scale = 1f;
    private boolean inEdit;
    private OperationListener operationListener;
    private int mode = NONE;
    private float lastX, lastY;
    /**
     * Reused rather than reallocated; it only holds current values right after updateBounds.
     */
    private final RectF bounds = new RectF();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint resizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context) {
        super(context);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3f);
        framePaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        resizePaint.setColor(Color.BLUE);
    }

    /**
     * Shows the bitmap in the middle of the view.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Before the first layout the width and height are zero, so this puts the centre at (0, 0)
        // until onSizeChanged moves it.
        centerX = getWidth() / 2f;
        centerY = getHeight() / 2f;
        scale = 1f;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setColor(int color) {
        // Each call replaces the previous filter rather than stacking on it.
        bitmapPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A sticker set before it had a size goes to the middle once it has one.
        if (oldw == 0 && oldh == 0) {
            centerX = w / 2f;
            centerY = h / 2f;
        }
    }

    private void updateBounds() {
        float halfWidth = bitmap.getWidth() * scale / 2, halfHeight = bitmap.getHeight() * scale / 2;
        bounds.set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        updateBounds();
        // A null source rectangle draws the whole bitmap stretched into bounds, which is how the
        // scale is applied.
        canvas.drawBitmap(bitmap, null, bounds, bitmapPaint);
        if (inEdit) {
            canvas.drawRect(bounds, framePaint);
            // The marks are centred on the corners, so part of each circle lies outside the frame.
            canvas.drawCircle(bounds.left, bounds.top, MARK_RADIUS, deletePaint);
            canvas.drawCircle(bounds.right, bounds.bottom, MARK_RADIUS, resizePaint);
        }
    }

    private static boolean near(float x, float y, float markX, float markY) {
        // A point exactly MARK_RADIUS away still counts as on the mark.
        return Math.hypot(x - markX, y - markY) <= MARK_RADIUS;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            // With no bitmap nothing is consumed, so touches fall through to the views below.
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Rebuilt here because the centre or scale may have changed since the last draw.
                updateBounds();
                // The checks run in order, so where areas overlap on a small sticker, delete wins
                // over resize and resize over drag.
                if (inEdit && near(x, y, bounds.left, bounds.top)) {
                    if (operationListener != null) operationListener.onDeleteClick();
                    // The tap is consumed, and the listener decides what deleting means; this view
                    // does not remove itself.
                    return true;
                } else if (inEdit && near(x, y, bounds.right, bounds.bottom)) {
                    mode = RESIZE;
                } else if (bounds.contains(x, y)) {
                    mode = DRAG;
                    if (operationListener != null) {
                        operationListener.onTop(this);
                        // onEdit fires only for a sticker not yet in edit mode, so touching an
                        // edited sticker again only brings it to the top.
                        if (!inEdit) operationListener.onEdit(this);
                    }
                } else {
                    // Returning false on the down touch means this view gets no more events of
                    // that gesture.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Moves by the step since the last event: a finger going from (50, 50) to (58,
                    // 47) shifts the centre by (8, -3).
                    centerX += x - lastX;
                    centerY += y - lastY;
                } else if (mode == RESIZE) {
                    // The resize mark follows the finger: the new half diagonal over the bitmap's.
                    double halfDiagonal = Math.hypot(bitmap.getWidth(), bitmap.getHeight()) / 2;
                    // For a 60x80 bitmap the half diagonal is 50, so a finger 100 px from the
                    // centre gives scale 2; the 0.1 floor keeps the sticker from shrinking to
                    // nothing when the finger reaches the centre.
                    scale = (float) Math.max(0.1, Math.hypot(x - centerX, y - centerY) / halfDiagonal);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Saved after each handled event, including the down, so the first move measures from
        // where the finger landed.
        lastX = x;
        lastY = y;
        return true;
    }
}
