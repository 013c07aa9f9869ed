/*
 * Plays a one-shot Lottie animation chosen from an image name, shows a text while it plays, and
 * closes the dialog when it ends. The constructor inflates the layout, then sets up and starts the
 * animation. onCreate makes the window full width with a transparent background.
 */
package com.message.phone8.os11.dialog;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.message.phone8.os11.R;

public class ShowEmoijDialog extends Dialog {

    public ShowEmoijDialog(@NonNull Context context, String image, String content) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_show_emoji);
        initViews(image, content);
        initListener();
    }

    private void initListener() {


    }

    private void initViews(String image, final String content) {
        LottieAnimationView animationView = (LottieAnimationView) findViewById(R.id.animation_view);

        // Replaces every "png" in the name with "json". For example, "smile.png" becomes
        // "smile.json", and "png_a.png" becomes "json_a.json". The result is loaded from the
        // bubble folder of the assets.
        String jsonName = image.replace("png", "json");
        try {
            animationView.setAnimation("bubble/" + jsonName);
        } catch (Exception e) {
            // Used when setAnimation throws for the derived name.
            animationView.setAnimation("bubble/coolguy.json");
        }
        // Playing once makes onAnimationEnd fire, which closes the dialog.
        animationView.loop(false);
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The text is set when playback starts, so it appears together with the animation.
                TextView textView = (TextView) findViewById(R.id.txt_content);
                textView.setText(content);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animationView.playAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
