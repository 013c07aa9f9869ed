/*
 * Settings screen shown as a child of the settings fragment. It lists rows for account, theme,
 * bubble, background, font, lock, ads, invite, privacy, feedback, rate and permission, plus two
 * switches for vibration and sound. onCreateView binds the views, and onViewCreated then fills,
 * colors and wires them. Most row taps work as a two-step handshake through the static IS_BACK
 * flag: onClick arms the flag, and onComplete acts once the row's ripple finishes. Font and
 * background screens are started for a result, and onResume then acts on the stored outcome.
 */
package com.message.phone8.os11.fragment.fragmentchild;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.auth.FirebaseAuth;
import com.message.phone8.os11.App;
import com.message.phone8.os11.R;
import com.message.phone8.os11.activity.BackgroundActivity;
import com.message.phone8.os11.activity.BubbleActivity;
import com.message.phone8.os11.activity.FontActivity;
import com.message.phone8.os11.activity.LoginAppActivity;
import com.message.phone8.os11.activity.MainActivity;
import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.controller.ThemeControler;
import com.message.phone8.os11.dialog.AppProDialogBlur;
import com.message.phone8.os11.dialog.InviteFriendDialogBlur;
import com.message.phone8.os11.dialog.YesNoDialogBlur;
import com.message.phone8.os11.fragment.FragmentSetting;
import com.message.phone8.os11.manager.SharePreManager;
import com.message.phone8.os11.utils.FontUntil;
import com.message.phone8.os11.utils.HelpUtils;
import com.message.phone8.os11.utils.OtherUtils;
import com.message.phone8.os11.view.RippleView;
import com.otherlibrary.tiplibrary.AppPref;
import com.otherlibrary.tiplibrary.OtherMethor;

