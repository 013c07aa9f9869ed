/*
 * Drives the compose screen. The recipient field filters contacts loaded in the background.
 * Picking or typing a number shows that number's stored thread and, when an own number is saved
 * and the network is up, checks under Firebase "users" whether the recipient has a token. Sending
 * builds an ItemMessage from the text, an attached picture or a drawing. sendMessage then routes
 * it either through the app with that token or through the SIM once this app is the default. The
 * static idthread and the current realmResults, each with a change listener, keep the message list
 * tied to one thread. The list switches once a message sent through the SIM creates that thread.
 */
package com.message.phone8.os11.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.message.phone8.os11.R;
import com.message.phone8.os11.activity.MainActivity;
import com.message.phone8.os11.adapter.MessageDetailAdapter;
import com.message.phone8.os11.adapter.PagerStickerAdapter;
import com.message.phone8.os11.asynctask.ReadContactAsyncTask;
import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.controller.RealmController;
import com.message.phone8.os11.controller.SmsController;
import com.message.phone8.os11.manager.SharePreManager;
import com.message.phone8.os11.model.ItemContact;
import com.message.phone8.os11.model.ItemMessage;
import com.message.phone8.os11.model.ItemThreadMessage;
import com.message.phone8.os11.paint.MyPaint;
import com.message.phone8.os11.paint.PointPaint;
import com.message.phone8.os11.utils.HelpUtils;
import com.message.phone8.os11.utils.ImageUtils;
import com.message.phone8.os11.utils.NetworkUtils;
import com.message.phone8.os11.utils.OtherUtils;
import com.message.phone8.os11.utils.SoundAndImageUtils;
import com.message.phone8.os11.utils.UIHelpers;
import com.message.phone8.os11.view.MyViewPager;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * Compose screen: a recipient picked from the contacts or typed, then the conversation's bottom
 * bar. Once the thread exists its messages show above.
 */
