/*
 * Fills the seven bound fields of TypeLockActivity: the back bar, the three tick images and the
 * three selectable rows. It looks each one up by id from the decor view or a given root.
 * findRequiredViewAsType throws when an id is missing or the view has another type, naming the
 * field in the message. unbind nulls all seven fields and drops the activity reference.
 */
package com.message.phone8.os11.activity.lockapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.message.phone8.os11.R;

public class TypeLockActivity_ViewBinding implements Unbinder {
  private TypeLockActivity target;

  @UiThread
  public TypeLockActivity_ViewBinding(TypeLockActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TypeLockActivity_ViewBinding(TypeLockActivity target, View source) {
    this.target = target;

    // Every view must exist in activity_type_lock, because TypeLockActivity uses them without null
    // checks right after binding.
    target.layoutBack = Utils.findRequiredViewAsType(source, R.id.llTabContentBack, "field 'layoutBack'", LinearLayout.class);
    target.imageNone = Utils.findRequiredViewAsType(source, R.id.image_tick_none, "field 'imageNone'", ImageView.class);
    target.imagePincode = Utils.findRequiredViewAsType(source, R.id.image_tick_pincode, "field 'imagePincode'", ImageView.class);
    target.imagePattern = Utils.findRequiredViewAsType(source, R.id.image_tick_pattern, "field 'imagePattern'", ImageView.class);
    target.layoutNone = Utils.findRequiredViewAsType(source, R.id.layout_no_lock, "field 'layoutNone'", TableRow.class);
    target.layoutPin = Utils.findRequiredViewAsType(source, R.id.layout_pin_code, "field 'layoutPin'", TableRow.class);
    target.layoutPattern = Utils.findRequiredViewAsType(source, R.id.layout_pattern, "field 'layoutPattern'", TableRow.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TypeLockActivity target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutBack = null;
    target.imageNone = null;
    target.imagePincode = null;
    target.imagePattern = null;
    target.layoutNone = null;
    target.layoutPin = null;
    target.layoutPattern = null;
  }
}
