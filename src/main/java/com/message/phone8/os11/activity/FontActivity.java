/*
 * Lets the user restyle the message screens: pick one color for titles, content and icons from a
 * color strip, pick a typeface from the font_stt asset folder, and choose one of five text-size
 * levels through a dialog. onCreate binds the views, then initViews paints the current theme,
 * background and stored size, and initEvents wires the listeners. Each change is previewed live on
 * the screen's own labels and raises the isSave flag, which shows the save button. Saving, from
 * that button or from the prompt raised on back, writes the chosen values to AppPref, while
 * declining on back discards them.
 */
package com.message.phone8.os11.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.message.phone8.os11.R;
import com.message.phone8.os11.adapter.ListFontAdapter;
import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.controller.ThemeControler;
import com.message.phone8.os11.dialog.TextSizeDialogBlur;
import com.message.phone8.os11.dialog.YesNoDialogBlur;
import com.message.phone8.os11.model.FontObjectModel;
import com.message.phone8.os11.utils.HelpUtils;
import com.message.phone8.os11.utils.SoundAndImageUtils;
import com.message.phone8.os11.utils.UIHelpers;
import com.otherlibrary.tiplibrary.AppPref;

import java.util.ArrayList;
import java.util.List;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

/**
 * Holds the pending, unsaved choices in color, level and nameFont; they reach preferences only
 * from a yes answer in a save dialog.
 */
public class FontActivity extends AppCompatActivity implements View.OnClickListener {
    private AppPref mAppPref;
    @BindView(R.id.image_bg)
    ImageView imageBg;
    @BindView(R.id.tv_save)
    TextView txtSave;
    @BindView(R.id.tv_back)
    TextView txtBack;
    @BindView(R.id.txt_title_size)
    TextView txtTitleSize;
    @BindView(R.id.txt_title_color)
    TextView txtTitleColor;
    @BindView(R.id.txt_content_size)
    TextView txtContentSize;
    @BindView(R.id.txt_test)
    TextView txtTest;
    @BindView(R.id.im_back)
    ImageView imgBack;
    @BindView(R.id.llTabContentBack)
    LinearLayout layoutBack;
    @BindView(R.id.pickerColorSent)
    LineColorPicker pickerColor;
    @BindView(R.id.txt_title_font)
    TextView txtTitleFont;
    @BindView(R.id.lv_font)
    ListView lvFont;
    private ListFontAdapter listAdapter;
    /**
     * Chosen color as a packed ARGB int; 0 stands for nothing picked, so a save then leaves the
     * stored colors untouched.
     */
    private int color = 0;
    private List<FontObjectModel> listFont;
    /**
     * Text-size level 1 to 5; starts from the stored FONT_SIZE (default 3) and is changed only by
     * the size dialog.
     */
    private int level = 0;
    /**
     * Dirty flag: true once any preview change is made and not yet saved or discarded; while true,
     * back asks before leaving and the save button is visible.
     */
    private boolean isSave;
    private ThemeControler themeControler;
    /**
     * Asset-relative path of the chosen typeface, "font_stt/" plus the list entry's name; empty
     * means no font picked, so nothing is stored.
     */
    private String nameFont = "";

    /**
     * Must run after initViews, since the listeners use listAdapter and listFont created there.
     */
    private void initEvents() {
        layoutBack.setOnClickListener(this);
        txtTitleSize.setOnClickListener(this);
        txtContentSize.setOnClickListener(this);
        txtSave.setOnClickListener(this);
        // The first color change flips isSave and reveals the save button; later changes only
        // repaint.
        pickerColor.setOnColorChangedListener(c ->{
            if (!isSave) {
                isSave = true;
                txtSave.setVisibility(View.VISIBLE);
            }
            color =c;
            imgBack.setColorFilter(c);
            txtContentSize.setTextColor(c);
            txtTitleColor.setTextColor(c);
            txtTitleSize.setTextColor(c);
            txtBack.setTextColor(c);
            txtSave.setTextColor(c);
            txtTest.setTextColor(c);
            txtTitleFont.setTextColor(c);
            // The adapter also gets the color so the font list rows match the preview.
            listAdapter.setColor(c);
        });

        // Tapping a row builds the asset path from that row's name and applies the loaded typeface
        // to every label on the screen as a preview.
        lvFont.setOnItemClickListener((parent, view, position, id) ->{
            if (!isSave) {
                isSave = true;
                txtSave.setVisibility(View.VISIBLE);
            }
            nameFont = "font_stt/" + listFont.get(position).getNameTypeLeft();
            // Loads straight from the app's assets, so the path must match a file under font_stt
            // exactly.
            Typeface font = Typeface.createFromAsset(getAssets(), nameFont);
            txtContentSize.setTypeface(font);
            txtTitleColor.setTypeface(font);
            txtTitleSize.setTypeface(font);
            txtBack.setTypeface(font);
            txtSave.setTypeface(font);
            txtTest.setTypeface(font);
            txtTitleFont.setTypeface(font);
        });
    }

