/*
 * Handles the SMS-code step of phone registration. It asks Firebase phone auth to send a code to
 * numberPhone, shows a countdown, and signs in with either an auto-verified credential or the
 * typed code. A background thread decrements time each second and posts to handler, which updates
 * txtTime or leaves the screen at zero; the shared running flag starts and stops it. After
 * sign-in, type picks the follow-up: store a password record, or link a Facebook or Google
 * credential. Each path writes users/<phone> in the Realtime Database, saves the number in
 * SharePreManager and finishes the activity.
 */
package com.message.phone8.os11.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.message.phone8.os11.App;
import com.message.phone8.os11.R;
import com.message.phone8.os11.activity.LoginAppActivity;
import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.manager.SharePreManager;
import com.message.phone8.os11.utils.HelpUtils;
import com.otherlibrary.tiplibrary.AppPref;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class FragmentVerifyCode extends Fragment implements View.OnClickListener {
    @BindView(R.id.txt_time)
    TextView txtTime;
    @BindView(R.id.btn_next_code)
    TextView btnNextCode;
    @BindView(R.id.edt_input_code)
    EditText edtInputCode;
    @BindView(R.id.txt_numberphone)
    TextView txtNumberPhone;
    @BindView(R.id.layout_bg)
    LinearLayout layoutBg;
    /**
     * The number sent to verifyPhoneNumber and shown on screen. If it is null, initViews leaves
     * the screen.
     */
    private String numberPhone;
    /**
     * Seconds left in the countdown. onCodeSent sets it to 120, the countdown thread decrements
     * it, and handler reads it for the label.
     */
    private int time;
    /**
     * Loop condition of the countdown thread. It is cleared by onStop, by a successful sign-in,
     * and by the thread itself when time reaches zero.
     */
    private boolean running;
    /**
     * Comes from onCodeSent. onClick needs it to build a credential from the typed code, so taps
     * made before a code is sent do nothing.
     */
    private String verificationId;
    /**
     * The password given to newInstance. Only TYPE_PASSWORD uses it, hashing it together with the
     * verified phone number before storing.
     */
    private String pass;
    private DatabaseReference databaseReference;
    private FirebaseAuth mAuth;
    /**
     * Expected to be TYPE_PASSWORD, TYPE_FACEBOOK or TYPE_GOOGLE. Any other value signs in but
     * writes no record and does not finish the activity.
     */
    private int type;
    /**
     * signInWithPhoneAuthCredential compares type against these three distinct values, so at most
     * one follow-up runs.
     */
    public static int TYPE_PASSWORD = 1;
    public static int TYPE_FACEBOOK = 2;
    public static int TYPE_GOOGLE = 3;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Binding here sets the @BindView fields before onViewCreated uses them. mAuth and
        // databaseReference must also exist before any verification callback fires.
        View view = inflater.inflate(R.layout.fragment_verify_number, container, false);
        ButterKnife.bind(this, view);
        mAuth = FirebaseAuth.getInstance();
        databaseReference = FirebaseDatabase.getInstance().getReference();
        return view;
    }

    @Override
    public void onStop() {
        // Clearing the flag ends the countdown loop after its current one-second sleep, so no more
        // timer messages are posted while the fragment is stopped.
        running = false;
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews starts verification and writes into bound views, so it runs only after binding
        // in onCreateView.
        initViews();

        initEvents();
    }

    private void initEvents() {
        btnNextCode.setOnClickListener(this);
        // A no-op listener makes the background clickable, so taps on it are consumed by this
        // layout rather than passing to views behind it.
        layoutBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initViews() {
        if (numberPhone != null) {
            // The 120-second timeout matches the countdown start in onCodeSent, and passing the
            // activity scopes the callbacks to it. callbacks is an instance field initialised at
            // construction, so it is set here even though it is declared below.
            PhoneAuthProvider.getInstance().verifyPhoneNumber(numberPhone,
                    120, TimeUnit.SECONDS, getActivity(), callbacks);
            txtNumberPhone.setText(numberPhone);
            edtInputCode.requestFocus();
        } else {
            getActivity().onBackPressed();
        }
    }

    /**
     * Stores the number, password and flow type on the new instance through the setters. initViews
     * and signInWithPhoneAuthCredential read them later.
     */
    public static FragmentVerifyCode newInstance(String numberPhone, String pass, int type) {
        FragmentVerifyCode fragmentVerifyCode = new FragmentVerifyCode();
        fragmentVerifyCode.setPass(pass);
        fragmentVerifyCode.setNumberPhone(numberPhone);
        fragmentVerifyCode.setType(type);
        return fragmentVerifyCode;
    }

    PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks =
            new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

                // Called when Firebase verifies the number without the typed code, for example by
                // instant verification or auto-retrieval. It goes straight to sign-in.
                @Override
                public void onVerificationCompleted(PhoneAuthCredential credential) {
                    signInWithPhoneAuthCredential(credential);
                }

                @Override
                public void onVerificationFailed(FirebaseException e) {
                    // Shows Firebase's own message and leaves the screen. The activity check skips
                    // navigation when the fragment is already detached.
                    Toast.makeText(App.getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }

                @Override
                public void onCodeSent(String verificationId,
                                       PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                    // The id is saved for onClick, then the countdown starts. Trace: time starts
                    // at 120, and the first pass sets 119 and posts 1, so the label shows 119.
                    // After 120 passes time is 0, and the next pass clears running and posts 2,
                    // about 121 seconds after the code was sent.
                    FragmentVerifyCode.this.verificationId = verificationId;
                    running = true;
                    time = 120;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (running) {
                                if (time == 0) {
                                    running = false;
                                    handler.sendEmptyMessage(2);
                                } else {
                                    time -= 1;
                                    handler.sendEmptyMessage(1);
                                }
                                // The one-second sleep sets the countdown pace. An interrupt only
                                // prints the trace, and the loop keeps going while running is
                                // true.
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                }
            };


    /**
     * Links the Facebook login held in LoginAppActivity.tokenFB to the phone account and stores
     * both ids. With no token nothing happens. If a user is signed in, as after the phone sign-in
     * that calls this, the credential is linked to that user; otherwise the code signs in with the
     * Facebook credential directly.
     */
    private void signInWithFacebookAuthCredential(final String numberPhone, final String uid) {
        final AccessToken tokenFB = LoginAppActivity.tokenFB;
        if (tokenFB != null) {
            final AuthCredential credential = FacebookAuthProvider.getCredential(tokenFB.getToken());
            if (mAuth.getCurrentUser() != null) {
                mAuth.getCurrentUser().linkWithCredential(credential)
                        .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    // On success it writes users/<phone> with three values: the
                                    // token stored under Constant.KEY_TOKEN (empty if absent), the
                                    // phone account uid and the Facebook id. It also writes the
                                    // reverse index facebook/<facebookId>/phoneNumber, so either
                                    // id leads to the other.
                                    String toke = AppPref.getPref(App.getContext()).getString(Constant.KEY_TOKEN, "");
                                    Map<String, String> stringStringMap = new HashMap<>();
                                    stringStringMap.put("token", toke);
                                    stringStringMap.put("idPhoneNumber", uid);
                                    stringStringMap.put("idFacebook", tokenFB.getUserId());
                                    // setValue replaces the whole node at users/<phone> with this
                                    // map, so any earlier fields stored there are overwritten.
                                    databaseReference.child("users").child(numberPhone).setValue(stringStringMap);
                                    databaseReference.child("facebook")
                                            .child(tokenFB.getUserId())
                                            .child("phoneNumber").setValue(numberPhone);
                                    SharePreManager.getInstance(App.getContext()).putMyNumberPhone(numberPhone);
                                    Toast.makeText(App.getContext(), R.string.registered_successfully, Toast.LENGTH_SHORT).show();
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                } else {
                                    Toast.makeText(App.getContext(), R.string.login_failure, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            } else {
                // Registering the listener with the activity removes it when that activity stops.
                // This branch writes the same records as the link branch and finishes the
                // activity, but shows no toast.
                mAuth.signInWithCredential(credential)
                        .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    String toke = AppPref.getPref(App.getContext()).getString(Constant.KEY_TOKEN, "");
                                    Map<String, String> stringStringMap = new HashMap<>();
                                    stringStringMap.put("token", toke);
                                    stringStringMap.put("idPhoneNumber", uid);
                                    stringStringMap.put("idFacebook", tokenFB.getUserId());
                                    databaseReference.child("users").child(numberPhone).setValue(stringStringMap);
                                    databaseReference.child("facebook")
                                            .child(tokenFB.getUserId())
                                            .child("phoneNumber").setValue(numberPhone);
                                    SharePreManager.getInstance(App.getContext()).putMyNumberPhone(numberPhone);
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                            }
                        });
            }

        }
    }

    /**
     * Same flow as the Facebook one, using the GoogleSignInAccount from the host activity, which
     * must be a LoginAppActivity for the cast to succeed. A detached fragment or a missing account
     * does nothing.
     */
    private void signInWithGoogleAuthCredential(final String numberPhone, final String uid) {
        final GoogleSignInAccount account = getActivity() == null ? null : ((LoginAppActivity) getActivity()).getAccountGG();
        if (account != null) {
            // The credential is built from the account's ID token alone, with null as the access
            // token.
            final AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
            if (mAuth.getCurrentUser() != null) {
                mAuth.getCurrentUser().linkWithCredential(credential)
                        .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    // The record holds idGoogle in place of idFacebook, and the
                                    // reverse index goes under google/<googleId>/phoneNumber.
                                    String toke = AppPref.getPref(App.getContext()).getString(Constant.KEY_TOKEN, "");
                                    Map<String, String> stringStringMap = new HashMap<>();
                                    stringStringMap.put("token", toke);
                                    stringStringMap.put("idPhoneNumber", uid);
                                    stringStringMap.put("idGoogle", account.getId());
                                    databaseReference.child("users").child(numberPhone).setValue(stringStringMap);
                                    databaseReference.child("google")
                                            .child(account.getId())
                                            .child("phoneNumber").setValue(numberPhone);
                                    Toast.makeText(App.getContext(), R.string.registered_successfully, Toast.LENGTH_SHORT).show();
                                    SharePreManager.getInstance(App.getContext()).putMyNumberPhone(numberPhone);
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                } else {
                                    Toast.makeText(App.getContext(), R.string.login_failure, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            } else {
                mAuth.signInWithCredential(credential)
                        .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    String toke = AppPref.getPref(App.getContext()).getString(Constant.KEY_TOKEN, "");
                                    Map<String, String> stringStringMap = new HashMap<>();
                                    stringStringMap.put("token", toke);
                                    stringStringMap.put("idPhoneNumber", uid);
                                    stringStringMap.put("idGoogle", account.getId());
                                    databaseReference.child("users").child(numberPhone).setValue(stringStringMap);
                                    databaseReference.child("google")
                                            .child(account.getId())
                                            .child("phoneNumber").setValue(numberPhone);
                                    SharePreManager.getInstance(App.getContext()).putMyNumberPhone(numberPhone);
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                            }
                        });
            }

        }
    }

    /**
     * Processes timer messages on the looper of the thread that created the fragment. Message 1
     * refreshes the countdown label from time; message 2 reports the timeout and leaves the
     * screen.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                txtTime.setText(getString(R.string.you_will_receive) + " " + time + " " + getString(R.string.seconds));
            }
            if (msg.what == 2) {
                // If the fragment is detached, getActivity() returns null and the call throws. The
                // catch then returns without passing the message to super.
                try {
                    Toast.makeText(App.getContext(), R.string.time_out, Toast.LENGTH_LONG).show();
                    getActivity().onBackPressed();
                    running = true;
                    time = 120;
                } catch (Exception e) {
                    return;
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Signs in with a phone credential from either auto-verification or the typed code. On success
     * it stops the countdown and uses Firebase's verified number, not numberPhone, as the database
     * key. A user without a phone number gets no record. Failure, or a detached fragment, shows
     * login_failure.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        if (getActivity() != null) {
            mAuth.signInWithCredential(credential)
                    .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                running = false;
                                FirebaseUser user = task.getResult().getUser();
                                if (user.getPhoneNumber() != null) {
                                    // The password flow writes its record right away, storing the
                                    // hash of the verified number and pass under passWord. The
                                    // Facebook and Google flows instead link their account in a
                                    // second asynchronous step.
                                    if (type == TYPE_PASSWORD) {
                                        String toke = AppPref.getPref(App.getContext()).getString(Constant.KEY_TOKEN, "");
                                        Map<String, String> stringStringMap = new HashMap<>();
                                        stringStringMap.put("token", toke);
                                        stringStringMap.put("idPhoneNumber", user.getUid());
                                        stringStringMap.put("passWord", HelpUtils.hashPassword(user.getPhoneNumber(), pass));
                                        Toast.makeText(App.getContext(), R.string.registered_successfully, Toast.LENGTH_SHORT).show();
                                        databaseReference.child("users").child(user.getPhoneNumber()).setValue(stringStringMap);
                                        SharePreManager.getInstance(App.getContext()).putMyNumberPhone(user.getPhoneNumber());
                                        if (getActivity() != null) {
                                            getActivity().finish();
                                        }
                                    }
                                    if (type == TYPE_FACEBOOK) {
                                        signInWithFacebookAuthCredential(user.getPhoneNumber(), user.getUid());
                                    }
                                    if (type == TYPE_GOOGLE) {
                                        signInWithGoogleAuthCredential(user.getPhoneNumber(), user.getUid());
                                    }
                                }
                            } else {
                                Toast.makeText(App.getContext(), R.string.login_failure, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            Toast.makeText(App.getContext(), R.string.login_failure, Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Only btn_next_code is handled. Empty input shows the code_verify prompt; a non-empty code
     * with no verificationId yet is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_code:
                String codeString = edtInputCode.getText().toString();
                if (codeString.length() > 0) {
                    if (verificationId != null) {
                        // The typed code and the saved verificationId form the credential. It then
                        // goes through the same sign-in path as auto-verification.
                        signInWithPhoneAuthCredential(PhoneAuthProvider.getCredential(verificationId, codeString));
                    }
                } else {
                    Toast.makeText(getContext(), R.string.code_verify, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Used by newInstance. numberPhone must be set before the view is created, because initViews
     * reads it there.
     */
    public void setNumberPhone(String numberPhone) {
        this.numberPhone = numberPhone;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setType(int type) {
        this.type = type;
    }
}
