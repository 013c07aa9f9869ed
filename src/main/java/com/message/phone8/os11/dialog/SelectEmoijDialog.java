/*
 * Shows a title-less dialog with a grid of emoji from EmojiAdapter and passes the tapped grid
 * position to a listener. The constructor inflates the layout, then sets up the grid, then adds
 * the listeners. initViews must run before initListener, because the latter uses gvSticker.
 * Tapping a cell or the cancel button dismisses the dialog, and onCreate sizes the window.
 */
package com.message.phone8.os11.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.message.phone8.os11.R;
import com.message.phone8.os11.adapter.EmojiAdapter;

public class SelectEmoijDialog extends Dialog implements View.OnClickListener {
    private GridView gvSticker;
    private EmojiAdapter stickerAdapter;
    /**
     * Receives grid taps. It must be set through setOnClickItem before a cell is tapped, since the
     * item handler calls it without a null check.
     */
    private OnClickItem onClickItem;

    public SelectEmoijDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_select_emoji);
        initViews();
        initListener();
    }

    private void initListener() {
        findViewById(R.id.btn_cannel_sticker).setOnClickListener(this);
        gvSticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses first, then reports the zero-based adapter position; for example, the
                // third cell reports 2.
                dismiss();
                onClickItem.onClick(position);
            }
        });
    }

    private void initViews() {
        stickerAdapter = new EmojiAdapter(getContext());
        gvSticker = (GridView) findViewById(R.id.grvAlbum);
        gvSticker.setAdapter(stickerAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cannel_sticker:
                dismiss();
                break;
        }
    }

    public interface OnClickItem {
        void onClick(int position);
    }

    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent background lets the layout's own shape show, and the window spans the
        // full width while its height wraps the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
