/*
 * Binds the reply screen's views into a FragmentReplyMessage and releases them again, using
 * ButterKnife's Unbinder contract. The constructor looks up each view by id in the source view and
 * assigns it to the matching target field. unbind nulls the same set of fields and may only be
 * called once.
 */
package com.message.phone8.os11.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.joooonho.SelectableRoundedImageView;
import com.message.phone8.os11.R;
import com.message.phone8.os11.paint.MyPaint;
import com.message.phone8.os11.view.MyViewPager;

public class FragmentReplyMessage_ViewBinding implements Unbinder {
  private FragmentReplyMessage target;

  @UiThread
  public FragmentReplyMessage_ViewBinding(FragmentReplyMessage target, View source) {
    this.target = target;

    target.lvContent = Utils.findRequiredViewAsType(source, R.id.recycler_view_content_message, "field 'lvContent'", ListView.class);
    target.recyclerViewGallery = Utils.findRequiredViewAsType(source, R.id.recycler_view_gallery, "field 'recyclerViewGallery'", RecyclerView.class);
    target.imgCamera = Utils.findRequiredViewAsType(source, R.id.im_tab_camera, "field 'imgCamera'", ImageView.class);
    target.imgTabEmoji = Utils.findRequiredViewAsType(source, R.id.im_tab_emoji, "field 'imgTabEmoji'", ImageView.class);
    target.relativeMMSImage = Utils.findRequiredViewAsType(source, R.id.rl_mms_image, "field 'relativeMMSImage'", RelativeLayout.class);
    // The id imTabTextMms is bound to a SelectableRoundedImageView, so the layout must declare
    // that class for it.
    target.imgSelected = Utils.findRequiredViewAsType(source, R.id.imTabTextMms, "field 'imgSelected'", SelectableRoundedImageView.class);
    target.imgCloseImage = Utils.findRequiredViewAsType(source, R.id.imTabTextClose, "field 'imgCloseImage'", ImageView.class);
    target.imgCloseImagePaint = Utils.findRequiredViewAsType(source, R.id.imTabTextClosePaint, "field 'imgCloseImagePaint'", ImageView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edtTabText, "field 'editText'", EditText.class);
    target.imgSend = Utils.findRequiredViewAsType(source, R.id.im_sent, "field 'imgSend'", ImageView.class);
    target.txtCountText = Utils.findRequiredViewAsType(source, R.id.tvCountText, "field 'txtCountText'", TextView.class);
    target.txtNameNumber = Utils.findRequiredViewAsType(source, R.id.txt_name_number, "field 'txtNameNumber'", TextView.class);
    target.imgWallpaper = Utils.findRequiredViewAsType(source, R.id.im_wallpaper, "field 'imgWallpaper'", ImageView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.im_close, "field 'imgClose'", ImageView.class);
    // Both this lookup and the myPaint lookup below require the layout to use the app's own
    // MyViewPager and MyPaint classes at these ids.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", MyViewPager.class);
    target.linearEmoji = Utils.findRequiredViewAsType(source, R.id.linear_emoji, "field 'linearEmoji'", LinearLayout.class);
    target.relativeShowMedia = Utils.findRequiredViewAsType(source, R.id.relative_show_media, "field 'relativeShowMedia'", RelativeLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.imageSim = Utils.findRequiredViewAsType(source, R.id.im_sim, "field 'imageSim'", ImageView.class);
    target.layoutPaint = Utils.findRequiredViewAsType(source, R.id.rl_mms_paint, "field 'layoutPaint'", RelativeLayout.class);
    target.myPaint = Utils.findRequiredViewAsType(source, R.id.view_mms_paint, "field 'myPaint'", MyPaint.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentReplyMessage target = this.target;
    // A second call finds target already null and throws, which makes unbind single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // fragment.
    this.target = null;

    // These fields mirror exactly those assigned in the constructor. Adding or removing a binding
    // means changing both lists.
    target.lvContent = null;
    target.recyclerViewGallery = null;
    target.imgCamera = null;
    target.imgTabEmoji = null;
    target.relativeMMSImage = null;
    target.imgSelected = null;
    target.imgCloseImage = null;
    target.imgCloseImagePaint = null;
    target.editText = null;
    target.imgSend = null;
    target.txtCountText = null;
    target.txtNameNumber = null;
    target.imgWallpaper = null;
    target.imgClose = null;
    target.viewPager = null;
    target.linearEmoji = null;
    target.relativeShowMedia = null;
    target.tabLayout = null;
    target.imageSim = null;
    target.layoutPaint = null;
    target.myPaint = null;
  }
}
