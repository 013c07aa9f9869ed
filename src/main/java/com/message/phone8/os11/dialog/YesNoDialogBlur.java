/*
 * Shows a caller-supplied message over a blurred background with cancel and OK buttons, and
 * reports either answer through ClickSetTheme. newInstance sets the callback and message on the
 * instance. onCreateDialog puts the message into the txt_loading view and wires both buttons, each
 * of which dismisses and then calls back.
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

public class YesNoDialogBlur extends SupportBlurDialogFragment {

    private ClickSetTheme mClickSetTheme;
    private String content;
    private String ver;


    /**
     * Stores the message and callback in fields rather than fragment arguments.
     */
    public static YesNoDialogBlur newInstance(String content, ClickSetTheme clickSetTheme) {

        YesNoDialogBlur yesNoDialog = new YesNoDialogBlur();
        yesNoDialog.setmClickSetTheme(clickSetTheme);
        yesNoDialog.setContent(content);
        return yesNoDialog;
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
        final View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_set_bg, null);
        ButterKnife.bind(this, view);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        TextView txtContent = (TextView) view.findViewById(R.id.txt_loading);
        // The message is read when the dialog is built, so calling setContent afterwards does not
        // change the text shown.
        txtContent.setText(content);
        view.findViewById(R.id.txt_cannel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss before calling back. The callback must be set before the
                // dialog is shown.
                dismiss();
                mClickSetTheme.onClickNo();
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
        return dialog;
    }

    public void setContent(String content) {
        this.content = content;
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
     * onClickYes is called for OK and onClickNo for cancel, once per tap.
     */
    public interface ClickSetTheme {
        void onClickYes();

        void onClickNo();
    }

    public void setmClickSetTheme(ClickSetTheme mClickSetTheme) {
        this.mClickSetTheme = mClickSetTheme;
    }
}
