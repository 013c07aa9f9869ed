/*
 * A TextView that sets its typeface once, at the end of each constructor. It uses the theme's font
 * when the theme names one and the medium font otherwise, matching EditTextCustom's choice.
 */
package com.message.phone8.os11.view.font;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.message.phone8.os11.controller.ThemeControler;
import com.message.phone8.os11.utils.FontUntil;

public class TextIOSMedium extends TextView {


    public TextIOSMedium(Context context) {
        super(context);
        changeFont(context);
    }

    public TextIOSMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        changeFont(context);
    }

    public TextIOSMedium(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        changeFont(context);
    }

    /**
     * Picks the theme font when the theme controller's font name has at least one character. The
     * medium font covers an empty name and any exception raised by the lookup, such as a null name
     * failing on length().
     */
    private void changeFont(Context context) {
        try {
            if (ThemeControler.getInstance().getNameFont().length() > 0) {
                this.setTypeface(FontUntil.THEME_FONT);
            } else {
                this.setTypeface(FontUntil.MEDIUM_FONT);
            }
        } catch (Exception e) {
            this.setTypeface(FontUntil.MEDIUM_FONT);
        }
    }
}
