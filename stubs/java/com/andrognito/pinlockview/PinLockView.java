/* Stand-in for the andrognito pin lock library: not served by the registries here; a 0-9 keypad
 * with a delete key for a 4-digit pin. */
package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PinLockView extends LinearLayout {
    private static final String KEYS = "123456789 0<";
    private final StringBuilder pin = new StringBuilder();
    private PinLockListener listener;
    private IndicatorDots dots;

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length(); i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
            final char k = KEYS.charAt(i);
            TextView key = new TextView(context);
            key.setText(k == '<' ? "\u232b" : String.valueOf(k));
            key.setTextSize(28);
            key.setGravity(Gravity.CENTER);
            key.setMinHeight((int) (64 * getResources().getDisplayMetrics().density));
            if (k != ' ') {
                key.setOnClickListener(v -> press(k));
            }
            row.addView(key, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    private void press(char k) {
        if (k == '<') {
            pin.setLength(Math.max(0, pin.length() - 1));
        } else if (pin.length() < 4) {
            pin.append(k);
        } else {
            return;
        }
        showDots();
        if (listener == null) {
            return;
        }
        if (pin.length() == 0) {
            listener.onEmpty();
            return;
        }
        listener.onPinChange(pin.length(), pin.toString());
        if (pin.length() == 4) {
            listener.onComplete(pin.toString());
        }
    }

    private void showDots() {
        if (dots != null) {
            dots.setFilled(pin.length());
        }
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    public void attachIndicatorDots(IndicatorDots dots) {
        this.dots = dots;
        showDots();
    }

    public void resetPinLockView() {
        pin.setLength(0);
        showDots();
    }
}
