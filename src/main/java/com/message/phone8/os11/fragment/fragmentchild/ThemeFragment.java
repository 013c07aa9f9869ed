/*
 * Shows a theme picker in two three-column grids: one fed by ThemeManager's local theme
 * thumbnails, the other by ThemeProAdapter. onCreateView inflates the layout and binds the
 * annotated views. onViewCreated then loads a banner ad, tints the background and headers from
 * ThemeControler, wires the click listeners and attaches the adapters. Picking a local theme asks
 * for confirmation, stores the choice in AppPref and restarts the host activity. Picking an item
 * in the second grid only offers to open another app.
 */
package com.message.phone8.os11.fragment.fragmentchild;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.message.phone8.os11.App;
import com.message.phone8.os11.R;
import com.message.phone8.os11.adapter.ThemeAdapter;
import com.message.phone8.os11.adapter.ThemeProAdapter;
import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.controller.ThemeControler;
import com.message.phone8.os11.dialog.AppProDialogBlur;
import com.message.phone8.os11.dialog.YesNoDialogBlur;
import com.message.phone8.os11.manager.AdManager;
import com.message.phone8.os11.manager.ThemeManager;
import com.message.phone8.os11.model.ThemeApi;
import com.message.phone8.os11.model.ThemeFile;
import com.message.phone8.os11.utils.FontUntil;
import com.message.phone8.os11.utils.HelpUtils;
import com.otherlibrary.tiplibrary.AppPref;

import java.util.ArrayList;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class ThemeFragment extends Fragment {
    @BindView(R.id.layout_bg)
   LinearLayout layoutBg;
    @BindView(R.id.ry_default)
    RecyclerView ryDefault;
    @BindView(R.id.ry_other)
    RecyclerView ryOther;
    @BindView(R.id.txt_name_default)
    TextView txtNameDefault;
    @BindView(R.id.txt_name_default1)
    TextView txtNameDefault1;
    @BindView(R.id.sw_theme)
    ScrollView swTheme;
    @BindView(R.id.tw_my)
    TableRow twMy;
    @BindView(R.id.tw_other)
    TableRow twOther;
    @BindView(R.id.ad_view)
    AdView mAdView;
    /**
     * themeFiles is handed to ThemeAdapter. Its positions are later used as indexes into
     * ThemeManager.getNameTheme when a theme is applied, so the thumbnail order must match
     * ThemeManager's name order.
     */
    private ThemeAdapter themeAdapter;
    private ThemeProAdapter themeProAdapter;
    private ArrayList<ThemeFile> themeFiles;
    private FirebaseDatabase database;
    private DatabaseReference databaseReference;
    private ArrayList<ThemeApi> apiArrayList;
    private ArrayList<String> arrayListName;

    public ThemeFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_theme, container, false);
        // Fills the @BindView fields. They stay null until this returns, so onViewCreated, which
        // runs after onCreateView, is the earliest place that can use them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Adds one fixed entry so the bundle handed to super is never empty; nothing in this class
        // reads the key back.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AdManager.getInstance().adBanner(mAdView);
        apiArrayList = new ArrayList<>();
        arrayListName = new ArrayList<String>();
        OverScrollDecoratorHelper.setUpOverScroll(swTheme);
        ThemeControler themeControler = ThemeControler.getInstance();
        // Yields the empty default when no custom background URI has been stored.
        String nameBk = AppPref.getPref(App.context).getString(Constant.URI_BACKGROUND, "");
        // Colors from ThemeControler replace the layout's background and header colors only for
        // the color category with no stored background; otherwise the colors from the XML stay.
        if (themeControler.getCato().equals(Constant.CATO_COLOR) && nameBk.equals("")) {
            layoutBg.setBackgroundColor(themeControler.getColorBackground());
            twMy.setBackgroundColor(themeControler.getColorHeader());
            twOther.setBackgroundColor(themeControler.getColorHeader());
        }
        ryDefault.setLayoutManager(new GridLayoutManager(getContext(), 3));
        ryOther.setLayoutManager(new GridLayoutManager(getContext(), 3));
        themeFiles = ThemeManager.getIntansce().loadThumTheme();
        themeAdapter = new ThemeAdapter(getContext(), themeFiles);
        themeProAdapter = new ThemeProAdapter(getContext());
        themeAdapter.setClickListener(new ThemeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position is the adapter index of the tapped thumbnail, captured here for the
                // dialog's yes callback.
                YesNoDialogBlur newFragment = YesNoDialogBlur.newInstance(getString(R.string.you_want_set_theme), new YesNoDialogBlur.ClickSetTheme() {
                    @Override
                    public void onClickYes() {
                        // Applying a default theme drops any custom background and font style,
                        // then records the theme name for that position.
                        AppPref.getPref(getContext()).putString(Constant.URI_BACKGROUND, "");
                        AppPref.getPref(getContext()).putString("FONT_STYLE", "");
                        FontUntil.reloadFont();
                        AppPref.getPref(getContext()).putString(Constant.NEW_THEME, ThemeManager.getIntansce().getNameTheme(position));
                        // Finishing and then starting the activity's own intent rebuilds it, so
                        // the new theme, the cleared background and the reloaded fonts take
                        // effect. CHECK_LOCK is set to false on that intent before the restart.
                        Intent intent = getActivity().getIntent();
                        intent.putExtra("CHECK_LOCK", false);
                        getActivity().finish();
                        startActivity(intent);
                    }

                    @Override
                    public void onClickNo() {

                    }
                });
                newFragment.show(getChildFragmentManager(), "theme_default");
            }
        });
        // Items in the second grid are never applied as themes. Tapping any of them only shows a
        // dialog, whose yes button passes Constant.PACKAGE_APP_PRO to HelpUtils.openAppPro.
        themeProAdapter.setClickListener(new ThemeProAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                AppProDialogBlur dialogBlur = AppProDialogBlur.newInstance(getString(R.string.noti_app_pro));
                dialogBlur.setmClickSetTheme(new AppProDialogBlur.ClickSetTheme() {
                    @Override
                    public void onClickYes() {
                        HelpUtils.openAppPro(getContext(), Constant.PACKAGE_APP_PRO);
                    }
                });
                dialogBlur.show(getChildFragmentManager(), "pro_app");
            }
        });
        // Title colors are applied whatever the category, unlike the conditional tint above.
        txtNameDefault.setTextColor(themeControler.getColorTitleSms());
        txtNameDefault1.setTextColor(themeControler.getColorTitleSms());
        ryDefault.setAdapter(themeAdapter);
        ryOther.setAdapter(themeProAdapter);
    }

}
