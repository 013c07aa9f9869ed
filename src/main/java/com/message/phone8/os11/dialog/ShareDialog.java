/*
 * Lists the device activities that accept an image share and hands the one the user picks to a
 * listener. The constructor inflates the layout and binds the annotated fields. It then builds a
 * ShareAdapter from getInfoActionSend and registers this dialog as the adapter's item listener.
 * onClickShare forwards the chosen BasicShare to OnListenerShareImage, and the cancel text only
 * dismisses.
 */
package com.message.phone8.os11.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.message.phone8.os11.R;
import com.message.phone8.os11.adapter.ShareAdapter;
import com.message.phone8.os11.model.BasicShare;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog implements View.OnClickListener, ShareAdapter.OnClickItemShare {
    @BindView(R.id.recycler_horizontal)
    RecyclerView recyclerView;
    @BindView(R.id.txt_cancel_dialog)
    TextView txtCancelDialog;
    private ShareAdapter shareAdapter;
    /**
     * Receives the picked app. It must be set with setOnListenerShareImage before an item is
     * tapped, since onClickShare calls it without a null check.
     */
    private OnListenerShareImage onListenerShareImage;

    public ShareDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_share_image);
        // Binding has to come before initViews, which uses recyclerView and txtCancelDialog.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        shareAdapter = new ShareAdapter(getInfoActionSend());
        recyclerView.setAdapter(shareAdapter);
        shareAdapter.setOnClickItemShare(this);
        txtCancelDialog.setOnClickListener(this);
    }

    public ArrayList<BasicShare> getInfoActionSend() {

        ArrayList<BasicShare> listAppShare = new ArrayList<>();

        Intent send = new Intent();
        send.setAction(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_SUBJECT, "My picture");
        send.setType("image/*");

        PackageManager pm = getContext().getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(send, 0);

        for (ResolveInfo info : resInfo) {
            // Leaves out any entry whose label contains the substring "Sao"; the label is loaded
            // here and again for the BasicShare.
            if (!info.loadLabel(getContext().getPackageManager()).toString().contains("Sao")) {
                listAppShare.add(new BasicShare(info.activityInfo.loadIcon(getContext().getPackageManager()),
                        info.loadLabel(getContext().getPackageManager()).toString(), info.activityInfo.packageName, info.activityInfo.name));
            }
        }
        return listAppShare;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancel_dialog:
                dismiss();
                break;
        }
    }

    @Override
    public void onClickShare(BasicShare basicShare) {
        // Does not dismiss, so the dialog stays open after a pick unless the listener closes it.
        onListenerShareImage.onShareImage(basicShare);
    }

    public interface OnListenerShareImage {
        void onShareImage(BasicShare basicShare);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setOnListenerShareImage(OnListenerShareImage onListenerShareImage) {
        this.onListenerShareImage = onListenerShareImage;
    }
}
