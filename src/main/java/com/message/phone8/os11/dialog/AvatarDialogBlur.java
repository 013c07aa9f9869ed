/*
 * Shows a contact card over a blurred background: the name and number as text, the photo loaded
 * from uriAvatar, and a message row. newInstance stores the values in fields that onCreateDialog
 * reads. Tapping the row calls OnListenerClickMessage, so the listener must be set through
 * setOnListenerClickMessage before the dialog is shown.
 */
package com.message.phone8.os11.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.message.phone8.os11.R;
import com.message.phone8.os11.adapter.AdapterThreadMessage;

import fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment;

/**
 * Contact peek over a blurred background: photo, name and number, and a row that opens the
 * conversation through the listener.
 */
public class AvatarDialogBlur extends SupportBlurDialogFragment {

    private String name;
    private String number;
    private String uriAvatar;
    private OnListenerClickMessage onListenerClickMessage;

    public static AvatarDialogBlur newInstance(String name, String number, String uriAvatar, long threadId, boolean isChecked) {
        AvatarDialogBlur dialog = new AvatarDialogBlur();
        dialog.name = name;
        dialog.number = number;
        dialog.uriAvatar = uriAvatar;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_avatar, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.txt_name)).setText(name);
        ((TextView) view.findViewById(R.id.txt_number)).setText(number);
        // Uses the same static helper as the thread list rows, so the photo is loaded the same way
        // it is there.
        AdapterThreadMessage.setAvatar((ImageView) view.findViewById(R.id.img_avatar), uriAvatar);
        view.findViewById(R.id.rl_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after the tap; closing it is left to the listener or the
                // user.
                onListenerClickMessage.onClickRelativeMessage();
            }
        });
        // A transparent window background lets the layout draw its own shape over the blur instead
        // of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    public void setOnListenerClickMessage(OnListenerClickMessage onListenerClickMessage) {
        this.onListenerClickMessage = onListenerClickMessage;
    }

    public interface OnListenerClickMessage {
        void onClickRelativeMessage();
    }
}
