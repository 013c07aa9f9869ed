/*
 * A TextView that sets its typeface at construction: each constructor calls changeFont after the
 * superclass has finished, so the theme's choice or the bold default wins over the superclass
 * setup.
 */
package com.message.phone8.os11.view.font;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.message.phone8.os11.controller.ThemeControler;
import com.message.phone8.os11.utils.FontUntil;

public class TextIOSBold extends TextView {


    public TextIOSBold(Context context) {
        super(context);
        changeFont();
    }

    public TextIOSBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        changeFont();
    }

    public TextIOSBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        changeFont();
    }

    /**
     * The shared theme font is used only when the theme controller reports a non-empty font name.
     * Otherwise the bold font is used, and it is also used when the lookup throws, such as on a
     * null name.
     */
    private void changeFont() {
        try {
            if (ThemeControler.getInstance().getNameFont().length() > 0) {
                this.setTypeface(FontUntil.THEME_FONT);
            } else {

                this.setTypeface(FontUntil.BOLD_FONT);
            }
        } catch (Exception e) {
            this.setTypeface(FontUntil.BOLD_FONT);
        }
    }
}
