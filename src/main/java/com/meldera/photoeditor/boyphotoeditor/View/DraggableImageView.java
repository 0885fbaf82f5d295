package com.meldera.photoeditor.boyphotoeditor.View;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.meldera.photoeditor.boyphotoeditor.Others.Utils;

import java.util.ArrayList;

/**
 * The photo, with its text overlays drawn over it. A finger that lands on an overlay drags it;
 * a touch that hits none is left to the views below. Utils.overlayCount holds how many overlays
 * there are.
 */
public class DraggableImageView extends ImageView {
    private final ArrayList<DraggableBitmap> overlays = new ArrayList<>();
    private DraggableBitmap dragged;
    private float lastX, lastY;

    public DraggableImageView(Context context) {
        this(context, null);
    }

    public DraggableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Utils.overlayCount = 0;
    }

    /**
     * Adds the overlay in the middle of the view.
     */
    public void addOverlay(DraggableBitmap overlay, float scale) {
        overlay.scale = scale;
        overlay.left = (getWidth() - overlay.bitmap.getWidth() * scale) / 2;
        overlay.top = (getHeight() - overlay.bitmap.getHeight() * scale) / 2;
        overlays.add(overlay);
        Utils.overlayCount = overlays.size();
        invalidate();
    }

    public void removeLastText() {
        if (!overlays.isEmpty()) {
            overlays.remove(overlays.size() - 1);
        }
        Utils.overlayCount = overlays.size();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (DraggableBitmap overlay : overlays) {
            canvas.save();
            canvas.translate(overlay.left, overlay.top);
            canvas.scale(overlay.scale, overlay.scale);
            canvas.drawBitmap(overlay.bitmap, 0, 0, null);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = null;
                // The newest overlay is drawn on top, so it is hit first.
                for (int i = overlays.size() - 1; i >= 0 && dragged == null; i--) {
                    if (overlays.get(i).contains(x, y)) {
                        dragged = overlays.get(i);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    dragged.left += x - lastX;
                    dragged.top += y - lastY;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragged != null;
                dragged = null;
                return wasDragging;
        }
        lastX = x;
        lastY = y;
        return dragged != null;
    }
}
