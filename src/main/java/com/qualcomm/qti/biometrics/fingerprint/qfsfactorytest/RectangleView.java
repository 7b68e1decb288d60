/*
 * Draws a black, 4 px stroked rectangle outline at the sensor position. setSensorLocation stores
 * the box size in view coordinates, with a 2 px padding, and moves the whole view to the sensor's
 * start point. onDraw rebuilds the paint on each pass and strokes the stored box.
 * toggleSensorLocation switches visibility based on the caller's current shown state.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class RectangleView extends View {
    private static final String LOG_TAG = "QfsFactoryTest/QfsFactoryTestViewModel";
    private static final int PADDING_TOP_LEFT_X = 2;
    private static final int PADDING_TOP_LEFT_Y = 2;

    private Paint paint;
    private Canvas canvas;
    private float topLeftX;
    private float topLeftY;
    private float botRightX;
    private float botRightY;

    public RectangleView(Context context) {
        super(context);
    }

    public RectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        drawRectangle();
    }

    /**
     * Draws with the canvas and paint stored by the most recent onDraw call.
     */
    public void drawRectangle() {
        canvas.drawRect(
                topLeftX,
                topLeftY,
                botRightX,
                botRightY,
                paint);
    }

    public void setSensorLocation(float startX, float startY, float endX, float endY, int dyOffset) {
        // The rectangle is drawn in view coordinates, offset by the padding;
        // the view itself is moved to the sensor's start position.
        this.topLeftX = PADDING_TOP_LEFT_X;
        this.topLeftY = PADDING_TOP_LEFT_Y;
        // Example: startX 100 and endX 300 give botRightX 202, a 200 px wide box starting at x =
        // 2.
        this.botRightX = endX - startX + PADDING_TOP_LEFT_X;
        this.botRightY = endY - startY + PADDING_TOP_LEFT_Y;

        this.setX(startX);
        // Raises the view by dyOffset. For example, startY 500 with dyOffset 80 places the view's
        // top at y = 420.
        this.setY(startY - dyOffset);
    }

    /**
     * The argument is the state before toggling: true hides the view and false shows it. INVISIBLE
     * keeps the view's layout space.
     */
    public void toggleSensorLocation(boolean rectViewShown) {
        if (rectViewShown) {
            Log.d(LOG_TAG, "Hiding rectangle");
            this.setVisibility(View.INVISIBLE);
        } else {
            Log.d("QfsFactory", "Showing rectangle");
            this.setVisibility(View.VISIBLE);
        }
    }
}
