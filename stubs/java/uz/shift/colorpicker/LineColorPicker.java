/* Stand-in for the uz.shift line colour picker: not served by the registries here; a row (or
 * column) of colour cells, one selectable by touch. Reads its attributes through this package's R. */
package uz.shift.colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LineColorPicker extends View {
    private final Paint paint = new Paint();
    private final int[] colors;
    private final boolean vertical;
    private int selected;
    private OnColorChangedListener listener;

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineColorPicker);
        int id = a.getResourceId(R.styleable.LineColorPicker_colors, 0);
        colors = id == 0 ? new int[0] : getResources().getIntArray(id);
        vertical = a.getInt(R.styleable.LineColorPicker_orientation, 0) == 1;
        selected = a.getInt(R.styleable.LineColorPicker_selectedColorIndex, -1);
        a.recycle();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /** Selects the cell holding this colour, if any, and reports it. */
    public void setSelectedColor(int color) {
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == color) {
                select(i);
                return;
            }
        }
    }

    private void select(int index) {
        selected = index;
        invalidate();
        if (listener != null) {
            listener.onColorChanged(colors[index]);
        }
    }

    private int length() {
        return vertical ? getHeight() : getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_UP && colors.length > 0) {
            float at = vertical ? e.getY() : e.getX();
            select(Math.max(0, Math.min(colors.length - 1, (int) (at * colors.length / length()))));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) length() / colors.length, across = vertical ? getWidth() : getHeight();
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            // Unselected cells are drawn thinner than the selected one.
            float inset = i == selected ? 0 : across / 4;
            if (vertical) {
                canvas.drawRect(inset, i * cell, across - inset, (i + 1) * cell, paint);
            } else {
                canvas.drawRect(i * cell, inset, (i + 1) * cell, across - inset, paint);
            }
        }
    }
}
