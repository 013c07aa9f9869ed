/*
 * Shows one message thread and a composer for replying to it. The thread's messages come from the
 * hosting ReplyActivity's Realm controller, and a change listener keeps the list in step with
 * them. Replies can carry text or one attachment: a gallery or camera picture, a recorded voice
 * clip, a painted animation or a sticker. The shared `check` field picks the send route. If a
 * lookup in onViewCreated finds the recipient's number under "users" in Firebase Realtime
 * Database, the message goes out with that entry's token. Otherwise it goes through the SIM, which
 * needs SIM support, mobile data for attachments and the default-app check. The visibility of the
 * image and paint previews, together with isImage and uriMms, is the attachment state read at send
 * time.
 */
package com.message.phone8.os11.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.joooonho.SelectableRoundedImageView;
import com.message.phone8.os11.R;
import com.message.phone8.os11.SimNoInfo;
import com.message.phone8.os11.activity.MainActivity;
import com.message.phone8.os11.activity.ReplyActivity;
import com.message.phone8.os11.activity.ShowImageViewActivity;
import com.message.phone8.os11.adapter.GalleryReplyAdapter;
import com.message.phone8.os11.adapter.MessageDetailReplyAdapter;
import com.message.phone8.os11.adapter.PagerStickerAdapter;
import com.message.phone8.os11.asynctask.AsyncTackReadGallery;
import com.message.phone8.os11.callback.OnListenerItemCallback;
import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.controller.RealmController;
import com.message.phone8.os11.controller.SmsController;
import com.message.phone8.os11.dialog.InforDialogBlur;
import com.message.phone8.os11.dialog.LikeItemDialog;
import com.message.phone8.os11.dialog.MMSDialogBlur;
import com.message.phone8.os11.dialog.RecorderDialog;
import com.message.phone8.os11.manager.SharePreManager;
import com.message.phone8.os11.manager.SmsPhoneManager;
import com.message.phone8.os11.model.ItemGallery;
import com.message.phone8.os11.model.ItemMessage;
import com.message.phone8.os11.model.ItemThreadMessage;
import com.message.phone8.os11.model.LikeModel;
import com.message.phone8.os11.paint.MyPaint;
import com.message.phone8.os11.paint.PointPaint;
import com.message.phone8.os11.utils.HelpUtils;
import com.message.phone8.os11.utils.ImageUtils;
import com.message.phone8.os11.utils.NetworkUtils;
import com.message.phone8.os11.utils.OtherUtils;
import com.message.phone8.os11.utils.SoundAndImageUtils;
import com.message.phone8.os11.utils.UIHelpers;
import com.message.phone8.os11.view.MyViewPager;
import com.message.phone8.os11.view.font.TextIOSMedium;
import com.otherlibrary.tiplibrary.AppPref;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Besides the fragment lifecycle, this class acts as the text watcher, click listener and focus
 * listener for its own views. It also receives gallery cell taps and long clicks on list rows.
 */
