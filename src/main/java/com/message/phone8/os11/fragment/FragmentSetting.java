/*
 * Hosts the settings screen as a swipe-to-go-back fragment whose content is a child fragment,
 * starting with SettingChildFragment. It themes its background, header and back control from the
 * ThemeControler singleton and a background URI saved in AppPref. An interstitial ad is requested
 * shortly after the view appears. Activity results are used to refresh the background for one
 * request code and are then passed on to every child fragment.
 */
package com.message.phone8.os11.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.message.phone8.os11.R;
import com.message.phone8.os11.activity.MainActivity;
import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.controller.ThemeControler;
import com.message.phone8.os11.fragment.fragmentchild.SettingChildFragment;
import com.message.phone8.os11.manager.AdManager;
import com.otherlibrary.tiplibrary.AppPref;

import java.util.List;

import me.yokeyword.swipebackfragment.SwipeBackFragment;
import me.yokeyword.swipebackfragment.SwipeBackLayout;

public class FragmentSetting extends SwipeBackFragment {

    @BindView(R.id.layout_main)
    RelativeLayout layoutSetting;
    @BindView(R.id.image_main)
    ImageView imageMain;
    @BindView(R.id.tabHome)
    LinearLayout layoutHeader;
    @BindView(R.id.tv_back)
    TextView txtBack;
    @BindView(R.id.im_back)
    ImageView imgBack;
    @BindView(R.id.llTabContentBack)
    LinearLayout layoutBack;
    @BindView(R.id.txt_message)
    TextView txtSetting;

    private ThemeControler themeControler;
    private AppPref mAppPref;


    /**
     * Swaps the child shown in layout_fragment with slide animations, then marks MainActivity
     * through setCheck. The cast requires the host activity to be a MainActivity.
     */
    public void changeFragment(Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_in, R.anim.slide_out);
        fragmentTransaction.replace(R.id.layout_fragment, fragment, tag).commit();
        ((MainActivity) getActivity()).setCheck(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Fields must be bound before attachToSwipeBack wraps the view, because onViewCreated uses
        // them.
        ButterKnife.bind(FragmentSetting.this, view);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mAppPref = AppPref.getPref(getActivity());
        // Waits 500 ms before asking for the interstitial, so the request happens after this setup
        // finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().adInterstitial();

            }
        }, 500);
        // Only a swipe from the left edge closes the fragment.
        getSwipeBackLayout().setEdgeOrientation(SwipeBackLayout.EDGE_LEFT);
        themeControler = ThemeControler.getInstance();
        // An empty string means no custom background is saved. In colour mode that falls back to
        // the theme's background and header colours; otherwise the MainActivity bitmap is drawn.
        String strUri = mAppPref.getString(Constant.URI_BACKGROUND, "");
        if (themeControler.getCato().equals(Constant.CATO_COLOR)) {
            if (strUri.equals("")) {
                imageMain.setBackgroundColor(themeControler.getColorBackground());
                layoutHeader.setBackgroundColor(themeControler.getColorHeader());
            } else {
                ThemeControler.loadImageToLayout(getContext(), imageMain, ((MainActivity) getActivity()).bitmapBG);
            }
        } else if (themeControler.getCato().equals(Constant.CATO_IMAGE)) {
            ThemeControler.loadImageToLayout(getContext(), imageMain, ((MainActivity) getActivity()).bitmapBG);
        }
        layoutSetting.setSelected(true);
        // Consume clicks so they do not reach views underneath
        layoutSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        txtSetting.setTextColor(themeControler.getColorTitleSms());
        // A fully transparent icon colour ("#00000000") skips tinting, so the back icon and label
        // keep their layout colours.
        if (!themeControler.getThemeModel().getColor_icon().equals("#00000000")) {
            imgBack.setColorFilter(themeControler.getColorIcon());
            txtBack.setTextColor(themeControler.getColorIcon());
        }
        // Back navigation goes through the activity's onBackPressed rather than popping the
        // fragment directly.
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Adds the first child only when the view is first created; after a recreation the child
        // manager restores its own.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(R.id.layout_fragment, new SettingChildFragment()).commit();
        }


        // The parent's onViewCreated runs last, after theming and the child transaction.
        super.onViewCreated(view, savedInstanceState);

    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only this request code refreshes the background. Every OK result still reaches the
            // children below.
            if (requestCode == 1212) {
                String strUri = mAppPref.getString(Constant.URI_BACKGROUND, "");

                // A saved URI together with a loaded bitmap shows the image. In colour mode the
                // background and header are made transparent so the image shows through.
                if (!strUri.equals("") && ((MainActivity) getActivity()).bitmapBG != null) {
                    ThemeControler.loadImageToLayout(getContext(), imageMain, ((MainActivity) getActivity()).bitmapBG);
                    if (ThemeControler.getInstance().getCato().equals(Constant.CATO_COLOR)) {
                        imageMain.setBackgroundColor(Color.TRANSPARENT);
                        layoutHeader.setBackgroundColor(Color.TRANSPARENT);
                    }
                } else {
                    // A new ImageView has no drawable, so this sets a null drawable, which removes
                    // the image before the theme colours are reapplied.
                    ImageView imageView = new ImageView(getContext());
                    imageMain.setImageDrawable(imageView.getDrawable());
                    imageMain.setBackgroundColor(themeControler.getColorBackground());
                    layoutHeader.setBackgroundColor(themeControler.getColorHeader());
                }
            }
            // Any exception ends the loop without notice, so children after the failing one do not
            // receive the result.
            try {
                List<Fragment> fragmentList = getChildFragmentManager().getFragments();
                for (Fragment fragmentTmp :
                        fragmentList) {
                    fragmentTmp.onActivityResult(requestCode, resultCode, data);
                }
            } catch (Exception e) {

            }
        }
    }
}