import company.librate.RateDialog;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class SettingChildFragment extends Fragment implements View.OnClickListener, RippleView.OnRippleCompleteListener {
    /**
     * ButterKnife fills every annotated view field in onCreateView, so these fields are null
     * before that call and must not be touched earlier, for example from onAttach or onCreate.
     */
    @BindView(R.id.txt_ver)
    TextView txtVer;
    @BindView(R.id.txt_permisson)
    TextView txtPermisson;
    @BindView(R.id.ripple_permison)
    RippleView ripplPermision;
    @BindView(R.id.layout_permison)
    TableRow layoutPermisson;
    @BindView(R.id.layout_account)
    TableRow layoutAcc;
    @BindView(R.id.layout_bubble)
    TableRow layoutBubble;
    @BindView(R.id.image_background)
    ImageView imageBackground;
    @BindView(R.id.image_bubble)
    ImageView imageBubble;
    @BindView(R.id.txt_numberphone)
    TextView txtNumber;
    @BindView(R.id.ripple_account)
    RippleView ripplAccount;
    @BindView(R.id.ripple_bubble)
    RippleView ripplBubble;
    @BindView(R.id.ripple_background)
    RippleView ripplBackground;
    @BindView(R.id.layout_background)
    TableRow layoutBackground;
    @BindView(R.id.ripple_font)
    RippleView ripplFont;
    @BindView(R.id.image_font)
    ImageView imageFont;
    @BindView(R.id.layout_font)
    TableRow layoutFont;
    @BindView(R.id.ripple_lock)
    RippleView ripplLock;
    @BindView(R.id.layout_lock)
    TableRow layoutLock;
    @BindView(R.id.image_permisson)
    ImageView imagePermisson;
    @BindView(R.id.image_lock)
    ImageView imageLock;
    @BindView(R.id.image_invite)
    ImageView imageInvite;
    @BindView(R.id.image_pp)
    ImageView imagePP;
    @BindView(R.id.image_rate)
    ImageView imageRate;
    @BindView(R.id.image_feedback)
    ImageView imageFeedback;
    @BindView(R.id.txt_invite)
    TextView txtInvite;
    @BindView(R.id.txt_pp)
    TextView txtPP;
    @BindView(R.id.txt_email)
    TextView txtEmail;
    @BindView(R.id.txt_detail)
    TextView txtDetail;
    @BindView(R.id.txt_font)
    TextView txtFont;
    @BindView(R.id.txt_lock)
    TextView txtLock;
    @BindView(R.id.layout_bg)
    LinearLayout layoutBg;
    @BindView(R.id.layout_email)
    TableRow layoutEmail;
    @BindView(R.id.ripple_invite)
    RippleView ripplInvite;
    @BindView(R.id.ripple_pp)
    RippleView ripplPP;
    @BindView(R.id.layout_pp)
    TableRow layoutPP;
    @BindView(R.id.ripple_feedback)
    RippleView ripplFeedback;
    @BindView(R.id.layout_invite)
    TableRow layoutInvate;
    @BindView(R.id.image_next)
    ImageView imageNext;
    @BindView(R.id.image_vibration)
    ImageView imageVibration;
    @BindView(R.id.image_sound)
    ImageView imageSound;
    @BindView(R.id.txt_vibration)
    TextView txtVibration;
    @BindView(R.id.txt_sound)
    TextView txtSound;
    @BindView(R.id.image_enable_vibration)
    ImageView imageEnableVibration;
    @BindView(R.id.image_enable_sound)
    ImageView imageEnableSound;
    @BindView(R.id.txt_rate)
    TextView txtRate;
    @BindView(R.id.layout_rate)
    TableRow layoutRate;
    @BindView(R.id.ripple_rate)
    RippleView ripplRate;
    @BindView(R.id.txt_background)
    TextView txtBackground;
    @BindView(R.id.image_next_bạckground)
    ImageView imageNextBackground;
    @BindView(R.id.image_next_font)
    ImageView imageNextFont;
    @BindView(R.id.image_bubble_next)
    ImageView imageNextBubble;

    @BindView(R.id.image_avatar)
    ImageView imageAvatar;
    @BindView(R.id.txt_bubble)
    TextView txtBubble;
    @BindView(R.id.txt_ads)
    TextView txtAds;
    @BindView(R.id.image_ads)
    ImageView imageAds;
    @BindView(R.id.layout_ads)
    TableRow layoutAds;
    @BindView(R.id.ripple_ads)
    RippleView ripplAds;
    @BindView(R.id.layout_theme)
    TableRow layoutTheme;
    @BindView(R.id.image_theme)
    ImageView imageTheme;
    @BindView(R.id.txt_theme)
    TextView txtTheme;


    /**
     * Shared across all instances because it is static. false means a row was tapped and its
     * ripple action is still pending; true means no action is armed. onComplete does nothing while
     * it is true.
     */
    public static boolean IS_BACK = true;
    /**
     * Set when the font screen returns RESULT_OK and consumed in onResume, so the reload prompt
     * appears only once per font change.
     */
    private boolean checkFont = false;

    /**
     * Applies the current theme colors. Icons and the two header texts (permission title and phone
     * number) take the title color. The row labels take the content color.
     */
    private void initColors() {
        ThemeControler themeControler = ThemeControler.getInstance();
        String uriBg = AppPref.getPref(App.context).getString(Constant.URI_BACKGROUND, "");
        // The plain background color is painted only for a color theme with no saved background
        // image. With a saved image, layoutBg keeps whatever background it already has. An image
        // theme instead loads the theme avatar into imageAvatar.
        if (themeControler.getCato().equals(Constant.CATO_COLOR)) {
            if (uriBg.equals("")) {
                layoutBg.setBackgroundColor(themeControler.getColorBackground());
            }
        } else if (ThemeControler.getInstance().getCato().equals(Constant.CATO_IMAGE)) {
            ThemeControler.loadImageToImageView(App.context, imageAvatar, Constant.ICON_AVATAR_THEME);
        }
        imagePermisson.setColorFilter(themeControler.getColorTitleSms());
        imageLock.setColorFilter(themeControler.getColorTitleSms());
        imageInvite.setColorFilter(themeControler.getColorTitleSms());
        imageFont.setColorFilter(themeControler.getColorTitleSms());
        imageBackground.setColorFilter(themeControler.getColorTitleSms());
        imageBubble.setColorFilter(themeControler.getColorTitleSms());
        imageTheme.setColorFilter(themeControler.getColorTitleSms());
        imagePP.setColorFilter(themeControler.getColorTitleSms());
        imageRate.setColorFilter(themeControler.getColorTitleSms());
        imageFeedback.setColorFilter(themeControler.getColorTitleSms());
        imageVibration.setColorFilter(themeControler.getColorTitleSms());
        imageSound.setColorFilter(themeControler.getColorTitleSms());
        imageNext.setColorFilter(themeControler.getColorTitleSms());
        imageNextBackground.setColorFilter(themeControler.getColorTitleSms());
        imageNextBubble.setColorFilter(themeControler.getColorTitleSms());
        imageNextFont.setColorFilter(themeControler.getColorTitleSms());
        imageAds.setColorFilter(themeControler.getColorTitleSms());

        txtPermisson.setTextColor(themeControler.getColorTitleSms());
        txtNumber.setTextColor(themeControler.getColorTitleSms());

        txtTheme.setTextColor(themeControler.getColorContentSms());
        txtInvite.setTextColor(themeControler.getColorContentSms());
        txtEmail.setTextColor(themeControler.getColorContentSms());
        txtPP.setTextColor(themeControler.getColorContentSms());
        txtFont.setTextColor(themeControler.getColorContentSms());
        txtRate.setTextColor(themeControler.getColorContentSms());
        txtVer.setTextColor(themeControler.getColorContentSms());
        txtDetail.setTextColor(themeControler.getColorContentSms());
        txtVibration.setTextColor(themeControler.getColorContentSms());
        txtBackground.setTextColor(themeControler.getColorContentSms());
        txtLock.setTextColor(themeControler.getColorContentSms());
        txtSound.setTextColor(themeControler.getColorContentSms());
        txtBubble.setTextColor(themeControler.getColorContentSms());
        txtAds.setTextColor(themeControler.getColorContentSms());

    }

    /**
     * The rows and switches go to onClick and the ripple views go to onComplete. A row tap reaches
     * both: onClick arms IS_BACK first, and onComplete then runs the action when the ripple ends.
     */
    private void initListens() {
        // The two switches are wired only for plain clicks. They have no ripple, so they act at
        // once in onClick.
        imageEnableVibration.setOnClickListener(this);
        imageEnableSound.setOnClickListener(this);
        layoutTheme.setOnClickListener(this);
        layoutPP.setOnClickListener(this);
        layoutInvate.setOnClickListener(this);
        layoutEmail.setOnClickListener(this);
        layoutRate.setOnClickListener(this);
        layoutAcc.setOnClickListener(this);
        layoutPermisson.setOnClickListener(this);
        layoutBubble.setOnClickListener(this);
        layoutBackground.setOnClickListener(this);
        layoutFont.setOnClickListener(this);
        layoutLock.setOnClickListener(this);
        layoutAds.setOnClickListener(this);

        ripplBackground.setOnRippleCompleteListener(this);
        ripplFont.setOnRippleCompleteListener(this);
        ripplBubble.setOnRippleCompleteListener(this);
        ripplAccount.setOnRippleCompleteListener(this);
        ripplLock.setOnRippleCompleteListener(this);
        ripplInvite.setOnRippleCompleteListener(this);
        ripplPP.setOnRippleCompleteListener(this);
        ripplFeedback.setOnRippleCompleteListener(this);
        ripplRate.setOnRippleCompleteListener(this);
        ripplPermision.setOnRippleCompleteListener(this);
        ripplAds.setOnRippleCompleteListener(this);
    }

    private void initViews() {
        // Resets the flag for a fresh view, so an action armed before the view was rebuilt does
        // not fire on the first ripple.
        IS_BACK = true;
        txtVer.setText("Version " + Constant.NAME_VERSION_NOW);
        // Switches show the "off" image only when the stored value is false. A missing key counts
        // as on, so otherwise the layout's default image stays.
        if (!AppPref.getPref(getContext()).getBoolean(Constant.STATE_VIBRATE, true)) {
            imageEnableVibration.setImageResource(R.drawable.switch_off);
        }
        if (!AppPref.getPref(getContext()).getBoolean(Constant.STATE_SOUND, true)) {
            imageEnableSound.setImageResource(R.drawable.switch_off);
        }

        // The permission row is made visible only on devices from two specific manufacturers. On
        // any other device its visibility is left as the layout sets it.
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER) || "huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            layoutPermisson.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1212 is the background screen and 2323 is the font screen, both started from
        // onComplete. Other codes, and results other than RESULT_OK, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1212) {
                // The layout's own color is cleared only when all of these hold: a background URI
                // is saved, the host MainActivity holds a bitmap, and the theme is a color theme.
                // Clearing it lets the activity's image show through. This cast assumes the host
                // is MainActivity.
                String uriBg = AppPref.getPref(getContext()).getString(Constant.URI_BACKGROUND, "");
                if (!uriBg.equals("")) {
                    if (((MainActivity) getActivity()).bitmapBG != null) {
                        if (ThemeControler.getInstance().getCato().equals(Constant.CATO_COLOR)) {
                            layoutBg.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                }
            }
            if (requestCode == 2323) {
                // Only a flag is set here, and onResume shows the prompt, so the dialog is shown
                // after the fragment has resumed.
                checkFont = true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each row case below only arms the flag. Its real action waits in onComplete for the
            // matching ripple, so nothing happens if the ripple's listener never fires.
            case R.id.layout_account:
                IS_BACK = false;
                break;
            // The theme row opens ThemeFragment directly from the click, without the
            // IS_BACK handshake. The parent fragment must be a FragmentSetting.
            case R.id.layout_theme:
                ((FragmentSetting) this.getParentFragment()).changeFragment(new ThemeFragment(), "THEME");
                break;
            case R.id.layout_bubble:
                IS_BACK = false;
                break;
            case R.id.layout_background:
                IS_BACK = false;
                break;
            case R.id.layout_font:
                IS_BACK = false;
                break;
            case R.id.image_enable_vibration:
                // Reads the stored state, shows the opposite image, then stores the inverse. For
                // example, a stored true shows switch_off and saves false. A missing key reads as
                // true, so the first tap turns vibration off.
                boolean vibrateOn = AppPref.getPref(getContext()).getBoolean(Constant.STATE_VIBRATE, true);
                if (vibrateOn) {
                    imageEnableVibration.setImageResource(R.drawable.switch_off);
                } else {
                    imageEnableVibration.setImageResource(R.drawable.switch_on);
                }
                AppPref.getPref(getContext()).putBoolean(Constant.STATE_VIBRATE, !vibrateOn);
                break;
            case R.id.image_enable_sound:
                // Same toggle as vibration, applied to the sound key. A missing key reads as true,
                // so the first tap stores false and shows switch_off.
                boolean soundOn = AppPref.getPref(getContext()).getBoolean(Constant.STATE_SOUND, true);
                if (soundOn) {
                    imageEnableSound.setImageResource(R.drawable.switch_off);
                } else {
                    imageEnableSound.setImageResource(R.drawable.switch_on);
                }
                AppPref.getPref(getContext()).putBoolean(Constant.STATE_SOUND, !soundOn);
                break;
            case R.id.layout_ads:
                IS_BACK = false;
                break;
            case R.id.layout_lock:
                IS_BACK = false;
                break;
            case R.id.layout_invite:
                IS_BACK = false;
                break;
            case R.id.layout_pp:
                IS_BACK = false;
                break;
            case R.id.layout_email:
                IS_BACK = false;
                break;
            case R.id.layout_rate:
                IS_BACK = false;
                break;
            case R.id.layout_permison:
                IS_BACK = false;
                break;
        }
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // Runs only when a row click armed the flag, and disarms it before dispatching. A ripple
        // with no preceding click, or a second completion, is therefore ignored.
        if (!IS_BACK) {
            IS_BACK = true;
            switch (rippleView.getId()) {
                case R.id.ripple_account:
                    // A non-empty stored phone number counts as signed in, and the tap then asks
                    // whether to log out. An empty number opens the login screen instead.
                    if (SharePreManager.getInstance(getContext()).getMyNumberPhone().length() > 0) {
                        YesNoDialogBlur dialogLogout = YesNoDialogBlur.newInstance(getString(R.string.you_want_log_out), new YesNoDialogBlur.ClickSetTheme() {
                            @Override
                            public void onClickNo() {

                            }

                            @Override
                            public void onClickYes() {
                                // Logging out signs out of Firebase only when a user exists, then
                                // clears the stored number. It then starts a new MainActivity with
                                // CHECK_LOCK false and finishes the current one, so the whole
                                // screen rebuilds in the signed-out state.
                                if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                                    FirebaseAuth.getInstance().signOut();
                                }
                                SharePreManager.getInstance(App.getContext()).putMyNumberPhone("");
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                intent.putExtra( "CHECK_LOCK", false);
                                getActivity().startActivity(intent);
                                getActivity().finish();
                            }
                        });
                        dialogLogout.show(getChildFragmentManager(), "account");
                    } else {
                        startActivity(new Intent(getActivity(), LoginAppActivity.class));
                        getActivity().overridePendingTransition(R.anim.right1, R.anim.right2);
                    }

                    break;
                case R.id.ripple_bubble:
                    startActivity(new Intent(getActivity(), BubbleActivity.class));
                    getActivity().overridePendingTransition(R.anim.right1, R.anim.right2);

                    break;
                case R.id.ripple_background:
                    // Started from the activity with request code 1212. The result handling in
                    // onActivityResult matches on that code, so the two values must stay in step.
                    getActivity().startActivityForResult(new Intent(getActivity(), BackgroundActivity.class), 1212);
                    getActivity().overridePendingTransition(R.anim.right1, R.anim.right2);
                    break;
                case R.id.ripple_font:
                    // Request code 2323 must match the check in onActivityResult that sets
                    // checkFont.
                    getActivity().startActivityForResult(new Intent(getActivity(), FontActivity.class), 2323);
                    getActivity().overridePendingTransition(R.anim.right1, R.anim.right2);
                    break;
                // The ads and lock rows both show the same pro-app dialog under the tag "pro_app".
                // Choosing yes hands the package constant to HelpUtils.openAppPro.
                case R.id.ripple_ads:
                    AppProDialogBlur appProDialogBlur = AppProDialogBlur.newInstance(getString(R.string.noti_app_pro));
                    appProDialogBlur.setmClickSetTheme(new AppProDialogBlur.ClickSetTheme() {
                        @Override
                        public void onClickYes() {
                            HelpUtils.openAppPro(getContext(), Constant.PACKAGE_APP_PRO);
                        }
                    });
                    appProDialogBlur.show(getChildFragmentManager(), "pro_app");
                    break;
                case R.id.ripple_lock:
                    AppProDialogBlur lockProDialog = AppProDialogBlur.newInstance(getString(R.string.noti_app_pro));
                    lockProDialog.setmClickSetTheme(new AppProDialogBlur.ClickSetTheme() {
                        @Override
                        public void onClickYes() {
                            HelpUtils.openAppPro(getContext(), Constant.PACKAGE_APP_PRO);
                        }
                    });
                    lockProDialog.show(getChildFragmentManager(), "pro_app");
                    break;
                case R.id.ripple_invite:
                    InviteFriendDialogBlur.newInstance().show(getChildFragmentManager(), "invite");
                    break;
                case R.id.ripple_pp:
                    OtherMethor.privacyPolicy(getContext(), "https://privacy.example/");
                    break;
                case R.id.ripple_feedback:
                    sentEmail(getContext());
                    break;
                case R.id.ripple_rate:
                    new RateDialog(getContext(), "", false).show();
                    break;
                case R.id.ripple_permison:
                    // Stores START_ON as false before running the permission check.
                    AppPref.getPref(App.context).putBoolean("START_ON", false);
                    OtherUtils.checkPermission(getContext());
                    break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to container, since the fragment manager adds the returned
        // view itself. Binding here makes the fields usable in onViewCreated.
        View view = inflater.inflate(R.layout.fragment_setting_child, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Because the flag is static, a false left here would carry over to the next instance.
        // Resetting it keeps a later ripple from acting without a click.
        IS_BACK = true;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the activity reports false from isCheckServer, the account row is hidden
        // altogether. Otherwise its text is refreshed on each resume, which keeps it current after
        // returning from the login screen.
        if (((MainActivity) getActivity()).isCheckServer()) {
            if (SharePreManager.getInstance(getContext()).getMyNumberPhone().length() > 0) {
                // Shows the stored number with the "user" label. An empty number hides the number
                // view and shows the "not user" label.
                txtNumber.setText(SharePreManager.getInstance(getContext()).getMyNumberPhone());
                txtNumber.setVisibility(View.VISIBLE);
                txtDetail.setText(getResources().getString(R.string.user));
            } else {
                txtNumber.setVisibility(View.GONE);
                txtDetail.setText(getResources().getString(R.string.not_user));
            }
        } else {
            ripplAccount.setVisibility(View.GONE);
        }
        if (checkFont) {
            checkFont = false;
            // Offers a restart so the new font takes effect. Choosing yes reuses the activity's
            // own intent with CHECK_LOCK false, finishing before starting the new copy.
            YesNoDialogBlur.newInstance(getString(R.string.you_want_load_font), new YesNoDialogBlur.ClickSetTheme() {
                @Override
                public void onClickNo() {

                }

                @Override
                public void onClickYes() {
                    Intent intent = getActivity().getIntent();
                    intent.putExtra("CHECK_LOCK",false);
                    getActivity().finish();
                    startActivity(intent);
                }
            }).show(getChildFragmentManager(), "load");
            // Called right after show(), which does not wait for an answer, so the font reloads
            // whichever button is chosen.
            FontUntil.reloadFont();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Order matters: initViews resets IS_BACK and sets the switch images, initColors tints
        // them, and initListens attaches the handlers last, so no click arrives before the views
        // are ready.
        ScrollView scrollView = view.findViewById(R.id.sw_setting);
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        initViews();
        initColors();
        initListens();

    }

    public void sentEmail(Context context) {
        // The mailto URI carries no recipient. The address goes in EXTRA_EMAIL and the subject is
        // "Request " plus the app name. ACTION_SENDTO with a mailto scheme limits the chooser to
        // mail apps.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Request " + getContext().getResources().getString(R.string.app_name));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@contact.example"});
        // With no app to handle the chooser, ActivityNotFoundException is caught and a short toast
        // shown instead of a crash.
        try {
            context.startActivity(Intent.createChooser(emailIntent, "Mail :"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }
}
