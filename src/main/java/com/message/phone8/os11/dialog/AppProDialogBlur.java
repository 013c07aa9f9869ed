/*
 * Shows a caller-given message over a blurred background with two buttons. Cancel only dismisses;
 * OK dismisses and then calls the ClickSetTheme listener. Callers create the dialog with
 * newInstance, set the listener with setmClickSetTheme, then show it. The listener must be set
 * before OK is tapped, because OK calls it directly.
 */
package com.message.phone8.os11.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.message.phone8.os11.R;

import fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment;

/**
 * Tells that a feature belongs to the pro app. Cancel only dismisses; OK dismisses and calls
 * onClickYes, where the callers open the pro app's store page.
 */
public class AppProDialogBlur extends SupportBlurDialogFragment {

    private ClickSetTheme mClickSetTheme;
    /**
     * Set by newInstance and read when onCreateDialog fills the text view.
     */
    private String message;

    public static AppProDialogBlur newInstance(String message) {
        AppProDialogBlur dialog = new AppProDialogBlur();
        dialog.message = message;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // Reuses the dialog_set_bg layout. Only the message text is set here; the button labels
        // come from the layout.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_set_bg, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        ((TextView) view.findViewById(R.id.txt_loading)).setText(message);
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
                // Runs after dismiss, so the listener can open another screen while this dialog
                // closes.
                mClickSetTheme.onClickYes();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    public void setmClickSetTheme(ClickSetTheme mClickSetTheme) {
        this.mClickSetTheme = mClickSetTheme;
    }

    public interface ClickSetTheme {
        void onClickYes();
    }
}
