/*
 * Builds a popup view for one message. The constructor inflates the popup layout into itself,
 * looks up the child views, and fills the sender name and message text from the message and its
 * stored thread record. It then loads a blurred wallpaper background and wires the click handlers.
 * Both the close icon and the popup body call the caller's OnClickCloseListener, and tapping the
 * body also opens ReplyActivity for the message's thread.
 */
package com.message.phone8.os11.view.layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.joooonho.SelectableRoundedImageView;
import com.message.phone8.os11.R;
import com.message.phone8.os11.activity.ReplyActivity;
import com.message.phone8.os11.controller.RealmController;
import com.message.phone8.os11.model.ItemMessage;
import com.message.phone8.os11.model.ItemThreadMessage;
import com.message.phone8.os11.utils.HelpUtils;

public class CustomLayoutReply extends LinearLayout {
    private Context context;
    private ItemMessage itemMessage;
    /**
     * Copied from itemMessage in setUpView and read later by the popup click handler to tell
     * ReplyActivity which thread to open.
     */
    private long threadId;
    private OnClickCloseListener onClickCloseListener;
    private View mView;
    private SelectableRoundedImageView imageView;
    private Bitmap bitmapWallpaper;
    /**
     * Offset subtracted from the scroll-view height when sizing the wallpaper crop. It is set in
     * handlingScrollView.
     */
    private int y;

    private ImageView imClose;

    private TextView tvName;

    private TextView tvContent;

    private RelativeLayout rlPopup;

    public CustomLayoutReply(Context context, ItemMessage itemMessage, OnClickCloseListener onClickCloseListener) {
        super(context);
        this.context = context;
        this.itemMessage = itemMessage;
        this.onClickCloseListener = onClickCloseListener;
        // Passing this as the root attaches the inflated children to this LinearLayout. inflate
        // then returns this same view, so mView refers to this object.
        mView = LayoutInflater.from(context).inflate(R.layout.layout_popup, this);
        ButterKnife.bind(this, mView);
        // initViews must run before initListener, because the listener is set on imClose, which
        // initViews looks up. initViews also calls setUpView, which needs itemMessage, so the
        // fields must be assigned first.
        initViews();
        initListener();
    }

    /**
     * Opens a RealmController for the thread lookup and closes it at the end. The name falls back
     * from the thread name to the thread number to "unknown". If no thread record exists, the name
     * text is left as the layout set it.
     */
    public void setUpView() {
        RealmController realmController = new RealmController(getContext());
        threadId = itemMessage.threadId;
        ItemThreadMessage itemThreadMessage = realmController.itemThreadMessage(threadId);
        if (itemThreadMessage != null) {
            if (itemThreadMessage.name.isEmpty()) {
                if (itemThreadMessage.number != null) {
                    tvName.setText(itemThreadMessage.number);
                } else {
                    tvName.setText("unknown");
                }
            } else {
                tvName.setText(itemThreadMessage.name);
            }
        }
        if (itemMessage.body != null) {
            // typeMMS 0 or 4 shows the body, 8 shows a sticker placeholder, and any other value
            // shows an MMS placeholder. A null body skips all three and leaves the content text
            // unchanged.
            if (itemMessage.typeMMS == 0 || itemMessage.typeMMS == 4) {
                tvContent.setText(itemMessage.body);
            } else if (itemMessage.typeMMS == 8) {
                tvContent.setText("<sticker>");
            } else {
                tvContent.setText("<this is mms message>");
            }

        }
        realmController.closeRealm();

    }

    private void handlingScrollView() {
        try {
            bitmapWallpaper = HelpUtils.getWallpaperBlur(context);
            y = 90;
            if (bitmapWallpaper != null) {
                // Example: with height_view_scroll at 300px and margin_popup at 10px, actualHeight
                // = (int)(300 - 90 + 10) = 220.
                int actualHeight = (int) (getResources().getDimension(R.dimen.height_view_scroll) - y + getResources().getDimension(R.dimen.margin_popup));
                Bitmap bitmap = HelpUtils.getBitmapToPopup(context, bitmapWallpaper, actualHeight);
                imageView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            // Any failure while building the background gives a fully transparent background color
            // instead.
            imageView.setBackgroundColor(Color.parseColor("#00000000"));
        }

        // Registered after the try block, so the popup stays tappable even when the background
        // fails. The close callback runs before ReplyActivity starts, and the thread id travels as
        // the THREAD_ID extra.
        rlPopup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickCloseListener.onClickClose();
                Intent intent = new Intent(context, ReplyActivity.class);
                intent.putExtra("THREAD_ID", threadId);
                // Needed for startActivity to work when context is not an Activity, such as an
                // application or service context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    private void initListener() {
        imClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickCloseListener.onClickClose();
            }
        });
    }

    private void initViews() {
        rlPopup = (RelativeLayout) mView.findViewById(R.id.rl_popup);
        imClose = (ImageView) mView.findViewById(R.id.imLayoutClose);
        tvName = (TextView) mView.findViewById(R.id.tvLayoutName);
        tvContent = (TextView) mView.findViewById(R.id.tvLayoutContent);
        imageView = (SelectableRoundedImageView) mView.findViewById(R.id.im_background);
        setUpView();
        handlingScrollView();
    }

    /**
     * Implemented by the caller to dismiss the popup. It is called from both the close icon and
     * the popup body.
     */
    public interface OnClickCloseListener {
        void onClickClose();
    }
}
