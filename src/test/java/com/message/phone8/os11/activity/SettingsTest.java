package com.message.phone8.os11.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.message.phone8.os11.App;
import com.message.phone8.os11.R;
import com.message.phone8.os11.adapter.MessageDetailAdapter;
import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.controller.ThemeControler;
import com.message.phone8.os11.utils.OtherUtils;
import com.otherlibrary.tiplibrary.AppPref;

import uz.shift.colorpicker.LineColorPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screens: background, bubbles, theme, switches and the pro gate. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    private AppPref pref;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        pref = AppPref.getPref(App.getContext());
        OtherUtils.loadThemeFromJson(App.getContext(), model -> ThemeControler.getInstance().setThemeModel(model));
        ShadowLooper.idleMainLooper();
    }

    private void confirm() {
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The phone's media store: every picture's file path. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void backgroundFromTheGalleryIsSavedBlurredAndAnUnreadableOneCleared() throws Exception {
        File file = new File(App.getContext().getFilesDir(), "picture.png");
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFFFF0000);
        for (int y = 0; y < 40; y++) {
            for (int x = 20; x < 40; x++) {
                picture.setPixel(x, y, 0xFF0000FF);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = file.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        BackgroundActivity background = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
        background.findViewById(R.id.image_gallery).performClick();
        Intent pick = shadowOf(background).getNextStartedActivity();
        shadowOf(background).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        SeekBar blur = background.findViewById(R.id.seekBlur);
        blur.setProgress(3);
        shadowOf(blur).getOnSeekBarChangeListener().onStopTrackingTouch(blur);
        background.findViewById(R.id.tv_save).performClick();
        confirm();
        assertEquals(file.getPath(), pref.getString(Constant.URI_BACKGROUND, ""));
        assertEquals(3, pref.getInt(Constant.LEVEL_NLUR, 0));
        assertEquals(Activity.RESULT_OK, shadowOf(background).getResultCode());
        Bitmap shown = ((BitmapDrawable) ((ImageView) background.findViewById(R.id.image_bg)).getDrawable()).getBitmap();
        int edge = shown.getPixel(20, 20);
        assertTrue(Color.red(edge) > 0 && Color.blue(edge) > 0);

        File text = new File(background.getFilesDir(), "not_a_picture.png");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("text".getBytes());
        }
        pref.putString(Constant.URI_BACKGROUND, text.getPath());
        Robolectric.buildActivity(BackgroundActivity.class).setup();
        assertEquals("", pref.getString(Constant.URI_BACKGROUND, "x"));
    }

    @Test
    public void secondBubbleStyleAndSentColourAreSavedAndDrawn() {
        BubbleActivity bubble = Robolectric.buildActivity(BubbleActivity.class).setup().get();
        RecyclerView styles = bubble.findViewById(R.id.rv_bubble);
        styles.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((LineColorPicker) bubble.findViewById(R.id.pickerColorSent)).setSelectedColor(0xFFFF3B30);
        bubble.findViewById(R.id.tv_save).performClick();
        confirm();
        assertEquals(1, pref.getInt(Constant.ID_BUBBLE, 0));
        assertEquals(0xFFFF3B30, pref.getInt(Constant.TEXT_COLOR_SENT, 0));
        assertEquals(((ColorDrawable) bubble.getDrawable(R.drawable.sent_pink)).getColor(),
                ((ColorDrawable) MessageDetailAdapter.getImageBubble(bubble, 2, 1)).getColor());
        assertEquals(((ColorDrawable) bubble.getDrawable(R.drawable.inbox_pink)).getColor(),
                ((ColorDrawable) MessageDetailAdapter.getImageBubble(bubble, 1, 1)).getColor());
    }
}
