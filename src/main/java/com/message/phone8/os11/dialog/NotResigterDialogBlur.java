/*
 * Shows a message in a blurred-background dialog that closes through its OK button. newInstance
 * stores the message both in a field and in the arguments Bundle; onCreate reads it back from the
 * arguments, and onCreateDialog puts it in the text view.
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

import com.message.phone8.os11.R;

import fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment;

public class NotResigterDialogBlur extends SupportBlurDialogFragment {

    /**
     * Set twice: by newInstance, then again from the arguments in onCreate before the dialog is
     * built.
     */
    private String message;

    /**
     * The message is kept in the arguments too, so a dialog rebuilt after a recreation shows it.
     */
    public static NotResigterDialogBlur newInstance(String message) {
        NotResigterDialogBlur notResigterDialog = new NotResigterDialogBlur();
        notResigterDialog.setMessage(message);
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        notResigterDialog.setArguments(bundle);
        return notResigterDialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading from the arguments lets a fragment recreated by the system show the same
        // message; the Bundle exists only when newInstance was used.
        message = getArguments().getString("message");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_not_resigter, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Touches outside the window do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        ((TextView) view.findViewById(R.id.txt_not)).setText(message);
        // The OK button dismisses the fragment, which also removes its dialog.
        view.findViewById(R.id.txt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    protected int getBlurRadius() {
        return 8;
    }

    @Override
    protected float getDownScaleFactor() {
        return 8.0F;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