    /**
     * Expects mAppPref and the bound views to exist, so it is called after ButterKnife.bind in
     * onCreate.
     */
    private void initViews() {
        isSave = false;
        themeControler = ThemeControler.getInstance();
        // The stored blur level is used only when building the custom background bitmap.
        int levelNlur = mAppPref.getInt(Constant.LEVEL_NLUR, 0);
        // With no stored FONT_SIZE the screen opens at level 3, labelled medium.
        level = mAppPref.getInt("FONT_SIZE",3);
        setTextSixe(level);
        String URI_BACKGROUND = mAppPref.getString(Constant.URI_BACKGROUND, "");
        // A stored background URI wins over the theme; an empty string means none was set.
        if (!URI_BACKGROUND.equals("")) {
            Bitmap bmBg = SoundAndImageUtils.getBackgroundMessage(this, levelNlur, URI_BACKGROUND);
            if (bmBg != null) {
                imageBg.setImageBitmap(bmBg);
            } else {
                // The stored image could not be loaded, so the URI is cleared from preferences and
                // the theme background is used instead, as if none had been set.
                mAppPref.putString(Constant.URI_BACKGROUND, "");
                // Theme category decides the fallback: a flat color or the theme's background
                // image; any other category leaves imageBg as the layout set it.
                if (themeControler.getCato().equals(Constant.CATO_COLOR)) {
                    imageBg.setBackgroundColor(ThemeControler.getInstance().getColorBackground());
                } else if (themeControler.getCato().equals(Constant.CATO_IMAGE)) {
                    ThemeControler.loadImageToImageView(this, imageBg, Constant.BG_THEME);
                }
            }
        } else {
            if (themeControler.getCato().equals(Constant.CATO_COLOR)) {
                imageBg.setBackgroundColor(ThemeControler.getInstance().getColorBackground());
            } else if (themeControler.getCato().equals(Constant.CATO_IMAGE)) {
                ThemeControler.loadImageToImageView(this, imageBg, Constant.BG_THEME);
            }
        }
        // A theme icon color of fully transparent is treated as unset, leaving back and save in
        // their layout colors.
        if(!themeControler.getThemeModel().getColor_icon().equals("#00000000")){
            imgBack.setColorFilter(themeControler.getColorIcon());
            txtBack.setTextColor(themeControler.getColorIcon());
            txtSave.setTextColor(themeControler.getColorIcon());
        }
        txtContentSize.setTextColor(themeControler.getColorContentSms());
        txtTitleColor.setTextColor(themeControler.getColorTitleSms());
        txtTitleSize.setTextColor(themeControler.getColorTitleSms());
        txtTitleFont.setTextColor(themeControler.getColorTitleSms());
        txtTest.setTextColor(themeControler.getColorTitleSms());
        listFont = new ArrayList<>();
        // Reads the font list from the same font_stt folder that the item click later prefixes to
        // the chosen name.
        listFont = HelpUtils.prepareFont(this, "font_stt");
        listAdapter = new ListFontAdapter(listFont, this);
        lvFont.setAdapter(listAdapter);
        listAdapter.setColor(themeControler.getColorTitleSms());
    }

