/*
 * Builds one swatch per entry of COLORS under the MyPaint canvas, each tagged with its index. A
 * swatch tap saves that index under "Choose_coler" and recolours the pen, and the next open starts
 * from the saved index. Done renders the MyPaint view to a bitmap and writes it into the app's
 * files directory. Only then is the path set as the result and the screen closed.
 */
package com.message.phone8.os11.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.message.phone8.os11.R;
import com.message.phone8.os11.paint.MyPaint;
import com.message.phone8.os11.utils.SoundAndImageUtils;
import com.otherlibrary.tiplibrary.AppPref;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Full-screen painter. Done saves the drawing as a PNG and returns RESULT_OK with its absolute
 * path in the "data" extra. The colour is the paint page's "Choose_coler".
 */
public class ActivityBigPaint extends AppCompatActivity implements View.OnClickListener {
    /**
     * The saved preference is an index into this array, so reordering or removing entries changes
     * which colour earlier picks mean.
     */
    private static final String[] COLORS = {"#ed1b24", "#01bafd", "#ff7e00", "#0bff01", "#fffc00", "#ff00fc", "#ffffff"};
    private MyPaint myPaint;
    private AppPref mAppPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_paint);
        mAppPref = AppPref.getPref(this);
        myPaint = (MyPaint) findViewById(R.id.view_big_paint);
        // Index 0, the first colour, is used when nothing has been saved yet.
        myPaint.setColor(Color.parseColor(COLORS[mAppPref.getInt("Choose_coler", 0)]));
        LinearLayout layoutColor = (LinearLayout) findViewById(R.id.ll_big_paint_color);
        int size = getResources().getDimensionPixelSize(R.dimen.size_pick_paint);
        for (int i = 0; i < COLORS.length; i++) {
            View view = new View(this);
            view.setBackgroundColor(Color.parseColor(COLORS[i]));
            view.setTag(i);
            view.setOnClickListener(this);
            // Width 0 with weight 1 makes all seven swatches share the row equally.
            layoutColor.addView(view, new LinearLayout.LayoutParams(0, size, 1));
        }
        findViewById(R.id.im_big_paint_close).setOnClickListener(this);
        findViewById(R.id.im_big_paint_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The swatches are made in code with no id, so only they reach the default branch.
        switch (v.getId()) {
            case R.id.im_big_paint_close:
                finish();
                break;
            case R.id.im_big_paint_done:
                // The name joins the thread id (-1 when the extra is missing) and the current
                // time, so each save gets a new file, for example "paint_42_<millis>.png".
                File file = new File(getFilesDir(), "paint_" + getIntent().getLongExtra("THREAD_ID", -1) + "_" + System.currentTimeMillis() + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(SoundAndImageUtils.bitmapToByte(SoundAndImageUtils.getBitmapFromView(myPaint)));
                } catch (IOException e) {
                    e.printStackTrace();
                    // On a write failure the screen stays open and no result is set.
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("data", file.getAbsolutePath()));
                finish();
                break;
            default:
                // The tag set in `onCreate` is the swatch's index into COLORS.
                int i = (Integer) v.getTag();
                mAppPref.putInt("Choose_coler", i);
                myPaint.setColor(Color.parseColor(COLORS[i]));
                break;
        }
    }
}
