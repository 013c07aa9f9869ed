/*
 * Binds the fragment's fields to views of its inflated layout by resource id, then releases them
 * again. The constructor looks up each view in source with Utils.findRequiredViewAsType and
 * assigns it to the matching field of target. That lookup throws if the id is absent or the view
 * has a different type. unbind clears every one of those fields and the stored target. It is meant
 * to run once after the constructor, and a second call throws.
 */
package com.message.phone8.os11.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.gms.ads.AdView;
import com.message.phone8.os11.R;
import com.message.phone8.os11.view.font.TextIOSSemiBold;

import pl.droidsonroids.gif.GifImageView;

public class FragmentThreadMessage_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It becomes null once unbind has run, which is how a
   * repeated unbind is detected.
   */
  private FragmentThreadMessage target;

  /**
   * Runs on the UI thread after the layout holding all these ids has been inflated into source.
   * The quoted field names appear only in the error message when a lookup fails.
   */
  @UiThread public FragmentThreadMessage_ViewBinding(FragmentThreadMessage target, View source) {
    this.target = target;

    target.swipeMenuListView = Utils.findRequiredViewAsType(source, R.id.swipeMenuListView, "field 'swipeMenuListView'", SwipeMenuListView.class);
    target.tvTabEdit = Utils.findRequiredViewAsType(source, R.id.tvTabEdit, "field 'tvTabEdit'", TextView.class);
    target.rlHomeCancel = Utils.findRequiredViewAsType(source, R.id.rlHomeCancel, "field 'rlHomeCancel'", RelativeLayout.class);
    target.layoutEdit = Utils.findRequiredViewAsType(source, R.id.layout_edit, "field 'layoutEdit'", RelativeLayout.class);
    target.tvHomeDel = Utils.findRequiredViewAsType(source, R.id.tvHomeDel, "field 'tvHomeDel'", TextView.class);
    target.tvHomeAll = Utils.findRequiredViewAsType(source, R.id.tvHomeAll, "field 'tvHomeAll'", TextView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    // The title is bound as the TextIOSSemiBold view type, so the view at tvTabTitle must be of
    // that class or the cast check fails.
    target.txtTile = Utils.findRequiredViewAsType(source, R.id.tvTabTitle, "field 'txtTile'", TextIOSSemiBold.class);
    target.edtSearchThreadMessage = Utils.findRequiredViewAsType(source, R.id.edt_search_thread_message, "field 'edtSearchThreadMessage'", EditText.class);
    target.imageSettingColor = Utils.findRequiredViewAsType(source, R.id.imTabSettingColor, "field 'imageSettingColor'", ImageView.class);
    target.imTabNewSmsColor = Utils.findRequiredViewAsType(source, R.id.imTabNewSmsColor, "field 'imTabNewSmsColor'", ImageView.class);
    target.imageSettingImage = Utils.findRequiredViewAsType(source, R.id.imTabSettingImage, "field 'imageSettingImage'", ImageView.class);
    target.imTabNewSmsImage = Utils.findRequiredViewAsType(source, R.id.imTabNewSmsImage, "field 'imTabNewSmsImage'", ImageView.class);
    // Field names and ids do not always match: title fills layoutTitle, tabHome fills layoutTool,
    // and coor_view further down fills coordinatorLayout.
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'layoutTitle'", LinearLayout.class);
    target.layoutTool = Utils.findRequiredViewAsType(source, R.id.tabHome, "field 'layoutTool'", RelativeLayout.class);
    target.txtMessage = Utils.findRequiredViewAsType(source, R.id.txt_message, "field 'txtMessage'", TextView.class);
    target.imgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'imgSearch'", ImageView.class);
    target.txtRegister = Utils.findRequiredViewAsType(source, R.id.txt_register, "field 'txtRegister'", TextView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coor_view, "field 'coordinatorLayout'", CoordinatorLayout.class);
    // The ad view and the GIF view are required like the rest, so the layout must contain ad_view
    // and image_gif.
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'mAdView'", AdView.class);
    target.imageGif = Utils.findRequiredViewAsType(source, R.id.image_gif, "field 'imageGif'", GifImageView.class);
  }

  @Override @CallSuper public void unbind() {
    FragmentThreadMessage target = this.target;
    // A second unbind fails fast with an exception instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched, so the guard above trips on any later call.
    this.target = null;

    // Dropping each view reference lets the view hierarchy be released while the fragment object
    // stays alive. The list mirrors the constructor's lookups field for field.
    target.swipeMenuListView = null;
    target.tvTabEdit = null;
    target.rlHomeCancel = null;
    target.layoutEdit = null;
    target.tvHomeDel = null;
    target.tvHomeAll = null;
    target.appBarLayout = null;
    target.txtTile = null;
    target.edtSearchThreadMessage = null;
    target.imageSettingColor = null;
    target.imTabNewSmsColor = null;
    target.imageSettingImage = null;
    target.imTabNewSmsImage = null;
    target.layoutTitle = null;
    target.layoutTool = null;
    target.txtMessage = null;
    target.imgSearch = null;
    target.txtRegister = null;
    target.coordinatorLayout = null;
    target.mAdView = null;
    target.imageGif = null;
  }
}
