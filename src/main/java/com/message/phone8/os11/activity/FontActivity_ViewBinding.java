/*
 * Connects FontActivity's annotated view fields to views in its layout by id and clears them again
 * on unbind. The one-argument constructor searches the window's decor view, so it only works after
 * setContentView. Each lookup requires the view to exist with the stated type, and the description
 * string names the field in the error when it does not.
 */
package com.message.phone8.os11.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.message.phone8.os11.R;

import uz.shift.colorpicker.LineColorPicker;

public class FontActivity_ViewBinding implements Unbinder {
  private FontActivity target;

  @UiThread
  public FontActivity_ViewBinding(FontActivity target) {
    // Uses the whole window content as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FontActivity_ViewBinding(FontActivity target, View source) {
    this.target = target;

    // Fails at bind time if the id is missing or the view has another type, rather than later with
    // a null field.
    target.imageBg = Utils.findRequiredViewAsType(source, R.id.image_bg, "field 'imageBg'", ImageView.class);
    target.txtSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'txtSave'", TextView.class);
    target.txtBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'txtBack'", TextView.class);
    target.txtTitleSize = Utils.findRequiredViewAsType(source, R.id.txt_title_size, "field 'txtTitleSize'", TextView.class);
    target.txtTitleColor = Utils.findRequiredViewAsType(source, R.id.txt_title_color, "field 'txtTitleColor'", TextView.class);
    target.txtContentSize = Utils.findRequiredViewAsType(source, R.id.txt_content_size, "field 'txtContentSize'", TextView.class);
    target.txtTest = Utils.findRequiredViewAsType(source, R.id.txt_test, "field 'txtTest'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.im_back, "field 'imgBack'", ImageView.class);
    target.layoutBack = Utils.findRequiredViewAsType(source, R.id.llTabContentBack, "field 'layoutBack'", LinearLayout.class);
    target.pickerColor = Utils.findRequiredViewAsType(source, R.id.pickerColorSent, "field 'pickerColor'", LineColorPicker.class);
    target.txtTitleFont = Utils.findRequiredViewAsType(source, R.id.txt_title_font, "field 'txtTitleFont'", TextView.class);
    target.lvFont = Utils.findRequiredViewAsType(source, R.id.lv_font, "field 'lvFont'", ListView.class);
  }

  /**
   * Can be called once: target is cleared first, so a second call throws IllegalStateException;
   * afterwards every bound field on the activity is null.
   */
  @Override
  @CallSuper
  public void unbind() {
    FontActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBg = null;
    target.txtSave = null;
    target.txtBack = null;
    target.txtTitleSize = null;
    target.txtTitleColor = null;
    target.txtContentSize = null;
    target.txtTest = null;
    target.imgBack = null;
    target.layoutBack = null;
    target.pickerColor = null;
    target.txtTitleFont = null;
    target.lvFont = null;
  }
}
