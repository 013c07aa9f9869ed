/*
 * Signs a user in by phone number and password, or through Facebook or Google, checking each one
 * against the Firebase Realtime Database. Password login reads users/<number>, compares a hash of
 * the number and the typed password with the stored passWord, then opens MainActivity. The social
 * paths look up the provider id under the facebook or google node. When a phoneNumber is stored
 * there, they sign in to Firebase Auth with the provider credential. Every successful path saves
 * the number through SharePreManager, writes the saved FCM token to users/<number>/token and
 * finishes the activity. A provider id with no record instead keeps its token or account on this
 * activity and shows FragmentEnterNumber so a number can be linked.
 */
package com.message.phone8.os11.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.message.phone8.os11.App;
import com.message.phone8.os11.R;
import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.dialog.NotResigterDialogBlur;
import com.message.phone8.os11.fragment.FragmentCreateAccount;
import com.message.phone8.os11.fragment.FragmentEnterNumber;
import com.message.phone8.os11.fragment.FragmentVerifyCode;
import com.message.phone8.os11.manager.SharePreManager;
import com.message.phone8.os11.utils.HelpUtils;
import com.message.phone8.os11.utils.NetworkUtils;
import com.message.phone8.os11.utils.UIHelpers;
import com.otherlibrary.tiplibrary.AppPref;

import java.util.Arrays;

