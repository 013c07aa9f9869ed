/*
 * Lets the user pick a message-bubble style and the text colors for sent and inbox bubbles, and
 * previews each choice on two sample bubbles before storing it in AppPref. onCreate applies the
 * theme and binds the views. It then calls initViews, which loads the saved values and builds the
 * adapter, and then initEvents, which attaches listeners to that adapter and to both color
 * pickers. Any change sets isSave and shows the Save label. The index and colors are written to
 * AppPref only when the user confirms in a YesNoDialogBlur, opened from Save or from Back.
 */
package com.message.phone8.os11.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.message.phone8.os11.R;
import com.message.phone8.os11.adapter.BubbleAdapter;
import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.controller.ThemeControler;
import com.message.phone8.os11.dialog.YesNoDialogBlur;
import com.message.phone8.os11.manager.AdManager;
import com.message.phone8.os11.manager.BubbleManager;
import com.message.phone8.os11.model.ItemBubble;
import com.message.phone8.os11.utils.SoundAndImageUtils;
import com.message.phone8.os11.utils.UIHelpers;
import com.otherlibrary.tiplibrary.AppPref;

import java.util.ArrayList;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

public class BubbleActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.image_bg)
    ImageView imageBg;
    @BindView(R.id.tv_save)
    TextView txtSave;
    @BindView(R.id.tv_back)
    TextView txtBack;
    @BindView(R.id.im_back)
    ImageView imgBack;
    @BindView(R.id.llTabContentBack)
    LinearLayout layoutBack;
    @BindView(R.id.tv_item_message_sms_inbox)
    TextView txtInbox;
    @BindView(R.id.tv_item_message_sms_sent)
    TextView txtSent;
    @BindView(R.id.txt_sent)
    TextView txtSentView;
    @BindView(R.id.txt_inbox)
    TextView txtInboxView;
    @BindView(R.id.pickerColorSent)
    LineColorPicker pickerColorSent;
    @BindView(R.id.pickerColorInbox)
    LineColorPicker pickerColorInbox;
    @BindView(R.id.rv_bubble)
    RecyclerView rvBubble;
    @BindView(R.id.ad_view)
    AdView adView;

    /**
     * Unsaved-changes flag: the first change in any listener sets it, and only a dialog answer
     * clears it. It decides whether Back asks before leaving.
     */
    private boolean isSave;
    private ArrayList<ItemBubble> listBubble;
    private BubbleAdapter bubbleAdapter;
    /**
     * Selected position in listBubble, where 0 means the built-in tinted style rather than that
     * item's own drawables.
     */
    private int indexBubble;
    /**
     * colorSent and colorInbox hold the pending colors, and new picker values are compared against
     * them, so choosing the same color again does not mark the screen changed.
     */
    private int colorSent;
    private int colorInbox;
    private AppPref mAppPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppPref = AppPref.getPref(this);
        // The theme is applied before setContentView so that the inflated layout picks it up.
        UIHelpers.setTheme(mAppPref, getTheme());
        setContentView(R.layout.activity_bubble);
        ButterKnife.bind(this);
        // initViews must run first because it creates bubbleAdapter, which initEvents
        // dereferences.
        initViews();
        initEvents();
    }

    private void initEvents() {
        layoutBack.setOnClickListener(this);
        txtSave.setOnClickListener(this);
        bubbleAdapter.setClickListener(new BubbleAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the item that is already selected is ignored, so it neither marks a
                // change nor redraws.
                if (indexBubble != position){
                    if (!isSave){
                        isSave = true;
                        txtSave.setVisibility(View.VISIBLE);
                    }
                    indexBubble = position;
                    // Position 0 tints two stock drawables and moves the pickers' selection to
                    // BLACK and WHITE; colorInbox and colorSent themselves change only through the
                    // picker listeners.
                    if (position == 0){
                        ImageView im =new ImageView(BubbleActivity.this);
                        im.setImageResource(R.drawable.bubble_you);
                        im.setColorFilter(Color.parseColor("#E5E4E9"));
                        txtInbox.setBackground(im.getDrawable());
                        pickerColorInbox.setSelectedColor(Color.BLACK);
                        im.setImageResource(R.drawable.bubble_me);
                        im.setColorFilter(Color.parseColor("#1181FF"));
                        txtSent.setBackground(im.getDrawable());
                        pickerColorSent.setSelectedColor(Color.WHITE);
                    }else {
                        ImageView imInbox =new ImageView(BubbleActivity.this);
                        imInbox.setImageResource(listBubble.get(position).getImageInBox());
                        txtInbox.setBackground(imInbox.getDrawable());
                        ImageView imSent =new ImageView(BubbleActivity.this);
                        imSent.setImageResource(listBubble.get(position).getImageSent());
                        txtSent.setBackground(imSent.getDrawable());

                    }
                }
            }
        });
        pickerColorSent.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int c) {

                // Example: if the saved colorSent is WHITE and the user picks BLACK, the values
                // differ, so Save appears, colorSent becomes BLACK and the sent preview text turns
                // black. Picking BLACK again changes nothing.
                if (colorSent!=c){
                    if (!isSave){
                        isSave = true;
                        txtSave.setVisibility(View.VISIBLE);
                    }
                    colorSent = c;
                    txtSent.setTextColor(c);
                }
            }
        });
        pickerColorInbox.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int c) {
                if (colorInbox!=c){
                    if (!isSave){
                        isSave = true;
                        txtSave.setVisibility(View.VISIBLE);
                    }
                    colorInbox = c;
                    txtInbox.setTextColor(c);
                }
            }
        });
    }

    private void initViews() {
        AdManager.getInstance().adBanner(adView);
        isSave = false;
        listBubble = BubbleManager.getInstance().getListBubble();
        ThemeControler themeController = ThemeControler.getInstance();
        // An empty stored URI means there is no custom background, so the theme's getCato value
        // decides between a solid color and the theme image.
        String uriBG = mAppPref.getString(Constant.URI_BACKGROUND, "");
        if (!uriBG.equals("")) {
            Bitmap bitmapLocal = SoundAndImageUtils.getBackgroundMessage(this, mAppPref.getInt(Constant.LEVEL_NLUR, 0),
                    uriBG);
            // If the stored background cannot be turned into a bitmap, the URI is cleared in
            // AppPref so later launches skip it, and the theme fallback is used instead.
            if (bitmapLocal != null) {
                imageBg.setImageBitmap(bitmapLocal);
            } else {
                mAppPref.putString(Constant.URI_BACKGROUND, "");
                if (themeController.getCato().equals(Constant.CATO_COLOR)) {
                    imageBg.setBackgroundColor(themeController.getColorBackground());
                } else {
                    if (themeController.getCato().equals(Constant.CATO_IMAGE)) {
                        ThemeControler.loadImageToImageView(this, imageBg, Constant.BG_THEME);
                    }
                }
            }
        } else {
            if (themeController.getCato().equals(Constant.CATO_COLOR)) {
                imageBg.setBackgroundColor(themeController.getColorBackground());
            } else {
                if (themeController.getCato().equals(Constant.CATO_IMAGE)) {
                    ThemeControler.loadImageToImageView(this, imageBg, Constant.BG_THEME);
                }
            }
        }
        if (!themeController.getThemeModel().getColor_icon().equals("#00000000")) {
            imgBack.setColorFilter(themeController.getColorIcon());
            txtBack.setTextColor(themeController.getColorIcon());
            txtSave.setTextColor(themeController.getColorIcon());
        }
        txtInboxView.setTextColor(themeController.getColorTitleSms());
        txtSentView.setTextColor(themeController.getColorTitleSms());
        // The stored index defaults to 0. Any nonzero value is used directly as a listBubble
        // index, so it must lie within that list.
        indexBubble = mAppPref.getInt(Constant.ID_BUBBLE,0);
        colorSent = mAppPref.getInt(Constant.TEXT_COLOR_SENT, Color.WHITE);
        colorInbox = mAppPref.getInt(Constant.TEXT_COLOR_INBOX, Color.BLACK);
        // One ImageView is reused here: each setImageResource replaces its drawable, but the
        // drawable already given to txtInbox stays on that view.
        ImageView im =new ImageView(this);
        if (indexBubble == 0){
            im.setImageResource(R.drawable.bubble_you);
            im.setColorFilter(Color.parseColor("#E5E4E9"));
            txtInbox.setBackground(im.getDrawable());
            im.setImageResource(R.drawable.bubble_me);
            im.setColorFilter(Color.parseColor("#1181FF"));
            txtSent.setBackground(im.getDrawable());
        }else {
            im.setImageResource(listBubble.get(indexBubble).getImageInBox());
            txtInbox.setBackground(im.getDrawable());
            im.setImageResource(listBubble.get(indexBubble).getImageSent());
            txtSent.setBackground(im.getDrawable());
        }
        // Both pickers are set to the stored colors so that their selection matches the preview
        // text.
        txtInbox.setTextColor(colorInbox);
        pickerColorInbox.setSelectedColor(colorInbox);
        txtSent.setTextColor(colorSent);
        pickerColorSent.setSelectedColor(colorSent);
        // The bubble styles scroll horizontally in rvBubble.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false);
        rvBubble.setLayoutManager(linearLayoutManager);
        bubbleAdapter = new BubbleAdapter(this);
        rvBubble.setAdapter(bubbleAdapter);
    }

    @Override
    public void onBackPressed() {
        // With pending changes, Back shows a dialog instead of leaving. Either answer clears
        // isSave and calls onBackPressed again, which then takes the else branch and finishes. Yes
        // first writes the index and both colors to AppPref, while No discards them.
        if (isSave){
            YesNoDialogBlur.newInstance(getResources().getString(R.string.do_you_want_to_save), new YesNoDialogBlur.ClickSetTheme() {
                @Override
                public void onClickNo() {
                    isSave = false;
                    txtSave.setVisibility(View.GONE);
                    onBackPressed();
                }

                @Override
                public void onClickYes() {
                    isSave = false;
                    txtSave.setVisibility(View.GONE);
                    mAppPref.putInt(Constant.ID_BUBBLE, indexBubble);
                    mAppPref.putInt(Constant.TEXT_COLOR_SENT, colorSent);
                    mAppPref.putInt(Constant.TEXT_COLOR_INBOX, colorInbox);
                    Toast.makeText(BubbleActivity.this, getResources().getString(R.string.save_successfully),
                            Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
            }).show(getSupportFragmentManager(), "bubble1");

        }else {
            // super.onBackPressed finishes the activity, and the transition override that follows
            // gives the exit these animations.
            super.onBackPressed();
            overridePendingTransition(R.anim.left1, R.anim.left2);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.llTabContentBack:
                onBackPressed();
                break;
            case R.id.tv_save:
                // Save acts only while changes are pending. In this dialog, No just closes it and
                // keeps both the pending changes and the Save label, and Yes stores them without
                // leaving the screen.
                if (isSave){
                    YesNoDialogBlur.newInstance(getResources().getString(R.string.do_you_want_to_save), new YesNoDialogBlur.ClickSetTheme() {
                        @Override
                        public void onClickNo() {

                        }

                        @Override
                        public void onClickYes() {
                            isSave = false;
                            txtSave.setVisibility(View.GONE);
                            mAppPref.putInt(Constant.ID_BUBBLE, indexBubble);
                            mAppPref.putInt(Constant.TEXT_COLOR_SENT, colorSent);
                            mAppPref.putInt(Constant.TEXT_COLOR_INBOX, colorInbox);
                            Toast.makeText(BubbleActivity.this, getResources().getString(R.string.save_successfully), Toast.LENGTH_SHORT).show();
                        }
                    }).show(getSupportFragmentManager(), "bubble2");
                }
                break;
        }
    }
}
