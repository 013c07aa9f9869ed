package com.message.phone8.os11.utils;

import com.message.phone8.os11.R;

/**
 * Tab icons of the sticker pager: the paint tab, then the sticker packs in pager order.
 */
public class ImageUtils {
    public static int[] imageIconTabLayout = {R.drawable.tab_paint, R.drawable.tab_sticker_six,
            R.drawable.tab_sticker_one, R.drawable.tab_sticker_two, R.drawable.tab_sticker_three,
            R.drawable.tab_sticker_four, R.drawable.tab_sticker_five};
}
