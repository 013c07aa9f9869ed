/*
 * Fills the @BindView fields of a FragmentSetupPincode from its inflated layout and sets them to
 * null on unbind. ButterKnife.bind in the fragment's onViewCreated creates it with the fragment's
 * root view. Each lookup throws if the id is missing or its view has a different class, so the pin
 * layout must contain all nine ids with these types.
 */
package com.message.phone8.os11.fragment.framentlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockView;
import com.message.phone8.os11.R;

public class FragmentSetupPincode_ViewBinding implements Unbinder {
  private FragmentSetupPincode target;

  @UiThread
  public FragmentSetupPincode_ViewBinding(FragmentSetupPincode target, View source) {
    this.target = target;

    // The classes passed here must match the field types in FragmentSetupPincode; indicatorDots
    // and pinLockView are looked up before initViews links them.
    target.indicatorDots = Utils.findRequiredViewAsType(source, R.id.indicator_dots, "field 'indicatorDots'", IndicatorDots.class);
    target.pinLockView = Utils.findRequiredViewAsType(source, R.id.pin_lock_view, "field 'pinLockView'", PinLockView.class);
    target.txtCannel = Utils.findRequiredViewAsType(source, R.id.txt_cancel_pin, "field 'txtCannel'", TextView.class);
    target.txtNext = Utils.findRequiredViewAsType(source, R.id.txt_next, "field 'txtNext'", TextView.class);
    target.txtNoti = Utils.findRequiredViewAsType(source, R.id.txt_noti, "field 'txtNoti'", TextView.class);
    // In this layout layout_finger is a RelativeLayout, matching the fragment's field type.
    target.layoutFinger = Utils.findRequiredViewAsType(source, R.id.layout_finger, "field 'layoutFinger'", RelativeLayout.class);
    target.layoutNotFinger = Utils.findRequiredViewAsType(source, R.id.layout_not_registered, "field 'layoutNotFinger'", TableRow.class);
    target.layoutEnableFinger = Utils.findRequiredViewAsType(source, R.id.layout_enable_finger, "field 'layoutEnableFinger'", TableRow.class);
    target.imageEnableFinger = Utils.findRequiredViewAsType(source, R.id.image_enable_finger, "field 'imageEnableFinger'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSetupPincode target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every view field of the fragment is null, so code that runs later must not use
    // them.
    target.indicatorDots = null;
    target.pinLockView = null;
    target.txtCannel = null;
    target.txtNext = null;
    target.txtNoti = null;
    target.layoutFinger = null;
    target.layoutNotFinger = null;
    target.layoutEnableFinger = null;
    target.imageEnableFinger = null;
  }
}
