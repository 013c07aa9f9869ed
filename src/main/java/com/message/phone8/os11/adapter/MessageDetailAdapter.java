/*
 * Reads the bubble style and the two text colours from preferences once, at construction, so later
 * changes show only in a new adapter. Each row is aligned by message type and slid left by
 * `changeLayout` to reveal the time. It shows a sticker or MMS picture if there is one, a text
 * bubble drawn by `getImageBubble`, and a reaction icon. Presses on the image or text report the
 * row position to the OnListenerItemCallback, which must be set before any press.
 */
package com.message.phone8.os11.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.message.phone8.os11.R;
import com.message.phone8.os11.callback.OnListenerItemCallback;
import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.manager.BubbleManager;
import com.message.phone8.os11.model.ItemBubble;
import com.message.phone8.os11.model.ItemMessage;
import com.otherlibrary.tiplibrary.AppPref;

import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Bubbles of one conversation, oldest first. Rows are the live results, so callback positions
 * index the same list the fragment holds.
 */
public class MessageDetailAdapter extends BaseAdapter {
    private Context context;
    private RealmResults<ItemMessage> results;
    private OnListenerItemCallback onListenerItemCallback;
    private int changeLayout;
    private int idBubble, colorSent, colorInbox;
    private float moveMax;
    private SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public MessageDetailAdapter(Context context, int resource, RealmResults<ItemMessage> results) {
        this.context = context;
        this.results = results;
        AppPref pref = AppPref.getPref(context);
        // An index into BubbleManager's bubble list, which `getImageBubble` reads from; style 0 is
        // the default.
        idBubble = pref.getInt(Constant.ID_BUBBLE, 0);
        colorSent = pref.getInt(Constant.TEXT_COLOR_SENT, Color.WHITE);
        colorInbox = pref.getInt(Constant.TEXT_COLOR_INBOX, Color.BLACK);
        // How far right the time column sits when hidden, in pixels.
        moveMax = context.getResources().getDimension(R.dimen.text_date_move);
    }

    /**
     * kind 1 received, 2 sent, 3 sent app-to-app. Style 0 tints the plain bubbles as the bubble
     * screen shows them; the other styles use their own art.
     */
    public static Drawable getImageBubble(Context context, int kind, int idBubble) {
        // `idBubble` must be a valid index into the bubble list.
        ItemBubble itemBubble = BubbleManager.getInstance().getListBubble().get(idBubble);
        ImageView im = new ImageView(context);
        // Kind 1 uses the received art, and kinds 2 and 3 both use the sent art.
        im.setImageResource(kind == 1 ? itemBubble.getImageInBox() : itemBubble.getImageSent());
        if (idBubble == 0) {
            // Only style 0 is tinted, with one fixed colour for each kind.
            im.setColorFilter(Color.parseColor(kind == 1 ? "#E5E4E9" : kind == 2 ? "#1181FF" : "#34C759"));
        }
        // The filter set through the ImageView is applied to its drawable, which is returned, and
        // the ImageView itself is discarded.
        return im.getDrawable();
    }

    public void setOnListenerItemCallback(OnListenerItemCallback onListenerItemCallback) {
        this.onListenerItemCallback = onListenerItemCallback;
    }

    /**
     * Shifts every row px to the left, showing the time column; 0 snaps back.
     */
    public void setChangeLayout(int px) {
        changeLayout = px;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public ItemMessage getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not a message key.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_content, parent, false);
        }
        final ItemMessage item = results.get(position);
        LinearLayout linearContent = (LinearLayout) convertView.findViewById(R.id.ll_item_content);
        LinearLayout linearBubble = (LinearLayout) convertView.findViewById(R.id.ll_item_bubble);
        final TextView txtMessage = (TextView) convertView.findViewById(R.id.tv_item_message);
        final ImageView imgMessage = (ImageView) convertView.findViewById(R.id.img_item_message);
        ImageView imgReaction = (ImageView) convertView.findViewById(R.id.img_item_reaction);
        TextView txtDate = (TextView) convertView.findViewById(R.id.tv_item_date);

        // Only type 1 is laid out as received on the left. Every other type is drawn as sent on
        // the right.
        final boolean inbox = item.type == 1;
        final int typeMMS = item.typeMMS;
        int gravity = inbox ? Gravity.LEFT : Gravity.RIGHT;
        linearContent.setGravity(gravity);
        linearBubble.setGravity(gravity);
        // With moveMax at 60 px and `changeLayout` at 0, the bubble sits at 0 and the time at +60,
        // off to the right. With `changeLayout` at 60, the bubble moves to -60 and the time to 0.
        linearContent.setTranslationX(-changeLayout);
        txtDate.setTranslationX(moveMax - changeLayout);
        txtDate.setText(format.format(new Date(item.date)));

        // Pictures come as bytes, stickers as an asset url in the body.
        String body = item.body;
        // Type 8 holds a sticker URL in the body. The body is then cleared so no text bubble is
        // drawn under the picture.
        if (typeMMS == 8) {
            imgMessage.setVisibility(View.VISIBLE);
            Glide.with(context).load(body).into(imgMessage);
            body = null;
        } else if (item.dataMMS != null) {
            imgMessage.setVisibility(View.VISIBLE);
            byte[] data = item.dataMMS;
            // If the bytes cannot be decoded, the bitmap is null and the image shows nothing.
            imgMessage.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
        } else {
            imgMessage.setVisibility(View.GONE);
        }
        imgMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onListenerItemCallback.onClickItemContentImage(position, imgMessage);
            }
        });
        imgMessage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Types below 4 are reported as kind 1, all others as kind 2.
                onListenerItemCallback.onLongClickItemImageView(position, typeMMS < 4 ? 1 : 2);
                return true;
            }
        });

        // Rows with no text, stickers included, hide the bubble.
        if (body == null || body.isEmpty()) {
            txtMessage.setVisibility(View.GONE);
        } else {
            txtMessage.setVisibility(View.VISIBLE);
            txtMessage.setText(body);
            txtMessage.setTextColor(inbox ? colorInbox : colorSent);
            // Bubble kind: received is 1, sent with type 4 is 3, and other sent messages are 2.
            txtMessage.setBackground(getImageBubble(context, inbox ? 1 : typeMMS == 4 ? 3 : 2, idBubble));
        }
        txtMessage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onListenerItemCallback.onLongClickItemContent(position, txtMessage, inbox ? 1 : 2, typeMMS);
                return true;
            }
        });

        // A null or unknown reaction name maps to 0, which hides the icon.
        int reaction = getReaction(item.reaction);
        if (reaction == 0) {
            imgReaction.setVisibility(View.GONE);
        } else {
            imgReaction.setVisibility(View.VISIBLE);
            imgReaction.setImageResource(reaction);
        }
        return convertView;
    }

    private static int getReaction(String name) {
        if (name == null) return 0;
        switch (name) {
            case "like":
                return R.drawable.ic_like;
            case "love":
                return R.drawable.ic_love;
            case "unlike":
                return R.drawable.ic_unlike;
            case "haha":
                return R.drawable.ic_haha;
            case "cham":
                return R.drawable.ic_cham;
            case "question":
                return R.drawable.ic_question;
            default:
                return 0;
        }
    }
}