public class LoginAppActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code for the Google sign-in intent; onActivityResult only parses a Google result
     * when this code comes back.
     */
    private static final int RC_SIGN_IN = 999;
    /**
     * Tag for the create-account fragment; addFragmentAnimation uses it to keep a second copy from
     * being added.
     */
    public static String FRAGMENT_CREATE_ACC = "create_acc";
    /**
     * Static so later steps of the number-linking flow can reach the Facebook token. It is set
     * only when handleFacebookAccessToken finds no record and is never cleared here.
     */
    public static AccessToken tokenFB;
    /**
     * Views bound by ButterKnife.bind in onCreate; onClick tells them apart by id.
     */
    @BindView(R.id.layout_sign_up)
    TableRow trSignUp;
    @BindView(R.id.btn_sign_in)
    TextView txtSignIn;
    @BindView(R.id.edt_input_number)
    EditText edtNumber;
    @BindView(R.id.edt_input_pass)
    EditText edtPassword;
    @BindView(R.id.image_gg)
    ImageView imageGG;
    @BindView(R.id.image_fb)
    ImageView imageFb;

    /**
     * Root of the Realtime Database, set in onCreate before any click or callback can use it.
     */
    private DatabaseReference databaseReference;


    /**
     * Google account kept when no record links it to a phone number, read back through
     * getAccountGG.
     */
    private GoogleSignInAccount accountGG;
    /**
     * Receives Facebook login results; onActivityResult must forward every result to it or the
     * FacebookCallback registered in initViews never fires.
     */
    private CallbackManager mCallbackManager;

    /**
     * Built in initViews with enableAutoManage, so it connects and disconnects with this
     * activity's lifecycle.
     */
    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout resolves its
        // attributes against it.
        UIHelpers.setTheme(AppPref.getPref(this), getTheme());
        setContentView(R.layout.activity_login_app);
        // Binding must come before initEvents, which sets listeners on the bound views.
        ButterKnife.bind(this);
        databaseReference = FirebaseDatabase.getInstance().getReference();
        initViews();
        initEvents();
    }


    /**
     * Runs after a Facebook login succeeds. A single read of the facebook node decides the path. A
     * child keyed by the Facebook user id that holds a phoneNumber means an existing account, so
     * the token is exchanged for a Firebase credential. No such child means the user must link a
     * number. If the child exists but has no phoneNumber, nothing further happens.
     */
    private void handleFacebookAccessToken(final AccessToken token) {
        databaseReference.child("facebook").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The read completes asynchronously and may arrive after the activity is gone;
                // returning here skips toasts and fragment transactions on a destroyed activity.
                if (isDestroyed()) {
                    return;
                }
                if (snapshot.hasChild(token.getUserId())) {
                    final String phoneNumber = snapshot.child(token.getUserId()).child("phoneNumber").getValue(String.class);
                    if (phoneNumber != null) {
                        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
                        // Passing the activity scopes the listener to it, so the listener is
                        // removed when the activity stops.
                        FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener(LoginAppActivity.this, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    Toast.makeText(App.getContext(), getString(R.string.login_successfull), Toast.LENGTH_SHORT).show();
                                    // Falls back to an empty string when no FCM token is saved,
                                    // and that value is still written to the user record.
                                    String tokenFCM = AppPref.getPref(LoginAppActivity.this).getString(Constant.KEY_TOKEN, "");
                                    databaseReference.child("users").child(phoneNumber).child("token").setValue(tokenFCM);

                                    SharePreManager.getInstance(LoginAppActivity.this).putMyNumberPhone(phoneNumber);
                                    finish();
                                }
                            }
                        });
                    }
                } else {
                    // Keeps the token for the linking flow started next; TYPE_FACEBOOK tells the
                    // fragment which provider to link.
                    LoginAppActivity.tokenFB = token;
                    FragmentEnterNumber fragmentEnterNumber = FragmentEnterNumber.newInstance(FragmentVerifyCode.TYPE_FACEBOOK);
                    addFragmentAnimation(fragmentEnterNumber, "ENTER_NUMBER");
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(LoginAppActivity.this, R.string.login_failure, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * All four clickable views share onClick.
     */
    private void initEvents() {
        trSignUp.setOnClickListener(this);
        txtSignIn.setOnClickListener(this);
        imageFb.setOnClickListener(this);
        imageGG.setOnClickListener(this);
    }

    private void initViews() {
        mCallbackManager = CallbackManager.Factory.create();
        // Registers on the LoginManager singleton; the callback reaches this activity only through
        // mCallbackManager in onActivityResult.
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        handleFacebookAccessToken(loginResult.getAccessToken());
                    }

                    // A cancelled Facebook login leaves the screen as it is.
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        // Errors are only logged to Firebase Crash; the user sees no message.
                        FirebaseCrash.log("Facebook error" + exception.toString());
                    }
                });

        // Requesting an ID token with the web client id is what lets GoogleAuthProvider later
        // build a Firebase credential from account.getIdToken().
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this /* FragmentActivity */, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    /**
     * Adds the fragment over R.id.view_list with slide animations and puts it on the back stack,
     * so Back removes it. Nothing happens when a fragment with the same tag already exists, which
     * keeps repeated taps or callbacks from stacking duplicates.
     */
    public void addFragmentAnimation(Fragment fragment, String fragmentName) {
        if (getSupportFragmentManager().findFragmentByTag(fragmentName) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_in, R.anim.slide_out);
            transaction.add(R.id.view_list, fragment, fragmentName);
            transaction.addToBackStack(fragmentName);
            // Callers include asynchronous database callbacks that can run after state is saved,
            // when commit() would throw. This variant commits anyway, and the change may be lost
            // if the activity is restored.
            transaction.commitAllowingStateLoss();
        }

    }

    /**
     * Returns null until a Google account without a linked record has been seen.
     */
    public GoogleSignInAccount getAccountGG() {
        return accountGG;
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded first and for every request code, because the Facebook SDK picks out its own
        // results.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                final GoogleSignInAccount account = result.getSignInAccount();
                databaseReference.child("google").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // The Google id is the lookup key, so a null id ends the flow, as does a
                        // destroyed activity.
                        if (account.getId() == null || isDestroyed()) {
                            return;
                        }
                        if (snapshot.hasChild(account.getId())) {
                            final String phoneNumber = snapshot.child(account.getId()).child("phoneNumber").getValue(String.class);

                            if (phoneNumber != null) {
                                // Only the ID token is passed; the access-token argument is null.
                                AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
                                FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener(LoginAppActivity.this, new OnCompleteListener<AuthResult>() {
                                    @Override
                                    public void onComplete(@NonNull Task<AuthResult> task) {
                                        if (task.isSuccessful()) {
                                            Toast.makeText(App.getContext(), getString(R.string.login_successfull), Toast.LENGTH_SHORT).show();
                                            SharePreManager.getInstance(LoginAppActivity.this).putMyNumberPhone(phoneNumber);
                                            String tokenFCM = AppPref.getPref(LoginAppActivity.this).getString(Constant.KEY_TOKEN, "");
                                            databaseReference.child("users").child(phoneNumber).child("token").setValue(tokenFCM);
                                            LoginAppActivity.this.finish();
                                        }
                                    }
                                });

                            }
                        } else {
                            // Kept for the linking fragment, which can read it through
                            // getAccountGG.
                            LoginAppActivity.this.accountGG = account;
                            FragmentEnterNumber fragmentEnterNumber = FragmentEnterNumber.newInstance(FragmentVerifyCode.TYPE_GOOGLE);
                            addFragmentAnimation(fragmentEnterNumber, "ENTER_NUMBER");
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Toast.makeText(LoginAppActivity.this, R.string.login_failure, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super so the left-slide animation applies if Back has finished the activity.
        overridePendingTransition(R.anim.left1, R.anim.left2);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_sign_up:
                FragmentCreateAccount fragmentCreateAccount = new FragmentCreateAccount();
                addFragmentAnimation(fragmentCreateAccount, FRAGMENT_CREATE_ACC);
                break;
            case R.id.btn_sign_in:
                String phoneNumber = edtNumber.getText().toString();
                String pass = edtPassword.getText().toString();
                if (phoneNumber.length() == 0) {
                    NotResigterDialogBlur dialogBlur = NotResigterDialogBlur.newInstance(getString(R.string.phone_number_not_null));
                    dialogBlur.show(getSupportFragmentManager(), "Null");
                } else if (pass.length() == 0) {
                    NotResigterDialogBlur dialogBlur = NotResigterDialogBlur.newInstance(getString(R.string.pass_not_null));
                    dialogBlur.show(getSupportFragmentManager(), "Null");
                } else if (!(phoneNumber.length() >= 9 && phoneNumber.length() <= 13 && phoneNumber.matches("[0-9]{9,13}$"))) {
                    NotResigterDialogBlur dialogBlur = NotResigterDialogBlur.newInstance(getString(R.string.number_not_avaliable));
                    dialogBlur.show(getSupportFragmentManager(), "Null");
                } else if (!(pass.length() >= 6 && pass.length() <= 12)) {
                    NotResigterDialogBlur dialogBlur = NotResigterDialogBlur.newInstance(getString(R.string.your_setpass_must));
                    dialogBlur.show(getSupportFragmentManager(), "Null");
                } else if (!NetworkUtils.isNetworkAvailable(this)) {
                    NotResigterDialogBlur dialogBlur = NotResigterDialogBlur.newInstance(getResources().getString(R.string.not_connect));
                    dialogBlur.show(getSupportFragmentManager(), "Null");
                } else {
                    // The converted number, not the raw input, is the key under users and the
                    // first argument to hashPassword.
                    final String numberPhone = HelpUtils.convertNumberToNothing(phoneNumber, this);
                    final String finalPass = pass;
                    databaseReference.child("users").child(numberPhone).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // A node without passWord, including a number with no record at all,
                            // is treated as not registered.
                            if (dataSnapshot.hasChild("passWord")) {
                                String password = dataSnapshot.child("passWord").getValue(String.class);
                                // The stored value is compared with a fresh hash of the number and
                                // the typed password.
                                if (HelpUtils.hashPassword(numberPhone, finalPass).equals(password)) {
                                    SharePreManager.getInstance(LoginAppActivity.this).putMyNumberPhone(numberPhone);
                                    Intent intent = new Intent(LoginAppActivity.this, MainActivity.class);
                                    // Unlike the social paths, this path opens MainActivity before
                                    // finishing.
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.right1, R.anim.right2);
                                    String tokenFCM = AppPref.getPref(LoginAppActivity.this).getString(Constant.KEY_TOKEN, "");
                                    databaseReference.child("users").child(numberPhone).child("token").setValue(tokenFCM);
                                    Toast.makeText(App.getContext(), R.string.login_successfull, Toast.LENGTH_SHORT).show();
                                    LoginAppActivity.this.finish();
                                } else {
                                    Toast.makeText(LoginAppActivity.this, R.string.numerphone_or_password, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Showing the dialog can throw, for example once state has been
                                // saved; the toast is the fallback.
                                try {
                                    NotResigterDialogBlur dialogBlur = NotResigterDialogBlur.newInstance(LoginAppActivity.this.getString(R.string.number_not_avaliable));
                                    dialogBlur.show(LoginAppActivity.this.getSupportFragmentManager(), "Null");
                                } catch (Exception e) {
                                    Toast.makeText(App.getContext(), getString(R.string.number_not_avaliable), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            Toast.makeText(LoginAppActivity.this, R.string.login_failure, Toast.LENGTH_SHORT).show();
                        }
                    });


                }

                break;
            case R.id.image_fb:
                if (NetworkUtils.isNetworkAvailable(this)) {

                    // Asks for email and public_profile. The result returns through
                    // onActivityResult and mCallbackManager to the callback in initViews.
                    LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
                } else {
                    Toast.makeText(this, getResources().getString(R.string.not_connect), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.image_gg:
                if (NetworkUtils.isNetworkAvailable(this)) {
                    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                    // The result comes back to onActivityResult under RC_SIGN_IN.
                    startActivityForResult(signInIntent, RC_SIGN_IN);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.not_connect), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Puts a fixed key/value pair into the bundle before the superclass saves its own state, so
     * the saved bundle always holds at least this entry.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        String WORKAROUND_FOR_BUG_19917_KEY = "WORKAROUND_FOR_BUG_19917_KEY";
        String WORKAROUND_FOR_BUG_19917_VALUE = "WORKAROUND_FOR_BUG_19917_VALUE";
        outState.putString(WORKAROUND_FOR_BUG_19917_KEY, WORKAROUND_FOR_BUG_19917_VALUE);
        super.onSaveInstanceState(outState);

    }
}
