/*
 * Lets the user choose a message background from the gallery or the camera, preview it blurred at
 * the seek bar's level, and then save it or reset it to the theme default. onCreate binds the
 * views, then initViews loads the saved path and blur level from AppPref and initEvents wires the
 * clicks and the seek bar. The fields path, value and isSave are shared by the seek bar listener,
 * onActivityResult, onClick and onBackPressed. A new picture, a blur change or a reset sets isSave
 * and shows Save, and the Yes answer of either save dialog writes path and value back to AppPref.
 */
package com.message.phone8.os11.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.message.phone8.os11.R;
import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.controller.ThemeControler;
import com.message.phone8.os11.dialog.YesNoDialogBlur;
import com.message.phone8.os11.utils.SoundAndImageUtils;
import com.message.phone8.os11.utils.UIHelpers;
import com.otherlibrary.tiplibrary.AppPref;

import java.io.File;

public class BackgroundActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.image_bg)
    ImageView imageBg;
    @BindView(R.id.image_camera)
    ImageView imageCamera;
    @BindView(R.id.image_gallery)
    ImageView imageGallery;
    @BindView(R.id.tr_blur)
    TableRow trBlur;
    @BindView(R.id.seekBlur)
    SeekBar seekBlur;
    @BindView(R.id.txt_default)
    TextView txtDefault;
    @BindView(R.id.tv_save)
    TextView txtSave;
    @BindView(R.id.tv_back)
    TextView txtBack;
    @BindView(R.id.im_back)
    ImageView imgBack;
    @BindView(R.id.llTabContentBack)
    LinearLayout layoutBack;

    private AppPref mAppPref;
    /**
     * Blur level mirrored from the seek bar. It starts from the LEVEL_NLUR pref, or 0 when none is
     * stored, and is saved back under that key.
     */
    private int value;
    /**
     * File path of the background being previewed; "" after a reset, which a save stores as an
     * empty URI_BACKGROUND.
     */
    private String path;
    /**
     * True while there are unsaved changes. It drives the visibility of Save and decides whether
     * back asks before leaving.
     */
    private boolean isSave;
    /**
     * Holds the camera output file before launch, and the returned content URI after a gallery
     * pick.
     */
    private Uri uriCamera;
    private ThemeControler themeControler;

    /**
     * Must run after ButterKnife.bind, because every listener is set on a bound field.
     */
    private void initEvents() {
        layoutBack.setOnClickListener(this);
        imageGallery.setOnClickListener(this);
        imageCamera.setOnClickListener(this);
        txtSave.setOnClickListener(this);
        txtDefault.setOnClickListener(this);

        seekBlur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only value is updated while dragging; the preview is redrawn in
                // onStopTrackingTouch, so getBackgroundMessage runs once per drag rather than once
                // per step.
                value = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // After a reset path is "", so there is no image to blur and moving the bar only
                // changes value.
                if (!path.equals("")) {
                    Bitmap bitmap = SoundAndImageUtils.getBackgroundMessage(BackgroundActivity.this, value, path);
                    imageBg.setImageBitmap(bitmap);
                    // Only the first change flips isSave and shows Save; later changes leave them
                    // as they are.
                    if (!isSave) {
                        isSave = true;
                        txtSave.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Reads the stored background and blur level and picks what imageBg shows; it also decides
     * whether the Default and blur rows are visible.
     */
    private void initViews() {
        isSave = false;
        mAppPref = AppPref.getPref(this);
        value = mAppPref.getInt(Constant.LEVEL_NLUR, 0);
        seekBlur.setProgress(value);
        txtSave.setVisibility(View.GONE);
        themeControler = ThemeControler.getInstance();
        UIHelpers.setTheme(mAppPref, getTheme());
        String pathBackg = mAppPref.getString(Constant.URI_BACKGROUND, "");
        if (!pathBackg.equals("")) {
            path = pathBackg;
            Bitmap bitmap = SoundAndImageUtils.getBackgroundMessage(this, value, pathBackg);
            // When getBackgroundMessage returns null, the stored URI_BACKGROUND is cleared and the
            // theme background is shown instead, while path keeps the old value and the Default
            // and blur rows stay visible.
            if (bitmap != null) {
                imageBg.setImageBitmap(bitmap);
            } else {
                mAppPref.putString(Constant.URI_BACKGROUND, "");
                // A color category paints the theme's background color and an image category loads
                // BG_THEME; any other value leaves imageBg as it was inflated.
                if (themeControler.getCato().equals(Constant.CATO_COLOR)) {
                    imageBg.setBackgroundColor(ThemeControler.getInstance().getColorBackground());
                } else if (themeControler.getCato().equals(Constant.CATO_IMAGE)) {
                    ThemeControler.loadImageToImageView(this, imageBg, Constant.BG_THEME);
                }
            }
        } else {
            // With nothing saved there is nothing to reset or blur, so both rows are hidden until
            // a picture is chosen.
            txtDefault.setVisibility(View.GONE);
            trBlur.setVisibility(View.GONE);
            if (themeControler.getCato().equals(Constant.CATO_COLOR)) {
                imageBg.setBackgroundColor(ThemeControler.getInstance().getColorBackground());
            } else if (themeControler.getCato().equals(Constant.CATO_IMAGE)) {
                ThemeControler.loadImageToImageView(this, imageBg, Constant.BG_THEME);
            }
        }

        //Change color by theme
        if (!themeControler.getThemeModel().getColor_icon().equals("#00000000")) {
            imgBack.setColorFilter(themeControler.getColorIcon());
            txtBack.setTextColor(themeControler.getColorIcon());
            txtSave.setTextColor(themeControler.getColorIcon());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppPref = AppPref.getPref(this);
        themeControler = ThemeControler.getInstance();
        UIHelpers.setTheme(mAppPref, getTheme());
        setContentView(R.layout.activity_background);
        // Binding has to come before initViews and initEvents, which read and change the bound
        // views.
        ButterKnife.bind(this);
        initViews();
        initEvents();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled pick, leaves the preview and all fields
        // unchanged.
        if (resultCode == RESULT_OK) {
            // 4343 is the camera request. uriCamera names the output file chosen in onClick
            // before launch, and path takes it only now that a picture came back.
            if (requestCode == 4343) {
                if (uriCamera != null) {
                    path = uriCamera.getPath();
                    if (trBlur.getVisibility() == View.GONE) {
                        trBlur.setVisibility(View.VISIBLE);
                    }
                    if (txtDefault.getVisibility() == View.GONE) {
                        txtDefault.setVisibility(View.VISIBLE);
                    }
                    // The preview always shows the camera file. If URI_BACKGROUND_NEW holds a
                    // value, it then replaces path and the pref is emptied, so that value is used
                    // once and is what a save stores.
                    Bitmap bitmap = SoundAndImageUtils.getBackgroundMessage(this, value, path);
                    imageBg.setImageBitmap(bitmap);
                    String pathBackg = mAppPref.getString(Constant.URI_BACKGROUND_NEW, "");
                    if (!pathBackg.equals("")) {
                        path = pathBackg;
                        mAppPref.putString(Constant.URI_BACKGROUND_NEW, "");
                    }
                    if (!isSave) {
                        isSave = true;
                        txtSave.setVisibility(View.VISIBLE);
                    }
                }
            } else if (requestCode == 3434) {
                if (data != null) {
                    uriCamera = data.getData();
                    if (trBlur.getVisibility() == View.GONE) {
                        trBlur.setVisibility(View.VISIBLE);
                    }
                    if (txtDefault.getVisibility() == View.GONE) {
                        txtDefault.setVisibility(View.VISIBLE);
                    }
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = this.getContentResolver().query(uriCamera, filePathColumn, null, null, null);
                    String filePath = "";
                    // With no cursor, row or column, filePath stays "" and path becomes "".
                    if (cursor != null) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        if (cursor.moveToFirst() && columnIndex >= 0) {
                            filePath = cursor.getString(columnIndex);
                        }
                        // The cursor is closed whether or not a row was read.
                        cursor.close();
                    }
                    // A null column value leaves path as it was, and the preview is skipped.
                    if (filePath != null) {
                        path = filePath;
                        Bitmap bitmap = SoundAndImageUtils.getBackgroundMessage(this, value, path);
                        imageBg.setImageBitmap(bitmap);
                        String pathBackg = mAppPref.getString(Constant.URI_BACKGROUND_NEW, "");
                        if (!pathBackg.equals("")) {
                            path = pathBackg;
                            mAppPref.putString(Constant.URI_BACKGROUND_NEW, "");
                        }
                        if (!isSave) {
                            isSave = true;
                            txtSave.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Both dialog answers clear isSave and then call onBackPressed again. That second call
        // takes the else branch and leaves, with RESULT_OK after Yes and RESULT_CANCELED after No.
        if (isSave) {
            YesNoDialogBlur.newInstance(getResources().getString(R.string.do_you_want_to_save), new YesNoDialogBlur.ClickSetTheme() {
                @Override
                public void onClickYes() {
                    isSave = false;
                    txtSave.setVisibility(View.GONE);
                    if (!path.equals("")) {
                        mAppPref.putString(Constant.URI_BACKGROUND, path);
                    } else {
                        mAppPref.putString(Constant.URI_BACKGROUND, "");
                    }
                    mAppPref.putInt(Constant.LEVEL_NLUR, value);
                    Toast.makeText(BackgroundActivity.this, getResources().getString(R.string.save_successfully), Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    onBackPressed();
                }

                @Override
                public void onClickNo() {
                    isSave = false;
                    txtSave.setVisibility(View.GONE);
                    setResult(RESULT_CANCELED);
                    onBackPressed();
                }
            }).show(getSupportFragmentManager(), "bg1");
        } else {
            // With no pending changes the activity simply finishes. The result is whatever
            // setResult set earlier, for example RESULT_OK after saving through the Save button.
            super.onBackPressed();
            overridePendingTransition(R.anim.left1, R.anim.left2);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llTabContentBack:
                onBackPressed();
                break;
            // Saves the same way as the back dialog but stays on screen. No does nothing, so Save
            // stays visible and isSave stays true.
            case R.id.tv_save:
                YesNoDialogBlur.newInstance(getResources().getString(R.string.do_you_want_to_save), new YesNoDialogBlur.ClickSetTheme() {
                    @Override
                    public void onClickYes() {
                        isSave = false;
                        txtSave.setVisibility(View.GONE);
                        if (!path.equals("")) {
                            mAppPref.putString(Constant.URI_BACKGROUND, path);
                        } else {
                            mAppPref.putString(Constant.URI_BACKGROUND, "");
                        }
                        mAppPref.putInt(Constant.LEVEL_NLUR, value);
                        Toast.makeText(BackgroundActivity.this, getResources().getString(R.string.save_successfully), Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                    }

                    @Override
                    public void onClickNo() {

                    }
                }).show(getSupportFragmentManager(), "bg2");
                break;
            case R.id.image_gallery:
                try {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickPhoto, 3434);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.image_camera:
                Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                String dirCommon = Environment.getExternalStorageDirectory().toString() + "/message";
                File dir = new File(dirCommon);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The file is named "<external storage>/message/Message_<millis>.jpg", for example
                // Message_12345.jpg. uriCamera is set before launch so the 4343 result knows where
                // the camera wrote it.
                String pathCamera = dirCommon + "/" + "Message_" + System.currentTimeMillis() + ".jpg";
                File file = new File(pathCamera);
                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                uriCamera = Uri.fromFile(file);
                startActivityForResult(intentCamera, 4343);
                break;
            // Asks before going back to the theme background. Nothing is stored until the user
            // saves.
            case R.id.txt_default:
                YesNoDialogBlur.newInstance(getResources().getString(R.string.you_reload_to_default_background), new YesNoDialogBlur.ClickSetTheme() {
                    @Override
                    public void onClickYes() {
                        if (themeControler.getCato().equals(Constant.CATO_COLOR)) {
                            // A new ImageView has no drawable, so passing its drawable clears the
                            // previewed bitmap and lets the background color show.
                            ImageView image = new ImageView(BackgroundActivity.this);
                            imageBg.setImageDrawable(image.getDrawable());
                            imageBg.setBackgroundColor(ThemeControler.getInstance().getColorBackground());
                        } else if (themeControler.getCato().equals(Constant.CATO_IMAGE)) {
                            ThemeControler.loadImageToImageView(BackgroundActivity.this, imageBg, Constant.BG_THEME);
                        }
                        // An empty path makes a later save store "" under URI_BACKGROUND. It also
                        // makes the seek bar stop redrawing.
                        path = "";
                        if (!isSave) {
                            isSave = true;
                            txtSave.setVisibility(View.VISIBLE);
                        }
                        // The same rows are hidden as in initViews when nothing is saved, and a
                        // new picture shows them again.
                        txtDefault.setVisibility(View.GONE);
                        trBlur.setVisibility(View.GONE);
                    }

                    @Override
                    public void onClickNo() {

                    }
                }).show(getSupportFragmentManager(), "bg3");
                break;
        }
    }
}
