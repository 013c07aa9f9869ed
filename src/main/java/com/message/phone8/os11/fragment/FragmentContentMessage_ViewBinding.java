/*
 * Connects FragmentContentMessage's view fields to the views in its layout, and later disconnects
 * them. The constructor looks up each of the 30 fields by id under the given root view and checks
 * its type. unbind sets the same 30 fields back to null, so the views can be collected while the
 * fragment object lives on. Adding a bound field needs a line in both places. This object holds
 * the fragment from construction until unbind, and unbind may run only once.
 */
package com.message.phone8.os11.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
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

import pl.droidsonroids.gif.GifImageView;

/**
 * Binds FragmentContentMessage's view fields by id. findRequiredViewAsType throws if a view is
 * missing or has another type.
 */
public class FragmentContentMessage_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It becomes null after unbind, which is how a repeated unbind is
   * caught.
   */
  private FragmentContentMessage target;

  /**
   * Runs on the UI thread, with source as the inflated root. The first missing or mistyped id
   * throws IllegalStateException naming the quoted field, and the fields after it stay unset.
   */
  @UiThread
  public FragmentContentMessage_ViewBinding(FragmentContentMessage target, View source) {
    this.target = target;

    // The quoted string only names the field in the exception text; the class argument is the type
    // the found view is cast to.
    target.imgTabContent = Utils.findRequiredViewAsType(source, R.id.imTabContent, "field 'imgTabContent'", SelectableRoundedImageView.class);
    target.layoutMedia = Utils.findRequiredViewAsType(source, R.id.ll_media_mode, "field 'layoutMedia'", LinearLayout.class);
    target.imgCamera = Utils.findRequiredViewAsType(source, R.id.im_tab_camera, "field 'imgCamera'", ImageView.class);
    target.imgTabEmoji = Utils.findRequiredViewAsType(source, R.id.im_tab_emoji, "field 'imgTabEmoji'", ImageView.class);
    // Typed as a plain View, so any kind of view under that id passes the type check.
    target.viewTouch = Utils.findRequiredViewAsType(source, R.id.viewTouchContent, "field 'viewTouch'", View.class);
    target.lvContent = Utils.findRequiredViewAsType(source, R.id.recycler_view_content_message, "field 'lvContent'", ListView.class);
    target.relativeMMSImage = Utils.findRequiredViewAsType(source, R.id.rl_mms_image, "field 'relativeMMSImage'", RelativeLayout.class);
    target.relativeShowMedia = Utils.findRequiredViewAsType(source, R.id.relative_show_media, "field 'relativeShowMedia'", RelativeLayout.class);
    target.recyclerViewGallery = Utils.findRequiredViewAsType(source, R.id.recycler_view_gallery, "field 'recyclerViewGallery'", RecyclerView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edtTabText, "field 'editText'", EditText.class);
    target.layoutPaint = Utils.findRequiredViewAsType(source, R.id.rl_mms_paint, "field 'layoutPaint'", RelativeLayout.class);
    target.imageSim = Utils.findRequiredViewAsType(source, R.id.im_sim, "field 'imageSim'", ImageView.class);
    target.imgSend = Utils.findRequiredViewAsType(source, R.id.im_sent, "field 'imgSend'", ImageView.class);
    target.txtNameContent = Utils.findRequiredViewAsType(source, R.id.tvTabContent, "field 'txtNameContent'", TextView.class);
    target.linearBack = Utils.findRequiredViewAsType(source, R.id.llTabContentBack, "field 'linearBack'", LinearLayout.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.tab_action_bar, "field 'layoutTitle'", RelativeLayout.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.im_back, "field 'imgBack'", ImageView.class);
    target.linearEmoji = Utils.findRequiredViewAsType(source, R.id.linear_emoji, "field 'linearEmoji'", LinearLayout.class);
    target.frameMedia = Utils.findRequiredViewAsType(source, R.id.frame_media, "field 'frameMedia'", FrameLayout.class);
    target.txtBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'txtBack'", TextView.class);
    target.imageGif = Utils.findRequiredViewAsType(source, R.id.image_gif, "field 'imageGif'", GifImageView.class);
    // These two are the app's own view types, so the layout must declare these classes, or
    // subclasses of them, under these ids.
    target.myPaint = Utils.findRequiredViewAsType(source, R.id.view_mms_paint, "field 'myPaint'", MyPaint.class);
    target.imgCloseImage = Utils.findRequiredViewAsType(source, R.id.imTabTextClose, "field 'imgCloseImage'", ImageView.class);
    target.imgCloseImagePaint = Utils.findRequiredViewAsType(source, R.id.imTabTextClosePaint, "field 'imgCloseImagePaint'", ImageView.class);
    target.txtCountText = Utils.findRequiredViewAsType(source, R.id.tvCountText, "field 'txtCountText'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", MyViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.imgSelected = Utils.findRequiredViewAsType(source, R.id.imTabTextMms, "field 'imgSelected'", SelectableRoundedImageView.class);
    target.imageTab = Utils.findRequiredViewAsType(source, R.id.imTabTextAdd, "field 'imageTab'", ImageView.class);
    target.imageMain = Utils.findRequiredViewAsType(source, R.id.image_main, "field 'imageMain'", ImageView.class);
  }

  /**
   * Because of CallSuper, a subclass that overrides unbind must call this method so the fields
   * still get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragmentContentMessage target = this.target;
    // A second call throws here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is read into a local and the field is cleared first, so this object drops its
    // hold on the fragment as soon as unbind starts.
    this.target = null;

    // Clears, in the same order, every view field the constructor set. After this, each of them
    // reads as null in the fragment.
    target.imgTabContent = null;
    target.layoutMedia = null;
    target.imgCamera = null;
    target.imgTabEmoji = null;
    target.viewTouch = null;
    target.lvContent = null;
    target.relativeMMSImage = null;
    target.relativeShowMedia = null;
    target.recyclerViewGallery = null;
    target.editText = null;
    target.layoutPaint = null;
    target.imageSim = null;
    target.imgSend = null;
    target.txtNameContent = null;
    target.linearBack = null;
    target.layoutTitle = null;
    target.imgBack = null;
    target.linearEmoji = null;
    target.frameMedia = null;
    target.txtBack = null;
    target.imageGif = null;
    target.myPaint = null;
    target.imgCloseImage = null;
    target.imgCloseImagePaint = null;
    target.txtCountText = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.imgSelected = null;
    target.imageTab = null;
    target.imageMain = null;
  }
}
