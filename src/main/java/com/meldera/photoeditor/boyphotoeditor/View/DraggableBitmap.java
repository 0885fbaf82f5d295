package com.meldera.photoeditor.boyphotoeditor.View;

import android.graphics.Bitmap;

/**
 * An overlay drawn by DraggableImageView: its bitmap, where its top-left corner stands on the
 * view, and its scale.
 */
public class DraggableBitmap {
    protected Bitmap bitmap;
    float left, top;
    float scale = 1f;

    public DraggableBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    boolean contains(float x, float y) {
        return x >= left && y >= top && x <= left + bitmap.getWidth() * scale
                && y <= top + bitmap.getHeight() * scale;
    }
}
