/*
 * Custom view that draws a row of dots and highlights one of them, moving the highlight back and
 * forth every 300 ms. A Runnable posted on a Handler advances activeDot and invalidates the view,
 * and onDraw reads activeDot to choose the paint for each dot. Construction and attaching to a
 * window both restart the loop from the first dot, and detaching stops it.
 */
package com.meldera.photoeditor.boyphotoeditor.Others;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class DotsProgressBar extends View {
    private int dotsCount = 6;
    private float dotRadius;
    /**
     * Gap in pixels between the edges of neighboring dots.
     */
    private int dotSpacing = 7;


    /**
     * A Handler made with no Looper posts to the Looper of the thread that builds the view, so the
     * animator runs on that thread.
     */
    private Handler handler = new Handler();
    private int activeDot = 0;
    /**
     * Direction of travel, +1 or -1.
     */
    private int step = 1;
    private Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int width;
    private int height;
    // Moves the highlighted dot back and forth, bouncing at both ends.
    private Runnable animator = new Runnable() {

        @Override
        public void run() {
            // With 6 dots the highlight goes 0,1,2,3,4,5,4,3,2,1,0,1 and so on: passing 5 sets 4,
            // and going below 0 sets 1, so each end dot shows once per sweep. With one dot the
            // else branch keeps it at 0.
            activeDot += step;
            if (activeDot < 0) {
                activeDot = 1;
                step = 1;
            } else if (activeDot > dotsCount - 1) {
                if (dotsCount - 2 >= 0) {
                    activeDot = dotsCount - 2;
                    step = -1;
                } else {
                    activeDot = 0;
                    step = 1;
                }
            }
            invalidate();
            // The runnable posts itself again, so the loop runs until removeCallbacks is called.
            handler.postDelayed(animator, 300);
        }

    };

    public DotsProgressBar(Context context) {
        super(context);
        init(context);
    }

    public DotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DotsProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        dotRadius = 8;

        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setColor(Color.WHITE);
        inactivePaint.setStyle(Paint.Style.FILL);
        inactivePaint.setColor(0x33ffffff);
        restartAnimation();
    }


    /**
     * Takes effect at the next tick's invalidate. The height does not depend on the count, so no
     * new layout is needed.
     */
    public void setDotsCount(int count) {
        dotsCount = count;
    }


    public void restartAnimation() {
        // Starts at -1 so that the first run moves it to 0.
        activeDot = -1;
        // Removing first leaves a single pending tick, so repeated calls do not speed up the loop.
        handler.removeCallbacks(animator);
        handler.post(animator);
    }

    /**
     * The loop stops with the view, so it no longer holds the screen; a view attached again
     * starts it anew.
     */
    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(animator);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAnimation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        // Fits one dot plus vertical padding: radius 8 gives 16 px plus padding. The width comes
        // from the spec whatever its mode.
        height = (int) this.dotRadius * 2 + this.getPaddingBottom()
                + this.getPaddingTop();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For width 200 and 6 dots: 6*16 + 5*7 = 131, so x starts at 34.5 and moves 23 px per dot.
        float x = (width - (dotsCount * dotRadius * 2f) - ((dotsCount - 1) * dotSpacing)) / 2;
        // Integer division, and padding is included in height, so y is the middle of the whole
        // view.
        float y = height / 2;
        for (int i = 0; i < dotsCount; i++) {
            if (i == activeDot) {
                canvas.drawCircle(x, y, dotRadius, activePaint);
            } else {
                canvas.drawCircle(x, y, dotRadius, inactivePaint);
            }
            x += dotRadius * 2 + dotSpacing;
        }
    }

}
