/*
 * Builds a blurred-background loading dialog that shows the please-wait text beside a looping
 * frame animation. newInstance gives a plain instance with no arguments, onCreateDialog inflates
 * and configures the window, and the two overrides set how strongly the library blurs the screen
 * behind it.
 */
package com.message.phone8.os11.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.message.phone8.os11.R;

import fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment;

public class LoadDialogBlur extends SupportBlurDialogFragment {

    public static LoadDialogBlur newInstance() {
        return new LoadDialogBlur();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_loading, null);
        ButterKnife.bind(this, view);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Touches outside the window do not close the loading dialog, while cancelling with back
        // stays allowed.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        ((TextView) view.findViewById(R.id.txt_loading)).setText(R.string.please_wait);
        ((AnimationDrawable) ((ImageView) view.findViewById(R.id.image_loading)).getBackground()).start();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    protected int getBlurRadius() {
        // The blur library shrinks the screen captured behind the dialog by getDownScaleFactor,
        // here 8, and then blurs it with this radius.
        return 8;
    }

    @Override
    protected float getDownScaleFactor() {
        return 8.0f;
    }


}
