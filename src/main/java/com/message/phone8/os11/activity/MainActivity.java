/*
 * Hosts the messaging screens in one container and builds them only after a start-up chain
 * finishes. On create it checks the app lock. On first run it shows a progress dialog, stores a
 * dialing prefix (from the device or an async country lookup) and imports all message threads;
 * later runs skip straight to loading the theme. loadThemeCallback then builds realmController,
 * applies the theme and background, adds the thread list, opens any thread or new-message screen
 * the launching intent asks for, fetches remote config when online and asks for the overlay
 * permission. Screens are stacked in view_list by tag, and the thread list's backPress is
 * consulted before screens are added and when back is pressed.
 */
package com.message.phone8.os11.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.hbb20.Country;
import com.message.phone8.os11.App;
import com.message.phone8.os11.R;
import com.message.phone8.os11.activity.lockapp.LockActivity;
import com.message.phone8.os11.asynctask.GetAllMessageAsyncTask;
import com.message.phone8.os11.asynctask.GetCountryCodeAsyscTask;
import com.message.phone8.os11.asynctask.GetThemeLoadAsyscTask;
import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.controller.RealmController;
import com.message.phone8.os11.controller.ThemeControler;
import com.message.phone8.os11.dialog.VersionDialogBlur;
import com.message.phone8.os11.fragment.FragmentContentMessage;
import com.message.phone8.os11.fragment.FragmentNewMessage;
import com.message.phone8.os11.fragment.FragmentSetting;
import com.message.phone8.os11.fragment.FragmentSticker;
import com.message.phone8.os11.fragment.FragmentThreadMessage;
import com.message.phone8.os11.fragment.fragmentchild.SettingChildFragment;
import com.message.phone8.os11.manager.SharePreManager;
import com.message.phone8.os11.manager.SmsPhoneManager;
import com.message.phone8.os11.model.ItemThreadMessage;
import com.message.phone8.os11.model.ThemeModel;
import com.message.phone8.os11.service.ChildEventListener;
import com.message.phone8.os11.utils.FontUntil;
import com.message.phone8.os11.utils.HelpUtils;
import com.message.phone8.os11.utils.NetworkUtils;
import com.message.phone8.os11.utils.OtherUtils;
import com.message.phone8.os11.utils.SoundAndImageUtils;
import com.message.phone8.os11.utils.UIHelpers;
import com.otherlibrary.tiplibrary.AppPref;

import company.librate.RateDialog;

import java.io.File;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Also relays sticker clicks from FragmentSticker to whatever listener was last registered with
 * setOnListenerStickerActivity.
 */
public class MainActivity extends AppCompatActivity implements FragmentSticker.OnListenerSticker {

    /**
     * Tags used with findFragmentByTag; screens added with animation also use the same string as
     * their back stack entry name.
     */
    public static final String TAG_FRAGMENT_THREAD_MESSAGE = "TAG_FRAGMENT_THREAD_MESSAGE";
    public static final String TAG_FRAGMENT_NEW_MESSAGE = "TAG_FRAGMENT_NEW_MESSAGE";
    public static final String TAG_FRAGMENT_CONTENT_MESSAGE = "TAG_FRAGMENT_CONTENT_MESSAGE";
    public static final String TAG_FRAGMENT_DETAIL_CONTACT = "TAG_FRAGMENT_DETAIL_CONTACT";
    public static final String TAG_FRAGMENT_SETTING = "TAG_FRAGMENT_SETTING";

    @BindView(R.id.image_bg)
    ImageView imageBg;

    /**
     * When true and the setting screen is present, back swaps the setting screen's child back to
     * SettingChildFragment instead of leaving; set through setCheck and cleared after that swap.
     */
    public boolean isCheck = false;

    @BindView(R.id.layout_main)
    RelativeLayout layoutMain;

    /**
     * Last background decoded from the stored image path; stays null when nothing was decoded.
     */
    public Bitmap bitmapBG;
    public RealmController realmController;


