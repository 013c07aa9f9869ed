/* Stand-in for the baoyz swipe menu list view: not served by the registries here; one button of a
 * row's menu. */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

public class SwipeMenuItem {
    private final Context context;
    private Drawable background;
    private int width, title, titleSize = 14, titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    int getWidth() {
        return width;
    }

    TextView makeView() {
        TextView v = new TextView(context);
        v.setBackground(background);
        if (title != 0) {
            v.setText(title);
        }
        v.setTextSize(titleSize);
        v.setTextColor(titleColor);
        v.setGravity(Gravity.CENTER);
        return v;
    }
}
