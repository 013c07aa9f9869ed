/*
 * Runs one conversation screen. It lists a thread's messages from a live Realm query and lets the
 * user type text, attach a picked, captured, drawn or recorded item, or pick a sticker or bubble.
 * Each send then goes out through SmsController on either a Firebase-token path or the phone's SIM
 * path. The static idThread, set through newInstance, is copied into threadId when the view is
 * created; it selects the shown messages and is reset to -1 on destroy. checkStatusApp sets the
 * check field, sometimes after an asynchronous database lookup that also fills token, and each
 * send is routed by that field and by network availability. Pending attachments are tracked by the
 * visibility of relativeMMSImage and layoutPaint together with isImage and uriMms, which the send
 * paths read to pick typeMMS and fill dataMMS.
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
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.message.phone8.os11.activity.ShowImageViewActivity;
import com.message.phone8.os11.adapter.GalleryAdapter;
import com.message.phone8.os11.adapter.MessageDetailAdapter;
import com.message.phone8.os11.adapter.PagerStickerAdapter;
import com.message.phone8.os11.asynctask.AsyncTackReadGallery;
import com.message.phone8.os11.callback.OnListenerItemCallback;
import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.controller.RealmController;
import com.message.phone8.os11.controller.SmsController;
import com.message.phone8.os11.controller.ThemeControler;
import com.message.phone8.os11.dialog.InforDialogBlur;
import com.message.phone8.os11.dialog.LikeItemDialog;
import com.message.phone8.os11.dialog.MMSDialogBlur;
import com.message.phone8.os11.dialog.RecorderDialog;
import com.message.phone8.os11.dialog.SelectEmoijDialog;
import com.message.phone8.os11.dialog.ShowEmoijDialog;
import com.message.phone8.os11.dialog.SimDialog;
import com.message.phone8.os11.manager.AdManager;
import com.message.phone8.os11.manager.DataManager;
import com.message.phone8.os11.manager.SharePreManager;
import com.message.phone8.os11.manager.SmsPhoneManager;
import com.message.phone8.os11.model.ItemGallery;
import com.message.phone8.os11.model.ItemMessage;
import com.message.phone8.os11.model.ItemThreadMessage;
import com.message.phone8.os11.model.LikeModel;
import com.message.phone8.os11.paint.MyPaint;
import com.message.phone8.os11.paint.PointPaint;
import com.message.phone8.os11.utils.FileUtils;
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

import me.yokeyword.swipebackfragment.SwipeBackFragment;
import me.yokeyword.swipebackfragment.SwipeBackLayout;

import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as its own text watcher, click and focus listener, gallery item handler, message item
 * callback for MessageDetailAdapter and long-press menu callback for LikeItemDialog.
 */
public class FragmentContentMessage extends SwipeBackFragment implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, GalleryAdapter.ClickItem, OnListenerItemCallback, LikeItemDialog.OnClickLikeCopy {
    /**
     * Extra keys put on the intent in onClickItemContentImage, carrying the thread id and the
     * tapped item's position.
     */
    public static final String KEY_THREAD_ID = "KEY_THREAD_ID";
    public static final String KEY_IMAGE_POSITION = "KEY_IMAGE_POSITION";

