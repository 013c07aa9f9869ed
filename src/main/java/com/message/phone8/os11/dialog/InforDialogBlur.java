/*
 * Shows one message's direction, date, number and name over a blurred background, with a single OK
 * button that only dismisses. newInstance copies the four values into fields, and onCreateDialog
 * reads them to fill the text views; nothing is written back.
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

import java.text.DateFormat;
import java.util.Date;

/**
 * Details of one message over a blurred background: direction, date, number and name.
 */
public class InforDialogBlur extends SupportBlurDialogFragment {
    private int type;
    /**
     * Milliseconds since the epoch, as java.util.Date expects. The value is formatted with
     * DateFormat's default date-time style in the device's locale and time zone, so the same value
     * prints differently on devices set to other zones or languages.
     */
    private long date;
    /**
     * Shown as given; a null number or name leaves that text view empty.
     */
    private String number, name;

    /**
     * type is the message box: 1 received, anything else sent.
     */
    public static InforDialogBlur newInstance(int type, long date, String number, String name) {
        InforDialogBlur inforDialog = new InforDialogBlur();
        inforDialog.type = type;
        inforDialog.date = date;
        inforDialog.number = number;
        inforDialog.name = name;
        return inforDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_information, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.txt_infor_type)).setText(type == 1 ? R.string.infor_received : R.string.infor_sent);
        ((TextView) view.findViewById(R.id.txt_infor_date)).setText(DateFormat.getDateTimeInstance().format(new Date(date)));
        ((TextView) view.findViewById(R.id.txt_infor_number)).setText(number);
        ((TextView) view.findViewById(R.id.txt_infor_name)).setText(name);
        view.findViewById(R.id.txt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }
}
