package com.message.phone8.os11.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.gms.ads.AdView;
import com.google.firebase.crash.FirebaseCrash;
import com.message.phone8.os11.R;
import com.message.phone8.os11.activity.LoginAppActivity;
import com.message.phone8.os11.activity.MainActivity;
import com.message.phone8.os11.adapter.AdapterThreadMessage;
import com.message.phone8.os11.asynctask.DeleteItemMessageAsyncTask;
import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.controller.RealmController;
import com.message.phone8.os11.controller.ThemeControler;
import com.message.phone8.os11.dialog.AvatarDialogBlur;
import com.message.phone8.os11.manager.AdManager;
import com.message.phone8.os11.manager.SharePreManager;
import com.message.phone8.os11.manager.SmsPhoneManager;
import com.message.phone8.os11.model.ItemThreadMessage;
import com.message.phone8.os11.utils.OtherUtils;
import com.message.phone8.os11.utils.UIHelpers;
import com.message.phone8.os11.view.font.TextIOSMedium;
import com.message.phone8.os11.view.font.TextIOSSemiBold;
import com.otherlibrary.tiplibrary.AppPref;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Locale;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;
import me.leolin.shortcutbadger.ShortcutBadger;

import pl.droidsonroids.gif.GifImageView;

public class FragmentThreadMessage extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterThreadMessage.OnListenerLongClickImage {
    @BindView(R.id.ad_view)
    AdView mAdView;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.coor_view)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.edt_search_thread_message)
    EditText edtSearchThreadMessage;
    @BindView(R.id.image_gif)
    GifImageView imageGif;
    @BindView(R.id.img_search)
    ImageView imgSearch;
    @BindView(R.id.imTabSettingColor)
    ImageView imageSettingColor;
    @BindView(R.id.imTabNewSmsColor)
    ImageView imTabNewSmsColor;
    @BindView(R.id.imTabSettingImage)
    ImageView imageSettingImage;
    @BindView(R.id.imTabNewSmsImage)
    ImageView imTabNewSmsImage;
    @BindView(R.id.layout_edit)
    RelativeLayout layoutEdit;
    @BindView(R.id.title)
    LinearLayout layoutTitle;
    @BindView(R.id.tabHome)
    RelativeLayout layoutTool;
    @BindView(R.id.rlHomeCancel)
    RelativeLayout rlHomeCancel;
    @BindView(R.id.swipeMenuListView)
    SwipeMenuListView swipeMenuListView;
    @BindView(R.id.tvHomeAll)
    TextView tvHomeAll;
    @BindView(R.id.tvHomeDel)
    TextView tvHomeDel;
    @BindView(R.id.tvTabEdit)
    TextView tvTabEdit;
    @BindView(R.id.txt_message)
    TextView txtMessage;
    @BindView(R.id.txt_register)
    TextView txtRegister;
    @BindView(R.id.tvTabTitle)
    TextIOSSemiBold txtTile;
    private AdapterThreadMessage adapterThreadMessage;
    private RealmChangeListener<RealmResults<ItemThreadMessage>> itemThreadMessageRealmChangeListener;
    private Animation animationDown;
    private int posDelMessage;
    private RealmResults<ItemThreadMessage> itemThreadMessages;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 1212:
                        if (!AppPref.getPref(getContext()).getString(Constant.URI_BACKGROUND, "").equals("")) {
                            if (((MainActivity) getActivity()).bitmapBG != null) {
                                if (ThemeControler.getInstance().getCato().equals(Constant.CATO_COLOR)) {
                                    layoutTitle.setBackgroundColor(Color.TRANSPARENT);
                                    layoutTool.setBackgroundColor(Color.TRANSPARENT);
                                    swipeMenuListView.setBackgroundColor(Color.TRANSPARENT);
                                    txtRegister.setBackgroundColor(Color.TRANSPARENT);
                                    customView(layoutEdit, Color.parseColor("#55efeff1"));
                                }
                            }
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imTabNewSmsColor:
            case R.id.imTabNewSmsImage:
                edtSearchThreadMessage.clearFocus();
                UIHelpers.closeSoftKeyboard(getActivity());
                Fragment fragment = FragmentNewMessage.newInstance();
                ((MainActivity) getActivity()).addFragmentAnimation(fragment, MainActivity.TAG_FRAGMENT_NEW_MESSAGE);
                break;
            case R.id.tvTabEdit:
                edtSearchThreadMessage.clearFocus();
                UIHelpers.closeSoftKeyboard(getActivity());
                handlingTabEdit();
                break;
            case R.id.txt_register:
                edtSearchThreadMessage.clearFocus();
                UIHelpers.closeSoftKeyboard(getActivity());
                startActivity(new Intent(getActivity(), LoginAppActivity.class));
                getActivity().overridePendingTransition(R.anim.right1, R.anim.right2);
                break;
            case R.id.tvHomeDel:
                posDelMessage = -1;
                showDialogDelete();
                break;
            case R.id.tvHomeAll:
                boolean checkAll = false;
                for (int i = 0; i < itemThreadMessages.size(); i++) {
                    if (!itemThreadMessages.get(i).isDel) {
                        ((MainActivity) getActivity()).realmController.changeIsDel(itemThreadMessages.get(i).threadId, true);
                        checkAll = true;
                    }
                }
                if (!checkAll) {
                    for (int i = 0; i < itemThreadMessages.size(); i++) {
                        ((MainActivity) getActivity()).realmController.changeIsDel(itemThreadMessages.get(i).threadId, false);
                    }
                }
                tvHomeDel.setVisibility(checkAll ? View.VISIBLE : View.GONE);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_thread_message, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        handlingClickItemThreadMessage(position);
    }

    @Override
    public void onLongClickImage(String name, String number, String uriAvatar, int position, long threadId, boolean isChecked) {
        Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        assert v != null;
        v.vibrate(50);
        AvatarDialogBlur dialog = AvatarDialogBlur.newInstance(name, number, uriAvatar, threadId, isChecked);
        dialog.show(getActivity().getSupportFragmentManager(), "blur_fragment");
        dialog.setOnListenerClickMessage(new AvatarDialogBlur.OnListenerClickMessage() {
            @Override
            public void onClickRelativeMessage() {
                handlingClickItemThreadMessage(position);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        edtSearchThreadMessage.clearFocus();
        if (((MainActivity) getActivity()).isCheckServer()) {
            if (SharePreManager.getInstance(getContext()).getMyNumberPhone().length() > 0)
                txtRegister.setVisibility(View.GONE);
            else
                txtRegister.setVisibility(View.VISIBLE);
        } else
            txtRegister.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // The listener added in initListener goes with the views it updates.
        itemThreadMessages.removeAllChangeListeners();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
                "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AdManager.getInstance().adBanner(mAdView);
        initViews();
        initListener();

        ThemeControler themeControler = ThemeControler.getInstance();
        if (themeControler.getCato().equals(Constant.CATO_COLOR)) {
            if (!AppPref.getPref(getContext()).getString(Constant.URI_BACKGROUND, "").equals("")
                    && ((MainActivity) getActivity()).bitmapBG != null) {
                layoutTitle.setBackgroundColor(Color.TRANSPARENT);
                layoutTool.setBackgroundColor(Color.TRANSPARENT);
                swipeMenuListView.setBackgroundColor(Color.TRANSPARENT);
                customView(layoutEdit, Color.parseColor("#55efeff1"));
            } else {
                layoutTitle.setBackgroundColor(themeControler.getColorHeader());
                layoutTool.setBackgroundColor(themeControler.getColorHeader());
                swipeMenuListView.setBackgroundColor(themeControler.getColorBackground());
                txtRegister.setBackgroundColor(themeControler.getColorHeader());
                customView(layoutEdit, themeControler.getColorBackground());

            }
            txtRegister.setTextColor(themeControler.getColorContentSms());
            if (!themeControler.checkTransparentIcon()) {
                int color = themeControler.getColorIcon();
                tvTabEdit.setTextColor(color);
                imageSettingColor.setColorFilter(color);
                imTabNewSmsColor.setColorFilter(color);
            }
        } else if (themeControler.getCato().equals(Constant.CATO_IMAGE)) {
            imageSettingColor.setVisibility(View.GONE);
            imTabNewSmsColor.setVisibility(View.GONE);
            imageSettingImage.setVisibility(View.VISIBLE);
            imTabNewSmsImage.setVisibility(View.VISIBLE);
            ThemeControler.loadImageToImageView(getContext(), imageSettingImage, Constant.ICON_SETTING_THEME);
            ThemeControler.loadImageToImageView(getContext(), imTabNewSmsImage, Constant.ICON_NEW_THEME);
            customView(layoutEdit, Color.parseColor("#55efeff1"));
            edtSearchThreadMessage.setHintTextColor(themeControler.getColorContentSms());
            edtSearchThreadMessage.setTextColor(themeControler.getColorContentSms());
            imgSearch.setColorFilter(themeControler.getColorContentSms());
            txtRegister.setBackgroundColor(themeControler.getColorHeader());
            txtRegister.setTextColor(themeControler.getColorContentSms());
            if (!themeControler.checkTransparentIcon()) {
                int color = themeControler.getColorIcon();
                tvTabEdit.setTextColor(color);
            }
        }
        rlHomeCancel.setBackgroundColor(themeControler.getColorHeader());
        txtMessage.setTextColor(themeControler.getColorTitleSms());
        txtTile.setTextColor(themeControler.getColorTitleSms());
        edtSearchThreadMessage.setTextColor(themeControler.getColorContentSms());
    }

    public static void customView(View textView, int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(new float[]{24.0F, 24.0F, 24.0F, 24.0F, 24.0F, 24.0F, 24.0F, 24.0F});

        shape.setColor(color);
        shape.setStroke(3, 1);
        textView.setBackgroundDrawable(shape);
    }

    private void initListener() {
        imageGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageGif.setVisibility(View.GONE);
                AdManager.getInstance().adInterstitial();
            }
        });
        itemThreadMessageRealmChangeListener = new RealmChangeListener<RealmResults<ItemThreadMessage>>() {
            @Override
            public void onChange(RealmResults<ItemThreadMessage> element) {
                if (adapterThreadMessage == null) {
                    adapterThreadMessage = new AdapterThreadMessage(element, getContext());
                    swipeMenuListView.setAdapter(adapterThreadMessage);
                    adapterThreadMessage.setOnListenerLongClickImage(FragmentThreadMessage.this);
                    swipeMenuListView.setSelection(0);
                } else {
                    adapterThreadMessage.changeData();
                }
            }
        };
        try {
            itemThreadMessages = ((MainActivity) getActivity()).realmController.getAllThreadMessage();
        } catch (Exception e) {
            itemThreadMessages = new RealmController(getContext()).getAllThreadMessage();
        }
        itemThreadMessages.addChangeListener(itemThreadMessageRealmChangeListener);

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getContext());
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#EE1003")));
                deleteItem.setWidth((int) getContext().getResources().getDimension(R.dimen.width_view_delete));
                deleteItem.setTitle(R.string.delete);
                deleteItem.setTitleSize(13);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        swipeMenuListView.setMenuCreator(creator);
        swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        posDelMessage = position;
                        handlingDeleteItemThreadMessage();
                        break;
                }
                return false;
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset < -230) {
                    txtTile.setVisibility(View.VISIBLE);
                } else {
                    txtTile.setVisibility(View.GONE);
                }
            }
        });
        edtSearchThreadMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearchThreadMessage.setCursorVisible(true);
            }
        });
        edtSearchThreadMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                appBarLayout.setExpanded(true);
                if (adapterThreadMessage != null)
                    adapterThreadMessage.filterMessage(text.toLowerCase(Locale.getDefault()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        imageSettingColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearchThreadMessage.clearFocus();
                UIHelpers.closeSoftKeyboard(getActivity());
                Fragment fragment = new FragmentSetting();
                ((MainActivity) getActivity()).addFragmentAnimation(fragment, MainActivity.TAG_FRAGMENT_SETTING);
            }
        });
        imageSettingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearchThreadMessage.clearFocus();
                UIHelpers.closeSoftKeyboard(getActivity());
                Fragment fragment = new FragmentSetting();
                ((MainActivity) getActivity()).addFragmentAnimation(fragment, MainActivity.TAG_FRAGMENT_SETTING);
            }
        });
        swipeMenuListView.setOnItemClickListener(this);
        tvTabEdit.setOnClickListener(this);
        tvHomeDel.setOnClickListener(this);
        tvHomeAll.setOnClickListener(this);
        txtRegister.setOnClickListener(this);
        imTabNewSmsColor.setOnClickListener(this);
        imTabNewSmsImage.setOnClickListener(this);
    }

    private void initViews() {
        edtSearchThreadMessage.setCursorVisible(false);
        animationDown = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_below);
        OverScrollDecoratorHelper.setUpStaticOverScroll(coordinatorLayout, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
    }

    public static FragmentThreadMessage newInstance() {
        return new FragmentThreadMessage();
    }

    private void showDialogDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.custom_dialog_delete, null);
        final TextIOSMedium tvCancelDialog = (TextIOSMedium) layout.findViewById(R.id.btn_cancel);
        final TextIOSMedium tvOkDialog = (TextIOSMedium) layout.findViewById(R.id.btn_ok);
        builder.setView(layout);
        final AlertDialog dialog = builder.create();
        tvCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvOkDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlingDeleteItemThreadMessage();
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public boolean backPress() {
        if (rlHomeCancel.getVisibility() == View.VISIBLE) {
            adapterThreadMessage.setFlagDel(false);
            tvTabEdit.setText(getString(R.string.edit));
            rlHomeCancel.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_above));
            rlHomeCancel.setVisibility(View.GONE);
            for (int i = 0; i < itemThreadMessages.size(); i++) {
                if (itemThreadMessages.get(i).isDel) {
                    ((MainActivity) getActivity()).realmController.changeIsDel(itemThreadMessages.get(i).threadId, false);
                }
            }
            return true;
        } else {
            return false;
        }
    }

    public void openNewMessage(long threadId, ItemThreadMessage itemThreadMessage) {
        edtSearchThreadMessage.clearFocus();
        UIHelpers.closeSoftKeyboard(getActivity());
        if (itemThreadMessage == null)
            FirebaseCrash.report(new Exception("null item thread fragment thread"));
        else {
            Fragment mainFragment = FragmentContentMessage.newInstance(itemThreadMessage);
            ((MainActivity) getActivity()).addFragmentAnimationAllowingStateLoss(mainFragment, MainActivity.TAG_FRAGMENT_CONTENT_MESSAGE);
            int readNumber = ((MainActivity) getActivity()).realmController.getThreadIdRead(threadId);
            if (readNumber == 0) {
                int count = AppPref.getPref(getContext()).getInt(Constant.COUNT_NOT_READ, 0);
                if (count > 0) {
                    count--;
                    if (count == 0) {
                        AppPref.getPref(getContext()).putInt(Constant.COUNT_NOT_READ, count);
                        ShortcutBadger.removeCount(getContext());
                    } else {
                        AppPref.getPref(getContext()).putInt(Constant.COUNT_NOT_READ, count);
                        ShortcutBadger.applyCount(getContext(), count);
                    }
                }
                SmsPhoneManager.readAllThreadMessage(getContext(), threadId);
            }
        }
    }

    public void handlingClickItemThreadMessage(int position) {
        ItemThreadMessage item = adapterThreadMessage.getItem(position);
        if (rlHomeCancel.getVisibility() == View.VISIBLE) {
            boolean isDel = !item.isDel;
            ((MainActivity) getActivity()).realmController.changeIsDel(item.threadId, isDel);
            boolean checkSelectDel = true;
            for (int i = 0; i < itemThreadMessages.size(); i++) {
                if (itemThreadMessages.get(i).isDel) {
                    checkSelectDel = false;
                    tvHomeDel.setVisibility(View.VISIBLE);
                    break;
                }
            }
            if (checkSelectDel) {
                tvHomeDel.setVisibility(View.GONE);
            }
        } else {
            openNewMessage(item.threadId, item);
        }
    }

    private void handlingTabEdit() {
        if (adapterThreadMessage != null) {
            if (!adapterThreadMessage.isFlagDel()) {
                adapterThreadMessage.setFlagDel(true);
                tvTabEdit.setText(getString(R.string.cancel));
                rlHomeCancel.setVisibility(View.VISIBLE);
                rlHomeCancel.startAnimation(animationDown);
                tvHomeDel.setVisibility(View.GONE);
            } else {
                adapterThreadMessage.setFlagDel(false);
                tvTabEdit.setText(getString(R.string.edit));
                rlHomeCancel.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_above));
                rlHomeCancel.setVisibility(View.GONE);
                for (int i = 0; i < itemThreadMessages.size(); i++) {
                    if (itemThreadMessages.get(i).isDel) {
                        ((MainActivity) getActivity()).realmController.changeIsDel(itemThreadMessages.get(i).threadId, false);
                    }
                }
            }
        }
    }

    private void handlingDeleteItemThreadMessage() {
        delMessageComplete();
        final ArrayList<Long> longs = new ArrayList<>();
        if (posDelMessage != -1) {
            longs.add(adapterThreadMessage.getItem(posDelMessage).threadId);
        } else {
            for (int i = itemThreadMessages.size() - 1; i >= 0; i--) {
                if (itemThreadMessages.get(i).isDel) {
                    longs.add(itemThreadMessages.get(i).threadId);
                }
            }
        }
        OtherUtils.checkDefaultApp(getActivity(), new OtherUtils.OnMessage() {
            @Override
            public void trueDefaultMeaaage() {
                new DeleteItemMessageAsyncTask(getActivity(), longs).execute();
            }

            @Override
            public void falseDefaultMeaaage() {

            }
        });
        adapterThreadMessage.setFlagDel(false);
    }

    private void delMessageComplete() {
        tvTabEdit.setText(getString(R.string.edit));
        if (rlHomeCancel.getVisibility() == View.VISIBLE) {
            rlHomeCancel.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_above));
            rlHomeCancel.setVisibility(View.GONE);
        }
    }
}
