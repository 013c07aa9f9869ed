/*
 * Fills the three bound view fields of ShowImageViewActivity by id and clears them again. The
 * one-argument constructor uses the window's decor view as the root. findRequiredViewAsType throws
 * when an id is missing or the view has another type, and the message names the quoted field.
 */
package com.message.phone8.os11.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.message.phone8.os11.R;
import com.message.phone8.os11.view.font.TextIOSMedium;

import uk.co.senab.photoview.PhotoView;

public class ShowImageViewActivity_ViewBinding implements Unbinder {
  private ShowImageViewActivity target;

  @UiThread
  public ShowImageViewActivity_ViewBinding(ShowImageViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowImageViewActivity_ViewBinding(ShowImageViewActivity target, View source) {
    this.target = target;

    target.txtDone = Utils.findRequiredViewAsType(source, R.id.txt_done, "field 'txtDone'", TextIOSMedium.class);
    target.imgShowImage = Utils.findRequiredViewAsType(source, R.id.img_show_image, "field 'imgShowImage'", PhotoView.class);
    target.imgShare = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'imgShare'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowImageViewActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDone = null;
    target.imgShowImage = null;
    target.imgShare = null;
  }
}
