/*
 * Collects a phone number for an account signed in through another provider. The Next button hands
 * that number and the stored type to FragmentCreateAccount.next, which takes over from there.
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

/**
 * Asks the number of a Facebook or Google account that has none on record, then the code.
 */
public class FragmentEnterNumber extends Fragment implements View.OnClickListener {
    @BindView(R.id.edt_enter_number)
    EditText edtNumber;
    @BindView(R.id.btn_enter_next)
    TextView btnNext;
    /**
     * The type given to newInstance, kept in a plain field and passed to
     * FragmentCreateAccount.next unchanged.
     */
    private int type;

    public static FragmentEnterNumber newInstance(int type) {
        FragmentEnterNumber fragmentEnterNumber = new FragmentEnterNumber();
        fragmentEnterNumber.type = type;
        return fragmentEnterNumber;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enter_number, container, false);
        // Binding has to happen before btnNext is used on the next line, because the field is null
        // until then.
        ButterKnife.bind(this, view);
        btnNext.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Passes null as the password, since this path asks only for the number. The typed text
        // goes through as is, so it may be empty.
        FragmentCreateAccount.next(this, edtNumber.getText().toString(), null, type);
    }
}
