/*
 * Overlays a translucent circle that grows from the point where a touch is released, then reports
 * the end of that ripple to an optional listener. dispatchTouchEvent starts the animator and its
 * updates set radius. dispatchDraw paints the circle over the children. The animator field doubles
 * as a busy flag, so only one ripple runs at a time.
 */
package com.message.phone8.os11.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Wraps a row. A tap plays a ripple from the touch point over the row and calls onComplete(this)
 * when it ends. The touch still reaches the row, whose own click runs first.
 */
public class RippleView extends RelativeLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRippleCompleteListener onRippleCompleteListener;
    private ValueAnimator animator;
    private float x, y, radius;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Translucent black, so the row shows through the ripple.
        paint.setColor(0x33000000);
        setWillNotDraw(false);
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener onRippleCompleteListener) {
        this.onRippleCompleteListener = onRippleCompleteListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children get the event first, so their own click handling runs before the ripple starts.
        // Their result is passed back unchanged.
        boolean handled = super.dispatchTouchEvent(event);
        // Any release that reaches this view starts a ripple, not only a tap. Releases during a
        // running ripple are ignored.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && animator == null) {
            x = event.getX();
            y = event.getY();
            // The row's diagonal is the largest radius that can be needed, so the circle covers
            // the row from any touch point.
            animator = ValueAnimator.ofFloat(0, (float) Math.hypot(getWidth(), getHeight()));
            animator.setDuration(250);
            animator.addUpdateListener(a -> {
                radius = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator a) {
                    // Cleared before the listener is called, so the view already counts as idle by
                    // then.
                    animator = null;
                    radius = 0;
                    invalidate();
                    if (onRippleCompleteListener != null) {
                        onRippleCompleteListener.onComplete(RippleView.this);
                    }
                }
            });
            animator.start();
        }
        return handled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the ripple lies on top of them.
        super.dispatchDraw(canvas);
        // A radius of zero means no ripple is showing.
        if (radius > 0) {
            canvas.drawCircle(x, y, radius, paint);
        }
    }

    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }
}