public class FragmentNewMessage extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    @BindView(R.id.tv_cancel)
    TextView txtCancel;
    @BindView(R.id.edt_number)
    EditText edtNumber;
    @BindView(R.id.lv_contact)
    ListView lvContact;
    @BindView(R.id.recycler_view_content_message)
    ListView lvContent;
    @BindView(R.id.edtTabText)
    EditText editText;
    @BindView(R.id.im_sent)
    ImageView imgSend;
    @BindView(R.id.im_tab_emoji)
    ImageView imgTabEmoji;
    @BindView(R.id.rl_mms_image)
    RelativeLayout relativeMMSImage;
    @BindView(R.id.imTabTextMms)
    ImageView imgSelected;
    @BindView(R.id.imTabTextClose)
    ImageView imgCloseImage;
    @BindView(R.id.rl_mms_paint)
    RelativeLayout layoutPaint;
    @BindView(R.id.view_mms_paint)
    MyPaint myPaint;
    @BindView(R.id.imTabTextClosePaint)
    ImageView imgCloseImagePaint;
    @BindView(R.id.relative_show_media)
    RelativeLayout relativeShowMedia;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    MyViewPager viewPager;

    /**
     * The thread on screen, -1 while none; the receivers treat it as read.
     */
    public static long idthread = -1;
    /**
     * Starting text, copied into the message field once in onViewCreated.
     */
    private String body;
    /**
     * Normalised recipient number, or null while none is chosen. Every edit of the recipient field
     * sets it back to null.
     */
    private String youNumberPhone;
    /**
     * Replaced by the recipient's Firebase token when the lookup finds the number. It is used only
     * after check reaches STATUS_REGISTER.
     */
    private String token = "hihi";
    /**
     * STATUS_NOT_REGISTER sends through the SIM. STATUS_NOT_CHECK marks a pending lookup, and
     * isApp counts it as not registered. STATUS_REGISTER sends through the app.
     */
    private int check = Constant.STATUS_NOT_REGISTER;
    /**
     * True when the attachment in relativeMMSImage is a picture. Only then is it read into a
     * bitmap on send.
     */
    private boolean isImage;
    private Uri uriMms;
    /**
     * Empty until ReadContactAsyncTask completes and replaces the whole list, so typing before
     * then finds no matches.
     */
    private ArrayList<ItemContact> contacts = new ArrayList<>();
    private ArrayAdapter<ItemContact> adapterContact;
    /**
     * Results of the thread on screen. Its listener compares against this field to ignore results
     * from earlier threads.
     */
    private RealmResults<ItemMessage> realmResults;
    /**
     * All stored threads. Its change listener notices when the pending recipient's thread first
     * appears.
     */
    private RealmResults<ItemThreadMessage> threads;

    public static FragmentNewMessage newInstance() {
        return new FragmentNewMessage();
    }

    /**
     * body: the text to start with (a SENDTO's sms_body or a forwarded message), may be null.
     */
    public static FragmentNewMessage newInstance(String body) {
        FragmentNewMessage fragmentNewMessage = new FragmentNewMessage();
        fragmentNewMessage.body = body;
        return fragmentNewMessage;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_message, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The small paint view only replays drawings here and takes no touches.
        myPaint.setTouchActive(false);
        // Both attachment panels start hidden. Their visibility later tells handlingSentMessage
        // what to attach.
        relativeMMSImage.setVisibility(View.GONE);
        layoutPaint.setVisibility(View.GONE);
        if (body != null) {
            editText.setText(body);
        }
        // Uses the two-line system row and fills both lines in getView. Without that, the row
        // would show only the item's toString in text1.
        adapterContact = new ArrayAdapter<ItemContact>(getContext(), android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).displayName);
                ((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).number);
                return row;
            }
        };
        lvContact.setAdapter(adapterContact);
        lvContact.setOnItemClickListener(this);
        new ReadContactAsyncTask(getContext(), new ReadContactAsyncTask.OnListenerReadContact() {
            @Override
            public void onComplete(ArrayList<ItemContact> list) {
                contacts = list;
            }
        }).execute();
        // Typing narrows the contacts to those whose name or number holds the text, and drops
        // the number picked before.
        edtNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Editing the field drops the earlier pick, so a later send resolves the typed
                // text through recipient().
                youNumberPhone = null;
                String text = s.toString().toLowerCase();
                adapterContact.clear();
                for (ItemContact itemContact : contacts) {
                    // Empty text matches nothing, so the list hides. Names compare in lower case,
                    // while numbers compare against the lowered text as typed. For example, "an"
                    // matches both "Anna" and "Daniel".
                    if (text.length() > 0 && (("" + itemContact.displayName).toLowerCase().contains(text) || itemContact.number.contains(text))) {
                        adapterContact.add(itemContact);
                    }
                }
                lvContact.setVisibility(adapterContact.getCount() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Focusing the message field hides the sticker and paint pager.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    relativeShowMedia.setVisibility(View.GONE);
                }
            }
        });
        txtCancel.setOnClickListener(this);
        imgSend.setOnClickListener(this);
        imgTabEmoji.setOnClickListener(this);
        imgCloseImage.setOnClickListener(this);
        imgCloseImagePaint.setOnClickListener(this);
        // Starts on thread -1, which also sets idthread to -1 before the pager adapter below
        // receives it.
        showThread(-1);
        // A SIM send brings its thread in through BroadcastMessageSent; it is shown once stored.
        threads = ((MainActivity) getActivity()).realmController.getAllThreadMessage();
        threads.addChangeListener(new RealmChangeListener<RealmResults<ItemThreadMessage>>() {
            @Override
            public void onChange(RealmResults<ItemThreadMessage> element) {
                // Acts only while no thread is shown and a recipient is chosen, and switches as
                // soon as the stored thread for that number exists.
                if (idthread == -1 && youNumberPhone != null && isAdded()) {
                    long id = ((MainActivity) getActivity()).realmController.getThreadId(youNumberPhone);
                    if (id != -1) {
                        showThread(id);
                    }
                }
            }
        });
        // Page 0 is the paint page; the full painter answers MainActivity with request 2222.
        PagerStickerAdapter pagerStickerAdapter = new PagerStickerAdapter(getActivity().getSupportFragmentManager(), idthread, new FragmentPaint.SentMedia() {
            @Override
            public void sentImage(Uri uri) {
                updateMms(uri, true);
            }

            @Override
            public void sentMedia(ArrayList<PointPaint> arrPointPaint, int idImage) {
                // A drawing replaces any picture attachment. Send stays disabled until the replay
                // animation ends, so a half-drawn picture is not captured.
                isImage = true;
                layoutPaint.setVisibility(View.VISIBLE);
                relativeMMSImage.setVisibility(View.GONE);
                imgSend.setEnabled(false);
                myPaint.setArrPointPaint(arrPointPaint);
                myPaint.paintImage(idImage, new MyPaint.EndAnimationPaint() {
                    @Override
                    public void endPaint() {
                        imgSend.setEnabled(true);
                    }
                });
            }

            @Override
            public void setTouch(boolean falg) {
                // Stops the pager from swiping while a page is being painted on, and restores
                // swiping afterwards.
                viewPager.setPagingEnabled(falg);
            }
        }, 2222);
        viewPager.setAdapter(pagerStickerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Tab icons are set by position from the same array order as the pager pages.
        for (int i = 0; i < ImageUtils.imageIconTabLayout.length; i++) {
            tabLayout.getTabAt(i).setIcon(ImageUtils.imageIconTabLayout[i]);
        }
    }

    /**
     * Shows the messages of this thread (none for -1) and makes it the one on screen.
     */
    private void showThread(long threadId) {
        // idthread changes first so that sends and the threads listener see the new thread.
        // Clearing the adapter makes the next change build a fresh MessageDetailAdapter over the
        // new results.
        idthread = threadId;
        lvContent.setAdapter(null);
        realmResults = ((MainActivity) getActivity()).realmController.getAllMessageWithThreadId(threadId);
        realmResults.addChangeListener(new RealmChangeListener<RealmResults<ItemMessage>>() {
            @Override
            public void onChange(RealmResults<ItemMessage> element) {
                // Results of a thread shown before keep calling; only the current ones count.
                if (element != realmResults || !isAdded()) return;
                if (lvContent.getAdapter() == null) {
                    lvContent.setAdapter(new MessageDetailAdapter(getContext(), android.R.layout.simple_list_item_1, element));
                } else {
                    ((MessageDetailAdapter) lvContent.getAdapter()).notifyDataSetChanged();
                }
                // Scrolls to the newest message, assuming the results are ordered oldest first.
                lvContent.setSelection(element.size() - 1);
            }
        });
    }

    /**
     * The recipient from now on: its stored thread, if any, shows, and whether it uses the app is
     * looked up.
     */
    private void setNumber(String number) {
        // The normalised form becomes both the recipient and the key for the thread and Firebase
        // lookups. A getThreadId result of -1 shows an empty list.
        final String numberPhone = HelpUtils.convertNumberToNothing(number, getContext());
        youNumberPhone = numberPhone;
        showThread(((MainActivity) getActivity()).realmController.getThreadId(numberPhone));
        // Reset so that an earlier recipient's registration never carries over to this one.
        check = Constant.STATUS_NOT_REGISTER;
        if (SharePreManager.getInstance(getContext()).getMyNumberPhone().length() > 0 && HelpUtils.checkPhoneNumber(numberPhone)
                && NetworkUtils.isNetworkAvailable(getContext())) {
            // While the lookup is pending, isApp is false, so sends in that window go through the
            // SIM.
            check = Constant.STATUS_NOT_CHECK;
            FirebaseDatabase.getInstance().getReference().child("users").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // An answer for an earlier recipient is dropped. For example, pick A, then B
                    // before A's answer arrives: A's answer sees youNumberPhone equal to B and
                    // returns.
                    if (!numberPhone.equals(youNumberPhone)) return;
                    if (dataSnapshot.hasChild(numberPhone)) {
                        token = dataSnapshot.child(numberPhone).child("token").getValue(String.class);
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

    /**
     * The picked or typed recipient, or null (with a toast) when there is none.
     */
    private String recipient() {
        if (youNumberPhone == null) {
            String typed = edtNumber.getText().toString().trim();
            if (typed.isEmpty()) {
                Toast.makeText(getContext(), R.string.error_phone, Toast.LENGTH_SHORT).show();
                return null;
            }
            // A typed number stands as the recipient, and setNumber also shows its stored thread.
            lvContact.setVisibility(View.GONE);
            setNumber(typed);
        }
        return youNumberPhone;
    }

    private ItemMessage newMessage(String body) {
        ItemMessage itemMessage = new ItemMessage();
        // The id is taken from the creation time in ms. threadId copies idthread and may be -1
        // until sendMessage handles it.
        itemMessage.date = System.currentTimeMillis();
        itemMessage.id = itemMessage.date;
        itemMessage.body = body;
        itemMessage.threadId = idthread;
        return itemMessage;
    }

    private boolean isApp() {
        // Both conditions are checked at the moment of sending, so losing the network after a
        // successful lookup falls back to the SIM.
        return check == Constant.STATUS_REGISTER && NetworkUtils.isNetworkAvailable(getContext());
    }

    private void handlingSentMessage() {
        String body = editText.getText().toString();
        // Nothing to send: the text is empty and no attachment panel shows.
        if (body.isEmpty() && relativeMMSImage.getVisibility() == View.GONE && layoutPaint.getVisibility() == View.GONE) {
            Toast.makeText(getContext(), R.string.the_recording_next_version, Toast.LENGTH_SHORT).show();
            return;
        }
        // recipient() must run before newMessage because it may call setNumber, which changes
        // idthread to the typed number's thread.
        if (recipient() == null) return;
        ItemMessage itemMessage = newMessage(body);
        Bitmap bitmap = null;
        // Only a picture attachment is read. It is resized with 600 for the app and 500 for the
        // SIM, and a read failure leaves bitmap null so the message goes as text.
        if (isImage && relativeMMSImage.getVisibility() == View.VISIBLE) {
            try {
                bitmap = SoundAndImageUtils.getResizedBitmap(MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uriMms), isApp() ? 600 : 500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // At most one panel shows, because updateMms hides the drawing and sentMedia hides the
        // picture. Any visible drawing is captured from the view.
        if (layoutPaint.getVisibility() == View.VISIBLE) {
            bitmap = SoundAndImageUtils.getBitmapFromView(myPaint);
        }
        if (bitmap != null) {
            itemMessage.isImage = true;
            itemMessage.dataMMS = SoundAndImageUtils.bitmapToByte(bitmap);
        }
        // With an image the type is 5 through the app or 1 through the SIM. Text alone gives 4 or
        // 0.
        sendMessage(itemMessage, bitmap != null ? 5 : 4, bitmap != null ? 1 : 0);
    }

    /**
     * To an app user through Firebase as typeApp (a new thread gets the message's date as id),
     * otherwise through the SIM as typeSim.
     */
    private void sendMessage(final ItemMessage itemMessage, int typeApp, int typeSim) {
        if (isApp()) {
            itemMessage.typeMMS = typeApp;
            // A new app thread takes the message's date as its id. The call below still receives
            // the old idthread of -1.
            if (idthread == -1) {
                itemMessage.threadId = itemMessage.date;
            }
            SmsController.sentOneMessage(getContext(), itemMessage, youNumberPhone, 1L, token, idthread);
            // Switches the list to the thread the message was stored under.
            showThread(itemMessage.threadId);
            clearInput();
        } else if (!HelpUtils.isSimSupport(getContext())) {
            HelpUtils.showDialogFree(getChildFragmentManager(), getString(R.string.not_sim));
        } else if (typeSim != 0 && !NetworkUtils.isMobileDataEnable(getContext())) {
            Toast.makeText(getContext(), R.string.not_mobile_data, Toast.LENGTH_SHORT).show();
        } else {
            itemMessage.typeMMS = typeSim;
            // Sends only once this app is the default messaging app. If it is not, nothing happens
            // and the input stays. The SIM path leaves the thread switch to the threads listener.
            OtherUtils.checkDefaultApp(getActivity(), new OtherUtils.OnMessage() {
                @Override
                public void trueDefaultMeaaage() {
                    SmsController.sentOneMessage(getContext(), itemMessage, youNumberPhone, 1L, "", idthread);
                    clearInput();
                }

                @Override
                public void falseDefaultMeaaage() {
                }
            });
        }
    }

    private void clearInput() {
        // Resets the input after a send. uriMms keeps the old URI but is no longer shown.
        isImage = false;
        editText.setText("");
        relativeMMSImage.setVisibility(View.GONE);
        layoutPaint.setVisibility(View.GONE);
    }

    /**
     * Attaches a picture (isImage) or another file, replacing a drawing.
     */
    public void updateMms(Uri uri, boolean isImage) {
        // A null URI changes only the isImage flag.
        if (uri != null) {
            uriMms = uri;
            relativeMMSImage.setVisibility(View.VISIBLE);
            layoutPaint.setVisibility(View.GONE);
            // Files other than pictures preview as the default drawable, scaled to 300×300.
            Glide.with(getContext()).load(isImage ? uri : Integer.valueOf(R.drawable.ic_contact_dark)).override(300, 300).into(imgSelected);
        }
        this.isImage = isImage;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ItemContact itemContact = adapterContact.getItem(position);
        // setText fires the TextWatcher, which clears youNumberPhone and refilters the list.
        // Hiding the list and calling setNumber afterwards is therefore what keeps the pick.
        edtNumber.setText(itemContact.displayName);
        lvContact.setVisibility(View.GONE);
        setNumber(itemContact.number);
        editText.requestFocus();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_sent:
                handlingSentMessage();
                break;
            case R.id.tv_cancel:
                UIHelpers.closeSoftKeyboard(getActivity());
                getActivity().onBackPressed();
                break;
            case R.id.im_tab_emoji:
                UIHelpers.closeSoftKeyboard(getActivity());
                editText.clearFocus();
                relativeShowMedia.setVisibility(View.VISIBLE);
                // Stickers picked in the pager reach MainActivity, which hands them here.
                ((MainActivity) getActivity()).setOnListenerStickerActivity(new MainActivity.OnListenerStickerActivity() {
                    @Override
                    public void onClickSticker(String link) {
                        if (recipient() == null) return;
                        ItemMessage itemMessage = newMessage(link);
                        // Sent by SIM the sticker goes as its picture.
                        if (!isApp()) {
                            // The asset name is the link without the asset path prefix. A sticker
                            // that cannot be loaded is dropped without notice.
                            Bitmap bitmap = HelpUtils.getBitmapFromAsset(getContext(), link.replace(Constant.PATH_ASSET + "/", "").trim());
                            if (bitmap == null) return;
                            itemMessage.body = "";
                            itemMessage.isImage = true;
                            itemMessage.dataMMS = SoundAndImageUtils.bitmapToByte(bitmap);
                        }
                        // A sticker goes as type 8 through the app or 1 through the SIM.
                        sendMessage(itemMessage, 8, 1);
                    }
                });
                break;
            case R.id.imTabTextClose:
                // Closing the preview stops a send from attaching it. uriMms is left as it was.
                isImage = false;
                relativeMMSImage.setVisibility(View.GONE);
                break;
            case R.id.imTabTextClosePaint:
                isImage = false;
                layoutPaint.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Clears the static thread so the receivers no longer treat any thread as open.
        idthread = -1;
        super.onDestroy();
    }
}
