package com.message.phone8.os11.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.message.phone8.os11.R;
import com.message.phone8.os11.adapter.MessageDetailAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

    private static PorterDuffColorFilter tint(String color) {
        return new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
    }

    private static int color(Drawable drawable) {
        return ((ColorDrawable) drawable).getColor();
    }

    @Test
    public void imageBubblePicksTheChosenStyle() {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals(tint("#E5E4E9"), MessageDetailAdapter.getImageBubble(c, 1, 0).getColorFilter());
        assertEquals(tint("#1181FF"), MessageDetailAdapter.getImageBubble(c, 2, 0).getColorFilter());
        assertEquals(tint("#34C759"), MessageDetailAdapter.getImageBubble(c, 3, 0).getColorFilter());
        assertEquals(color(c.getDrawable(R.drawable.inbox_gold)), color(MessageDetailAdapter.getImageBubble(c, 1, 7)));
        assertEquals(color(c.getDrawable(R.drawable.sent_gold)), color(MessageDetailAdapter.getImageBubble(c, 2, 7)));
        assertEquals(color(c.getDrawable(R.drawable.sent_gold)), color(MessageDetailAdapter.getImageBubble(c, 3, 7)));
    }
}