    /**
     * Seeded from preferences (default true) in loadThemeCallback, then overwritten and persisted
     * when remote config returns a different check_server value.
     */
    private boolean checkServer;

    private AppPref mAppPref;
    private FragmentThreadMessage fragmentThreadMessage;
    private RateDialog rateDialog;
    private ProgressDialog dialogLoading;

    /**
     * Must be registered before a sticker click arrives, since onClickItemSticker calls it
     * directly.
     */
    private OnListenerStickerActivity onListenerStickerActivity;
    /**
     * Request code for the system overlay settings screen, matched again in onActivityResult.
     */
    private int REQUEST_CODE_DRAW_OVERLAY_PERMISSIONS = 321;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No saved screens are restored: loadThemeCallback adds the list (and what the intent
        // opens) once the theme and realmController are ready, which the screens need.
        super.onCreate(null);
        // Lets the layout draw under the status bar while keeping the insets stable.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_main);
        mAppPref = AppPref.getPref(this);
        // Applies the style stored in preferences to this activity's theme.
        UIHelpers.setTheme(mAppPref, getTheme());
        ButterKnife.bind(this);
        // A non-zero TYPE_LOCK means a lock is set, so the lock screen opens on top. A missing
        // CHECK_LOCK extra counts as true; only an intent that passes false skips the lock.
        if (mAppPref.getInt("TYPE_LOCK", 0) != 0 && getIntent().getBooleanExtra("CHECK_LOCK", true))
            startActivity(new Intent(this, LockActivity.class));
        // Built once here; onBackPressed asks isRate to choose between showing it and leaving.
        rateDialog = new RateDialog(this, "", true);
        // Starts the chain that ends in loadThemeCallback; nothing else in onCreate adds screens.
        syncMessage();
    }


    /**
     * Asks for fresh values rather than cached ones (expiry 0), then reads three keys whether or
     * not the fetch succeeded.
     */
    private void initConfig() {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build();
        remoteConfig.setConfigSettings(configSettings);
        remoteConfig.setDefaults(R.xml.remote_config_defaults);

        // The listener is bound to this activity, so it is dropped if the activity stops before
        // the fetch ends.
        remoteConfig.fetch(0L).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    // After config data is successfully fetched, it must be activated before newly fetched
                    // values are returned.
                    remoteConfig.activateFetched();
                }
                // On a failed fetch these reads return the values activated earlier, or the XML
                // defaults.
                String version_code = remoteConfig.getString("version_code");
                String permisson_check = remoteConfig.getString("permisson_check");
                boolean onoff = remoteConfig.getBoolean("check_server");
                // Only a change is written to preferences, so the next loadThemeCallback starts
                // from the last server value.
                if (checkServer != onoff) {
                    checkServer = onoff;
                    mAppPref.putBoolean(Constant.CHECK_SERVER, onoff);
                }

