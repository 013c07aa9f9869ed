/*
 * Takes a phone number and password, then either shows the first validation problem in a
 * NotResigterDialogBlur or moves on to FragmentVerifyCode. The static check and next methods take
 * the fragment as a parameter, so other code in this package can reuse them; passing a null
 * password skips both password rules. next casts the host activity to LoginAppActivity, so the
 * fragment must be attached to one.
 */
package com.message.phone8.os11.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.message.phone8.os11.R;
import com.message.phone8.os11.activity.LoginAppActivity;
import com.message.phone8.os11.dialog.NotResigterDialogBlur;
import com.message.phone8.os11.utils.HelpUtils;
import com.message.phone8.os11.utils.NetworkUtils;

/**
 * Sign-up form: a number and a password, checked as LoginAppActivity checks them, then the code.
 */
public class FragmentCreateAccount extends Fragment implements View.OnClickListener {
    @BindView(R.id.edt_create_number)
    EditText edtNumber;
    @BindView(R.id.edt_create_pass)
    EditText edtPassword;
    @BindView(R.id.btn_create_next)
    TextView btnNext;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_account, container, false);
        // Binding must come before setOnClickListener, because btnNext stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this, view);
        btnNext.setOnClickListener(this);
        return view;
    }

    /**
     * The message for a number (and a password, when not null) that cannot go on, or 0.
     */
    static int check(Fragment fragment, String phoneNumber, String pass) {
        // The rules run in order and the first failure wins. With an empty number and an empty
        // password, only phone_number_not_null is shown.
        if (phoneNumber.length() == 0) {
            return R.string.phone_number_not_null;
        } else if (pass != null && pass.length() == 0) {
            return R.string.pass_not_null;
        } else if (!phoneNumber.matches("[0-9]{9,13}")) {
            // Reached when the number is not 9 to 13 digits and nothing else: "091234567" passes,
            // while "+8491234567" fails on the "+".
            return R.string.number_not_avaliable;
        } else if (pass != null && !(pass.length() >= 6 && pass.length() <= 12)) {
            // Reached when the password is shorter than 6 or longer than 12 characters: "abc12"
            // fails, "abc123" passes.
            return R.string.your_setpass_must;
        } else if (!NetworkUtils.isNetworkAvailable(fragment.getContext())) {
            return R.string.not_connect;
        }
        return 0;
    }

    /**
     * Shows the message of check, or goes on to FragmentVerifyCode with the number in its stored form.
     */
    static void next(Fragment fragment, String phoneNumber, String pass, int type) {
        int message = check(fragment, phoneNumber, pass);
        if (message != 0) {
            NotResigterDialogBlur.newInstance(fragment.getString(message)).show(fragment.getFragmentManager(), "Null");
        } else {
            // Only input that passed check is converted, and the verify screen gets the converted
            // form, not the typed text.
            String numberPhone = HelpUtils.convertNumberToNothing(phoneNumber, fragment.getContext());
            ((LoginAppActivity) fragment.getActivity()).addFragmentAnimation(
                    FragmentVerifyCode.newInstance(numberPhone, pass, type), "VERIFY_CODE");
        }
    }

    @Override
    public void onClick(View v) {
        // getText().toString() never returns null, so on this screen both password rules always
        // apply.
        next(this, edtNumber.getText().toString(), edtPassword.getText().toString(), FragmentVerifyCode.TYPE_PASSWORD);
    }
}
