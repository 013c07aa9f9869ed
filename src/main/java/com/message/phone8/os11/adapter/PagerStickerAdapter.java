/*
 * Supplies the pages of a fragment pager: page 0 is a FragmentPaint set up with the thread id, the
 * SentMedia object and the type given to the constructor, and every later page is a
 * FragmentSticker. The page count is the length of ImageUtils.imageIconTabLayout, so each icon
 * entry there maps to one page.
 */
package com.message.phone8.os11.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.message.phone8.os11.fragment.FragmentPaint;
import com.message.phone8.os11.fragment.FragmentSticker;
import com.message.phone8.os11.utils.ImageUtils;

public class PagerStickerAdapter extends FragmentStatePagerAdapter {

    public static final String POSITION = "POSITION";

    private long idThread;
    private int type;
    private FragmentPaint.SentMedia sentMedia;

    /**
     * Holds only the sticker page created most recently by getItem.
     */
    private FragmentSticker fragmentSticker;

    public PagerStickerAdapter(FragmentManager fm, long idThread, FragmentPaint.SentMedia sentMedia, int type) {
        super(fm);
        this.idThread = idThread;
        this.sentMedia = sentMedia;
        this.type = type;
    }

    @Override
    public int getCount() {
        return ImageUtils.imageIconTabLayout.length;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            FragmentPaint fragmentPaint = new FragmentPaint();
            fragmentPaint.threadId = idThread;
            fragmentPaint.setSentMedia(sentMedia);
            fragmentPaint.setType(type);
            return fragmentPaint;
        } else {
            Bundle bundle = new Bundle();
            // Sticker pages are numbered from zero after the paint page, so pager position 3
            // stores index 2 under POSITION.
            bundle.putInt(POSITION, position - 1);
            fragmentSticker = FragmentSticker.newInstance(bundle);
            return fragmentSticker;
        }
    }
}
