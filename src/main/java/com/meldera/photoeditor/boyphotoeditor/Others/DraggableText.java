/*
 * Renders a string that may span several lines into a bitmap once, at construction, and the
 * DraggableBitmap base then handles that bitmap. The constructor sets up the paint, measures the
 * lines to size an ARGB_8888 bitmap, and draws each line into it. Later changes to the paint have
 * no effect, because nothing redraws the bitmap.
 */
package com.meldera.photoeditor.boyphotoeditor.Others;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.meldera.photoeditor.boyphotoeditor.View.DraggableBitmap;

public class DraggableText extends DraggableBitmap {
    private int x;
    private int y;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textSize = 80;
    private String text;

    public DraggableText(Bitmap initialBitmap, String text, int color,
                         Typeface typeface) {
        // The base receives the given bitmap, and the rendered text replaces it below; the shown
        // caller passes null.
        super(initialBitmap);
        this.text = text;
        paint.setColor(color);
        paint.setTextSize(textSize);
        paint.setTypeface(typeface);

        // Width is the widest line plus 16; height is lines times (textSize + 16). Two lines at
        // size 80 give 192 px. The first line's baseline sits 15 px above the end of its 96 px.
        int[] measurement = measure(text);
        int height = measurement[1];
        int width = measurement[0];
        x = 10;
        y = textSize + 16 - 15;
        bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawMultilineText(canvas, paint, text);
    }

    private int[] measure(String text) {
        // A run of newlines counts as one split, so "a\n\nb" gives two lines and trailing newlines
        // are dropped. An empty string gives one empty line, 16 px wide and 96 px tall.
        String[] str = text.split("\\n+");
        int maxTextWidth = 0;
        int height = str.length * (textSize + 16);
        for (String string : str) {
            int textWidth = (int) paint.measureText(string);
            // Drawing starts at x = 10, so the 16 px pad leaves 6 px after the widest line.
            int width = textWidth + 16;
            if (width > maxTextWidth) {
                maxTextWidth = width;
            }
        }
        return new int[]{maxTextWidth, height};
    }

    private void drawMultilineText(Canvas canvas, Paint paint, String text) {

        String[] str = text.split("\\n+");
        canvas.drawText(str[0], x, y, paint);

        for (int i = 0; i < str.length; i++) {
            if (i != 0) {
                // Each later line sits textSize + 16 = 96 px below the one before.
                canvas.drawText(str[i], x, (y + i * (textSize + 16)), paint);
            }
        }
    }
}
