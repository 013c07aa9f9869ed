/*
 * Asks, over a blurred background, whether to update to a given version, and calls the listener
 * only when the user confirms. newInstance stores just the version string, and the caller then
 * sets the callback with setmClickSetTheme. onCreateDialog builds the dialog. Cancel only
 * dismisses, while OK dismisses and then calls onClickYes.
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

public class VersionDialogBlur extends SupportBlurDialogFragment {

    private ClickSetTheme mClickSetTheme;
    /**
     * Version text appended to the prompt, held only in a field.
     */
    private String ver;


    /**
     * No callback is set here. setmClickSetTheme must be called before the dialog is shown.
     */
    public static VersionDialogBlur newInstance(String ver) {

        VersionDialogBlur dialog = new VersionDialogBlur();
        dialog.setVer(ver);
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
        final View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_version_no_update, null);
        ButterKnife.bind(this, view);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        // The cancel path tells the callback nothing.
        view.findViewById(R.id.txt_cannel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.txt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mClickSetTheme.onClickYes();
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView textView= (TextView) view.findViewById(R.id.txt_content);
        // Appends the version and "?" straight after the you_want_update string; for example,
        // "1.2" ends the prompt with "1.2?". Any space must come from the string resource, and a
        // null ver shows as "null?".
        textView.setText(getString(R.string.you_want_update)+ver+"?");
        return dialog;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    @Override
    protected float getDownScaleFactor() {
        // Same blur settings as the other blur dialogs: factor 8, radius 8.
        return 8f;
    }

    @Override
    protected int getBlurRadius() {
        return 8;
    }

    /**
     * Receives a confirmation only; there is no cancel notification.
     */
    public interface ClickSetTheme {
        void onClickYes();
    }

    public void setmClickSetTheme(ClickSetTheme mClickSetTheme) {
        this.mClickSetTheme = mClickSetTheme;
    }
}
