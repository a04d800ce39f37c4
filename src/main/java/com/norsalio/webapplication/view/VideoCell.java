/*
 * Extends the SDK's OpenGL texture view with per-cell state for a video layout: a participant id,
 * full-screen and dragged flags, a CellRectView overlay and a gesture listener. The two standard
 * constructors build the overlay, but the listener constructor does not, so setRectVisible has no
 * effect on cells built that way.
 */
package com.norsalio.webapplication.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ainemo.sdk.otf.OpenGLTextureView;
import com.ainemo.sdk.otf.VideoInfo;

public class VideoCell extends OpenGLTextureView {

    /**
     * ARGB white with alpha 0x26, about 15% opaque.
     */
    public static final int NORMAL_PARTICIPANT_COLOR = 0x26ffffff;

    private Context mContext;
    private CachedLayoutPosition position = null;
    private boolean fullScreen = false;
    private boolean mDraged = false;

    private VideoInfo layoutInfo = null;
    protected VideoCell.OnCellEventListener mCellEventListener = null;
    private int participantId;

    public void setParticipantId(int participantId) {
        this.participantId = participantId;
    }

    public int getParticipantId() {
        return participantId;
    }

    public static final int LOCAL_VIEW_ID = 99;

    public VideoCell(Context context) {
        super(context);
        initRectView();
    }

    public VideoCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRectView();
    }

    public VideoCell(boolean playCreateAnimation, Context context,
                     OnCellEventListener cellEventListener) {
        super(context);
        setCellEventListener(cellEventListener);
    }

    protected void initRectView() {
        // Protected so that subclasses can supply another overlay. The rectView field has no
        // initializer, so this assignment is kept.
        rectView = new CellRectView(getContext());
    }

    protected CellRectView rectView;

    /**
     * Re-lays out the cell after toggling, and does nothing when no overlay exists.
     */
    public void setRectVisible(boolean visible) {
        if (rectView != null) {
            rectView.setVisibility(visible ? View.VISIBLE : View.GONE);
            layoutSelf();
        }
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * WrongCall is suppressed because onLayout is called directly rather than through layout().
     * With a cached position, the cell is laid out at its stored edges and redrawn; otherwise a
     * normal layout pass is requested.
     */
    @SuppressLint("WrongCall")
    protected void layoutSelf() {
        if (position != null) {
            onLayout(true, position.getL(), position.getT(), position.getR(),
                    position.getB());
            invalidate();
        } else {
            requestLayout();
        }
    }


    /**
     * Each callback receives the cell that raised the event, so one listener can serve many cells.
     */
    public interface OnCellEventListener {
        /*
         * 点击事件
         */
        boolean onSingleTapConfirmed(MotionEvent e, VideoCell cell);

        /*
         * 双击事件
         */
        boolean onDoubleTap(MotionEvent e, VideoCell cell);

        /*
         * 长按事件
         */
        void onLongPress(MotionEvent e, VideoCell cell);

        /*
         * 移动事件
         */
        boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                         float distanceY, VideoCell cell);

        void onCancelAddother(VideoCell cell);

        void onShakeDone(VideoCell cell);
    }

    public void setDraged(boolean draged) {
        this.mDraged = draged;
    }

    public VideoInfo getLayoutInfo() {
        return layoutInfo;
    }

    public void setFullScreen(boolean full) {
        this.fullScreen = full;
    }

    public boolean isDraged() {
        return mDraged;
    }

    public void setCellEventListener(OnCellEventListener l) {
        this.mCellEventListener = l;
    }
}
