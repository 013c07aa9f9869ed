/*
 * Asks the user to invite friends, reusing the dialog_set_bg layout with its message and OK label
 * replaced. Cancel only dismisses. Invite builds a plain-text share of the invite text plus the
 * store link for this app's package, opens it through the system chooser, then dismisses.
 */
package com.message.phone8.os11.dialog;

import android.app.Dialog;
import android.content.Intent;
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
 * Asks to invite friends. Invite shares the app's store link through the system chooser.
 */
public class InviteFriendDialogBlur extends SupportBlurDialogFragment {

    public static InviteFriendDialogBlur newInstance() {
        return new InviteFriendDialogBlur();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_set_bg, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        ((TextView) view.findViewById(R.id.txt_loading)).setText(R.string.invite_friend_content);
        // Kept in a local because both its label and its click listener are set below.
        TextView txtOk = view.findViewById(R.id.txt_ok);
        txtOk.setText(R.string.invite);
        view.findViewById(R.id.txt_cannel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The shared text is the invite string, a space, and then the store link, which
                // ends in details?id= followed by getPackageName().
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_friend_content)
                        + " https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                // Wrapping the intent in createChooser makes the picker appear every time, titled
                // with the invite label, instead of going to a saved default app.
                startActivity(Intent.createChooser(intent, getString(R.string.invite)));
                dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }
}
