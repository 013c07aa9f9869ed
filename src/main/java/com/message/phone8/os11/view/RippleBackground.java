/*
 * Draws three concentric rings behind the layout's children while a repeating animation runs. The
 * animator's value, kept in phase, drives onDraw. A null animator means stopped, and then nothing
 * is drawn.
 */
package com.message.phone8.os11.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * Holds the recorder's mic image. While started, three rings grow and fade from its centre.
 */
public class RippleBackground extends RelativeLayout {
    private static final int RINGS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float phase;

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF1181FF);
        // Layouts skip onDraw by default; without this call the rings would never be painted.
        setWillNotDraw(false);
    }

    public void startRippleAnimation() {
        animator = ValueAnimator.ofFloat(0f, 1f);
        // One full grow-and-fade cycle every three seconds, repeated until stopRippleAnimation.
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopRippleAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
            // Redraws once more so the last rings are wiped.
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (animator == null) {
            return;
        }
        float max = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RINGS; i++) {
            // The rings sit a third of a cycle apart. At phase 0.5 the fractions are 0.5, 0.833
            // and 0.167. That gives alphas of 127, 42 and 212, and radii of that share of half the
            // shorter side.
            float f = (phase + (float) i / RINGS) % 1f;
            // Overrides the alpha of the paint's colour, so each ring fades as it grows.
            paint.setAlpha((int) (255 * (1 - f)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * f, paint);
        }
    }
}
