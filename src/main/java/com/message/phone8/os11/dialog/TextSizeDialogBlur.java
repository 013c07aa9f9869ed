/*
 * Offers five text size levels, from 1 (small) to 5 (large), in a dialog fragment that blurs the
 * screen behind it. It marks the current level and reports the one tapped. newInstance stores the
 * level and callback in fields. onCreateDialog inflates the layout, shades the row for the level
 * and wires each row to setFont with its number. getDownScaleFactor and getBlurRadius supply the
 * blur settings to the base class.
 */
package com.message.phone8.os11.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.message.phone8.os11.R;

import fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment;

public class TextSizeDialogBlur extends SupportBlurDialogFragment {

    private ClickSetTheme mClickSetTheme;
    /**
     * Current level from 1 to 5; any other value leaves every row unshaded.
     */
    private int level;


    /**
     * Sets the callback and level directly on the instance; neither is stored in the fragment
     * arguments.
     */
    public static TextSizeDialogBlur newInstance(int level, ClickSetTheme clickSetTheme) {

        TextSizeDialogBlur dialog = new TextSizeDialogBlur();
        dialog.setmClickSetTheme(clickSetTheme);
        dialog.setLevel(level);
        return dialog;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog rebuilt after a recreation has lost its caller's callback, so it closes.
        if (mClickSetTheme == null) {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        final View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_size_text, null);
        // Binds this fragment to the inflated view; the rows are looked up with findViewById
        // below.
        ButterKnife.bind(this, view);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);

        TextView txtLarge = (TextView) view.findViewById(R.id.txt_large);
        TextView txtMediumLarge = (TextView) view.findViewById(R.id.txt_medium_large);
        TextView txtMedium = (TextView) view.findViewById(R.id.txt_medium);
        TextView txtMediumSmall = (TextView) view.findViewById(R.id.txt_medium_small);
        TextView txtSmall = (TextView) view.findViewById(R.id.txt_small);
        // Shades the current row with translucent black (alpha 0x14); for example, level 3 shades
        // the medium row.
        switch (level) {
            case 1:
                txtSmall.setBackgroundColor(Color.parseColor("#14000000"));
                break;
            case 2:
                txtMediumSmall.setBackgroundColor(Color.parseColor("#14000000"));
                break;
            case 3:
                txtMedium.setBackgroundColor(Color.parseColor("#14000000"));
                break;
            case 4:
                txtMediumLarge.setBackgroundColor(Color.parseColor("#14000000"));
                break;
            case 5:
                txtLarge.setBackgroundColor(Color.parseColor("#14000000"));
                break;
        }
        // Each row passes its own level, from Large as 5 down to Small as 1.
        txtLarge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFont(5);
            }
        });
        txtMediumLarge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFont(4);
            }
        });
        txtMedium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFont(3);
            }
        });
        txtMediumSmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFont(2);
            }
        });
        txtSmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFont(1);
            }
        });
        // The transparent window background lets the layout's own background show over the blur.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * Reports the level before dismissing. The callback must be set through newInstance or
     * setmClickSetTheme before the dialog is shown.
     */
    private void setFont(int pos) {

        mClickSetTheme.onClickYes(pos);
        dismiss();

    }

    @Override
    protected float getDownScaleFactor() {
        // Down-scale factor for the background blur done by the base class; getBlurRadius below
        // sets the radius.
        return 8f;
    }

    @Override
    protected int getBlurRadius() {
        return 8;
    }

    /**
     * Receives the chosen level from 1 to 5.
     */
    public interface ClickSetTheme {
        void onClickYes(int level);
    }

    public void setmClickSetTheme(ClickSetTheme mClickSetTheme) {
        this.mClickSetTheme = mClickSetTheme;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
