/*
 * Shows a chosen message bubble again, next to a row of six reaction icons and a menu of copy,
 * delete, share, forward and information actions. The constructor inflates the layout, binds the
 * views and stores the message data. initViews then places the bubble and the reaction row from
 * the message's stored x and y and the screen height, and initListener starts the entry animations
 * and wires every tap. Each tap is handed to the OnClickLikeCopy listener, which must be set
 * through setOnClickLikeCopy before the user can tap. The code here dismisses the dialog only from
 * the touch layer; the action taps leave closing to the listener.
 */
package com.message.phone8.os11.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.message.phone8.os11.App;
import com.message.phone8.os11.R;
import com.message.phone8.os11.adapter.MessageDetailAdapter;
import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.model.LikeModel;
import com.otherlibrary.tiplibrary.AppPref;

public class LikeItemDialog extends Dialog implements View.OnClickListener {

    @BindView(R.id.relative_copy)
    RelativeLayout relativeCopy;
    @BindView(R.id.relative_delete)
    RelativeLayout relativeDelete;
    @BindView(R.id.relative_other)
    RelativeLayout relativeOther;
    @BindView(R.id.relative_share)
    RelativeLayout relativeShare;
    @BindView(R.id.relative_forward)
    RelativeLayout relativeForward;
    @BindView(R.id.relative_information)
    RelativeLayout relativeInformation;
    @BindView(R.id.linear_reaction)
    LinearLayout linearReaction;
    @BindView(R.id.tv_item_message_sms)
    TextView txtItemMessageDialog;
    @BindView(R.id.relative_blur)
    LinearLayout relativeBottom;
    @BindView(R.id.relative_touch)
    RelativeLayout relativeTouch;
    @BindView(R.id.img_like)
    ImageView imgLike;
    @BindView(R.id.img_love)
    ImageView imgLove;
    @BindView(R.id.img_unlike)
    ImageView imgUnLike;
    @BindView(R.id.img_haha)
    ImageView imgHaha;
    @BindView(R.id.img_cham)
    ImageView imgCham;
    @BindView(R.id.img_question)
    ImageView imgQuestion;

    /**
     * Screen height in pixels, read once in initViews and used later in the layout listener to
     * keep the bubble from running off the bottom.
     */
    private int height;
    /**
     * Only looked at when the message type is not 1: the value 4 selects bubble style 3, and any
     * other value selects style 2.
     */
    private int typeMMS;
    private LikeModel likeModel;
    private Activity activity;
    /**
     * Stays null until setOnClickLikeCopy is called, and every tap except the "other" entry calls
     * it.
     */
    private OnClickLikeCopy onClickLikeCopy;

