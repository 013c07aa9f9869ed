/*
 * Connects BubbleActivity's annotated view fields to views found by id in a source view, and
 * detaches them again. The constructor fills all thirteen fields at once. unbind clears the same
 * fields and may be called only once per instance.
 */
package com.message.phone8.os11.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.message.phone8.os11.R;

import uz.shift.colorpicker.LineColorPicker;

public class BubbleActivity_ViewBinding implements Unbinder {
  private BubbleActivity target;

  @UiThread
  public BubbleActivity_ViewBinding(BubbleActivity target) {
    // Without an explicit source, the lookups run against the activity window's decor view, so
    // setContentView must already have been called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BubbleActivity_ViewBinding(BubbleActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing from source or the
    // view is not of the given class, rather than leaving the field null.
    target.imageBg = Utils.findRequiredViewAsType(source, R.id.image_bg, "field 'imageBg'", ImageView.class);
    target.txtSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'txtSave'", TextView.class);
    target.txtBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'txtBack'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.im_back, "field 'imgBack'", ImageView.class);
    target.layoutBack = Utils.findRequiredViewAsType(source, R.id.llTabContentBack, "field 'layoutBack'", LinearLayout.class);
    target.txtInbox = Utils.findRequiredViewAsType(source, R.id.tv_item_message_sms_inbox, "field 'txtInbox'", TextView.class);
    target.txtSent = Utils.findRequiredViewAsType(source, R.id.tv_item_message_sms_sent, "field 'txtSent'", TextView.class);
    target.txtSentView = Utils.findRequiredViewAsType(source, R.id.txt_sent, "field 'txtSentView'", TextView.class);
    target.txtInboxView = Utils.findRequiredViewAsType(source, R.id.txt_inbox, "field 'txtInboxView'", TextView.class);
    target.pickerColorSent = Utils.findRequiredViewAsType(source, R.id.pickerColorSent, "field 'pickerColorSent'", LineColorPicker.class);
    target.pickerColorInbox = Utils.findRequiredViewAsType(source, R.id.pickerColorInbox, "field 'pickerColorInbox'", LineColorPicker.class);
    target.rvBubble = Utils.findRequiredViewAsType(source, R.id.rv_bubble, "field 'rvBubble'", RecyclerView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adView'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and cleared before the fields are nulled, so a second unbind finds null
    // and throws instead of clearing twice.
    BubbleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views, so any later use of them in
    // the activity would hit null.
    target.imageBg = null;
    target.txtSave = null;
    target.txtBack = null;
    target.imgBack = null;
    target.layoutBack = null;
    target.txtInbox = null;
    target.txtSent = null;
    target.txtSentView = null;
    target.txtInboxView = null;
    target.pickerColorSent = null;
    target.pickerColorInbox = null;
    target.rvBubble = null;
    target.adView = null;
  }
}
