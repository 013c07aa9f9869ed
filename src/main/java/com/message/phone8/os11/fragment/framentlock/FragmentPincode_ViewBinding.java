/*
 * Connects FragmentPincode to its layout. The constructor looks up the indicator dots, the PIN
 * view and both notice TextViews by id in source and stores them in the fragment's fields. Lookup
 * fails if an id is absent or of another view type. unbind() sets all four fields back to null.
 */
package com.message.phone8.os11.fragment.framentlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockView;
import com.message.phone8.os11.R;

public class FragmentPincode_ViewBinding implements Unbinder {
  private FragmentPincode target;

  @UiThread
  public FragmentPincode_ViewBinding(FragmentPincode target, View source) {
    this.target = target;

    target.indicatorDots = Utils.findRequiredViewAsType(source, R.id.indicator_dots, "field 'indicatorDots'", IndicatorDots.class);
    target.pinLockView = Utils.findRequiredViewAsType(source, R.id.pin_lock_view, "field 'pinLockView'", PinLockView.class);
    target.txtNoti = Utils.findRequiredViewAsType(source, R.id.txt_noti, "field 'txtNoti'", TextView.class);
    target.txtFinger = Utils.findRequiredViewAsType(source, R.id.txt_noti_finger, "field 'txtFinger'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPincode target = this.target;
    // The target is cleared first, so unbinding twice throws rather than touching the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicatorDots = null;
    target.pinLockView = null;
    target.txtNoti = null;
    target.txtFinger = null;
  }
}
