/*
 * Lets the user choose between two SIM slots and shows each slot's carrier name, with the saved
 * choice highlighted. A new choice is stored in AppPref under Constant.SELECT_SIM as 0 or 1, then
 * reported to a listener. Views are bound right after setContentView, but initViews and
 * initListener run only on API 22 (LOLLIPOP_MR1) or newer. Selecting a slot does not close the
 * dialog.
 */
package com.message.phone8.os11.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.telephony.SubscriptionInfo;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.message.phone8.os11.R;
import com.message.phone8.os11.constant.Constant;
import com.message.phone8.os11.manager.SimManager;
import com.otherlibrary.tiplibrary.AppPref;

import java.util.List;

public class SimDialog extends Dialog {
    @BindView(R.id.layout_sim_1)
    LinearLayout layoutSim1;
    @BindView(R.id.layout_sim_2)
    LinearLayout layoutSim2;
    @BindView(R.id.image_1)
    ImageView image1;
    @BindView(R.id.image_2)
    ImageView image2;
    @BindView(R.id.txt_1)
    TextView txt1;
    @BindView(R.id.txt_2)
    TextView txt2;
    private OnClickItem onClickItem;
    /**
     * Accent color for the selected slot's icon tint and label.
     */
    private int color = Color.parseColor("#1181FF");

    public SimDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_sim);
        ButterKnife.bind(this);
        // SubscriptionInfo requires API 22. Below it, no labels or listeners are set and dismiss
        // is called.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1){
            initViews();
            initListener();
        }
        else {
            dismiss();
        }
    }

    private void initListener() {
        layoutSim1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks slot 1 with the accent color, clears slot 2's tint and greys its label,
                // then saves and reports 0. The slot 2 handler below mirrors this with 1.
                image1.setColorFilter(color);
                txt1.setTextColor(color);
                image2.setColorFilter(Color.TRANSPARENT);
                txt2.setTextColor(Color.parseColor("#606060"));
                AppPref.getPref(getContext()).putInt(Constant.SELECT_SIM, 0);
                onClickItem.onClick(0);

            }
        });
        layoutSim2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image2.setColorFilter(color);
                txt2.setTextColor(color);
                image1.setColorFilter(Color.TRANSPARENT);
                txt1.setTextColor(Color.parseColor("#606060"));
                AppPref.getPref(getContext()).putInt(Constant.SELECT_SIM, 1);
                onClickItem.onClick(1);
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    private void initViews() {
        // A saved 0, which is also the default when nothing is stored, highlights the first row;
        // any other value highlights the second.
        if (AppPref.getPref(getContext()).getInt(Constant.SELECT_SIM, 0) == 0) {
            image1.setColorFilter(color);
            txt1.setTextColor(color);
        } else {
            image2.setColorFilter(color);
            txt2.setTextColor(color);
        }
        // Entry 0 labels the first row and entry 1 the second, so the list needs at least two
        // entries.
        List<SubscriptionInfo> listSimInfors = SimManager.getInstance().getSubscriptionInfoList();
        txt1.setText(listSimInfors.get(0).getCarrierName());
        txt2.setText(listSimInfors.get(1).getCarrierName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
    public interface OnClickItem {
        void onClick(int position);
    }

    /**
     * Must be called before a slot is tapped, since both handlers call onClickItem without a null
     * check.
     */
    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }
}
