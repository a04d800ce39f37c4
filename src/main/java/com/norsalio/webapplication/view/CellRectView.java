/*
 * Draws a 2-pixel outline around its own bounds, in a colour taken from VideoCell.
 */
package com.norsalio.webapplication.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * 视频画面的边框
 */
public class CellRectView extends View {
    private Paint paint = new Paint();

    public CellRectView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(VideoCell.NORMAL_PARTICIPANT_COLOR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by 1 pixel because the stroke is centred on the rectangle's edge: with width 100
        // the edge runs from 1 to 99, and the 2-pixel stroke covers 0 to 2 and 98 to 100, staying
        // inside the view.
        canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, paint);
    }
}
