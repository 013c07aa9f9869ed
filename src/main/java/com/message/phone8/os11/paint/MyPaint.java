/*
 * Records finger strokes as points stored as fractions of the view's width and height, and redraws
 * them on each invalidate by scaling every point back to the current size. A touch-down appends a
 * point that starts a stroke, each move appends a point joined to the one before it, and the
 * StartTouch and OnPaint listeners hear when a stroke begins and ends. paintImage shares the count
 * field with onDraw: while its animator runs, only the first count points are drawn, so the
 * strokes reappear in the order they were made.
 */
package com.message.phone8.os11.paint;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Drawing canvas. Strokes are kept as points in arrPointPaint and drawn from them, on black when
 * there is no background image; paintImage replays them with an animation.
 */
public class MyPaint extends View {
    public ArrayList<PointPaint> arrPointPaint = new ArrayList<>();
    public int idImage;
    public StartTouch startTouch;
    private OnPaint onPaint;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.RED;
    private boolean touchActive = true;
    /**
     * Number of points drawn while a replay runs; -1 draws them all.
     */
    private int count = -1;

    public MyPaint(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Width is 6 dp converted to pixels, so strokes keep the same thickness on any screen
        // density; round caps make a single-point stroke show as a dot.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setOnPaint(OnPaint onPaint) {
        this.onPaint = onPaint;
    }

    public void setTouchActive(boolean touchActive) {
        this.touchActive = touchActive;
    }

    public void setBackground(int idImage) {
        this.idImage = idImage;
        setBackgroundResource(idImage);
    }

    public void setArrPointPaint(ArrayList<PointPaint> arrPointPaint) {
        // The given list itself is kept, not copied, so later touches append to the caller's list;
        // count is reset so the whole new list is drawn.
        this.arrPointPaint = arrPointPaint == null ? new ArrayList<PointPaint>() : arrPointPaint;
        count = -1;
        invalidate();
    }

    /**
     * Starts a new list rather than clearing the old one, which may have been handed on.
     */
    public void clearPaint() {
        setArrPointPaint(null);
    }

    public void removeImage() {
        setBackground(0);
        clearPaint();
    }

    public void paintImage(int idImage, final EndAnimationPaint endAnimationPaint) {
        setBackground(idImage);
        ValueAnimator animator = ValueAnimator.ofInt(0, arrPointPaint.size());
        // About 10 ms per point, capped at 2 s: 150 points replay in 1500 ms, 500 points in 2000
        // ms.
        animator.setDuration(Math.min(arrPointPaint.size() * 10, 2000));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                count = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Back to -1 so points added after the replay are drawn too; endPaint runs only
                // after this final full redraw is requested.
                count = -1;
                invalidate();
                endAnimationPaint.endPaint();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no background resource (idImage 0, as after removeImage) the view paints its own
        // black backdrop.
        if (idImage == 0) canvas.drawColor(Color.BLACK);
        int n = count < 0 ? arrPointPaint.size() : Math.min(count, arrPointPaint.size());
        float w = getWidth(), h = getHeight();
        for (int i = 0; i < n; i++) {
            PointPaint p = arrPointPaint.get(i);
            paint.setColor(p.color);
            if (p.start) {
                canvas.drawPoint(p.x * w, p.y * h, paint);
            } else {
                PointPaint q = arrPointPaint.get(i - 1);
                // A non-start point is joined to the point just before it, which touch input
                // always puts in the same stroke because each stroke opens with a start point.
                canvas.drawLine(q.x * w, q.y * h, p.x * w, p.y * h, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchActive) return false;
        // Dividing by the view size stores a size-free position: a touch at 540 px on a 1080 px
        // wide view is saved as x 0.5.
        float x = event.getX() / getWidth(), y = event.getY() / getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (startTouch != null) startTouch.startTouch();
                if (onPaint != null) onPaint.onPaint(false);
                arrPointPaint.add(new PointPaint(x, y, color, true));
                break;
            case MotionEvent.ACTION_MOVE:
                arrPointPaint.add(new PointPaint(x, y, color, false));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (onPaint != null) onPaint.onPaint(true);
                break;
        }
        invalidate();
        // Returning true claims the gesture so the following MOVE and UP events arrive here; when
        // touch is off, false lets them go to other views.
        return true;
    }

    public interface StartTouch {
        void startTouch();
    }

    public interface OnPaint {
        void onPaint(boolean touch);
    }

    public interface EndAnimationPaint {
        void endPaint();
    }
}
