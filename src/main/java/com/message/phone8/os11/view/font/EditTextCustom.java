/*
 * An EditText whose typeface is chosen once, when it is built: each constructor runs changeFont
 * after the superclass constructor, so the chosen typeface replaces whatever the superclass
 * applied.
 */
package com.message.phone8.os11.view.font;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.message.phone8.os11.controller.ThemeControler;
import com.message.phone8.os11.utils.FontUntil;

public class EditTextCustom extends EditText {
    public EditTextCustom(Context context) {
        super(context);
        changeFont();
    }

    public EditTextCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        changeFont();
    }

    public EditTextCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        changeFont();
    }

    /**
     * A non-empty font name from the theme controller selects the theme font. An empty name, or
     * any exception from the lookup (a null name failing on length(), for instance), falls back to
     * the medium font.
     */
    private void changeFont() {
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