                // The version prompt is considered only when permisson_check is exactly the string
                // "1".
                if (permisson_check.equals("1")) {
                    checkVersionCode(version_code);
                }

            }
        });
    }

    /**
     * Called from loadThemeCallback after the theme is set: starts the ChildEventListener service,
     * then runs OtherUtils.checkDefaultApp with callbacks that take no action here.
     */
    private void initService() {
        Intent intent = new Intent();
        intent.setClass(App.getContext(), ChildEventListener.class);
        startService(intent);
        OtherUtils.checkDefaultApp(this, new OtherUtils.OnMessage() {
            @Override
            public void trueDefaultMeaaage() {

            }

            @Override
            public void falseDefaultMeaaage() {

            }
        });
    }

    /**
     * The thread list is added outside the back stack, so it stays beneath every screen added
     * later; opening a thread from a notification also requires fragmentThreadMessage to be set.
     */
    private void initViews() {
        fragmentThreadMessage = FragmentThreadMessage.newInstance();
        addFragment(fragmentThreadMessage, TAG_FRAGMENT_THREAD_MESSAGE);
    }

    private void syncMessage() {
        // Writes the current theme id on every start, before any branch.
        mAppPref.putInt(Constant.ID_THEME, Constant.ID_NOW_THEME);
        // -1 means the first import has never finished. The key becomes 1 only in the import's
        // completion callback, so a run that ends before then repeats the import on the next
        // start.
        if (mAppPref.getInt(SharePreManager.KEY_GET_THREAD_MESSAGE_FIRST, -1) == -1) {
            // An empty result sends the work to an async ISO lookup; a non-empty one is stored at
            // once and the import starts directly.
            String code = HelpUtils.getCountryZipCode(App.context);
            // Indeterminate dialog kept up for the whole first import; each completion path closes
            // it if it is still showing.
            dialogLoading = ProgressDialog.show(MainActivity.this, "", getString(R.string.loading_sync), true);
            if (code.length() == 0)
                new GetCountryCodeAsyscTask(new GetCountryCodeAsyscTask.LoadCountryCodeCallback() {
                    @Override
                    public void callBack(String iso) {

                        // With a null iso nothing is imported and loadThemeCallback never runs, so
                        // no screens are added. If the loading dialog is still showing, it is
                        // closed and the no-connection dialog is shown. The key stays -1, so the
                        // next start tries again.
                        if (iso != null) {
                            String code = Country.getCountryCode(iso);
                            // Example: if getCountryCode returns "84", the stored prefix is "+84".
                            SharePreManager.getInstance(MainActivity.this).putCountryCodeWithPlus("+" + code);

                            new GetAllMessageAsyncTask(MainActivity.this, new GetAllMessageAsyncTask.OnFGetThreadMessageCallBack() {
                                @Override
                                public void callBack() {
                                    if (dialogLoading.isShowing())
                                        dialogLoading.dismiss();
                                    // Marks the import done before the theme load, so later starts
                                    // take the short path.
                                    mAppPref.putInt(SharePreManager.KEY_GET_THREAD_MESSAGE_FIRST, 1);
                                    // Screens are built only from here, after the import has
                                    // finished.
                                    OtherUtils.loadThemeFromJson(App.getContext(), loadThemeCallback);
                                }
                            }).execute();
                        } else if (dialogLoading.isShowing()) {
                            dialogLoading.dismiss();
                            HelpUtils.showDialogFree(getSupportFragmentManager(), getString(R.string.not_connect_logback));
                        }
                    }
                }).execute();
            else {
                // The device's own code gets the same leading plus; the import then runs with the
                // same completion steps.
                SharePreManager.getInstance(this).putCountryCodeWithPlus("+" + code);

                new GetAllMessageAsyncTask(MainActivity.this, new GetAllMessageAsyncTask.OnFGetThreadMessageCallBack() {
                    @Override
                    public void callBack() {
                        // The dialog is touched only while the activity is still alive. The flag
                        // and the theme load run even while it is finishing.
                        if (!isFinishing()) {
                            if (dialogLoading != null && dialogLoading.isShowing())
                                dialogLoading.dismiss();
                        }
                        mAppPref.putInt(SharePreManager.KEY_GET_THREAD_MESSAGE_FIRST, 1);
                        OtherUtils.loadThemeFromJson(App.getContext(), loadThemeCallback);
                    }
                }).execute();
            }
        } else {
            // Later starts skip the dialog and import and go straight to the theme.
            OtherUtils.loadThemeFromJson(App.getContext(), loadThemeCallback);
        }

    }

    /**
     * Receives the parsed theme, which may be null, and does the setup the screens depend on. The
     * order matters: realmController and the theme model must exist before initViews adds the
     * list, and the list must be added before the intent's thread screen so it sits beneath it.
     */
    public GetThemeLoadAsyscTask.LoadThemeCallback loadThemeCallback = new GetThemeLoadAsyscTask.LoadThemeCallback() {
        @Override
        public void callBack(ThemeModel model) {
            // Reset from preferences here, default true, before initConfig may change it.
            checkServer = mAppPref.getBoolean(Constant.CHECK_SERVER, true);

            realmController = new RealmController(MainActivity.this);
            // A null model is only reported; it is still passed on to ThemeControler.
            if(model == null){
                FirebaseCrash.report(new Exception("loi null main theme"));
            }
            // The theme model and fonts are in place before initService and initViews run.
            ThemeControler.getInstance().setThemeModel(model);
            FontUntil.loadFont();
            initService();
            initViews();

            // Clears one notification by a fixed id through the application's notification
            // manager.
            NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager != null) {
                mNotificationManager.cancel(220595);
            }
            // Color themes also tint the status bar; view_default is shown only when the SDK is
            // newer than M and the default theme is still the chosen one.
            if (ThemeControler.getInstance().getCato().equals(Constant.CATO_COLOR)) {
                OtherUtils.setColorNotibar(MainActivity.this);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M
                        && mAppPref.getString(Constant.NEW_THEME, Constant.DEFAULT_THEME).equals(Constant.DEFAULT_THEME)) {
                    findViewById(R.id.view_default).setVisibility(View.VISIBLE);
                }
            }

            // A stored path whose file is gone is cleared, yet the now-empty path is still passed
            // to the decoder. A null bitmap clears the path and falls back to the theme's color or
            // image; categories other than color and image leave imageBg as it is.
            String uriBG = mAppPref.getString(Constant.URI_BACKGROUND, "");
            if (!uriBG.equals("")) {
                if (!new File(uriBG).exists()) {
                    mAppPref.putString(Constant.URI_BACKGROUND, "");
                    uriBG = "";
                }
                // The level read from LEVEL_NLUR, default 0, is passed to the decoder along with
                // the path.
                int level = mAppPref.getInt(Constant.LEVEL_NLUR, 0);
                bitmapBG = SoundAndImageUtils.getBackgroundMessage(MainActivity.this, level, uriBG);
                if (bitmapBG != null)
                    imageBg.setImageBitmap(bitmapBG);
                else {
                    mAppPref.putString(Constant.URI_BACKGROUND, "");
                    if (ThemeControler.getInstance().getCato().equals(Constant.CATO_COLOR)) {
                        imageBg.setBackgroundColor(ThemeControler.getInstance().getColorBackground());
                    } else if (ThemeControler.getInstance().getCato().equals(Constant.CATO_IMAGE)) {
                        ThemeControler.loadImageToImageView(MainActivity.this, imageBg, Constant.BG_THEME);
                    }
                }
            } else {
                // No stored path: color themes paint imageBg with the theme color, and image
                // themes load BG_THEME into it.
                if (ThemeControler.getInstance().getCato().equals(Constant.CATO_COLOR)) {
                    imageBg.setBackgroundColor(ThemeControler.getInstance().getColorBackground());
                } else if (ThemeControler.getInstance().getCato().equals(Constant.CATO_IMAGE)) {
                    ThemeControler.loadImageToImageView(MainActivity.this, imageBg, Constant.BG_THEME);
                }
            }

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // A notification launch carries the thread id under TD_THREAD_NOTI; -1, the
                // default, means no thread to open.
                long idThread = extras.getLong("TD_THREAD_NOTI", -1);
                if (idThread != -1) {
                    ItemThreadMessage itemThreadMessage = realmController.itemThreadMessage(idThread);
                    if (fragmentThreadMessage != null) {
                        // Opened through addFragmentAnimationWithoutChecks, so the duplicate-tag
                        // check and the list's backPress are skipped.
                        FragmentContentMessage fragmentContentMessage = FragmentContentMessage.newInstance(itemThreadMessage);
                        addFragmentAnimationWithoutChecks(fragmentContentMessage, TAG_FRAGMENT_CONTENT_MESSAGE);
                        // When the read status is 0, the unread badge count drops by one and the
                        // thread is marked read. Example: a count of 3 becomes 2 and the badge
                        // shows 2; a count of 1 becomes 0 and the badge is removed; a count of 0
                        // stays as it is, but the thread is still marked read.
                        int status = realmController.getThreadIdRead(idThread);
                        if (status == 0) {
                            int countMessage = AppPref.getPref(App.getContext()).getInt(Constant.COUNT_NOT_READ, 0);
                            if (countMessage > 0) {
                                countMessage--;
                                if (countMessage == 0) {
                                    AppPref.getPref(App.getContext()).putInt(Constant.COUNT_NOT_READ, countMessage);
                                    ShortcutBadger.removeCount(App.getContext());
                                } else {
                                    AppPref.getPref(App.getContext()).putInt(Constant.COUNT_NOT_READ, countMessage);
                                    ShortcutBadger.applyCount(App.getContext(), countMessage);
                                }
                            }
                            SmsPhoneManager.readAllThreadMessage(App.getContext(), idThread);

                        }
                    }
                }
            }

            // Remote config is fetched only when a network is available; the overlay check runs
            // either way.
            if (NetworkUtils.isNetworkAvailable(MainActivity.this)) {
                initConfig();
            }
            checkDrawOverlaysPermission();

            Intent intent = getIntent();
            if(intent != null) {
                String sms_body = "";
                String action = intent.getAction();
                if(action != null){
                    // A SENDTO intent opens the new-message screen with its sms_body extra, which
                    // is null when absent. The screen is posted 300 ms later on the main thread,
                    // so it is added after this callback returns.
                    if (Intent.ACTION_SENDTO.equals(action)) {
                        sms_body = intent.getStringExtra("sms_body");
                        final String finalSms_body = sms_body;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                FragmentNewMessage fragmentNewMessage = FragmentNewMessage.newInstance(finalSms_body);
                                addFragmentAnimation(fragmentNewMessage, TAG_FRAGMENT_NEW_MESSAGE);
                            }
                        }, 300);
                    }
                }

            }
        }
    };


    /**
     * Added without a back stack entry or animation, so back never removes it. It is used from the
     * async theme callback, which may run after the state is saved (the first sync ending while the
     * app is in the background); hence commitAllowingStateLoss.
     */
    public void addFragment(Fragment fragment, String name) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.view_list, fragment, name);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Adds a screen on top of the list with slide animations and a back stack entry, so back
     * removes it. If a fragment with the same tag is already present nothing happens, so repeated
     * calls open one copy. The thread list's backPress runs first and its result is ignored. Uses
     * commit, so it must be called before the state is saved.
     */
    public void addFragmentAnimation(Fragment fragment, String name) {
        if (getSupportFragmentManager().findFragmentByTag(name) == null) {
            if (getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_THREAD_MESSAGE) != null) {
                ((FragmentThreadMessage) getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_THREAD_MESSAGE)).backPress();
            }
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_in, R.anim.slide_out);
            fragmentTransaction.add(R.id.view_list, fragment, name);
            fragmentTransaction.addToBackStack(name);
            fragmentTransaction.commit();
        }
    }

    /**
     * Same as addFragmentAnimation, but commits allowing state loss so it can be called after the
     * state is saved; it expects the thread list to be present.
     */
    public void addFragmentAnimationAllowingStateLoss(Fragment fragment, String name) {
        if (getSupportFragmentManager().findFragmentByTag(name) == null) {
            ((FragmentThreadMessage) getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_THREAD_MESSAGE)).backPress();

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_in, R.anim.slide_out);
            fragmentTransaction.add(R.id.view_list, fragment, name);
            fragmentTransaction.addToBackStack(name);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Skips both the duplicate-tag check and the thread list's backPress; used for a thread opened
     * from a notification.
     */
    public void addFragmentAnimationWithoutChecks(Fragment fragment, String name) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_in, R.anim.slide_out);
        fragmentTransaction.add(R.id.view_list, fragment, name);
        fragmentTransaction.addToBackStack(name);
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * The check_server flag as last seen, default true from preferences.
     */
    public boolean isCheckServer() {
        return checkServer;
    }

    @Override
    @SuppressLint("RestrictedApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_DRAW_OVERLAY_PERMISSIONS) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The permission check is deferred by a second, while the toast reports the
                // overlay state at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        OtherUtils.checkPermission(MainActivity.this);
                    }
                }, 1000);
                if (Settings.canDrawOverlays(this)) {
                    Toast.makeText(this, "can Draw Overlays... true", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "can Draw Overlays... false", Toast.LENGTH_SHORT).show();
                }
            }
        }


        // Reloads the background when request 1212 returns OK, with the same color or image
        // fallbacks as at start-up.
        if (resultCode == RESULT_OK && requestCode == 1212) {
            String uriBG = mAppPref.getString(Constant.URI_BACKGROUND, "");
            if (!uriBG.equals("")) {
                int level = mAppPref.getInt(Constant.LEVEL_NLUR, 0);
                bitmapBG = SoundAndImageUtils.getBackgroundMessage(MainActivity.this, level, uriBG);
                if (bitmapBG != null)
                    imageBg.setImageBitmap(bitmapBG);
                else {
                    mAppPref.putString(Constant.URI_BACKGROUND, "");
                    if (ThemeControler.getInstance().getCato().equals(Constant.CATO_COLOR)) {
                        imageBg.setBackgroundColor(ThemeControler.getInstance().getColorBackground());
                    } else if (ThemeControler.getInstance().getCato().equals(Constant.CATO_IMAGE)) {
                        ThemeControler.loadImageToImageView(MainActivity.this, imageBg, Constant.BG_THEME);
                    }
                }
            } else {
                // With no path, any image is cleared (a fresh ImageView has no drawable) so the
                // theme color shows.
                mAppPref.putString(Constant.URI_BACKGROUND, "");
                if (ThemeControler.getInstance().getCato().equals(Constant.CATO_COLOR)) {
                    ImageView image = new ImageView(MainActivity.this);
                    imageBg.setImageDrawable(image.getDrawable());
                    imageBg.setBackgroundColor(ThemeControler.getInstance().getColorBackground());
                } else if (ThemeControler.getInstance().getCato().equals(Constant.CATO_IMAGE)) {
                    ThemeControler.loadImageToImageView(MainActivity.this, imageBg, Constant.BG_THEME);
                }
            }
        }

        if (resultCode == RESULT_OK && data != null && requestCode == 1111) {
            // The picked file path comes back in the data extra and is attached as MMS to the open
            // thread screen; with no such screen, nothing happens here.
            String path = data.getStringExtra("data");
            if (getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_CONTENT_MESSAGE) != null) {
                ((FragmentContentMessage) getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_CONTENT_MESSAGE)).updateMms(Uri.fromFile(new File(path)), true);
            }
        }

        // Same flow for request 2222, delivered to the new-message screen.
        if (resultCode == RESULT_OK && data != null && requestCode == 2222) {
            String path = data.getStringExtra("data");
            if (getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_NEW_MESSAGE) != null) {
                ((FragmentNewMessage) getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_NEW_MESSAGE)).updateMms(Uri.fromFile(new File(path)), true);
            }
        }
        // Every attached fragment also gets the result, including those handled above; any
        // exception they throw is swallowed.
        try {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception ex) {


        }
    }


    @Override
    public void onBackPressed() {
        if (SettingChildFragment.IS_BACK) {
            if (isCheck && getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_SETTING) != null) {
                FragmentSetting fragmentSetting = (FragmentSetting) getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_SETTING);
                // Replaces the child with a new SettingChildFragment under the name SETTING and
                // clears the flag so the next back goes further.
                fragmentSetting.changeFragment(new SettingChildFragment(), "SETTING");
                isCheck = false;
            } else if (!(getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_THREAD_MESSAGE) != null &&
                    ((FragmentThreadMessage) getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_THREAD_MESSAGE)).backPress())) {
                if (getSupportFragmentManager() != null) {
                    if (getSupportFragmentManager().getBackStackEntryCount() == 0)
                        if (!rateDialog.isRate())
                            rateDialog.show();
                        else
                            super.onBackPressed();
                    else {
                        super.onBackPressed();
                    }
                } else {
                    super.onBackPressed();
                }
            }
        }
    }


    public void checkVersionCode(final String version_code) {
        // Any value other than NAME_VERSION_NOW, newer or older, prompts an update. If the blurred
        // dialog fails to show, a plain alert with the same Yes action is shown instead.
        if (!version_code.equals(Constant.NAME_VERSION_NOW)) {

            try {
                VersionDialogBlur dialog = VersionDialogBlur.newInstance(version_code);
                dialog.setmClickSetTheme(new VersionDialogBlur.ClickSetTheme() {
                    @Override
                    public void onClickYes() {
                        // Opens this package in the store app, falling back to the store web page
                        // when no app handles the market scheme; NEW_TASK is required because the
                        // application context starts the activity.
                        String appPackageName = App.context.getPackageName();
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            App.context.startActivity(intent);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            App.context.startActivity(intent);
                        }
                    }
                });
                dialog.show(getSupportFragmentManager(), "version");
            } catch (Exception e) {
                new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog))
                        .setTitle("Notification")
                        .setMessage(getString(R.string.you_want_update) + version_code + "?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                String appPackageName = App.context.getPackageName();
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    App.context.startActivity(intent);
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    App.context.startActivity(intent);
                                }
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).show();
            }

        }
    }


    @Override
    public void onClickItemSticker(String link) {
        onListenerStickerActivity.onClickSticker(link);
    }

    @Override
    protected void onDestroy() {
        SharePreManager.getInstance(this).putIMessageRunning(false);
        // The first-sync dialog goes with this window; a sync that ends later finds it closed.
        if (dialogLoading != null && dialogLoading.isShowing())
            dialogLoading.dismiss();
        super.onDestroy();
    }


    /**
     * Implemented by whichever screen wants sticker links; only one is held, and the last one set
     * wins.
     */
    public interface OnListenerStickerActivity {
        void onClickSticker(String link);
    }

    public void setOnListenerStickerActivity(OnListenerStickerActivity onListenerStickerActivity) {
        this.onListenerStickerActivity = onListenerStickerActivity;
    }


    /**
     * Closes the keyboard and runs the full back logic to leave the current screen, then opens a
     * new-message screen for number. Because of the duplicate-tag check, no new one opens if a
     * new-message screen is still present after back.
     */
    public void openForward(String number) {
        UIHelpers.closeSoftKeyboard(this);
        onBackPressed();
        FragmentNewMessage fragmentNewMessage = FragmentNewMessage.newInstance(number);
        addFragmentAnimation(fragmentNewMessage, TAG_FRAGMENT_NEW_MESSAGE);
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * The running flag is set on resume and cleared on stop and destroy, so it is true from resume
     * until stop.
     */
    @Override
    protected void onStop() {
        SharePreManager.getInstance(this).putIMessageRunning(false);
        super.onStop();
    }

    @Override
    protected void onResume() {
        SharePreManager.getInstance(this).putIMessageRunning(true);
        // Coming to the front clears the launcher badge.
        ShortcutBadger.removeCount(this);
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);

    }

    /**
     * From Android M, when overlay permission is missing, asks first. Yes opens the system overlay
     * settings for this package with the request code that onActivityResult checks. No, or a
     * failure to open the settings, runs OtherUtils.checkPermission a second later.
     */
    public void checkDrawOverlaysPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (!Settings.canDrawOverlays(this)) {
                new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog))
                        .setTitle(R.string.notification)
                        .setMessage(R.string.permision_draw)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                try {
                                    Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                                    startActivityForResult(myIntent, REQUEST_CODE_DRAW_OVERLAY_PERMISSIONS);
                                } catch (Exception e) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            OtherUtils.checkPermission(MainActivity.this);
                                        }
                                    }, 1000);
                                }
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        OtherUtils.checkPermission(MainActivity.this);
                                    }
                                }, 1000);
                            }
                        }).show();
            }
    }
}