    @BindView(R.id.imTabContent)
    SelectableRoundedImageView imgTabContent;
    @BindView(R.id.ll_media_mode)
    LinearLayout layoutMedia;
    @BindView(R.id.im_tab_camera)
    ImageView imgCamera;
    @BindView(R.id.im_tab_emoji)
    ImageView imgTabEmoji;
    /**
     * Transparent overlay whose drag gestures slide every item layout sideways through
     * messageDetailAdapter.setChangeLayout.
     */
    @BindView(R.id.viewTouchContent)
    View viewTouch;
    /**
     * Shows the thread's messages through messageDetailAdapter, which is created only when the
     * Realm listener first fires.
     */
    @BindView(R.id.recycler_view_content_message)
    ListView lvContent;
    /**
     * Its visibility marks a pending picked, captured or recorded attachment; the send paths and
     * handlingSentMessage read it rather than a separate flag.
     */
    @BindView(R.id.rl_mms_image)
    RelativeLayout relativeMMSImage;
    @BindView(R.id.relative_show_media)
    RelativeLayout relativeShowMedia;
    @BindView(R.id.recycler_view_gallery)
    RecyclerView recyclerViewGallery;
    @BindView(R.id.edtTabText)
    EditText editText;
    /**
     * Its visibility marks a pending drawn image from myPaint; updateMms and the pager's sentMedia
     * each hide the other attachment view, so at most one of the two shows at a time.
     */
    @BindView(R.id.rl_mms_paint)
    RelativeLayout layoutPaint;
    @BindView(R.id.im_sim)
    ImageView imageSim;
    @BindView(R.id.im_sent)
    ImageView imgSend;
    @BindView(R.id.tvTabContent)
    TextView txtNameContent;
    @BindView(R.id.llTabContentBack)
    LinearLayout linearBack;
    @BindView(R.id.tab_action_bar)
    RelativeLayout layoutTitle;
    @BindView(R.id.im_back)
    ImageView imgBack;
    @BindView(R.id.linear_emoji)
    LinearLayout linearEmoji;
    @BindView(R.id.frame_media)
    FrameLayout frameMedia;
    @BindView(R.id.tv_back)
    TextView txtBack;
    @BindView(R.id.image_gif)
    GifImageView imageGif;
    @BindView(R.id.view_mms_paint)
    MyPaint myPaint;
    @BindView(R.id.imTabTextClose)
    ImageView imgCloseImage;
    @BindView(R.id.imTabTextClosePaint)
    ImageView imgCloseImagePaint;
    @BindView(R.id.tvCountText)
    TextView txtCountText;
    /**
     * Sticker pager; paging is turned off and on through the setTouch callback in initViews and
     * restored to the last page saved in preferences.
     */
    @BindView(R.id.view_pager)
    MyViewPager viewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.imTabTextMms)
    SelectableRoundedImageView imgSelected;

    @BindView(R.id.imTabTextAdd)
    ImageView imageTab;

    @BindView(R.id.image_main)
    ImageView imageMain;

    private MessageDetailAdapter messageDetailAdapter;
    private String youNumberPhone, youName, bubble;
    /**
     * Holds one of Constant.STATUS_NOT_CHECK, STATUS_REGISTER or STATUS_NOT_REGISTER;
     * checkStatusApp sets it first and the send paths may lower it to STATUS_NOT_REGISTER.
     */
    private int check;
    /**
     * checkVoice is true while the field is empty and nothing is attached; it gates the send
     * button's long press. isImage tells the send paths whether the attachment is an image (true)
     * or a recording (false).
     */
    private boolean checkVoice, isImage;

    /**
     * Static, so it is shared by every instance: setItemThreadMessage writes it, initViews copies
     * it into threadId, new messages are stamped with it, and onDestroy resets it to -1.
     */
    public static long idThread = -1;
    private ItemThreadMessage itemThreadMessage;
    /**
     * uriMms is the pending attachment's source, set only by updateMms. uriCamera is the file the
     * camera is told to write, kept because the camera result is read from it instead of from the
     * returned intent.
     */
    private Uri uriMms;
    private Uri uriCamera;
    /**
     * Thread whose messages the Realm query returns; fixed once initViews runs.
     */
    private long threadId;
    /**
     * Gallery items backing galleryAdapter; clickImage indexes into this same list, so its order
     * must match the adapter's positions.
     */
    private ArrayList<ItemGallery> arrayListUri;
    /**
     * Live query kept for the whole view lifetime; long-press callbacks look up items by adapter
     * position in it.
     */
    private RealmResults<ItemMessage> realmResults;
    private GalleryAdapter galleryAdapter;
    /**
     * posX is the raw x of the last ACTION_DOWN on viewTouch. typeMMSSendLike, together with
     * idDelete and itemMessageSendLike below, records the long-pressed message so the menu
     * callbacks act on it later.
     */
    private int typeMMSSendLike, posX;
    private long idDelete;
    private LikeItemDialog likeItemDialog;
    private ItemMessage itemMessageSendLike;
    /**
     * Recipient token read in checkStatusApp; until that lookup succeeds it keeps this initial
     * string, which the registered send paths still pass to SmsController.
     */
    private String token = "hihi";
    private DatabaseReference databaseReference;
    /**
     * Recipients list; initViews adds exactly one entry, the normalized recipient number, which
     * may be null.
     */
    private ArrayList<String> arrNumber;
    /**
     * Created on first long press and reused afterwards, so its item listener is attached only
     * once.
     */
    private SelectEmoijDialog emoijDialog;

    /**
     * No arguments bundle is used; the thread item is handed over directly and
     * setItemThreadMessage also writes the static idThread.
     */
    public static FragmentContentMessage newInstance(ItemThreadMessage itemThreadMessage) {
        FragmentContentMessage fragmentContentMessage = new FragmentContentMessage();
        fragmentContentMessage.setItemThreadMessage(itemThreadMessage);
        return fragmentContentMessage;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Bound here so the @BindView fields are ready before onViewCreated; the view is wrapped
        // so the swipe-back edge set in onViewCreated can close the screen.
        View view = inflater.inflate(R.layout.fragment_content_message, container, false);
        ButterKnife.bind(this, view);
        return attachToSwipeBack(view);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Adds one extra entry to the outgoing bundle before the superclass saves its own state;
        // nothing in this class reads it back.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts in the empty state: the field has no text and nothing is attached.
        checkVoice = true;
        getSwipeBackLayout().setEdgeOrientation(SwipeBackLayout.EDGE_LEFT);
        // Order matters: initViews sets threadId, databaseReference and youNumberPhone, which
        // initListener's Realm query and checkStatusApp's lookup then use.
        initColor();
        initViews();
        initListener();
        checkStatusApp();
    }

    /**
     * Applies the current theme to the background, header, avatar and back button. Any exception
     * resets the saved theme to the default, clears old theme files and restarts the activity with
     * its own intent.
     */
    private void initColor() {
        try {
            ThemeControler instance = ThemeControler.getInstance();
            // In the colour category, plain colours apply only when no custom background URI is
            // saved; otherwise the activity's bitmapBG is drawn into imageMain.
            if (instance.getCato().equals(Constant.CATO_COLOR)) {
                if (AppPref.getPref(getContext()).getString(Constant.URI_BACKGROUND, "").equals("")) {
                    imageMain.setBackgroundColor(instance.getColorBackground());
                    layoutTitle.setBackgroundColor(instance.getColorHeader());
                } else {
                    ThemeControler.loadImageToLayout(getContext(), imageMain, ((MainActivity) getActivity()).bitmapBG);
                }
                Glide.with(getContext()).load(Uri.parse(itemThreadMessage.uriPhoto)).asBitmap().error(R.drawable.ic_contact_dark).into(imgTabContent);
            } else if (instance.getCato().equals(Constant.CATO_IMAGE)) {
                ThemeControler.loadImageToLayout(getContext(), imageMain, ((MainActivity) getActivity()).bitmapBG);
                // In the image category an empty uriPhoto falls back to the theme's avatar icon
                // instead of the contact photo.
                if (!itemThreadMessage.uriPhoto.equals(""))
                    Glide.with(getContext()).load(Uri.parse(itemThreadMessage.uriPhoto)).asBitmap().error(R.drawable.ic_contact_dark).into(imgTabContent);
                else
                    ThemeControler.loadImageToImageView(getContext(), imgTabContent, Constant.ICON_AVATAR_THEME);
            }
            txtNameContent.setTextColor(instance.getColorTitleSms());
            // Icons are tinted only when the theme does not mark them transparent.
            if (!instance.checkTransparentIcon()) {
                imgBack.setColorFilter(instance.getColorIcon());
                txtBack.setTextColor(instance.getColorIcon());
            }
        } catch (Exception e) {
            AppPref.getPref(getContext()).putString(Constant.NEW_THEME, Constant.DEFAULT_THEME);
            Intent changeTheme = getActivity().getIntent();
            FileUtils.clearThemeOld(getContext());
            getActivity().finish();
            startActivity(changeTheme);
        }
    }

    private void initListener() {
        // Rebuilds or refreshes the list on every change of the thread's messages and scrolls to
        // the newest one.
        RealmChangeListener<RealmResults<ItemMessage>> realmChangeListener = new RealmChangeListener<RealmResults<ItemMessage>>() {
            @Override
            public void onChange(RealmResults<ItemMessage> element) {
                // Removes type 3 messages as they appear. Walking from the end keeps the indexes
                // still to visit unaffected if a deletion shrinks the live list.
                for (int i = element.size() - 1; i >= 0; i--) {
                    if (element.get(i).type == 3) {
                        ((MainActivity) getActivity()).realmController.delContentMessage(element.get(i).id);
                    }
                }
                // The adapter wraps the live results, so it is built once and later changes only
                // need notifyDataSetChanged.
                if (messageDetailAdapter == null) {
                    messageDetailAdapter = new MessageDetailAdapter(getContext(), android.R.layout.simple_list_item_1, element);
                    messageDetailAdapter.setOnListenerItemCallback(FragmentContentMessage.this);
                    lvContent.setAdapter(messageDetailAdapter);
                    // Selects the last item; realmResults is assigned before the listener is
                    // added, so it is never null here.
                    lvContent.setSelection(realmResults.size() - 1);
                } else {
                    lvContent.setSelection(realmResults.size() - 1);
                    messageDetailAdapter.notifyDataSetChanged();
                }
            }
        };
        // The query runs with threadId, which initViews has already copied from idThread.
        realmResults = ((MainActivity) getActivity()).realmController.getAllMessageWithThreadId(threadId);

        realmResults.addChangeListener(realmChangeListener);
        editText.addTextChangedListener(this);
        imgSend.setOnClickListener(this);
        imgCamera.setOnClickListener(this);
        linearBack.setOnClickListener(this);
        imgTabEmoji.setOnClickListener(this);
        editText.setOnFocusChangeListener(this);
        imgCloseImage.setOnClickListener(this);
        imgCloseImagePaint.setOnClickListener(this);
        imgTabContent.setOnClickListener(this);
        imageTab.setOnClickListener(this);
        imageSim.setOnClickListener(this);
        // A long press that opens the sticker dialog is consumed, so releasing the send button
        // does not also fire onClick; the typed text goes out with the picked sticker. The
        // sticker dialog opens only when text is present (checkVoice false) and no picked image
        // or voice attachment is showing.
        imgSend.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press opens the bubble picker only when text is typed and no picked or
                // recorded attachment is showing; returning false lets a normal click follow.
                if (!checkVoice && relativeMMSImage.getVisibility() != View.VISIBLE) {
                    openDialogEmoji();
                    return true;
                }
                return false;
            }
        });
        imageGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the GIF hides it for good on this screen and asks AdManager for an
                // interstitial.
                imageGif.setVisibility(View.GONE);
                AdManager.getInstance().adInterstitial();
            }
        });
        viewTouch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Converts a leftward drag into a shift of all item layouts: half the distance
                // moved, clamped between 0 and the text_date_move dimension.
                int x = 0;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        posX = (int) event.getRawX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Example: down at raw x 600 and a move to 400 gives (600-400)/2 = 100,
                        // then capped at text_date_move; dragging right gives a negative value,
                        // which becomes 0.
                        x = (int) ((posX - event.getRawX()) / 2);
                        if (x > getActivity().getResources().getDimension(R.dimen.text_date_move)) {
                            x = (int) getActivity().getResources().getDimension(R.dimen.text_date_move);
                        }
                        if (x < 0) {
                            x = 0;
                        }
                        if (messageDetailAdapter != null)
                            messageDetailAdapter.setChangeLayout(x);
                        break;
                    // Releasing the finger snaps every item back to offset 0.
                    case MotionEvent.ACTION_UP:
                        if (messageDetailAdapter != null)
                            messageDetailAdapter.setChangeLayout(0);
                        break;
                }
                // Consumes every touch event on the overlay so the move and up events keep
                // arriving after the down.
                return true;
            }
        });

        ((MainActivity) getActivity()).setOnListenerStickerActivity(new MainActivity.OnListenerStickerActivity() {
            @Override
            public void onClickSticker(String url) {
                // A sticker becomes a message whose body is the sticker's url and whose typeMMS is
                // 8, stamped with the static idThread and the current time as id and date.
                ItemMessage itemMessage = new ItemMessage();
                itemMessage.isImage = isImage;
                itemMessage.date = System.currentTimeMillis();
                itemMessage.body = url;
                itemMessage.threadId = idThread;
                itemMessage.id = System.currentTimeMillis();
                boolean isConnect = NetworkUtils.isNetworkAvailable(getContext());
                itemMessage.typeMMS = 8;
                if (arrNumber.size() == 0) {
                    Toast.makeText(getContext(), "Enter number. Please.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Online, a registered recipient gets the sticker through SmsController with
                // token. Otherwise, including offline, it goes to sentStickerMMS, which first asks
                // the user to confirm. An unchecked recipient whose number fails checkPhoneNumber
                // is lowered to not-registered first.
                if (isConnect) {
                    if (check == Constant.STATUS_NOT_CHECK) {
                        if (!HelpUtils.checkPhoneNumber(youNumberPhone)) {
                            check = Constant.STATUS_NOT_REGISTER;
                        }
                        sentStickerMMS(itemMessage, url, true);
                    } else if (check == Constant.STATUS_REGISTER) {
                        SmsController.sentMessage(getContext(), itemMessage, arrNumber, 1L, token, "");
                    } else if (check == Constant.STATUS_NOT_REGISTER) {
                        sentStickerMMS(itemMessage, url, true);
                    }
                } else {
                    sentStickerMMS(itemMessage, url, false);
                }
            }
        });
    }

    /**
     * Resets the attachment views, captures the thread and recipient, and builds the sticker pager
     * with its tab icons.
     */
    private void initViews() {
        myPaint.setTouchActive(false);
        editText.requestFocus();
        databaseReference = FirebaseDatabase.getInstance().getReference();
        relativeShowMedia.setVisibility(View.GONE);
        relativeMMSImage.setVisibility(View.GONE);
        layoutPaint.setVisibility(View.GONE);
        // Copies the static value so this view keeps its thread even if idThread changes later.
        threadId = idThread;
        arrayListUri = new ArrayList<>();
        arrNumber = new ArrayList<>();
        // A missing thread item or number is reported to FirebaseCrash and leaves youNumberPhone
        // null, which handlingSentMessage later rejects with a toast.
        if (itemThreadMessage != null) {
            if (itemThreadMessage.number != null) {
                youNumberPhone = HelpUtils.convertNumberToNothing(itemThreadMessage.number, getContext());
            } else {
                FirebaseCrash.report(new Exception("not number"));
            }
        } else {
            FirebaseCrash.report(new Exception("not item"));
        }
        // The single recipient for every send path is the number as normalized by
        // HelpUtils.convertNumberToNothing.
        arrNumber.add(youNumberPhone);
        youName = itemThreadMessage.name;
        // The title falls back to the number when the contact has no name.
        if (youName == null || youName.equals("")) {
            txtNameContent.setText(youNumberPhone);
        } else {
            txtNameContent.setText(youName);
        }
        // Pages report back through FragmentPaint.SentMedia: sentImage stages a picked image as an
        // attachment, sentMedia shows the paint view and replays the given strokes, and setTouch
        // turns pager swiping on or off while drawing.
        PagerStickerAdapter pagerStickerAdapter = new PagerStickerAdapter(getActivity().getSupportFragmentManager(), idThread, new FragmentPaint.SentMedia() {
            @Override
            public void sentImage(Uri uri) {
                updateMms(uri, true);
            }

            @Override
            public void sentMedia(ArrayList<PointPaint> arrPointPaint, int idImage) {
                isImage = true;
                imgSend.setImageResource(R.drawable.ic_sent);
                layoutPaint.setVisibility(View.VISIBLE);
                relativeMMSImage.setVisibility(View.GONE);
                startPaint(arrPointPaint, idImage);
            }

            @Override
            public void setTouch(boolean falg) {
                viewPager.setPagingEnabled(falg);
            }
        }, 1111);
        // The last selected sticker page is restored from Constant.INDEX_STICKER, and
        // onPageSelected below saves each new choice.
        int indexOfPaper = AppPref.getPref(getContext()).getInt(Constant.INDEX_STICKER, 0);
        viewPager.setAdapter(pagerStickerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(indexOfPaper);
        viewPager.setPagingEnabled(true);
        // TabLayoutOnPageChangeListener keeps the selected tab in step with swipes;
        // setupWithViewPager has already created one tab per page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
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
        // Replaces each tab with an icon view. The pager must have at least as many pages as
        // imageIconTabLayout has entries, since getTabAt returns null past the last tab.
        for (int i = 0; i < ImageUtils.imageIconTabLayout.length; i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_icon_sticker, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.img_icon);
            Glide.with(getContext()).load(ImageUtils.imageIconTabLayout[i]).into(imageView);
            tabLayout.getTabAt(i).setCustomView(view);
        }
    }

    @Override
    public void onDestroyView() {
        // The listener added in initListener goes with the views it updates.
        realmResults.removeAllChangeListeners();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clears the shared thread id so no later code sees this thread as open.
        idThread = -1;
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any text switches the send icon to the send state and makes checkVoice false, which
        // enables the long-press bubble picker.
        if (s.length() > 0) {
            checkVoice = false;
            imgSend.setImageResource(R.drawable.ic_sent);
        } else {
            checkVoice = true;
            imgSend.setImageResource(R.drawable.ic_sent_void);
        }
        // The counter appears from 80 characters on; for example 80 typed characters show "80",
        // and 79 hide it.
        if (s.length() > 79) {
            txtCountText.setVisibility(View.VISIBLE);
            txtCountText.setText("" + s.length());
        } else {
            txtCountText.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onClick(View view) {
        // Dispatches every click registered in initListener by view id.
        switch (view.getId()) {
            case R.id.im_sent:
                handlingSentMessage();
                break;
            case R.id.llTabContentBack:
                UIHelpers.closeSoftKeyboard(getActivity());
                getActivity().onBackPressed();
                break;
            // The camera and emoji tabs swap their selected icons before opening their panel.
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
            case R.id.imTabContent:
                FragmentDetailContact detailContact = FragmentDetailContact.newInstance(itemThreadMessage.name, youNumberPhone, itemThreadMessage.uriPhoto);
                ((MainActivity) getActivity()).addFragmentAnimation(detailContact, MainActivity.TAG_FRAGMENT_DETAIL_CONTACT);
                break;
            // Dropping a picked attachment clears isImage; the send icon goes back to the empty
            // state only if no text is typed.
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
            // Clearing focus lets onFocusChange reopen the bar later. performClick then runs the
            // im_tab_emoji case, which updates both tab icons and opens the emoji panel.
            case R.id.imTabTextAdd:
                editText.clearFocus();
                layoutMedia.setVisibility(View.VISIBLE);
                imageTab.setVisibility(View.GONE);
                imgTabEmoji.performClick();
                break;
            // The SIM picker here only swaps the indicator icon; onResume sets the icon from the
            // saved SELECT_SIM preference.
            case R.id.im_sim:
                SimDialog dialog = new SimDialog(getContext());
                dialog.setOnClickItem(new SimDialog.OnClickItem() {
                    @Override
                    public void onClick(int position) {
                        if (position == 0) {
                            imageSim.setImageResource(R.drawable.sim1);
                        } else {
                            imageSim.setImageResource(R.drawable.sim2);
                        }
                    }
                });
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Picking a bubble stores its name from DataManager's sticker list in bubble and sends right
     * away, so the typed text goes out with that bubble.
     */
    private void openDialogEmoji() {
        if (emoijDialog == null) {
            emoijDialog = new SelectEmoijDialog(getContext());
            emoijDialog.setCancelable(true);
            emoijDialog.setOnClickItem(new SelectEmoijDialog.OnClickItem() {
                @Override
                public void onClick(int position) {
                    bubble = DataManager.getInstance().getListSticker()[position];
                    handlingSentMessage();
                }
            });
        }
        // A 50 ms vibration marks that the long press took effect.
        Vibrator vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibe.vibrate(50);
        emoijDialog.show();
    }

    /**
     * Validates, builds the message and routes it by network and the check state; the chosen path
     * decides typeMMS and any attached bytes.
     */
    private void handlingSentMessage() {
        String body = editText.getText().toString();
        if (youNumberPhone == null) {
            Toast.makeText(getActivity(), R.string.error_phone, Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty field with no attachment is refused with a toast instead of being sent.
        if (body.isEmpty() && relativeMMSImage.getVisibility() == View.GONE && layoutPaint.getVisibility() == View.GONE) {
            Toast.makeText(getActivity(), R.string.the_recording_next_version, Toast.LENGTH_SHORT).show();
            return;
        }
        if (arrNumber.size() == 0) {
            Toast.makeText(getContext(), R.string.error_phone, Toast.LENGTH_SHORT).show();
            return;
        }
        // A blank body is stored as "" so the message body is never null; id and date both come
        // from the clock in milliseconds.
        ItemMessage itemMessage = new ItemMessage();
        itemMessage.isImage = isImage;
        itemMessage.date = System.currentTimeMillis();
        if (!body.isEmpty()) {
            itemMessage.body = body;
        } else {
            itemMessage.body = "";
        }
        itemMessage.threadId = idThread;
        itemMessage.id = System.currentTimeMillis();

        boolean isConnect = NetworkUtils.isNetworkAvailable(getContext());
        // Online: unchecked recipients go through checkRegisterFirebase, registered ones through
        // sentMessageFirebase, and the rest through the SIM with isConnect true. Offline always
        // uses the SIM with isConnect false.
        if (isConnect) {
            if (check == Constant.STATUS_NOT_CHECK) {
                checkRegisterFirebase(itemMessage);
            } else if (check == Constant.STATUS_REGISTER) {
                sentMessageFirebase(itemMessage);
            } else if (check == Constant.STATUS_NOT_REGISTER) {
                sendMessageSim(itemMessage, true);
            }
        } else {
            sendMessageSim(itemMessage, false);
        }
    }

    /**
     * Makes no database query: it lowers check to not-registered when the number fails
     * checkPhoneNumber and always sends through the SIM path.
     */
    private void checkRegisterFirebase(final ItemMessage itemMessage) {
        if (!HelpUtils.checkPhoneNumber(youNumberPhone))
            check = Constant.STATUS_NOT_REGISTER;
        sendMessageSim(itemMessage, true);
    }

    /**
     * Sets check once per view. Without a saved own number the screen is not-registered; with one
     * and a network, a bad recipient number also gives not-registered, and otherwise the users
     * node decides.
     */
    private void checkStatusApp() {
        if (SharePreManager.getInstance(getContext()).getMyNumberPhone().length() > 0) {
            check = Constant.STATUS_NOT_CHECK;
        } else {
            check = Constant.STATUS_NOT_REGISTER;
        }
        if (check == Constant.STATUS_NOT_CHECK && NetworkUtils.isNetworkAvailable(getContext())) {
            if (!HelpUtils.checkPhoneNumber(youNumberPhone)) {
                check = Constant.STATUS_NOT_REGISTER;
            } else {
                // The lookup is asynchronous, so sends made before it answers still see
                // STATUS_NOT_CHECK and take the SIM path.
                databaseReference.child("users").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // A registered recipient is one whose number is a child key of users; its
                        // token field is kept for registered sends.
                        if (dataSnapshot.hasChild(youNumberPhone)) {
                            token = dataSnapshot.child(youNumberPhone).child("token").getValue(String.class);
                            check = Constant.STATUS_REGISTER;
                        } else {
                            check = Constant.STATUS_NOT_REGISTER;
                        }
                    }

                    // A cancelled lookup leaves check at STATUS_NOT_CHECK.
                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with RESULT_OK stage an attachment; both request codes stage an image.
        if (resultCode == Activity.RESULT_OK) {
            // Request 2 is the camera started in clickImage, whose picture is read from uriCamera
            // because the file was chosen up front. It was started from the activity, so it
            // reaches here only if the activity passes its result on.
            if (requestCode == 2) {
                updateMms(uriCamera, true);
            } else if (requestCode == 1) {
                // Request 1 is the document picker; a missing intent is ignored.
                if (data == null) return;
                updateMms(data.getData(), true);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focusing the text field closes the media panel, shows the add button again and resets
        // both tab icons.
        if (hasFocus) {
            layoutMedia.setVisibility(View.GONE);
            imageTab.setVisibility(View.VISIBLE);
            imgCamera.setImageResource(R.drawable.ic_media_camera);
            imgTabEmoji.setImageResource(R.drawable.ic_media_emoji);
            relativeShowMedia.setVisibility(View.GONE);
        }
    }

    @Override
    public void clickImage(int position, boolean isLandScape) {
        // Position 0 is the capture or pick entry: isLandScape true opens the camera and false
        // opens the image document picker. Other positions stage an existing gallery file, uriTop
        // for true and uriBottom for false.
        if (position == 0) {
            if (isLandScape) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // Camera pictures go to a "message" folder on external storage, created when
                // absent, under a name such as Message_1700000000000.jpg built from the current
                // time.
                String directory = Environment.getExternalStorageDirectory().toString() + "/message";
                File folder = new File(directory);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                File file = new File(directory, "Message_" + System.currentTimeMillis() + ".jpg");
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                uriCamera = Uri.fromFile(file);
                getActivity().startActivityForResult(cameraIntent, 2);
            } else {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                startActivityForResult(Intent.createChooser(intent, "Select image"), 1);
            }
        } else {
            if (isLandScape)
                updateMms(Uri.fromFile(new File(arrayListUri.get(position).uriTop)), true);
            else {
                updateMms(Uri.fromFile(new File(arrayListUri.get(position).uriBottom)), true);
            }
        }
    }

    /**
     * SIM path. Text alone is sent at once with typeMMS 0; an attachment needs mobile data and,
     * for images, user confirmation. Nothing is sent unless OtherUtils reports this app as the
     * default messaging app.
     */
    private void sendMessageSim(final ItemMessage itemMessage, final boolean isConnect) {
        if (HelpUtils.isSimSupport(getContext())) {
            // With no attachment view showing the message is plain text, typeMMS 0.
            if (relativeMMSImage.getVisibility() == View.GONE && layoutPaint.getVisibility() == View.GONE) {
                itemMessage.typeMMS = 0;
            } else if (!NetworkUtils.isMobileDataEnable(getContext())) {
                Toast.makeText(getContext(), R.string.not_mobile_data, Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Images get typeMMS 1. A picked image is loaded from uriMms with 500 passed to
                // getResizedBitmap, and a drawn image is rendered from myPaint. If loading fails,
                // dataMMS stays unset.
                if (isImage) {
                    itemMessage.typeMMS = 1;
                    Bitmap bitmap = null;
                    if (relativeMMSImage.getVisibility() == View.VISIBLE) {
                        try {
                            bitmap = SoundAndImageUtils.getResizedBitmap(MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uriMms), 500);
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

                }
            }
            OtherUtils.checkDefaultApp(getContext(), new OtherUtils.OnMessage() {
                @Override
                public void trueDefaultMeaaage() {
                    // isImage picks the branch: without it the message goes out immediately and
                    // the field is cleared.
                    if (!isImage) {
                        SmsController.sentMessage(getContext(), itemMessage, arrNumber, 1L, "", "");
                        editText.setText("");
                    } else {
                        // The confirmation text differs for online and offline sends; the message
                        // is sent only from onClickYes, and onClickNo keeps the attachment.
                        String content = isConnect ? getContext().getResources().getString(R.string.picture_not_sent) : getContext().getResources().getString(R.string.picture_not_sent_not_connect);
                        MMSDialogBlur.newInstance(new MMSDialogBlur.ClickSetTheme() {
                            @Override
                            public void onClickYes() {
                                // Confirming clears the image state and its views before sending,
                                // so the next message starts empty.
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
                        }, content).show(getFragmentManager(), "mms");
                    }
                }

                // When this app is not the default messaging app nothing happens and the
                // attachment stays.
                @Override
                public void falseDefaultMeaaage() {

                }
            });
        } else {
            // A device without SIM support only gets an explanatory dialog, and only while the
            // fragment is attached.
            if (isAdded())
                HelpUtils.showDialogFree(getChildFragmentManager(), getResources().getString(R.string.not_sim));
        }
    }

    /**
     * Firebase path for registered recipients. It picks typeMMS 4 for text, 5 for images and 6 for
     * recordings, fills dataMMS, hides the attachment views and sends with token, plus bubble when
     * one was picked.
     */
    private void sentMessageFirebase(final ItemMessage itemMessage) {
        if (relativeMMSImage.getVisibility() == View.GONE && layoutPaint.getVisibility() == View.GONE) {
            itemMessage.typeMMS = 4;
        } else {
            // Images are loaded from uriMms with 600 passed to getResizedBitmap, or taken from the
            // paint view. isImage is cleared here, which the SIM path does only on confirmation.
            if (isImage) {
                itemMessage.typeMMS = 5;
                Bitmap bitmap = null;

                if (relativeMMSImage.getVisibility() == View.VISIBLE) {
                    try {
                        bitmap = SoundAndImageUtils.getResizedBitmap(MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uriMms), 600);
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
                isImage = false;
            } else {
                // Non-image attachments, such as recordings staged by updateMms(uri, false), are
                // sent as the raw bytes read from uriMms; a read failure leaves dataMMS unset.
                itemMessage.typeMMS = 6;
                try {
                    itemMessage.dataMMS = SoundAndImageUtils.readBytes(getContext().getContentResolver().openInputStream(uriMms));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The attachment views are hidden right away because this path sends without asking.
            if (relativeMMSImage.getVisibility() == View.VISIBLE) {
                relativeMMSImage.setVisibility(View.GONE);
            }
            if (layoutPaint.getVisibility() == View.VISIBLE) {
                layoutPaint.setVisibility(View.GONE);
            }
        }
        // bubble is set only by the sticker picker in openDialogEmoji. It is cleared only here
        // after one send, so SIM sends leave it in place. The preview dialog is an ordinary window
        // of this screen's activity, which needs no system-alert-window permission.
        if (bubble != null) {
            ShowEmoijDialog showEmoijDialog = new ShowEmoijDialog(getContext(), bubble, itemMessage.body);
            showEmoijDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
            showEmoijDialog.show();
            SmsController.sentMessage(getContext(), itemMessage, arrNumber, 1L, token, bubble);
            bubble = null;
        } else {
            SmsController.sentMessage(getContext(), itemMessage, arrNumber, 1L, token, "");
        }
        // The field is cleared after every send here, with or without a bubble.
        editText.setText("");
    }


    /**
     * Opens the gallery strip. When the keyboard was open it waits 400 ms so the keyboard can
     * close before the panel slides in.
     */
    private void handlingTabCamera() {
        boolean isKeyboard = UIHelpers.closeSoftKeyboard(getActivity());
        editText.clearFocus();
        int delay = 0;
        if (isKeyboard) {
            delay = 400;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The slide-in runs only when the panel was hidden; switching between tabs just
                // swaps the inner views.
                if (relativeShowMedia.getVisibility() == View.GONE) {
                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in);
                    relativeShowMedia.startAnimation(animation);
                    relativeShowMedia.setVisibility(View.VISIBLE);
                }
                frameMedia.setVisibility(View.GONE);
                linearEmoji.setVisibility(View.GONE);
                recyclerViewGallery.setVisibility(View.VISIBLE);

                recyclerViewGallery.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                // The gallery is read again on every open. The list is refilled in place and a new
                // adapter is built on it, so clickImage positions match what is shown.
                new AsyncTackReadGallery(getContext(), new AsyncTackReadGallery.ReadGalleryComplete() {
                    @Override
                    public void loadComplete(ArrayList<ItemGallery> arrImage) {
                        arrayListUri.clear();
                        arrayListUri.addAll(arrImage);
                        galleryAdapter = new GalleryAdapter(getContext(), arrayListUri, FragmentContentMessage.this);
                        recyclerViewGallery.setAdapter(galleryAdapter);
                    }
                }).execute();
            }
        }, delay);
    }

    /**
     * Same delayed open as handlingTabCamera, but shows the emoji area and hides the gallery.
     */
    private void handlingTabEmoji() {
        boolean isKeyboard = UIHelpers.closeSoftKeyboard(getActivity());
        editText.clearFocus();
        int delay = 0;
        if (isKeyboard) {
            delay = 400;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (relativeShowMedia.getVisibility() == View.GONE) {
                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in);
                    relativeShowMedia.startAnimation(animation);
                    relativeShowMedia.setVisibility(View.VISIBLE);
                }
                recyclerViewGallery.setVisibility(View.GONE);
                linearEmoji.setVisibility(View.VISIBLE);
                frameMedia.setVisibility(View.GONE);
            }
        }, delay);
    }

    /**
     * Opens the image viewer at the tapped position in this thread; "showImage" must be the
     * shared-element name the viewer uses for the transition.
     */
    @Override
    public void onClickItemContentImage(int position, ImageView imageView) {
        Intent intent = new Intent(getActivity(), ShowImageViewActivity.class);
        intent.putExtra(KEY_THREAD_ID, threadId);
        intent.putExtra(KEY_IMAGE_POSITION, position);
        startActivity(intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                        getActivity(), imageView, "showImage"
                ).toBundle());
    }

    /**
     * typePhone 1 deletes from the phone's message store and only when this app is the default
     * messaging app, otherwise the dialog stays open. Other values delete the Realm copy.
     */
    private void showDialogDelete(final int typePhone, final long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_dialog_delete, null);
        TextIOSMedium txtCancel = (TextIOSMedium) view.findViewById(R.id.btn_cancel);
        TextIOSMedium delete = (TextIOSMedium) view.findViewById(R.id.btn_ok);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (typePhone == 1) {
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
                    ((MainActivity) getActivity()).realmController.delContentMessage(id);
                    dialog.dismiss();
                }
            }
        });
        // The transparent window background lets the custom layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.show();
    }

    /**
     * A finished recording is staged as a non-image attachment, so the Firebase path later sends
     * its bytes with typeMMS 6.
     */
    private void showDialogRecorder() {
        new RecorderDialog(getContext(), new RecorderDialog.RecorderResult() {
            @Override
            public void resultVoice(String path) {
                Uri uri = Uri.fromFile(new File(path));
                updateMms(uri, false);
            }
        }).show();
    }

    /**
     * Send is disabled while the strokes replay and enabled again only by endPaint, so a drawn
     * message cannot be sent half finished.
     */
    private void startPaint(ArrayList<PointPaint> arrPointPaint, int idImage) {
        imgSend.setEnabled(false);
        myPaint.setArrPointPaint(arrPointPaint);
        myPaint.paintImage(idImage, new MyPaint.EndAnimationPaint() {
            @Override
            public void endPaint() {
                imgSend.setEnabled(true);
            }
        });
    }

    /**
     * The position indexes realmResults, the same live list the adapter shows.
     */
    @Override
    public void onLongClickItemImageView(final int position, final int typePhone) {
        Vibrator vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibe.vibrate(50);
        final long idMessage = realmResults.get(position).id;
        showDialogDelete(typePhone, idMessage);
    }

    /**
     * Finds the pressed bubble's position in its ancestors' coordinates, remembers the message and
     * opens the action menu there.
     */
    @Override
    public void onLongClickItemContent(int position, View view, int typeMessage, int typeMMS) {
        Vibrator vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibe.vibrate(50);
        // x adds the view's offset to its parent's and grandparent's; y adds the view's and four
        // ancestors'. The item layout must be at least that deep or getParent returns null.
        float xView = ((View) view.getParent()).getX();
        float xVB = ((View) view.getParent().getParent()).getX();

        int x = (int) (xView + xVB + view.getX());

        float yV = ((View) view.getParent()).getY() + ((View) view.getParent().getParent()).getY()
                + ((View) view.getParent().getParent().getParent()).getY();

        float yVB = ((View) view.getParent().getParent().getParent().getParent()).getY();
        int y = (int) (yVB + yV + view.getY());

        // These fields stay set until the next long press; every menu callback reads them instead
        // of the position.
        typeMMSSendLike = typeMMS;
        String content = realmResults.get(position).body;
        itemMessageSendLike = realmResults.get(position);
        idDelete = realmResults.get(position).id;
        LikeModel likeModel = new LikeModel(content, x, y, typeMessage);
        likeItemDialog = new LikeItemDialog(getContext(), getActivity(), likeModel, typeMMS);
        likeItemDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        likeItemDialog.show();
        // The listener is attached after show, so the callbacks below run on this fragment.
        likeItemDialog.setOnClickLikeCopy(this);
    }

    @Override
    public void onDelete() {
        // typeMMS 4, which sentMessageFirebase sets for text, is deleted from Realm. Every other
        // type is deleted from the phone's store, and only when this app is the default messaging
        // app.
        if (typeMMSSendLike == 4) {
            ((MainActivity) getActivity()).realmController.delContentMessage(idDelete);
            likeItemDialog.dismiss();
        } else {
            OtherUtils.checkDefaultApp(getActivity(), new OtherUtils.OnMessage() {
                @Override
                public void trueDefaultMeaaage() {
                    SmsPhoneManager.delContentMessage(getActivity(), idDelete);
                    likeItemDialog.dismiss();
                }

                @Override
                public void falseDefaultMeaaage() {

                }
            });
        }

    }

    @Override
    public void onCopy(String content) {
        // Puts the text on the system clipboard under the label "copied" and closes the menu.
        ClipData clipData = ClipData.newPlainText("copied", content);
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(clipData);
        likeItemDialog.dismiss();
    }

    @Override
    public void onShare(String content) {
        likeItemDialog.dismiss();
        // Hands the text to a plain-text share chooser after closing the menu.
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, content);
        startActivity(Intent.createChooser(share, "Share ..."));
    }

    @Override
    public void onForward(String content) {
        // MainActivity.openForward receives the message text.
        likeItemDialog.dismiss();
        ((MainActivity) getActivity()).openForward(content);
    }

    @Override
    public void onInformation() {
        likeItemDialog.dismiss();
        // Shows the remembered message's type and date together with this thread's number and
        // name.
        InforDialogBlur inforDialog = InforDialogBlur.newInstance(itemMessageSendLike.type, itemMessageSendLike.date, youNumberPhone, youName);
        inforDialog.show(getChildFragmentManager(), "infomation");
    }

    @Override
    public void onClickReaction(String nameLike) {
        // Uses its own RealmController, closed right after, and finds the message by its stored
        // date rather than its id.
        RealmController realmController = new RealmController(getContext());
        realmController.updateLikeMessage(itemMessageSendLike.date, nameLike);
        likeItemDialog.dismiss();
        realmController.closeRealm();
    }

    /**
     * Stages an attachment. A null uri skips the preview but still updates the send icon and
     * isImage. Images get a 300 by 300 preview; recordings show the contact placeholder.
     */
    public void updateMms(Uri uri, boolean isImage) {
        checkVoice = false;
        imgSend.setImageResource(R.drawable.ic_sent);
        if (uri != null) {
            uriMms = uri;
            relativeMMSImage.setVisibility(View.VISIBLE);
            // Hiding the paint view keeps only one attachment view visible, so the send paths
            // never mix a picked and a drawn image.
            layoutPaint.setVisibility(View.GONE);
            if (isImage)
                Glide.with(getContext()).load(uri).override(300, 300).into(imgSelected);
            else {
                Glide.with(getContext()).load(R.drawable.ic_contact_dark).into(imgSelected);
            }
        }
        // Written even when uri is null, so the flag can describe an attachment that is not shown.
        this.isImage = isImage;
    }

    public void setItemThreadMessage(ItemThreadMessage itemThreadMessage) {
        this.itemThreadMessage = itemThreadMessage;
        // Also writes the static idThread; it must run before the view is created because
        // initViews copies it.
        idThread = itemThreadMessage.getThreadId();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On API 22 and later the SIM indicator shows only when both SIMs are ready, and its icon
        // follows the SELECT_SIM preference (0 is the first SIM). Older versions leave the view as
        // it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SimNoInfo simNoInfo = SimNoInfo.getInstance(getContext());
            if (simNoInfo.isSIM1Ready() && simNoInfo.isSIM2Ready()) {
                imageSim.setVisibility(View.VISIBLE);
                int selectedSim = AppPref.getPref(getContext()).getInt(Constant.SELECT_SIM, 0);
                if (selectedSim == 0) {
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
     * Sends a sticker as an image over the SIM, asking first. It needs mobile data; the message's
     * body and typeMMS 8 are replaced by "" and 1 only when the user confirms.
     */
    public void sentStickerMMS(final ItemMessage itemMessage, final String url, boolean isConnect) {
        if (!NetworkUtils.isMobileDataEnable(getContext())) {
            Toast.makeText(getContext(), R.string.not_mobile_data, Toast.LENGTH_SHORT).show();
            return;
        }
        // Strips the asset prefix to get the asset name; for example Constant.PATH_ASSET +
        // "/cat.png" becomes "cat.png".
        final String nameUrl = url.replace(Constant.PATH_ASSET + "/", "").trim();
        String content = isConnect ? getContext().getResources().getString(R.string.sticker_not_sent) : getContext().getResources().getString(R.string.sticker_not_sent_not_connect);
        MMSDialogBlur.newInstance(new MMSDialogBlur.ClickSetTheme() {
            @Override
            public void onClickYes() {
                itemMessage.body = "";
                itemMessage.typeMMS = 1;
                Bitmap bitmap = HelpUtils.getBitmapFromAsset(getContext(), nameUrl);

                // If the asset cannot be loaded as a bitmap, nothing is sent and no message is
                // shown.
                if (bitmap != null) {
                    itemMessage.dataMMS = SoundAndImageUtils.bitmapToByte(bitmap);
                    SmsController.sentMessage(getContext(), itemMessage, arrNumber, 1L, "", "");
                }
            }

            @Override
            public void onClickNo() {

            }
        }, content).show(getFragmentManager(), "sticker_mms");
    }

}
