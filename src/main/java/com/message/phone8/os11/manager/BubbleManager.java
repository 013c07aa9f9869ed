/*
 * Holds the fixed catalogue of chat bubble styles, built once in a lazily created shared instance.
 * Each entry pairs a thumbnail file name with one drawable for incoming messages and one for sent
 * messages.
 */
package com.message.phone8.os11.manager;

import com.message.phone8.os11.R;
import com.message.phone8.os11.model.ItemBubble;

import java.util.ArrayList;

public class BubbleManager {
    private static BubbleManager instance;
    /**
     * The list order is the order of the adds below, so each style keeps a stable index; the first
     * entry uses bubble_you and bubble_me.
     */
    private ArrayList<ItemBubble> listBubble = new ArrayList<>();

    /**
     * The constructor is public, so code can build extra instances that bypass getInstance, and
     * each one fills its own list.
     */
    public BubbleManager() {
        listBubble.add(new ItemBubble("thumb_default.png", R.drawable.bubble_you, R.drawable.bubble_me));
        // From here on, the second argument is always the inbox_ drawable and the third is the
        // matching sent_ drawable.
        listBubble.add(new ItemBubble("thumb_pink.png", R.drawable.inbox_pink, R.drawable.sent_pink));
        listBubble.add(new ItemBubble("thumb_water.png", R.drawable.inbox_water, R.drawable.sent_water));
        listBubble.add(new ItemBubble("thumb_panda.png", R.drawable.inbox_panda, R.drawable.sent_panda));
        listBubble.add(new ItemBubble("thumb_kid.png", R.drawable.inbox_kid, R.drawable.sent_kid));
        listBubble.add(new ItemBubble("thumb_panda_pink.png", R.drawable.inbox_panda_pink, R.drawable.sent_panda_pink));
        listBubble.add(new ItemBubble("thumb_son.png", R.drawable.inbox_son, R.drawable.sent_son));
        listBubble.add(new ItemBubble("thumb_gold.png", R.drawable.inbox_gold, R.drawable.sent_gold));
        listBubble.add(new ItemBubble("thumb_camo.png", R.drawable.inbox_camo, R.drawable.sent_camo));
        listBubble.add(new ItemBubble("thumb_love.png", R.drawable.inbox_love, R.drawable.sent_love));
        listBubble.add(new ItemBubble("thumb_lovely.png", R.drawable.inbox_lovely, R.drawable.sent_lovely));
        listBubble.add(new ItemBubble("thumb_xmas.png", R.drawable.inbox_xmas, R.drawable.sent_xmas));
        listBubble.add(new ItemBubble("thumb_haloween.png", R.drawable.inbox_haloween, R.drawable.sent_haloween));
        listBubble.add(new ItemBubble("thumb_ghost.png", R.drawable.inbox_ghost, R.drawable.sent_ghost));
        listBubble.add(new ItemBubble("thumb_old.png", R.drawable.inbox_old, R.drawable.sent_old));
    }

    public static BubbleManager getInstance() {
        if (instance == null) {
            instance = new BubbleManager();
        }
        return instance;
    }

    /**
     * Returns the internal list itself, so any change a caller makes is seen by every other
     * caller.
     */
    public ArrayList<ItemBubble> getListBubble() {
        return listBubble;
    }
}
