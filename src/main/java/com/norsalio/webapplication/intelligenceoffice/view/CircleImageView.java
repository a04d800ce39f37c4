/*
 * ImageView that draws its image clipped to the largest circle that fits inside the padded content
 * area, centred in it.
 */
package com.norsalio.webapplication.intelligenceoffice.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：把图片裁成内切圆显示（默认 centerCrop）
 */
public class CircleImageView extends ImageView {

    /**
     * Reused on each draw so that onDraw allocates no new Path.
     */
    private Path clipPath = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 布局未指定 scaleType 时用 centerCrop，图片铺满圆
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "scaleType") == null) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing at all is drawn when padding leaves no content area.
        if (width <= 0 || height <= 0) {
            return;
        }
        clipPath.reset();
        // Example: a 200 by 100 view with no padding gives centre (100, 50) and radius 50.
        clipPath.addCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
                Math.min(width, height) / 2f, Path.Direction.CW);
        // save and restore limit the clip to the image drawing, so later drawing on this canvas is
        // not clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