public class FragmentReplyMessage extends Fragment implements TextWatcher, View.OnClickListener,
        View.OnFocusChangeListener, GalleryReplyAdapter.ClickItem, OnListenerItemCallback {

    /**
     * Static, so the current thread id can be read without a fragment reference.
     * setItemThreadMessage sets it and onDestroy resets it to -1. It keys the Realm query and is
     * stamped on every outgoing message.
     */
    public static long threadId;
    @BindView(R.id.im_tab_emoji)
    ImageView imgTabEmoji;
    @BindView(R.id.im_tab_camera)
    ImageView imgCamera;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    MyViewPager viewPager;
    @BindView(R.id.im_wallpaper)
    ImageView imgWallpaper;

    @BindView(R.id.linear_emoji)
    LinearLayout linearEmoji;
    @BindView(R.id.relative_show_media)
    RelativeLayout relativeShowMedia;


    @BindView(R.id.edtTabText)
    EditText editText;
    @BindView(R.id.im_sent)
    ImageView imgSend;
    @BindView(R.id.im_close)
    ImageView imgClose;

    @BindView(R.id.tvCountText)
    TextView txtCountText;
    @BindView(R.id.im_sim)
    ImageView imageSim;
    @BindView(R.id.imTabTextMms)
    SelectableRoundedImageView imgSelected;
    @BindView(R.id.imTabTextClose)
    ImageView imgCloseImage;
    @BindView(R.id.rl_mms_image)
    RelativeLayout relativeMMSImage;
    @BindView(R.id.recycler_view_gallery)
    RecyclerView recyclerViewGallery;
    @BindView(R.id.txt_name_number)
    TextView txtNameNumber;
    @BindView(R.id.recycler_view_content_message)
    ListView lvContent;

    @BindView(R.id.rl_mms_paint)
    RelativeLayout layoutPaint;
    @BindView(R.id.view_mms_paint)
    MyPaint myPaint;
    @BindView(R.id.imTabTextClosePaint)
    ImageView imgCloseImagePaint;

    /**
     * Database root, assigned in initViews and used only for the one-time "users" lookup in
     * onViewCreated.
     */
    private DatabaseReference databaseReference;
    /**
     * The recipient's "token" value from users/<number>/token. It is set only in the same callback
     * that moves check to STATUS_REGISTER, and stays null otherwise.
     */
    private String token;
    private MessageDetailReplyAdapter messageDetailAdapter;
    private RealmChangeListener<RealmResults<ItemMessage>> realmResultsRealmChangeListener;
    private RealmResults<ItemMessage> realmResults;
    /**
     * Routing state: STATUS_NOT_CHECK until the lookup answers, then STATUS_REGISTER or
     * STATUS_NOT_REGISTER. handlingSentMessage and the sticker callback branch on it.
     */
    private int check;
    private String youNumberPhone;
    /**
     * True when the pending attachment is a picture (gallery, camera, sticker pane image or
     * painting). False for a voice clip or when nothing is attached.
     */
    private boolean isImage;
    /**
     * Uri of the attachment most recently passed to updateMms. It is read again at send time to
     * load the bitmap or raw bytes.
     */
    private Uri uriMms;
    /**
     * File the camera app was told to write to. It is kept until the result for request code 2
     * comes back.
     */
    private Uri uriCamera;
    /**
     * Backing list for the horizontal gallery. It is cleared and refilled each time the camera tab
     * loads the gallery.
     */
    private ArrayList<ItemGallery> arrayListUri;
    private GalleryReplyAdapter galleryAdapter;
    /**
     * Recipient list handed to SmsController and to SIM sends. initViews fills it with the single
     * thread number.
     */
    private ArrayList<String> arrNumber;
    private ItemThreadMessage itemThreadMessage;
    private String youName;
    /**
     * The next three fields hold the row chosen by the last long click, so the dialog callbacks
     * can act on it later.
     */
    private ItemMessage itemMessageSendLike;
    private long idDelete;
    private int typeMMSSendLike;

    /**
     * No network query happens here. The method only moves check to STATUS_NOT_REGISTER when the
     * number fails HelpUtils.checkPhoneNumber, and then always sends through the SIM. If the
     * number passes, check stays STATUS_NOT_CHECK, so the next send comes back here.
     */
    private void checkRegisterFirebase(final ItemMessage itemMessage) {
        if (!HelpUtils.checkPhoneNumber(youNumberPhone)) {
            check = Constant.STATUS_NOT_REGISTER;
        }
        sendMessageSim(itemMessage, true);
    }

    /**
     * Entry point for the send button. It validates input, builds the ItemMessage, then routes it
     * by network availability and the check state.
     */
    private void handlingSentMessage() {
        if (youNumberPhone == null) {
            Toast.makeText(getActivity(), R.string.error_phone, Toast.LENGTH_SHORT).show();
        } else {
            final String content = editText.getText().toString();
            // Refuses to send only when there is no text and neither the image preview nor the
            // paint preview is showing.
            if (content.isEmpty() && relativeMMSImage.getVisibility() == View.GONE && layoutPaint.getVisibility() == View.GONE) {
                Toast.makeText(getActivity(), R.string.the_recording_next_version, Toast.LENGTH_SHORT).show();
            } else if (arrNumber.size() == 0) {
                Toast.makeText(getContext(), R.string.error_phone, Toast.LENGTH_SHORT).show();
            } else {
                final ItemMessage itemMessage = new ItemMessage();
                itemMessage.isImage = isImage;
                // date and id come from separate currentTimeMillis calls, so they are usually
                // equal but may differ by a millisecond.
                itemMessage.date = System.currentTimeMillis();
                if (!content.isEmpty()) {
                    itemMessage.body = content;
                } else {
                    itemMessage.body = "";
                }

                itemMessage.threadId = threadId;
                itemMessage.id = System.currentTimeMillis();

                // With no network the SIM route is taken with isConnectNetwork false, which
                // changes the wording of the picture dialog in sendMessageSim.
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    if (check == Constant.STATUS_NOT_CHECK) {
                        checkRegisterFirebase(itemMessage);
                    } else if (check == Constant.STATUS_REGISTER) {
                        sendMessageFirebase(itemMessage);
                    } else if (check == Constant.STATUS_NOT_REGISTER) {
                        sendMessageSim(itemMessage, true);
                    }
                } else {
                    sendMessageSim(itemMessage, false);
                }
            }
        }
    }

    /**
     * Opens the media panel on the gallery. If closeSoftKeyboard reports the keyboard was showing,
     * the slide-in waits 400 ms so it does not run while the keyboard is still animating away.
     * Otherwise it starts at once.
     */
    private void handlingTabCamera() {
        boolean showingKeyBoard = UIHelpers.closeSoftKeyboard(getActivity());
        editText.clearFocus();
        int delay = showingKeyBoard ? 400 : 0;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation animSlideDown = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in);
                relativeShowMedia.startAnimation(animSlideDown);

                relativeShowMedia.setVisibility(View.VISIBLE);
                linearEmoji.setVisibility(View.GONE);
                recyclerViewGallery.setVisibility(View.VISIBLE);

                recyclerViewGallery.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                // Each opening re-reads the gallery in the background. On completion the shared
                // list is refilled and a fresh adapter is attached, so taps report positions in
                // the new list.
                new AsyncTackReadGallery(getContext(), new AsyncTackReadGallery.ReadGalleryComplete() {
                    @Override
                    public void loadComplete(ArrayList<ItemGallery> lst) {
                        arrayListUri.clear();
                        arrayListUri.addAll(lst);
                        galleryAdapter = new GalleryReplyAdapter(getContext(), arrayListUri, FragmentReplyMessage.this);
                        recyclerViewGallery.setAdapter(galleryAdapter);
                    }
                }).execute();
            }
        }, delay);
    }

    /**
     * Same keyboard-then-panel sequence as the camera tab, but it shows the emoji/sticker area and
     * hides the gallery.
     */
    private void handlingTabEmoji() {
        boolean showingKeyBoard = UIHelpers.closeSoftKeyboard(getActivity());
        editText.clearFocus();
        int delay = showingKeyBoard ? 400 : 0;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation animSlideDown = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in);
                relativeShowMedia.startAnimation(animSlideDown);

                relativeShowMedia.setVisibility(View.VISIBLE);
                recyclerViewGallery.setVisibility(View.GONE);
                linearEmoji.setVisibility(View.VISIBLE);
            }
        }, delay);
    }

    /**
     * Must run after initViews, which reads the thread and builds the views this wires up. It
     * fetches the live Realm results for threadId and registers the change listener. It also
     * installs the click, focus, text and sticker callbacks.
     */
    private void initListener() {
        realmResultsRealmChangeListener = new RealmChangeListener<RealmResults<ItemMessage>>() {
            @Override
            public void onChange(RealmResults<ItemMessage> element) {

                // Every change first deletes rows with type 3. The loop walks from the last index
                // down, so if the live results shrink on deletion, indices still to be visited
                // stay valid.
                for (int i = element.size() - 1; i >= 0; i--) {
                    if (element.get(i).type == 3) {
                        ((ReplyActivity) getActivity()).realmController.delContentMessage(element.get(i).id);
                    }
                }

                // The adapter is built on the first notification, wrapping the live results. Later
                // changes only need a refresh, unless they leave the thread empty: then the thread
                // is removed and the screen closes. The selection jumps to the last row so the
                // newest message stays in view.
                if (messageDetailAdapter == null) {
                    messageDetailAdapter = new MessageDetailReplyAdapter(getContext(), android.R.layout.simple_list_item_1, element);
                    messageDetailAdapter.setOnListenerItemCallback(FragmentReplyMessage.this);
                    lvContent.setAdapter(messageDetailAdapter);
                    lvContent.setSelection(realmResults.size() - 1);
                } else if (element.size() == 0) {
                    ((ReplyActivity) getActivity()).realmController.removeThreadMessage(threadId);
                    getActivity().onBackPressed();
                } else {
                    lvContent.setSelection(realmResults.size() - 1);
                    messageDetailAdapter.notifyDataSetChanged();
                }
            }
        };

        // The listener's first onChange builds the adapter, so the list stays empty until Realm
        // delivers results.
        realmResults = ((ReplyActivity) getActivity()).realmController.getAllMessageWithThreadId(threadId);
        realmResults.addChangeListener(realmResultsRealmChangeListener);
        editText.addTextChangedListener(this);

        imgSend.setOnClickListener(this);
        imgCamera.setOnClickListener(this);
        imgTabEmoji.setOnClickListener(this);
        imgCloseImagePaint.setOnClickListener(this);

        editText.setOnFocusChangeListener(this);
        imgCloseImage.setOnClickListener(this);
        imgClose.setOnClickListener(this);

        ((ReplyActivity) getActivity()).setOnListenerStickerActivity(new ReplyActivity.OnListenerStickerActivity() {
            @Override
            public void onClickSticker(String path) {
                final ItemMessage itemMessage = new ItemMessage();
                itemMessage.isImage = isImage;
                itemMessage.date = System.currentTimeMillis();

                itemMessage.body = path;
                itemMessage.threadId = threadId;
                itemMessage.id = System.currentTimeMillis();

                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    itemMessage.typeMMS = 8;
                    // Same inline rule as checkRegisterFirebase: an unchecked state never waits
                    // for the lookup, and an invalid number is marked not registered.
                    if (check == Constant.STATUS_NOT_CHECK) {
                        if (!HelpUtils.checkPhoneNumber(youNumberPhone)) {
                            check = Constant.STATUS_NOT_REGISTER;
                        }
                        sentStickerMMS(itemMessage, path, true);
                    } else if (check == Constant.STATUS_REGISTER) {
                        // Registered recipients get the sticker path through SmsController with
                        // the looked-up token.
                        SmsController.sentMessage(getContext(), itemMessage, arrNumber, 1L, token, "");
                    } else if (check == Constant.STATUS_NOT_REGISTER) {
                        sentStickerMMS(itemMessage, path, true);
                    }
                } else {
                    sentStickerMMS(itemMessage, path, false);
                }
            }
        });
    }

    /**
     * Prepares the screen. It marks the thread read, lowers the unread badge, resolves the
     * recipient and builds the sticker pager with its tab icons. It must run before initListener
     * and depends on setItemThreadMessage having been called.
     */
    private void initViews() {
        myPaint.setTouchActive(false);
        layoutPaint.setVisibility(View.GONE);

        ((ReplyActivity) getActivity()).realmController.readOneMessage(threadId);
        // The stored unread count drops by one per opened thread. For example, 3 becomes 2 and the
        // badge shows 2; 1 becomes 0 and the badge is removed. 0 is left as is with no badge call.
        int notifyReadSms = AppPref.getPref(getContext()).getInt(Constant.COUNT_NOT_READ, 0);
        if (notifyReadSms > 0) {
            --notifyReadSms;
            if (notifyReadSms == 0) {
                AppPref.getPref(getContext()).putInt(Constant.COUNT_NOT_READ, notifyReadSms);
                ShortcutBadger.removeCount(getContext());
            } else {
                AppPref.getPref(getContext()).putInt(Constant.COUNT_NOT_READ, notifyReadSms);
                ShortcutBadger.applyCount(getContext(), notifyReadSms);
            }
        }

        databaseReference = FirebaseDatabase.getInstance().getReference();
        relativeShowMedia.setVisibility(View.GONE);

        // If the blurred wallpaper cannot be produced, any exception falls back to a fully
        // transparent background.
        try {
            imgWallpaper.setImageBitmap(HelpUtils.getWallpaperBlur(getContext()));
        } catch (Exception e) {
            imgWallpaper.setBackgroundColor(Color.parseColor("#00000000"));
        }

        recyclerViewGallery.setVisibility(View.GONE);
        relativeMMSImage.setVisibility(View.GONE);

        arrayListUri = new ArrayList<>();
        arrNumber = new ArrayList<>();

        // The number is normalised by HelpUtils.convertNumberToNothing. When the thread or its
        // number is missing, a report is sent to FirebaseCrash and youNumberPhone keeps its
        // previous value.
        if (itemThreadMessage != null) {
            if (itemThreadMessage.number != null) {
                youNumberPhone = HelpUtils.convertNumberToNothing(itemThreadMessage.number, getContext());
            } else {
                FirebaseCrash.report(new Exception("not number"));
            }
        } else {
            FirebaseCrash.report(new Exception("not item"));
        }

        // This single entry is the only recipient used by every send path.
        arrNumber.add(youNumberPhone);

        youName = itemThreadMessage.name;
        // The header shows the contact name when it is neither null nor empty, and the number
        // otherwise.
        if (youName != null && !youName.equals("")) {
            txtNameNumber.setText(youName);
        } else {
            txtNameNumber.setText(youNumberPhone);
        }

        txtCountText.setVisibility(View.GONE);

        // The sticker pages report back through three callbacks. A chosen image becomes the
        // attachment via updateMms. A painting replaces the image preview with the paint view and
        // replays its points. setTouch turns pager swiping on or off, so drawing gestures are not
        // taken as page swipes.
        PagerStickerAdapter stickerAdapter = new PagerStickerAdapter(getActivity().getSupportFragmentManager(), threadId, new FragmentPaint.SentMedia() {
            @Override
            public void sentImage(Uri uri) {
                updateMms(uri, true);
            }

            @Override
            public void sentMedia(ArrayList<PointPaint> arrayList, int idImage) {
                // Marks the painting as a picture and lights the send icon before startPaint
                // disables sending for the animation.
                isImage = true;
                imgSend.setImageResource(R.drawable.ic_sent);
                relativeMMSImage.setVisibility(View.GONE);
                layoutPaint.setVisibility(View.VISIBLE);
                startPaint(arrayList, idImage);
            }

            @Override
            public void setTouch(boolean isTouch) {
                viewPager.setPagingEnabled(isTouch);
            }
        }, 3333);

        // The page last selected, saved by onPageSelected below, is restored on each opening. It
        // defaults to 0.
        int idSticker = AppPref.getPref(getContext()).getInt(Constant.INDEX_STICKER, 0);
        viewPager.setAdapter(stickerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(idSticker);
        viewPager.setPagingEnabled(true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                AppPref.getPref(getContext()).putInt(Constant.INDEX_STICKER, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Keeps the tab indicator in step with pager swipes, alongside the page-saving listener
        // above.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Each icon in ImageUtils.imageIconTabLayout becomes a 48x48 custom tab view. This
        // requires at least as many tabs as icons, since getTabAt(i) must return a tab for every
        // index.
        for (int i = 0; i < ImageUtils.imageIconTabLayout.length; i++) {
            View viewIcon = LayoutInflater.from(getContext()).inflate(R.layout.custom_icon_sticker, null);
            ImageView img = viewIcon.findViewById(R.id.img_icon);
            Glide.with(this)
                    .load(ImageUtils.imageIconTabLayout[i])
                    .override(48, 48)
                    .into(img);
            tabLayout.getTabAt(i).setCustomView(viewIcon);
        }
    }

    /**
     * The factory sets the thread, and with it the static threadId, before any view is created,
     * which initViews relies on.
     */
    public static FragmentReplyMessage newInstance(ItemThreadMessage itemThreadMessage) {
        FragmentReplyMessage fragment = new FragmentReplyMessage();
        fragment.setItemThreadMessage(itemThreadMessage);
        return fragment;
    }

    /**
     * Registered-recipient route. typeMMS is 4 when no preview is showing, 5 for a picture and 6
     * for any other attachment. The attachment is encoded into dataMMS, previews are hidden, and
     * the message goes out with the stored token.
     */
    private void sendMessageFirebase(ItemMessage itemMessage) {
        if (relativeMMSImage.getVisibility() == View.GONE && layoutPaint.getVisibility() == View.GONE) {
            itemMessage.typeMMS = 4;
        } else {
            if (isImage) {
                itemMessage.typeMMS = 5;
                Bitmap bitmap = null;
                // A gallery or camera picture is loaded from uriMms and passed through
                // getResizedBitmap with 500. If loading throws, only the stack trace is printed
                // and dataMMS stays unset.
                if (relativeMMSImage.getVisibility() == View.VISIBLE) {
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uriMms);
                        bitmap = SoundAndImageUtils.getResizedBitmap(bitmap, 500);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // When the paint preview is visible, its rendered view replaces any bitmap loaded
                // above. updateMms and sentMedia each hide the other preview, so normally only one
                // of them is set.
                if (layoutPaint.getVisibility() == View.VISIBLE) {
                    bitmap = SoundAndImageUtils.getBitmapFromView(myPaint);
                }
                if (bitmap != null) {
                    itemMessage.dataMMS = SoundAndImageUtils.bitmapToByte(bitmap);
                }
                // Only the picture branch clears isImage here; a voice attachment leaves it false
                // already.
                isImage = false;
            } else {
                itemMessage.typeMMS = 6;

                // Non-picture attachments such as a voice clip are sent as the raw bytes read from
                // uriMms.
                try {
                    itemMessage.dataMMS = SoundAndImageUtils.readBytes(getContext().getContentResolver().openInputStream(uriMms));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (relativeMMSImage.getVisibility() == View.VISIBLE) {
                relativeMMSImage.setVisibility(View.GONE);
            }

            if (layoutPaint.getVisibility() == View.VISIBLE) {
                layoutPaint.setVisibility(View.GONE);
            }
        }

        SmsController.sentMessage(getContext(), itemMessage, arrNumber, 1L, token, "");
        editText.setText("");
    }

    /**
     * SIM route. Without SIM support a dialog is shown and nothing is sent. Attachments also need
     * mobile data, otherwise a toast appears, the method returns and the composer stays as it was.
     * typeMMS becomes 0 for text, 1 for a picture and 2 for other media.
     */
    private void sendMessageSim(final ItemMessage itemMessage, final boolean isConnectNetwork) {
        if (HelpUtils.isSimSupport(getContext())) {
            if (relativeMMSImage.getVisibility() == View.GONE && layoutPaint.getVisibility() == View.GONE) {
                itemMessage.typeMMS = 0;
            } else {
                if (NetworkUtils.isMobileDataEnable(getContext())) {
                    if (isImage) {
                        itemMessage.typeMMS = 1;
                        Bitmap bitmap = null;
                        if (relativeMMSImage.getVisibility() == View.VISIBLE) {
                            try {
                                bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uriMms);
                                bitmap = SoundAndImageUtils.getResizedBitmap(bitmap, 500);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        if (layoutPaint.getVisibility() == View.VISIBLE) {
                            bitmap = SoundAndImageUtils.getBitmapFromView(myPaint);
                        }

                        if (bitmap != null) {
                            itemMessage.dataMMS = SoundAndImageUtils.bitmapToByte(bitmap);
                        }
                    } else {
                        itemMessage.typeMMS = 2;
                        try {
                            itemMessage.dataMMS = SoundAndImageUtils.readBytes(getContext().getContentResolver().openInputStream(uriMms));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(getContext(), R.string.not_mobile_data, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        } else {
            HelpUtils.showDialogFree(getChildFragmentManager(), getResources().getString(R.string.not_sim));
            return;
        }

        // The actual send waits for OtherUtils.checkDefaultApp. Nothing happens if the check
        // reports false.
        OtherUtils.checkDefaultApp(getContext(), new OtherUtils.OnMessage() {
            @Override
            public void trueDefaultMeaaage() {
                // Text and voice messages go out at once with no token. Pictures first show
                // MMSDialogBlur, whose wording depends on whether a network was available.
                if (!isImage) {
                    SmsController.sentMessage(getContext(), itemMessage, arrNumber, 1L, "", "");
                    editText.setText("");
                } else {
                    String message = isConnectNetwork ? getContext().getResources().getString(R.string.picture_not_sent)
                            : getContext().getResources().getString(R.string.picture_not_sent_not_connect);

                    MMSDialogBlur.newInstance(new MMSDialogBlur.ClickSetTheme() {
                        @Override
                        public void onClickYes() {
                            // On Yes the attachment state is reset and the previews are hidden
                            // before the already-built itemMessage is sent with the SIM route's
                            // empty token.
                            isImage = false;
                            if (relativeMMSImage.getVisibility() == View.VISIBLE) {
                                relativeMMSImage.setVisibility(View.GONE);
                            }

                            if (layoutPaint.getVisibility() == View.VISIBLE) {
                                layoutPaint.setVisibility(View.GONE);
                            }
                            imgSend.setImageResource(R.drawable.ic_sent_void);
                            editText.setText("");

                            SmsController.sentMessage(getContext(), itemMessage, arrNumber, 1L, "", "");
                        }

                        @Override
                        public void onClickNo() {
                        }
                    }, message).show(getFragmentManager(), "mms");
                }
            }

            @Override
            public void falseDefaultMeaaage() {
            }
        });
    }

    /**
     * SIM route for stickers. It needs mobile data and otherwise only shows a toast. After the
     * user confirms in the dialog, the sticker is reloaded as a bitmap from assets and sent as a
     * typeMMS 1 picture with an empty body.
     */
    private void sentStickerMMS(final ItemMessage itemMessage, final String path, final boolean connectNetwork) {
        if (NetworkUtils.isMobileDataEnable(getContext())) {
            // Strips the asset folder prefix to get the asset name. For example, PATH_ASSET +
            // "/x.png" becomes "x.png", which getBitmapFromAsset loads.
            final String nameUrl = path.replace(Constant.PATH_ASSET + "/", "").trim();
            String message = connectNetwork ? getContext().getResources().getString(R.string.sticker_not_sent) : getContext().getResources().getString(R.string.sticker_not_sent_not_connect);
            MMSDialogBlur.newInstance(new MMSDialogBlur.ClickSetTheme() {
                @Override
                public void onClickYes() {
                    itemMessage.body = "";
                    itemMessage.typeMMS = 1;
                    Bitmap bitmap = HelpUtils.getBitmapFromAsset(getContext(), nameUrl);
                    // If the asset cannot be decoded, nothing is sent and the dialog gives no
                    // further feedback.
                    if (bitmap != null) {
                        itemMessage.dataMMS = SoundAndImageUtils.bitmapToByte(bitmap);
                        SmsController.sentMessage(getContext(), itemMessage, arrNumber, 1L, "", "");
                    }
                }

                @Override
                public void onClickNo() {

                }
            }, message).show(getFragmentManager(), "sticker_mms");
        } else {
            Toast.makeText(getContext(), R.string.not_mobile_data, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Confirms deletion of one message. Type 1 deletes from the system message store through
     * SmsPhoneManager, which waits on the default-app check. Any other type deletes from Realm
     * directly, and the Realm listener then refreshes the list.
     */
    private void showDialogDelete(final int type, final long id) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_dialog_delete, null);
        TextIOSMedium tvCancel = view.findViewById(R.id.btn_cancel);
        TextIOSMedium tvOk = view.findViewById(R.id.btn_ok);
        alertDialog.setView(view);
        //tạo dialog và hiển thị
        final AlertDialog dialog = alertDialog.create();

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the default-app check fails, the dialog stays open and nothing is deleted.
                if (type == 1) {
                    OtherUtils.checkDefaultApp(getActivity(), new OtherUtils.OnMessage() {
                        @Override
                        public void trueDefaultMeaaage() {
                            SmsPhoneManager.delContentMessage(getActivity(), id);
                            dialog.dismiss();
                        }

                        @Override
                        public void falseDefaultMeaaage() {

                        }
                    });
                } else {
                    ((ReplyActivity) getActivity()).realmController.delContentMessage(id);
                    dialog.dismiss();
                }
            }
        });

        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.show();

    }

    /**
     * A finished recording is turned into a file Uri and attached as a non-picture, so it goes out
     * as typeMMS 2 or 6.
     */
    private void showDialogRecorder() {
        new RecorderDialog(getContext(), new RecorderDialog.RecorderResult() {
            @Override
            public void resultVoice(String path) {
                Uri voice = Uri.fromFile(new File(path));
                updateMms(voice, false);
            }
        }).show();
    }

    /**
     * The send button is disabled until the paint animation ends. Otherwise a send could capture a
     * half-drawn view through getBitmapFromView.
     */
    private void startPaint(ArrayList<PointPaint> arrayList, int idImage) {
        imgSend.setEnabled(false);
        myPaint.setArrPointPaint(arrayList);
        myPaint.paintImage(idImage, new MyPaint.EndAnimationPaint() {
            @Override
            public void endPaint() {
                imgSend.setEnabled(true);
            }
        });
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    /**
     * Handles gallery cell taps. Position 0 is the capture cell: the flag picks the camera
     * (request 2) or the document picker (request 1). Every other cell holds two images, uriTop
     * and uriBottom, and the flag picks which one becomes the attachment.
     */
    @Override
    public void clickImage(int pos, boolean isCameraFront) {
        if (pos == 0) {
            if (isCameraFront) {
                Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                String folder_main = "message";
                String fn_imagename = "Message_" + System.currentTimeMillis() + ".jpg";
                // The photo is written to a "message" folder in external storage. The folder is
                // created if it is missing, and the file is named with the current time.
                File filepath = Environment.getExternalStorageDirectory();
                File dir = new File(filepath.toString() + "/" + folder_main);
                if (!dir.exists())
                    dir.mkdirs();
                File file = new File(dir, fn_imagename);
                cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                uriCamera = Uri.fromFile(file);
                // Launched through the activity, so its result arrives at the activity's
                // onActivityResult. The picker below is launched from the fragment, so its result
                // comes straight here.
                getActivity().startActivityForResult(cameraintent, 2);
            } else {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                startActivityForResult(Intent.createChooser(intent, "Select image"), 1);
            }
        } else {
            if (isCameraFront) {
                Uri uri = Uri.fromFile(new File(arrayListUri.get(pos).uriTop));
                updateMms(uri, true);
            } else {
                Uri uri = Uri.fromFile(new File(arrayListUri.get(pos).uriBottom));
                updateMms(uri, true);
            }
        }
    }

    /**
     * Ignores cancelled results. Request 2 uses the remembered camera file, because the camera
     * writes to EXTRA_OUTPUT rather than returning a Uri. Request 1 takes the picked Uri from the
     * result intent, which must be non-null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                updateMms(uriCamera, true);
            } else if (requestCode == 1 && data != null) {
                updateMms(data.getData(), true);
            }
        }
    }

    /**
     * Tab taps swap which of the two tab icons shows the selected state before opening their
     * panel.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_tab_camera:
                imgCamera.setImageResource(R.drawable.ic_media_camera_selected);
                imgTabEmoji.setImageResource(R.drawable.ic_media_emoji);
                handlingTabCamera();
                break;
            case R.id.im_tab_emoji:
                imgCamera.setImageResource(R.drawable.ic_media_camera);
                imgTabEmoji.setImageResource(R.drawable.ic_media_emoji_selected);
                handlingTabEmoji();
                break;

            // Removing an image or painting clears isImage. The send icon returns to the empty
            // state only if no text remains.
            case R.id.imTabTextClose:
                isImage = false;
                relativeMMSImage.setVisibility(View.GONE);
                if (editText.getText().toString().length() == 0) {
                    imgSend.setImageResource(R.drawable.ic_sent_void);
                }
                break;

            case R.id.imTabTextClosePaint:
                isImage = false;
                layoutPaint.setVisibility(View.GONE);
                if (editText.getText().toString().length() == 0) {
                    imgSend.setImageResource(R.drawable.ic_sent_void);
                }
                break;
            case R.id.im_sent:
                handlingSentMessage();
                break;
            case R.id.im_close:
                getActivity().finish();
                break;
        }
    }

    /**
     * Opens the full-screen viewer at the tapped position within this thread, with a
     * shared-element transition named "showImage" from the tapped view.
     */
    @Override
    public void onClickItemContentImage(int pos, ImageView img) {
        Intent intent = new Intent(getActivity(), ShowImageViewActivity.class);
        intent.putExtra(FragmentContentMessage.KEY_THREAD_ID, threadId);
        intent.putExtra(FragmentContentMessage.KEY_IMAGE_POSITION, pos);
        startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), img, "showImage").toBundle());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reply_message, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The listener added in initListener goes with the views it updates.
        realmResults.removeAllChangeListeners();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clears the thread id that the receivers read.
        threadId = -1;
        super.onDestroy();
    }

    /**
     * Focusing the text box resets both tab icons and hides the media panel. It does not reopen
     * the keyboard.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            imgCamera.setImageResource(R.drawable.ic_media_camera);
            imgTabEmoji.setImageResource(R.drawable.ic_media_emoji);
            relativeShowMedia.setVisibility(View.GONE);
        }
    }

    /**
     * On a long press the phone vibrates for 50 ms and a LikeItemDialog opens near the pressed
     * bubble. The selected row's id, message and typeMMS are stored for the dialog callbacks.
     */
    @Override
    public void onLongClickItemContent(int position, View view, int typeMessage, int typeMMS) {
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);

        // The popup x adds the view's x to its parent's and grandparent's, plus margin_8dp. For
        // example, 20 + 10 + 0 + 8 gives 38.
        float xParent = ((View) view.getParent()).getX();
        float xGrandparent = ((View) view.getParent().getParent()).getX();
        int x = (int) (xParent + xGrandparent + view.getX() + getResources().getDimension(R.dimen.margin_8dp));

        float yParent = ((View) view.getParent()).getY();
        float yGrandparent = ((View) view.getParent().getParent()).getY();
        float yView = view.getY();

        // The popup y also adds the great-grandparent's y, then lifts the popup by margin_popup.
        int y = (int) (yParent + yGrandparent + yView + ((View) view.getParent().getParent().getParent()).getY() - getResources().getDimension(R.dimen.margin_popup));
        typeMMSSendLike = typeMMS;

        String content = realmResults.get(position).body;
        itemMessageSendLike = realmResults.get(position);
        idDelete = realmResults.get(position).id;
        LikeModel likeModel = new LikeModel(content, x, y, typeMessage);
        final LikeItemDialog dialog = new LikeItemDialog(getContext(), getActivity(), likeModel, typeMMS);
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        dialog.show();

        dialog.setOnClickLikeCopy(new LikeItemDialog.OnClickLikeCopy() {
            @Override
            public void onCopy(String conent) {
                ClipData clip = ClipData.newPlainText("copied", conent);
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(clip);
                dialog.dismiss();
            }

            @Override
            public void onForward(String content) {

            }

            @Override
            public void onDelete() {
                // Rows with typeMMS 4 are deleted from Realm only. All other rows are deleted from
                // the system message store, which waits on the default-app check.
                if (FragmentReplyMessage.this.typeMMSSendLike == 4) {
                    ((ReplyActivity) getActivity()).realmController.delContentMessage(idDelete);
                    dialog.dismiss();
                } else {
                    OtherUtils.checkDefaultApp(getActivity(), new OtherUtils.OnMessage() {
                        @Override
                        public void trueDefaultMeaaage() {
                            SmsPhoneManager.delContentMessage(getActivity(), idDelete);
                            dialog.dismiss();
                        }

                        @Override
                        public void falseDefaultMeaaage() {

                        }
                    });
                }

            }

            @Override
            public void onClickReaction(String strEmoji) {
                // A separate RealmController is opened for the update and closed right after it.
                // The reaction is matched by the message's date.
                RealmController realmController = new RealmController(getContext());
                realmController.updateLikeMessage(itemMessageSendLike.date, strEmoji);
                dialog.dismiss();
                realmController.closeRealm();
            }

            @Override
            public void onInformation() {
                dialog.dismiss();
                InforDialogBlur.newInstance(itemMessageSendLike.type, itemMessageSendLike.date, youNumberPhone, youName).show(getChildFragmentManager(), "infomation");
            }

            @Override
            public void onShare(String content) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, content);

                startActivity(Intent.createChooser(intent, "Share ..."));
            }

        });
    }

    /**
     * Long-pressing an image row skips the reaction popup and goes straight to the delete dialog
     * for that row's id.
     */
    @Override
    public void onLongClickItemImageView(int position, int type) {
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);

        showDialogDelete(type, realmResults.get(position).id);
    }

    /**
     * Runs on every resume, so a SIM choice changed elsewhere is reflected. The SIM icon appears
     * only on API 22 and above with both SIMs ready. SELECT_SIM 0 shows sim1 and any other value
     * shows sim2.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SimNoInfo infoInstance = SimNoInfo.getInstance(getContext());
            if (infoInstance.isSIM1Ready() && infoInstance.isSIM2Ready()) {
                imageSim.setVisibility(View.VISIBLE);

                if (AppPref.getPref(getContext()).getInt(Constant.SELECT_SIM, 0) == 0) {
                    imageSim.setImageResource(R.drawable.sim1);
                } else {
                    imageSim.setImageResource(R.drawable.sim2);
                }
            } else {
                imageSim.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The send icon lights up whenever there is text. The counter appears from 80 characters: 79
     * keeps it hidden, and 80 shows "80".
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (charSequence.length() > 0) {
            imgSend.setImageResource(R.drawable.ic_sent);
        } else {
            imgSend.setImageResource(R.drawable.ic_sent_void);
        }

        if (charSequence.length() > 79) {
            txtCountText.setVisibility(View.VISIBLE);
            txtCountText.setText(charSequence.length() + "");
        } else {
            txtCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters: initViews resolves the number and the database root before initListener and
     * the lookup use them. The check state is then set up.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initListener();

        // Without a stored own number, the Firebase route is never tried and every send uses the
        // SIM.
        if (SharePreManager.getInstance(getContext()).getMyNumberPhone().length() > 0) {
            check = Constant.STATUS_NOT_CHECK;
        } else {
            check = Constant.STATUS_NOT_REGISTER;
        }
        // The lookup happens only when online and the number passes checkPhoneNumber. It is
        // asynchronous, so until it answers check stays STATUS_NOT_CHECK and sends go the SIM way.
        // A cancelled lookup leaves check unchanged.
        if (check == Constant.STATUS_NOT_CHECK && NetworkUtils.isNetworkAvailable(getContext())) {
            if (!HelpUtils.checkPhoneNumber(youNumberPhone)) {
                check = Constant.STATUS_NOT_REGISTER;
            } else {
                databaseReference.child("users").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.hasChild(youNumberPhone)) {
                            token = dataSnapshot.child(youNumberPhone).child("token").getValue(String.class);
                            check = Constant.STATUS_REGISTER;
                        } else {
                            check = Constant.STATUS_NOT_REGISTER;
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }
        }
    }

    /**
     * Also sets the static threadId, so it must be called before the views are created.
     * newInstance does this.
     */
    public void setItemThreadMessage(ItemThreadMessage itemThreadMessage) {
        this.itemThreadMessage = itemThreadMessage;
        threadId = itemThreadMessage.threadId;

    }

    /**
     * Makes uriMms the pending attachment and shows the image preview in place of any painting.
     * Pictures load as a 300x300 thumbnail, and other media show the contact drawable. With a null
     * Uri the send icon still lights up and isImage is still updated, but the preview is
     * unchanged.
     */
    public void updateMms(Uri uriMms, boolean isImage) {
        imgSend.setImageResource(R.drawable.ic_sent);
        if (uriMms != null) {
            this.uriMms = uriMms;
            relativeMMSImage.setVisibility(View.VISIBLE);
            layoutPaint.setVisibility(View.GONE);
            if (isImage) {
                Glide.with(getContext())
                        .load(uriMms)
                        .override(300, 300)
                        .into(imgSelected);

            } else {
                Glide.with(getContext())
                        .load(R.drawable.ic_contact_dark)
                        .into(imgSelected);
            }
        }
        this.isImage = isImage;
    }


}
