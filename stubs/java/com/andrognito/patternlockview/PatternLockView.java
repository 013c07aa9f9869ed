/* Stand-in for the andrognito pattern lock library: not served by the registries here; a 3x3 grid
 * whose dots a finger joins. */
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {
    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final List<Dot> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp = getResources().getDisplayMetrics().density;
    private float fingerX, fingerY;
    private boolean drawing;

    /**
     * The attributes are only passed to View, and no dot count, colour or size is read from them.
     * The library reads its own styled attributes here.
     */
    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4 * dp);
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    public void clearPattern() {
        pattern.clear();
        drawing = false;
        invalidate();
        for (PatternLockViewListener l : listeners) {
            l.onCleared();
        }
    }

    private float cx(int column) {
        return getWidth() * (column * 2 + 1) / 6f;
    }

    private float cy(int row) {
        return getHeight() * (row * 2 + 1) / 6f;
    }

    /** Adds the dot under (x, y) if it is not joined yet; true when one was added. */
    private boolean hit(float x, float y) {
        float r = Math.min(getWidth(), getHeight()) / 8f;
        for (int i = 0; i < 9; i++) {
            Dot d = new Dot(i / 3, i % 3);
            // Only the dot under the finger is added. A dot skipped between two joined dots is not
            // filled in, unlike the library, which adds such a middle dot to the pattern.
            if (Math.hypot(x - cx(d.column), y - cy(d.row)) < r && !pattern.contains(d)) {
                pattern.add(d);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        fingerX = e.getX();
        fingerY = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                drawing = true;
                for (PatternLockViewListener l : listeners) {
                    l.onStarted();
                }
                // fall through: the first touch may land on a dot
            case MotionEvent.ACTION_MOVE:
                if (hit(fingerX, fingerY)) {
                    for (PatternLockViewListener l : listeners) {
                        l.onProgress(new ArrayList<>(pattern));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                if (!pattern.isEmpty()) {
                    for (PatternLockViewListener l : listeners) {
                        l.onComplete(new ArrayList<>(pattern));
                    }
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.GRAY);
        for (int i = 0; i < 9; i++) {
            canvas.drawCircle(cx(i % 3), cy(i / 3), 6 * dp, paint);
        }
        paint.setColor(0xFF2196F3);
        for (int i = 0; i < pattern.size(); i++) {
            Dot d = pattern.get(i);
            canvas.drawCircle(cx(d.column), cy(d.row), 10 * dp, paint);
            if (i > 0) {
                Dot p = pattern.get(i - 1);
                canvas.drawLine(cx(p.column), cy(p.row), cx(d.column), cy(d.row), paint);
            }
        }
        if (drawing && !pattern.isEmpty()) {
            Dot d = pattern.get(pattern.size() - 1);
            canvas.drawLine(cx(d.column), cy(d.row), fingerX, fingerY, paint);
        }
    }

    public static class Dot {
        private final int row, column;

        Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getId() {
            return row * 3 + column;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Dot && ((Dot) o).getId() == getId();
        }

        @Override
        public int hashCode() {
            return getId();
        }
    }
}