    /**
     * Maps a level to a label and a set of pixel sizes from sdp dimension resources; each step
     * adds 2sdp to most views, e.g. level 3 gives the sample 14sdp and the size label 10sdp.
     * Levels 4 and 5 share the same back and save sizes, and any level outside 1 to 5 changes
     * nothing.
     */
    private void setTextSixe(int level) {
        switch (level) {
            case 1:
                txtContentSize.setText(getResources().getString(R.string.small));
                // getDimension returns pixels, hence COMPLEX_UNIT_PX rather than sp.
                txtTest.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._10sdp));
                txtContentSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._6sdp));
                txtTitleColor.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._10sdp));
                txtTitleSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._10sdp));
                txtTitleFont.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._10sdp));
                txtBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._8sdp));
                txtSave.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._9sdp));
                break;
            case 2:
                txtContentSize.setText(getResources().getString(R.string.medium_small));
                txtTest.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._12sdp));
                txtContentSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._8sdp));
                txtTitleColor.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._12sdp));
                txtTitleSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._12sdp));
                txtTitleFont.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._12sdp));
                txtBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._10sdp));
                txtSave.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._11sdp));
                break;
            case 3:
                txtContentSize.setText(getResources().getString(R.string.medium));
                txtTest.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._14sdp));
                txtContentSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._10sdp));
                txtTitleColor.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._14sdp));
                txtTitleSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._14sdp));
                txtTitleFont.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._14sdp));
                txtBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._12sdp));
                txtSave.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._13sdp));
                break;
            case 4:
                txtContentSize.setText(getResources().getString(R.string.medium_large));
                txtTest.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._16sdp));
                txtContentSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._12sdp));
                txtTitleColor.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._16sdp));
                txtTitleSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._16sdp));
                txtTitleFont.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._16sdp));
                txtBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._14sdp));
                txtSave.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._15sdp));
                break;
            case 5:
                txtContentSize.setText(getResources().getString(R.string.large));
                txtTest.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._18sdp));
                txtContentSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._14sdp));
                txtTitleColor.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._18sdp));
                txtTitleSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._18sdp));
                txtTitleFont.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._18sdp));
                txtBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._14sdp));
                txtSave.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._15sdp));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With unsaved changes, back shows a save prompt instead of leaving; both answers clear
        // isSave and then call onBackPressed again, which now takes the else branch and closes the
        // screen.
        if (isSave ) {
            YesNoDialogBlur.newInstance(getResources().getString(R.string.do_you_want_to_save), new YesNoDialogBlur.ClickSetTheme() {


                @Override
                public void onClickYes() {
                    // isSave has to be false before the onBackPressed call below, or the prompt
                    // would open again instead of closing.
                    isSave = false;
                    txtSave.setVisibility(View.GONE);
                    Toast.makeText(FontActivity.this, getResources().getString(R.string.save_successfully),Toast.LENGTH_SHORT).show();
                    if(color!=0) {
                        // Drops the alpha byte and prints six hex digits, e.g. 0xFF3366CC becomes
                        // "#3366CC"; the same string goes to title, content and icon colors.
                        String hexColor = String.format("#%06X", (0xFFFFFF& color));
                        mAppPref.putString(Constant.COLOR_TITLE_SMS, hexColor);
                        mAppPref.putString(Constant.COLOR_CONTENT_SMS, hexColor);
                        mAppPref.putString(Constant.COLOR_ICON, hexColor);
                    }
                    // level starts from the stored value, so this rewrites it even when unchanged,
                    // unless it is 0.
                    if(level!=0){
                        mAppPref.putInt("FONT_SIZE", level);
                    }
                    if(!nameFont.equals("")){
                        mAppPref.putString("FONT_STYLE", nameFont);
                    }
                    setResult(Activity.RESULT_OK);
                    onBackPressed();
                }

                @Override
                public void onClickNo() {
                    isSave = false;
                    txtSave.setVisibility(View.GONE);
                    // Declining keeps the old preferences and reports RESULT_CANCELED to the
                    // caller.
                    setResult(Activity.RESULT_CANCELED);
                    onBackPressed();
                }
            }).show(getSupportFragmentManager(), "font");
        } else {
            // Nothing pending: close normally and play the slide animation pair.
            super.onBackPressed();
            overridePendingTransition(R.anim.left1, R.anim.left2);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back row goes through onBackPressed so it gets the same unsaved-changes prompt.
            case R.id.llTabContentBack:
               onBackPressed();
                break;
            case R.id.tv_save:
                // Saves in place without closing the screen; the result is set to RESULT_OK so the
                // caller sees a change once the screen finishes.
                YesNoDialogBlur.newInstance(getResources().getString(R.string.do_you_want_to_save), new YesNoDialogBlur.ClickSetTheme() {

                    @Override
                    public void onClickYes() {
                        isSave = false;
                        txtSave.setVisibility(View.GONE);
                        if(color!=0) {
                            String hexColor = String.format("#%06X", (0xFFFFFF &color));
                            mAppPref.putString(Constant.COLOR_TITLE_SMS, hexColor);
                            mAppPref.putString(Constant.COLOR_CONTENT_SMS, hexColor);
                            mAppPref.putString(Constant.COLOR_ICON, hexColor);
                        }
                        if(level!=0){
                            mAppPref.putInt("FONT_SIZE", level);
                        }
                        if(!nameFont.equals("")){
                            mAppPref.putString("FONT_STYLE", nameFont);
                        }
                        Toast.makeText(FontActivity.this, getResources().getString(R.string.save_successfully),Toast.LENGTH_SHORT).show();
                        setResult(Activity.RESULT_OK);
                    }

                    // Declining here keeps isSave and the save button, so the changes stay
                    // pending.
                    @Override
                    public void onClickNo() {
                    }
                }).show(getSupportFragmentManager(), "save_size");
                break;
            case R.id.txt_title_size:
            case R.id.txt_content_size:
                // Both size labels open the same dialog, seeded with the current level.
                TextSizeDialogBlur.newInstance(level, new TextSizeDialogBlur.ClickSetTheme() {

                    @Override
                    public void onClickYes(int newLevel) {
                        // Picking the level already shown is a no-op and does not mark the screen
                        // dirty.
                        if (level != newLevel) {
                            if(!isSave){
                                isSave = true;
                                txtSave.setVisibility(View.VISIBLE);
                            }
                            level =newLevel;
                            setTextSixe(newLevel);
                        }
                    }


                }).show(getSupportFragmentManager(), "text_size");
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: preferences are needed to apply the stored theme, the theme must be set
        // before the layout is inflated, and views must be bound before initViews touches them.
        super.onCreate(savedInstanceState);
        mAppPref = AppPref.getPref(this);
        UIHelpers.setTheme(mAppPref, this.getTheme());
        setContentView(R.layout.activity_font);
        ButterKnife.bind(this);
        initViews();
        initEvents();
    }
}
