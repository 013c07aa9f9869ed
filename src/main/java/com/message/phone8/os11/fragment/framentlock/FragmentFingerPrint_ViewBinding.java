/*
 * Connects FragmentFingerPrint to its layout. The constructor finds the txt_noti TextView in
 * source and stores it in the fragment's txtNoti field, and unbind() clears it.
 */
package com.message.phone8.os11.fragment.framentlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.message.phone8.os11.R;

public class FragmentFingerPrint_ViewBinding implements Unbinder {
  private FragmentFingerPrint target;

  @UiThread
  public FragmentFingerPrint_ViewBinding(FragmentFingerPrint target, View source) {
    this.target = target;

    target.txtNoti = Utils.findRequiredViewAsType(source, R.id.txt_noti, "field 'txtNoti'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentFingerPrint target = this.target;
    // Each binding can be released once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtNoti = null;
  }
}
