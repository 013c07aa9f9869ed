/* Stand-in for the everything.me over-scroll library: not served by the registries here; a view
 * follows a drag past its end and springs back on release. */
package me.everything.android.ui.overscroll;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class OverScrollDecoratorHelper {
    public static final int ORIENTATION_VERTICAL = 0;

    public static void setUpOverScroll(ScrollView view) {
        view.setOnTouchListener(new Bounce(false));
    }

    public static void setUpStaticOverScroll(View view, int orientation) {
        view.setOnTouchListener(new Bounce(true));
    }

    /** Moves the view by a third of the drag while it is past its end (always, when static). */
    private static class Bounce implements View.OnTouchListener {
        private final boolean always;
        private float lastY = Float.NaN;
        private boolean on;

        Bounce(boolean always) {
            this.always = always;
        }

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = e.getRawY();
                    return always;
                case MotionEvent.ACTION_MOVE:
                    float dy = Float.isNaN(lastY) ? 0 : e.getRawY() - lastY;
                    lastY = e.getRawY();
                    if (!on) {
                        on = always || dy > 0 && !v.canScrollVertically(-1) || dy < 0 && !v.canScrollVertically(1);
                    }
                    if (on) {
                        v.setTranslationY(v.getTranslationY() + dy / 3);
                    }
                    return on;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    lastY = Float.NaN;
                    if (on) {
                        on = false;
                        v.animate().translationY(0).setDuration(250);
                    }
                    break;
            }
            return false;
        }
    }
}
