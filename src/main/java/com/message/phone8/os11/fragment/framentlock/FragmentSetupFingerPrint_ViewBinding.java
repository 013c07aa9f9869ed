/*
 * Connects the views of the fingerprint setup layout to the matching fields of a
 * FragmentSetupFingerPrint and clears them again on unbind. The constructor looks up each id in
 * the given root view, and Utils.findRequiredViewAsType throws if an id is absent or its view has
 * a different class, so the layout must provide all three ids with these types.
 */
package com.message.phone8.os11.fragment.framentlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.message.phone8.os11.R;

public class FragmentSetupFingerPrint_ViewBinding implements Unbinder {
  private FragmentSetupFingerPrint target;

  @UiThread
  public FragmentSetupFingerPrint_ViewBinding(FragmentSetupFingerPrint target, View source) {
    this.target = target;

    target.layoutFinger = Utils.findRequiredViewAsType(source, R.id.layout_finger, "field 'layoutFinger'", TableRow.class);
    target.imageFinger = Utils.findRequiredViewAsType(source, R.id.image_enable_finger, "field 'imageFinger'", ImageView.class);
    target.txtNoti = Utils.findRequiredViewAsType(source, R.id.txt_noti, "field 'txtNoti'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSetupFingerPrint target = this.target;
    // Unbinding works only once: target is set to null next, so a second call reaches this check
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutFinger = null;
    target.imageFinger = null;
    target.txtNoti = null;
  }
}