    public LikeItemDialog(@NonNull Context context, Activity activity, LikeModel likeModel, int typeMMS) {
        super(context);
        // Android refuses feature requests once content is set, so this must come before
        // setContentView, and binding must come after it so that the ids can be found; the three
        // fields are assigned before initViews because it reads them.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_like_copy);
        ButterKnife.bind(this);
        this.likeModel = likeModel;
        this.activity = activity;
        this.typeMMS = typeMMS;
        initViews();
        initListener();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        // The six reaction icons share one loaded animation instance, while the menu block gets
        // its own slide-in.
        final Animation myAnim = AnimationUtils.loadAnimation(App.context, R.anim.custom_animation_demo);
        Animation mAnimation = AnimationUtils.loadAnimation(App.context, R.anim.slide_from_below);
        relativeTouch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on this layer, including the first down event, closes the dialog;
                // returning false leaves the event unconsumed.
                dismiss();
                return false;
            }
        });
        relativeBottom.startAnimation(mAnimation);
        imgLike.startAnimation(myAnim);
        imgLove.startAnimation(myAnim);
        imgHaha.startAnimation(myAnim);
        imgUnLike.startAnimation(myAnim);
        imgCham.startAnimation(myAnim);
        imgQuestion.startAnimation(myAnim);

        imgLike.setOnClickListener(this);
        imgLove.setOnClickListener(this);
        imgHaha.setOnClickListener(this);
        imgUnLike.setOnClickListener(this);
        imgCham.setOnClickListener(this);
        imgQuestion.setOnClickListener(this);
        relativeCopy.setOnClickListener(this);
        relativeDelete.setOnClickListener(this);
        relativeOther.setOnClickListener(this);
        relativeShare.setOnClickListener(this);
        relativeForward.setOnClickListener(this);
        relativeInformation.setOnClickListener(this);
    }

    private void initViews() {
        AppPref pref = AppPref.getPref(getContext());
        // Bubble style id defaults to 0; incoming text defaults to black and sent text to white.
        int id_bubble = pref.getInt(Constant.ID_BUBBLE, 0);
        int colorInbox = pref.getInt(Constant.TEXT_COLOR_INBOX, Color.BLACK);
        int colorSent = pref.getInt(Constant.TEXT_COLOR_SENT, Color.WHITE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // Needs a non-null activity, because the pixel height comes from the default display of
        // the activity's window manager.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        txtItemMessageDialog.setText(likeModel.getContentMessage());
        LayoutParams layoutParamsReaction = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // First position of the reaction row: the item's y plus height_below_reaction, centred
        // horizontally; the layout listener may move it again.
        layoutParamsReaction.topMargin = (int) (likeModel.getyItem() + getContext().getResources().getDimension(R.dimen.height_below_reaction));
        layoutParamsReaction.addRule(RelativeLayout.CENTER_HORIZONTAL);
        final LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The bubble keeps the item's x as its left margin; the right margin depends on which
        // branch runs below.
        layoutParams.leftMargin = likeModel.getxItem();
        if (likeModel.getType() == 1) { // la tin nhan nhan
            txtItemMessageDialog.setBackground(MessageDetailAdapter.getImageBubble(getContext(), 1, id_bubble));
            txtItemMessageDialog.setTextColor(colorInbox);
            layoutParams.rightMargin = (int) getContext().getResources().getDimension(R.dimen.height_popup);

        } else {
            if (typeMMS == 4) {
                txtItemMessageDialog.setBackground(MessageDetailAdapter.getImageBubble(getContext(), 3, id_bubble));
            } else {
                txtItemMessageDialog.setBackground(MessageDetailAdapter.getImageBubble(getContext(), 2, id_bubble));
            }
            txtItemMessageDialog.setTextColor(colorSent);
            layoutParams.rightMargin = (int) getContext().getResources().getDimension(R.dimen.margin_10_dp);
        }

        // The final vertical placement needs the measured text height, which is only known after a
        // layout pass, so it waits for the global layout callback.
        txtItemMessageDialog.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Early passes can report a height of 0, so the listener stays
                                // until the height is positive and then removes itself, so that
                                // the margin changes below, which cause another layout, do not run
                                // it again.
                                if (txtItemMessageDialog.getMeasuredHeight() > 0) {
                                    txtItemMessageDialog.getViewTreeObserver()
                                            .removeOnGlobalLayoutListener(this);
                                    int heightText = txtItemMessageDialog.getMeasuredHeight(); // height is ready
                                    // Worked example in pixels: screen 1920, test 200 and text 120
                                    // give quangduong 1600, the lowest top margin that still fits
                                    // the bubble; y 1500, item height 100 and
                                    // height_below_reaction 50 give a top margin of 1650.
                                    int quangduong = (int) (height - getContext().getResources().getDimension(R.dimen.test) - heightText);
                                    layoutParams.topMargin = (int) (likeModel.getyItem() + getContext().getResources().getDimension(R.dimen.height_item_list_message) + getContext().getResources()
                                            .getDimension(R.dimen.height_below_reaction));
                                    // With the example's 1650 over 1600, the reaction row moves up
                                    // by the 50-pixel overflow from 1550 to 1500 and the bubble is
                                    // clamped to 1600; otherwise both move down by heighaaaa.
                                    if (layoutParams.topMargin > quangduong) {
                                        layoutParamsReaction.topMargin = layoutParamsReaction.topMargin - (layoutParams.topMargin - quangduong);
                                        layoutParams.topMargin = quangduong;
                                    } else {
                                        layoutParams.topMargin = (int) (layoutParams.topMargin + getContext().getResources().getDimension(R.dimen.heighaaaa));
                                        layoutParamsReaction.topMargin = (int) (layoutParamsReaction.topMargin + getContext().getResources().getDimension(R.dimen.heighaaaa));
                                    }
                                    // Applies in both cases, so in the fitting case the bubble's
                                    // net shift is zero and only the reaction row stays lower by
                                    // heighaaaa; when clamped, the bubble ends heighaaaa above
                                    // quangduong.
                                    layoutParams.topMargin = (int) (layoutParams.topMargin - getContext().getResources().getDimension(R.dimen.heighaaaa));
                                    txtItemMessageDialog.setLayoutParams(layoutParams);
                                    linearReaction.setLayoutParams(layoutParamsReaction);
                                }
                            }
                        }
                );
    }

    @Override
    public void onClick(View v) {
        // Each reaction icon sends a fixed word to the listener; copy, share and forward send the
        // text view's current text, which initViews set to the message content.
        switch (v.getId()) {
            case R.id.img_love:
                onClickLikeCopy.onClickReaction("love");
                break;
            case R.id.img_like:
                onClickLikeCopy.onClickReaction("like");
                break;
            case R.id.img_unlike:
                onClickLikeCopy.onClickReaction("unlike");
                break;
            case R.id.img_haha:
                onClickLikeCopy.onClickReaction("haha");
                break;
            case R.id.img_cham:
                onClickLikeCopy.onClickReaction("cham");
                break;
            case R.id.img_question:
                onClickLikeCopy.onClickReaction("question");
                break;
            case R.id.relative_copy:
                onClickLikeCopy.onCopy(txtItemMessageDialog.getText().toString());
                break;
            case R.id.relative_delete:
                onClickLikeCopy.onDelete();
                break;
            // Reveals the share, forward and information entries and hides the "other" entry
            // itself, without calling the listener.
            case R.id.relative_other:
                relativeShare.setVisibility(View.VISIBLE);
                relativeForward.setVisibility(View.VISIBLE);
                relativeInformation.setVisibility(View.VISIBLE);
                relativeOther.setVisibility(View.GONE);
                break;
            case R.id.relative_share:
                onClickLikeCopy.onShare(txtItemMessageDialog.getText().toString());
                break;
            case R.id.relative_forward:
                onClickLikeCopy.onForward(txtItemMessageDialog.getText().toString());
                break;
            case R.id.relative_information:
                onClickLikeCopy.onInformation();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent window background lets only the layout's own views show, and the width
        // is stretched to the full screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Callbacks for the dialog's taps; implementations decide whether to dismiss the dialog.
     */
    public interface OnClickLikeCopy {
        void onClickReaction(String reaction);

        void onCopy(String content);

        void onDelete();

        void onShare(String content);

        void onForward(String content);

        void onInformation();
    }

    public void setOnClickLikeCopy(OnClickLikeCopy onClickLikeCopy) {
        this.onClickLikeCopy = onClickLikeCopy;
    }
}
