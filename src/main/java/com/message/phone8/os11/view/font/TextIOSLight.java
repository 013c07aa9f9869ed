/*
 * A TextView that applies a typeface right after the superclass constructor returns, in each of
 * its three constructors. The typeface is the theme font when one is named, otherwise the light
 * font.
 */
package com.message.phone8.os11.view.font;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.message.phone8.os11.controller.ThemeControler;
import com.message.phone8.os11.utils.FontUntil;

public class TextIOSLight extends TextView {


    public TextIOSLight(Context context) {
        super(context);
        changeFont(context);
    }

    public TextIOSLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        changeFont(context);
    }

    public TextIOSLight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        changeFont(context);
    }

    /**
     * The check is on the length of the theme controller's font name: greater than zero picks the
     * theme font. Zero picks the light font. So does any exception thrown while reading the name,
     * for example when it is null.
     */
    private void changeFont(Context context) {
        try {
            if (ThemeControler.getInstance().getNameFont().length() > 0) {
                this.setTypeface(FontUntil.THEME_FONT);
            } else {

                this.setTypeface(FontUntil.LIGHT_FONT);
            }
        } catch (Exception e) {
            this.setTypeface(FontUntil.LIGHT_FONT);
        }
    }
}
