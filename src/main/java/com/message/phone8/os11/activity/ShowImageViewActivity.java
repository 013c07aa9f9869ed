/*
 * Shows one stored MMS image from a conversation in a zoomable view and lets the user share it
 * with another app. onCreate sets a fullscreen layout and theme and binds the views. initViews
 * then reads the thread id and image position from the launching intent, loads the image bytes
 * through RealmController, decodes them into the bitmap field and displays them. The share icon
 * opens ShareDialog. When a target is picked, that same bitmap is written as a PNG into SHARE_PATH
 * and sent to the chosen app as a file Uri. The bitmap field is the state that loading and sharing
 * have in common.
 */
package com.message.phone8.os11.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.message.phone8.os11.R;
import com.message.phone8.os11.controller.RealmController;
import com.message.phone8.os11.dialog.ShareDialog;
import com.message.phone8.os11.fragment.FragmentContentMessage;
import com.message.phone8.os11.model.BasicShare;
import com.message.phone8.os11.utils.HelpUtils;
import com.message.phone8.os11.utils.UIHelpers;
import com.message.phone8.os11.view.font.TextIOSMedium;
import com.otherlibrary.tiplibrary.AppPref;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import uk.co.senab.photoview.PhotoView;

public class ShowImageViewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Folder on external storage for exported images. Each share empties it before writing the new
     * file.
     */
    public static final String SHARE_PATH = Environment.getExternalStorageDirectory() + "/Image iMessage/";
    @BindView(R.id.txt_done)
    TextIOSMedium txtDone;
    @BindView(R.id.img_show_image)
    PhotoView imgShowImage;
    @BindView(R.id.img_share)
    ImageView imgShare;
    /**
     * Both ids come from the launching intent and are -1 when the extra is absent.
     */
    private long threadId;
    private int position;


    /**
     * Set in initViews and read again by the share callback, which compresses it to a file.
     */
    private Bitmap bitmap;

    private void initViews() {

        threadId = getIntent().getLongExtra(FragmentContentMessage.KEY_THREAD_ID, -1L);
        position = getIntent().getIntExtra(FragmentContentMessage.KEY_IMAGE_POSITION, -1);

        RealmController realmController = new RealmController(this);

        // A null result means no image is stored for this thread and position, so the user sees an
        // error toast and the screen closes. finish() does not return from the method, so
        // closeRealm below still runs on both branches.
        if (realmController.getDataMMS(threadId, position) == null) {
            Toast.makeText(this, R.string.error_image, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            bitmap = HelpUtils.byteToBitmap(realmController.getDataMMS(threadId, position));
            imgShowImage.setImageBitmap(bitmap);
        }

        // Closed only after both getDataMMS lookups, because the decode on the else branch still
        // reads from it.
        realmController.closeRealm();


    }

    private void initListener() {

        txtDone.setOnClickListener(this);
        imgShare.setOnClickListener(this);
    }


    private void handlingShareImage() {

        final ShareDialog shareDialog = new ShareDialog(this);
        // Window attributes are set before show() so the dialog opens anchored at the bottom with
        // the slide-up animation.
        shareDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        shareDialog.getWindow().getAttributes().windowAnimations = R.style.animation_up;
        shareDialog.show();

        shareDialog.setOnListenerShareImage(new ShareDialog.OnListenerShareImage() {
            @Override
            public void onShareImage(BasicShare basicShare) {

                String path = null;
                try {
                    File file = new File(SHARE_PATH);
                    // The first share creates the folder. Later shares delete every file already
                    // in it, so exports do not pile up between shares.
                    if (!file.exists())
                        file.mkdirs();
                    else {
                        // Remove previously shared images before writing a new one
                        File[] files = file.listFiles();
                        if (files != null && files.length > 0) {
                            for (int i = 0; i < files.length; i++) {
                                files[i].delete();
                            }
                        }

                    }
                    Random ran = new Random();
                    // The name is a random number from 0 to 9999. For example, nextInt returning
                    // 42 gives SHARE_PATH + "Image_42.png".
                    String imName = "Image_" + ran.nextInt(10000) + ".png";
                    path = SHARE_PATH + imName;
                    FileOutputStream out = new FileOutputStream(path);
                    // PNG is lossless, so Bitmap.compress ignores the quality value 90 here.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.close();
                } catch (Exception e) {
                    // Write failures are only printed and are not reported to the user.
                    e.printStackTrace();
                }

                Uri uri = Uri.fromFile(new File(path));


                // For this one package, the intent is limited with setPackage, gets
                // FLAG_ACTIVITY_NEW_TASK and is started only if resolveActivity finds a handler.
                // Every other target gets an explicit component built from the chosen package and
                // class name, plus a subject line, and is started directly.
                if (basicShare.getPackageName().contains("com.facebook.katana")) {

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setPackage("com.facebook.katana");
                    if (shareIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(shareIntent);
                    }
                } else {

                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setClassName(basicShare.getPackageName(), basicShare.getName());
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "My picture");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(intent);
                }




            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_done:
                // On Lollipop and later, finishAfterTransition runs any shared-element return
                // transition. Older versions close with a plain finish.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();
                } else
                    finish();
                break;
            case R.id.img_share:

                handlingShareImage();

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lays content out behind the status bar. On Lollipop and later the bar is also painted
        // black.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();

            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        // The theme is applied before setContentView so the layout inflates with it.
        UIHelpers.setTheme(AppPref.getPref(this), this.getTheme());
        setContentView(R.layout.activity_show_image_message);
        // Binding must come before initViews, which uses imgShowImage.
        ButterKnife.bind(this);

        initViews();
        initListener();

    }

}
