/*
 * Fills the ten view fields of BackgroundActivity by looking up each view by its ID, and clears
 * them again on unbind. The one-argument constructor searches the activity window's decor view,
 * while the two-argument one searches any given root view. The description string passed with each
 * lookup names the field in the error raised when a view is missing or has the wrong type.
 */
package com.message.phone8.os11.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.message.phone8.os11.R;

public class BackgroundActivity_ViewBinding implements Unbinder {
  private BackgroundActivity target;

  @UiThread
  public BackgroundActivity_ViewBinding(BackgroundActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackgroundActivity_ViewBinding(BackgroundActivity target, View source) {
    // The target is kept so that unbind knows which activity's fields to clear.
    this.target = target;

    target.imageBg = Utils.findRequiredViewAsType(source, R.id.image_bg, "field 'imageBg'", ImageView.class);
    target.txtSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'txtSave'", TextView.class);
    target.txtBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'txtBack'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.im_back, "field 'imgBack'", ImageView.class);
    target.layoutBack = Utils.findRequiredViewAsType(source, R.id.llTabContentBack, "field 'layoutBack'", LinearLayout.class);
    target.imageGallery = Utils.findRequiredViewAsType(source, R.id.image_gallery, "field 'imageGallery'", ImageView.class);
    target.imageCamera = Utils.findRequiredViewAsType(source, R.id.image_camera, "field 'imageCamera'", ImageView.class);
    target.seekBlur = Utils.findRequiredViewAsType(source, R.id.seekBlur, "field 'seekBlur'", SeekBar.class);
    target.trBlur = Utils.findRequiredViewAsType(source, R.id.tr_blur, "field 'trBlur'", TableRow.class);
    target.txtDefault = Utils.findRequiredViewAsType(source, R.id.txt_default, "field 'txtDefault'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BackgroundActivity target = this.target;
    // The target is set to null before the fields are cleared, so a second call to unbind throws
    // instead of clearing them twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBg = null;
    target.txtSave = null;
    target.txtBack = null;
    target.imgBack = null;
    target.layoutBack = null;
    target.imageGallery = null;
    target.imageCamera = null;
    target.seekBlur = null;
    target.trBlur = null;
    target.txtDefault = null;
  }
}
